/*
 * Loads the profile of the user whose username and token arrive as intent extras, fills an ID
 * label and four editable fields, and lets the user send the edited fields back. getEmployee runs
 * once from onCreate unless the session check has already started closing the activity.
 * UpdateProfile runs on each tap of the update button, requires all four fields to be non-empty,
 * and posts them with the intent username as korlap_id. Both requests run on a background thread
 * behind a progress dialog that cannot be cancelled. Leaving by Up or Back plays a slide
 * animation.
 */
package id.co.selvetro.absensi.Korlap;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileKorlapActivity extends AppCompatActivity {

    /**
     * get_nama and get_token come from the intent. Both requests send these rather than the
     * session's username and token.
     */
    String get_nama, _name, _level, _fullname, _appid, _ccode, _token, get_token;
    private EditText etname, etnotelp, etemail, etaddress;
    private TextView tvNIK;

    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";
    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_korlap);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session = new UserSessionManager(getApplicationContext());
        // finish() does not stop onCreate. The isFinishing() check below is what keeps a closing
        // screen from loading the profile.
        if (session.checkLogin()){
            finish();
        }

        HashMap<String, String> user = session.getUserDetails();

        _name = user.get("username");
        _fullname = user.get("fullname");
        _appid = user.get("appid");
        _ccode = user.get("ccode");
        _token = user.get("token");
        _level = user.get("opsi");

        Bundle stdBundle = getIntent().getExtras();
        // getExtras() returns null for an intent without extras, so this screen has to be started
        // with parse_username and parse_token or it throws here.
        get_nama = stdBundle.getString("parse_username");
        get_token = stdBundle.getString("parse_token");

        tvNIK = findViewById(R.id.tv_NIK);
        etname = findViewById(R.id.et_nama);
        etnotelp = findViewById(R.id.et_no_telp);
        etemail = findViewById(R.id.et_email);
        etaddress = findViewById(R.id.et_alamat);

        // isFinishing() is true after the finish() above, so no profile request is sent for a
        // screen that is closing.
        if (!isFinishing()) getEmployee();

        Button btnUp = findViewById(R.id.btn_Update);
        btnUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UpdateProfile();
            }
        });
    }

    /**
     * Fetches the profile for get_nama on a background thread and passes the raw reply to
     * showEmployee on the UI thread.
     */
    public void getEmployee(){
        class GetEmployee extends AsyncTask<Void,Void,String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(ProfileKorlapActivity.this,
                        "Checking data...", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showEmployee(s);
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String,String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("ccode", ccode);
                params.put("username", get_nama);
                params.put("token", get_token);


                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/account/showprofilekorlap", params);
                return res;
            }
        }
        GetEmployee getEmployee = new GetEmployee();
        getEmployee.execute();
    }

    /**
     * The reply is expected to have the shape {code, message, data: {user: {...}}}. The korlap_id
     * value goes to the read-only label, and the other four values go to the editable fields.
     */
    private void showEmployee(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            Log.d("cekObjek", "hasil" + jsonObject);

            String code = jsonObject.getString("code");
            Log.d("cekObjekCode", "hasil " + code);
            String message = jsonObject.getString("message");
            // Only a "200" reply has to carry data.user with all five keys; a missing one falls
            // into the catch.
            if (code.equals("200")) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject jsonpartine = data.getJSONObject("user");

                String nik = jsonpartine.getString("korlap_id");
                String name = jsonpartine.getString("korlap_name");
                String notelp = jsonpartine.getString("korlap_phone");
                String email = jsonpartine.getString("korlap_email");
                String address = jsonpartine.getString("korlap_address");

                tvNIK.setText(nik);
                etname.setText(name);
                etnotelp.setText(notelp);
                etemail.setText(email);
                etaddress.setText(address);
            }else {
                Toast.makeText(ProfileKorlapActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Parse failures are only logged, so the fields keep their previous text and no toast
            // is shown.
            e.printStackTrace();
        }
    }

    /**
     * All four fields must be non-empty. For example, a blank email stops here with the input
     * toast and sends nothing. The values are copied into final locals on the UI thread before the
     * task starts, so edits made while the request runs do not change what is sent.
     */
    private void UpdateProfile(){
        if (!etname.getText().toString().isEmpty() && !etnotelp.getText().toString().isEmpty()
                && !etemail.getText().toString().isEmpty() && !etaddress.getText().toString().isEmpty()){

            final String username = get_nama;
            final String fullname = etname.getText().toString();
            final String nohp = etnotelp.getText().toString();
            final String email = etemail.getText().toString();
            final String address = etaddress.getText().toString();

            class updprofile extends AsyncTask<String, Void,String> {
                ProgressDialog loading;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    loading = ProgressDialog.show(ProfileKorlapActivity.this, "Updating...", "Waiting...",false, false);
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    loading.dismiss();
                    showResponProfile(s);
                }

                @Override
                protected String doInBackground(String... params) {
                    // korlap_id is the intent username, not the ID shown in tvNIK. The log line
                    // runs after only korlap_id has been added, so it prints just that entry.
                    HashMap map = new HashMap();
                    map.put("korlap_id", username);
                    Log.d("cekupdate", "hasil"+map);
                    map.put("korlap_name", fullname);
                    map.put("korlap_phone", nohp);
                    map.put("korlap_email", email);
                    map.put("korlap_address", address);
                    map.put("appid", appid);
                    map.put("ccode", ccode);
                    map.put("token", get_token);

                    RequestHandler rh = new RequestHandler();
                    String s = rh.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/account/updateprofilekorlap", map);
                    Log.d("cekprofile", "hasil"+s);
                    return s;
                }
            }
            updprofile upd = new updprofile();
            upd.execute();
        } else {
            Toast.makeText(ProfileKorlapActivity.this, "Please, Input Correctly..!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only "code" is read, and the server message is not shown. A reply that cannot be parsed
     * shows the connection toast.
     */
    private void showResponProfile(String pitem){
        // A "200" code gives the success toast. Any other code gives the failure toast, and the
        // screen stays open in both cases.
        try {
            JSONObject jsonObject = new JSONObject(pitem);

            String code = jsonObject.getString("code");
            if (code.equals("200")) {
                Toast.makeText(ProfileKorlapActivity.this, "Update Success", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ProfileKorlapActivity.this, "Update Failed", Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e){
            e.printStackTrace();
            Toast.makeText(ProfileKorlapActivity.this, "Please check your connection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Called right after finish(), this sets the slide animation for leaving the
                // screen. onBackPressed does the same for the Back key, so both exits look alike.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
