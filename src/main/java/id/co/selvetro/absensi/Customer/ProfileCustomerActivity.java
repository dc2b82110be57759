/*
 * Shows and edits the signed-in customer's profile. onCreate takes the app id and company code
 * from the session and the username and token from the extras, binds the views, then calls
 * getProfilecust at once. Its AsyncTask posts to showprofilecust and passes the reply to
 * showProfileCustomer, which fills the fields. The update button calls UpdateProfile, which
 * requires the four editable fields to be non-empty, posts them to updateprofilecust and reports
 * the server message through showResponProfile. Both the up arrow and the back key close the
 * screen with a slide animation.
 */
package id.co.selvetro.absensi.Customer;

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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileCustomerActivity extends AppCompatActivity {

    UserSessionManager session;

    /**
     * Placeholders, replaced by the session's values in onCreate.
     */
    private String appid = "YOUR_APP_ID";
    private String ccode = "YOUR_COMPANY_CODE";

    /**
     * After onCreate these hold the extras' values, not the session's.
     */
    String get_nama, get_token;

    /**
     * The four fields UpdateProfile checks and sends.
     */
    EditText etNamacust, etNotelpcust, et_Emailcust, et_Alamatcust;

    /**
     * Display-only; filled from the profile reply and never sent back.
     */
    TextView tvCodecust, tvPincust;

    Button btnUpdatecust;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_customer);

        ActionBar actionBar = getSupportActionBar();
        // The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        session = new UserSessionManager(getApplicationContext());
        // finish() does not end onCreate; the remaining setup still runs.
        if (session.checkLogin()) finish();

        HashMap<String, String> user = session.getUserDetails();
        String users = user.get("username");
        final String fullname = user.get("fullname");
        String user_appid = user.get("appid");
        String user_ccode = user.get("ccode");
        String user_token = user.get("token");

        get_nama = users;
        get_token = user_token;
        appid = user_appid;
        ccode = user_ccode;

        // The extras override the session's username and token
        Bundle bundle = getIntent().getExtras();

        // A missing key gives null, and that null goes into every request this screen sends.
        get_nama = bundle.getString("parse_username");
        get_token = bundle.getString("parse_token");

        tvCodecust = findViewById(R.id.tv_codecust);
        tvPincust = findViewById(R.id.tv_pincust);

        etNamacust = findViewById(R.id.et_namacust);
        etNotelpcust = findViewById(R.id.et_no_telpcust);
        et_Emailcust = findViewById(R.id.et_emailcust);
        et_Alamatcust = findViewById(R.id.et_alamatcust);

        // Same view as btnupdt below; the click listener is attached through btnupdt.
        btnUpdatecust = findViewById(R.id.btn_Updatecust);

        // Called only after all views are bound, because showProfileCustomer writes into them.
        getProfilecust();

        final Button btnupdt = findViewById(R.id.btn_Updatecust);
        btnupdt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                UpdateProfile();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        // Only the home item is handled; every item still falls through to super.
        switch (menu.getItemId()) {
            case android.R.id.home:
                finish();
                // Set right after finish() so the close uses the slide animation.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
        return super.onOptionsItemSelected(menu);
    }

    public void getProfilecust(){
        // Local task class; its progress dialog is non-cancelable and stays until the reply
        // arrives.
        class getProfilecust extends AsyncTask<Void,Void, String> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(ProfileCustomerActivity.this, "Checking data...", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showProfileCustomer(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String, String> mapCustomer = new HashMap<>();

                // Identity fields only; the server finds the profile from these.
                mapCustomer.put("appid",appid);
                mapCustomer.put("ccode",ccode);
                mapCustomer.put("username",get_nama);
                mapCustomer.put("token",get_token);

                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/account/showprofilecust", mapCustomer);
                return  res;
            }
        }
        getProfilecust getProfilecust =  new getProfilecust();
        getProfilecust.execute();
    }

    /**
     * Parses the reply; on code "200" it reads data.user and maps nik, full_name, no_hp, email,
     * address and pin to the views in that order.
     */
    private void showProfileCustomer(String response){
        JSONObject jsonObject = null;
        try{
            jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");
            Log.d("cekObjekCode", "hasil " + code);
            String message = jsonObject.getString("message");
            // Any code other than "200" shows the server message and leaves the fields unchanged.
            if(code.equals("200")){
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject user = data.getJSONObject("user");
                // getString throws if a key is missing, so the catch below skips every setText,
                // because they all run after the last read.
                String nik = user.getString("nik");
                String fullname = user.getString("full_name");
                String phone = user.getString("no_hp");
                String emailCust = user.getString("email");
                String address = user.getString("address");
                String pincust = user.getString("pin");
                tvCodecust.setText(nik);
                etNamacust.setText(fullname);
                etNotelpcust.setText(phone);
                et_Emailcust.setText(emailCust);
                et_Alamatcust.setText(address);
                tvPincust.setText(pincust);
            }else{
                Toast.makeText(ProfileCustomerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e){
            // A parse failure is only logged; the user sees no message.
            e.printStackTrace();
        }
    }

    private void UpdateProfile(){
        // Exact empty-string checks, so fields holding only spaces pass.
        if(!etNamacust.getText().toString().equals("") && !etNotelpcust.getText().toString().equals("") && !et_Emailcust.getText().toString().equals("") && !et_Alamatcust.getText().toString().equals("")) {
            // Values are copied into finals at click time, so the worker thread sends this
            // snapshot rather than reading the views.
            final String username = get_nama;
            final String fullname = etNamacust.getText().toString();
            final String NoHp = etNotelpcust.getText().toString();
            final String Email = et_Emailcust.getText().toString();
            final String Alamat = et_Alamatcust.getText().toString();

            class updprofile extends AsyncTask<String, Void, String> {

                ProgressDialog loading;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    loading = ProgressDialog.show(ProfileCustomerActivity.this, "Updating...", "Waiting...", false, false);
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    loading.dismiss();
                    showResponProfile(s);

                }

                @Override
                protected String doInBackground(String... params) {
                    // Raw HashMap holding the seven fields the update endpoint receives.
                    HashMap map = new HashMap<>();

                    map.put("username", username);
                    // Logged after only username has been added, so the log shows just that entry.
                    Log.d("cekupdate", "hasil" + map);
                    map.put("full_name", fullname);
                    map.put("no_hp", NoHp);
                    map.put("email", Email);
                    map.put("address", Alamat);
                    map.put("appid", appid);
                    map.put("ccode", ccode);
                    map.put("token", get_token);

                    // The response string goes to onPostExecute and then to showResponProfile.
                    RequestHandler rh = new RequestHandler();
                    String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/account/updateprofilecust", map);
                    return res;
                }
            }
            updprofile updprofile = new updprofile();
            updprofile.execute();
        }else{
            Toast.makeText(ProfileCustomerActivity.this,"Please, Input Correctly..!",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both branches show the server's message; only a reply that is not valid JSON, or one lacking
     * code or message, shows the network-failure text.
     */
    private void showResponProfile(String response){
        JSONObject jsonObject = null;
        try{
            jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");
            String message = jsonObject.getString("message");
            if(code.equals("200")){
                Toast.makeText(ProfileCustomerActivity.this, message, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(ProfileCustomerActivity.this, message,Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e){
            Toast.makeText(ProfileCustomerActivity.this, "Failed, check your network..",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The animation is set after super so it applies to this close.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
