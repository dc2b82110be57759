/*
 * Shows RequestIn items in a RecyclerView using the list_request_in layout. The backing list is
 * either a new empty list or the caller's list. add, addAll, remove and clear edit that list and
 * send matching item notifications, so changes should go through them. Binding turns status "0"
 * into "Need Driver" with accept and reject buttons, "1" into "Accepted", and anything else into
 * "Rejected". The buttons open AcceptRequestActivity or RejectRequestActivity with the request's
 * fields. A card click passes the request ID to the listener when one is set.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.co.selvetro.absensi.Korlap.AcceptRequestActivity;
import id.co.selvetro.absensi.Korlap.RejectRequestActivity;
import id.co.selvetro.absensi.R;

import java.util.ArrayList;
import java.util.List;

public class RequestInAdapter extends RecyclerView.Adapter<RequestInAdapter.RequestInViewHolder> {
    /**
     * This list holds the caller's list by reference when the list constructor is used.
     */
    private List<RequestIn> requestinList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;

    public RequestInAdapter(){
        requestinList = new ArrayList<>();
    }

    /**
     * This is a non-static inner class rather than an interface, so an instance needs an enclosing
     * adapter, as in adapter.new OnItemClickListener() { ... }, with onItemClickListener
     * overridden.
     */
    public class OnItemClickListener {
        public void onItemClickListener(String ReqId) {
        }
    }

    /**
     * Set the listener before rows are bound, because onBindViewHolder attaches the card click
     * handler only while mListener is non-null.
     */
    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RequestInViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_request_in, parent, false);
        RequestInViewHolder viewHolder = new RequestInViewHolder(v);
        return viewHolder;
    }

    public RequestInAdapter(ArrayList<RequestIn> requestins ) {
        this.requestinList = requestins;
    }

    /**
     * The item is appended and its last index is notified. For example, with 3 items the new one
     * lands at index 3 and notifyItemInserted(3) runs.
     */
    private void add(RequestIn item) {
        requestinList.add(item);
        notifyItemInserted(requestinList.size() - 1);
    }

    //method ini digunakan untuk menambahkan data RequestIn ke requestinList
    public void addAll(List moveResults) {
        // The raw List is cast one element at a time. An element that is not a RequestIn throws
        // ClassCastException after the earlier elements were already added and notified.
        for (RequestIn requestin : (List<RequestIn>) moveResults) {
            add(requestin);
        }
    }

    public void remove(RequestIn city) {
        // RequestIn does not override equals, so indexOf finds only the same instance. An
        // equal-looking copy gives -1 and nothing happens.
        int position = requestinList.indexOf(city);
        if (position > -1) {
            requestinList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Removes from the front one at a time, notifying position 0 each time. For example, 3
        // items give three notifyItemRemoved(0) calls.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    private RequestIn getItem(int position) {
        return requestinList.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull final RequestInViewHolder holder, final int position) {
        RequestIn current = requestinList.get(position);
        holder.out_reqid.setText(requestinList.get(position).getReqid());
        holder.out_reqdate.setText(requestinList.get(position).getReqdate());
        holder.out_korlapfrom.setText(requestinList.get(position).getKorlapfrom());
        holder.out_korlapto.setText(requestinList.get(position).getKorlapto());
        holder.out_status.setText(requestinList.get(position).getStatus());
        // A null status throws here. Each branch resets the colour and both buttons because
        // holders are recycled.
        if (requestinList.get(position).getStatus().toString().equals("0")){
            holder.out_status.setText("Need Driver");
            // A recycled view may come from a decided row: give back the plain colour and buttons.
            holder.out_status.setTextColor(holder.out_reqid.getTextColors());
            holder.btn_accept.setVisibility(View.VISIBLE);
            holder.btn_reject.setVisibility(View.VISIBLE);
        } else if (requestinList.get(position).getStatus().toString().equals("1")){
            holder.out_status.setText("Accepted");
            holder.out_status.setTextColor(Color.BLACK);
            holder.btn_accept.setVisibility(View.GONE);
            holder.btn_reject.setVisibility(View.GONE);
        } else {
            holder.out_status.setText("Rejected");
            holder.out_status.setTextColor(Color.RED);
            holder.btn_accept.setVisibility(View.GONE);
            holder.btn_reject.setVisibility(View.GONE);
        }
        // Only a remark of exactly one space becomes "-". An empty string shows as empty, and a
        // null remark throws.
        if (requestinList.get(position).getRemark().toString().equals(" ")){
            holder.out_remark.setText("-");
        }else {
            holder.out_remark.setText(requestinList.get(position).getRemark());
        }

        if (mListener != null) {
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the current adapter position, which is NO_POSITION once the row is
                    // removed or awaiting layout. In that case the click is ignored.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    mListener.onItemClickListener(requestinList.get(position).getReqid());
                }
            });
        }

        holder.btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position now: rows above may have been removed since it was bound.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(v.getContext(), AcceptRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle info = new Bundle();
                // korlap_id receives korlapfrom and korlap_req_id receives korlapto. The reject
                // button sends the same four extras and differs only in the target activity.
                info.putString("drv_req_id", requestinList.get(position).getReqid());
                info.putString("korlap_id", requestinList.get(position).getKorlapfrom());
                info.putString("korlap_req_id", requestinList.get(position).getKorlapto());
                info.putString("status", requestinList.get(position).getStatus());
                intent.putExtras(info);
                Log.d("cekput","hasil "+info);
                v.getContext().startActivity(intent);
            }
        });

        holder.btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(v.getContext(), RejectRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle info = new Bundle();
                info.putString("drv_req_id", requestinList.get(position).getReqid());
                info.putString("korlap_id", requestinList.get(position).getKorlapfrom());
                info.putString("korlap_req_id", requestinList.get(position).getKorlapto());
                info.putString("status", requestinList.get(position).getStatus());
                intent.putExtras(info);
                Log.d("cekput","hasil "+info);
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return requestinList.size();
    }

    /**
     * Caches the card, text and button references for one row so binding does not repeat
     * findViewById.
     */
    public class RequestInViewHolder extends RecyclerView.ViewHolder{

        CardView cardView;
        TextView out_reqid,out_reqdate,out_korlapto,out_korlapfrom,out_status,out_remark;
        Button btn_accept,btn_reject;

        public RequestInViewHolder(View itemView){
            super(itemView);
            cardView = itemView.findViewById(R.id.container_req_out);
            out_reqid = itemView.findViewById(R.id.tvNorequest);
            out_reqdate = itemView.findViewById(R.id.tvTanggalreqout);
            out_korlapfrom = itemView.findViewById(R.id.tvKorlapfrom);
            out_korlapto = itemView.findViewById(R.id.tvKorlapto);
            out_status = itemView.findViewById(R.id.tvStatusreqout);
            out_remark = itemView.findViewById(R.id.tvRemarkrequest);
            btn_accept = itemView.findViewById(R.id.btnAccept);
            btn_reject = itemView.findViewById(R.id.btnReject);
        }

    }
}
