/*
 * Shows Driver records as cards and sends a tap on a card to one of two screens, chosen by the
 * driver's gs value. The adapter starts on the caller's ArrayList and changes it through remove.
 * setFilter then swaps in a private copy, after which the caller's list is no longer touched. A
 * tap looks up the driver at the holder's current position and builds a Bundle of its fields for
 * PlotingDriverActivity or ClearGsActivity.
 */
package id.co.selvetro.absensi.Models;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import id.co.selvetro.absensi.Korlap.ClearGsActivity;
import id.co.selvetro.absensi.Korlap.PlotingDriverActivity;
import id.co.selvetro.absensi.R;

import java.util.ArrayList;

public class DriverAdapter extends RecyclerView.Adapter<DriverAdapter.DriverViewHolder>{

    /**
     * This is the constructor's list until setFilter replaces it with a fresh copy.
     */
    public ArrayList<Driver> driverList;

    public DriverAdapter(ArrayList<Driver> driverList){
        this.driverList = driverList;
    }

    /**
     * Appends the item and reports only the new last index.
     */
    private void add(Driver item){
        driverList.add(item);
        notifyItemInserted(driverList.size() -1);
    }

    /**
     * Driver does not override equals, so indexOf matches the same object and not an equal copy. A
     * missing item gives -1 and is ignored.
     */
    public void remove(Driver item){
        int position = driverList.indexOf(item);

        if(position > -1){
            driverList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Positions must be between 0 and size minus 1, otherwise ArrayList throws.
     */
    public Driver getItem(int position){
        return driverList.get(position);
    }

    @Override
    public DriverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_detail_driver, parent, false);
        DriverViewHolder mvh = new DriverViewHolder(view);
        return mvh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final DriverViewHolder holder, final int position) {
        final Driver item = driverList.get(position);
        // All seven texts are set on every bind, so a recycled holder never shows values from a
        // previous driver.
        holder.driverFullname.setText(driverList.get(position).getFullname());
        holder.driverNik.setText(driverList.get(position).getNik());
        holder.driverStatus.setText(driverList.get(position).getStatus());
        holder.driverPicname.setText(driverList.get(position).getPicname());
        holder.driverPoolname.setText(driverList.get(position).getPool());
        holder.driverCustomer.setText(driverList.get(position).getCustomer());
        holder.driverGSid.setText(driverList.get(position).getGs());

        holder.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The listener is set again on every bind and replaces the one from the driver this holder
        // showed before.
        holder.cvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's position now: rows above may have been removed since it was bound.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // "-" means no GS assigned yet: open plotting, otherwise open clearing
                if (driverList.get(position).getGs().toString().equals("-")){
                    // The plotting screen receives id, picid, nik, fullname and status.
                    Intent i = new Intent(view.getContext(), PlotingDriverActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Bundle bundle = new Bundle();
                    bundle.putString("parse_id",driverList.get(position).getId());
                    bundle.putString("parse_picid",driverList.get(position).getPicid());
                    bundle.putString("parse_nik",driverList.get(position).getNik());
                    bundle.putString("parse_fullname",driverList.get(position).getFullname());
                    bundle.putString("parse_status",driverList.get(position).getStatus());


                    i.putExtras(bundle);
                    Log.d("cekput", "hasil "+bundle);
                    view.getContext().startActivity(i);}
                    else {
                    // The clearing screen receives gs in place of id and status, along with picid,
                    // nik and fullname.
                    Intent i = new Intent(view.getContext(), ClearGsActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Bundle bundle = new Bundle();
                    bundle.putString("parse_gs",driverList.get(position).getGs());
                    bundle.putString("parse_picid",driverList.get(position).getPicid());
                    bundle.putString("parse_nik",driverList.get(position).getNik());
                    bundle.putString("parse_fullname",driverList.get(position).getFullname());
                        Log.d("cekput", "hasil "+bundle);
                        i.putExtras(bundle);
                        view.getContext().startActivity(i);}

            }
        });

    }

    @Override
    public int getItemCount() {
        return driverList.size();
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
     * cardView and cvView both point to container_driver, and only cvView is given the click
     * listener.
     */
    public class DriverViewHolder extends RecyclerView.ViewHolder{
        TextView driverFullname;
        TextView driverNik;
        TextView driverStatus;
        TextView driverPicname;
        TextView driverPoolname;
        TextView driverCustomer;
        TextView driverGSid;
        public Button btnNext;
        public CardView cvView;
        CardView cardView;

        public DriverViewHolder(@NonNull View itemView) {
            super(itemView);
            this.cardView = (CardView)itemView.findViewById(R.id.container_driver);
            this.driverFullname = itemView.findViewById(R.id.tvFullname);
            this.driverNik = itemView.findViewById(R.id.tvNikdriver);
            this.driverStatus = itemView.findViewById(R.id.tvStatusdriver);
            this.driverPicname = itemView.findViewById(R.id.tvPicname);
            this.driverPoolname = itemView.findViewById(R.id.tvPool);
            this.driverCustomer = itemView.findViewById(R.id.tvCustomer);
            this.driverGSid = itemView.findViewById(R.id.tvGS);
            this.btnNext = itemView.findViewById(R.id.btn_next);
            this.cvView = itemView.findViewById(R.id.container_driver);
        }
    }

    /**
     * Copies newList into a new ArrayList, so later changes to newList do not change the rows.
     * notifyDataSetChanged is used because the count and order may be completely different; for
     * example, filtering 10 drivers down to 2 rebinds every visible row.
     */
    public void setFilter(ArrayList<Driver> newList) {
        driverList = new ArrayList<>();
        driverList.addAll(newList);
        notifyDataSetChanged();
    }

}
