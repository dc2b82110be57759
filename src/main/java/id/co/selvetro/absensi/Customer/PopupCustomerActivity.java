/*
 * Shows a record's time-in, time-out and morning and evening overtime times and sends its
 * approval. onCreate fills those fields from Intent extras, the OK button runs approve, which
 * posts the field texts with the remark and PIN on an AsyncTask, and showResponApproval reads the
 * reply. A 200 code closes this screen and opens DetailCustomerActivity; other codes leave it
 * open. The showTimePicker methods each open a different DialogFragment under one tag, and approve
 * sends whatever the fields hold when it runs.
 */
package id.co.selvetro.absensi.Customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupCustomerActivity extends AppCompatActivity {
    TextView timeout_jam;
    TextView timein_jam;
    TextView timein_jam_lembur_pagi;
    TextView timeout_jam_lembur_pagi;
    TextView timein_jam_lembur_holiday;
    TextView timeout_jam_lembur_holiday;
    TextView timein_jam_lembur_sore;
    TextView timeout_jam_lembur_sore;
    EditText editTextDialogUserInput;
    TextView tv_remark;
    EditText etPinview;
    Button btnOk;
    Button btnCancel;
    /**
     * Record id from the "parse_id" extra, sent as the id field of the approval.
     */
    String prs_id = null;
    String get_nama;
    String get_token;
    /**
     * code and message keep the last parsed reply and stay set between requests.
     */
    String code;
    String message;
    String get_timein;
    String get_timeout;
    /**
     * PIN from the "parse_pin" extra; approve sends this value as pin.
     */
    String get_pin;
    String get_overtimeIn;
    String get_mulaiLemburIn;
    String get_selesaiLemburIn;
    String get_overtimeOut;
    String get_mulaiLemburOut;
    String get_selesaiLemburOut;
    String get_tipeHari;
    UserSessionManager session;
    LinearLayout llLemburHoliday;
    LinearLayout llLemburPagi;
    LinearLayout llLemburSore;
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_customer);
        session = new UserSessionManager(getApplicationContext());
        // finish only schedules the close, so the rest of onCreate still runs after a true
        // checkLogin.
        if (session.checkLogin())
            finish();

        prs_id = getIntent().getExtras().getString("parse_id");

        final Bundle extras = getIntent().getExtras();
        get_nama = extras.getString("parse_username");
        get_token = extras.getString("parse_token");
        get_timein = extras.getString("parse_tvTimein");
        get_timeout = extras.getString("parse_tvTimeout");
        get_pin = extras.getString("parse_pin");
        get_overtimeIn = extras.getString("overtime_in");
        get_mulaiLemburIn = extras.getString("mulai_lembur_in");
        get_selesaiLemburIn = extras.getString("selesai_lembur_in");
        get_overtimeOut = extras.getString("overtime_out");
        get_mulaiLemburOut = extras.getString("mulai_lembur_out");
        get_selesaiLemburOut = extras.getString("selesai_lembur_out");
        get_tipeHari = extras.getString("tipe_hari");
        // Keep only hours and minutes of the overtime times
        if (!get_mulaiLemburIn.equals("null")) {
            // The literal text "null" marks a missing time and is shown as is; any other value
            // must hold at least one colon, e.g. "17:30:00" splits into "17", "30", "00" and
            // becomes "17:30". The next three blocks do the same.
            String[] mulai_lembur_in = get_mulaiLemburIn.split(":");
            get_mulaiLemburIn = mulai_lembur_in[0] + ":" + mulai_lembur_in[1];
        }
        if (!get_selesaiLemburIn.equals("null")) {
            String[] selesai_lembur_in = get_selesaiLemburIn.split(":");
            get_selesaiLemburIn = selesai_lembur_in[0] + ":" + selesai_lembur_in[1];
        }
        if (!get_mulaiLemburOut.equals("null")) {
            String[] mulai_lembur_out = get_mulaiLemburOut.split(":");
            get_mulaiLemburOut = mulai_lembur_out[0] + ":" + mulai_lembur_out[1];
        }
        if (!get_selesaiLemburOut.equals("null")) {
            String[] selesai_lembur_out = get_selesaiLemburOut.split(":");
            get_selesaiLemburOut = selesai_lembur_out[0] + ":" + selesai_lembur_out[1];
        }
        Log.d("get_timein","hasil "+get_timein);

        // The username and token from the stored session replace the ones read from the extras, so
        // approve always sends the session's values.
        HashMap<String, String> user = session.getUserDetails();
        String username = user.get("username");
        String fullname = user.get("fullname");
        String appid1 = user.get("appid");
        String ccode1 = user.get("ccode");
        String token1 = user.get("token");

        get_nama = username;
        get_token = token1;

        timein_jam = (TextView) findViewById(R.id.tv_timein_edit);
        timeout_jam = (TextView) findViewById(R.id.tv_timeout_edit);
        // Time-in and time-out are shown as passed, without the trimming applied to the overtime
        // times.
        timein_jam.setText(get_timein);
        timeout_jam.setText(get_timeout);

        timein_jam_lembur_pagi = (TextView) findViewById(R.id.tv_timein_edit_lembur);
        timeout_jam_lembur_pagi = (TextView) findViewById(R.id.tv_timeout_edit_lembur);
        timein_jam_lembur_pagi.setText(get_mulaiLemburIn);
        timeout_jam_lembur_pagi.setText(get_selesaiLemburIn);

        timein_jam_lembur_sore = (TextView) findViewById(R.id.tv_timein_edit_lembur_sore);
        timeout_jam_lembur_sore = (TextView) findViewById(R.id.tv_timeout_edit_lembur_sore);
        timein_jam_lembur_sore.setText(get_mulaiLemburOut);
        timeout_jam_lembur_sore.setText(get_selesaiLemburOut);

        timein_jam_lembur_holiday = (TextView) findViewById(R.id.tv_timein_edit_lembur_holiday);
        timeout_jam_lembur_holiday = (TextView) findViewById(R.id.tv_timeout_edit_lembur_holiday);

        editTextDialogUserInput = (EditText) findViewById(R.id.editTextDialogUserInput);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        etPinview = (EditText) findViewById(R.id.etPinview);

        llLemburHoliday = (LinearLayout) findViewById(R.id.ll_lembur_holiday);
        llLemburPagi = (LinearLayout) findViewById(R.id.ll_lembur_pagi);
        llLemburSore = (LinearLayout) findViewById(R.id.ll_lembur_sore);

        // Only "WorkDay" shows the morning and evening overtime rows; every other day type hides
        // them, and the holiday row is hidden in both branches. Hidden rows keep their text, so
        // approve still sends those times.
        if (get_tipeHari.equals("WorkDay")) {
            llLemburHoliday.setVisibility(View.GONE);
            llLemburPagi.setVisibility(View.VISIBLE);
            llLemburSore.setVisibility(View.VISIBLE);
        }else {
            llLemburHoliday.setVisibility(View.GONE);
            llLemburPagi.setVisibility(View.GONE);
            llLemburSore.setVisibility(View.GONE);
        }

        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                approve();
            }
        });

        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without sending anything.
                finish();
            }
        });

    }

    /**
     * Every call builds and runs a new task; the non-cancelable progress dialog stops further taps
     * on OK until the reply is handled.
     */
    public void approve() {
        class UpdateUpprove extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                loading = ProgressDialog.show(PopupCustomerActivity.this,"Requesting...","Wait...",false,false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showResponApproval(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                // Field texts are read when the task runs, so the request carries what the fields
                // show at that moment, e.g. lembur_mulai_in is "07:00" for a passed "07:00:00", or
                // the text "null" for a missing one.
                HashMap<String,String> data = new HashMap<>();
                data.put("appid",appid);
                data.put("ccode",ccode);
                data.put("username",get_nama);
                data.put("token",get_token);
                data.put("id",prs_id);
                data.put("remark",editTextDialogUserInput.getText().toString());
                data.put("pin",get_pin);
                data.put("time_in",timein_jam.getText().toString());
                data.put("time_out",timeout_jam.getText().toString());
                data.put("lembur_mulai_in",timein_jam_lembur_pagi.getText().toString());
                data.put("lembur_selesai_in",timeout_jam_lembur_pagi.getText().toString());
                data.put("lembur_mulai_out",timein_jam_lembur_sore.getText().toString());
                data.put("lembur_selesai_out",timeout_jam_lembur_sore.getText().toString());

                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://absensi.example/api/absensiv2.1/company/trans/approve",data);
                return res;
            }
        }
        UpdateUpprove uE = new UpdateUpprove();
        uE.execute();
    }
    /**
     * A reply that is not valid JSON shows "Failed", then code and message keep their earlier
     * values, null on the first call, and the check below runs on those. getString coerces a
     * numeric code, so 200 and "200" both succeed.
     */
    private void showResponApproval(String s) {
        try {
            JSONObject json_data = new JSONObject(s);
            code=json_data.getString("code");
            message=json_data.getString("message");
        } catch (JSONException e) {
            Toast.makeText(PopupCustomerActivity.this, "Failed", Toast.LENGTH_LONG).show();
        }
        // On success this screen closes and DetailCustomerActivity opens with no extras; otherwise
        // the server's message is shown and the screen stays open for another try.
        if ("200".equals(code)) {
            Toast.makeText(PopupCustomerActivity.this, message, Toast.LENGTH_LONG).show();
            finish();
            startActivity(new Intent(PopupCustomerActivity.this, DetailCustomerActivity.class));

        }else {
            Toast.makeText(PopupCustomerActivity.this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each picker method has the public void (View) form that a layout android:onClick attribute
     * can name; all pass the tag "timePicker", and each opens its own fragment class.
     */
    public void showTimePickerIn(View v) {
        DialogFragment newFragment = new TimePickerFragmentIn();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    public void showTimePickerOut(View v) {
        DialogFragment newFragment = new TimePickerFragmentOut();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    /**
     * The holiday pickers open fragments for a row that onCreate keeps hidden in both day-type
     * branches.
     */
    public void showTimePickerIn_lembur_holiday(View v) {
        DialogFragment newFragment = new TimePickerFragmentIn_lembur_holiday();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    public void showTimePickerOut_lembur_holiday(View v) {
        DialogFragment newFragment = new TimePickerFragmentOut_lembur_holiday();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    public void showTimePickerIn_lembur_pagi(View v) {
        DialogFragment newFragment = new TimePickerFragmentIn_lembur_pagi();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    public void showTimePickerOut_lembur_pagi(View v) {
        DialogFragment newFragment = new TimePickerFragmentOut_lembur_pagi();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    public void showTimePickerIn_lembur_sore(View v) {
        DialogFragment newFragment = new TimePickerFragmentIn_lembur_sore();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    public void showTimePickerOut_lembur_sore(View v) {
        DialogFragment newFragment = new TimePickerFragmentOut_lembur_sore();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }
}
