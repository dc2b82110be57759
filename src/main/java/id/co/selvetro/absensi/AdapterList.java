/*
 * Binds ModelList entries to list_detail rows in a RecyclerView, showing date, time in and time
 * out. onCreateViewHolder inflates a row and wraps it in HolderItem, which looks up the three
 * TextViews once. onBindViewHolder then fills them from the entry at that position, and
 * getItemCount reports the size of the list given to the constructor.
 */
package id.co.selvetro.absensi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AdapterList extends RecyclerView.Adapter<AdapterList.HolderItem> {
    List<ModelList> mListItem;
    Context context;

    public AdapterList(List<ModelList> mListItem, Context context) {
        this.mListItem = mListItem;
        this.context = context;
    }

    @NonNull
    @Override
    public HolderItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params but leaves attaching it to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_detail, parent, false);
        return new HolderItem(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderItem holder, int position) {
        final ModelList list = mListItem.get(position);
        holder.tanggal.setText(list.getAbsen_date());
        holder.timein.setText(list.getTimein());
        holder.timeout.setText(list.getTimeout());

    }

    @Override
    public int getItemCount() {
        return mListItem.size();
    }

    public class HolderItem extends RecyclerView.ViewHolder {

        TextView tanggal, timein, timeout;

        public HolderItem(@NonNull View itemView) {
            super(itemView);
            tanggal = itemView.findViewById(R.id.tvTanggal);
            timein = itemView.findViewById(R.id.tv_Timein);
            timeout = itemView.findViewById(R.id.tv_TimeOut);
        }
    }
}
