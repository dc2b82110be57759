/*
 * Shows Inbox entries as cards with title, notification text and tanggal. It is display-only and
 * sets no click handling. The adapter works on the caller's ArrayList by reference. addAll, remove
 * and clear change that list and notify the RecyclerView row by row, so the caller should use
 * these methods rather than editing the list directly.
 */
package id.co.selvetro.absensi.Models;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.co.selvetro.absensi.R;

import java.util.ArrayList;
import java.util.List;

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.InboxViewHolder> {

    /**
     * The caller's list, shared by reference and changed in place by this adapter.
     */
    public ArrayList<Inbox> inboxList;

    public InboxAdapter(ArrayList<Inbox> inbox){
        this.inboxList = inbox;
    }

    private void add(Inbox item){
        inboxList.add(item);
        notifyItemInserted(inboxList.size() -1);
    }

    /**
     * Each item is appended and announced on its own. An empty list does nothing.
     */
    public void addAll(List<Inbox> mcList){
        for (Inbox item : mcList){
            add(item);
        }
    }

    /**
     * Removes only the first item that equals this one. An item that is not found gives -1 and
     * leaves the list and views untouched.
     */
    public void remove(Inbox item){
        int position = inboxList.indexOf(item);

        if(position > -1){
            inboxList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes from the front until the list is empty, sending one removal notification per row.
     */
    public void clear(){
        while(getItemCount() > 0){
            remove(getItem(0));
        }
    }

    public Inbox getItem(int position){
        return inboxList.get(position);
    }

    @NonNull
    @Override
    public InboxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listDetail = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_inbox,parent,false);
        InboxAdapter.InboxViewHolder vh = new InboxAdapter.InboxViewHolder(listDetail);
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final InboxViewHolder holder, final int position) {
        final Inbox item = inboxList.get(position);
        holder.inboxTitle.setText(inboxList.get(position).getTitle());
        holder.inboxNotif.setText(inboxList.get(position).getNotif());
        holder.inboxTanggal.setText(inboxList.get(position).getTanggal());
    }


    @Override
    public int getItemCount() {
        return inboxList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

        public class InboxViewHolder extends RecyclerView.ViewHolder{
            TextView inboxTitle;
            TextView inboxNotif;
            TextView inboxTanggal;

            CardView cardView;

            /**
             * Each child view is found once when the row is inflated and then reused on every
             * bind.
             */
            public InboxViewHolder(View itemView) {
                super(itemView);
                this.cardView = (CardView)itemView.findViewById(R.id.container);
                this.inboxTitle = itemView.findViewById(R.id.tvTitle);
                this.inboxNotif = itemView.findViewById(R.id.tvNotif);
                this.inboxTanggal = itemView.findViewById(R.id.tvTgl);
                this.cardView = (CardView) itemView.findViewById(R.id.container_inbox);


            }
        }
}
