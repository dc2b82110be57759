/*
 * Loads the drivers for the signed-in user from a remote API and shows them in an animated
 * RecyclerView that can be filtered by name. onCreate wires a SearchView filter and reads the
 * username and token from UserSessionManager. getDetail posts those from a background task, and
 * showDetail parses the JSON reply into Driver objects in driverList, then binds a new
 * DriverAdapter. The search listener always filters from the full driverList into the current
 * adapter. onResume fetches again, so each return to the screen reloads the list and rebuilds the
 * adapter.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.selvetro.absensi.Models.Driver;
import id.co.selvetro.absensi.Models.DriverAdapter;
import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private RecyclerView rvDetail;

    /**
     * These fixed values, not the appid and ccode from the session, are sent with every request.
     */
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";

    /**
     * Holds every driver from the latest response. Filtering never removes entries here, only from
     * what the adapter shows.
     */
    private ArrayList<Driver> driverList = new ArrayList<Driver>();
    private DriverAdapter driverAdapter;

    UserSessionManager session;
    String get_nama, get_token;
    TextView tvPic, tvDriver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_list);

        SearchView searchView = findViewById(R.id.search_view);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Every response replaces driverAdapter, so an earlier filter is dropped. The list shows
        // all drivers until the query text changes again.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling. Filtering
                // happens as text changes.
                return false;
            }

            // The match is a case-insensitive substring search on getFullname. For example, "an"
            // keeps "Andi" and "Budiman". An empty query keeps every driver, since any string
            // contains "".
            @Override
            public boolean onQueryTextChange(String newText) {
                newText = newText.toLowerCase();
                ArrayList<Driver> newList = new ArrayList<>();

                // Scanning the full driverList rather than the shown rows lets a shorter query
                // widen the result again.
                for(Driver driver : driverList){
                    String text = driver.getFullname().toLowerCase();
                    if (text.contains(newText)){
                        newList.add(driver);
                    }
                }
                driverAdapter.setFilter(newList);
                return true;
            }
        });

        session = new UserSessionManager(getApplicationContext());
        // finish() does not stop onCreate, so the code below still runs. The fetch is guarded by
        // isFinishing.
        if(session.checkLogin()){
            finish();
        }

        HashMap<String, String> user = session.getUserDetails();
        String _name = user.get("username");
        String _fullname = user.get("fullname");
        String _appid = user.get("appid");
        String _ccode = user.get("ccode");
        String _token = user.get("token");

        // doInBackground sends get_nama as korlap_id and get_token as token.
        get_nama = _name;
        get_token = _token;

        rvDetail = findViewById(R.id.recycler_view_driver);
        // onResume also calls getDetail right after this, so the first start fetches twice. The
        // last response to arrive decides the list. A finishing screen fetches nothing.
        if (!isFinishing()) getDetail();
    }

    /**
     * Type 0 loads the fall-down animation, and other types leave it null. Setting the adapter on
     * every call rebinds the view after each response.
     */
    private void runAnimation(RecyclerView rv, int type){
        Context context = rv.getContext();
        LayoutAnimationController controller = null;
        if (type == 0) {
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        }
        rv.setAdapter(driverAdapter);
        rv.setLayoutAnimation(controller);
        rv.getAdapter().notifyDataSetChanged();
        rv.scheduleLayoutAnimation();
    }

    /**
     * Each call creates its own task and non-cancelable progress dialog. Overlapping calls stack
     * dialogs, and each task dismisses its own.
     */
    public void getDetail(){
        class GetDetail extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(DriverListActivity.this,"Checking data...","Wait...",false,false);

            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // Runs on the main thread after the dialog closes, so showDetail may update views.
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
                // Returns the raw reply text. Parsing and any error handling happen in showDetail.
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/rental/trans/getListDriver", params);
                return res;
            }
        }

        GetDetail ge = new GetDetail();
        ge.execute();
    }

    private void showDetail(String json){
        // Clearing first stops repeated fetches from adding duplicates. A failed reply leaves the
        // list empty.
        driverList.clear();
        ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
        try {
            JSONObject jsonRootObject = new JSONObject(json);

            String code = jsonRootObject.getString("code");
            String message = jsonRootObject.getString("message");

            // The code is compared as the string "200". Any other value shows the server message
            // and no rows.
            if(code.equals("200")) {
                JSONArray jsonArray = jsonRootObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, String> data = new HashMap<String, String>();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Logs each raw item before its fields are read, so the item that caused a
                    // parse failure appears in the log.
                    Log.d("cekjo", "hasil: "+jsonObject);

                    // A missing key throws and jumps to the catch. Drivers already added stay
                    // shown, so a failure at item four of ten leaves three rows.
                    String id       = jsonObject.getString("id");
                    String full_name    = jsonObject.getString("full_name");
                    String nik      = jsonObject.getString("nik");
                    String status_driver= jsonObject.getString("status_driver");
                    String pic_id   = jsonObject.getString("pic_id");
                    String pic_name     = jsonObject.getString("pic_name");
                    String pool_name    = jsonObject.getString("pool_name");
                    String cust_name    = jsonObject.getString("cust_name");
                    String driver_gs    = jsonObject.getString("driver_gs");

                    data.put("id", id);
                    data.put("full_name", full_name);
                    data.put("nik", nik);
                    data.put("pic_name", pic_name);
                    data.put("pool_name", pool_name);
                    data.put("cust_name", cust_name);
                    data.put("driver_gs", driver_gs);
                    data.put("status_driver", status_driver);
                    data.put("pic_id", pic_id);

                    list.add(data);

                    // The argument order differs from the read order: id, pic_id, full_name, nik,
                    // status_driver, pic_name, pool_name, cust_name, driver_gs.
                    Driver driver = new Driver(id, pic_id, full_name, nik, status_driver, pic_name, pool_name, cust_name, driver_gs);
                    driverList.add(driver);


                }
            } else {
                Toast.makeText(this, "Data Not Found, "+message, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // This toast covers every JSON failure, including a reply that parses but lacks a
            // field.
            Toast.makeText(this, "Please check your connection.", Toast.LENGTH_SHORT).show();
        }

        // Runs on every path, so the adapter always reflects the current driverList, even when it
        // is empty.
        rvDetail.setHasFixedSize(true);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        driverAdapter = new DriverAdapter(driverList);
        runAnimation(rvDetail, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the foreground, including right after onCreate.
        getDetail();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen with the same slide as the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after the default back handling, replacing the exit animation with the slide.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
