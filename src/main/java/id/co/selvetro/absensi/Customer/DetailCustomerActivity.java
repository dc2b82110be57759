/*
 * Shows a list of attendance records fetched from a server for the logged-in account, and lets the
 * user pick records and approve or reject them with a PIN. On each resume, getDetail posts the
 * session username and token in a background task, and showDetail parses the JSON reply into
 * item_list. showDetail then builds a ModelCustomerAdapter and switches between the list views and
 * a no-data frame. The approve and reject buttons, wired once in onCreate, read the selection
 * through the adapter, join the selected IDs with commas and post them with the PIN; a success
 * reply clears the list and fetches it again. The fields code and message are shared by every
 * reply parser, so each parse overwrites them. Menu items open profile, time keeping, password,
 * PIN and inbox screens, or log out.
 */
package id.co.selvetro.absensi.Customer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import id.co.selvetro.absensi.InboxActivity;
import id.co.selvetro.absensi.LoginActivity;
import id.co.selvetro.absensi.ModelList;
import id.co.selvetro.absensi.Models.ModelCustomer;
import id.co.selvetro.absensi.Models.ModelCustomerAdapter;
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
 * Row values are parsed into instance fields that every loop iteration reuses, and the same fields
 * feed both the item model and the toolbar title.
 */
public class DetailCustomerActivity extends AppCompatActivity {

