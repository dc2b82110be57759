/*
 * Shows each attendance record as a list row with its date, check-in and check-out times, approval
 * state, an editable remark and two type spinners, and sends edits to a server. onBindViewHolder
 * fills a row from its TimeKeeping model, colours a late check-in or early check-out red, and
 * wires the listeners. The Edit, OK and Cancel buttons move the row between display and edit mode.
 * A spinner pick is stored as the model's temp type; OK copies the temp types into the committed
 * types, and saveTimeKeeping posts them with the session's user name, token and status code before
 * every row is rebound. The session values and spinner flags are adapter fields shared by all
 * rows, and each bind reloads them.
 */
package id.co.selvetro.absensi.Models;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.jaredrummler.materialspinner.MaterialSpinner;

import id.co.selvetro.absensi.Driver.TimeKeepingDetail;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeKeepingAdapter extends RecyclerView.Adapter<TimeKeepingAdapter.ViewHolder> {
    /**
     * The caller's list, kept by reference without a copy. getItemCount reads its size, and the
     * row listeners write checked state, remark and types back into its elements, so the caller
     * sees those changes.
     */
    public ArrayList<TimeKeeping> listTimeKeeping;

    /**
     * Scratch value for the approval label. Each bind sets it before writing it to the row.
     */
    private String approve_time_keeping;
    private Context context;
    private String timeIn,timeOut;
    boolean isEdtRemarkVisible = false;

    /**
     * Option labels shared by both spinners. A stored type is located in this list with indexOf,
     * so it must match a label exactly to be preselected.
     */
    public ArrayList<String> opsiTimeKeeping;
    private String selecetedTkIN,selecetedTkOUT;
    /**
     * One pair of flags for the whole adapter, not one per row. Whichever bind or Edit click ran
     * last sets them, and the OK listener reads them.
     */
    boolean isActiveSpinnerIn = false,isActiveSpinnerOut=false;

    /**
     * Intermediate values of the late and early checks. They are fields, so after a bind they
     * still hold the last row's numbers.
     */
    long difference_jam_masuk, difference_jam_pulang;
    Date jam_msk, jam_plg;
    long diffHour_jam_masuk,diffMinutes_jam_masuk,diffSeconds_jam_masuk;
    long diffHour_jam_pulang,diffMinutes_jam_pulang,diffSeconds_jam_pulang;

    /**
     * Session data is reloaded on every bind. get_nama and get_token are the copies that
     * saveTimeKeeping posts.
     */
    UserSessionManager session;
    String _name,_fullname,_appid,_ccode,_token,_level,_status_absen;
    String get_nama,get_token;

    String _type_send_time_keeping;

    /**
     * Stores the references it is given. opSi supplies the spinner labels, and listTimeKeeping
     * supplies the rows.
     */
    public TimeKeepingAdapter(Context context, ArrayList<TimeKeeping> listTimeKeeping, ArrayList<String> opSi) {
        this.context = context;
        this.listTimeKeeping = listTimeKeeping;
        this.opsiTimeKeeping = opSi;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_time_keeping,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Rebuilding the session here means a post always uses the user name and token that were
        // current at the row's latest bind.
        session = new UserSessionManager(context);

        getSession();

        get_nama = _name;
        get_token = _token;

        holder.tvIdTimeKeeping.setText(listTimeKeeping.get(position).getId_time_keeping());
        holder.cbSelectTimeKeeping.setChecked(listTimeKeeping.get(position).getIsChecked());
        holder.tvTanggalTimeKeeping.setText(listTimeKeeping.get(position).getAbsen_date());

        // Spinners begin disabled in display mode. Only the Edit listener can enable them.
        holder.spTkIn.setEnabled(false);

        Log.d("opsiTimeKeeping", ""+opsiTimeKeeping);
        try{
            // The temp type starts equal to the committed type. Pressing OK without a new pick
            // then resends the stored type unchanged.
            listTimeKeeping.get(position).setType_time_keeping_in_temp(listTimeKeeping.get(position).getType_time_keeping_in());

            // indexOf gives -1 when the stored type is not one of the options. The catch below
            // handles the IllegalArgumentException that the spinner then raises.
            int posTkIn = opsiTimeKeeping.indexOf(listTimeKeeping.get(position).getType_time_keeping_in());
            holder.spTkIn.setItems(opsiTimeKeeping);
            holder.spTkIn.setSelectedIndex(posTkIn);
            Log.d("Tk_adapter","posTkIn: " + posTkIn);

            setItemClickSpTkIn(holder,position);
        }catch(IllegalArgumentException e) {
            e.printStackTrace();
            holder.spTkIn.setItems(opsiTimeKeeping);
            listTimeKeeping.get(position).setType_time_keeping_in(holder.spTkIn.getItems().get(0).toString());
            listTimeKeeping.get(position).setType_time_keeping_in_temp(holder.spTkIn.getItems().get(0).toString());
            setItemClickSpTkIn(holder,position);
        }

        holder.spTkOut.setEnabled(false);
        try{
            // This uses the same lookup and first-option fallback as the check-in spinner above.
            int posTkOut = opsiTimeKeeping.indexOf(listTimeKeeping.get(position).getType_time_keeping_out());
            listTimeKeeping.get(position).setType_time_keeping_out_temp(listTimeKeeping.get(position).getType_time_keeping_out());
            Log.d("Tk_adapter","posTkOut: " + posTkOut);
            holder.spTkOut.setItems(opsiTimeKeeping);
            holder.spTkOut.setSelectedIndex(posTkOut);

            setItemClickSpTkOut(holder,position);
        }catch(IllegalArgumentException e) {
            e.printStackTrace();
            holder.spTkOut.setItems(opsiTimeKeeping);
            listTimeKeeping.get(position).setType_time_keeping_out(holder.spTkOut.getItems().get(0).toString());
            listTimeKeeping.get(position).setType_time_keeping_out_temp(holder.spTkOut.getItems().get(0).toString());
            setItemClickSpTkOut(holder,position);
        }
        // Only "HH:mm:ss" strings parse. Anything else throws ParseException, and the flags keep
        // their earlier state. Both parsed times fall on the same base day, so their difference is
        // a time-of-day difference in milliseconds. Each time starts in the row's plain colour,
        // since a recycled view keeps the red of the row it showed before.
        DateFormat format = new SimpleDateFormat("HH:mm:ss");

        holder.tvTimeInTimeKeeping.setTextColor(holder.tvTanggalTimeKeeping.getTextColors());
        try {
            Date tk_in = format.parse(listTimeKeeping.get(position).getTime_keeping_in());
            jam_msk = format.parse(listTimeKeeping.get(position).getJam_kerja_pagi());
            // A negative difference means the check-in came after the scheduled start. Example:
            // start 08:00:00, check-in 08:15:00 gives -900000 ms, so hours = 0, minutes = -15 and
            // -900000/40 = -22500. All three pass the test below, so the time turns red.
            difference_jam_masuk = jam_msk.getTime() - tk_in.getTime();
            // Java integer division and % truncate toward zero, so a negative difference never
            // yields a positive hour or minute. The red test therefore comes down to the
            // difference being negative.
            diffHour_jam_masuk = (difference_jam_masuk/ (60 * 60 * 1000) % 24);
            diffMinutes_jam_masuk = (difference_jam_masuk / (60 * 1000) % 60);
            diffSeconds_jam_masuk = difference_jam_masuk / (40);

            Log.d("TimeKeepingAdapter","timeKeeping_in: " + listTimeKeeping.get(position).getTime_keeping_in() + " difference_jam_masuk: " + difference_jam_masuk);
            Log.d("TimeKeepingAdapter","timeKeeping_in: " + listTimeKeeping.get(position).getTime_keeping_in() + " difference_jam_masuk: " + diffHour_jam_masuk);
            Log.d("TimeKeepingAdapter","timeKeeping_in: " + listTimeKeeping.get(position).getTime_keeping_in() + " difference_jam_masuk diffMinutes: " + diffMinutes_jam_masuk);
            Log.d("TimeKeepingAdapter","timeKeeping_in: " + listTimeKeeping.get(position).getTime_keeping_in() + " difference_jam_masuk diffSeconds: " + diffSeconds_jam_masuk);

            // check-in after the scheduled start: mark the time red
            if(diffHour_jam_masuk <= 0 && diffMinutes_jam_masuk <= 0){
                if(diffSeconds_jam_masuk<0){
                    holder.tvTimeInTimeKeeping.setTextColor(context.getResources().getColor(R.color.btColorRed));
                    // This flag can still change further down. The status block resets it whenever
                    // status_time_keeping_in is "1", "0" or null.
                    isActiveSpinnerIn = true;
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.tvTimeOutTimeKeeping.setTextColor(holder.tvTanggalTimeKeeping.getTextColors());
        try {
            Date tk_out = format.parse(listTimeKeeping.get(position).getTime_keeping_out());
            jam_plg = format.parse(listTimeKeeping.get(position).getJam_kerja_malam());
            // The operands are reversed from the check-in case, so a negative value means leaving
            // early. Example: scheduled 17:00:00, check-out 16:30:00 gives -1800000 ms, minutes
            // -30 and -45000, so the time turns red. Leaving at 17:10:00 gives a positive value
            // and keeps the plain colour.
            difference_jam_pulang = tk_out.getTime() - jam_plg.getTime();
            diffHour_jam_pulang = (difference_jam_pulang/ (60 * 60 * 1000) % 24);
            diffMinutes_jam_pulang = (difference_jam_pulang / (60 * 1000) % 60);
            diffSeconds_jam_pulang = difference_jam_pulang / (40);

            // check-out before the scheduled end: mark the time red
            if(diffHour_jam_pulang <= 0 && diffMinutes_jam_pulang <= 0){
                if(diffSeconds_jam_pulang<0){
                    holder.tvTimeOutTimeKeeping.setTextColor(context.getResources().getColor(R.color.btColorRed));
                    isActiveSpinnerOut = true;
                }
            }
            Log.d("TimeKeepingAdapter", "timeKeeping_out: "+ listTimeKeeping.get(position).getTime_keeping_out() + "| difference_jam_pulang: "+ difference_jam_pulang);
            Log.d("TimeKeepingAdapter", "timeKeeping_out: "+ listTimeKeeping.get(position).getTime_keeping_out() + "| difference_jam_pulang diffHour: "+ diffHour_jam_pulang);
            Log.d("TimeKeepingAdapter", "timeKeeping_out: "+ listTimeKeeping.get(position).getTime_keeping_out() + "| difference_jam_pulang diffMinutes: "+ diffMinutes_jam_pulang);
            Log.d("TimeKeepingAdapter", "timeKeeping_out: "+ listTimeKeeping.get(position).getTime_keeping_out() + "| difference_jam_pulang diffSeconds: "+ diffSeconds_jam_pulang);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Stored times are cut to "HH:mm". A check-in or check-out of 5 characters or fewer shows
        // "-".
        if(listTimeKeeping.get(position).getTime_keeping_in().length() > 5){
            timeIn = listTimeKeeping.get(position).getTime_keeping_in().substring(0,5);
        }else{
            timeIn = "-";
        }
        if(listTimeKeeping.get(position).getTime_keeping_out().length() > 5){
            timeOut = listTimeKeeping.get(position).getTime_keeping_out().substring(0,5);
        }else{
            timeOut = "-";
        }

        holder.tvTimeInTimeKeeping.setText(timeIn);
        holder.tvTimeOutTimeKeeping.setText(timeOut);
        // The approval value is matched as either an Integer or a String. Codes 1, 2 and 3 hide
        // the select box and the Edit button, so pending, approved and rejected rows cannot be
        // selected or edited. Any other value shows both controls with an empty label.
        if(listTimeKeeping.get(position).getApprove_time_keeping().equals(1) || listTimeKeeping.get(position).getApprove_time_keeping().equals("1")){
            approve_time_keeping = "Need Approval";
            holder.cbSelectTimeKeeping.setVisibility(View.GONE);
            holder.btnEditRemarkTimeKeeping.setVisibility(View.GONE);
            holder.tvApproveTimeKeeping.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }else if(listTimeKeeping.get(position).getApprove_time_keeping().equals(2) || listTimeKeeping.get(position).getApprove_time_keeping().equals("2")){
            approve_time_keeping = "Approved";
            holder.cbSelectTimeKeeping.setVisibility(View.GONE);
            holder.btnEditRemarkTimeKeeping.setVisibility(View.GONE);
            holder.tvApproveTimeKeeping.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }else if(listTimeKeeping.get(position).getApprove_time_keeping().equals(3) || listTimeKeeping.get(position).getApprove_time_keeping().equals("3")){
            approve_time_keeping = "Rejected";
            holder.cbSelectTimeKeeping.setVisibility(View.GONE);
            holder.btnEditRemarkTimeKeeping.setVisibility(View.GONE);
            holder.tvApproveTimeKeeping.setTextColor(context.getResources().getColor(R.color.swipe_3));
        }else{
            approve_time_keeping = "";
            holder.cbSelectTimeKeeping.setVisibility(View.VISIBLE);
            holder.btnEditRemarkTimeKeeping.setVisibility(View.VISIBLE);

        }

        holder.tvApproveTimeKeeping.setText(approve_time_keeping);
        // The tag carries the model object, so a click updates the same element it reads.
        holder.cbSelectTimeKeeping.setTag(listTimeKeeping.get(position));
        holder.cbSelectTimeKeeping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox)v;
                TimeKeeping contact = (TimeKeeping) cb.getTag();

                contact.setIsChecked(cb.isChecked());
                listTimeKeeping.get(position).setIsChecked(cb.isChecked());

                Log.d("cek",cb.getTag().toString());
            }
        });

        holder.btnViewTimeKeeping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TimeKeepingAdapter", "id_time_keeping:"+ listTimeKeeping.get(position).getId_time_keeping());
                Log.d("TimeKeepingAdapter", "username:"+ listTimeKeeping.get(position).getUsername());
                Intent intent = new Intent(context, TimeKeepingDetail.class);
                intent.putExtra("id_time_keeping",listTimeKeeping.get(position).getId_time_keeping());
                intent.putExtra("username",listTimeKeeping.get(position).getUsername());
                intent.putExtra("time_keeping_in",listTimeKeeping.get(position).getTime_keeping_in());
                intent.putExtra("time_keeping_out",listTimeKeeping.get(position).getTime_keeping_out());
                context.startActivity(intent);
            }
        });
        // This repeats the setup above. setOnClickListener replaces the earlier listener, so this
        // one is the one that runs.
        holder.cbSelectTimeKeeping.setChecked(listTimeKeeping.get(position).getIsChecked());
        holder.cbSelectTimeKeeping.setTag(listTimeKeeping.get(position));
        holder.cbSelectTimeKeeping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox)v;
                TimeKeeping contact = (TimeKeeping) cb.getTag();

                contact.setIsChecked(cb.isChecked());
                listTimeKeeping.get(position).setIsChecked(cb.isChecked());

                Log.d("cek cbSelectTimeKeeping",cb.getTag().toString());
            }
        });

        // Each bind returns the row to display mode: the remark can't be focused and OK and Cancel
        // are hidden. That is how the rebind after a save leaves edit mode.
        holder.edtRemarkTimeKeeping.setFocusable(false);
        holder.edtRemarkTimeKeeping.setLongClickable(false);
        holder.edtRemarkTimeKeeping.clearFocus();

        holder.btnCancelRemarkTimeKeeping.setVisibility(View.GONE);
        holder.btnOkRemarkTimeKeeping.setVisibility(View.GONE);
        // Status "1" sets the flag, "0" clears it, and a null status lands in the
        // NullPointerException catch and clears it. Any other value leaves the flag as the late
        // check or an earlier row set it.
        try{
            if(listTimeKeeping.get(position).getStatus_time_keeping_in().equals("1")){
                isActiveSpinnerIn = true;
            }else if(listTimeKeeping.get(position).getStatus_time_keeping_in().equals("0")){
                isActiveSpinnerIn = false;
            }
        }catch(NullPointerException e){
            isActiveSpinnerIn = false;
        }

        try{
            if(listTimeKeeping.get(position).getStatus_time_keeping_out().equals("1")){
                isActiveSpinnerOut = true;
            }else if(listTimeKeeping.get(position).getStatus_time_keeping_out().equals("0")){
                isActiveSpinnerOut = false;
            }
        }catch(NullPointerException e){
            isActiveSpinnerOut = false;
        }



        Log.d("getStatus_time_keeping_in", "" + listTimeKeeping.get(position).getStatus_time_keeping_in());
        Log.d("getStatus_time_keeping_out",""+listTimeKeeping.get(position).getStatus_time_keeping_out());

        // Entering edit mode enables each spinner only when its status is "1". A status other than
        // "1", "0" or null leaves the spinner as bind set it, which is disabled.
        holder.btnEditRemarkTimeKeeping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    if(listTimeKeeping.get(position).getStatus_time_keeping_in().equals("1")){
                        isActiveSpinnerIn = true;
                        holder.spTkIn.setEnabled(true);
                    }else if(listTimeKeeping.get(position).getStatus_time_keeping_in().equals("0")){
                        isActiveSpinnerIn = false;
                        holder.spTkIn.setEnabled(false);
                    }
                }catch(NullPointerException e){
                    isActiveSpinnerIn = false;
                    holder.spTkIn.setEnabled(false);
                }

                try{
                    if(listTimeKeeping.get(position).getStatus_time_keeping_out().equals("1")){
                        isActiveSpinnerOut = true;
                        holder.spTkOut.setEnabled(true);
                    }else if(listTimeKeeping.get(position).getStatus_time_keeping_out().equals("0")){
                        isActiveSpinnerOut = false;
                        holder.spTkOut.setEnabled(false);
                    }
                }catch(NullPointerException e){
                    isActiveSpinnerOut = false;
                    holder.spTkOut.setEnabled(false);
                }


                holder.edtRemarkTimeKeeping.setFocusable(true);
                holder.edtRemarkTimeKeeping.setFocusableInTouchMode(true);
                holder.edtRemarkTimeKeeping.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard open for the remark field that has just received focus.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                holder.btnCancelRemarkTimeKeeping.setVisibility(View.VISIBLE);
                holder.btnOkRemarkTimeKeeping.setVisibility(View.VISIBLE);

                holder.btnEditRemarkTimeKeeping.setVisibility(View.GONE);
            }
        });

        holder.btnOkRemarkTimeKeeping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remarknya = holder.edtRemarkTimeKeeping.getText().toString().trim();
                // The text is trimmed first, so a remark of only whitespace counts as empty and
                // blocks the save.
                if(remarknya.equals("") || remarknya.equals(null) || remarknya.isEmpty()){
                    Toast.makeText(context, "Remark masih kosong. Silakan isi terlebih dahulu!",Toast.LENGTH_SHORT).show();
                }else{
                    //set remarknya ke listTimeKeeping
                    listTimeKeeping.get(position).setRemark_time_keeping(remarknya);

                    holder.btnEditRemarkTimeKeeping.setVisibility(View.VISIBLE);
                    holder.btnCancelRemarkTimeKeeping.setVisibility(View.GONE);
                    holder.btnOkRemarkTimeKeeping.setVisibility(View.GONE);
                    holder.edtRemarkTimeKeeping.setFocusable(false);
                    holder.edtRemarkTimeKeeping.setFocusableInTouchMode(false);
                    holder.edtRemarkTimeKeeping.clearFocus();


                    holder.spTkIn.setEnabled(false);
                    holder.spTkOut.setEnabled(false);

                    // Both branches copy the temp type into the committed type. The spinner pick
                    // is committed whatever the flag holds, and the in and out sides behave the
                    // same way.
                    if(!isActiveSpinnerIn){
                        listTimeKeeping.get(position).setType_time_keeping_in(listTimeKeeping.get(position).getType_time_keeping_in_temp());
                    }else{
                        listTimeKeeping.get(position).setType_time_keeping_in(listTimeKeeping.get(position).getType_time_keeping_in_temp());
                    }

                    if(!isActiveSpinnerOut){
                        listTimeKeeping.get(position).setType_time_keeping_out(listTimeKeeping.get(position).getType_time_keeping_out_temp());
                    }else{
                        listTimeKeeping.get(position).setType_time_keeping_out(listTimeKeeping.get(position).getType_time_keeping_out_temp());
                    }
                    // Posts the values just committed. The request runs off the UI thread, and
                    // this listener returns at once.
                    saveTimeKeeping(listTimeKeeping.get(position).getId_time_keeping(),remarknya,listTimeKeeping.get(position).getType_time_keeping_in(),listTimeKeeping.get(position).getType_time_keeping_out());
                }
            }
        });
        try{
            // A null remark throws here and is caught below, so the field shows empty. Only a
            // non-empty remark is written into the field.
            if(!listTimeKeeping.get(position).getRemark_time_keeping().equals("") && !listTimeKeeping.get(position).getRemark_time_keeping().equals(null) && !listTimeKeeping.get(position).getRemark_time_keeping().isEmpty()){
                if(listTimeKeeping.get(position).getRemark_time_keeping() != null && listTimeKeeping.get(position).getRemark_time_keeping() != ""){
                    holder.edtRemarkTimeKeeping.setText(listTimeKeeping.get(position).getRemark_time_keeping());
                }
            }else{
                holder.edtRemarkTimeKeeping.setText("");
            }
        }catch(NullPointerException e){
            e.printStackTrace();
            holder.edtRemarkTimeKeeping.setText("");
        }

        // Cancel leaves edit mode without posting. It restores the remark text from the model, and
        // the spinner positions and temp types from the committed types.
        holder.btnCancelRemarkTimeKeeping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared flags. The next Edit click sets them again from the row's
                // status.
                isActiveSpinnerIn = false;
                isActiveSpinnerOut = false;

                holder.btnEditRemarkTimeKeeping.setVisibility(View.VISIBLE);
                holder.btnCancelRemarkTimeKeeping.setVisibility(View.GONE);
                holder.btnOkRemarkTimeKeeping.setVisibility(View.GONE);
                holder.edtRemarkTimeKeeping.setFocusable(false);
                holder.edtRemarkTimeKeeping.setFocusableInTouchMode(false);
                holder.edtRemarkTimeKeeping.clearFocus();

                try{
                    if(listTimeKeeping.get(position).getRemark_time_keeping().equals("") ){
                        holder.edtRemarkTimeKeeping.setText("");
                    }else{
                        holder.edtRemarkTimeKeeping.setText(listTimeKeeping.get(position).getRemark_time_keeping());
                    }
                }catch(NullPointerException e){
                    e.printStackTrace();
                    holder.edtRemarkTimeKeeping.setText("");
                }

                try{
                    // The same -1 and fallback rule as in bind applies here. The items go in first:
                    // new items start the drop-down at the first option, and the index set after
                    // them moves the drop-down and the spinner to the saved type together.
                    int posTkIn = opsiTimeKeeping.indexOf(listTimeKeeping.get(position).getType_time_keeping_in());
                    holder.spTkIn.setItems(opsiTimeKeeping);
                    holder.spTkIn.setSelectedIndex(posTkIn);
                    Log.d("Tk_adapter","posTkIn: " + posTkIn);
                }catch(IllegalArgumentException e) {
                    e.printStackTrace();
                    listTimeKeeping.get(position).setType_time_keeping_in(holder.spTkIn.getItems().get(0).toString());
                }
                // The temp type is realigned with the committed one, so a discarded pick is not
                // sent by a later OK.
                listTimeKeeping.get(position).setType_time_keeping_in_temp(listTimeKeeping.get(position).getType_time_keeping_in());
                try{
                    // The check-out spinner keeps the items it received at bind time. Only its
                    // index is reset here.
                    int posTkOut = opsiTimeKeeping.indexOf(listTimeKeeping.get(position).getType_time_keeping_out());
                    Log.d("Tk_adapter","posTkOut: " + posTkOut);
                    holder.spTkOut.setSelectedIndex(posTkOut);
                }catch(IllegalArgumentException e) {
                    e.printStackTrace();
                    listTimeKeeping.get(position).setType_time_keeping_out(holder.spTkOut.getItems().get(0).toString());
                }
                listTimeKeeping.get(position).setType_time_keeping_out_temp(listTimeKeeping.get(position).getType_time_keeping_out());

            }
        });
    }

    //TKin
    void setItemClickSpTkIn(final ViewHolder holder, final int pos){
        // A pick only updates the temp type of the row at the bind position pos. The committed
        // type changes only when OK is pressed.
        holder.spTkIn.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<Object>() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                Snackbar.make(view, "Opsi Timekeeping IN: " + item, Snackbar.LENGTH_LONG).show();
                selecetedTkIN = ""+item;
                listTimeKeeping.get(pos).setType_time_keeping_in_temp(""+item);
            }
        });

        //cek item clik listener sp TKIN
        holder.spTkIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!v.isEnabled()){
                    Toast.makeText(context,"Klik edit terlebih dahulu!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //TKout
    void setItemClickSpTkOut(final ViewHolder holder,final int pos){
        holder.spTkOut.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<Object>() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                Snackbar.make(view, "Opsi Timekeeping OUT: " + item, Snackbar.LENGTH_LONG).show();
                selecetedTkOUT = ""+item;
                listTimeKeeping.get(pos).setType_time_keeping_out_temp(""+item);
            }
        });
        //cek item clik listener sp TKout
        holder.spTkOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!v.isEnabled()){
                    Toast.makeText(context,"Klik edit terlebih dahulu!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs a single AsyncTask. onPreExecute shows a dialog on the UI thread, doInBackground sends
     * the POST, and onPostExecute dismisses the dialog, reports the result and rebinds the list.
     * The parameters are final so the local class can capture them.
     */
    void saveTimeKeeping(final String idTk, final String remark, final String typeTkIn, final String typeTkOut){
        class SaveTimeKeeping extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;

            String apv;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is modal and can't be cancelled. It stays up until onPostExecute
                // dismisses it.
                loading = ProgressDialog.show(context,"","Checking data, please wait...",false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // Every row is rebound after the request, whatever the server returned. A reply
                // other than code "200" shows "Update Failed", and the row keeps what was typed.
                try {
                    if (!new JSONObject(s).getString("code").equals("200")) {
                        Toast.makeText(context, "Update Failed", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "Update Failed", Toast.LENGTH_SHORT).show();
                }
                notifyDataSetChanged();
            }

            @Override
            protected String doInBackground(Void... params) {

                // Form fields for the POST. username and token come from the most recent bind.
                // status_absen comes from getSession and is still null if no level has yet mapped
                // to a code.
                HashMap<String,String> field = new HashMap<>();
                field.put("appid","YOUR_APP_ID");
                field.put("ccode","MAP");
                field.put("username", get_nama);
                field.put("token", get_token);
                field.put("id",idTk);
                field.put("remark_time_keeping",remark);
                field.put("status_absen", _status_absen);
                field.put("type_time_keeping_in", typeTkIn);
                field.put("type_time_keeping_out", typeTkOut);

                RequestHandler rh = new RequestHandler();
                Log.d("hashmap",""+field.keySet());
                // The response body string returned here becomes the argument of onPostExecute.
                apv = rh.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/trans/saveTimeKeeping",field);
                return apv;

            }
        }
        new SaveTimeKeeping().execute();

    }


    /**
     * Copies the stored user details into the underscore fields. The "opsi" entry must be
     * non-null, or the level comparison below throws.
     */
    void getSession(){
        HashMap<String, String> user = session.getUserDetails();

        // name
        _name = user.get("username");
        // full name
        _fullname = user.get("fullname");
        // appid
        _appid = user.get("appid");
        // ccode
        _ccode = user.get("ccode");
        // token
        _token = user.get("token");
        // level
        _level = user.get("opsi");

        // Maps level to status code: "driver" gives "1" and "housekeeping" gives "2". Any other
        // level keeps the previous value.
        if(_level.equals("driver")){
            _status_absen = "1";
        }else if(_level.equals("housekeeping")){
            _status_absen = "2";
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list. After changing that list, the caller must notify
        // the adapter before the next layout.
        return listTimeKeeping.size();
    }

    /**
     * Caches every view of a row at inflation, so bind calls findViewById only once per row view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvIdTimeKeeping,tvTanggalTimeKeeping,tvTimeInTimeKeeping,tvTimeOutTimeKeeping,tvApproveTimeKeeping;
        private CheckBox cbSelectTimeKeeping;
        private ImageView btnViewTimeKeeping;
        private EditText edtRemarkTimeKeeping;
        private ImageView btnOkRemarkTimeKeeping,btnCancelRemarkTimeKeeping;
        private Button btnEditRemarkTimeKeeping;
        private MaterialSpinner spTkIn,spTkOut;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvIdTimeKeeping = itemView.findViewById(R.id.tvID_time_keeping);
            cbSelectTimeKeeping = itemView.findViewById(R.id.cbSelect_time_keeping);
            tvTanggalTimeKeeping = itemView.findViewById(R.id.tvTanggal_time_keeping);
            tvTimeInTimeKeeping = itemView.findViewById(R.id.tv_Timein_time_keeping);
            tvTimeOutTimeKeeping = itemView.findViewById(R.id.tv_TimeOut_time_keeping);
            btnViewTimeKeeping = itemView.findViewById(R.id.btn_view_time_keeping);
            tvApproveTimeKeeping = itemView.findViewById(R.id.tv_approve_time_keeping);
            edtRemarkTimeKeeping = itemView.findViewById(R.id.edt_remark_time_keeping);
            btnCancelRemarkTimeKeeping= itemView.findViewById(R.id.btn_cancel_edit_remark_time_keeping);
            btnOkRemarkTimeKeeping = itemView.findViewById(R.id.btn_ok_edit_remark_time_keeping);
            btnEditRemarkTimeKeeping = itemView.findViewById(R.id.btn_edit_remark_time_keeping);
            spTkIn = itemView.findViewById(R.id.sp_tk_in);
            spTkOut = itemView.findViewById(R.id.sp_tk_out);
        }
    }
}
