/*
 * Fetches a list of records for the signed-in user from a remote API and shows them in an animated
 * RecyclerView. onCreate copies the username and token from UserSessionManager into fields.
 * getDetail then posts them, with the fixed appid and ccode, from a background task. On the main
 * thread, showDetail parses the JSON reply into CutiDriver objects in the shared cutidriverList
 * and binds a new CutiDriverAdapter through runAnimation. onResume fetches again, so the list is
 * reloaded each time the screen comes back to the foreground.
 */
package id.co.selvetro.absensi.Korlap;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.selvetro.absensi.Models.CutiDriver;
import id.co.selvetro.absensi.Models.CutiDriverAdapter;
import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CutiDriverActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private RecyclerView rvDetail;

    /**
     * These fixed values, not the appid and ccode read from the session, are sent with every
     * request.
     */
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";

    /**
     * The same list object is cleared and refilled on every response, and each new adapter wraps
     * it.
     */
    private ArrayList<CutiDriver> cutidriverList = new ArrayList<CutiDriver>();
    private CutiDriverAdapter cutidriverAdapter;

    UserSessionManager session;
    String _name, _token, _fullname, _appid, _ccode, get_nama, get_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuti_driver);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session = new UserSessionManager(getApplicationContext());
        // finish() only marks the activity to close, so the rest of onCreate still runs, which is
        // why the fetch below checks isFinishing.
        if(session.checkLogin()){
            finish();
        }

        HashMap<String, String> user = session.getUserDetails();
        _name       = user.get("username");
        _fullname   = user.get("fullname");
        _appid      = user.get("appid");
        _ccode      = user.get("ccode");
        _token      = user.get("token");

        // doInBackground sends get_nama as korlap_id and get_token as token.
        get_nama = _name;
        get_token = _token;

        rvDetail = findViewById(R.id.recycler_view_listcuti_driver);
        // onResume runs right after onCreate, so the first start fetches twice. Each response
        // clears and rebuilds the list, so whichever arrives last is shown. A finishing screen
        // fetches nothing.
        if (!isFinishing()) getDetail();
    }

    /**
     * Type 0 loads the fall-down layout animation. Any other type leaves the controller null, so
     * rows appear without animation. The adapter is attached on every call, so each response
     * rebinds the view and replays the animation.
     */
    private void runAnimation(RecyclerView rv, int type){
        Context context = rv.getContext();
        LayoutAnimationController controller = null;
        if (type == 0) {
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        }
        rv.setAdapter(cutidriverAdapter);
        rv.setLayoutAnimation(controller);
        rv.getAdapter().notifyDataSetChanged();
        rv.scheduleLayoutAnimation();
    }

    /**
     * Each call builds a new local task with its own progress dialog. Two overlapping calls, as on
     * first start, show two dialogs, and each task dismisses only its own.
     */
    public void getDetail(){
        class GetDetail extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The last argument makes the dialog non-cancelable, so the screen stays blocked
                // until the reply is handled.
                loading = ProgressDialog.show(CutiDriverActivity.this,"Checking data...","Wait...",false,false);

            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // Runs on the main thread after the dialog closes, so showDetail can touch views
                // and show toasts.
                showDetail(s);
            }
            @Override
            protected String doInBackground(Void... voids) {
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("ccode", ccode);
                params.put("korlap_id", get_nama);
                params.put("token", get_token);
                RequestHandler rh = new RequestHandler();
                // The raw response string is passed unchanged to showDetail. Text that is not
                // valid JSON ends in the JSONException branch there.
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/rental/trans/listCutiDriver", params);
                return res;
            }
        }

        GetDetail ge = new GetDetail();
        ge.execute();
    }

    /**
     * Expects a reply shaped like {"code":"200","message":...,"data":[{...}]}.
     */
    private void showDetail(String json){
        // Clearing first keeps repeated fetches from duplicating rows. Even an error reply leaves
        // the list empty.
        cutidriverList.clear();
        ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
        try {
            JSONObject jsonRootObject = new JSONObject(json);

            String code = jsonRootObject.getString("code");
            String message = jsonRootObject.getString("message");

            Log.d("message", "result: "+message);

            // The code is compared as the string "200". Any other value shows the server message,
            // and the list stays empty.
            if(code.equals("200")) {
                JSONArray jsonArray = jsonRootObject.getJSONArray("data");
                Log.d("message3", "result: "+jsonArray);
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, String> data = new HashMap<String, String>();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // getString throws if a key is missing, which jumps to the catch. Items parsed
                    // before that stay listed. For example, if the third of five items lacks
                    // "reason", two rows show along with the toast.
                    String id       = jsonObject.getString("id");
                    String korlap_id    = jsonObject.getString("korlap_id");
                    String start_date   = jsonObject.getString("start_date");
                    String end_date     = jsonObject.getString("end_date");
                    String nik_driver   = jsonObject.getString("nik_driver");
                    String full_name    = jsonObject.getString("full_name");
                    String cuti_diambil = jsonObject.getString("cuti_diambil");
                    String reason       = jsonObject.getString("reason");
                    String approve      = jsonObject.getString("approve");

                    data.put("id", id);
                    data.put("korlap_id", korlap_id);
                    data.put("nik_driver", nik_driver);
                    data.put("full_name", full_name);
                    data.put("pic_name", cuti_diambil);
                    data.put("nik", start_date);
                    data.put("status_driver", end_date);
                    data.put("reason", reason);
                    data.put("approve", approve);


                    list.add(data);

                    // The argument order here differs from the read order above: id, korlap_id,
                    // nik_driver, full_name, cuti_diambil, start_date, end_date, reason, approve.
                    CutiDriver CutiDriver = new CutiDriver(id, korlap_id, nik_driver, full_name, cuti_diambil, start_date, end_date, reason, approve);
                    cutidriverList.add(CutiDriver);


                }

            } else {
                Toast.makeText(this, "Data Not Found, "+message, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Data Not Found, please try again.", Toast.LENGTH_SHORT).show();
        }

        // Runs on success and on failure alike, so old rows are always replaced by the current
        // contents of the list.
        rvDetail.setHasFixedSize(true);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        cutidriverAdapter = new CutiDriverAdapter(cutidriverList);
        runAnimation(rvDetail, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches whenever the activity returns to the foreground, including right after
        // onCreate.
        getDetail();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen with the same slide transition as the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the default back handling, so the slide replaces the default exit
        // animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
