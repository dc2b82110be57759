/*
 * Loads one attendance record by the id passed in as the parse_id extra and shows it for approval.
 * onCreate binds the views, reads the session and turns the session's opsi role into a status
 * code, then starts the background request and installs the button listeners. getEmployee posts
 * the request off the main thread and hands the raw reply to showEmployee on the UI thread, which
 * fills the screen and sets overtimeIn_int, overtimeOut_int and tipeHari. The approve and reject
 * buttons read those fields and the displayed texts, so they depend on showEmployee having run
 * first. Each button opens a popup activity with the record data and the entered PIN.
 */
package id.co.selvetro.absensi.Customer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import id.co.selvetro.absensi.Models.ModelCustomerAdapter;
import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewCustomerActivity extends AppCompatActivity {
    EditText etPinview;
    TextView tvDriverName, tvDriverStatus, tvDate, tvTimein, tvLocationIn, tvTimeout, tvLocationOut, tvStatus, tv_remark;
    Button btn_approve, btn_reject, btnEditin;
    private String[] timeinjam;
    UserSessionManager session;
    /**
     * Sent as the appid and ccode fields of the detail request in doInBackground.
     */
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";
    /**
     * get_nama holds the session username, not the full name. It and get_token are sent with the
     * detail request and forwarded to both popups.
     */
    String get_nama, get_tgl, get_token;
    /**
     * _status_absen is "1", "2" or "3", derived from opsi in onCreate. _overtimeIn and
     * _overtimeOut become "Ya" only when the matching overtime count is above zero; otherwise they
     * keep their earlier value, which starts as null.
     */
    String prs_id = null, _status_absen, _overtimeIn, _overtimeOut;
    final Context context = this;
    CircleImageView imgIn;
    CircleImageView imgOut;
    private ModelCustomerAdapter mAdapter;

    TextView
            tvOvertimeIn,
            tvMulaiLemburIn,
            tvSelesaiLemburIn,
            tvOvertimeOut,
            tvMulaiLemburOut,
            tvSelesaiLemburOut;

    View lineTopOvertimeIn,
            lineTopMulaiLemburIn,
            lineTopSelesaiLemburIn,
            lineTopOvertimeOut,
            lineTopMulaiLemburOut,
            lineTopSelesaiLemburOut;

    LinearLayout llOverTimeIn,
            llMulaiLemburIn,
            llSelesaiLemburIn,
            llOverTimeOut,
            llMulaiLemburOut,
            llSelesaiLemburOut;

    /**
     * Parsed from the response in showEmployee, with 0 used for any non-numeric value. The approve
     * handler calls toString on both, so they must be set before that button is used.
     */
    Integer overtimeIn_int, overtimeOut_int;
    TextView
            tvTipeHari,
            tvHariKerja,
            tvHariLibur,
            tvHariFlexible,
            tvLemburInMonth,
            tvLemburInMonthIncPpn,
            tvJamKerjaHariFlexible;

    /**
     * Taken from the response's tipe_hari field, shown in tvTipeHari and forwarded to the approve
     * popup as tipe_hari.
     */
    String tipeHari;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_customer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session = new UserSessionManager(getApplicationContext());
        // finish() only schedules the activity to close; the rest of onCreate still runs after it.
        if (session.checkLogin()) finish();
        Bundle paket = getIntent().getExtras();
        // The caller must pass extras containing parse_id; it becomes the id field of the detail
        // request and the parse_id extra of both popups.
        prs_id = paket.getString("parse_id");

        etPinview = findViewById(R.id.etPinview);

        tvDriverName = findViewById(R.id.tv_drivername);
        tvDriverStatus = findViewById(R.id.tv_driverstatus);
        tvDate = findViewById(R.id.tv_viewdate);
        tvTimein = findViewById(R.id.tv_viewtimein);
        tvLocationIn = findViewById(R.id.tv_viewlocin);
        tvTimeout = findViewById(R.id.tv_viewtimeout);
        tvLocationOut = findViewById(R.id.tv_viewlocout);
        tvStatus = findViewById(R.id.tv_viewapproval);
        tv_remark = findViewById(R.id.tv_remark);
        tvTipeHari = findViewById(R.id.tv_tipe_hari);
        tvHariKerja = findViewById(R.id.tv_hari_kerja);
        tvHariLibur = findViewById(R.id.tv_hari_libur);
        tvHariFlexible = findViewById(R.id.tv_hari_flexible);
        tvLemburInMonth = findViewById(R.id.tv_lembur_in_month);
        tvLemburInMonthIncPpn = findViewById(R.id.tv_lembur_in_month_inc_ppn);
        tvJamKerjaHariFlexible = findViewById(R.id.tv_jam_kerja_flexible);

        btn_approve = findViewById(R.id.btnApprove);
        btn_reject = findViewById(R.id.btnReject);
        btnEditin = findViewById(R.id.btnEditin);
        imgIn = findViewById(R.id.ivIn);
        imgOut = findViewById(R.id.ivOut);

        tvOvertimeIn = findViewById(R.id.tv_viewovertimein);
        tvMulaiLemburIn = findViewById(R.id.tv_viewmulailemburin);
        tvSelesaiLemburIn = findViewById(R.id.tv_viewselesailemburin);
        tvOvertimeOut = findViewById(R.id.tv_viewovertimeout);
        tvMulaiLemburOut = findViewById(R.id.tv_viewmulailemburout);
        tvSelesaiLemburOut = findViewById(R.id.tv_viewselesailemburout);

        lineTopOvertimeIn = findViewById(R.id.line_top_overtime_in);
        llOverTimeIn = findViewById(R.id.ll_overtime_in);
        lineTopMulaiLemburIn = findViewById(R.id.line_top_mulai_lembur_in);
        llMulaiLemburIn = findViewById(R.id.ll_mulai_lembur_in);
        lineTopSelesaiLemburIn = findViewById(R.id.line_top_selesai_lembur_in);
        llSelesaiLemburIn = findViewById(R.id.ll_selesai_lembur_in);
        lineTopOvertimeOut = findViewById(R.id.line_top_overtime_out);
        llOverTimeOut = findViewById(R.id.ll_overtime_out);
        lineTopMulaiLemburOut = findViewById(R.id.line_top_mulai_lembur_out);
        llMulaiLemburOut = findViewById(R.id.ll_mulai_lembur_out);
        lineTopSelesaiLemburOut = findViewById(R.id.line_top_selesai_lembur_out);
        llSelesaiLemburOut = findViewById(R.id.ll_selesai_lembur_out);

        //get session
        final HashMap<String, String> user = session.getUserDetails();

        final String get_username = user.get("username");
        String get_fullname = user.get("fullname");
        String get_appid = user.get("appid");
        String get_ccode = user.get("ccode");
        String get_key = user.get("token");
        String opsi = user.get("opsi");

        Log.d("ViewCustomerActivity","opsi: "+opsi);


        get_nama = get_username;
        get_token = get_key;

        // Maps the role to the status_absen request field: "driver" gives "1", "housekeeping"
        // gives "2", and any other value, such as "admin", gives "3".
        if (opsi.equals("driver")) {
            _status_absen = "1";
        } else if (opsi.equals("housekeeping")) {
            _status_absen = "2";
        } else {
            _status_absen = "3";
        }

        //get api
        getEmployee();
        // getEmployee returns at once because the request runs in the background, so the listeners
        // are installed before any response arrives.
        ButtonClick();

    } // end of create()

    /**
     * Both listeners share the same guard: an empty PIN field only shows an error on it and opens
     * nothing. The check is an exact match with "", so a PIN made only of spaces passes.
     */
    private void ButtonClick() {
        btn_reject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (etPinview.getText().toString().equals("")) {
                    etPinview.setError("Please enter PIN..");
                } else {
                    // The times are read from the text views, not from the response, so they carry
                    // whatever showEmployee last wrote there.
                    startActivity(new Intent(ViewCustomerActivity.this, PopupCustomerRejectActivity.class).putExtra("parse_id", prs_id).putExtra("parse_username", get_nama).putExtra("parse_token", get_token).putExtra("parse_tvTimein", tvTimein.getText().toString()).putExtra("parse_tvTimeout", tvTimeout.getText().toString()).putExtra("parse_pin", etPinview.getText().toString()));
                    Log.d("tvTime", "hasil " + tvTimein.getText());
                    Log.d("tvTime", "hasil " + tvTimeout.getText());
                }
            }
        });

        btn_approve.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (etPinview.getText().toString().equals("")) {
                    etPinview.setError("Please enter PIN..");
                } else {
                    // Sends the reject extras plus the overtime data. The counts are sent as text:
                    // a response overtime_in of "2" is sent as "2", and a non-numeric one such as
                    // "" is sent as "0". The start and finish times are read back from their text
                    // views.
                    startActivity(new Intent(ViewCustomerActivity.this, PopupCustomerActivity.class).putExtra("parse_id", prs_id).putExtra("parse_username", get_nama).putExtra("parse_token", get_token).putExtra("parse_tvTimein", tvTimein.getText().toString()).putExtra("parse_tvTimeout", tvTimeout.getText().toString()).putExtra("parse_pin", etPinview.getText().toString())
                            .putExtra("overtime_in", overtimeIn_int.toString())
                            .putExtra("mulai_lembur_in", tvMulaiLemburIn.getText().toString())
                            .putExtra("selesai_lembur_in", tvSelesaiLemburIn.getText().toString())
                            .putExtra("overtime_out", overtimeOut_int.toString())
                            .putExtra("mulai_lembur_out", tvMulaiLemburOut.getText().toString())
                            .putExtra("selesai_lembur_out", tvSelesaiLemburOut.getText().toString())
                            .putExtra("tipe_hari", tipeHari)
                    );
                    Log.d("tvTime", "hasil " + tvTimein.getText());
                    Log.d("tvTime", "hasil " + tvTimeout.getText());

                    Log.d("viewcust", "masokmasok");

                    Log.d("viewcust", "masokmasok:" + tipeHari);
                    Log.d("viewcust", "masokmasok:mulai:" + tvMulaiLemburIn.getText().toString());
                    Log.d("viewcust", "masokmasok:selesai:" + tvSelesaiLemburIn.getText().toString());
                }
            }

        });
    }

    /**
     * Defines and starts a one-shot AsyncTask. onPreExecute shows a blocking dialog,
     * doInBackground posts six form fields, and onPostExecute closes the dialog and passes the
     * reply to showEmployee on the UI thread.
     */
    public void getEmployee() {
        class GetEmployee extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The final false makes the dialog non-cancelable, so it stays up until
                // onPostExecute dismisses it.
                loading = ProgressDialog.show(ViewCustomerActivity.this, "", "Checking data, please wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                //Showing the employee
                showEmployee(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                // Session username and token, the record id from the intent and the role-derived
                // status code form the request body.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("appid", appid);
                hashMap.put("ccode", ccode);
                hashMap.put("username", get_nama);
                hashMap.put("id", prs_id);
                hashMap.put("token", get_token);
                hashMap.put("status_absen", _status_absen);

                RequestHandler rh = new RequestHandler();
                Log.d("cektoken", "hasil " + rh);
                // The returned string is passed unchanged to onPostExecute as its argument.
                String s = rh.sendPostRequest("https://attendance.example/api/absensiv2.1/company/rental/trans/showDetail", hashMap);
                return s;
            }
        }

        // A new task object is made on each call because an AsyncTask instance can be executed
        // only once.
        GetEmployee ge = new GetEmployee();
        ge.execute();
    }

    /**
     * Expects an object with code, message and data.user. All user fields are read before any view
     * is touched, so a missing key throws JSONException before any view is written. The exception
     * is caught at the end and only printed, and no toast appears.
     */
    private void showEmployee(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Log.d("cekObjek", "hasil" + obj);
            // code and message are read before the 200 check. An error reply therefore still needs
            // a complete data.user object, or the message toast is never reached.
            String code = obj.getString("code");
            String message = obj.getString("message");

            JSONObject jsonList = obj.getJSONObject("data");
            Log.d("cekdata", "hasil "+jsonList);
            JSONObject jsonnama = jsonList.getJSONObject("user");

            String full_name = jsonnama.getString("full_name");
            String absen_date = jsonnama.getString("absen_date");
            Log.d("absen", "hasil " + absen_date);
            String time_in = jsonnama.getString("time_in");
            Log.d("waktuin", "hasil " + time_in);
            String location_in = jsonnama.getString("location_in");
            String camera_in = jsonnama.getString("camera_in");
            String time_out = jsonnama.getString("time_out");
            String location_out = jsonnama.getString("location_out");
            String camera_out = jsonnama.getString("camera_out");
            String approve = jsonnama.getString("approve");
            String remark = jsonnama.getString("remark");
            String status_driver = jsonnama.getString("status_driver");

            String overtime_in = jsonnama.getString("overtime_in");
            String start_time_in = jsonnama.getString("start_time_in");
            String finish_time_in = jsonnama.getString("finish_time_in");
            String overtime_out = jsonnama.getString("overtime_out");
            String start_time_out = jsonnama.getString("start_time_out");
            String finish_time_out = jsonnama.getString("finish_time_out");

            tipeHari = jsonnama.getString("tipe_hari");
            String hariKerja = jsonnama.getString("hari_kerja");
            String hariLibur = jsonnama.getString("hari_libur");
            String hariFlexible = jsonnama.getString("hari_flexible");
            String jamKerjaFlexible = jsonnama.getString("jam_kerja_flexible");
            String lemburCostInMonth = jsonnama.getString("lembur_cost_in_month");
            String lemburCostInMonthIncPpn = jsonnama.getString("lembur_cost_in_month_inc_ppn");

            // These seven fields are written before the code check, so they show values even when
            // code is not "200".
            try {
                tvTipeHari.setText(tipeHari);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                tvTipeHari.setText("");
            }
            try {
                tvLemburInMonth.setText(lemburCostInMonth);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                tvLemburInMonth.setText(lemburCostInMonth);
            }
            try {
                tvLemburInMonthIncPpn.setText(lemburCostInMonthIncPpn);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                tvLemburInMonthIncPpn.setText(lemburCostInMonthIncPpn);
            }
            try {
                tvHariKerja.setText(hariKerja);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                tvHariKerja.setText(hariKerja);
            }
            try {
                tvHariLibur.setText(hariLibur);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                tvHariLibur.setText("");
            }
            try {
                tvHariFlexible.setText(hariFlexible);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                tvHariFlexible.setText("");
            }
            try {
                tvJamKerjaHariFlexible.setText(jamKerjaFlexible);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                tvJamKerjaHariFlexible.setText("");
            }



            // Any value Integer.parseInt rejects, such as "", "1.5" or the text "null" that
            // getString returns for a JSON null, becomes 0. For example, "3" becomes 3.
            try{
                overtimeIn_int = Integer.parseInt(overtime_in);
            }catch (NumberFormatException nfe){
                nfe.printStackTrace();
                overtimeIn_int = 0;
            }
            try{
                overtimeOut_int = Integer.parseInt(overtime_out);
            }catch (NumberFormatException nfe){
                nfe.printStackTrace();
                overtimeOut_int = 0;
            }

            // A count of zero hides the three divider lines and the three rows for incoming
            // overtime. A positive count, such as 2, leaves them visible and marks _overtimeIn as
            // "Ya". A negative count leaves the rows visible and _overtimeIn unchanged.
            try {
                if (overtimeIn_int.equals(0)) {
                    lineTopOvertimeIn.setVisibility(View.GONE);
                    lineTopMulaiLemburIn.setVisibility(View.GONE);
                    lineTopSelesaiLemburIn.setVisibility(View.GONE);
                    llOverTimeIn.setVisibility(View.GONE);
                    llMulaiLemburIn.setVisibility(View.GONE);
                    llSelesaiLemburIn.setVisibility(View.GONE);
                }else if(overtimeIn_int > 0){
                    _overtimeIn = "Ya";
                }
            } catch (NullPointerException npe) {
                lineTopOvertimeIn.setVisibility(View.GONE);
                lineTopMulaiLemburIn.setVisibility(View.GONE);
                lineTopSelesaiLemburIn.setVisibility(View.GONE);
                llOverTimeIn.setVisibility(View.GONE);
                llMulaiLemburIn.setVisibility(View.GONE);
                llSelesaiLemburIn.setVisibility(View.GONE);
            }
            // Same rule for the outgoing overtime rows, using overtimeOut_int and _overtimeOut.
            try {
                if (overtimeOut_int.equals(0)) {
                    lineTopOvertimeOut.setVisibility(View.GONE);
                    lineTopMulaiLemburOut.setVisibility(View.GONE);
                    lineTopSelesaiLemburOut.setVisibility(View.GONE);
                    llOverTimeOut.setVisibility(View.GONE);
                    llMulaiLemburOut.setVisibility(View.GONE);
                    llSelesaiLemburOut.setVisibility(View.GONE);
                }else if(overtimeOut_int > 0){
                    _overtimeOut= "Ya";
                }
            } catch (NullPointerException npe) {
                lineTopOvertimeOut.setVisibility(View.GONE);
                lineTopMulaiLemburOut.setVisibility(View.GONE);
                lineTopSelesaiLemburOut.setVisibility(View.GONE);
                llOverTimeOut.setVisibility(View.GONE);
                llMulaiLemburOut.setVisibility(View.GONE);
                llSelesaiLemburOut.setVisibility(View.GONE);
            }

            // Only a code of exactly "200" fills the record views. Any other code shows the
            // server's message as a short toast and leaves these views as they were.
            if (code.equals("200")) {
                tvDriverName.setText(full_name);
                tvDriverStatus.setText(status_driver);
                tvDate.setText(absen_date);

                tvTimein.setText(time_in);
                tvLocationIn.setText(location_in);
                // _overtimeIn is still null when the count was not positive. For a zero count the
                // row holding this text is already hidden.
                tvOvertimeIn.setText(_overtimeIn);
                tvMulaiLemburIn.setText(start_time_in);
                tvSelesaiLemburIn.setText(finish_time_in);
                tvOvertimeOut.setText(_overtimeOut);
                tvMulaiLemburOut.setText(start_time_out);
                tvSelesaiLemburOut.setText(finish_time_out);
                // Glide loads camera_in asynchronously into the circular view, so the photo may
                // appear after the text.
                Glide.with(this).load(camera_in).into(imgIn);

                tvTimeout.setText(time_out);
                tvLocationOut.setText(location_out);
                Glide.with(this).load(camera_out).into(imgOut);

                // "1" shows Approved in black and "2" shows Rejected in red, and both hide the PIN
                // field and buttons. Any other value shows Need Approval in blue. Only that branch
                // makes the PIN field and both buttons visible, so an already decided record
                // cannot be sent again from here.
                if (approve.equals("1")) {
                    tvStatus.setText("Approved");
                    tvStatus.setTextColor(Color.BLACK);
                    btn_approve.setVisibility(View.GONE);
                    btn_reject.setVisibility(View.GONE);
                    etPinview.setVisibility(View.GONE);
                } else if (approve.equals("2")) {
                    tvStatus.setText("Rejected");
                    tvStatus.setTextColor(Color.RED);
                    btn_approve.setVisibility(View.GONE);
                    btn_reject.setVisibility(View.GONE);
                    etPinview.setVisibility(View.GONE);
                } else {
                    tvStatus.setText("Need Approval");
                    tvStatus.setTextColor(Color.BLUE);
                    btn_approve.setVisibility(View.VISIBLE);
                    btn_reject.setVisibility(View.VISIBLE);
                    etPinview.setVisibility(View.VISIBLE);
                }
                tv_remark.setText(remark);
            } else {
                Toast.makeText(ViewCustomerActivity.this, message, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Up arrow closes the screen with the same slide pair used for back. Other menu items fall
     * through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the slide-left/slide-right pair after the default back handling so both exits
     * animate the same way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
