/*
 * Lets a field coordinator accept a driver request by choosing a driver from a spinner and posting
 * the choice. On every start, BackTask fetches the drivers that can be chosen and swaps their
 * usernames into listItems, the list behind the spinner's adapter. Pressing the button with a
 * driver selected runs sendAccept, which posts the request ids from the intent with status "1".
 * showResult closes the screen when the server answers "200".
 */
package id.co.selvetro.absensi.Korlap;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

public class AcceptRequestActivity extends AppCompatActivity {

    /**
     * Fixed request values sent as appid and ccode with both the list request and the accept
     * request.
     */
    private String
            appid = "YOUR_APP_ID",
            ccode = "MAP";

    UserSessionManager session;

    Button btnAccept;

    Spinner sp;
    ArrayAdapter<String> adapter;
    /**
     * Backing list shared with the adapter. It is changed only on the main thread in
     * BackTask.onPostExecute, and then notifyDataSetChanged is called.
     */
    ArrayList<String> listItems = new ArrayList<>();
    String _name, _fullname, _token;
    /**
     * Request ids come from the launching intent. When there are no extras they stay null and are
     * sent that way.
     */
    String get_nama, get_token, get_drv_req_id, get_korlap_id, get_korlap_req_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_request);

        session = new UserSessionManager(getApplicationContext());
        // finish() does not stop onCreate, so the views and listener are still set up.
        if(session.checkLogin())
            finish();

        HashMap<String, String> user = session.getUserDetails();
        _name = user.get("username");
        _fullname = user.get("fullname");
        _token = user.get("token");
        get_token = _token;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            get_nama = extras.getString("parse_username");
            // get_token is replaced by the "parse_token" extra, but both requests send the
            // session's _token.
            get_token = extras.getString("parse_token");
            get_drv_req_id = extras.getString("drv_req_id");
            Log.d("get_drv_req_id", "hasil "+get_drv_req_id);
            get_korlap_id = extras.getString("korlap_id");
            Log.d("getkorlap", "hasil "+get_korlap_id);
            get_korlap_req_id = extras.getString("korlap_req_id");
        }

        sp = (Spinner) findViewById(R.id.spinner_plot);
        // The adapter shows listItems through R.id.txt inside spinner_layout. It starts empty
        // until BackTask fills it.
        adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout,R.id.txt, listItems);
        sp.setAdapter(adapter);

        btnAccept = (Button)findViewById(R.id.btnPloting);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty spinner has no selected item, so a toast is shown and no request goes
                // out.
                if (sp.getSelectedItem() == null) {
                    Toast.makeText(AcceptRequestActivity.this, "Please select driver..", Toast.LENGTH_SHORT).show();
                } else {
                    sendAccept();
                }
            }
        });


    }

    public void sendAccept(){
        class sendAccept extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The non-cancelable dialog stays until the reply reaches onPostExecute.
                loading = ProgressDialog.show(AcceptRequestActivity.this, "Updating data...", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // The reply is read on the main thread, so showResult may show toasts and finish.
                showResult(s);
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("ccode", ccode);
                params.put("username", _name);
                params.put("token", _token);
                params.put("drv_req_id", get_drv_req_id);
                params.put("korlap_id", get_korlap_id);
                params.put("korlap_req_id", get_korlap_req_id);
                params.put("status", "1");
                // The click handler only starts this with a driver selected. The value sent is
                // the username shown in the spinner.
                params.put("drv_id", sp.getSelectedItem().toString());


                RequestHandler rh = new RequestHandler();
                Log.d("haspmap", "hasil: "+params.keySet());
                // The server replies with a JSON code and message, which showResult reads.
                String res = rh.sendPostRequest("https://attendance.example/api/absensiv2.1/rental/trans/actReqDrv", params);
                Log.d("URL_ACTION_REQ", "hasil: "+res);
                return res;
            }
        }

        sendAccept ms = new sendAccept();
        ms.execute();
    }

    private void showResult(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            Log.d("cekObjek", "hasil"+jsonObject);
            String kode = jsonObject.getString("code");
            Log.d("cekObjekCode", "hasil " + kode);
            String msg = jsonObject.getString("message");


            // On success the message is shown and the screen closes. Any other code keeps it open
            // so the user can pick again.
            if (kode.equals("200")) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not the expected JSON shows a retry prompt instead of the server
            // message.
            Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on every start. Each load replaces the names in listItems.
     */
    @Override
    protected void onStart() {
        super.onStart();
        new BackTask().execute();
    }

    private class BackTask extends AsyncTask<Void, Void, String> {
        /**
         * A fresh list is made in onPreExecute for each run, so names from an earlier load are not
         * carried over.
         */
        ArrayList<String> list;

        protected void onPreExecute() {
            super.onPreExecute();
            list = new ArrayList<>();
        }

        protected void onPostExecute(String result) {
            // ListDrawer fills list first, and then listItems is swapped for it. A failed or
            // non-200 reply therefore empties the spinner.
            ListDrawer(result);
            listItems.clear();
            listItems.addAll(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(Void... v) {
            // Any exception during the request is logged and null is returned. onPostExecute then
            // passes that null to ListDrawer.
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("ccode", ccode);
                params.put("korlap_id", _name);
                params.put("token", _token);
                params.put("drv_req_id", get_drv_req_id);
                params.put("korlap_id", get_korlap_req_id);
                params.put("korlap_req_id", get_korlap_id);
                params.put("status", "1");
                RequestHandler rh = new RequestHandler();
                Log.d("kode", "result: "+params.keySet());
                String res = rh.sendPostRequest("https://attendance.example/api/absensiv2.1/rental/trans/ListDriverAccept", params);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        private void ListDrawer(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String kode = jsonObject.getString("code");
                Log.d("kode", "result: "+kode);
                String msg = jsonObject.getString("message");
                Log.d("message", "result: "+msg);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Only a "200" reply adds entries. "data" must still be an array, or the
                // JSONException catch leaves the list empty.
                if (kode.equals("200")) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objParent = jsonArray.getJSONObject(i);
                        String id = objParent.getString("username");
                        Log.d("name", "hasil " + id);
                        String name = objParent.getString("full_name");
                        // Only the username goes into the spinner, and that same text is later
                        // sent as drv_id.
                        list.add(id);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
