/*
 * Adapts a list of Absen records for a ListView-style widget, showing id, date, time in and time
 * out on each row. The list is kept by reference, so the caller's list is what getCount, getItem
 * and getView read by position.
 */
package id.co.selvetro.absensi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.co.selvetro.absensi.db.Absen;

import java.util.List;

public class AbsenListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Absen> mAbsenList;

    public AbsenListAdapter(Context context, List<Absen> absen){
        mContext = context;
        mAbsenList = absen;
    }

    @Override
    public int getCount() {
        return mAbsenList.size();
    }

    @Override
    public Object getItem(int i) {
        return mAbsenList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Each call inflates list_detail anew with no parent and does not reuse the view passed
        // in, so every row gets its own fresh TextViews.
        View v = View.inflate(mContext,R.layout.list_detail,null);
        TextView tvId = (TextView) v.findViewById(R.id.tvID);
        TextView tvTanggal = (TextView) v.findViewById(R.id.tvTanggal);
        TextView tvTimein = (TextView) v.findViewById(R.id.tv_Timein);
        TextView tvTimeout = (TextView) v.findViewById(R.id.tv_TimeOut);

        tvId.setText(mAbsenList.get(i).getId());
        tvTanggal.setText(mAbsenList.get(i).getDateresult());
        tvTimein.setText(mAbsenList.get(i).getTimein());
        tvTimeout.setText(mAbsenList.get(i).getTimeout());

        return v;
    }
}
