/*
 * Shows a user's time-keeping rows from the attendance server in a list with checkboxes, and sends
 * the checked rows back either as an approval with a PIN or as a time-keeping request with remarks
 * and in/out types. onCreate binds the views, reads the session through getSession and wires the
 * buttons. Every onResume then runs getDetail, whose background POST hands its response to
 * showDetail on the UI thread. showDetail refills listTimeKeeping and opsiTimeKeeping, which the
 * adapter shares by reference, and the button listeners read the checked state from that same
 * list. Both send paths end in showResponApproval, which reloads the list after a success.
 */
package id.co.selvetro.absensi.Driver;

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
import id.co.selvetro.absensi.Models.TimeKeepingAdapter;
import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session values are read once in onCreate. The rows and their options come from the server again
 * on every resume and after every successful send.
 */
public class TimeKeepingDriverActivity extends AppCompatActivity {

    TextView tvTanggal;
    TextView tvID;

    private RecyclerView rvDetail;
    /**
     * These view fields are static, so all instances of the activity share them, and each onCreate
     * overwrites them with its own views.
     */
    private static FrameLayout noItemDefault;
    private static LinearLayout defaultdata1;
    private static LinearLayout defaultdata;
    LinearLayout llBtnPic;
    LinearLayout llBtnUser;
    CheckBox cbSelectCust;
    private EditText etpin;
    UserSessionManager session;
    RequestQueue mRequest;
    private TimeKeepingAdapter mAdapter;
    List<TimeKeeping> mListItems;
    private CheckBox chk_select_all;
    private Button btnSaveTimeKeeping;

 /**
  * This list is created once and never replaced, only cleared and refilled. That lets every
  * adapter built in showDetail, and both button listeners, see the same rows and checked flags.
  */
 private ArrayList<TimeKeeping> listTimeKeeping = new ArrayList<TimeKeeping>();

JSONArray detail;
JSONArray time_keeping;
JSONObject result;
    private Button btn_approve;
    private Button btn_reject;


    String message;
    String code;
    /**
     * These hold the session username and token once getSession has run. Every request built in
     * this activity sends them.
     */
    String get_nama;
    String _name;
    String _level;
    String  get_token;
    String _fullname;
    /**
     * Set by getSession to "1" for a driver session and "2" for a housekeeping session. It stays
     * null for a customer session or any other level, and it is sent with both the detail and the
     * save requests.
     */
    String _status_absen;
    String _appid;
    String _ccode;
    String _token;
    Boolean isChecked;
    String id_3;
    /**
     * These are scratch fields that showDetail overwrites for each detail row. A value is only
     * meaningful while that row's TimeKeeping is being built.
     */
    String tanggal;
    String timein;
    String timeout;
    String approve;
    String jamKerjaPagi;
    String jamKerjaMalam;


    /**
     * These are more per-row scratch fields, refilled on each pass of the detail loop in
     * showDetail.
     */
    String idTimeKeeping;
    String username;
    String absenDate;
    String statusTimeKeepingIn;
    String statusTimeKeepingOut;
    String typeTimeKeepingIn;
    String typeTimeKeepingOut;
    String timeKeepingIn;
    String timeKeepingOut;
    String remarkTimeKeeping;
    String approveTimeKeeping;




    String driver;
    /**
     * Holds the option labels from list_time_keeping, in server order. It is handed by reference
     * to each adapter built in showDetail.
     */
    ArrayList<String> opsiTimeKeeping = new ArrayList<String>();
    String type_time_keeping_in;
    String type_time_keeping_out;

