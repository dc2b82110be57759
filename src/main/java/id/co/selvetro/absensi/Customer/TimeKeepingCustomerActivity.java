/*
 * Loads the signed-in user's attendance records from a web service, shows them as a checkable
 * list, and sends the checked record IDs back to be approved, rejected or saved as a time-keeping
 * request. On creation the session role sets the status_absen value sent with each request and
 * picks which button bar shows, and the buttons get their listeners. On every resume, getDetail
 * posts on a background thread and passes the raw reply to showDetail on the UI thread, which
 * refills listTimeKeeping and opsiTimeKeeping and builds a fresh adapter. Each button reads the
 * checked flags from the adapter's list, joins the IDs with commas and posts them. A reply with
 * code "200" clears the list and calls getDetail again, so the screen reloads after each
 * successful action.
 */
package id.co.selvetro.absensi.Customer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import id.co.selvetro.absensi.Models.TimeKeeping;
import id.co.selvetro.absensi.Models.TimeKeepingCustomerAdapter;
import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeKeepingCustomerActivity extends AppCompatActivity {
    /**
     * Hold the "detail" and "list_time_keeping" arrays from the most recent reply; each showDetail
     * call overwrites them.
     */
    JSONArray detail, time_keeping;
    private ArrayList<TimeKeeping> listTimeKeeping = new ArrayList<>();
    private TimeKeepingCustomerAdapter mAdapter;
    /**
     * Scratch holders for the detail row being parsed; each loop pass overwrites them. If a
     * getString throws partway through a row, the record built for that row keeps whatever the
     * previous row, or nothing yet (null), left in the fields that were not reached.
     */
    String id_3, tanggal, timein, timeout, driver, type_time_keeping_in, type_time_keeping_out, idTimeKeeping, statusTimeKeepingIn, typeTimeKeepingIn, timeKeepingIn, statusTimeKeepingOut, typeTimeKeepingOut, timeKeepingOut, absenDate, approveTimeKeeping, remarkTimeKeeping, jamKerjaPagi, jamKerjaMalam;
    /**
     * _status_absen comes from the role in getSession and is sent with the detail and save
     * requests; code and message are also written by showDetail and showResponReject.
     */
    String username, approve, get_nama, get_token, message, _name, _fullname, _appid, _ccode, _token, _level, code, login_status, _type_send_time_keeping, _status_absen;
    /**
     * Reset to false for every row, so each freshly loaded record starts unchecked.
     */
    Boolean isChecked;
    private EditText etpin;
    JSONObject  result;
    private RecyclerView rvDetail;
    private Button btn_approve, btn_reject;
    private CheckBox cbSelectCust, chk_select_all;
    static private LinearLayout defaultdata,defaultdata1;
    private Button btnSaveTimeKeeping;
    static private FrameLayout noItemDefault;
    LinearLayout llBtnPic,llBtnUser;
    TextView tvTanggal,tvID;
    RequestQueue mRequest;
    List<TimeKeeping> mListItems;
    UserSessionManager session;

    /**
     * Descriptions from "list_time_keeping", passed to the adapter together with the records;
     * cleared at the start of each showDetail.
     */
    ArrayList<String> opsiTimeKeeping = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_keeping_customer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // finish() only schedules the close, so the view lookups and listener setup below still
        // run when checkLogin returns true.
        session = new UserSessionManager(this);
        if (session.checkLogin())
            finish();

        tvTanggal = (TextView) findViewById(R.id.tvTanggal);
        tvID = (TextView) findViewById(R.id.tvID);
        rvDetail = (RecyclerView) findViewById(R.id.recycler_view);
        cbSelectCust = (CheckBox)findViewById(R.id.cbSelectCust);
        etpin = (EditText) findViewById(R.id.etPin);
        defaultdata = (LinearLayout) findViewById(R.id.default_data);
        noItemDefault = (FrameLayout) findViewById(R.id.default_nodata);
        llBtnPic = (LinearLayout) findViewById(R.id.ll_button_pic);
        llBtnUser = (LinearLayout) findViewById(R.id.ll_button_user);
        btnSaveTimeKeeping = (Button)findViewById(R.id.btn_save_time_keeping);

        // Must come after the llBtnUser and llBtnPic lookups, because getSession changes their
        // visibility.
        getSession();
        // The name and token copied here are the values sent as "username" and "token" in every
        // request.
        get_nama = _name;
        get_token = _token;
        mRequest = Volley.newRequestQueue(this.getApplicationContext());

        mListItems = new ArrayList<>();


        // The listeners read mAdapter only at click time, so they can be attached before any data
        // has loaded.
        checkButtonClick();
    }

    /**
     * Type 0 loads the fall-down layout animation; any other type leaves the controller null, so
     * setLayoutAnimation(null) runs the rows without an animation. mAdapter must be assigned
     * before this call, since it is attached here.
     */
    private void runAnimation(RecyclerView rv, int type) {
        Context c = rv.getContext();
        LayoutAnimationController animationController = null;
        switch (type) {
            case 0:
                animationController = AnimationUtils.loadLayoutAnimation(c, R.anim.layout_animation_fall_down);
                break;
            case 1:
                break;

        }

        // Attaching the adapter, then notifying and scheduling, makes the newly bound rows play
        // the animation on the next layout pass.
        rv.setAdapter(mAdapter);
        rv.setLayoutAnimation(animationController);
        rv.getAdapter().notifyDataSetChanged();
        rv.scheduleLayoutAnimation();
    }

    /**
     * Called from onResume and again after each successful approve, reject or save, so the list
     * always mirrors the server after an action.
     */
    public void getDetail(){
        class GetDetail extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog cannot be cancelled (last argument false), so input stays blocked
                // until the reply has been handled.
                loading = ProgressDialog.show(TimeKeepingCustomerActivity.this,"","Checking data...",false,false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // onPostExecute runs on the UI thread, which is why showDetail can change views
                // directly.
                loading.dismiss();
                showDetail(s);
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String,String> params = new HashMap<>();
                params.put("appid","YOUR_APP_ID");
                params.put("ccode","MAP");
                params.put("username",get_nama);
                params.put("token",get_token);
                // The role value from getSession tells the server which attendance category to
                // return.
                params.put("status_absen",_status_absen);

                RequestHandler rh = new RequestHandler();
                // only the parameter names are logged, the token stays out of the log
                Log.d("TimeKeepingCustomerActivity",  "params: " + params.keySet());
                // This blocking call runs on the background thread; its reply string goes
                // unchanged to showDetail.
                String res = rh.sendPostRequest("https://attendance.example/api/absensiv2.1/company/rental/trans/getDetailCustomerTimeKeeping", params);
                Log.d("TimeKeepingCustomerActivity",  "hasil: " + res);

                return res;
            }
        }

        GetDetail gd = new GetDetail();
        gd.execute();
    }

    private void showDetail(String hasil) {
        // Both lists are cleared before parsing, so reloading does not add a second copy of the
        // rows.
        listTimeKeeping.clear();
        opsiTimeKeeping.clear();
        ArrayList<HashMap<String,String>> hasilNew = new ArrayList<HashMap<String, String>>();
        try {

            // A reply that is not JSON, or that lacks "code", "message", "data", "detail" or
            // "list_time_keeping", throws here and falls to the catch, which shows the no-data
            // view.
            JSONObject jsonObj = new JSONObject(hasil);
            code = jsonObj.getString("code");
            Log.d("kode", "result: " + code);
            message = jsonObj.getString("message");
            Log.d("message", "result: " + message);

            result = jsonObj.getJSONObject("data");
            detail = result.getJSONArray("detail");
            time_keeping = result.getJSONArray("list_time_keeping");

            // Rows show only when the code is "200" and detail has at least one entry; for
            // example, code "200" with an empty detail array takes the else branch and shows the
            // no-data view.
            if(code.equals("200") && detail.length() > 0){
                // A malformed entry is skipped with its stack trace printed, so the descriptions
                // after it each move up one position in opsiTimeKeeping.
                for(int i=0;i<time_keeping.length();i++){
                    try {
                        JSONObject jsonobject = time_keeping.getJSONObject(i);
                        String desc_tk = jsonobject.getString("desc_time_keeping");
                        opsiTimeKeeping.add(desc_tk);

                    }catch (JSONException descTime){
                        descTime.printStackTrace();
                    }
                }

                for(int i=0;i<detail.length();i++){
                    try{
                        JSONObject jsonObject = detail.getJSONObject(i);
                        id_3 = jsonObject.getString("id");
                        tanggal = jsonObject.getString("absen_date");
                        timein = jsonObject.getString("time_in");
                        Log.d("cektimein", "hasil "+timein);
                        timeout = jsonObject.getString("time_out");
                        // getString throws for an absent key, so only an explicit JSON null
                        // reaches this check, and the value is replaced with an empty string. The
                        // same pattern follows for the time-keeping, approve and remark fields.
                        if(jsonObject.isNull("time_out") || timeout == null) {
                            timeout = "";
                            Log.d(TimeKeepingCustomerActivity.class.getSimpleName(),"timeout: kosong");
                        }
                        Log.d("cektimeout", "hasil "+timeout);
                        approve = jsonObject.getString("approve");
                        // Reads the same "id" as id_3; this value becomes the record ID that the
                        // buttons send.
                        idTimeKeeping = jsonObject.getString("id");
                        isChecked = false;
                        username = jsonObject.getString("username");
                        absenDate = jsonObject.getString("absen_date");
                        statusTimeKeepingIn = jsonObject.getString("status_time_keeping_in");
                        typeTimeKeepingIn = jsonObject.getString("type_time_keeping_in");
                        timeKeepingIn = jsonObject.getString("time_keeping_in");
                        if (jsonObject.isNull("time_keeping_in") || timeKeepingIn == null) {
                            timeKeepingIn = "";
                            Log.d(TimeKeepingCustomerActivity.class.getSimpleName(),"timeKeepingIn: kosong");
                        }
                        statusTimeKeepingOut = jsonObject.getString("status_time_keeping_out");
                        typeTimeKeepingOut = jsonObject.getString("type_time_keeping_out");
                        timeKeepingOut = jsonObject.getString("time_keeping_out");
                        if (jsonObject.isNull("time_keeping_out") || timeKeepingOut == null) {
                            timeKeepingOut = "";
                            Log.d(TimeKeepingCustomerActivity.class.getSimpleName(),"timeKeepingOut: kosong");
                        }
                        approveTimeKeeping = jsonObject.getString("approve_time_keeping");
                        if (jsonObject.isNull("approve_time_keeping") || approveTimeKeeping == null) {
                            approveTimeKeeping = "";
                            Log.d(TimeKeepingCustomerActivity.class.getSimpleName(),"approve_time_keeping: kosong");
                        }
                        remarkTimeKeeping = jsonObject.getString("remark_time_keeping");
                        if (jsonObject.isNull("remark_time_keeping") || remarkTimeKeeping == null) {
                            remarkTimeKeeping = "";
                            Log.d(TimeKeepingCustomerActivity.class.getSimpleName(),"remark_time_keeping: kosong");
                        }
                        // These two keys get no null check, unlike the fields above.
                        jamKerjaPagi = jsonObject.getString("jamkerjapagi");
                        jamKerjaMalam = jsonObject.getString("jamkerjamalam");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // One map per row with five keys; it is added to hasilNew.
                    HashMap<String,String> hasiNew = new HashMap<>();
                    hasiNew.put("id",id_3);
                    hasiNew.put("absen_date",tanggal);
                    hasiNew.put("time_in",timein);
                    hasiNew.put("time_out",timeout);
                    hasiNew.put("approve",approve);
                    hasilNew.add(hasiNew);


                    // Built after the inner try, so a row whose parsing threw still adds a record.
                    // The in and out times passed here are time_in and time_out, and the last two
                    // arguments are empty strings.
                    TimeKeeping timeKeeping = new TimeKeeping(idTimeKeeping, username, absenDate, jamKerjaPagi, jamKerjaMalam, statusTimeKeepingIn, typeTimeKeepingIn, timein, statusTimeKeepingOut, typeTimeKeepingOut, timeout, approveTimeKeeping, isChecked,remarkTimeKeeping,"","");
                    listTimeKeeping.add(timeKeeping);

                    // This block runs once per detail row, and the last pass leaves the adapter
                    // over the complete list. Zero detail rows take the no-data branch below.
                    defaultdata.setVisibility(View.VISIBLE);
                    rvDetail.setVisibility(View.VISIBLE);
                    noItemDefault.setVisibility(View.GONE);

                    // The layout manager and adapter are rebuilt on every pass; the adapter built
                    // on the final pass is the one left in place, holding every row.
                    rvDetail.setHasFixedSize(true);
                    rvDetail.setLayoutManager(new LinearLayoutManager(this));
                    mAdapter = new TimeKeepingCustomerAdapter(TimeKeepingCustomerActivity.this, listTimeKeeping,opsiTimeKeeping);
                    runAnimation(rvDetail, 0);

                    btn_approve = (Button) findViewById(R.id.btnApprove);
                    chk_select_all = (CheckBox) findViewById(R.id.cb_all);

                    try {
                        if (hasiNew.size() <= 0) {
                            chk_select_all.setVisibility(View.GONE);
                        }
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                    // The listener is replaced on each pass, and only the last one stays attached.
                    // Select-all writes the checked flag into every record and then refreshes the
                    // view; the buttons read those flags later.
                    chk_select_all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(chk_select_all.isChecked()){
                                for (TimeKeeping model : listTimeKeeping){
                                    model.setIsChecked(true);
                                }
                            }else {
                                for (TimeKeeping model : listTimeKeeping){
                                    model.setIsChecked(false);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

            }else {
                // Hides the save button and the PIC bar as well, so no action can be sent while
                // there are no rows.
                defaultdata.setVisibility(View.GONE);
                rvDetail.setVisibility(View.GONE);
                noItemDefault.setVisibility(View.VISIBLE);
                btnSaveTimeKeeping.setVisibility(View.GONE);
                llBtnPic.setVisibility(View.GONE);
            }
        } catch (JSONException e){

            // A parse failure is handled exactly like an empty reply.
            e.printStackTrace();
            defaultdata.setVisibility(View.GONE);
            rvDetail.setVisibility(View.GONE);
            noItemDefault.setVisibility(View.VISIBLE);
            btnSaveTimeKeeping.setVisibility(View.GONE);
            llBtnPic.setVisibility(View.GONE);

        }
    }

    /**
     * Attaches listeners for approve, reject and save. Each one gathers the checked IDs from
     * mAdapter.listTimeKeeping in list order.
     */
    private void checkButtonClick() {
        btn_approve = (Button) findViewById(R.id.btnApprove);
        btn_reject = (Button) findViewById(R.id.btnReject);

        btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each checked ID is added with a leading comma, and substring(1) drops the first
                // one later. For example, checked IDs 7 and 9 give ",7,9", which is sent as "7,9".
                StringBuffer responseText = new StringBuffer();
                ArrayList<TimeKeeping> mDataSet = mAdapter.listTimeKeeping;
                // sb collects every record only for the debug log and plays no part in what is
                // sent.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mDataSet.size();i++) {
                    sb.append(mDataSet.get(i));
                    Log.d("cekkoma", "hasil " + sb.toString());
                    TimeKeeping timeKeeping = mDataSet.get(i);
                    if (timeKeeping.getIsChecked()) {
                        responseText.append("," + timeKeeping.getId_time_keeping());
                    }
                }
                Log.d("kirim",responseText.toString());
                // An empty buffer means no record is checked, so a toast is shown and nothing is
                // sent.
                if(responseText.toString().equals(null) || responseText.length() == 0 || responseText.equals(null) || responseText.equals(0) || responseText.equals("")) {
                    Toast.makeText(TimeKeepingCustomerActivity.this,"Please select item..",Toast.LENGTH_SHORT).show();
                } else if(etpin.getText().toString().equals("")){
                    etpin.setError("Please enter PIN..");
                } else{
                    // This local task captures responseText and etpin from the click, so it sends
                    // the selection and the PIN as they stand at that moment.
                    class UpdateApprove extends AsyncTask<Void, Void, String> {
                        ProgressDialog loading;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            loading = ProgressDialog.show(TimeKeepingCustomerActivity.this,"","Checking data, please wait...",false,false);
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            loading.dismiss();
                            // The reply goes to showResponApproval, which reloads the list when
                            // the code is "200".
                            showResponApproval(s);
                        }

                        @Override
                        protected String doInBackground(Void... v) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("appid", "YOUR_APP_ID");
                            params.put("ccode", "MAP");
                            params.put("username", get_nama);
                            params.put("token", get_token);
                            // responseText is non-empty at this point, so substring(1) only
                            // removes the leading comma.
                            params.put("id", responseText.substring(1));
                            params.put("pin", etpin.getText().toString());

                            RequestHandler rh = new RequestHandler();
                            // only the parameter names are logged, token and PIN stay out of the log
                            Log.d("hashmap", "" + params.keySet());
                            String res = rh.sendPostRequest("https://attendance.example/api/absensiv2.1/company/rental/trans/approvebylistTK", params);
                            Log.d("detailapprove", "hasil: " + res);
                            return res;
                        }
                    }
                    UpdateApprove ue = new UpdateApprove();
                    ue.execute();
                }
            }
        });

        // Works the same way as approve but posts to the reject endpoint and passes the reply to
        // showResponReject, which shows the server's own message.
        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer responseText = new StringBuffer();
                ArrayList<TimeKeeping> mDataSet = mAdapter.listTimeKeeping;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mDataSet.size();i++) {
                    sb.append(mDataSet.get(i));
                    Log.d("cekkoma", "hasil " + sb.toString());
                    TimeKeeping timeKeeping = mDataSet.get(i);
                    if (timeKeeping.getIsChecked()) {
                        responseText.append("," + timeKeeping.getId_time_keeping());
                    }
                }
                if(responseText.toString().equals(null) || responseText.length() == 0 || responseText.equals(null) || responseText.equals(0) || responseText.equals("")) {
                    Toast.makeText(TimeKeepingCustomerActivity.this,"Please select item..",Toast.LENGTH_SHORT).show();
                }else if(etpin.getText().toString().equals("")){
                    etpin.setError("Please enter PIN..");
                } else {

                    class UpdateReject extends AsyncTask<Void, Void, String> {
                        ProgressDialog loading;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            loading = ProgressDialog.show(TimeKeepingCustomerActivity.this, "", "Checking data, please wait...", false, false);
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            loading.dismiss();
                            showResponReject(s);
                        }

                        @Override
                        protected String doInBackground(Void... v) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("appid", "YOUR_APP_ID");
                            params.put("ccode", "MAP");
                            params.put("username", get_nama);
                            params.put("token", get_token);
                            params.put("id", responseText.substring(1));
                            params.put("pin", etpin.getText().toString());

                            RequestHandler rh = new RequestHandler();
                            String res = rh.sendPostRequest("https://attendance.example/api/absensiv2.1/company/rental/trans/rejectbylistTK", params);
                            Log.d("detailreject", "hasil: " + res);
                            return res;
                        }
                    }
                    UpdateReject ur = new UpdateReject();
                    ur.execute();
                }
            }
        });

        // Sends the checked IDs with their remarks and their in and out types as four comma lists,
        // plus status_absen; no PIN is required.
        btnSaveTimeKeeping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final StringBuffer responseText = new StringBuffer();
                final StringBuffer responseRemark = new StringBuffer();
                final StringBuffer responseTKIn = new StringBuffer();
                final StringBuffer responseTKOut = new StringBuffer();
                ArrayList<TimeKeeping> mDataSet = mAdapter.listTimeKeeping;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mDataSet.size();i++) {
                    sb.append(mDataSet.get(i));
                    Log.d("cekkoma", "hasil " + sb.toString());
                    TimeKeeping timeKeeping = mDataSet.get(i);
                    if (timeKeeping.getIsChecked()) {
                        // The four buffers are appended in the same pass, so position n in every
                        // list belongs to the same record. A comma typed in a remark becomes ";"
                        // so it cannot add an extra element and break that alignment.
                        responseText.append("," + timeKeeping.getId_time_keeping());
                        // String.valueOf keeps a null remark from throwing on replace. For
                        // example, records 3 and 5 with remarks "late, traffic" and "" give the ID
                        // list "3,5" and the remark list "late; traffic,".
                        responseRemark.append("," + String.valueOf(timeKeeping.getRemark_time_keeping()).replace(",", ";"));
                        responseTKIn.append("," + timeKeeping.getType_time_keeping_in());
                        responseTKOut.append("," + timeKeeping.getType_time_keeping_out());
                    }

                }
                Log.d("kirim",responseText.toString());
                if(responseText.toString().equals(null) || responseText.length() == 0 || responseText.equals(null) || responseText.equals(0) || responseText.equals("")) {
                    Toast.makeText(TimeKeepingCustomerActivity.this,"Please select item..",Toast.LENGTH_SHORT).show();
                } else{
                    class SaveTimeKeeping extends AsyncTask<Void, Void, String> {
                        ProgressDialog loading;
                        /**
                         * Holds the raw reply, which is returned to onPostExecute.
                         */
                        String apv;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            loading = ProgressDialog.show(TimeKeepingCustomerActivity.this,"","Checking data, please wait...",false,false);
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            loading.dismiss();
                            // The save reply also goes through showResponApproval, so its toasts
                            // read "Approve Success" or "Approve Failed".
                            showResponApproval(s);
                        }

                        @Override
                        protected String doInBackground(Void... v) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("appid", "YOUR_APP_ID");
                            params.put("ccode", "MAP");
                            params.put("username", get_nama);
                            params.put("token", get_token);
                            params.put("id", responseText.substring(1));
                            params.put("remark_time_keeping",responseRemark.substring(1));
                            params.put("status_absen",_status_absen);
                            params.put("type_time_keeping_in",responseTKIn.substring(1));
                            params.put("type_time_keeping_out",responseTKOut.substring(1));

                            RequestHandler rh = new RequestHandler();
                            // only the parameter names are logged, the token stays out of the log
                            Log.d("hashmap", "" + params.keySet());

                                apv = rh.sendPostRequest("https://attendance.example/api/absensiv2.1/company/rental/trans/requestTimeKeeping", params);

                            return apv;
                        }
                    }
                    SaveTimeKeeping ue = new SaveTimeKeeping();
                    ue.execute();
                }
            }
        });

    }

    /**
     * A code of "200" clears the list, reloads it and empties the PIN field. Any other code, a
     * reply that does not parse, or a missing "code" key shows the failure toast and leaves the
     * list as it is.
     */
    private void showResponApproval(String hasil) {

        try {
            JSONObject jsonobject =new JSONObject(hasil);
            String status = jsonobject.getString("code");
            if (status.equals("200")){
                Toast.makeText(this,"Approve Success",Toast.LENGTH_SHORT).show();
                listTimeKeeping.clear();
                // getDetail is asynchronous, so the cleared list stays empty until the new reply
                // reaches showDetail.
                getDetail();
                etpin.setText("");
            } else {
                Toast.makeText(this,"Approve Failed",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this,"Approve Failed",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the server message on both success and failure. A reply that does not parse shows
     * "Failed" and nothing else.
     */
    private void showResponReject(String hasil) {

        try {
            JSONObject jsonObj = new JSONObject(hasil);
            // Writes the shared code and message fields, which the checks below read once parsing
            // has succeeded.
            code = jsonObj.getString("code");
            message = jsonObj.getString("message");

        } catch (JSONException e) {
            Toast.makeText(this,"Failed",Toast.LENGTH_SHORT).show();
            return;
        }
        // Both branches show the server's message; only success also reloads the list and clears
        // the PIN.
        if(code.equals("200")){
            Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
            listTimeKeeping.clear();
            getDetail();
            etpin.setText("");
        } else {
            Toast.makeText(this,message,Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start right after onCreate and on every return to the screen, so
        // onCreate does not call getDetail itself.
        getDetail();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides the screen out to the right; the home button below uses the same transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow in the action bar closes the screen the same way the back button does.
            case android.R.id.home:// ActionBar menu item
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the stored session details into the underscore fields. The "opsi" role sets
     * status_absen to "1" for driver, "2" for housekeeping and "3" for customer. Driver and
     * housekeeping see the user button bar, and customer sees the PIC bar. Any other role leaves
     * _status_absen null and both bars as the layout sets them.
     */
    void getSession() {
        HashMap<String, String> user = session.getUserDetails();
        _name = user.get("username");
        _fullname = user.get("fullname");
        _appid = user.get("appid");
        _ccode = user.get("ccode");
        _token = user.get("token");
        _level = user.get("opsi");
        if (_level.equals("driver")){
            _status_absen = "1";
            llBtnUser.setVisibility(View.VISIBLE);
            llBtnPic.setVisibility(View.GONE);
        }else if(_level.equals("housekeeping")) {
            _status_absen = "2";
            llBtnUser.setVisibility(View.VISIBLE);
            llBtnPic.setVisibility(View.GONE);
        }else if(_level.equals("customer")){
            _status_absen = "3";
            llBtnUser.setVisibility(View.GONE);
            llBtnPic.setVisibility(View.VISIBLE);
        }
    }
}
