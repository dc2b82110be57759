/*
 * Shows one time-keeping record's details read-only. onCreate takes the record id and the in and
 * out times from the launching intent and binds the views; getSession then loads the username and
 * token that getEmployee sends with the id in a background POST. showEmployee parses the reply,
 * hides each overtime block whose value is zero or not a number, and on code "200" fills the
 * labels and colours the approval status. The in and out times shown come from the intent, not
 * from the reply.
 */
package id.co.selvetro.absensi.Driver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeKeepingDetail extends AppCompatActivity {

    TextView tvLocationIn, tvLocationOut, tvDate, tvTimein, tvTimeout, tvStatus, tvKeterangan;
    TextView tvOvertimeIn, tvMulaiLemburIn, tvSelesaiLemburIn;
    TextView tvOvertimeOut, tvMulaiLemburOut, tvSelesaiLemburOut;
    /**
     * Fixed appid and ccode fields; getEmployee sends the same values written as literals instead
     * of reading these.
     */
    private String appid = "YOUR_APP_ID", ccode = "MAP";
    /**
     * Filled by getSession from the session; _overtimeIn and _overtimeOut are set to "Ya" by
     * showEmployee only for a positive overtime count and otherwise stay null.
     */
    String  _name, _fullname, _appid, _ccode, _token, _opsi, _status_absen, _overtimeIn, _overtimeOut;
    /**
     * Approval status and approver name from the reply, each "" when its key is missing.
     */
    String approve, userApprove;
    String get_nama, get_tgl, get_token, timeKeepingIn, timeKeepingOut;
    UserSessionManager session;
    /**
     * Parsed overtime counts, 0 when the reply's value is not an integer.
     */
    Integer overtimeIn_int, overtimeOut_int;
    String dateTime;

    /**
     * Each overtime side has three rows, each with a divider line above it; showEmployee hides all
     * six views of a side together when that side has no overtime.
     */
    View lineTopOvertimeIn, lineTopMulaiLemburIn, lineTopSelesaiLemburIn;
    LinearLayout llOverTimeIn, llMulaiLemburIn, llSelesaiLemburIn;
    View lineTopOvertimeOut, lineTopMulaiLemburOut, lineTopSelesaiLemburOut;
    LinearLayout llOverTimeOut, llMulaiLemburOut, llSelesaiLemburOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_keeping_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session=new UserSessionManager(getApplicationContext());
        // finish() only schedules closing, so the rest of onCreate, including the request, still
        // runs when checkLogin returns true.
        if (session.checkLogin())
            finish();

        Intent timekeepingid = getIntent();
        // The record id has to be stored before getEmployee runs, because the background request
        // sends it as "id".
        prs_id = timekeepingid.getExtras().getString("id_time_keeping");
        try {
            // These two times are displayed as-is by showEmployee in place of the reply's time_in
            // and time_out.
            timeKeepingIn = timekeepingid.getExtras().getString("time_keeping_in");
        }catch (NullPointerException npe){
            npe.printStackTrace();
            timeKeepingIn = "";
        }

        try {
            timeKeepingOut = timekeepingid.getExtras().getString("time_keeping_out");
        }catch (NullPointerException npe){
            npe.printStackTrace();
            timeKeepingOut = "";
        }

        tvDate = (TextView) findViewById(R.id.tv_viewdate);
        tvTimein = (TextView) findViewById(R.id.tv_viewtimein);
        tvLocationIn = (TextView) findViewById(R.id.tv_viewlocin);
        tvOvertimeIn = (TextView) findViewById(R.id.tv_viewovertimein);
        tvMulaiLemburIn = (TextView) findViewById(R.id.tv_viewmulailemburin);
        tvSelesaiLemburIn = (TextView) findViewById(R.id.tv_viewselesailemburin);
        tvTimeout = (TextView) findViewById(R.id.tv_viewtimeout);
        tvLocationOut = (TextView) findViewById(R.id.tv_viewlocout);
        tvOvertimeOut = (TextView) findViewById(R.id.tv_viewovertimeout);
        tvMulaiLemburOut = (TextView) findViewById(R.id.tv_viewmulailemburout);
        tvSelesaiLemburOut = (TextView) findViewById(R.id.tv_viewselesailemburout);
        tvStatus = (TextView) findViewById(R.id.tv_viewapproval);
        tvKeterangan = (TextView) findViewById(R.id.tv_keterangan);

        lineTopOvertimeIn = findViewById(R.id.line_top_overtime_in);
        llOverTimeIn = (LinearLayout) findViewById(R.id.ll_overtime_in);
        lineTopMulaiLemburIn = findViewById(R.id.line_top_mulai_lembur_in);
        llMulaiLemburIn = (LinearLayout) findViewById(R.id.ll_mulai_lembur_in);
        lineTopSelesaiLemburIn = findViewById(R.id.line_top_selesai_lembur_in);
        llSelesaiLemburIn = (LinearLayout) findViewById(R.id.ll_selesai_lembur_in);

        lineTopOvertimeOut = findViewById(R.id.line_top_overtime_out);
        llOverTimeOut = (LinearLayout) findViewById(R.id.ll_overtime_out);
        lineTopMulaiLemburOut = findViewById(R.id.line_top_mulai_lembur_out);
        llMulaiLemburOut = (LinearLayout) findViewById(R.id.ll_mulai_lembur_out);
        lineTopSelesaiLemburOut = findViewById(R.id.line_top_selesai_lembur_out);
        llSelesaiLemburOut = (LinearLayout) findViewById(R.id.ll_selesai_lembur_out);

        // getSession has to come first: the request built in getEmployee reads _name and
        // get_token, which getSession sets.
        getSession();
        getEmployee();

    }

    private void getSession() {
        HashMap<String, String> user = session.getUserDetails();

        _name       = user.get("username");
        _fullname   = user.get("fullname");
        _appid      = user.get("appid");
        _ccode      = user.get("ccode");
        _token      = user.get("token");
        _opsi      = user.get("opsi");

        // Here the username and token come from the session, so the request identifies the user
        // with the session's values.
        get_nama     = _name;
        get_token    = _token;

        // Only "driver" and "housekeeping" set _status_absen; for "customer" and any other opsi it
        // stays null.
        if (_opsi.equals("driver")){
            _status_absen = "1"; //driver
        }else if (_opsi.equals("housekeeping")){
            _status_absen = "2"; //housekeeping
        }else if (_opsi.equals("customer")){
            //status absen tidak dipakai dalam pengecekan customer
        }
    }

    /**
     * The initializer runs at construction, before onCreate, so it does not overwrite the id
     * stored there.
     */
    String prs_id = null;
    public void getEmployee(){
        class GetEmployee extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Non-cancelable, so the dialog blocks the screen until onPostExecute dismisses
                // it.
                loading = ProgressDialog.show(TimeKeepingDetail.this,"","Checking data...",false,false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showEmployee(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String,String> param = new HashMap<>();
                param.put("appid","YOUR_APP_ID");
                param.put("ccode", "MAP");
                param.put("username",_name);
                // prs_id selects which time-keeping record the server returns.
                param.put("id",prs_id);
                param.put("token",get_token);
                // only the parameter names are logged, the token stays out of the log
                Log.d("TimeKeepingDetail", "" + param.keySet());

                RequestHandler rh = new RequestHandler();
                // Logs the RequestHandler object's string form, not the token.
                Log.d("cektoken", "hasil " + rh);
                String res= rh.sendPostRequest("https://absensi.example/api/absensiv2.1/rental/trans/showDetail", param);

                return res;

            }
        }

        GetEmployee ge = new GetEmployee();
        ge.execute();
    }

    private void showEmployee(String json) {
        try {
            JSONObject userRequest = new JSONObject(json);
            Log.d("cekObjek", "hasil" +userRequest );
            // Every getString and getJSONObject here throws JSONException when its key is absent.
            // That skips all remaining steps, including the visibility changes, and shows the
            // connection toast; only the three approval keys fall back to "" instead.
            String code = userRequest.getString("code");
            String message = userRequest.getString("message");
            JSONObject data = userRequest.getJSONObject("data");
            Log.d("cekdata", "hasil " +data );
            JSONObject user = data.getJSONObject("user");
            String absen_date   = user.getString("absen_date"); //tanggal
            Log.d("absen", "hasil "+ absen_date);
            // The value is only logged, but the getString call still throws when time_in is
            // absent.
            Log.d("waktuin", "hasil "+ user.getString("time_in"));

            String location_in  = user.getString("location_in"); //in
            String overtime_in  = user.getString("overtime_in");
            String start_time_in  = user.getString("start_time_in");
            String finish_time_in  = user.getString("finish_time_in");
            // The value is discarded, yet the call still requires time_out to be present in the
            // reply.
            user.getString("time_out");
            String location_out = user.getString("location_out");
            String overtime_out = user.getString("overtime_out");
            String start_time_out  = user.getString("start_time_out");
            String finish_time_out  = user.getString("finish_time_out");
            String remark       = user.getString("remark"); //keterangan
            String remark_time_keeping = user.getString("remark_time_keeping"); //status
            // Unlike the keys above, a missing approval key does not stop parsing: each of these
            // three falls back to "", which later shows status "-".
            try {
                approve      = user.getString("approve_time_keeping"); //approve status
            } catch (JSONException e) {
                e.printStackTrace();
                approve = "";
            }

            try {
                userApprove = user.getString("approve_user_time_keeping");
            } catch (JSONException e) {
                e.printStackTrace();
                userApprove = "";
            }
            try {
                dateTime = user.getString("approve_date_time_keeping");
            } catch (JSONException e){
                e.printStackTrace();
                dateTime = "";
            }
            try {
                // For example "3" gives 3, while "" or "null" throws NumberFormatException and
                // becomes 0, which hides the overtime-in rows below.
                overtimeIn_int = Integer.parseInt(overtime_in);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                overtimeIn_int = 0;
            }
            try {
                overtimeOut_int = Integer.parseInt(overtime_out);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                overtimeOut_int = 0;
            }
            try {
                // Both checks test for a non-zero count; a positive count sets "Ya", while a
                // negative one such as -2 keeps the rows visible and leaves _overtimeIn null.
                if (!overtimeIn_int.equals(0) || overtimeIn_int != 0) {
                    if (overtimeIn_int > 0) {
                        _overtimeIn = "Ya";
                    }
                } else {
                    // Zero overtime hides the three overtime-in rows and their divider lines.
                    lineTopOvertimeIn.setVisibility(View.GONE);
                    lineTopMulaiLemburIn.setVisibility(View.GONE);
                    lineTopSelesaiLemburIn.setVisibility(View.GONE);
                    llOverTimeIn.setVisibility(View.GONE);
                    llMulaiLemburIn.setVisibility(View.GONE);
                    llSelesaiLemburIn.setVisibility(View.GONE);
                }
            } catch (NullPointerException npe){
                lineTopOvertimeIn.setVisibility(View.GONE);
                lineTopMulaiLemburIn.setVisibility(View.GONE);
                lineTopSelesaiLemburIn.setVisibility(View.GONE);
                llOverTimeIn.setVisibility(View.GONE);
                llMulaiLemburIn.setVisibility(View.GONE);
                llSelesaiLemburIn.setVisibility(View.GONE);
            }
            try {
                // Same rule for the out side: non-zero keeps the rows, positive sets "Ya", zero
                // hides all six views.
                if (!overtimeOut_int.equals(0) || overtimeOut_int !=0) {
                    if (overtimeOut_int > 0) {
                        _overtimeOut = "Ya";
                    }
                } else {
                    lineTopOvertimeOut.setVisibility(View.GONE);
                    lineTopMulaiLemburOut.setVisibility(View.GONE);
                    lineTopSelesaiLemburOut.setVisibility(View.GONE);
                    llOverTimeOut.setVisibility(View.GONE);
                    llMulaiLemburOut.setVisibility(View.GONE);
                    llSelesaiLemburOut.setVisibility(View.GONE);
                }
            } catch (NullPointerException npe){
                lineTopOvertimeOut.setVisibility(View.GONE);
                lineTopMulaiLemburOut.setVisibility(View.GONE);
                lineTopSelesaiLemburOut.setVisibility(View.GONE);
                llOverTimeOut.setVisibility(View.GONE);
                llMulaiLemburOut.setVisibility(View.GONE);
                llSelesaiLemburOut.setVisibility(View.GONE);
            }

            // The visibility changes above happen whatever the code is; only the label texts
            // depend on "200".
            if (code.equals("200")) {
                tvDate.setText(absen_date);
                tvTimein.setText(timeKeepingIn);
                tvLocationIn.setText(location_in);
                tvOvertimeIn.setText(_overtimeIn);
                tvMulaiLemburIn.setText(start_time_in);
                tvSelesaiLemburIn.setText(finish_time_in);
                tvTimeout.setText(timeKeepingOut);
                tvLocationOut.setText(location_out);
                tvOvertimeOut.setText(_overtimeOut);
                tvMulaiLemburOut.setText(start_time_out);
                tvSelesaiLemburOut.setText(finish_time_out);
                tvKeterangan.setText(remark);
                // For example approve "2" with userApprove "admin" shows "Approved by admin" in
                // red; an empty userApprove gives "Approved by ".
                String getApprove = " by "+userApprove;
                if (approve.equals("1")) {
                    tvStatus.setText("Need Approve");
                    tvStatus.setTextColor(Color.BLACK);
                } else if (approve.equals("2")) {
                    tvStatus.setText("Approved" + getApprove);
                    tvStatus.setTextColor(Color.RED);
                } else if (approve.equals("3")){
                    tvStatus.setText("Rejected"+getApprove);
                    tvStatus.setTextColor(Color.RED);
                } else {
                    // Any other value, including the "" fallback for a missing key, shows "-" in
                    // blue.
                    tvStatus.setText("-");
                    tvStatus.setTextColor(Color.BLUE);
                }

            }else{
                // A non-200 code shows the server's message and leaves the labels with their
                // layout text.
                Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached when the reply is not valid JSON or lacks a required key; the labels keep
            // their layout text.
            Toast.makeText(this, "Check Your Connection!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the screen with the same slide animation as Back; the
        // event still goes to super.
        if(id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Plays the slide-out animation after the default back handling has finished the activity.
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

    }
}
