/*
 * Shows the user's notification inbox. onCreate clears the launcher badge, reads the stored
 * session and starts getDetail, an AsyncTask that posts the user id and token to the notification
 * endpoint. showDetail parses the reply into inboxList, and runAnimation attaches a new
 * InboxAdapter over that list with a fall-down layout animation. showResponApproval clears the
 * list and fetches again when a reply reports code 200.
 */
package id.co.selvetro.absensi;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;

import id.co.selvetro.absensi.Models.Inbox;
import id.co.selvetro.absensi.Models.InboxAdapter;
import id.co.selvetro.absensi.Models.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    UserSessionManager session;
    TextView tvUserinbox, tvTitle, tvNotif, tvTanggal;
    private RecyclerView rvDetail;
    /**
     * The fetch sends these fixed values, not the appid and ccode read from the session.
     */
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";
    private InboxAdapter inboxAdapter;
    String _name, _fullname, _appid, _ccode, _token, _level;
    /**
     * Entries accumulate across fetches, so the list must be cleared before a refetch or rows
     * repeat, as showResponApproval does.
     */
    private ArrayList<Inbox> inboxList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            // A count of 0 removes the number from the launcher icon; launchers without badge
            // support throw, which ends in a toast.
            Badges.setBadge(this,0);
        } catch (BadgesNotSupportedException e) {
            Toast.makeText(this, "Thats error..!!", Toast.LENGTH_SHORT).show();
        }
        session = new UserSessionManager(getApplicationContext());
        // finish only schedules the close, so the rest of onCreate still runs after it.
        if (session.checkLogin()){
            finish();
        }
        HashMap<String, String> user = session.getUserDetails();

        _name = user.get("username");
        _fullname  = user.get("fullname");
        _appid = user.get("appid");
        _ccode = user.get("ccode");
        _token = user.get("token");
        _level = user.get("opsi");

        tvUserinbox = findViewById(R.id.tvUserinbox);
        tvUserinbox.setText("Welcome "+_name);

        tvTitle = findViewById(R.id.tvTitle);
        tvNotif = findViewById(R.id.tvNotif);
        tvTanggal = findViewById(R.id.tvTgl);

        rvDetail = findViewById(R.id.recycler_view_inbox);
        getDetail();
    }

    /**
     * Only type 0 loads an animation; any other type leaves controller null, so items appear with
     * no animation. inboxAdapter must be built before this call, as showDetail does.
     */
    private void runAnimation(RecyclerView recyclerView, int type) {
        Context context = recyclerView.getContext();
        LayoutAnimationController controller = null;

        switch (type) {
            case 0:
                controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
                break;
        }
        recyclerView.setAdapter(inboxAdapter);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    public void getDetail(){
        class GetDetail extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(InboxActivity.this,"Checking data...","Wait...",false,false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showDetail(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String,String> data = new HashMap<>();
                data.put("appid",appid);
                data.put("ccode",ccode);
                data.put("user_id",_name);
                Log.d("ceknama", "hasil: "+_name);
                data.put("token",_token);

                RequestHandler requestHandler = new RequestHandler();
                String hasil = requestHandler.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/account/getNotif",data);
                Log.d("sdfgh", "result: "+hasil);
                return hasil;
            }
        }
        GetDetail ge = new GetDetail();
        ge.execute();
    }

    /**
     * Only code 200 adds rows, each becoming an Inbox titled with the fixed app name. Example:
     * code 200 with two entries adds two items, and two rows appear. On any other code, or on a
     * parse failure, the RecyclerView is still set up and given an adapter over whatever inboxList
     * already holds.
     */
    private void showDetail(String s) {
        String value;
        ArrayList<HashMap<String, String>> arrayList=new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jObject = new JSONObject(s);
            value = jObject.getString("code");
            Log.d("kode", "result: "+value);
            String pesan = jObject.getString("message");
            Log.d("message", "result: "+pesan);
            // data is read before code is checked, so an error reply without a data array ends in
            // the catch and shows the generic toast instead of the server message.
            JSONArray jsonArray = jObject.getJSONArray("data");
            Log.d("cekdata", "hasil : "+jsonArray);
            if (value.equals("200")){
                for ( int a = 0; a <jsonArray.length(); a++)
                {
                    JSONObject jObjectData = jsonArray.getJSONObject(a);
                    String notif = jObjectData.getString("notif");
                    String date = jObjectData.getString("date");
                    Log.d("cekdata", "hasil : "+notif+","+date);
                    HashMap<String, String> hmap=new HashMap<String, String>();
                    hmap.put("notif", notif);
                    hmap.put("date", date);
                    arrayList.add(hmap);

                    Inbox inbox = new Inbox("Example Fleet", notif, date);
                    inboxList.add(inbox);
                }
            } else {
                Toast.makeText(InboxActivity.this, "Data Not Found, "+pesan, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException je){
            je.printStackTrace();
            Toast.makeText(InboxActivity.this, "Data Not Found, please try again.", Toast.LENGTH_SHORT).show();
        }

        rvDetail.setHasFixedSize(true);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));

        // A new adapter is built on each call, over the same inboxList with every row added by
        // earlier fetches.
        inboxAdapter = new InboxAdapter(inboxList);

        runAnimation(rvDetail, 0);
    }


    /**
     * On code 200 this empties inboxList before getDetail so the refreshed list does not repeat
     * old rows; any other code or an unparsable body shows the failure toast.
     */
    private void showResponApproval(String json){
        String kode;
        try {
            JSONObject jsonObject = new JSONObject(json);
            kode = jsonObject.getString("code");
            if (kode.equals("200")){
                Toast.makeText(InboxActivity.this, "Approve Success", Toast.LENGTH_SHORT).show();
                inboxList.clear();
                getDetail();
            }else {
                Toast.makeText(InboxActivity.this, "Approve Failed", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(InboxActivity.this, "Approve Failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back plays the same slide-out animation as the Up arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
