/*
 * Shows time-keeping records in a RecyclerView, one row per record, and lets the user edit a row's
 * remark and its in and out types, then post them to a server. Each bind fills the row from its
 * TimeKeeping item and colours a late arrival or early departure red. It also works out from
 * lateness and status whether each type spinner may be unlocked. Edit unlocks the row, spinner
 * picks go into the item's temp types, OK copies them to the saved types and calls
 * saveTimeKeeping, and Cancel restores the saved values. Session details are read on every bind
 * into fields that the upload later uses, and a finished upload redraws all rows.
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

public class TimeKeepingCustomerAdapter extends RecyclerView.Adapter<TimeKeepingCustomerAdapter.ViewHolder> {
    private Context context;
    /**
     * The records shown, one per row. The constructor keeps this reference, and the adapter writes
     * the checkbox state, temp types, saved types and remark back into these items.
     */
    public ArrayList<TimeKeeping> listTimeKeeping;
    /**
     * Option texts for both spinners. A row's saved type is found here with indexOf, so it has to
     * match an entry exactly to be preselected.
     */
    public ArrayList<String> opsiTimeKeeping;

    UserSessionManager session;

    /**
     * Filled by getSession on every bind. get_nama and get_token copy the username and token for
     * the upload, and _status_absen is derived from the level.
     */
    String _name, _fullname, _appid, _ccode, _token, get_nama, get_token, _level, _status_absen, _type_send_time_keeping;

    /**
     * Last option picked in any row's in or out spinner; all rows share these fields.
     */
    private String selecetedTkIN,selecetedTkOUT;

    private String approve_time_keeping;

    /**
     * The spinner flags are scratch values for the row being bound. Each bind copies them into
     * that row's spinner tags, and the edit button reads the tags later.
     */
    boolean isEdtRemarkVisible = false, isActiveSpinnerIn = false, isActiveSpinnerOut = false;

    private String timeIn, timeOut;

    /**
     * Parse results and millisecond differences for the row bound last; they are only meaningful
     * during that bind.
     */
    Date jam_msk, jam_plg;
    long difference_jam_masuk,difference_jam_pulang,diffHour_jam_masuk,diffMinutes_jam_masuk,diffSeconds_jam_masuk,diffHour_jam_pulang,diffMinutes_jam_pulang,diffSeconds_jam_pulang;

    public TimeKeepingCustomerAdapter(Context context, ArrayList<TimeKeeping> listTimeKeeping, ArrayList<String> opsiTimeKeeping){
        this.context = context;
        this.listTimeKeeping = listTimeKeeping;
        this.opsiTimeKeeping = opsiTimeKeeping;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_time_keeping, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // A new session manager is built and read on every bind, so a later save uses whatever
        // username and token the session held when a row was last bound.
        session = new UserSessionManager(context);
        getSession();
        get_nama = _name;
        get_token = _token;

        holder.tvUsernameTimeKeeping.setText(listTimeKeeping.get(position).getUsername());
        holder.tvIdTimeKeeping.setText(listTimeKeeping.get(position).getId_time_keeping());

        // A recycled view keeps its old check state, so the state is restored from the item here.
        holder.cbSelectTimeKeeping.setChecked(listTimeKeeping.get(position).getIsChecked());

        holder.tvTanggalTimeKeeping.setText(listTimeKeeping.get(position).getAbsen_date());

        // The in spinner starts locked; only the edit button can enable it.
        holder.spTkIn.setEnabled(false);

        Log.d("opsiTimeKeeping",opsiTimeKeeping+"");
        Log.d("selecetedTkIN",listTimeKeeping.get(position).getType_time_keeping_in()+"");
        Log.d("selecetedTkOut",listTimeKeeping.get(position).getType_time_keeping_out()+"");

        try{
            // The temp type starts equal to the saved type, so pressing OK without a new pick
            // sends the type unchanged.
            listTimeKeeping.get(position).setType_time_keeping_in_temp(listTimeKeeping.get(position).getType_time_keeping_in());
            // indexOf gives -1 when the saved type is not among the options. If setSelectedIndex
            // throws IllegalArgumentException, the catch sets both the saved and the temp type to
            // the first option.
            int posTkIn = opsiTimeKeeping.indexOf(listTimeKeeping.get(position).getType_time_keeping_in());
            holder.spTkIn.setItems(opsiTimeKeeping);
            holder.spTkIn.setSelectedIndex(posTkIn);
            Log.d("Tk_adapter", "posTkIn: " +posTkIn);
            // Listeners are attached again on each bind and tied to this position, so a recycled
            // view acts on its new record.
            setItemClickSpTkIn(holder, position);
        }catch (IllegalArgumentException e){
            Log.d("Tk_adapter", "posTkIn:error");
            Log.d("Tk_adapter", "posTkIn: " +e);
            e.printStackTrace();
            holder.spTkIn.setItems(opsiTimeKeeping);
            listTimeKeeping.get(position).setType_time_keeping_in_temp(holder.spTkIn.getItems().get(0).toString());
            listTimeKeeping.get(position).setType_time_keeping_in(holder.spTkIn.getItems().get(0).toString());
            setItemClickSpTkIn(holder, position);
        }
        holder.spTkOut.setEnabled(false);

        // Same steps as for the in spinner, using the out type and its temp copy.
        try{
            listTimeKeeping.get(position).setType_time_keeping_out_temp(listTimeKeeping.get(position).getType_time_keeping_out());
            int posTkOut = opsiTimeKeeping.indexOf(listTimeKeeping.get(position).getType_time_keeping_out());
            Log.d("Tk_adapter", "posTkOut: " +posTkOut);
            holder.spTkOut.setItems(opsiTimeKeeping);
            holder.spTkOut.setSelectedIndex(posTkOut);
            setItemClickSpTkOut(holder, position);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            holder.spTkOut.setItems(opsiTimeKeeping);
            listTimeKeeping.get(position).setType_time_keeping_out_temp(holder.spTkOut.getItems().get(0).toString());
            listTimeKeeping.get(position).setType_time_keeping_out(holder.spTkOut.getItems().get(0).toString());
            setItemClickSpTkOut(holder, position);
        }

        //SETTING WARNA JAM MASUK PULANG
        // Each row starts with both spinners locked and both times in the row's plain colour; a
        // recycled view and the shared flags still hold the previous row's state.
        isActiveSpinnerIn = false;
        isActiveSpinnerOut = false;
        // Only HH:mm:ss is parsed, so both values fall on the same day and their difference is
        // plain milliseconds.
        DateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        holder.tvTimeInTimeKeeping.setTextColor(holder.tvTanggalTimeKeeping.getTextColors());
        try {
            Date jam_masuk = simpleDateFormat.parse(listTimeKeeping.get(position).getTime_keeping_in());
            jam_msk = simpleDateFormat.parse(listTimeKeeping.get(position).getJam_kerja_pagi());

            // Scheduled start minus actual start, so a late arrival is negative. Example: in at
            // 08:05:00 against 08:00:00 gives -300000 ms, hours 0, minutes -5, and -300000 / 40 =
            // -7500.
            difference_jam_masuk = jam_msk.getTime() - jam_masuk.getTime();
            diffHour_jam_masuk = difference_jam_masuk / (60 * 60 * 1000) % 24;
            diffMinutes_jam_masuk = difference_jam_masuk / (60 * 1000) % 60;
            diffSeconds_jam_masuk = difference_jam_masuk / 40;

            Log.d("TimeKeepingCustomerAdapter", "timeKeeping_in: " + listTimeKeeping.get(position).getTime_keeping_in() + " difference_jam_masuk: " + difference_jam_masuk);
            Log.d("TimeKeepingCustomerAdapter", "timeKeeping_in: " + listTimeKeeping.get(position).getTime_keeping_in() + " difference_jam_masuk: " + diffHour_jam_masuk);
            Log.d("TimeKeepingCustomerAdapter", "timeKeeping_in: " + listTimeKeeping.get(position).getTime_keeping_in() + " difference_jam_masuk diffMinutes: " + diffMinutes_jam_masuk);
            Log.d("TimeKeepingCustomerAdapter", "timeKeeping_in: " + listTimeKeeping.get(position).getTime_keeping_in() + " difference_jam_masuk diffSeconds: " + diffSeconds_jam_masuk);

            // Java keeps the sign in integer division and remainder, so a late arrival gives hours
            // and minutes of at most zero and a last value below zero, and the time turns red. For
            // an early or on-time arrival, such as +30000 ms, every part is zero or more, so the
            // plain colour stays.
            if(diffHour_jam_masuk <= 0 && diffMinutes_jam_masuk <= 0){
                if(diffSeconds_jam_masuk < 0){
                    holder.tvTimeInTimeKeeping.setTextColor(context.getResources().getColor(R.color.btColorRed));
                    // Lateness alone marks the in type as editable.
                    isActiveSpinnerIn = true;
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.tvTimeOutTimeKeeping.setTextColor(holder.tvTanggalTimeKeeping.getTextColors());
        try {
            Date jam_pulang = simpleDateFormat.parse(listTimeKeeping.get(position).getTime_keeping_out());
            jam_plg = simpleDateFormat.parse(listTimeKeeping.get(position).getJam_kerja_malam());

            // Actual end minus scheduled end, the reverse of the in check, so leaving early is
            // negative. Example: out at 16:30:00 against 17:00:00 gives -1800000 ms and minutes
            // -30, so the out time turns red and the out type becomes editable.
            difference_jam_pulang = jam_pulang.getTime() - jam_plg.getTime();
            diffHour_jam_pulang = difference_jam_pulang / (60 * 60 * 1000) % 24;
            diffMinutes_jam_pulang = difference_jam_pulang / (60 * 1000) % 60;
            diffSeconds_jam_pulang = difference_jam_pulang / 40;

            if(diffHour_jam_pulang <= 0 && diffMinutes_jam_pulang <= 0){
                if(diffSeconds_jam_pulang < 0){
                    holder.tvTimeOutTimeKeeping.setTextColor(context.getResources().getColor(R.color.btColorRed));
                    isActiveSpinnerOut = true;
                }
            }

            Log.d("TimeKeepingAdapter", "timeKeeping_out: "+listTimeKeeping.get(position).getTime_keeping_out()+"| difference_jam_pulang: "+difference_jam_pulang);
            Log.d("TimeKeepingAdapter", "timeKeeping_out: "+listTimeKeeping.get(position).getTime_keeping_out()+"| difference_jam_pulang diffHour: "+diffHour_jam_pulang);
            Log.d("TimeKeepingAdapter", "timeKeeping_out: "+listTimeKeeping.get(position).getTime_keeping_out()+"| difference_jam_pulang diffMinutes: "+diffMinutes_jam_pulang);
            Log.d("TimeKeepingAdapter", "timeKeeping_out: "+listTimeKeeping.get(position).getTime_keeping_out()+"| difference_jam_pulang diffSeconds: "+diffSeconds_jam_pulang);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        //SUBSTR JAM IN
        if(listTimeKeeping.get(position).getTime_keeping_in().length() > 5){
            timeIn = listTimeKeeping.get(position).getTime_keeping_in().substring(0,5);
        }else{
            timeIn = "-";
        }
        //SUBSTR JAM OUT
        if(listTimeKeeping.get(position).getTime_keeping_out().length() > 5){
            timeOut = listTimeKeeping.get(position).getTime_keeping_out().substring(0,5);
        }else{
            timeOut = "-";
        }


        holder.tvTimeInTimeKeeping.setText(timeIn);
        holder.tvTimeOutTimeKeeping.setText(timeOut);

        // The approval value is compared as both Integer and String, so either form from the data
        // matches. States 1, 2 and 3 get a label and hide the edit button, and only state 1 keeps
        // the checkbox, since approved and rejected rows can't be decided again. Any other value
        // leaves the row editable and shows the checkbox.
        if(listTimeKeeping.get(position).getApprove_time_keeping().equals(1) || listTimeKeeping.get(position).getApprove_time_keeping().equals("1")){
            approve_time_keeping = "Need Approval";
            holder.cbSelectTimeKeeping.setVisibility(View.VISIBLE);
            holder.btnEditRemarkTimeKeeping.setVisibility(View.GONE);
        }else if(listTimeKeeping.get(position).getApprove_time_keeping().equals(2) || listTimeKeeping.get(position).getApprove_time_keeping().equals("2")){
            approve_time_keeping = "Approved";
            holder.cbSelectTimeKeeping.setVisibility(View.GONE);
            holder.btnEditRemarkTimeKeeping.setVisibility(View.GONE);
        }else if(listTimeKeeping.get(position).getApprove_time_keeping().equals(3) || listTimeKeeping.get(position).getApprove_time_keeping().equals("3")){
            approve_time_keeping = "Rejected";
            holder.cbSelectTimeKeeping.setVisibility(View.GONE);
            holder.btnEditRemarkTimeKeeping.setVisibility(View.GONE);
        }else{
            approve_time_keeping = "";
            holder.cbSelectTimeKeeping.setVisibility(View.VISIBLE);
            holder.btnEditRemarkTimeKeeping.setVisibility(View.VISIBLE);
        }

        holder.tvApproveTimeKeeping.setText(approve_time_keeping);

        // The item rides on the checkbox as its tag, so the click handler reaches the record
        // without a lookup.
        holder.cbSelectTimeKeeping.setTag(listTimeKeeping.get(position));
        // A tap writes the new state into the item, both through the tag and by position. The
        // choice therefore lives in listTimeKeeping and survives view recycling.
        holder.cbSelectTimeKeeping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                TimeKeeping contact = (TimeKeeping) checkBox.getTag();

                contact.setIsChecked(checkBox.isChecked());
                listTimeKeeping.get(position).setIsChecked(checkBox.isChecked());
                Log.d("cek",checkBox.getTag().toString());
            }
        });

        holder.btnViewTimeKeeping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TimeKeepingAdapter","id_time_keeping:"+listTimeKeeping.get(position).getId_time_keeping());
                Log.d("TimeKeepingAdapter","username:"+listTimeKeeping.get(position).getUsername());

                // Opens the detail screen and passes the row's id, username and both raw times as
                // extras.
                Intent i = new Intent(context, TimeKeepingDetail.class);
                i.putExtra("id_time_keeping",listTimeKeeping.get(position).getId_time_keeping());
                i.putExtra("username",listTimeKeeping.get(position).getUsername());
                i.putExtra("time_keeping_in",listTimeKeeping.get(position).getTime_keeping_in());
                i.putExtra("time_keeping_out",listTimeKeeping.get(position).getTime_keeping_out());
                context.startActivity(i);
            }


        });

        // The check state and tag are set again. This listener replaces the one set above, because
        // a view keeps a single click listener.
        holder.cbSelectTimeKeeping.setChecked(listTimeKeeping.get(position).getIsChecked());
        holder.cbSelectTimeKeeping.setTag(listTimeKeeping.get(position));
        holder.cbSelectTimeKeeping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                TimeKeeping contact = (TimeKeeping) checkBox.getTag();

                contact.setIsChecked(checkBox.isChecked());
                listTimeKeeping.get(position).setIsChecked(checkBox.isChecked());
                Log.d("cek cbSelectTimeKeeping",checkBox.getTag().toString());
            }
        });
        // Each bind locks the remark field and hides OK and Cancel, so a recycled row never opens
        // in edit mode.
        holder.edtRemarkTimeKeeping.setFocusable(false);
        holder.edtRemarkTimeKeeping.setLongClickable(false);
        holder.edtRemarkTimeKeeping.clearFocus();
        holder.btnCancelRemarkTimeKeeping.setVisibility(View.GONE);
        holder.btnOkRemarkTimeKeeping.setVisibility(View.GONE);
        holder.btnEditRemarkTimeKeeping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This row's flags are read from the spinners' tags when the button is clicked, so
                // the status checks below, which run later in this bind, still count.
                if ((Boolean) holder.spTkIn.getTag()) {
                    holder.spTkIn.setEnabled(true);
                }else{
                    holder.spTkIn.setEnabled(false);
                }

                if ((Boolean) holder.spTkOut.getTag()) {
                    holder.spTkOut.setEnabled(true);
                }else {
                    holder.spTkOut.setEnabled(false);
                }

                // The field stays unfocusable until edit is pressed, which keeps locked rows
                // read-only.
                holder.edtRemarkTimeKeeping.setFocusable(true);
                holder.edtRemarkTimeKeeping.setFocusableInTouchMode(true);
                holder.edtRemarkTimeKeeping.requestFocus();

                // Forces the soft keyboard up for the remark field that was just focused.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                // While a row is being edited, only OK and Cancel are shown.
                holder.btnCancelRemarkTimeKeeping.setVisibility(View.VISIBLE);
                holder.btnOkRemarkTimeKeeping.setVisibility(View.VISIBLE);
                holder.btnEditRemarkTimeKeeping.setVisibility(View.GONE);

            }
        });

        // A status of "1" also unlocks the type, on top of any lateness found above.
        try {
            if(listTimeKeeping.get(position).getStatus_time_keeping_in().equals("1")){
                isActiveSpinnerIn = true;
            }
        }catch (NullPointerException e){
            isActiveSpinnerIn = false;
        }

        try {
            if(listTimeKeeping.get(position).getStatus_time_keeping_out().equals("1")){
                isActiveSpinnerOut = true;
            }
        }catch (NullPointerException e){
            isActiveSpinnerOut = false;
        }

            Log.d("getStatus_time_keeping_in", listTimeKeeping.get(position).getStatus_time_keeping_in()+"");
            Log.d("getStatus_time_keeping_out", listTimeKeeping.get(position).getStatus_time_keeping_out()+"");
        // The row keeps its own flags: the shared ones are overwritten by the next row's bind.
        holder.spTkIn.setTag(isActiveSpinnerIn);
        holder.spTkOut.setTag(isActiveSpinnerOut);

        holder.btnOkRemarkTimeKeeping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark is trimmed, so input of only spaces counts as empty. It only shows a
                // toast, and nothing is stored or sent.
                String dataRemark = holder.edtRemarkTimeKeeping.getText().toString().trim();
                if (dataRemark.equals("") || dataRemark.equals(null) || dataRemark.isEmpty()){
                    Toast.makeText(context,"Remark masih kosong. Silakan isi terlebih dahulu!",Toast.LENGTH_SHORT).show();
                } else{
                    // The item is updated before the request starts, so the row's new remark and
                    // types stay in the list whatever the server replies.
                    listTimeKeeping.get(position).setRemark_time_keeping(dataRemark);

                    holder.btnEditRemarkTimeKeeping.setVisibility(View.VISIBLE);
                    holder.btnCancelRemarkTimeKeeping.setVisibility(View.GONE);
                    holder.btnOkRemarkTimeKeeping.setVisibility(View.GONE);

                    holder.edtRemarkTimeKeeping.setFocusable(false);
                    holder.edtRemarkTimeKeeping.setFocusableInTouchMode(false);
                    holder.edtRemarkTimeKeeping.clearFocus();

                    holder.spTkIn.setEnabled(false);
                    holder.spTkOut.setEnabled(false);

                    // The temp types become the saved types and are the values sent. They hold
                    // either the spinner picks or, with no pick, the values set at bind.
                    listTimeKeeping.get(position).setType_time_keeping_in(listTimeKeeping.get(position).getType_time_keeping_in_temp());
                    listTimeKeeping.get(position).setType_time_keeping_out(listTimeKeeping.get(position).getType_time_keeping_out_temp());

                    saveTimeKeeping(listTimeKeeping.get(position).getId_time_keeping(), dataRemark, listTimeKeeping.get(position).getType_time_keeping_in(), listTimeKeeping.get(position).getType_time_keeping_out());
                }

            }
        });

        try{
            // A null remark makes the first equals throw. The catch then clears the field, the
            // same as an empty remark.
            if(listTimeKeeping.get(position).getRemark_time_keeping().equals("") || listTimeKeeping.get(position).getRemark_time_keeping().equals(null) || listTimeKeeping.get(position).getRemark_time_keeping().isEmpty() || listTimeKeeping.get(position).getRemark_time_keeping() == null || listTimeKeeping.get(position).getRemark_time_keeping() ==""){
                holder.edtRemarkTimeKeeping.setText("");
            }else {
                holder.edtRemarkTimeKeeping.setText(listTimeKeeping.get(position).getRemark_time_keeping());
            }
        }catch (NullPointerException e){
            e.printStackTrace();
            holder.edtRemarkTimeKeeping.setText("");
        }


        // Cancel locks the row, puts back the saved remark text and moves both spinners and the
        // temp types back to the saved types. A saved type that is not in the options falls back
        // to the first item.
        holder.btnCancelRemarkTimeKeeping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.spTkIn.setEnabled(false);
                holder.spTkOut.setEnabled(false);

                holder.btnEditRemarkTimeKeeping.setVisibility(View.VISIBLE);
                holder.btnCancelRemarkTimeKeeping.setVisibility(View.GONE);
                holder.btnOkRemarkTimeKeeping.setVisibility(View.GONE);

                holder.edtRemarkTimeKeeping.setFocusable(false);
                holder.edtRemarkTimeKeeping.setFocusableInTouchMode(false);
                holder.edtRemarkTimeKeeping.clearFocus();

                try{
                    if(listTimeKeeping.get(position).getRemark_time_keeping().equals("")){
                        holder.edtRemarkTimeKeeping.setText("");
                    }else {
                        holder.edtRemarkTimeKeeping.setText(listTimeKeeping.get(position).getRemark_time_keeping());
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                    holder.edtRemarkTimeKeeping.setText("");
                }


                try{
                    int posTkIn = opsiTimeKeeping.indexOf(listTimeKeeping.get(position).getType_time_keeping_in());
                    // The items go in first: new items start the drop-down at the first option,
                    // and the index set after them moves it to the saved type with the spinner.
                    holder.spTkIn.setItems(opsiTimeKeeping);
                    holder.spTkIn.setSelectedIndex(posTkIn);
                    Log.d("Tk_adapter", "posTkIn: " +posTkIn);
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                    listTimeKeeping.get(position).setType_time_keeping_in(holder.spTkIn.getItems().get(0).toString());
                }
                // Whatever the catch did, the temp type is reset to the saved type, so a later OK
                // sends it unchanged unless a new option is picked.
                listTimeKeeping.get(position).setType_time_keeping_in_temp(listTimeKeeping.get(position).getType_time_keeping_in());

                try{
                    int posTkOut = opsiTimeKeeping.indexOf(listTimeKeeping.get(position).getType_time_keeping_out());
                    Log.d("Tk_adapter", "posTkOut: " +posTkOut);
                    // The out spinner keeps the items it got at bind and is only moved to the
                    // saved index.
                    holder.spTkOut.setSelectedIndex(posTkOut);
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                    listTimeKeeping.get(position).setType_time_keeping_out(holder.spTkOut.getItems().get(0).toString());
                }
                listTimeKeeping.get(position).setType_time_keeping_out_temp(listTimeKeeping.get(position).getType_time_keeping_out());

            }
        });



    }

    /**
     * Sets up the in spinner for one row. A pick shows a snackbar, updates the shared
     * selecetedTkIN and writes only the item's temp type, so nothing is saved until OK. The click
     * handler only shows a toast when the spinner is disabled.
     */
    void setItemClickSpTkIn(@NonNull final ViewHolder holder, final int pos){
        holder.spTkIn.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                Snackbar.make(view, "Opsi Timekeeping IN: "+item, Snackbar.LENGTH_LONG).show();
                selecetedTkIN = item+"";
                listTimeKeeping.get(pos).setType_time_keeping_in_temp(item.toString());
            }
        });
        holder.spTkIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!view.isEnabled()){
                    Toast.makeText(context,"Klik edit terlebih dahulu!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Same as setItemClickSpTkIn, for the out spinner, selecetedTkOUT and the out temp type.
     */
    void setItemClickSpTkOut(@NonNull final ViewHolder holder, final int pos){
        holder.spTkOut.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                Snackbar.make(view, "Opsi Timekeeping OUT: "+item, Snackbar.LENGTH_LONG).show();
                selecetedTkOUT = item+"";
                listTimeKeeping.get(pos).setType_time_keeping_out_temp(item.toString());
            }
        });
        holder.spTkOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!view.isEnabled()){
                    Toast.makeText(context,"Klik edit terlebih dahulu!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts one row's remark and types on a background thread. A blocking dialog stays up until
     * the request returns. Every row is redrawn whatever the result; a reply other than code "200"
     * shows "Update Failed", and the row keeps what was typed.
     */
    void saveTimeKeeping(@NonNull final String idTk, @NonNull final String remark_tk, @NonNull final String tiIn, @NonNull final String tiOut){
        // A local class, so the request reads the method's final arguments directly.
        class SaveTimeKeeping extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;
            String apv;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The last two arguments make the dialog determinate and not cancelable, so it
                // stays until onPostExecute dismisses it.
                loading = ProgressDialog.show(context, "", "Checking data, please wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                try {
                    // A reply that is not JSON, or that has no code field, throws JSONException
                    // and shows the same failure toast.
                    if (!new JSONObject(s).getString("code").equals("200")) {
                        Toast.makeText(context, "Update Failed", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "Update Failed", Toast.LENGTH_SHORT).show();
                }
                // Rebinding every row resets the spinners, temp types and colours from the items.
                notifyDataSetChanged();
            }

            @Override
            protected String doInBackground(Void... v) {
                // The row id, remark and both types go with the session's username, token and
                // status_absen. The username and token are the ones captured at the last bind.
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", "YOUR_APP_ID");
                params.put("ccode", "MAP");
                params.put("username", get_nama);
                params.put("token", get_token);
                params.put("id", idTk);
                params.put("remark_time_keeping", remark_tk);
                params.put("status_absen", _status_absen);
                params.put("type_time_keeping_in", tiIn);
                params.put("type_time_keeping_out", tiOut);


                RequestHandler rh = new RequestHandler();
                // only the keys are logged so the token stays out of the log
                Log.d("hashmap",""+params.keySet());
                // The response string returned here is handed to onPostExecute as s.
                apv = rh.sendPostRequest("https://attendance.example/api/absensiv2.1/rental/trans/saveTimeKeeping", params);
                return apv;
            }
        }
        SaveTimeKeeping ae = new SaveTimeKeeping();
        // AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
        // worker thread.
        ae.execute();
    }

    /**
     * Copies the stored user details into the session fields and maps the level to a status code:
     * "driver" gives "1", "housekeeping" gives "2", and any other level gives "3".
     */
    void getSession() {
        HashMap<String, String> user = session.getUserDetails();
        _name = user.get("username");
        _fullname = user.get("fullname");
        _appid = user.get("appid");
        _ccode = user.get("ccode");
        _token = user.get("token");
        _level = user.get("opsi");

        if(_level.equals("driver")){
            _status_absen="1";
        }else if (_level.equals("housekeeping")){
            _status_absen="2";
        }else{
            _status_absen="3";
        }
    }

    @Override
    public int getItemCount() {
        // One row per record in listTimeKeeping.
        return listTimeKeeping.size();
    }

    /**
     * Holds a row's views, looked up once when the row is inflated and reused on every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tvUsernameTimeKeeping, tvIdTimeKeeping, tvTanggalTimeKeeping, tvTimeInTimeKeeping, tvTimeOutTimeKeeping, tvApproveTimeKeeping;
        public CheckBox cbSelectTimeKeeping;
        public ImageView btnViewTimeKeeping, btnCancelRemarkTimeKeeping, btnOkRemarkTimeKeeping;
        public EditText edtRemarkTimeKeeping;
        public Button btnEditRemarkTimeKeeping;

        public MaterialSpinner spTkIn,spTkOut;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvUsernameTimeKeeping = itemView.findViewById(R.id.tvUsername_tk);
            tvIdTimeKeeping = itemView.findViewById(R.id.tvID_time_keeping);
            cbSelectTimeKeeping = itemView.findViewById(R.id.cbSelect_time_keeping);
            tvTanggalTimeKeeping = itemView.findViewById(R.id.tvTanggal_time_keeping);
            tvTimeInTimeKeeping = itemView.findViewById(R.id.tv_Timein_time_keeping);
            tvTimeOutTimeKeeping = itemView.findViewById(R.id.tv_TimeOut_time_keeping);
            btnViewTimeKeeping = itemView.findViewById(R.id.btn_view_time_keeping);
            tvApproveTimeKeeping = itemView.findViewById(R.id.tv_approve_time_keeping);
            edtRemarkTimeKeeping = itemView.findViewById(R.id.edt_remark_time_keeping);
            btnCancelRemarkTimeKeeping = itemView.findViewById(R.id.btn_cancel_edit_remark_time_keeping);
            btnOkRemarkTimeKeeping = itemView.findViewById(R.id.btn_ok_edit_remark_time_keeping);
            btnEditRemarkTimeKeeping = itemView.findViewById(R.id.btn_edit_remark_time_keeping);

            spTkIn = itemView.findViewById(R.id.sp_tk_in);
            spTkOut = itemView.findViewById(R.id.sp_tk_out);

        }
    }

}
