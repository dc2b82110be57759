/*
 * Lets a signed-in user change their password. The launch extras supply the username, token, role
 * option and login status, and the role is mapped to a status_absen code. On button press the
 * three fields are checked locally. A background task then posts them, with the app id, company
 * code, token and status, to the change-password endpoint through RequestHandler. The JSON reply's
 * "code" picks the toast. The up button, back and every reply all go through the same exit rule:
 * log out when the login status is "0", otherwise just finish with a slide animation.
 */
package id.co.selvetro.absensi.Driver;

import android.app.ProgressDialog;
import android.content.Intent;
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

import id.co.selvetro.absensi.LoginActivity;
import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordActivity extends AppCompatActivity {
    private EditText etPassword;
    private EditText etRepassword;
    private TextView etPasswordold;
    /**
     * appid and ccode are sent unchanged with every password request.
     */
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";
    UserSessionManager session;
    String get_token, get_nama, get_opsi, _status_absen, get_login_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        session = new UserSessionManager(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        // The activity must be started with extras; getExtras() returns null otherwise, and the
        // first getString would throw.
        get_nama = extras.getString("parse_username");
        get_token = extras.getString("parse_token");
        get_opsi = extras.getString("parse_opsi");
        get_login_status = extras.getString("login_status");

        // Only "driver" maps to "1" and "housekeeping" to "2". Any other option leaves
        // _status_absen null, and the request is still sent with it. A null option throws here.
        if (get_opsi.equals("driver")) {
            _status_absen = "1";
        }else if (get_opsi.equals("housekeeping")){
            _status_absen = "2";
        }

        etPasswordold = findViewById(R.id.et_passwordold);
        etPassword = findViewById(R.id.et_password);
        etRepassword = findViewById(R.id.et_repassword);
        final Button btnOk = findViewById(R.id.btn_password);
        btnOk.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                UpdatePassword();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            try {
                // Status "0" sends the user to logout instead of back. A null status lands in the
                // catch and simply finishes.
                if (get_login_status.equals("0") || get_login_status.equals(0)){
                    logout();
                } else {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the session, closes this screen and opens LoginActivity, so after a reply a status
     * "0" user is sent to log in again.
     */
    private void logout() {
        session.logoutUser();
        Toast.makeText(this, "Thank You...", Toast.LENGTH_LONG).show();
        finish();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
    private void UpdatePassword()
    {
        // All three fields must be non-empty and the new entries must match exactly; nothing is
        // trimmed. For example, "abc"/"abc" passes, while "abc"/"abc " fails and shows the toast.
        if (!etPasswordold.getText().toString().equals("") && !etPassword.getText().toString().equals("") &&
                !etRepassword.getText().toString().equals("") && etPassword.getText().toString().equals(etRepassword.getText().toString())) {

            // The values are read on the UI thread into final locals so the local task class can
            // capture them for use off the main thread.
            final String username = get_nama;
            final String old_pwd = etPasswordold.getText().toString();
            final String new_pwd = etPassword.getText().toString();
            final String retype_pwd = etRepassword.getText().toString();
            // onPreExecute and onPostExecute run on the UI thread around doInBackground, which
            // does the network call off the main thread.
            class updprofile extends AsyncTask<String, Void, String>{
                ProgressDialog loading;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The last two arguments make the dialog determinate and non-cancelable, so
                    // the user waits until onPostExecute dismisses it.
                    loading = ProgressDialog.show(PasswordActivity.this,"Updating...","Waiting...",false,false);
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    loading.dismiss();
                    showResponPassword(s);
                }

                @Override
                protected String doInBackground(String... params)
                {
                    HashMap<String,String> hashMap = new HashMap<>();

                    hashMap.put("username", username);
                    // This log runs before the password entries are added, so it holds only the
                    // username.
                    Log.d("cekupdate", "hasil"+hashMap);
                    hashMap.put("old_pwd", old_pwd);
                    hashMap.put("new_pwd", new_pwd);
                    hashMap.put("retype_pwd", retype_pwd);
                    hashMap.put("appid", appid);
                    hashMap.put("ccode", ccode);
                    hashMap.put("token", get_token);
                    hashMap.put("status_absen", _status_absen);
                    // only the parameter names are logged, the values hold passwords and the token
                    Log.d("cekdev", "hasil"+hashMap.keySet());

                    RequestHandler rh = new RequestHandler();
                    // The response body string returned here becomes the argument of
                    // onPostExecute.
                    String s = rh.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/account/changePassword", hashMap);

                    Log.d("cekpassword", "hasil"+s);

                    return s;
                }
            }

            updprofile ru = new updprofile();
            ru.execute();
        } else Toast.makeText(this,"Please, Input Correctly..!",Toast.LENGTH_SHORT).show();
    }


    private void showResponPassword(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            String code_success = jObj.getString("code");
            // Success is decided only by the "code" value equalling "200"; any other code shows
            // "Update Failed".
            if (code_success.equals("200")) {

                Toast.makeText(this, "Update Success", Toast.LENGTH_SHORT).show();
                // Success and server-side failure both leave through onBackPressed, so the logout
                // rule applies either way.
                onBackPressed();
            } else {
                Toast.makeText(this, "Update Failed", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Update Failed", Toast.LENGTH_SHORT).show();
            etPasswordold.setText("");
            etPassword.setText("");
            etRepassword.setText("");
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (get_login_status.equals("0") || get_login_status.equals(0)){
                logout();
            } else {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

}
