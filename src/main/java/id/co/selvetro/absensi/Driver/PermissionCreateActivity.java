/*
 * Collects a new leave request, checks it against the driver's balance and posts it. onCreate
 * reads username, token and status from the intent, wires Apply, Cancel and two date pickers,
 * fills the type spinner and calls getCuti, whose reply writes the balance into tv_saldo and
 * tv_sisa. Each picked date is stored in its Calendar field and passed to updatePickerStart or
 * updatePickerEnd, which write the inclusive day count and remaining balance, or a count of "0".
 * Apply calls sendCuti only when all fields are filled and the count is not "0", and showResult
 * closes the form on code 200.
 */
package id.co.selvetro.absensi.Driver;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jaredrummler.materialspinner.MaterialSpinner;

import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionCreateActivity extends AppCompatActivity {
    /**
     * Values from the launching intent, read in onCreate and sent with both the balance request
     * and the submission.
     */
    String get_nama, get_token, _status_absen;
    EditText etStart, etEnd, etReason, etAddress;
    TextView tv_saldo, tv_sisa, tvJumlahhari;
    MaterialSpinner spType;
    Button btnApply, btnCancel;
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";
    /**
     * Hold the last picked start and end dates between openings of the pickers. Both begin at the
     * current date and time.
     */
    Calendar myCalendar_start;
    Calendar myCalendar_end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_create);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // PermissionActivity supplies all three extras read below. Without any extras this is null
        // and the reads throw.
        Bundle extras = getIntent().getExtras();

        get_nama  = extras.getString("parse_username");
        get_token = extras.getString("parse_token");
        _status_absen = extras.getString("parse_status_absen");

        Log.d("getnama", "hasil " + get_nama);
        Log.d("PermissionCreateActivity", "parse_status_absen hasil: " + _status_absen);

        tv_saldo = (TextView)findViewById(R.id.tv_saldo);
        tv_sisa = (TextView)findViewById(R.id.tv_sisa);
        etStart = (EditText) findViewById(R.id.et_start);
        etEnd = (EditText)findViewById(R.id.et_end);
        tvJumlahhari = (TextView)findViewById(R.id.tv_jmlhari);
        etReason = (EditText)findViewById(R.id.et_reason);
        etAddress = (EditText)findViewById(R.id.et_address);
        spType = (MaterialSpinner) findViewById(R.id.sp_type);
        btnApply = (Button)findViewById(R.id.btn_apply);
        btnCancel = (Button)findViewById(R.id.btn_cancel);

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and only the first empty field gets an error. A day count of
                // "0" is the marker the date pickers set when the range exceeds the balance, ends
                // before it starts or has no loaded balance, and it blocks submission.
                if (etStart.getText().toString().equals("")){
                    etStart.setError("Please enter start date..");
                } else if (etEnd.getText().toString().equals("")){
                    etEnd.setError("Please enter end date..");
                } else if (etReason.getText().toString().equals("")){
                    etReason.setError("Please enter reason..");
                } else if (etAddress.getText().toString().equals("")){
                    etAddress.setError("Please enter address..");
                } else if (tvJumlahhari.getText().equals("0")){
                    Toast.makeText(PermissionCreateActivity.this, "Jumlah cuti diambil 0..", Toast.LENGTH_SHORT).show();
                } else {
                    sendCuti();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        myCalendar_start = Calendar.getInstance();
        etStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The picker opens on the last picked start date, or on today before any pick.
                DatePickerDialog dp_start = new DatePickerDialog(PermissionCreateActivity.this, datestart,
                        myCalendar_start.get(Calendar.YEAR), myCalendar_start.get(Calendar.MONTH),myCalendar_start.get(Calendar.DAY_OF_MONTH));
                // The minimum is the calendar's own current value: today at first, and the
                // previously picked start date after a pick. A later start can then be chosen but
                // not an earlier one.
                dp_start.getDatePicker().setMinDate(myCalendar_start.getTimeInMillis());
                dp_start.show();
            }
        });

        myCalendar_end = Calendar.getInstance();
        etEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                DatePickerDialog dp_end = new DatePickerDialog(PermissionCreateActivity.this, dateend,
                        myCalendar_end.get(Calendar.YEAR), myCalendar_end.get(Calendar.MONTH),myCalendar_end.get(Calendar.DAY_OF_MONTH));
                // The end picker's minimum comes from its own calendar, not from the start date,
                // so an end before the start can be chosen. The day calculation then rejects it
                // with a count of "0".
                dp_end.getDatePicker().setMinDate(myCalendar_end.getTimeInMillis());
                dp_end.show();
            }
        });

        // Finds the same view as spType. Its displayed text is what sendCuti sends as the leave
        // type.
        MaterialSpinner SpType = (MaterialSpinner) findViewById(R.id.sp_type);
        SpType.setItems("Cuti Khusus", "Cuti Tahunan");

        // Fills tv_saldo before any date is picked. If a date is picked before this response
        // arrives, parsing the empty balance fails and the day count is set to "0".
        getCuti();
    }

    /**
     * Writes the picked date into myCalendar_start, keeping the time of day it already had, and
     * then recomputes the count and remaining balance.
     */
    private DatePickerDialog.OnDateSetListener datestart = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar_start.set(Calendar.YEAR, year);
            myCalendar_start.set(Calendar.MONTH, monthOfYear);
            myCalendar_start.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatePickerStart();
        }
    };

    /**
     * Works the same way as datestart for the end date, ending in updatePickerEnd.
     */
    private DatePickerDialog.OnDateSetListener dateend = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar_end.set(Calendar.YEAR, year);
            myCalendar_end.set(Calendar.MONTH, monthOfYear);
            myCalendar_end.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatePickerEnd();
        }
    };

    public void sendCuti(){
        class sendCuti extends AsyncTask<Void,Void,String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(PermissionCreateActivity.this, "Sending data...", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The dialog is closed before showResult, which may finish the activity.
                loading.dismiss();
                showResult(s);
            }

            @Override
            protected String doInBackground(Void... params) {

                // Both texts are in the dd-MM-yyyy form written by the pickers. The day sits at
                // offsets 0 to 1, the month at 3 to 4, and the year runs from offset 6 on.
                String startdatereq = etStart.getText().toString();
                String enddatereq = etEnd.getText().toString();

                // dd-MM-yyyy is reordered to yyyy-MM-dd for the server
                String startday = startdatereq.substring(0,2);
                String startmonth = startdatereq.substring(3,5);
                String startyear = startdatereq.substring(6);

                String endday = enddatereq.substring(0,2);
                String endmonth = enddatereq.substring(3,5);
                String endyear = enddatereq.substring(6);

                String enddateformat = endyear + "-" + endmonth + "-" + endday;
                String startdateformat = startyear + "-" + startmonth + "-" + startday;

                Log.d("startdate", "hasil " + startdatereq);

                HashMap<String, String> creatparams = new HashMap<>();
                creatparams.put("appid", appid);
                creatparams.put("ccode", ccode);
                creatparams.put("username", get_nama);
                creatparams.put("token", get_token);
                creatparams.put("start_date", startdateformat);
                creatparams.put("end_date", enddateformat);
                // These three are sent as displayed: the loaded balance, the count the last picker
                // set, and the remaining balance from the last accepted range.
                creatparams.put("saldo_cuti", tv_saldo.getText().toString());
                creatparams.put("cuti_diambil", tvJumlahhari.getText().toString());
                creatparams.put("sisa_cuti", tv_sisa.getText().toString());
                // The leave type sent is the spinner's shown text.
                creatparams.put("jenis_cuti", spType.getText().toString());
                creatparams.put("reason", etReason.getText().toString());
                creatparams.put("address", etAddress.getText().toString());
                // status_absen is forwarded exactly as it came from PermissionActivity.
                creatparams.put("status_absen", _status_absen);

                RequestHandler rh = new RequestHandler();
                // The reply text goes to onPostExecute and from there to showResult.
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/rental/trans/updatecuti", creatparams);
                Log.d("URL_UPD_CUTI","hasil" + res);
                return res;
            }

        }

        sendCuti sc = new sendCuti();
        sc.execute();
    }

    /**
     * The server text is toasted either way, and only code 200 closes the form. Unparsable text
     * leaves the form open with no toast.
     */
    private void showResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Log.d("cekObjek", "hasil" + jsonObject);
            String kode = jsonObject.getString("code");
            Log.d("cekObjekCode", "hasil " + kode);
            String message = jsonObject.getString("message");
            if (kode.equals("200")){
                Toast.makeText(PermissionCreateActivity.this, message, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(PermissionCreateActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the balance shown on the form, posting the same values as the list screen plus
     * status_absen. The dialog blocks the form until the reply arrives.
     */
    public void getCuti(){
        class GetCuti extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(PermissionCreateActivity.this, "Checking data...", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // showCuti runs after the dialog closes and writes the balance views.
                loading.dismiss();
                showCuti(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String, String> detailparams = new HashMap<>();
                detailparams.put("appid", appid);
                detailparams.put("ccode", ccode);
                detailparams.put("username", get_nama);
                detailparams.put("token", get_token);
                detailparams.put("status_absen", _status_absen);
                RequestHandler rh = new RequestHandler();

                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/rental/trans/showcuti", detailparams);
                Log.d("URL_GET_CUTI","hasil" + res);
                return res;
            }

        }

        GetCuti gc = new GetCuti();
        gc.execute();
    }

    /**
     * A "200" reply must carry data.user with full_name, username and saldo_cuti. If any is
     * missing, the catch leaves both balance views unchanged; another code shows its message.
     */
    private void showCuti(String response){

        try {
            JSONObject jsonObject = new JSONObject(response);
            Log.d("cekObjek", "hasil" + jsonObject);
            String cd = jsonObject.getString("code");
            Log.d("cekObjekCode", "hasil " + cd);
            String md = jsonObject.getString("message");

            if (cd.equals("200")){
                JSONObject cutidetail;
                cutidetail = jsonObject.getJSONObject("data");

                JSONObject dataobjek;
                dataobjek = cutidetail.getJSONObject("user");

                String fname = dataobjek.getString("full_name");
                String username = dataobjek.getString("username");
                String saldocuti = dataobjek.getString("saldo_cuti");

                // Both views get the full balance, so the remaining balance equals it until a
                // valid range is picked.
                tv_saldo.setText(saldocuti);
                tv_sisa.setText(saldocuti);
            } else {
                Toast.makeText(PermissionCreateActivity.this, md, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Recomputes the inclusive day count each time a start date is picked. Until an end date
     * exists, parsing the empty text throws and the catch sets the count to "0".
     */
    private void updatePickerStart() {
        try {
            String myFormat = "dd-MM-yyyy";
            // Locale.US keeps the formatted text in Western digits, which the substring offsets in
            // sendCuti depend on.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            etStart.setText(sdf.format(myCalendar_start.getTime()));

            String start_date = etStart.getText().toString();
            DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            // Both dates are parsed back from their text, which drops the time of day held in the
            // calendars, so both values fall at midnight.
            Date date1 = format.parse(start_date);
            Date date2 = format.parse(etEnd.getText().toString());

            long diff = date2.getTime() - date1.getTime();
            // Whole days plus one, counting both ends: the same date gives 1, and a start three
            // days before the end gives 4. An end date before the start gives less than 1.
            long mydiff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1;

            // The count is shown first and replaced with "0" below when the range is rejected.
            tvJumlahhari.setText(mydiff + "");
            // With a balance of 12 and 4 days, sisa becomes 8. With a balance of 3 and 4 days the
            // result is -1, so the count is set to "0", which blocks Apply, and tv_sisa keeps its
            // previous value. An end date before the start is blocked the same way.
            long bc = Integer.parseInt(tv_saldo.getText().toString()) - mydiff;
            if (bc < 0 || mydiff < 1) {
                Toast.makeText(this, "Cuti over limit..!!", Toast.LENGTH_SHORT).show();
                tvJumlahhari.setText("0");
            } else {
                tv_sisa.setText(bc + "");
            }
        } catch (Exception e){
            // No count without both dates and a loaded balance.
            tvJumlahhari.setText("0");
        }
    }

    /**
     * Same calculation as updatePickerStart, run after an end date is picked. A missing start date
     * or an unloaded balance ends in the catch, which sets the count to "0".
     */
    private void updatePickerEnd() {
        try {
            String myFormat = "dd-MM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            etEnd.setText(sdf.format(myCalendar_end.getTime()));

            String start_date = etStart.getText().toString();
            DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            Date date1 = format.parse(start_date);
            Date date2 = format.parse(etEnd.getText().toString());

            long diff = date2.getTime() - date1.getTime();
            long mydiff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1;

            // As in updatePickerStart, 5 days against a balance of 5 leaves sisa at 0 and is
            // accepted, while 6 days gives -1 and is rejected.
            tvJumlahhari.setText(mydiff + "");
            long bc = Integer.parseInt(tv_saldo.getText().toString()) - mydiff;
            if (bc < 0 || mydiff < 1) {
                // This toast also covers a range that ends before it starts, since that gives a
                // count below 1.
                Toast.makeText(this, "Cuti over limit / tidak sesuai..!!", Toast.LENGTH_SHORT).show();
                tvJumlahhari.setText("0");
            } else {
                tv_sisa.setText(bc + "");
            }
        } catch (Exception e){
            tvJumlahhari.setText("0");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        // The home arrow closes the form with the same slide transition as the back button, and
        // the superclass result is returned.
        if(id == android.R.id.home){
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Uses the same slide transition as the up arrow, so both ways out look alike.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
