/*
 * Shows and edits the signed-in user's profile. onCreate reads the session to pick a status_absen
 * code, takes the username and token from the launching intent, binds the form and starts a
 * background fetch whose reply fills the NIK label and the four fields. The Update button checks
 * the fields and posts them in a second background task, whose reply only produces a success or
 * failure toast. Both requests send the class's fixed appid and ccode fields rather than the
 * session's appid and ccode.
 */
package id.co.selvetro.absensi.Driver;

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

public class ProfileActivity extends AppCompatActivity {
    /**
     * The four editable form fields; showEmployee writes the server values into them and
     * UpdateProfile reads them back for the update request.
     */
    private EditText
            etname,
            etnotelp,
            etemail,
            etaddress;
    /**
     * Session values copied in onCreate; of these only _status_absen is sent in the requests, the
     * others are just stored.
     */
    String _fullname, _name, _appid, _ccode, _token, _level, _status_absen;
    /**
     * Username and token taken from the intent extras; both requests identify the user with these
     * rather than with the session's username and token.
     */
    String get_nama, get_token;
    private TextView tvNIK;
    /**
     * Fixed values sent as the appid and ccode parameters of both requests.
     */
    private String
            appid = "YOUR_APP_ID",
            ccode = "MAP";

    UserSessionManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session=new UserSessionManager(getApplicationContext());
        // finish() only schedules closing the screen, so the rest of onCreate still runs when
        // checkLogin returns true.
        if(session.checkLogin())
            finish();

        HashMap<String, String> user = session.getUserDetails();

        _name       = user.get("username");
        _fullname   = user.get("fullname");
        _appid      = user.get("appid");
        _ccode      = user.get("ccode");
        _token      = user.get("token");
        _level      = user.get("opsi");

        // Maps the session's opsi level to the status_absen parameter: "driver" gives "1",
        // "housekeeping" gives "2", and any other level leaves it null.
        if (_level.equals("driver")){
            _status_absen = "1"; //driver
        }else if (_level.equals("housekeeping")){
            _status_absen = "2"; //housekeeping
        }

        // Both extras are expected in the launching intent; a missing key makes getString return
        // null, and that null is what both requests then carry.
        final Bundle extras = getIntent().getExtras();
        get_nama     = extras.getString("parse_username");
        get_token    = extras.getString("parse_token");

        tvNIK = (TextView) findViewById(R.id.tv_NIK);
        etname = (EditText) findViewById(R.id.et_nama);
        etnotelp = (EditText) findViewById(R.id.et_no_telp);
        etemail = (EditText) findViewById(R.id.et_email);
        etaddress = (EditText) findViewById(R.id.et_alamat);

        // The fetch starts only after every view is bound, because onPostExecute writes its result
        // into these views on the UI thread.
        getEmployee();

        Button btnUpdate = (Button) findViewById(R.id.btn_Update);
        btnUpdate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                UpdateProfile();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the screen with the same slide animation as Back; the
        // event is still passed to super afterwards.
        if(id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    public void getEmployee(){
        // AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
        // worker thread, so the network call stays off the main thread while the dialog covers the
        // screen.
        class GetEmployee extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The final false makes the dialog non-cancelable, so it stays until onPostExecute
                // dismisses it.
                loading = ProgressDialog.show(ProfileActivity.this, "Checking data...","Wait...",false,false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // The raw response text is handed to showEmployee unchanged, whatever it contains.
                showEmployee(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String,String> param = new HashMap<>();
                param.put("appid",appid);
                param.put("ccode",ccode);
                param.put("username",get_nama);
                param.put("token",get_token);
                param.put("status_absen", _status_absen);
                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://absensi.example/api/absensiv2.1/rental/account/showprofile",param);
                Log.d("ProfileActivity","hasil"+res);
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
            String code = userRequest.getString("code");
            Log.d("cekObjekCode","hasil " +code);
            String message = userRequest.getString("message");
            // All five user fields are read before the code check, so a reply lacking data.user or
            // any of those keys throws JSONException and ends in the catch with only a stack trace
            // and no toast, even when code is not "200".
            JSONObject data = userRequest.getJSONObject("data");
            JSONObject user = data.getJSONObject("user");
            String f_full_name = user.getString("full_name");
            String f_nik = user.getString("nik");
            String f_no_hp = user.getString("no_hp");
            String f_email = user.getString("email");
            String f_address = user.getString("address");

            // Only code "200" fills the form; for example code "401" with a complete data.user
            // shows the server's message as a toast and leaves the fields unchanged.
            if (code.equals("200")) {
                tvNIK.setText(f_nik);
                etname.setText(f_full_name);
                etnotelp.setText(f_no_hp);
                etemail.setText(f_email);
                etaddress.setText(f_address);

            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void UpdateProfile() {
        // isEmpty does not trim, so a field holding only spaces passes; for example " " in the
        // email field counts as filled and is sent.
        if (!etname.getText().toString().isEmpty() &&
                !etnotelp.getText().toString().isEmpty() &&
                !etemail.getText().toString().isEmpty() &&
                !etaddress.getText().toString().isEmpty()) {
            // The values are copied into finals here on the UI thread, so the worker thread never
            // touches the views and edits made after tapping do not change the request; the
            // username comes from the intent and is not editable on this form.
            final String  username   = get_nama;
            final String  fullname   = etname.getText().toString();
            final String  nohp       = etnotelp.getText().toString();
            final String  email      = etemail.getText().toString();
            final String  address    = etaddress.getText().toString();

            class updprofile extends AsyncTask<String,Void,String> {
                ProgressDialog loading;
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Non-cancelable like the fetch dialog; onPostExecute dismisses it before
                    // showing the result toast.
                    loading = ProgressDialog.show(ProfileActivity.this, "Updating...", "Waiting...", false, false);
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    loading.dismiss();
                    showResponProfile(s);
                }

                @Override
                protected String doInBackground(String... params) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("username", username);
                    Log.d("cekupdate", "hasil" + data);
                    data.put("full_name",fullname);
                    data.put("no_hp",nohp);
                    data.put("email",email);
                    data.put("address", address);
                    data.put("appid", appid);
                    data.put("ccode", ccode);
                    data.put("token", get_token);
                    data.put("status_absen", _status_absen);
                    // only the parameter names are logged, the token stays out of the log
                    Log.d("cekdevice","hasil"+data.keySet());

                    RequestHandler rh  = new RequestHandler();
                    // The response string goes to showResponProfile unchanged via onPostExecute.
                    String res = rh.sendPostRequest("https://absensi.example/api/absensiv2.1/rental/account/updateprofile",data);
                    Log.d("cekprofile", "hasil" + res);
                    return res;
                }
            }
            updprofile syp = new updprofile();
            syp.execute();
        } else {
            Toast.makeText(this, "Please, Input Correctly..!", Toast.LENGTH_SHORT).show();
        }
    }

    private void showResponProfile(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");

            // Only code "200" counts as success; any other code, or a reply that is not JSON or
            // lacks "code", ends in "Update Failed".
            if (code.equals("200")){
                Toast.makeText(this, "Update Success", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Update Failed", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Update Failed", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

    }
}
