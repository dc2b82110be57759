/*
 * Lists the signed-in driver's leave records and opens the form for a new request. onCreate reads
 * the username, token and status passed in the launching intent and binds the views. The floating
 * button forwards those three values to PermissionCreateActivity. Every onResume calls getDetail,
 * whose background task posts the credentials and hands the reply to showDetail. showDetail
 * rebuilds cutiList and a new CutiAdapter, and runAnimation attaches it with a layout animation.
 * The progress dialog is kept in the shared loading field so that onDestroy can close it while a
 * fetch is still running.
 */
package id.co.selvetro.absensi.Driver;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.co.selvetro.absensi.ModelList;
import id.co.selvetro.absensi.Models.Cuti;
import id.co.selvetro.absensi.Models.CutiAdapter;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    String get_nama, get_token, _status_absen;
    /**
     * Replaced by a new instance on each showDetail call. runAnimation reads it, so it must be
     * assigned before that call.
     */
    private CutiAdapter cutiAdapter;
    private RecyclerView rvDetailcuti;
    RequestQueue mRequest;
    List<ModelList> mListItems;
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";

    TextView tv_Start, tv_End, tv_Saldo, tv_Diambil, tv_Sisa, tv_Approve, tv_ID;
    private CheckBox chk_select_all;
    /**
     * Backing list for the adapter. It is cleared at the start of each parse so repeated fetches
     * do not duplicate rows.
     */
    private ArrayList<Cuti> cutiList = new ArrayList<Cuti>();
    // The progress dialog of the running fetch, dismissed in onDestroy if still shown.
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        // The up arrow shown here is handled in onOptionsItemSelected, which finishes the screen
        // with a slide-out animation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The launching intent must carry extras. Without them extras is null and the
        // getString calls below throw.
        Bundle extras = getIntent().getExtras();

        get_nama  = extras.getString("parse_username");
        get_token = extras.getString("parse_token");
        _status_absen = extras.getString("parse_status_absen");

        // Stopped in onDestroy before the activity is torn down.
        mRequest = Volley.newRequestQueue(getApplicationContext());

        tv_Start = (TextView)findViewById(R.id.tvStart);
        tv_End = (TextView)findViewById(R.id.tvEnd);
        tv_Saldo = (TextView)findViewById(R.id.tvSaldocuti);
        tv_Diambil = (TextView)findViewById(R.id.tvCutidiambil);
        tv_Sisa = (TextView)findViewById(R.id.tvSisacuti);
        tv_Approve = (TextView)findViewById(R.id.tvApprove);
        tv_ID = (TextView) findViewById(R.id.tvID);
        rvDetailcuti = (RecyclerView)findViewById(R.id.recycler_view_cuti);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // The create screen reads these three extras without a null check, so all of them are
        // forwarded. The list reloads itself in onResume when that screen closes.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent permission_act = new Intent(PermissionActivity.this, PermissionCreateActivity.class);
                Bundle sendDataDetail = new Bundle();
                sendDataDetail.putString("parse_username", get_nama);
                sendDataDetail.putString("parse_token", get_token);
                sendDataDetail.putString("parse_status_absen", _status_absen);
                permission_act.putExtras(sendDataDetail);
                startActivity(permission_act);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        // The home arrow closes this screen with the same slide transition as the back button. The
        // superclass still handles the item and supplies the return value.
        if(id == android.R.id.home){
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Attaches cutiAdapter and plays the layout animation for the chosen type. Any type other than
     * 0 leaves the controller null, so the rows appear without animation.
     */
    private void runAnimation(RecyclerView recyclerView, int type){

        Context context = recyclerView.getContext();
        LayoutAnimationController controller = null;

        // 0 selects the fall-down layout animation
        if(type == 0){
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        }
        recyclerView.setAdapter(cutiAdapter);
        recyclerView.setLayoutAnimation(controller);
        // Notifying and then scheduling makes the animation run on the next layout pass over the
        // new rows.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Runs the POST off the main thread. The progress dialog cannot be cancelled, so the screen
     * stays blocked until a response or failure string comes back, or the screen is destroyed.
     */
    public void getDetail(){

        class GetDetail extends AsyncTask<Void,Void,String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Stored in the activity field rather than a task field so onDestroy can reach it.
                // Each new fetch overwrites the previous reference.
                loading = ProgressDialog.show(PermissionActivity.this, "Checking data...", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A screen destroyed meanwhile has closed the dialog and takes no result.
                if (isDestroyed()) {
                    return;
                }
                loading.dismiss();
                showDetail(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                // The four request values are read from the activity fields set in onCreate.
                HashMap<String, String> detailparams = new HashMap<>();
                detailparams.put("appid", appid);
                detailparams.put("ccode", ccode);
                detailparams.put("username", get_nama);
                detailparams.put("token", get_token);
                RequestHandler rh = new RequestHandler();

                // The reply text returned here is handed unchanged to onPostExecute and from there
                // to showDetail.
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/rental/trans/getCutiDriver", detailparams);
                return res;
            }

        }

        GetDetail gd = new GetDetail();
        gd.execute();
    }

    private void showDetail(String response){

        // Clearing first means the list is rebuilt from scratch on every resume. A parse that
        // fails partway keeps only the rows read before the failure.
        cutiList.clear();
        JSONArray cutidetail = null;
        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            String kode = jsonObject.getString("code");
            Log.d("kode", "result: " + kode);
            String message = jsonObject.getString("message");
            Log.d("message", "result: " + message);
            // data is read before the code is checked. A reply without a data array therefore ends
            // in the catch and shows the connection toast, even when it carries a message.
            cutidetail = jsonObject.getJSONArray("data");
            // The code is compared as the string "200". Any other value shows the server message
            // and leaves the list empty.
            if (kode.equals("200")){
                JSONObject c;

                // Every element must hold all seven keys. A missing one throws from getString and
                // stops the loop, keeping the rows added before it.
                for (int i = 0; i< cutidetail.length() ; i++) {
                    c = cutidetail.getJSONObject(i);
                    String id = c.getString("id");

                    String start_date = c.getString("start_date");

                    String end_date = c.getString("end_date");
                    Log.d("cektimein", "hasil " + end_date);

                    String saldo_cuti = c.getString("saldo_cuti");
                    Log.d("cektimeout", "hasil " + saldo_cuti);

                    String cuti_diambil = c.getString("cuti_diambil");

                    String sisa_cuti = c.getString("sisa_cuti");

                    String approve = c.getString("approve");

                    // tampung ke hashmap
                    HashMap<String, String> detail = new HashMap<>();
                    detail.put("id", id);
                    detail.put("start_date", start_date);
                    detail.put("end_date", end_date);
                    detail.put("saldo_cuti", saldo_cuti);
                    detail.put("cuti_diambil", cuti_diambil);
                    detail.put("sisa_cuti", sisa_cuti);
                    detail.put("approve", approve);

                    list.add(detail);

                    // Cuti takes the fields in this order: id, start, end, balance, taken,
                    // remaining, approval.
                    Cuti model = new Cuti(id, start_date, end_date, saldo_cuti, cuti_diambil, sisa_cuti, approve);
                    cutiList.add(model);
                    }
                } else {
                    Toast.makeText(PermissionActivity.this, "Data Not Found, " + message , Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(PermissionActivity.this, "Check Your Connection!", Toast.LENGTH_SHORT).show();
            }

        // Runs after the try block whether parsing succeeded or ended in a JSONException, so the
        // new adapter reflects the current cutiList, which is empty when nothing was parsed.
        rvDetailcuti.setHasFixedSize(true);
        rvDetailcuti.setLayoutManager(new LinearLayoutManager(this));

        //normal RecylerView Adapter
        cutiAdapter = new CutiAdapter(cutiList);
        runAnimation(rvDetailcuti,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here loads the list on first display and again each time the user returns,
        // including after the create form closes.
        getDetail();
    }

    @Override
    protected void onDestroy() {
        // A fetch still running at destroy time would otherwise leave its dialog attached to a
        // finished activity.
        if (loading != null) {
            loading.dismiss();
        }
        mRequest.stop();
        super.onDestroy();
    }

    /**
     * Handles an approval reply. Code "200" toasts success, empties the list and refetches it
     * through getDetail. Another code, or unparsable text, toasts a failure and keeps the current
     * rows.
     */
    private void showResponApproval(String response){
        try {
            JSONObject detailjson = new JSONObject(response);
            String kode = detailjson.getString("code");
            if (kode.equals("200")){
                Toast.makeText(PermissionActivity.this, "Approve Success" , Toast.LENGTH_SHORT).show();
                cutiList.clear();

                getDetail();

            } else {
                Toast.makeText(PermissionActivity.this, "Approve Failed" , Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(PermissionActivity.this, "Approve Failed" , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same slide transition as the up arrow, so both ways out look alike.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
