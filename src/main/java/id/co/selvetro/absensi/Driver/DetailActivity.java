/*
 * Lists the user's attendance records, fetched again from the server each time the screen resumes.
 * onCreate reads the credentials, maps the session's opsi to a status code and binds a
 * RecyclerView to item_list. onResume runs GetDetail, which posts the form on a background thread
 * and passes the raw answer to showDetail on the UI thread. showDetail rebuilds item_list from the
 * JSON and notifies the adapter, or shows a toast when the answer has another code or cannot be
 * parsed.
 */
package id.co.selvetro.absensi.Driver;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.selvetro.absensi.Models.Model;
import id.co.selvetro.absensi.Models.ModelAdapter;
import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The driver's own attendance history from trans/getDetail. Each row opens ViewActivity for its
 * record (see ModelAdapter). Username and token come in the "parse_username" and "parse_token"
 * extras.
 */
public class DetailActivity extends AppCompatActivity {

    /**
     * appid and ccode go into every getDetail form unchanged; LoginActivity stores the same two
     * values in the session.
     */
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";
    /**
     * _status_absen stays null when opsi is neither driver nor housekeeping; RequestHandler then
     * sends status_absen as an empty value.
     */
    String get_nama, get_token, _status_absen;
    UserSessionManager session;
    private RecyclerView rvDetail;
    private ModelAdapter mAdapter;
    /**
     * The adapter is built over this list, and showDetail clears and refills it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<Model> item_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        // Without extras, username and token stay null and are posted as empty form values.
        if (extras != null) {
            get_nama = extras.getString("parse_username");
            get_token = extras.getString("parse_token");
        }

        // Same mapping as the other driver screens: driver "1", housekeeping "2".
        session = new UserSessionManager(getApplicationContext());
        String opsi = session.getUserDetails().get("opsi");
        if ("driver".equals(opsi)) {
            _status_absen = "1";
        } else if ("housekeeping".equals(opsi)) {
            _status_absen = "2";
        }

        rvDetail = (RecyclerView) findViewById(R.id.recycler_view_detail);
        rvDetail.setHasFixedSize(true);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ModelAdapter(item_list);
        rvDetail.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the rows each time the user comes back,
        // for example from ViewActivity.
        getDetail();
    }

    public void getDetail() {
        class GetDetail extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The last argument makes the dialog non-cancelable, so the screen stays blocked
                // until onPostExecute dismisses it.
                loading = ProgressDialog.show(DetailActivity.this, "", "Checking data...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // onPostExecute runs on the UI thread, so showDetail may touch item_list and the
                // adapter directly.
                showDetail(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String, String> detail = new HashMap<>();
                detail.put("appid", appid);
                detail.put("ccode", ccode);
                detail.put("username", get_nama);
                detail.put("token", get_token);
                detail.put("status_absen", _status_absen);
                RequestHandler rh = new RequestHandler();
                // The blocking POST runs here, off the UI thread. On any failure RequestHandler
                // returns "", which makes new JSONObject throw, so showDetail shows "Check Your
                // Connection!".
                return rh.sendPostRequest("https://absensi.example/api/absensiv2.1/rental/trans/getDetail", detail);
            }
        }
        new GetDetail().execute();
    }

    /**
     * Replaces the rows with the answer's data array of {id, absen_date, time_in, time_out,
     * approve}; any other code shows the server's message.
     */
    private void showDetail(String response) {
        // Clearing first means a failed or non-200 answer leaves an empty list rather than the
        // previous rows.
        item_list.clear();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing code or message key throws JSONException and lands in the connection
            // toast, not in the "Data Not Found" branch.
            String kode = jsonObject.getString("code");
            String message = jsonObject.getString("message");
            if (kode.equals("200")) {
                JSONArray data = jsonObject.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    item_list.add(new Model(
                            c.getString("id"),
                            c.getString("absen_date"),
                            c.getString("time_in"),
                            c.getString("time_out"),
                            c.getString("approve")));
                }
            } else {
                Toast.makeText(DetailActivity.this, "Data Not Found, " + message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Log.d("DetailActivity", "bad answer: " + response);
            Toast.makeText(DetailActivity.this, "Check Your Connection!", Toast.LENGTH_SHORT).show();
        }
        // This runs on every path, success, other code or parse error, so the RecyclerView always
        // matches item_list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Reverse slide of the one used to open the screen.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