    RequestQueue mRequest;
    UserSessionManager session;
    List<ModelList> mListItems;
    private ModelCustomerAdapter mAdapter;
    TextView tvTanggal, tvID;
    /**
     * Scratch fields for the row being parsed in showDetail. Each iteration overwrites them, so if
     * a key is missing partway through a row, the keys after it keep the previous row's values.
     */
    String id_3, tanggal, driver, approve, timein, timeout, status_absen, login_status;
    /**
     * get_nama and get_token are copied from _name and _token in onCreate. Every request and every
     * screen opened from the menu sends these two values.
     */
    String get_nama, get_token, _fullname, _appid, _ccode, _name, _token, _level;
    private String titleToolbar;
    private RecyclerView rvDetail;
    private Button btn_approve, btn_reject;
    CheckBox cbSelectCust;
    private CheckBox chk_select_all;
    /**
     * Holds the data array from the last parse. showDetail reads it only when code is the string
     * 200.
     */
    JSONArray result;
    private EditText etpin;
    private final String url = "https://absensi.example/api/absensiv2.1/rental/trans/getDetail";
    /**
     * Shared by showDetail, showResponApproval and showResponReject, so each reply overwrites the
     * values left by the previous one.
     */
    String code, message;
    /**
     * These fixed values are what the requests send as appid and ccode; the _appid and _ccode read
     * from the session are not sent.
     */
    private String appid="YOUR_APP_ID", ccode="MAP";
    int overtimeIn, overtimeOut;
    /**
     * These views are static, so each onCreate reassigns them to the views of the newest instance.
     */
    private static FrameLayout noItemDefault;
    /**
     * The backing list given to the adapter; showDetail clears and refills it on each fetch.
     */
    private ArrayList<ModelCustomer> item_list = new ArrayList<>();
    private static LinearLayout defaultdata;
    private static LinearLayout defaultdata1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_customer);

        session = new UserSessionManager(getApplicationContext());
        // finish() does not stop onCreate, so the rest of the setup below still runs when
        // checkLogin returns true.
        if (session.checkLogin()) {
            finish();
        }

        // Must run before the two copies below, because it is what fills _name and _token.
        getSession();
        get_nama = _name;
        get_token = _token;

        Intent i = getIntent();
        try {
            // A login_status extra of "0" sends the user straight to the password screen, which
            // also finishes this screen and logs the session out.
            if (i.hasExtra("login_status")) {
                login_status = i.getStringExtra("login_status");
                if (login_status.equals("0") || login_status.equals(0)) {

                    intentChangePassword();

                }
            }
        } catch (NullPointerException e) {
            // Reached when the extra is present but holds null, so equals is called on null; the
            // screen then carries on normally.
            e.printStackTrace();
        }

        mRequest = Volley.newRequestQueue(getApplicationContext());
        mListItems = new ArrayList<ModelList>();

        tvTanggal = (TextView) findViewById(R.id.tvTanggal);
        tvID = (TextView) findViewById(R.id.tvID);

        rvDetail = (RecyclerView) findViewById(R.id.recycler_view);
        cbSelectCust = (CheckBox) findViewById(R.id.cbSelectCust);
        etpin = (EditText)findViewById(R.id.etPin);

        // showDetail shows the two default_data layouts together with the list, or hides all three
        // and shows default_nodata instead.
        defaultdata = (LinearLayout)findViewById(R.id.default_data);
        defaultdata1 = (LinearLayout)findViewById(R.id.default_data1);
        noItemDefault = (FrameLayout)findViewById(R.id.default_nodata);

        // The listeners are attached once here. They read mAdapter when clicked, so they rely on
        // showDetail having built it.
        checkButtonClick();
    }

    /**
     * Copies the stored user details into the underscore fields. The opsi key fills _level, which
     * intentChangePassword forwards as parse_opsi.
     */
    private void getSession(){
        HashMap<String, String > user = session.getUserDetails();
        _name = user.get("username");
        _fullname = user.get("fullname");
        _appid = user.get("appid");
        _ccode = user.get("ccode");
        _token = user.get("token");
        _level = user.get("opsi");
    }

    /**
     * Attaches mAdapter to the list and replays the layout animation. Type 0 loads the fall-down
     * animation; any other type leaves the controller null, so the list appears without animation.
     */
    private void runAnimation(RecyclerView rvDetail, int type) {
        Context context = rvDetail.getContext();
        LayoutAnimationController controller = null;

        if (type == 0) {
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        }

        // The adapter is taken from the field, not from a parameter, so mAdapter must be assigned
        // before this method is called.
        rvDetail.setAdapter(mAdapter);
        rvDetail.setLayoutAnimation(controller);
        rvDetail.getAdapter().notifyDataSetChanged();
        rvDetail.scheduleLayoutAnimation();

    }

    /**
     * Shows a full-width dialog with no title asking for a password change. OK dismisses it and
     * runs intentChangePassword; Cancel or a touch outside only dismisses it.
     */
    private void showPopupReqChangePassword() {

        final Dialog dialog = new Dialog(DetailCustomerActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_request_change_pwd);
        Button btnCancelReq = (Button) dialog.findViewById(R.id.btn_cancel_req);
        Button btnOkReq = (Button) dialog.findViewById(R.id.btn_ok_req);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);

        btnCancelReq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOkReq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                intentChangePassword();

            }
        });

    }

    /**
     * Opens the password screen with username, token, level and login_status 0, then closes this
     * screen and ends the session. The bundle is filled before logoutUser runs, so it still
     * carries the credentials.
     */
    private void intentChangePassword() {

        Intent i = new Intent(getApplicationContext(), PasswordCustomerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("parse_username", get_nama);
        bundle.putString("parse_token", get_token);
        bundle.putString("parse_opsi", _level);
        bundle.putString("login_status", "0");
        i.putExtras(bundle);
        startActivity(i);
        finish();

        // logout user
        if (session.isUserLoggedIn()) {
            session.logoutUser();
        }
    }

    /**
     * Fetches the record list off the main thread. onPreExecute shows a progress dialog the user
     * cannot cancel, doInBackground posts appid, ccode, username and token, and onPostExecute
     * dismisses the dialog and passes the raw reply to showDetail on the main thread.
     */
    public void getDetail() {
        class GetDetail extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(DetailCustomerActivity.this,"","Checking data, please wait...",false,false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showDetail(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String,String> detail = new HashMap<>();
                detail.put("appid", appid);
                detail.put("ccode", ccode);
                detail.put("username", get_nama);
                detail.put("token", get_token);

                RequestHandler rh = new RequestHandler();
                // The reply text is returned unchanged. If showDetail cannot parse it as JSON, it
                // treats the reply as having no data.
                String res = rh.sendPostRequest("https://absensi.example/api/absensiv2.1/rental/trans/getDetailCustomer",detail);
                Log.d("DetailActivityCust", "hasil: "+ res);
                return res;
            }
        }
        GetDetail get = new GetDetail();
        get.execute();
    }

    /**
     * Parses a list reply and either fills the list or shows the empty state. Rows are shown only
     * when code equals the string 200.
     */
    private void showDetail(String req) {
        // Clearing first stops the list from growing on each resume, since onResume fetches again
        // every time.
        item_list.clear();

        ArrayList<HashMap<String, String>> folderList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(req);
            code = object.getString("code");
            message = object.getString("message");
            result = object.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
            // If the text is not JSON, or code, message or data is missing, code becomes null and
            // the no-data branch below runs.
            code = null;
        }

        // These three start empty and, like the fields above, keep the previous row's value when a
        // later key in a row is missing.
        String lembur_nonppn = "";
        String lembur_ppn = "";
        String hari = "";

        // For example, code "200" with a data array of three objects adds three items. Code "401"
        // or any other value takes the else branch and shows the no-data frame.
        if ("200".equals(code)){ //show data
            // If code is 200 but the data array is empty, the loop body never runs, so the list
            // and no-data views keep whatever visibility the previous call left them with.
            for (int i = 0; i < result.length(); i++){
                try{
                    JSONObject object = result.getJSONObject(i);
                    id_3 = object.getString("id");
                    tanggal = object.getString("absen_date");
                    driver = object.getString("full_name");
                    timein = object.getString("time_in");
                    timeout = object.getString("time_out");
                    approve = object.getString("approve");
                    status_absen = object.getString("status_absen");
                    overtimeIn = object.getInt("overtime_in");
                    overtimeOut = object.getInt("overtime_out");
                    lembur_nonppn = object.getString("lembur_exc_ppn");
                    lembur_ppn = object.getString("lembur_inc_ppn");
                    hari = object.getString("tipe_hari");

                    //title toolbar
                    if (status_absen.equals(1) || status_absen.equals("1")){
                        getSupportActionBar().setTitle("List Absen Driver");
                    }
                    if (status_absen.equals(2) || status_absen.equals("2")){
                        getSupportActionBar().setTitle("List Absen HouseKeeping");
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }

                HashMap<String, String> folders = new HashMap<>();
                folders.put("id", id_3);
                folders.put("absen_date", tanggal);
                folders.put("time_in", timein);
                folders.put("time_out", timeout);
                folders.put("approve", approve);
                folders.put("full_name", driver);
                folderList.add(folders);


                // Each row becomes one ModelCustomer in item_list, in the same order as the data
                // array.
                ModelCustomer item = new ModelCustomer(
                        id_3,
                        tanggal,
                        timein,
                        timeout,
                        approve,
                        driver,
                        lembur_nonppn,
                        lembur_ppn,
                        hari,
                        overtimeIn,
                        overtimeOut,
                        false);
                item_list.add(item);


                //check visibility
                defaultdata.setVisibility(View.VISIBLE);
                defaultdata1.setVisibility(View.VISIBLE);
                rvDetail.setVisibility(View.VISIBLE);
                noItemDefault.setVisibility(View.GONE);

                rvDetail.setHasFixedSize(true);
                rvDetail.setLayoutManager(new LinearLayoutManager(this));
                // The approve and reject handlers later read the rows through mAdapter.item_list.
                mAdapter = new ModelCustomerAdapter(getApplicationContext(), item_list);
                runAnimation(rvDetail, 0);

                btn_approve = (Button)findViewById(R.id.btnApprove);

                // select all
                chk_select_all = (CheckBox)findViewById(R.id.cb_all);
                // Checking cb_all marks every row selected and unchecking it clears every row; the
                // adapter then redraws so each row shows the new state. The listener is set again
                // on each pass with the same effect.
                chk_select_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chk_select_all.isChecked()){
                            for (ModelCustomer item: item_list){
                                item.setSelected(true);
                            }
                        }else{
                            for (ModelCustomer item: item_list){
                                item.setSelected(false);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }else { //no data
            defaultdata.setVisibility(View.GONE);
            defaultdata1.setVisibility(View.GONE);
            rvDetail.setVisibility(View.GONE);
            noItemDefault.setVisibility(View.VISIBLE);
        }
    }


    private void checkButtonClick() {

        btn_approve = (Button)findViewById(R.id.btnApprove);
        btn_reject = (Button)findViewById(R.id.btnReject);

        //on approve
        btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected IDs are gathered with a leading comma. For example, selected rows with
                // IDs 12 and 15 give ",12,15", and substring(1) later sends "12,15". It is final
                // because the background task below reads it.
                final StringBuffer responseText = new StringBuffer();
                ArrayList<ModelCustomer> item_list = mAdapter.item_list;
                StringBuilder stringBuilder = new StringBuilder();
                for (int i=0; i<item_list.size(); i++){
                    stringBuilder.append(item_list.get(i));
                    Log.d("cekkoma", "hasil "+ stringBuilder.toString());
                    ModelCustomer item = item_list.get(i);
                    if (item.isSelected() == true){
                        responseText.append(","+ item.getID());
                    }
                }
                Log.d("kirim", responseText.toString());

                // The request is sent only when at least one row is selected and the PIN field is
                // not empty. Otherwise a toast or a field error is shown and nothing is sent.
                if (responseText.toString().equals(null) || responseText.length() == 0 || responseText.equals(null) || responseText.equals(0) || responseText.equals("")){
                    Toast.makeText(DetailCustomerActivity.this, "Please select item..", Toast.LENGTH_SHORT).show();
                } else {

                    if (etpin.getText().toString().equals("")){
                        etpin.setError("Please enter PIN..");
                    }else{

                        // Has the same three steps as getDetail: it posts the comma-joined IDs and
                        // the PIN to the approve endpoint and passes the reply to
                        // showResponApproval.
                        class UpdateApprove extends AsyncTask<Void, Void, String> {
                            ProgressDialog loading;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                loading = ProgressDialog.show(DetailCustomerActivity.this,"","Checking data, please wait...",false,false);
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                loading.dismiss();
                                showResponApproval(s);
                            }

                            @Override
                            protected String doInBackground(Void... params) {
                                HashMap<String,String> approve = new HashMap<>();
                                approve.put("appid", appid);
                                approve.put("ccode", ccode);
                                approve.put("username", get_nama);
                                approve.put("token", get_token);
                                approve.put("id", responseText.substring(1));
                                approve.put("pin", etpin.getText().toString());

                                RequestHandler rh = new RequestHandler();
                                String res = rh.sendPostRequest("https://absensi.example/api/absensiv2.1/rental/trans/approvebylist", approve);
                                Log.d("detailapprove", "hasil: "+ res);
                                return res;
                            }
                        }

                        UpdateApprove get = new UpdateApprove();
                        get.execute();
                    }
                }
            }
        });

        //on reject
        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the approve handler step for step; it differs only in the endpoint it
                // posts to and the method that handles the reply.
                final StringBuffer responseText = new StringBuffer();
                ArrayList<ModelCustomer> item_list = mAdapter.item_list;
                StringBuilder stringBuilder = new StringBuilder();
                for (int i=0; i<item_list.size(); i++){
                    stringBuilder.append(item_list.get(i));
                    Log.d("cekkoma", "hasil "+ stringBuilder.toString());
                    ModelCustomer item = item_list.get(i);
                    if (item.isSelected() == true){
                        responseText.append(","+ item.getID());
                    }
                }

                if (responseText.toString().equals(null) || responseText.length() == 0 || responseText.equals(null) || responseText.equals(0) || responseText.equals("")){
                    Toast.makeText(DetailCustomerActivity.this, "Please select item..", Toast.LENGTH_SHORT).show();
                } else {

                    if (etpin.getText().toString().equals("")){
                        etpin.setError("Please enter PIN..");
                    }else {

                        // Posts the same fields as UpdateApprove to the reject endpoint and passes
                        // the reply to showResponReject.
                        class UpdateReject extends AsyncTask<Void, Void, String> {
                            ProgressDialog loading;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                loading = ProgressDialog.show(DetailCustomerActivity.this, "", "Checking data, please wait...", false, false);
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                loading.dismiss();
                                showResponReject(s);
                            }

                            @Override
                            protected String doInBackground(Void... params) {
                                HashMap<String, String> approve = new HashMap<>();
                                approve.put("appid", appid);
                                approve.put("ccode", ccode);
                                approve.put("username", get_nama);
                                approve.put("token", get_token);
                                approve.put("id", responseText.substring(1));
                                approve.put("pin", etpin.getText().toString());

                                RequestHandler rh = new RequestHandler();
                                String res = rh.sendPostRequest("https://absensi.example/api/absensiv2.1/rental/trans/rejectbylist", approve);
                                Log.d("detailapprove", "hasil: " + res);
                                return res;
                            }
                        }

                        UpdateReject get = new UpdateReject();
                        get.execute();
                    }
                }
            }
        });
    }

    /**
     * A reply that cannot be parsed shows "Failed" and leaves the list unchanged. Code 200 shows
     * the server message, reloads the list and empties the PIN field, so the next action needs the
     * PIN again. Any other code only shows the message.
     */
    private void showResponApproval(String req) {
        try {
            JSONObject object = new JSONObject(req);
            code = object.getString("code");
            message = object.getString("message");
        } catch (JSONException e) {
            Toast.makeText(DetailCustomerActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            return;
        }

        if ("200".equals(code)){
            Toast.makeText(DetailCustomerActivity.this, message, Toast.LENGTH_SHORT).show();

            // showDetail clears item_list again and rebuilds the adapter when the refetch reply
            // arrives.
            item_list.clear();
            getDetail();
            etpin.setText("");
        }else {
            Toast.makeText(DetailCustomerActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles reject replies exactly as showResponApproval handles approve replies: a parse
     * failure shows "Failed", and code 200 shows the message, reloads the list and clears the PIN.
     */
    private void showResponReject(String req) {
        try {
            JSONObject object = new JSONObject(req);
            code = object.getString("code");
            message = object.getString("message");
        } catch (JSONException e) {
            Toast.makeText(DetailCustomerActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            return;
        }

        if ("200".equals(code)){
            Toast.makeText(DetailCustomerActivity.this, message, Toast.LENGTH_SHORT).show();

            item_list.clear();
            getDetail();
            etpin.setText("");
        }else {
            Toast.makeText(DetailCustomerActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_customer, menu);
        return true;
    }

    /**
     * Each item opens its screen with username and token in the bundle. Every branch except PIN
     * also slides the new screen in from the right. The superclass's result is returned for every
     * item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.action_profile){

            Intent i = new Intent(this, ProfileCustomerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("parse_username", get_nama);
            bundle.putString("parse_token", get_token);
            i.putExtras(bundle);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }else if(item.getItemId()==R.id.action_time_keeping){

            Intent i = new Intent(this, TimeKeepingCustomerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("parse_username", get_nama);
            bundle.putString("parse_token", get_token);
            i.putExtras(bundle);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }else if(item.getItemId()==R.id.action_password){

            Intent i = new Intent(this, PasswordCustomerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("parse_username", get_nama);
            bundle.putString("parse_token", get_token);
            i.putExtras(bundle);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }else if(item.getItemId()==R.id.action_pin){

            Intent i = new Intent(this, PinCustomerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("parse_username", get_nama);
            bundle.putString("parse_token", get_token);
            i.putExtras(bundle);
            startActivity(i);


        }else if (item.getItemId()==R.id.action_notif){

            Intent i = new Intent(this, InboxActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("parse_username", get_nama);
            bundle.putString("parse_token", get_token);
            i.putExtras(bundle);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }else if (item.getItemId()==R.id.action_exit) {

            //Logout
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Yes ends the session, closes this screen and opens the login screen with a slide
            // from the left; No only closes the dialog.
            builder.setMessage("Are you sure exit?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    session.logoutUser();
                    Toast.makeText(DetailCustomerActivity.this, "Thank You...", Toast.LENGTH_SHORT).show();
                    finish();
                    Intent intent = new Intent(DetailCustomerActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so coming back from any
        // screen opened from the menu reloads the list.
        getDetail();
    }
}
