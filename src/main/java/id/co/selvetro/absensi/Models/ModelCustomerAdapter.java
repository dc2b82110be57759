/*
 * Shows a list of ModelCustomer rows in a RecyclerView using the list_detail_customer layout.
 * onCreateViewHolder inflates a row and ViewHolder looks up its widgets once. onBindViewHolder
 * then fills those widgets from item_list at the given position, hides or shows the overtime
 * amounts, colours the day type and approval text, and wires the checkbox and the view button. The
 * checkbox writes the selection into the same ModelCustomer objects the caller passed in. The view
 * button opens ViewCustomerActivity for that row's ID.
 */
package id.co.selvetro.absensi.Models;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.co.selvetro.absensi.Customer.ViewCustomerActivity;
import id.co.selvetro.absensi.Driver.DetailActivity;
import id.co.selvetro.absensi.R;

import java.util.ArrayList;

public class ModelCustomerAdapter extends RecyclerView.Adapter<ModelCustomerAdapter.ViewHolder> {

    /**
     * The constructor stores the caller's list itself, so edits made through either reference are
     * shared. The caller must notify the adapter after changing it.
     */
    public ArrayList<ModelCustomer> item_list;
    Context ctx;
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";
    private OnItemClickListener mListener;

    /**
     * A callback that receives an item ID as a string.
     */
    public interface OnItemClickListener {
        void onItemClickListener(String ItemId);
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * ctx is used only to resolve colour resources while binding rows.
     */
    public ModelCustomerAdapter(Context ctx, ArrayList<ModelCustomer> item_list) {
        this.item_list = item_list;
        this.ctx = ctx;
    }

