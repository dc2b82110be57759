/*
 * Lets the signed-in user pick a driver from a list fetched from the server, enter a reason, and
 * post that choice together with record details passed in through the intent extras. Each onStart
 * runs BackTask, which fetches the drivers for the session username and replaces the spinner's
 * items. The plot button checks the reason and the selection, then runs plotDriver. Both requests
 * go through RequestHandler.sendPostRequest on a background thread, and their JSON replies are
 * read back on the UI thread, where a code of "200" counts as success. A successful plot closes
 * the screen.
 */
package id.co.selvetro.absensi.Korlap;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlotingDriverActivity extends AppCompatActivity {

    /**
     * Fields with the get_ prefix come from the launching intent's extras, except get_token, which
     * is copied from the session. They stay null when the intent carries no extras. get_nik and
     * get_picid are sent with the plot request.
     */
    String get_nik, _name, get_list;
    EditText etreason;
    Button btn_ploting;
    Spinner sp;
    /**
     * appid and ccode are fixed values that lead the parameters of both requests in this activity.
     */
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";
    /**
     * listItems is the adapter's backing list. BackTask clears and refills it, so the spinner
     * shows usernames in the order the server returns them.
     */
    ArrayList<String> listItems = new ArrayList<>();
    ArrayAdapter<String> adapter;
    String _fullname, _token;
    UserSessionManager session;
    String get_picid, get_token, get_fullname, get_status,get_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ploting_driver);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        session = new UserSessionManager(getApplicationContext());
        // finish() only marks the activity to close. The rest of onCreate still runs, so the
        // session fields and views are set up either way.
        if (session.checkLogin()){
            finish();
        }

        HashMap<String, String> user = session.getUserDetails();
        _name = user.get("username");
        _fullname = user.get("fullname");
        _token = user.get("token");
        // Both requests send this session token, not a token from the intent.
        get_token = _token;

        Bundle stdBundle = getIntent().getExtras();
        // Without extras, get_nik, get_picid and the other get_ values are still null when the
        // plot request puts them into its parameter map.
        if (stdBundle != null) {
            get_list = stdBundle.getString("parse_list");
            get_id = stdBundle.getString("parse_id");
            get_picid = stdBundle.getString("parse_picid");
            get_nik = stdBundle.getString("parse_nik");
            get_fullname = stdBundle.getString("parse_fullname");
            get_status = stdBundle.getString("parse_status");

            Log.d("get_list", "hasil: " + get_list);
        }

        etreason = findViewById(R.id.etReasonploting);
        sp = findViewById(R.id.spinner);

        // The adapter inflates spinner_layout for each row and writes the item text into its txt
        // view. It keeps a reference to listItems, which is why BackTask changes that list in
        // place instead of assigning a new one.
        adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, R.id.txt, listItems);
        sp.setAdapter(adapter);

        btn_ploting = findViewById(R.id.btnPloting);
        btn_ploting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is checked first, so an empty reason with no driver chosen shows only
                // the reason error. The selection is null until BackTask has added at least one
                // item.
                if (etreason.getText().toString().equals("")){
                    etreason.setError("Please enter reason..");
                    Toast.makeText(PlotingDriverActivity.this, "Please select driver..", Toast.LENGTH_SHORT).show();
                } else if (sp.getSelectedItem() == null) {
                    Toast.makeText(PlotingDriverActivity.this, "Please select driver..", Toast.LENGTH_SHORT).show();
                } else {
                    plotDriver();
                }
            }
        });
    }

    /**
     * Sends the plot request on a background thread. It reads the spinner choice and the reason
     * text when the request is sent and passes the raw reply to showResult.
     */
    public void plotDriver(){
        class plotDriver extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog cannot be cancelled, so the screen is blocked until onPostExecute
                // dismisses it.
                loading = ProgressDialog.show(PlotingDriverActivity.this,
                        "Sending data...", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showResult(s);
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String,String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("ccode", ccode);
                // korlap_id is the session username. drv_id is the NIK from the intent, not the
                // spinner choice, which goes out separately as drv_gs.
                params.put("korlap_id", _name);
                params.put("drv_id", get_nik);
                // The selected item is the username string that showDetail added to the list; the
                // click handler only starts this with one selected.
                params.put("drv_gs", sp.getSelectedItem().toString());
                params.put("pic_id", get_picid);
                params.put("remark", etreason.getText().toString());
                params.put("token", get_token);

                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/trans/plotdrv", params);
                return res;
            }
        }
        plotDriver plotDriver= new plotDriver();
        plotDriver.execute();
    }

    /**
     * A reply that is not JSON, or that lacks code or message, raises JSONException and shows the
     * connection toast. A "200" code shows the server message and closes the screen. Any other
     * code shows the message and leaves the screen open.
     */
    private void showResult(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("code");
            Log.d("tes", "code:" + code);
            String message = jsonObject.getString("message");
            Log.d("tes1", "code:" + message);
            if (code.equals("200")){
                Toast.makeText(PlotingDriverActivity.this, message, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(PlotingDriverActivity.this, message, Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e){
            e.printStackTrace();
            Toast.makeText(PlotingDriverActivity.this, "Please check your connection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so returning to the screen fetches the driver list again.
        // Each run builds a new list and replaces the spinner items.
        new PlotingDriverActivity.BackTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the drivers for this korlap. Usernames are collected into a per-run list that replaces
     * the adapter's items on the UI thread.
     */
    private class BackTask extends AsyncTask<Void, Void, String> {

        /**
         * showDetail fills this on the UI thread. If parsing fails before any entry is read, the
         * list stays empty and the spinner is cleared. If it fails partway, the entries added
         * before the failure are kept.
         */
        ArrayList<String> list;

        protected void onPreExecute() {
            super.onPreExecute();
            list = new ArrayList<>();
        }

        @Override
        protected void onPostExecute(String result) {
            // showDetail must run first, because it is what fills list before list replaces
            // listItems.
            showDetail(result);
            listItems.clear();
            listItems.addAll(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Any exception from the request is caught and logged, and the task then hands null to
            // onPostExecute.
            try {
                HashMap<String,String> prepareParams = new HashMap<String,String>();
                prepareParams.put("appid", appid);
                prepareParams.put("ccode", ccode);
                prepareParams.put("korlap_id",_name);
                prepareParams.put("token", get_token);

                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/trans/ListDriver", prepareParams);
                Log.d("jsonisappid","hasil: "+appid);
                Log.d("jsonisccode","hasil: "+ccode);
                Log.d("jsonis_name","hasil: "+_name);
                Log.d("jsonis","hasil: "+res);

                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Only a "200" reply has its data array read, and each entry's username is appended to
         * list in array order. Any other code shows a toast and adds nothing.
         */
        private void showDetail(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String code = jsonObject.getString("code");
                Log.d("kode", "result: " + code);
                String message = jsonObject.getString("message");
                Log.d("message", "result: " + message);

                if (code.equals("200")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonjo = jsonArray.getJSONObject(i);
                        Log.d("jsonjo", "result: " + jsonjo);
                        String nik = jsonjo.getString("username");
                        Log.d("cektimein", "hasil "+ nik);
                        // fails the parse when an entry has no full name
                        jsonjo.getString("full_name");
                        list.add(nik);
                    }
                } else {
                    Toast.makeText(PlotingDriverActivity.this, "Data Not Found, " + message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
