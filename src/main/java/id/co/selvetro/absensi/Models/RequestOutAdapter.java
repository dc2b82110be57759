/*
 * Shows a list of RequestOut items as cards, each showing the request id, date, korlapfrom and
 * korlapto values, and a status label built from a status code. Items enter through the list
 * constructor or addAll, which inserts and notifies one row at a time. remove and clear take rows
 * out, also one notification per row. A listener set before rows are bound is handed the reqid
 * string of any tapped card.
 */
package id.co.selvetro.absensi.Models;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.co.selvetro.absensi.R;

import java.util.ArrayList;
import java.util.List;

public class RequestOutAdapter extends RecyclerView.Adapter<RequestOutAdapter.RequestOutViewHolder> {
    private Context mContext;
    private List<RequestOut> requestoutList;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;


    /**
     * Starts with an empty list, so getItemCount returns 0 and addAll works before any data
     * arrives.
     */
    public RequestOutAdapter() {
        requestoutList = new ArrayList<>();
    }

    /**
     * Takes effect only for rows bound afterwards, because onBindViewHolder attaches the click
     * handler only when a listener is already present.
     */
    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }


    @Override
    public RequestOutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_request_out, parent, false);
        return new RequestOutViewHolder(itemView);
    }

    public RequestOutAdapter(ArrayList<RequestOut> requestoutList) {
        this.requestoutList = requestoutList;
    }

    /**
     * Appends at the end and notifies just that slot, e.g. with 3 rows the new item lands at index
     * 3 and notifyItemInserted(3) is sent.
     */
    private void add(RequestOut item) {
        requestoutList.add(item);
        notifyItemInserted(requestoutList.size() - 1);
    }

    /**
     * Each item sends its own insert notification rather than one range notification for the whole
     * batch.
     */
    public void addAll(List<RequestOut> requestoutList) {
        for (RequestOut item : requestoutList) {
            add(item);
        }
    }

    public void remove(RequestOut item) {
        // indexOf matches with RequestOut.equals and finds the first match; an item not in the
        // list gives -1 and nothing changes.
        int position = requestoutList.indexOf(item);
        if (position > -1) {
            requestoutList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Always removes index 0, so clearing 3 rows sends notifyItemRemoved(0) three times.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    private RequestOut getItem(int position) {
        return requestoutList.get(position);
    }

    @Override
    public void onBindViewHolder(final RequestOutViewHolder holder, final int position) {
        RequestOut req = requestoutList.get(position);
        holder.out_reqid.setText(requestoutList.get(position).getReqid());
        holder.out_reqdate.setText(requestoutList.get(position).getReqdate());
        holder.out_korlapfrom.setText(requestoutList.get(position).getKorlapfrom());
        holder.out_korlapto.setText(requestoutList.get(position).getKorlapto());
        holder.out_status.setText(requestoutList.get(position).getStatus());

        // Status codes: "0" = waiting for a driver, "1" = accepted, anything else = rejected
        if(requestoutList.get(position).getStatus().toString().equals("0")){
            holder.out_status.setText("Need Driver");
            // Takes the id field's color list so this label looks like ordinary text; every branch
            // sets a color because a recycled holder would otherwise keep a previous row's black
            // or red.
            holder.out_status.setTextColor(holder.out_reqid.getTextColors());
        }else if(requestoutList.get(position).getStatus().toString().equals("1")){
            holder.out_status.setText("Accepted");
            holder.out_status.setTextColor(Color.BLACK);
        }else{
            // Any value other than "0" or "1", an empty string included, is shown as Rejected.
            holder.out_status.setText("Rejected");
            holder.out_status.setTextColor(Color.RED);
        }

        if (mListener != null) {
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's position now: rows above may have been removed since it was bound.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    mListener.onItemClickListener(requestoutList.get(position).getReqid());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return requestoutList.size();
    }

    /**
     * Looks up the card and its five text views once per inflated row, so binding only sets text
     * and colors.
     */
    static class RequestOutViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView out_reqid, out_reqdate, out_korlapfrom, out_korlapto, out_status;

        public RequestOutViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.container_req_out);
            out_reqid = (TextView) itemView.findViewById(R.id.tvNorequest);
            out_reqdate = (TextView) itemView.findViewById(R.id.tvTanggalreqout);
            out_korlapfrom = (TextView) itemView.findViewById(R.id.tvKorlapfrom);
            out_korlapto = (TextView) itemView.findViewById(R.id.tvKorlapto);
            out_status = (TextView) itemView.findViewById(R.id.tvStatusreqout);
        }
    }

    /**
     * Receives only the reqid of the tapped row, not the whole RequestOut.
     */
    public interface OnItemClickListener{
        void onItemClickListener(String retval);
    }

}
