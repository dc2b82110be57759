/*
 * Lets a customer change their account password. onCreate reads the username, token and login
 * status from the launching Intent, the button runs UpdatePassword, which checks the three fields
 * and posts them on a background AsyncTask, and showResponPassword reports the server's code.
 * Every handled reply, parsed or not, clears the fields and goes through onBackPressed, so the
 * screen closes after a request. The login status decides how it closes: "0" logs the session out
 * and opens LoginActivity, any other value just finishes with a slide animation.
 */
package id.co.selvetro.absensi.Customer;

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

public class PasswordCustomerActivity extends AppCompatActivity {

    private TextView etPasswordold;
    private EditText etPassword;
    private EditText etRepassword;
    /**
     * Read from the "login_status" extra; onBackPressed and the Up button compare it to "0" to
     * choose between logout and a plain finish, and it is null when the extra is absent.
     */
    String get_login_status;
    String get_nama;
    String get_token;
    UserSessionManager session;
    /**
     * appid and ccode go unchanged into every request as the appid and ccode fields.
     */
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_customer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        session = new UserSessionManager(this);

        // getExtras is used without a null check, so this screen expects to be started with the
        // username, token and login status extras.
        final Bundle extras = getIntent().getExtras();
        get_nama = extras.getString("parse_username");
        get_token = extras.getString("parse_token");
        get_login_status = extras.getString("login_status");

        etPasswordold = (EditText) findViewById(R.id.et_passwordold);
        etPassword = (EditText) findViewById(R.id.et_password);
        etRepassword = (EditText) findViewById(R.id.et_repassword);

        Button btnpassword = (Button) findViewById(R.id.btn_password);

        btnpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePassword();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the action bar follows the same rule as onBackPressed; a null login status throws
        // NullPointerException on equals, and the catch falls back to a plain finish.
        if (item.getItemId() == android.R.id.home) {
            try {
                if (get_login_status.equals("0") || get_login_status.equals(0)) {
                    logout();
                }else {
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

    private void UpdatePassword() {
        // Only empty text is rejected, so whitespace-only entries pass; empty fields and a
        // mismatched retype show the same toast, and no request is sent in either case.
        if (!etPasswordold.getText().toString().equals("") && !etPassword.getText().toString().equals("") && !etRepassword.getText().toString().equals("")) {
            if (etPassword.getText().toString().equals(etRepassword.getText().toString())) {
                // The texts are copied into finals before the task starts, so the local class can
                // capture them and later edits to the fields don't change what is sent.
                final String username = get_nama;
                final String passwordold = etPasswordold.getText().toString();
                final String passwordnew = etPassword.getText().toString();
                final String repassword = etRepassword.getText().toString();
                class updprofile extends AsyncTask<String, Void, String> {
                    ProgressDialog loading;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The dialog can't be dismissed by the user, which blocks further taps
                        // until onPostExecute closes it.
                        loading = ProgressDialog.show(PasswordCustomerActivity.this, "Updating...", "Waiting...", false, false);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // A screen destroyed meanwhile (e.g. rotated) lost its dialog, and the
                        // reply is not handled on it.
                        if (isDestroyed()) return;
                        loading.dismiss();
                        showResponPassword(s);

                    }

                    @Override
                    protected String doInBackground(String... params) {
                        // Runs off the main thread; the map is logged while it holds only the
                        // username, before the passwords go in.
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("username", username);
                        Log.d("cekupdate", "hasil" + data);
                        data.put("old_pwd", passwordold);
                        data.put("new_pwd", passwordnew);
                        data.put("retype_pwd", repassword);
                        data.put("appid", appid);
                        data.put("ccode", ccode);
                        data.put("token", get_token);

                        RequestHandler rh = new RequestHandler();
                        String res = rh.sendPostRequest("https://absensi.example/api/absensiv2.1/company/account/changePasswordCust", data);
                        Log.d("cekpassword", "hasil" + res);
                        return res;
                    }
                }
                updprofile uP = new updprofile();
                uP.execute();
            } else {
                Toast.makeText(PasswordCustomerActivity.this, "Please, Input Correctly..!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(PasswordCustomerActivity.this, "Please, Input Correctly..!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getString returns the code as text even when the JSON holds a number, so both "200" and 200
     * count as success. Success, any other code and a reply that is not valid JSON all clear the
     * fields and call onBackPressed; only the toast differs.
     */
    private void showResponPassword(String s) {
        JSONObject json_data = null;
        String code = null;
        try {
            json_data = new JSONObject(s);
            code = json_data.getString("code");

            if (code.equals("200")) {
                Toast.makeText(PasswordCustomerActivity.this, "Update Success", Toast.LENGTH_SHORT).show();
                resetField();
                onBackPressed();
            } else {
                Toast.makeText(PasswordCustomerActivity.this, "Update Failed", Toast.LENGTH_SHORT).show();
                resetField();
                onBackPressed();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(PasswordCustomerActivity.this, "Update Failed", Toast.LENGTH_SHORT).show();
            resetField();
            onBackPressed();
        }
    }

    private void resetField() {
        etPasswordold.setText("");
        etPassword.setText("");
        etRepassword.setText("");
    }

    /**
     * Clears the stored session, finishes this screen and opens LoginActivity; finish only marks
     * the activity to close, so startActivity still runs from it.
     */
    private void logout() {
        session.logoutUser();
        Toast.makeText(PasswordCustomerActivity.this, "Thank You...", Toast.LENGTH_LONG).show();
        finish();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    public void onBackPressed() {
        try {
            // Login status "0" means the back action signs the user out; any other value just
            // closes the screen, and a missing value lands in the catch with the same plain close.
            if (get_login_status.equals("0") || get_login_status.equals(0)) {
                logout();
            }else {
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
