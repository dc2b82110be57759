/*
 * Shows Cuti leave entries in list_detail_cuti cards and lets callers add, remove and clear items
 * with per-item change notifications. The adapter holds the caller's list directly and exposes it
 * through the public cutiList field, so edits made outside add, remove and clear need their own
 * notify call. Each bind copies six text fields and colours the approval status by its exact text.
 */
package id.co.selvetro.absensi.Models;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.co.selvetro.absensi.R;

import java.util.ArrayList;
import java.util.List;

public class CutiAdapter extends RecyclerView.Adapter<CutiAdapter.CutiViewHolder> {
    public ArrayList<Cuti> cutiList;

        //constructor
        public CutiAdapter(ArrayList<Cuti> cutiList) {
            this.cutiList = cutiList;
        }

        private void add(Cuti item) {
            cutiList.add(item);
            // Notifies at the new last index; for example, a list of 3 grows to 4 and position 3
            // is announced.
            notifyItemInserted(cutiList.size() - 1);
        }

        public void addAll(List list) {
            // Unchecked cast: an element that is not a Cuti throws ClassCastException when
            // reached, after the earlier items have already been added and announced.
            for (Cuti item : (List<Cuti>) list) {
                add(item);
            }
        }

        public void remove(Cuti item) {
            // indexOf relies on equals, which Cuti does not override, so only the same instance is
            // found; -1 means the item is absent and nothing changes.
            int position = cutiList.indexOf(item);
            if (position > -1) {
                cutiList.remove(position);
                notifyItemRemoved(position);
            }
        }

        public void clear() {
            // Removes index 0 until the list is empty, sending one notifyItemRemoved per item; for
            // example, 3 items produce three removals at position 0.
            while (getItemCount() > 0) {
                remove(getItem(0));
            }
        }

        public Cuti getItem(int position) {
            return cutiList.get(position);
        }

        @Override
        public CutiViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            View cutiView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_detail_cuti, parent, false);
            return new CutiViewHolder(cutiView);
        }

        //pass data into recycler view
        @Override
        public void onBindViewHolder(CutiViewHolder holder, int position) {
            final Cuti cuti = cutiList.get(position);
            holder.cutiStart.setText(cutiList.get(position).getStart());
            holder.cutiEnd.setText(cutiList.get(position).getEnd());
            holder.cutiSaldo.setText(cutiList.get(position).getSaldo());
            holder.cutiDiambil.setText(cutiList.get(position).getDiambil());
            holder.cutiSisa.setText(cutiList.get(position).getSisa());
            holder.cutiApprove.setText(cutiList.get(position).getApprove());

            // Every branch sets a colour because holders are recycled; without the else branch, a
            // row could keep the red of an earlier Rejected row. The match is exact and
            // case-sensitive, so "approved" falls through to blue.
            if(holder.cutiApprove.getText().toString().equals("Approved")){
                holder.cutiApprove.setTextColor(Color.BLACK);
            }else if (holder.cutiApprove.getText().toString().equals("Rejected")){
                holder.cutiApprove.setTextColor(Color.RED);
            }else{
                holder.cutiApprove.setTextColor(Color.BLUE);
            }
        }

        //create class view holder
        public class CutiViewHolder extends RecyclerView.ViewHolder {
            public Button btnView;
            TextView cutiStart, cutiEnd, cutiSaldo, cutiDiambil, cutiSisa, cutiApprove;
            CardView cardView;

            /**
             * Looks up each view once per row view by its ID in list_detail_cuti, so binding does
             * no view searches.
             */
            public CutiViewHolder(View itemView) {
                super(itemView);
                cardView = (CardView) itemView.findViewById(R.id.container_cuti);
                cutiStart = (TextView) itemView.findViewById(R.id.tvStart);
                cutiEnd = (TextView) itemView.findViewById(R.id.tvEnd);
                cutiSaldo = (TextView) itemView.findViewById(R.id.tvSaldocuti);
                cutiDiambil= (TextView) itemView.findViewById(R.id.tvCutidiambil);
                cutiSisa = (TextView) itemView.findViewById(R.id.tvSisacuti);
                cutiApprove = (TextView) itemView.findViewById(R.id.tvApprove);
            }
        }

        @Override
        public int getItemCount() {
            return cutiList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
        }
    }
