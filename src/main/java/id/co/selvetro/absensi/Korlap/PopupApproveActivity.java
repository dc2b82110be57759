/*
 * Shows the name passed in the intent and lets the user approve or reject the record named by the
 * intent extras, with an optional remark. Both buttons post the same parameters, on a background
 * thread, to different endpoints: the session token, the record id, the driver NIK, the korlap id
 * from the intent, and the remark. Both replies are handled the same way. A "200" code shows the
 * server message and closes the screen, another code shows the message and stays, and a reply that
 * cannot be parsed shows a failure toast naming the action.
 */
package id.co.selvetro.absensi.Korlap;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class PopupApproveActivity extends AppCompatActivity {

    Button btnapprove, btnreject;
    EditText etremark;
    /**
     * These are filled from the intent extras in onCreate. prs_korlap, not the session username,
     * is what goes out as korlap_id.
     */
    String prs_id = null;
    String prs_nik = null;
    String prs_name = null;
    String prs_korlap = null;
    /**
     * These fixed values are sent, not the _appid and _ccode read from the session.
     */
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";
    TextView tvNama;
    UserSessionManager session;
    String _appid, _name, _fullname, _ccode, _token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_approve);

        session = new UserSessionManager(getApplicationContext());
        // finish() only marks the activity to close, so onCreate goes on reading extras and wiring
        // the buttons.
        if (session.checkLogin()){
            finish();
        }

        HashMap<String, String> user = session.getUserDetails();
        _name = user.get("username");
        _fullname = user.get("fullname");
        _appid = user.get("appid");
        _ccode = user.get("ccode");
        _token = user.get("token");

        Bundle extras = getIntent().getExtras();
        // getExtras() returns null for an intent without extras, so this screen has to be started
        // with them or this line throws.
        prs_id = extras.getString("parse_id");
        prs_nik = extras.getString("parse_nik");
        prs_name = extras.getString("parse_username");
        prs_korlap = extras.getString("parse_korlap");

        btnapprove = findViewById(R.id.btnApprove);
        btnreject = findViewById(R.id.btnReject);
        etremark = findViewById(R.id.etRemark);

        tvNama = findViewById(R.id.tvNama);
        // The label shows the parse_username extra. The record itself is identified by prs_id.
        tvNama.setText(prs_name);

        // The buttons stay enabled, but each task shows a dialog that cannot be cancelled as soon
        // as execute() is called, which blocks further taps until the reply arrives.
        btnapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approve();
            }
        });
        btnreject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reject();
            }
        });
    }

    /**
     * The remark is read when the request is sent and may be empty. No input is checked before
     * posting.
     */
    public void approve(){
        class UpdateApprove extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(PopupApproveActivity.this,
                        "Checking data...", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showResponApprove(s);
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String,String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("ccode", ccode);
                params.put("token", _token);
                params.put("id", prs_id);
                params.put("nik_driver", prs_nik);
                params.put("korlap_id", prs_korlap);
                params.put("remark", etremark.getText().toString());

                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/trans/approvecuti", params);
                return res;
            }
        }
        UpdateApprove updateapp= new UpdateApprove();
        updateapp.execute();
    }

    /**
     * JSONException covers a reply that is not JSON or that lacks code or message. In that case
     * the screen stays open with the approve failure toast.
     */
    private void showResponApprove(String aitem){
        try {
            JSONObject jsonObject = new JSONObject(aitem);
            String code = jsonObject.getString("code");
            String message  = jsonObject.getString("message");

            if (code.equals("200")){
                Toast.makeText(PopupApproveActivity.this, message, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(PopupApproveActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e){
            Toast.makeText(PopupApproveActivity.this, "Not Connected, Approve Failed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Works the same way as approve, except that the endpoint and the reply handler are different.
     */
    public void reject(){
        class UpdateReject extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(PopupApproveActivity.this,
                        "Checking data...", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showResponReject(s);
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String,String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("ccode", ccode);
                params.put("token", _token);
                params.put("id", prs_id);
                Log.d("prs_id", "prs_id" + prs_id);
                params.put("nik_driver", prs_nik);
                params.put("korlap_id", prs_korlap);
                params.put("remark", etremark.getText().toString());

                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/trans/rejectcuti", params);
                return res;
            }
        }
        UpdateReject updaterej = new  UpdateReject();
        updaterej.execute();
    }

    /**
     * Works the same way as showResponApprove, except that the failure toast names the reject
     * action.
     */
    private void showResponReject(String aitem){
        try {
            JSONObject jsonObject = new JSONObject(aitem);
            String code = jsonObject.getString("code");
            String message = jsonObject.getString("message");

            if (code.equals("200")) {
                Toast.makeText(PopupApproveActivity.this, message, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(PopupApproveActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }catch(JSONException e){
            Toast.makeText(PopupApproveActivity.this, "Not Connected, Reject Failed", Toast.LENGTH_SHORT).show();
        }
    }

}
