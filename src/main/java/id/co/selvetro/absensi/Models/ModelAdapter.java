/*
 * Displays Model rows as cards showing id, tanggal, time in, time out and approve status, with the
 * status text colored by its value. The view button and the whole card both open ViewActivity. The
 * extras hold the row's id under parse_id and DetailActivity's class name under parse_username.
 * The adapter reads the caller's ArrayList by reference and has no methods that change it, so the
 * owner changes the list and notifies the adapter. It also holds an optional OnItemClickListener
 * that is set through setListener.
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

import id.co.selvetro.absensi.Driver.DetailActivity;
import id.co.selvetro.absensi.Driver.ViewActivity;
import id.co.selvetro.absensi.R;

import java.util.ArrayList;

public class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.ViewHolder> {

    /**
     * The caller's list, not a copy. Any change made to it must be followed by a notify call on
     * this adapter.
     */
    public ArrayList<Model> item_list;

    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";

    //member variable for listener
    private ModelAdapter.OnItemClickListener mListener;

    /**
     * A callback that receives an item id as a String. It stays null until setListener is called.
     */
    public interface OnItemClickListener{
        void onItemClickListener(String itemID);
    }

    public void setListener(OnItemClickListener mListener){
        this.mListener = mListener;
    }

    public ModelAdapter(ArrayList<Model> item_list){
        this.item_list = item_list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View listDetail = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_detail,parent,false);
        RecyclerView.ViewHolder vh = new ViewHolder(listDetail);
        return (ViewHolder) vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Model item = item_list.get(position);
        holder.item_id.setText(item_list.get(position).getID());
        holder.item_tanggal.setText(item_list.get(position).getTanggal());
        holder.item_timein.setText(item_list.get(position).getTimein());
        holder.item_timeout.setText(item_list.get(position).getTimeout());
        holder.item_approve.setText(item_list.get(position).getApprove());
        // The check reads back the text just set, so it matches getApprove. "Approved" is black,
        // "Rejected" is red, and anything else, such as "Need Approval" or an empty string, is
        // blue. Because every case sets a color, a recycled holder never keeps an earlier row's
        // color.
        if(holder.item_approve.getText().toString().equals("Approved")){
            holder.item_approve.setTextColor(Color.BLACK);
        } else
        if(holder.item_approve.getText().toString().equals("Rejected")){
            holder.item_approve.setTextColor(Color.RED);
        } else {
            holder.item_approve.setTextColor(Color.BLUE);
        }

        // A new listener is set on every bind, replacing the one from the row this holder showed
        // before.
        holder.btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(view.getContext(), ViewActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a view's context even when
                // that context is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Bundle bundle = new Bundle();
                bundle.putString("parse_id", item_list.get(position).getID());
                // parse_username holds the fully qualified name of the DetailActivity class, not a
                // user's name.
                bundle.putString("parse_username", DetailActivity.class.getName());

                i.putExtras(bundle);
                Log.d("cekput", "hasil "+bundle);
                view.getContext().startActivity(i);
            }
        });

        // Builds the same Intent and extras as the button, so a tap on the card or on the button
        // opens the same screen.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(view.getContext(), ViewActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Bundle bundle = new Bundle();
                bundle.putString("parse_id", item_list.get(position).getID());
                bundle.putString("parse_username", DetailActivity.class.getName());

                i.putExtras(bundle);
                Log.d("cekput", "hasil "+bundle);
                view.getContext().startActivity(i);
            }
        });
    }



    private void viewItemFromList(View view, int position) {
        Log.d("cekvalue","hasil "+item_list.get(position).getID());
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    /**
     * Looks up each child view once, when the row is inflated, so onBindViewHolder only assigns
     * text and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView item_id;
        public TextView item_tanggal;
        public TextView item_timein;
        public TextView item_timeout;
        public TextView item_approve;
        public Button btnView;
        CardView container;

        public ViewHolder(View itemView) {
            super(itemView);
            this.container = (CardView)itemView.findViewById(R.id.container);
            this.item_id = itemView.findViewById(R.id.tvID);
            this.item_tanggal = itemView.findViewById(R.id.tvTanggal);
            this.item_timein = itemView.findViewById(R.id.tv_Timein);
            this.item_timeout = itemView.findViewById(R.id.tv_TimeOut);
            this.item_approve = itemView.findViewById(R.id.tv_approve);
            this.btnView = itemView.findViewById(R.id.btn_view);


        }

        @Override
        public void onClick(View v) {

        }
    }

}
