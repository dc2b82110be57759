/*
 * Change-password screen for a korlap user. onCreate reads the username, token and login_status
 * from the extras. The button checks three fields and posts them on a background task;
 * showResponPassword toasts the result, clears the fields and leaves through onBackPressed.
 * Leaving, by back or by the up arrow, depends on login_status: "0" logs out and opens
 * LoginActivity, and any other value or null just finishes.
 */
package id.co.selvetro.absensi.Korlap;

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

public class PasswordKorlapActivity extends AppCompatActivity {

    private TextView etPasswordold;
    private EditText etPassword, etRepassword;
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";
    String get_nama, get_token, get_login_status;
    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_korlap);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        session = new UserSessionManager(this);
        // Needs an extras bundle; both starters in KorlapActivity put one. login_status is set
        // only by intentChangePassword, so when the screen is opened from the menu it is null.
        Bundle extras = getIntent().getExtras();
        get_nama = extras.getString("parse_username");
        get_token = extras.getString("parse_token");
        get_login_status = extras.getString("login_status");

        etPasswordold = (EditText) findViewById(R.id.et_passwordold);
        etPassword = (EditText) findViewById(R.id.et_password);
        etRepassword = (EditText) findViewById(R.id.et_repassword);

        Button btnPassword = (Button) findViewById(R.id.btn_password);
        btnPassword.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                UpdatePassword();
            }
        });
    }

    /**
     * Any empty field, or a new password that differs from the retyped one, gives a toast and no
     * request. For example, "abc" and "abd" are rejected.
     */
    private void UpdatePassword() {
        if (etPasswordold.getText().toString().equals("") ||
                etPassword.getText().toString().equals("") ||
                etRepassword.getText().toString().equals("") ||
                !etPassword.getText().toString().equals(etRepassword.getText().toString())) {
            Toast.makeText(PasswordKorlapActivity.this, "Please, Input Correctly..!", Toast.LENGTH_SHORT).show();

        } else {
            // The texts are read into finals on the main thread, so doInBackground never touches
            // the views.
            final String username = get_nama;
            final String passwordold = etPasswordold.getText().toString();
            final String passwordnew = etPassword.getText().toString();
            final String repassword = etRepassword.getText().toString();

            class updprofile extends AsyncTask<String, Void, String> {
                ProgressDialog loading;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    loading = ProgressDialog.show(PasswordKorlapActivity.this, "Updating...", "Waiting...", false, false);
                }


                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    loading.dismiss();
                    showResponPassword(s);
                }

                @Override
                protected String doInBackground(String... strings) {
                    // The old, new and retyped passwords are all posted with the username, appid,
                    // ccode and token from the extras.
                    HashMap<String, String> data = new HashMap<>();
                    data.put("username", username);
                    Log.d("cekupdate", "hasil" + data);
                    data.put("old_pwd", passwordold);
                    data.put("new_pwd", passwordnew);
                    data.put("retype_pwd", repassword);
                    data.put("appid", appid);
                    data.put("ccode", ccode);
                    data.put("token", get_token);
                    Log.d("cekdev", "hasil" + data.keySet());
                    String result;

                    RequestHandler handler = new RequestHandler();
                    result = handler.sendPostRequest("https://fms.example/api/absensiv2.1/rental/account/changePasswordkorlap", data);
                    Log.d("cekpassword", "hasil" + result);
                    return result;
                }
            }
            updprofile moredetail = new updprofile();
            moredetail.execute();
        }
    }

    /**
     * Success and failure both clear the fields and call onBackPressed. With login_status "0",
     * even a failed update logs the session out.
     */
    private void showResponPassword(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String auth = jsonObject.getString("code");

            if (auth.equals("200")) {
                Toast.makeText(PasswordKorlapActivity.this, "Update Success", Toast.LENGTH_SHORT).show();
                resetField();
                onBackPressed();
            } else {
                Toast.makeText(PasswordKorlapActivity.this, "Update Failed", Toast.LENGTH_SHORT).show();
                resetField();
                onBackPressed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(PasswordKorlapActivity.this, "Update Failed", Toast.LENGTH_SHORT).show();
            resetField();
            onBackPressed();
        }
    }

    private void resetField() {
        etPasswordold.setText("");
        etPassword.setText("");
        etRepassword.setText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same paths as onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            try {
                if (get_login_status.equals("0") || get_login_status.equals(0)) {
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
     * Clears the session, closes this screen and opens the login screen with a reversed slide.
     */
    private void logout() {
        session.logoutUser();
        Toast.makeText(PasswordKorlapActivity.this, "Thank You...", Toast.LENGTH_LONG).show();
        finish();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Replaces the default back handling without calling super; finish or logout closes the screen
     * instead.
     */
    @Override
    public void onBackPressed() {
        try {
            if (get_login_status.equals("0") || get_login_status.equals(0)) {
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
