/*
 * Lets the user reject a pending request by typing a reason and posting it to the server. onCreate
 * reads the logged-in user's name and token from UserSessionManager and the request ids from the
 * intent extras. The button sends only when the reason field is non-empty, and then calls
 * sendReject. sendReject runs an AsyncTask that posts the ids, reason and session credentials off
 * the UI thread. showResult then parses the JSON reply on the UI thread, shows its message and
 * closes the screen when the code is "200".
 */
package id.co.selvetro.absensi.Korlap;

import android.app.ProgressDialog;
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

public class RejectRequestActivity extends AppCompatActivity {
    String _name, _fullname, _token, get_token;
    private String appid="YOUR_APP_ID";
    private String ccode="MAP";
    String get_nama;
    String get_drv_req_id,get_korlap_id, get_korlap_req_id, get_status;
    UserSessionManager session;
    EditText etReason;
    Button btnReject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reject_request);

        session = new UserSessionManager(getApplicationContext());

        // finish() only asks for the activity to close; the rest of onCreate still runs, so the
        // views and listeners below are set up either way.
        if (session.checkLogin()) {
            finish();
        }
        HashMap<String, String> user = session.getUserDetails();
        _name = user.get("username");
        _fullname = user.get("fullname");
        _token = user.get("token");
        // get_token starts as the session token and is replaced by the "parse_token" extra when
        // extras exist, becoming null if that key is absent; the reject request itself sends
        // _token.
        get_token = _token;
        etReason = findViewById(R.id.etReasonreject);
        btnReject = findViewById(R.id.btnRejectrequest);
        Bundle ambil = getIntent().getExtras();
        if (ambil != null) {
            get_nama = ambil.getString("parse_username");
            Log.d("getnama", "hasil "+get_nama);
            get_token = ambil.getString("parse_token");
            get_drv_req_id = ambil.getString("drv_req_id");
            Log.d("get_drv_req_id", "hasil "+get_drv_req_id);
            get_korlap_id = ambil.getString("korlap_id");
            Log.d("getkorlap", "hasil "+get_korlap_id);
            get_korlap_req_id = ambil.getString("korlap_req_id");
            get_status = ambil.getString("status");
            // only the keys are logged, the extras carry the token
            Log.d("getnama", "hasil "+ambil.keySet());
        }
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty reason only puts an inline error on the field and sends nothing; any
                // non-empty text, even a single space, passes.
                if(etReason.getText().toString().equals("")){
                    etReason.setError("Please enter reason reject..");
                }else{
                    sendReject();
                }

            }
        });
    }

    public void sendReject() {
        // onPreExecute shows a non-cancelable progress dialog on the UI thread, doInBackground
        // does the blocking post, and onPostExecute dismisses the dialog and hands the reply
        // string to showResult.
        class sendReject extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(RejectRequestActivity.this, "Updating data...", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showResult(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String, String> param = new HashMap<String, String>();

                param.put("appid", appid);
                param.put("ccode", ccode);
                param.put("username", _name);
                param.put("token", _token);
                param.put("drv_req_id", get_drv_req_id);
                param.put("korlap_id", get_korlap_id);
                param.put("korlap_req_id", get_korlap_req_id);
                // status is always sent as "2"; the "status" extra read in onCreate is not used in
                // this request.
                param.put("status", "2");
                // The reason is read when the task runs, so it is whatever text the field holds at
                // that moment.
                param.put("reason", etReason.getText().toString());

                RequestHandler rh = new RequestHandler();
                // only the keys are logged, the values include the token
                Log.d("haspmap","hasil: "+param.keySet());
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/trans/actReqDrv", param);
                Log.d("URL_ACTION_REQ","hasil: "+res);
                return res;
            }
        }
        sendReject pr = new sendReject();
        pr.execute();
    }

    /**
     * The reply must be a JSON object with string "code" and "message"; a missing key or non-JSON
     * text throws JSONException and shows "Please try again". Code "200" shows the message and
     * closes the screen, while any other code shows the message and leaves the form open for
     * another try.
     */
    private void showResult(String res){
        try {
            JSONObject j = new JSONObject(res);
            Log.d("cekObjek", "hasil"+j);
            String code = j.getString("code");
            Log.d("cekObjekCode", "hasil "+code);
            String message = j.getString("message");
            if (code.equals("200")) {
                Toast.makeText(RejectRequestActivity.this, message, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(RejectRequestActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(RejectRequestActivity.this,"Please try again", Toast.LENGTH_SHORT).show();
        }
    }
}