    String login_status;
    String _type_send_time_keeping;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_keeping);

        // Assumes the activity's theme supplies an action bar; getSupportActionBar returns null
        // without one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        session = new UserSessionManager(this);
        // finish() only schedules the close, so the rest of onCreate still runs after it.
        if (session.checkLogin()){
            finish();
        }
        tvTanggal = findViewById(R.id.tvTanggal);
        tvID = findViewById(R.id.tvID);
        rvDetail = findViewById(R.id.recycler_view);
        cbSelectCust = findViewById(R.id.cbSelectCust);
        etpin = findViewById(R.id.etPin);
        defaultdata = findViewById(R.id.default_data);
        noItemDefault = findViewById(R.id.default_nodata);
        llBtnPic = findViewById(R.id.ll_button_pic);
        llBtnUser = findViewById(R.id.ll_button_user);
        btnSaveTimeKeeping = findViewById(R.id.btn_save_time_keeping);

        // getSession changes the visibility of llBtnUser and llBtnPic, so it must come after those
        // two views are looked up above.
        getSession();
        // The copies are taken after getSession, because only then do _name and _token hold the
        // session values.
        get_nama = _name;
        get_token = _token;
        mRequest = Volley.newRequestQueue(getApplicationContext());
        mListItems = new ArrayList<>();
        // The click listeners read the row list only when a button is tapped, so they use the
        // rows showDetail built last.
        checkButtonClick();


    }



    /**
     * Attaches mAdapter to the given RecyclerView and replays a layout animation on it. mAdapter
     * must already be assigned before this is called.
     */
    private void runAnimation(RecyclerView recyclerView,int type){

        Context context = recyclerView.getContext();
        LayoutAnimationController lac = null;

        // Only type 0 loads the fall-down animation. Any other value leaves lac null, and passing
        // null sets no layout animation.
        if (type == 0) {
            lac = AnimationUtils.loadLayoutAnimation(context,R.anim.layout_animation_fall_down);
        }

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutAnimation(lac);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }



    /**
     * Fetches the rows for the current user and status_absen in the background. It is called from
     * onResume and again after a successful send.
     */
    public void getDetail(){

        class GetDetail extends AsyncTask<Void,Void,String>{

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
                // dismisses it.
                loading = ProgressDialog.show(TimeKeepingDriverActivity.this, "", "Checking data...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // showDetail changes views, so it runs here on the UI thread and not in
                // doInBackground.
                showDetail(s);
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String,String> params = new HashMap<String,String>();
                params.put("appid", "YOUR_APP_ID");    // appid
                params.put("ccode","MAP");          //ccode client
                params.put("username",get_nama);
                params.put("token", get_token);
                // For a customer session _status_absen is still null at this point.
                params.put("status_absen",_status_absen);
                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://attendance.example/api/absensiv2.1/rental/trans/getDetailTimeKeeping",params);
                Log.d("TimeKeepingDriverActivity","hasil: "+res);
                return res;
            }

        }

        GetDetail ge = new GetDetail();
        ge.execute();


    }

    /**
     * Both lists are cleared first because this runs on every resume and after every successful
     * request. Without the clear, rows and options would pile up. The adapter, which holds the
     * same list, is told at once, so no old row stays on screen when no new one comes.
     */
    private void showDetail(String json) {
        // listTimeKeeping is the same list the adapter holds, so clearing it here removes the rows
        // from the screen once the adapter is notified.
        listTimeKeeping.clear();
        opsiTimeKeeping.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        JSONObject timeKeeping;

            ArrayList<HashMap<String, String>> arrKeterangan = new ArrayList<HashMap<String, String>>();

        try {
            // Input that is not JSON, or that lacks code, message or data, throws here and ends in
            // the no-data state set in the catch block.
            JSONObject jsonObject = new JSONObject(json);
             code = jsonObject.getString("code");
            Log.d("kode","result: "+code);
             message = jsonObject.getString("message");
            Log.d("message","result: "+message);
            // data, detail and list_time_keeping are read before code is checked. A non-200
            // response without them therefore goes to the catch block, which shows the same
            // no-data state as the else branch.
            result = jsonObject.getJSONObject("data");
            detail = result.getJSONArray("detail");
            time_keeping = result.getJSONArray("list_time_keeping");
        if (code.equals("200")){
            // Fills the option labels first, so they are complete before any adapter is built in
            // the detail loop. An item that fails to parse is skipped alone.
            for (int i = 0; i < time_keeping.length(); i++) {
                try {
                    timeKeeping = time_keeping.getJSONObject(i);
                    String tk_in = timeKeeping.getString("desc_time_keeping");
                    opsiTimeKeeping.add(tk_in);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


                // If detail is empty, this loop never runs. The views then keep their earlier
                // visibility, and mAdapter stays as it was before, showing the emptied list.
                for (int i = 0; i < detail.length(); i++) {
                    try {
                         JSONObject jsonDetail = detail.getJSONObject(i);
                         // All of these are activity fields, so any field the try block does not
                         // reach keeps the previous row's value, and the row is still added below.
                         id_3 = jsonDetail.getString("id");
                         tanggal = jsonDetail.getString("absen_date");
                         timein = jsonDetail.getString("time_in");

                        Log.d("cektimein","hasil "+timein);
                         timeout = jsonDetail.getString("time_out");

                        // On Android, getString returns the text "null" for a JSON null, so the
                        // isNull test is what turns such a value into "".
                        if(jsonDetail.isNull("time_out")){ // Check valueNULL
                            timeout = "";
                            Log.d("TImeKeepingDriverActivity","timeout: kosong");
                        }else if(timeout == null){
                            timeout = "";
                            Log.d("TImeKeepingDriverActivity","timeout: kosong");
                        }
                        Log.d("cektimeout","hasil: "+timeout);
                         approve = jsonDetail.getString("approve");
                        //Fill temporary data
                        idTimeKeeping = jsonDetail.getString("id");
                        // Every row starts unchecked after a reload, so selections do not survive
                        // a refresh.
                        isChecked  = false;
                        //Fill DATA
                        username = jsonDetail.getString("username");
                        absenDate = jsonDetail.getString("absen_date");
                        statusTimeKeepingIn = jsonDetail.getString("status_time_keeping_in");
                        typeTimeKeepingIn = jsonDetail.getString("type_time_keeping_in");
                        timeKeepingIn = jsonDetail.getString("time_keeping_in");
                        if(jsonDetail.isNull("time_keeping_in")){ // Check valueNULL
                            timeKeepingIn = "";
                            Log.d("TImeKeepingDriverActivity","timeKeepingIn: kosong");
                        }else if(timeKeepingIn == null){
                            timeKeepingIn = "";
                            Log.d("TImeKeepingDriverActivity","timeKeepingIn: kosong");
                        }
                        statusTimeKeepingOut = jsonDetail.getString("status_time_keeping_out");
                        typeTimeKeepingOut = jsonDetail.getString("type_time_keeping_out");
                        timeKeepingOut = jsonDetail.getString("time_keeping_out");
                        if(jsonDetail.isNull("time_keeping_out")){ // Check valueNULL
                            timeKeepingOut = "";
                            Log.d("TImeKeepingDriverActivity","timeKeepingOut: kosong");
                        }else if(timeKeepingOut == null){
                            timeKeepingOut = "";
                            Log.d("TImeKeepingDriverActivity","timeKeepingOut: kosong");
                        }
                        approveTimeKeeping = jsonDetail.getString("approve_time_keeping");
                        if(jsonDetail.isNull("approve_time_keeping")){ // Check valueNULL
                            approveTimeKeeping = "";
                            Log.d("TimeKeepingDriverActivity","approve_time_keeping: kosong");
                        }else if(approveTimeKeeping == null){
                            approveTimeKeeping = "";
                            Log.d("TimeKeepingDriverActivity","approve_time_keeping: kosong");
                        }
                        remarkTimeKeeping = jsonDetail.getString("remark_time_keeping");
                        if(jsonDetail.isNull("remark_time_keeping")){ // Check valueNULL
                            remarkTimeKeeping = "";
                            Log.d("TimeKeepingDriverActivity","remark_time_keeping: kosong");
                        }else if(remarkTimeKeeping == null){
                            remarkTimeKeeping = "";
                            Log.d("TimeKeepingDriverActivity","remark_time_keeping: kosong");
                        }
                        jamKerjaPagi = jsonDetail.getString("jamkerjapagi");
                        jamKerjaMalam = jsonDetail.getString("jamkerjamalam");
                    } catch (JSONException e){
                        e.printStackTrace();
                    }

                    //Map value into list Array
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("id", id_3);
                    hashMap.put("absen_date", tanggal);
                    hashMap.put("time_in", timein);
                    hashMap.put("time_out", timeout);
                    hashMap.put("approve", approve);
                    arrKeterangan.add(hashMap);

                    //Fill listdata to ListArray
                     TimeKeeping _TimeKeeping = new TimeKeeping(
                            idTimeKeeping,
                            username,
                            absenDate,
                            jamKerjaPagi,
                            jamKerjaMalam,
                            statusTimeKeepingIn,
                            typeTimeKeepingIn,
                            timein,
                            statusTimeKeepingOut,
                            typeTimeKeepingOut,
                            timeout,
                            approveTimeKeeping,
                            isChecked,
                            remarkTimeKeeping,
                             "",
                             "");
                    // Rows are added in server order. That is the order the list shows, and the
                    // order the button listeners later collect ids in.
                    listTimeKeeping.add(_TimeKeeping);

                    // Visibility is switched on again for each row, so one row is enough to show
                    // the list.
                    defaultdata.setVisibility(View.VISIBLE);
                    rvDetail.setVisibility(View.VISIBLE);
                    noItemDefault.setVisibility(View.GONE);

                    //Show Data
                    rvDetail.setHasFixedSize(true);
                    // Each pass builds a new layout manager and adapter. All adapters wrap the
                    // same two lists, so the last one built shows every row added so far.
                    rvDetail.setLayoutManager(new LinearLayoutManager(this));
                    mAdapter = new TimeKeepingAdapter(TimeKeepingDriverActivity.this, listTimeKeeping,opsiTimeKeeping);

                    // Type 0 attaches the new adapter and replays the fall-down animation.
                    runAnimation(rvDetail,0);

                    //get ID from View
                    btn_approve = findViewById(R.id.btnApprove);
                    // The select-all box is looked up again on each pass, and its listener is set
                    // again below, so the last registration is the one that stays.
                    chk_select_all = findViewById(R.id.cb_all);


                     //hide item all checkbox must check data before
                    try {
                        if (hashMap.size() <= 0) {
                            chk_select_all.setVisibility(View.GONE);
                        }
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }

                    //select all checkbox click
                    chk_select_all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sets every row's flag to match the select-all box, then redraws so
                            // each row's checkbox shows the new state. The listener reads the
                            // field listTimeKeeping, so it sees the rows of the latest load.
                            if (chk_select_all.isChecked()) {
                                for (TimeKeeping _TimeKeeping : listTimeKeeping) {
                                    _TimeKeeping.setIsChecked(true);
                                }
                            } else {
                                for (TimeKeeping _TimeKeeping : listTimeKeeping) {
                                    _TimeKeeping.setIsChecked(false);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

        } else {
            // A non-200 code hides the list and the save button and shows the no-data view.
            // Nothing in showDetail makes the save button visible again.
            defaultdata.setVisibility(View.GONE);
            rvDetail.setVisibility(View.GONE);
            noItemDefault.setVisibility(View.VISIBLE);
            btnSaveTimeKeeping.setVisibility(View.GONE);
        }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure gives the same screen state as a non-200 code.
            defaultdata.setVisibility(View.GONE);
            rvDetail.setVisibility(View.GONE);
            noItemDefault.setVisibility(View.VISIBLE);
            btnSaveTimeKeeping.setVisibility(View.GONE);
        }
    }

    /**
     * Registers both send listeners once, from onCreate. Each one reads the row list when it is
     * tapped and not when it is registered.
     */
    private void checkButtonClick() {
        // showDetail later looks up the same view into btn_approve again, so this field keeps
        // pointing to the same button.
        btn_approve = (Button) findViewById(R.id.btnApprove);
        btn_reject = (Button) findViewById(R.id.btnReject);
        btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Check select item
                final StringBuffer responseText = new StringBuffer();
                // This local list shadows the field and is the same list the adapter shows, so it
                // holds the checked state the rows' checkboxes set. It is empty before any row came.
                ArrayList<TimeKeeping> listTimeKeeping = TimeKeepingDriverActivity.this.listTimeKeeping;
                StringBuilder result = new StringBuilder();
                // Walks every row in list order and collects the ids of the checked ones.
                for (int i = 0; i < listTimeKeeping.size(); i++) {
                    // result only feeds the log line below. It accumulates the toString of every
                    // row, checked or not.
                    result.append(listTimeKeeping.get(i));
                    Log.d("cekkoma", "hasil " + result.toString());
                    TimeKeeping _TimeKeeping = listTimeKeeping.get(i);
                    if (_TimeKeeping.getIsChecked()) {
                        // Each id gets a leading comma. For example, checked rows 3 and 5 give
                        // ",3,5".
                        responseText.append("," + _TimeKeeping.getId_time_keeping());
                    }
                }
                Log.d("kirim", responseText.toString());

                // The buffer is empty exactly when no row is checked, and then the length test is
                // true.
                if (responseText.toString().equals(null) || responseText.length() == 0 || responseText.equals(null) || responseText.equals(0) || responseText.equals("")) {
                    Toast.makeText(TimeKeepingDriverActivity.this, "Please select item..", Toast.LENGTH_SHORT).show();

                } else {
                    // The PIN is checked only after at least one row is selected. An empty PIN
                    // marks the field with an error, and nothing is sent.
                    if (etpin.getText().toString().equals("")) {
                        etpin.setError("Please enter PIN..");
                    } else {
                        //call method

                        class UpdateApprove extends AsyncTask<Void, Void, String> {

                            ProgressDialog loading;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                loading = ProgressDialog.show(TimeKeepingDriverActivity.this, "", "Checking data, please wait...", false, false);
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                loading.dismiss();
                                // Approval and save share this response handler, so both show the
                                // same toasts and reload on success.
                                showResponApproval(s);
                            }

                            @Override
                            protected String doInBackground(Void... v) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("appid", "YOUR_APP_ID");    // appid
                                params.put("ccode", "MAP");          //ccode client
                                params.put("username", get_nama);
                                params.put("token", get_token);
                                // substring(1) removes the leading comma, so ",3,5" is sent as
                                // "3,5". The guard above ensures the buffer is not empty at this
                                // point.
                                params.put("id", responseText.substring(1));
                                // The PIN is read when the background task runs, not when the
                                // button is tapped.
                                params.put("pin", etpin.getText().toString());
                                RequestHandler rh = new RequestHandler();
                                String res = rh.sendPostRequest("https://attendance.example/api/absensiv2.1/rental/trans/approvebylist", params);
                                Log.d("detailapprove", "hasil: " + res);

                                return res;
                            }

                        }

                        UpdateApprove approveApi = new UpdateApprove();
                        approveApi.execute();
                    }
                }

            }
        });

        // Time Keeping
        btnSaveTimeKeeping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Check select item
                final StringBuffer dataIdTimeKeeping = new StringBuffer();
                final StringBuffer dataRemarkTimeKeeping = new StringBuffer();
                final StringBuffer dataTkInTimeKeeping = new StringBuffer();
                final StringBuffer dataTkOutTimeKeeping = new StringBuffer();

                // This is the same shared list, so it carries the checked flags the row checkboxes
                // set.
                ArrayList<TimeKeeping> listTimeKeeping = TimeKeepingDriverActivity.this.listTimeKeeping;
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < listTimeKeeping.size(); i++) {
                    result.append(listTimeKeeping.get(i));
                    Log.d("cekkoma", "hasil " + result.toString());
                    TimeKeeping _TimeKeeping = listTimeKeeping.get(i);
                    if (_TimeKeeping.getIsChecked()) {
                        // This uses the same leading-comma scheme as approval. Rows 7 and 9 with
                        // remarks "a" and "b" give ",7,9" and ",a,b", which are sent as "7,9" and
                        // "a,b". A comma typed in a remark becomes ";" so the lists stay aligned.
                        dataIdTimeKeeping.append(","+_TimeKeeping.getId_time_keeping());
                        // Only the remark has its commas replaced. The ids and type values are
                        // appended as they are. String.valueOf turns a null remark into the text
                        // "null".
                        dataRemarkTimeKeeping.append(","+String.valueOf(_TimeKeeping.getRemark_time_keeping()).replace(",", ";"));
                        dataTkInTimeKeeping.append(","+_TimeKeeping.getType_time_keeping_in());
                        dataTkOutTimeKeeping.append(","+_TimeKeeping.getType_time_keeping_out());
                    }
                }
                Log.d("kirim", dataIdTimeKeeping.toString());

                // Unlike approval, this path needs no PIN; having at least one checked row is
                // enough.
                if (dataIdTimeKeeping.toString().equals(null) || dataIdTimeKeeping.length() == 0 || dataIdTimeKeeping.equals(null) || dataIdTimeKeeping.equals(0) || dataIdTimeKeeping.equals("")) {
                    Toast.makeText(TimeKeepingDriverActivity.this, "Please select item..", Toast.LENGTH_SHORT).show();

                } else {

                    class SaveTimeKeeping extends AsyncTask<Void, Void, String> {

                        ProgressDialog loading;
                        String apv;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            loading = ProgressDialog.show(TimeKeepingDriverActivity.this, "", "Checking data, please wait...", false, false);
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            loading.dismiss();
                            showResponApproval(s);
                        }

                        @Override
                        protected String doInBackground(Void... v) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("appid", "YOUR_APP_ID");    // appid
                            params.put("ccode", "MAP");          //ccode client
                            params.put("username", get_nama);
                            params.put("token", get_token);
                            // Each of the four lists drops its leading comma, and all four keep
                            // the same row order, so the n-th entries belong together.
                            params.put("id", dataIdTimeKeeping.substring(1));
                            params.put("remark_time_keeping", dataRemarkTimeKeeping.substring(1));
                            // status_absen comes from the session level, as in getDetail.
                            params.put("status_absen", _status_absen);
                            params.put("type_time_keeping_in", dataTkInTimeKeeping.substring(1));
                            params.put("type_time_keeping_out", dataTkOutTimeKeeping.substring(1));
                            RequestHandler rh = new RequestHandler();
                            apv = rh.sendPostRequest("https://attendance.example/api/absensiv2.1/rental/trans/requestTimeKeeping", params);

                            return apv;
                        }

                    }

                    SaveTimeKeeping approveApi = new SaveTimeKeeping();
                    approveApi.execute();
                }


            }
        });
    }

    /**
     * Parses a send response from either button. Only the code field is read.
     */
    private void showResponApproval(String json){
        try {
            JSONObject obj = new JSONObject(json);
            //Check response
            String code = obj.getString("code");
            // The code is compared as the string "200", so any other value counts as a failure.
            if(code.equals("200") ){
                Toast.makeText(TimeKeepingDriverActivity.this, "Send Request Success", Toast.LENGTH_SHORT).show();
                // The list is emptied at once, and getDetail then refills it through showDetail
                // when the reload response arrives.
                listTimeKeeping.clear();
                getDetail();
                // The PIN is cleared only on success, so after a failure the user can retry
                // without typing it again.
                etpin.setText("");
            }else{
                Toast.makeText(TimeKeepingDriverActivity.this, "Send Request Failed", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A response that is not JSON, or has no code, gives the same failure toast.
            Toast.makeText(TimeKeepingDriverActivity.this, "Send Request Failed", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate on the first start, so this call is what starts
        // the first load.
        getDetail();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide transition is applied after super, which starts the default back handling.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the screen with the same slide animation as Back. The item is still
        // passed on to super.
        if (item.getItemId() == android.R.id.home){
            this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the stored session into fields and chooses status_absen and the visible button row
     * from the "opsi" level. _level is compared directly, so the session must hold an "opsi"
     * value.
     */
    void getSession() {
        HashMap<String, String> user = session.getUserDetails();
        _name = user.get("username");
        _fullname = user.get("fullname");
        _appid = user.get("appid");
        _ccode = user.get("ccode");
        _token = user.get("token");
        _level = user.get("opsi");

        // Driver and housekeeping sessions see the user buttons. A customer session sees the PIC
        // buttons and leaves _status_absen null. Any other level changes neither layout.
        if(_level.equals("driver")){
            _status_absen = "1";
            llBtnUser.setVisibility(View.VISIBLE);
            llBtnPic.setVisibility(View.GONE);
        }else if(_level.equals("housekeeping")){
            _status_absen = "2";
            llBtnUser.setVisibility(View.VISIBLE);
            llBtnPic.setVisibility(View.GONE);
        }else if(_level.equals("customer")){
            llBtnUser.setVisibility(View.GONE);
            llBtnPic.setVisibility(View.VISIBLE);
        }

    }

}
