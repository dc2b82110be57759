/*
 * Binds a list of Booklet items into list_booklet rows showing the title and description. Tapping
 * tvLihatPdf opens WebViewBooklet with that booklet's title and URL. The adapter stores the
 * caller's list reference rather than a copy, so its size and contents are read live on each bind.
 */
package id.co.selvetro.absensi.Models;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.WebViewBooklet;

import java.util.ArrayList;

public class BookletAdapter extends RecyclerView.Adapter<BookletAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Booklet> mainModelArrayList;
    private String desc_type;

    public BookletAdapter(Context context, ArrayList<Booklet> mainModelArrayList) {
        // This context starts WebViewBooklet from the click handler.
        this.context = context;
        this.mainModelArrayList = mainModelArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_booklet, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // booklet is final so that the click handler below captures the item at this position at
        // bind time; a recycled holder gets a fresh listener on its next bind, replacing the old
        // one.
        final Booklet booklet = mainModelArrayList.get(position);
        holder.tvTitleBooklet.setText(booklet.getTitle());
        holder.tvDeskripsiBooklet.setText(booklet.getDeskripsi());

        holder.tvLihatPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("BookletAdapter", "title:"+booklet.getTitle());
                Log.d("BookletAdapter", "deskripsi:"+booklet.getDeskripsi());
                Log.d("BookletAdapter", "url:"+booklet.getLink_url());
                Intent i = new Intent(context,WebViewBooklet.class);
                // The viewer receives the title and URL under the extras title_pdf and url_pdf.
                i.putExtra("title_pdf", booklet.getTitle());
                i.putExtra("url_pdf", booklet.getLink_url());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the adapter was built with a null list.
        return mainModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitleBooklet, tvDeskripsiBooklet, tvLihatPdf;
        private LinearLayout rowMainParentLinearLayout;

        /**
         * Looks up the three text views once per row view, so binding does no view searches.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvTitleBooklet = (TextView) itemView.findViewById(R.id.tvTitleBooklet);
            tvDeskripsiBooklet = (TextView) itemView.findViewById(R.id.tvDeskripsiBooklet);
            tvLihatPdf = (TextView) itemView.findViewById(R.id.tvLihatPdf);
        }
    }
}
