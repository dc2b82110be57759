/*
 * Lets a customer change their PIN with the same flow as the password screen. The button runs
 * UpdatePin, which checks the three fields and posts them to the PIN endpoint on an AsyncTask, and
 * showResponPin reads the code from the reply. Success closes the screen; failure leaves it open
 * with the fields as typed so the user can retry.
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

import androidx.appcompat.app.AppCompatActivity;

import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PinCustomerActivity extends AppCompatActivity {
    private TextView etPinold;
    private EditText etPin;
    private EditText etRepin;
    private Button btnpin;
    String get_nama;
    /**
     * Holds the last parsed reply code and is kept between requests; a reply that fails to parse
     * leaves the previous value in place.
     */
    String code;
    String get_token;
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_customer);

        // The username and token come only from the Intent extras, which must be present.
        final Bundle extras = getIntent().getExtras();
        get_nama = extras.getString("parse_username");
        get_token = extras.getString("parse_token");

        etPinold = (EditText) findViewById(R.id.et_pinold);
        etPin = (EditText) findViewById(R.id.et_pin);
        etRepin = (EditText) findViewById(R.id.et_repin);
        btnpin = (Button) findViewById(R.id.btn_pin);

        btnpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePin();
            }
        });

    }

    private void UpdatePin() {

        // All three fields must be non-empty and the new PIN must equal its retype; either failure
        // shows the same toast and sends nothing.
        if (!etPinold.getText().toString().equals("") && !etPin.getText().toString().equals("") && !etRepin.getText().toString().equals("")) {
            if (etPin.getText().toString().equals(etRepin.getText().toString())) {
                final String username = get_nama;
                final String pinold = etPinold.getText().toString();
                final String pinnew = etPin.getText().toString();
                final String repin = etRepin.getText().toString();
                class updprofile extends AsyncTask<String, Void, String> {
                    ProgressDialog loading;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The dialog can't be dismissed by the user, so no second request starts
                        // from this screen until the reply arrives.
                        loading = ProgressDialog.show(PinCustomerActivity.this, "Updating...", "Waiting...", false, false);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        loading.dismiss();
                        showResponPin(s);

                    }

                    @Override
                    protected String doInBackground(String... params) {
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("username", username);
                        Log.d("cekupdate", "hasil" + data);
                        // The PIN values travel under the same old_pwd, new_pwd and retype_pwd
                        // keys the password screen uses; only the endpoint differs.
                        data.put("old_pwd", pinold);
                        data.put("new_pwd", pinnew);
                        data.put("retype_pwd", repin);
                        data.put("appid", appid);
                        data.put("ccode", ccode);
                        data.put("token", get_token);

                        RequestHandler rh = new RequestHandler();
                        String res = rh.sendPostRequest("https://absensi.example/api/absensiv2.1/company/account/changePinCust", data);
                        return res;
                    }
                }
                updprofile uP = new updprofile();
                uP.execute();
            } else {
                Toast.makeText(PinCustomerActivity.this, "Please, Input Correctly..!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(PinCustomerActivity.this, "Please, Input Correctly..!", Toast.LENGTH_SHORT).show();
        }
    }


    private void showResponPin(String s) {
        JSONObject json_data = null;
        try {
            json_data = new JSONObject(s);
            code = json_data.getString("code");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The constant goes first so a null code, as when the first reply fails to parse, gives
        // false and a failure toast instead of an exception. Example: {"code":"400"} stores "400"
        // and shows Update Failed without closing.
        if ("200".equals(code)) {
            Toast.makeText(PinCustomerActivity.this, "Update Success", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(PinCustomerActivity.this, "Update Failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up just finishes; unlike the password screen there is no logout branch here.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
