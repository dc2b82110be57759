/*
 * Shows the details of one attendance record, with its clock-in and clock-out times, locations,
 * overtime, approval status and remark. onCreate checks the session, reads the record id from the
 * launching intent, binds every view and then calls getEmployee. getEmployee posts the request on
 * a background task and hands the JSON reply to showEmployee on the main thread. showEmployee
 * hides the overtime rows whose count is zero and fills the text views only when the reply's code
 * is "200".
 */
package id.co.selvetro.absensi.Driver;

import android.app.ProgressDialog;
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

public class ViewActivity extends AppCompatActivity {

    /**
     * These fixed values go out as appid and ccode with the detail request. The appid and ccode
     * stored in the session are not the ones sent.
     */
    private String
            appid = "YOUR_APP_ID",
            ccode = "MAP";

    UserSessionManager session;

    TextView tvDate, tvTimein, tvLocationIn, tvOvertimeIn, tvMulaiLemburIn, tvSelesaiLemburIn;
    TextView tvTimeout, tvLocationOut, tvOvertimeOut, tvMulaiLemburOut, tvSelesaiLemburOut, tvStatus, tvKeterangan;
    View lineTopOvertimeIn, lineTopMulaiLemburIn, lineTopSelesaiLemburIn;
    LinearLayout llOverTimeIn, llMulaiLemburIn, llSelesaiLemburIn;
    View lineTopOvertimeOut, lineTopMulaiLemburOut, lineTopSelesaiLemburOut;
    LinearLayout llOverTimeOut, llMulaiLemburOut, llSelesaiLemburOut;
    /**
     * Record id taken from the "parse_id" extra and sent as "id". It picks which attendance entry
     * the server returns.
     */
    String prs_id = null;
    String get_nama, get_token, get_tgl;
    /**
     * Set to "1" for the driver option and "2" for housekeeping, and sent as status_absen. Any
     * other opsi leaves it null.
     */
    String _status_absen;
    /**
     * Hold "Ya" only when the matching overtime count is above zero. Otherwise they stay null.
     */
    String _overtimeIn, _overtimeOut;
    /**
     * Overtime counts parsed from the reply. An unparseable value becomes 0, so the overtime rows
     * are hidden.
     */
    Integer overtimeIn_int, overtimeOut_int;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);

        // The up arrow this enables arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session = new UserSessionManager(getApplicationContext());
        // finish() only marks the activity to close, so the rest of onCreate, including the
        // request, still runs.
        if(session.checkLogin())
            finish();

        // getExtras() is used without a null check, so this screen must be started with the
        // "parse_id" extra.
        prs_id = getIntent().getExtras().getString("parse_id");

        tvDate              = (TextView)findViewById(R.id.tv_viewdate);
        tvTimein            = (TextView)findViewById(R.id.tv_viewtimein);
        tvLocationIn        = (TextView)findViewById(R.id.tv_viewlocin);
        tvOvertimeIn        = (TextView)findViewById(R.id.tv_viewovertimein);
        tvMulaiLemburIn     = (TextView)findViewById(R.id.tv_viewmulailemburin);
        tvSelesaiLemburIn   = (TextView)findViewById(R.id.tv_viewselesailemburin);
        tvTimeout           = (TextView)findViewById(R.id.tv_viewtimeout);
        tvLocationOut       = (TextView)findViewById(R.id.tv_viewlocout);
        tvOvertimeOut       = (TextView)findViewById(R.id.tv_viewovertimeout);
        tvMulaiLemburOut    = (TextView)findViewById(R.id.tv_viewmulailemburout);
        tvSelesaiLemburOut  = (TextView)findViewById(R.id.tv_viewselesailemburout);
        tvStatus            = (TextView)findViewById(R.id.tv_viewapproval);
        tvKeterangan        = (TextView)findViewById(R.id.tv_keterangan);

        //ID dan  Class yang digunakan untuk menyembunyikan atau menampilkan view ketika ada data Overtime pada saat Clock IN
        lineTopOvertimeIn = (View)findViewById(R.id.line_top_overtime_in) ;
        llOverTimeIn = (LinearLayout)findViewById(R.id.ll_overtime_in);
        lineTopMulaiLemburIn = (View)findViewById(R.id.line_top_mulai_lembur_in) ;
        llMulaiLemburIn = (LinearLayout)findViewById(R.id.ll_mulai_lembur_in);
        lineTopSelesaiLemburIn = (View)findViewById(R.id.line_top_selesai_lembur_in) ;
        llSelesaiLemburIn = (LinearLayout)findViewById(R.id.ll_selesai_lembur_in);

        //ID dan  Class yang digunakan untuk menyembunyikan atau menampilkan view ketika ada data Overtime pada saat Clock OUT
        lineTopOvertimeOut = (View)findViewById(R.id.line_top_overtime_out) ;
        llOverTimeOut = (LinearLayout)findViewById(R.id.ll_overtime_out);
        lineTopMulaiLemburOut = (View)findViewById(R.id.line_top_mulai_lembur_out) ;
        llMulaiLemburOut = (LinearLayout)findViewById(R.id.ll_mulai_lembur_out);
        lineTopSelesaiLemburOut = (View)findViewById(R.id.line_top_selesai_lembur_out) ;
        llSelesaiLemburOut = (LinearLayout)findViewById(R.id.ll_selesai_lembur_out);

        // The session map supplies the username and token sent with the request. opsi chooses the
        // status_absen value.
        HashMap<String, String> user = session.getUserDetails();

        String username = user.get("username");
        String fullname = user.get("fullname");
        String _appid = user.get("appid");
        String _ccode = user.get("ccode");
        final String _token = user.get("token");
        String opsi = user.get("opsi");

        get_nama = username;
        get_token = _token;

        // equals is called on opsi itself, so the session must hold an "opsi" entry for this line
        // to run.
        if (opsi.equals("driver")) {
            _status_absen = "1";
        }else if (opsi.equals("housekeeping")) {
            _status_absen = "2";
        }

        // The load starts only after every view is bound, because showEmployee writes straight
        // into those fields.
        getEmployee();
    }

    public void getEmployee(){
        // Local task class: onPreExecute and onPostExecute run on the main thread, and
        // doInBackground runs on a worker thread.
        class getEmployee extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is not cancelable, so it blocks the screen until onPostExecute
                // dismisses it.
                loading = ProgressDialog.show(ViewActivity.this, "", "Checking data...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // The raw reply goes to showEmployee on the main thread, where touching the views
                // is allowed.
                showEmployee(s);
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String,String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("ccode", ccode);
                params.put("username", get_nama);
                params.put("id", prs_id);
                params.put("token", get_token);
                params.put("status_absen", _status_absen);
                RequestHandler rh = new RequestHandler();
                // This logs the handler object, not the reply or the token.
                Log.d("cektoken", "hasil "+rh);
                String res = rh.sendPostRequest("https://attendance.example/api/absensiv2.1/rental/trans/showDetail", params);
                return res;
            }
        }
        getEmployee gem = new getEmployee();
        gem.execute();
    }

    /**
     * The reply must have code, message and data.user with every field read below. All of them are
     * read before the code is checked, so a reply missing any one ends in the JSONException catch
     * and shows neither the data nor the message.
     */
    private void showEmployee(String s){
        try {
            JSONObject jsonObject = new JSONObject(s);
            Log.d("cekObjek", "hasil"+jsonObject);
            String kode = jsonObject.getString("code");
            String msg = jsonObject.getString("message");
            JSONObject object = jsonObject.getJSONObject("data");
            Log.d("cekdata", "hasil "+object);
            JSONObject user = object.getJSONObject("user");
            String _date = user.getString("absen_date");
            Log.d("absen", "hasil "+_date);
            String _timein = user.getString("time_in");
            Log.d("waktuin", "hasil "+_timein);
            String _loc = user.getString("location_in");
            String _ovtin = user.getString("overtime_in");
            String _strtin = user.getString("start_time_in");
            String _fnshin = user.getString("finish_time_in");
            String _otin = user.getString("out_of_town_in");
            String _timeout = user.getString("time_out");
            String _locout = user.getString("location_out");
            String _ovtout = user.getString("overtime_out");
            String _strtout = user.getString("start_time_out");
            String _fnshout = user.getString("finish_time_out");
            String _otout = user.getString("out_of_town_out");
            String _status = user.getString("approve");
            String _desc = user.getString("remark");

            // Example: "3" becomes 3 and the rows stay visible, while "" or a non-numeric value
            // throws and becomes 0.
            try {
                overtimeIn_int = Integer.parseInt(_ovtin);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                overtimeIn_int = 0;
            }

            try {
                overtimeOut_int = Integer.parseInt(_ovtout);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                overtimeOut_int = 0;
            }

            //Komponen yang digunakan untuk menghilangkan item Overtime Clock In
            try {
                // A zero count hides the divider line and the row for overtime, start time and
                // finish time. A negative count matches neither branch, so the rows stay visible
                // with _overtimeIn null.
                if(overtimeIn_int.equals(0) || overtimeIn_int == 0) {
                    lineTopOvertimeIn.setVisibility(View.GONE);
                    lineTopMulaiLemburIn.setVisibility(View.GONE);
                    lineTopSelesaiLemburIn.setVisibility(View.GONE);
                    llOverTimeIn.setVisibility(View.GONE);
                    llMulaiLemburIn.setVisibility(View.GONE);
                    llSelesaiLemburIn.setVisibility(View.GONE);
                } else if (overtimeIn_int > 0) {
                    _overtimeIn = "Ya";
                }
            } catch (NullPointerException e) {
                lineTopOvertimeIn.setVisibility(View.GONE);
                lineTopMulaiLemburIn.setVisibility(View.GONE);
                lineTopSelesaiLemburIn.setVisibility(View.GONE);
                llOverTimeIn.setVisibility(View.GONE);
                llMulaiLemburIn.setVisibility(View.GONE);
                llSelesaiLemburIn.setVisibility(View.GONE);
            }

            //Komponen yang digunakan untuk menghilangkan item Overtime Clock Out
            try {
                // Same rule for clock-out. For example, overtime_out "0" hides its three lines and
                // three rows, and "2" sets _overtimeOut to "Ya".
                if(overtimeOut_int.equals(0)||overtimeOut_int == 0) {
                    lineTopOvertimeOut.setVisibility(View.GONE);
                    lineTopMulaiLemburOut.setVisibility(View.GONE);
                    lineTopSelesaiLemburOut.setVisibility(View.GONE);
                    llOverTimeOut.setVisibility(View.GONE);
                    llMulaiLemburOut.setVisibility(View.GONE);
                    llSelesaiLemburOut.setVisibility(View.GONE);
                } else if (overtimeOut_int > 0) {
                    _overtimeOut = "Ya";
                }
            } catch (NullPointerException e) {
                lineTopOvertimeOut.setVisibility(View.GONE);
                lineTopMulaiLemburOut.setVisibility(View.GONE);
                lineTopSelesaiLemburOut.setVisibility(View.GONE);
                llOverTimeOut.setVisibility(View.GONE);
                llMulaiLemburOut.setVisibility(View.GONE);
                llSelesaiLemburOut.setVisibility(View.GONE);
            }

            // Row visibility above is set whatever the code is. Texts are filled only on "200".
            if (kode.equals("200")) {
                tvDate.setText(_date);
                tvTimein.setText(_timein);
                tvLocationIn.setText(_loc);
                // When the count was 0 this sets null text, but the row is already hidden.
                tvOvertimeIn.setText(_overtimeIn);
                tvMulaiLemburIn.setText(_strtin);
                tvSelesaiLemburIn.setText(_fnshin);
                tvTimeout.setText(_timeout);
                tvLocationOut.setText(_locout);
                tvOvertimeOut.setText(_overtimeOut);
                tvMulaiLemburOut.setText(_strtout);
                tvSelesaiLemburOut.setText(_fnshout);
                tvKeterangan.setText(_desc);

                // approve "1" shows black Approved and "2" shows red Rejected. Any other value,
                // including an empty string, shows blue Need Approval.
                if (_status.equals("1")) {
                    tvStatus.setText("Approved");
                    tvStatus.setTextColor(Color.BLACK);
                } else if (_status.equals("2")) {
                    tvStatus.setText("Rejected");
                    tvStatus.setTextColor(Color.RED);
                } else {
                    tvStatus.setText("Need Approval");
                    tvStatus.setTextColor(Color.BLUE);
                }
            } else {
                // Any other code leaves the views at their layout defaults and shows the server's
                // message.
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e){
            // A malformed or incomplete reply is only logged, and the screen keeps its layout
            // defaults.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()){
            // The up arrow closes the screen with the same slide animation used for the back key.
            case android.R.id.home:

                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
        // The superclass is still consulted after handling home, so the result comes from its
        // implementation.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the exit animation after the default back handling has finished the activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
