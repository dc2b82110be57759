/*
 * Binds a caller-owned list of Korlap to a spinner. Each closed and drop-down row inflates or
 * reuses a list_korlap view and shows the korlap name. The row id is only the position.
 */
package id.co.selvetro.absensi.Models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.co.selvetro.absensi.R;

import java.util.List;

/**
 * Spinner adapter over the caller's Korlap list (rows added later show after
 * notifyDataSetChanged). Each row shows the korlap name; getItem returns the Korlap itself.
 */
public class KorlapAdapter extends BaseAdapter {

    private Context context;
    private List<Korlap> listItems;

    public KorlapAdapter(Context context, List<Korlap> listItems) {
        this.context = context;
        // The list is kept as given, so its owner adds rows to it and calls notifyDataSetChanged.
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int i) {
        return listItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, not any id of the korlap.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused and only its text is reset.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_korlap, viewGroup, false);
        }
        TextView tvKorlapName = view.findViewById(R.id.tv_korlap_name);
        tvKorlapName.setText(listItems.get(i).getKorlap());
        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // The drop-down list uses the same row layout as the closed spinner.
        return getView(i, view, viewGroup);
    }
}