    @NonNull
    @Override
    public ModelCustomerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView, which it does itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_detail_customer, parent, false);
        ModelCustomerAdapter.ViewHolder viewHolder = new ModelCustomerAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ModelCustomerAdapter.ViewHolder holder, final int pos) {

        final ModelCustomer temp = item_list.get(pos);

        holder.item_id.setText(item_list.get(pos).getID());
        holder.item_tanggal.setText(item_list.get(pos).getTanggal());
        holder.item_timein.setText(item_list.get(pos).getTimein());
        holder.item_timeout.setText(item_list.get(pos).getTimeout());
        holder.item_approve.setText(item_list.get(pos).getApprove());
        holder.item_driver.setText(item_list.get(pos).getDriver());

        // An out time of exactly "00:00" hides both amounts. Both branches set visibility because
        // a recycled holder may still be in the other state.
        if (item_list.get(pos).getTimeout().equals("00:00")){
            holder.item_nominalLemburExcPpn.setVisibility(View.GONE);
            holder.item_nominalLemburIncPpn.setVisibility(View.GONE);
        }else {
            holder.item_nominalLemburExcPpn.setVisibility(View.VISIBLE);
            holder.item_nominalLemburIncPpn.setVisibility(View.VISIBLE);
            holder.item_nominalLemburExcPpn.setText(item_list.get(pos).getNominalLemburExcPpn());
            holder.item_nominalLemburIncPpn.setText(item_list.get(pos).getNominalLemburIncPpn());
        }

        // The comparisons are case-sensitive. "WorkDay" gives blue, "Holiday" gives orange, and
        // "Flexible" or any other text, such as "workday", gives green.
        holder.btnTipeHari.setText(item_list.get(pos).getTipeHari());
        if (item_list.get(pos).getTipeHari().equals("WorkDay")){
            holder.btnTipeHari.setBackgroundColor
                    (ctx.getResources().getColor(R.color.colorHoloBlueLight));
        }else if (item_list.get(pos).getTipeHari().equals("Holiday")){
            holder.btnTipeHari.setBackgroundColor
                    (ctx.getResources().getColor(R.color.colorHoloOrangeLight));
        }else if (item_list.get(pos).getTipeHari().equals("Flexible")){
            holder.btnTipeHari.setBackgroundColor
                    (ctx.getResources().getColor(R.color.colorHoloGreenLight));
        }else {
            holder.btnTipeHari.setBackgroundColor
                    (ctx.getResources().getColor(R.color.colorHoloGreenLight));
        }

        // This reads back the text just set from getApprove. "Approved" turns black and "Rejected"
        // turns red, and both hide the checkbox. Any other text turns blue and keeps the checkbox,
        // so only undecided rows can be ticked. Hiding the checkbox does not clear isSelected.
        if (holder.item_approve.getText().toString().equals("Approved")){
            holder.item_approve.setTextColor(Color.BLACK);
            holder.chkSelected.setVisibility(View.GONE);
        }else if (holder.item_approve.getText().toString().equals("Rejected")){
            holder.item_approve.setTextColor(Color.RED);
            holder.chkSelected.setVisibility(View.GONE);
        }else {
            holder.item_approve.setTextColor(Color.BLUE);
            holder.chkSelected.setVisibility(View.VISIBLE);
        }

        // Calling setChecked here does not trigger the click listener below, because an
        // OnClickListener fires only on user taps. The tag carries the row's model object into the
        // handler.
        holder.chkSelected.setChecked(item_list.get(pos).isSelected());
        holder.chkSelected.setTag(item_list.get(pos));

        holder.chkSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkbox = (CheckBox)v;
                // Both the tagged object and the item at the bound position get the new state.
                // They are the same object as long as the list has not changed since this row was
                // bound.
                ModelCustomer temp = (ModelCustomer) checkbox.getTag();
                // mengatur data ketika checkbox di cek/di uncek
                temp.setSelected(checkbox.isChecked());
                item_list.get(pos).setSelected(checkbox.isChecked());

                Log.d("cek",checkbox.getTag().toString());
            }
        });

        holder.btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ViewCustomerActivity.class);
                // NEW_TASK lets startActivity run from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle info = new Bundle();
                // The key parse_username carries the fully qualified class name of DetailActivity,
                // not a value taken from the row.
                info.putString("parse_id", item_list.get(pos).getID());
                info.putString("parse_username", DetailActivity.class.getName());
                intent.putExtras(info);
                Log.d("cekput","hasil "+info);
                v.getContext().startActivity(intent);
            }
        });

        // The ints map to fixed labels. For example, isLemburIn 1 shows "Lembur IN: Ya" in the
        // dark primary colour, while 0 shows "Lembur IN: Tidak" in red. The out flag below works
        // the same way.
        if (item_list.get(pos).getIsLemburIn() == 1){
            holder.item_isLemburIN.setText("Lembur IN: Ya");
            holder.item_isLemburIN.setTextColor(ctx.getResources().getColor(R.color.colorPrimaryDark));
        }else {
            holder.item_isLemburIN.setText("Lembur IN: Tidak");
            holder.item_isLemburIN.setTextColor(ctx.getResources().getColor(R.color.btColorRed));
        }

        if (item_list.get(pos).getIsLemburOut() == 1){
            holder.item_isLemburOUT.setText("Lembur OUT: Ya");
            holder.item_isLemburOUT.setTextColor(ctx.getResources().getColor(R.color.colorPrimaryDark));
        }else {
            holder.item_isLemburOUT.setText("Lembur OUT: Tidak");
            holder.item_isLemburOUT.setTextColor(ctx.getResources().getColor(R.color.btColorRed));
        }

    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    /**
     * Caches the widget references for one row so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView container;
        public TextView item_id, item_tanggal, item_timein, item_timeout,item_approve, item_driver;
        public TextView item_nominalLemburExcPpn, item_nominalLemburIncPpn;
        public TextView item_isLemburIN,item_isLemburOUT;
        public Button btnView,btnTipeHari;
        public CheckBox chkSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            item_id = itemView.findViewById(R.id.tvID);
            item_tanggal = itemView.findViewById(R.id.tvTanggal);
            item_timein = itemView.findViewById(R.id.tv_Timein);
            item_timeout = itemView.findViewById(R.id.tv_TimeOut);
            item_approve = itemView.findViewById(R.id.tv_approve);
            item_driver = itemView.findViewById(R.id.tvDriver);
            item_nominalLemburExcPpn = itemView.findViewById(R.id.nominalLemburExcPpn);
            item_nominalLemburIncPpn = itemView.findViewById(R.id.nominalLemburIncPpn);
            btnView = itemView.findViewById(R.id.btn_view);
            btnTipeHari = itemView.findViewById(R.id.type_hari);
            chkSelected = itemView.findViewById(R.id.cbSelectCust);
            item_isLemburIN = itemView.findViewById(R.id.tv_lembur_in);
            item_isLemburOUT = itemView.findViewById(R.id.tv_lembur_out);
        }


        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Logs the ID at position under the tag cekvalue. A position outside item_list throws
     * IndexOutOfBoundsException.
     */
    private void viewItemFromList(View view, int position){
        String temp1 = item_list.get(position).getID();
        Log.d("cekvalue","hasil "+temp1);
    }
}
