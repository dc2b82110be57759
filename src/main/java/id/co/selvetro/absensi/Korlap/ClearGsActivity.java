/*
 * Shows one value passed in by the launching screen and, when Done is pressed, posts it to the
 * server together with the driver and PIC ids from the same intent. onCreate reads the session and
 * extras, then shows the "parse_gs" value. doneGS sends the request on a background task, and
 * showResult closes the screen when the reply's code is "200".
 */
package id.co.selvetro.absensi.Korlap;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearGsActivity extends AppCompatActivity {

    /**
     * Fixed values sent as appid and ccode with the request.
     */
    private String
            appid = "YOUR_APP_ID",
            ccode = "MAP";

    UserSessionManager session;

    TextView tvGS;
    Button btnDone;
    String _name, _fullname, _token;
    /**
     * Filled from intent extras in onCreate. Without extras they stay null and go into the request
     * as null values.
     */
    String get_nik, get_fullname, get_gs, get_picid, get_id, get_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_gs);

        session = new UserSessionManager(getApplicationContext());
        // finish() only schedules closing, so the rest of onCreate still runs.
        if(session.checkLogin())
            finish();

        HashMap<String, String> user = session.getUserDetails();
        _name = user.get("username");
        _fullname = user.get("fullname");
        _token = user.get("token");
        // get_token is always the session token here, because no extra replaces it.
        get_token = _token;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            get_gs = extras.getString("parse_gs");
            get_picid = extras.getString("parse_picid");
            get_nik = extras.getString("parse_nik");
            get_fullname = extras.getString("parse_fullname");
            Log.d("cekgs", "hasil:" + get_gs);
        }

        tvGS = (TextView)findViewById(R.id.tvDrivergs);
        // With no "parse_gs" extra, null is passed to setText.
        tvGS.setText(get_gs);

        btnDone = (Button)findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new request, and the non-cancelable dialog keeps further taps
                // off while one is running.
                doneGS();
            }
        });

    }

    public void doneGS() {
        class doneGS extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(ClearGsActivity.this, "Sending data...", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showResult(s);
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("ccode", ccode);
                // The logged-in username is sent as korlap_id, and the "parse_nik" extra as
                // drv_id.
                params.put("korlap_id", _name);
                params.put("drv_id", get_nik);
                params.put("drv_gs", get_gs);
                params.put("pic_id", get_picid);
                params.put("token", get_token);

                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://attendance.example/api/absensiv2.1/rental/trans/doneGS", params);
                return res;
            }
        }
        doneGS gs = new doneGS();
        gs.execute();
    }

    private void showResult(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String kode = jsonObject.getString("code");
            Log.d("tes", "code:" + kode);
            String msg = jsonObject.getString("message");
            Log.d("tes1", "code:" + msg);

            // "200" shows the server message and closes the screen. Other codes show the message
            // and keep it open for another try.
            if (kode.equals("200")) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any reply that cannot be parsed as JSON with code and message is reported as a
            // connection problem.
            Toast.makeText(this, "Please check your connection.", Toast.LENGTH_SHORT).show();
        }
    }
}
