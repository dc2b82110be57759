/*
 * Displays CutiDriver records as cards in a RecyclerView, each showing nik, name, day count, start
 * and end dates, reason and status. The adapter works on the caller's ArrayList by reference, and
 * its add, remove and clear methods change that list, notifying the RecyclerView of each
 * single-row change so rows and data stay in step. Binding colors the status text and shows the
 * approve button only when the status is "Need Approval". Tapping that button opens
 * PopupApproveActivity with the record's id, korlap, nik and name as extras.
 */
package id.co.selvetro.absensi.Models;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.co.selvetro.absensi.Korlap.PopupApproveActivity;
import id.co.selvetro.absensi.R;

import java.util.ArrayList;
import java.util.List;

public class CutiDriverAdapter extends RecyclerView.Adapter<CutiDriverAdapter.CutiDriverViewHolder> {

    /**
     * The caller's list, not a copy, so changes made here also reach the caller. Any change the
     * caller makes directly must be followed by a notify call, or the RecyclerView will show stale
     * rows.
     */
    public ArrayList<CutiDriver> cutidriverList;

    public CutiDriverAdapter(ArrayList<CutiDriver> cutiList){
        this.cutidriverList = cutiList;
    }

    /**
     * Appends the item and reports only the new last index. For example, a list of 3 grows to 4
     * and row 3 is announced as inserted.
     */
    private void add(CutiDriver item){
        cutidriverList.add(item);
        notifyItemInserted(cutidriverList.size() -1);
    }

    /**
     * Adds the items one at a time, so each item gets its own insert notification. An empty list
     * changes nothing.
     */
    public void addAll(List<CutiDriver> mcList){
        for (CutiDriver item : mcList){
            add(item);
        }
    }

    /**
     * indexOf matches by equals and finds only the first equal item. An item not in the list gives
     * -1 and is skipped without any notification.
     */
    public void remove(CutiDriver item){
        int position = cutidriverList.indexOf(item);

        if(position > -1){
            cutidriverList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties the list from the front, sending one removal per row. For example, 3 rows give three
     * removals, each at position 0.
     */
    public void clear(){
        while(getItemCount() > 0){
            remove(getItem(0));
        }
    }

    private CutiDriver getItem(int position){
        return cutidriverList.get(position);
    }

    @NonNull
    @Override
    public CutiDriverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout params from the XML are applied.
        View listDetail = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_detail_cuti_driver,parent,false);
        CutiDriverAdapter.CutiDriverViewHolder vh = new CutiDriverViewHolder(listDetail);
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull  CutiDriverViewHolder holder, final int position) {
        final CutiDriver cutiLine = cutidriverList.get(position);
        holder.cutiNik.setText(cutidriverList.get(position).getNik());
        holder.cutiName.setText(cutidriverList.get(position).getNama());
        holder.cutiJumlah.setText("No Of Days : "+cutidriverList.get(position).getJumlah()+" days");
        holder.cutiTglawal.setText("From : "+cutidriverList.get(position).getTglawal());
        holder.cutiTglakhir.setText("To      : "+cutidriverList.get(position).getTglakhir());
        holder.cutiReason.setText("Reason : "+cutidriverList.get(position).getReason());
        holder.cutiStatus.setText("Status : "+cutidriverList.get(position).getStatus());

        // The comparisons are exact and case-sensitive. A status other than these three leaves the
        // text color and button visibility as they already were on this holder.
        if(cutidriverList.get(position).getStatus().equals("Approved")){
            holder.cutiStatus.setTextColor(Color.BLACK);
            holder.btnApprove.setVisibility(View.GONE);
        } else
        if(cutidriverList.get(position).getStatus().equals("Rejected")){
            holder.cutiStatus.setTextColor(Color.RED);
            holder.btnApprove.setVisibility(View.GONE);
        } else
        if(cutidriverList.get(position).getStatus().equals("Need Approval")){
            holder.cutiStatus.setTextColor(Color.BLUE);
            holder.btnApprove.setVisibility(View.VISIBLE);
        }


        // A new listener is set on every bind and replaces the one from the record this recycled
        // holder showed before.
        holder.btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's position now: rows above may have been removed since it was bound.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Intent i = new Intent(view.getContext(), PopupApproveActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a view's context even when
                // that context is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Bundle bundle = new Bundle();
                // The extras are keyed parse_id, parse_korlap, parse_nik and parse_username, and
                // parse_username carries getNama.
                bundle.putString("parse_id", cutidriverList.get(position).getId());
                bundle.putString("parse_korlap", cutidriverList.get(position).getKorlap());
                bundle.putString("parse_nik",cutidriverList.get(position).getNik());
                bundle.putString("parse_username",cutidriverList.get(position).getNama());

                i.putExtras(bundle);
                Log.d("cekput", "hasil "+bundle);
                view.getContext().startActivity(i);
            }
        });
    }


    @Override
    public int getItemCount() {
        return cutidriverList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Looks up each child view once, when the row is inflated, so that binding only sets values
     * and does not search the layout again.
     */
    public class CutiDriverViewHolder extends RecyclerView.ViewHolder{
        TextView cutiNik;
        TextView cutiName;
        TextView cutiJumlah;
        TextView cutiTglawal;
        TextView cutiTglakhir;
        TextView cutiReason;
        TextView cutiStatus;
        public Button btnApprove;
        CardView cardView;

        public CutiDriverViewHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView)itemView.findViewById(R.id.container_listcuti_driver);
            this.cutiNik = itemView.findViewById(R.id.tvNik);
            this.cutiName = itemView.findViewById(R.id.tvNama);
            this.cutiJumlah = itemView.findViewById(R.id.tvJumlah);
            this.cutiTglawal = itemView.findViewById(R.id.tvTanggalAwal);
            this.cutiTglakhir = itemView.findViewById(R.id.tvTanggalAkhir);
            this.cutiReason = itemView.findViewById(R.id.tvReason);
            this.cutiStatus = itemView.findViewById(R.id.tvStatus);
            this.btnApprove = itemView.findViewById(R.id.btnApprove);

        }
    }
}
