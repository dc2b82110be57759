/*
 * Shows a small screen where the signed-in user types a remark to reject one record, whose id
 * arrives in the "parse_id" extra. When OK is pressed with a non-empty remark, reject() runs an
 * AsyncTask that posts the app id, company code, username, token, record id, remark and pin to the
 * reject endpoint on a worker thread. The JSON reply comes back on the UI thread in
 * showResponReject. On code "200" the screen closes and opens DetailCustomerActivity; any other
 * code only shows the server's message.
 */
package id.co.selvetro.absensi.Customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupCustomerRejectActivity extends AppCompatActivity {

    /**
     * Supplies the username, token, app id and company code that every request sends.
     */
    UserSessionManager session;
    EditText editTextDialogUserInput;
    Button btnOk, btnCancel;

    /**
     * These placeholders are replaced by the session's values in onCreate before any request is
     * built.
     */
    private String appid = "YOUR_APP_ID";
    private String ccode = "YOUR_COMPANY_CODE";

    /**
     * Set from the last parsed reply by showResponReject; if parsing throws, they keep their
     * earlier values, which are null on the first call.
     */
    String message;
    String code;

    /**
     * Id of the record to reject, read from the "parse_id" extra and sent as "id".
     */
    String prs_id = null;

    String get_nama, get_token, get_timein, get_timeout, get_tipeHari;
    String get_mulaiLemburIn, get_selesaiLemburIn, get_overtimeIn;
    String get_mulaiLemburOut, get_selesaiLemburOut, get_overtimeOut;
    String get_pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_popup_customer_reject);

        session = new UserSessionManager(getApplicationContext());
        // finish() only schedules the close, so the rest of onCreate still runs after it.
        if (session.checkLogin()) finish();

        prs_id = getIntent().getExtras().getString("parse_id");

        Bundle bundle = getIntent().getExtras();

        get_nama = bundle.getString("parse_username");
        get_token = bundle.getString("parse_token");

        get_timein = bundle.getString("parse_tvTimein");
        get_timeout = bundle.getString("parse_tvTimeout");

        // The pin comes only from the extras; the session does not override it.
        get_pin = bundle.getString("parse_pin");

        HashMap<String, String> user_rb = session.getUserDetails();
        String users = user_rb.get("username");
        final String fullname = user_rb.get("fullname");
        String user_appid = user_rb.get("appid");
        String user_ccode = user_rb.get("ccode");
        String user_token = user_rb.get("token");

        // The session's username, token, app id and company code take precedence over the extras
        get_nama = users;
        get_token = user_token;
        appid = user_appid;
        ccode = user_ccode;

        editTextDialogUserInput = findViewById(R.id.editTextDialogUserInput);
        btnOk =  findViewById(R.id.btn_ok);
        btnCancel = findViewById(R.id.btn_cancel);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an exactly empty string is refused, so a remark of spaces passes.
                if (editTextDialogUserInput.getText().toString().equals("")) {
                    editTextDialogUserInput.setError("Please enter remark..");
                } else {
                    reject();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    public void reject() {
        // Local task class; its progress dialog is shown non-cancelable, so the user waits until
        // onPostExecute dismisses it.
        class UpdateReject extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(PopupCustomerRejectActivity.this, "Requesting...", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showResponReject(s);

            }

            @Override
            protected String doInBackground(Void... params) {
                // Runs on a worker thread; the remark is read from the field at send time.
                HashMap<String, String> rejectmap = new HashMap<>();

                rejectmap.put("appid", appid);
                Log.d("appid", "appid" + appid);
                rejectmap.put("ccode", ccode);
                Log.d("ccode", "ccode" + ccode);
                rejectmap.put("username", get_nama);
                Log.d("get_nama", "get_nama" + get_nama);
                rejectmap.put("token", get_token);
                rejectmap.put("id", prs_id);
                Log.d("prs_id", "prs_id" + prs_id);
                rejectmap.put("remark",editTextDialogUserInput.getText().toString());
                Log.d("editTextDialogUserInput", "editTextDialogUserInput" + editTextDialogUserInput.getText().toString());
                rejectmap.put("pin", get_pin);

                RequestHandler rh = new RequestHandler();

                // The raw response string goes to onPostExecute and then to showResponReject.
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/trans/reject", rejectmap);
                return res;
            }
        }
        UpdateReject updateReject = new UpdateReject();
        updateReject.execute();
    }

    private void showResponReject(String response) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(response);
            code = jsonObject.getString("code");
            message = jsonObject.getString("message");

        } catch (JSONException e) {
            Toast.makeText(PopupCustomerRejectActivity.this, "Failed", Toast.LENGTH_LONG).show();
        }

        // Putting the literal first keeps this null-safe when nothing was parsed.
        if ("200".equals(code)) {
            Toast.makeText(PopupCustomerRejectActivity.this, message, Toast.LENGTH_LONG).show();

            // The detail screen is started without extras.
            finish();
            startActivity(new Intent(PopupCustomerRejectActivity.this, DetailCustomerActivity.class));

        } else {
            Toast.makeText(PopupCustomerRejectActivity.this, message, Toast.LENGTH_LONG).show();
        }
    }

}
