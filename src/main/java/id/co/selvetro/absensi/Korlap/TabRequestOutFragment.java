/*
 * Shows the logged-in user's driver requests in a RecyclerView and opens a create screen from a
 * floating button. onActivityCreated reads the username and token from UserSessionManager into
 * get_nama and get_token, installs an empty adapter and calls getDetail. onResume calls getDetail
 * again, so the list is refetched each time the fragment resumes. getDetail posts the request on a
 * background AsyncTask and passes the raw JSON to showDetail on the main thread. showDetail
 * rebuilds requestoutList and a new adapter, then runAnimation replays the fall-down layout
 * animation.
 */
package id.co.selvetro.absensi.Korlap;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.co.selvetro.absensi.Models.RequestOut;
import id.co.selvetro.absensi.Models.RequestOutAdapter;
import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabRequestOutFragment extends Fragment implements RequestOutAdapter.OnItemClickListener{
    private OnFragmentInteractionListener mListener;

    private RecyclerView rvDetail;
    UserSessionManager session;
    FloatingActionButton fab;
    private LinearLayoutManager linearLayoutManager;
    private RequestOutAdapter mAdapter;

    /**
     * getDetail sends these fields as appid and ccode, not the session values read in
     * onActivityCreated.
     */
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";
    /**
     * Filled from the session in onActivityCreated and read by the create-screen extras and by
     * every getDetail request, so both are null until that method has run.
     */
    String get_nama, get_token;
    private String mReqid;

    /**
     * Reused across refreshes: showDetail clears it before parsing, and the adapter it builds is
     * given this same list.
     */
    private ArrayList<RequestOut> requestoutList = new ArrayList<RequestOut>();
    /**
     * Host context captured in onAttach and used for the first layout manager.
     */
    protected Context context;

    public TabRequestOutFragment() {
        // Required empty public constructor
    }

    public static TabRequestOutFragment newInstance() {
        TabRequestOutFragment fragment = new TabRequestOutFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab_request_out, container, false);

        rvDetail = (RecyclerView) view.findViewById(R.id.recycler_view_req_out);
        //floating action button control
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fabRequest);

        //floating action button action
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the session username and token to the create screen under the keys
                // parse_username and parse_token.
                Intent i = new Intent(getActivity(), RequestDriverCreateActivity.class);

                Bundle extras = new Bundle();
                extras.putString("parse_username", get_nama);
                extras.putString("parse_token", get_token);
                i.putExtras(extras);

                startActivity(i);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        session = new UserSessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();

        final String username = user.get("username");
        final String fullname = user.get("fullname");
        final String appid = user.get("appid");
        final String ccode = user.get("ccode");
        final String token = user.get("token");

        get_nama = username;
        get_token = token;

        // context is set in onAttach, which runs before this callback; the empty adapter keeps the
        // list attached to an adapter until showDetail replaces it.
        linearLayoutManager = new LinearLayoutManager(context);
        mAdapter = new RequestOutAdapter();
        rvDetail.setLayoutManager(linearLayoutManager);
        rvDetail.setAdapter(mAdapter);

        getDetail();
    }

    public void getDetail(){
        class GetDetail extends AsyncTask<Void,Void,String>{

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Modal and not cancelable (the last two arguments are false), so the user waits
                // until onPostExecute dismisses it.
                loading = ProgressDialog.show(getActivity(),"Checking data...","Wait...",false,false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Once the user has left the screen its window and activity are gone.
                if (!isAdded()) return;
                // showDetail touches rvDetail and getActivity, so it runs only while the fragment
                // is still attached.
                loading.dismiss();
                showDetail(s);
            }

            @Override
            protected String doInBackground(Void... v) {
                // POST form fields: the appid and ccode fields, the session username as korlap_id,
                // and the session token.
                HashMap<String,String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("ccode", ccode);
                params.put("korlap_id", get_nama);
                params.put("token", get_token);

                RequestHandler rh = new RequestHandler();
                // Runs off the main thread; whatever string RequestHandler returns goes unchanged
                // to onPostExecute.
                String res = rh.sendPostRequest("https://attendance.example/api/absensiv2.1/company/rental/trans/getlistreqdrv", params);
                Log.d("messages", "hasil: "+res);
                return res;
            }
        }
        GetDetail ge = new GetDetail();
        // Each call starts a new task; both onActivityCreated and onResume call here.
        ge.execute();
    }

    private void showDetail(String json) {
        // Cleared first so that a refresh replaces the rows rather than appending to them; if
        // parsing fails partway, only the rows parsed before the error remain.
        requestoutList.clear();
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

        try {
            JSONObject jobj = new JSONObject(json);
            String success = jobj.getString("code");
            String message = jobj.getString("message");
            Log.d("message", "hasil: "+message);
            // Any code other than "200" shows the server message in a toast and leaves the list
            // empty; for example, code "404" with message "no data" shows "Data Not Found, no
            // data".
            if (success.equals("200")) {
                JSONArray result = jobj.getJSONArray("data");

                for (int i = 0; i < result.length(); i++) {
                    JSONObject jo = result.getJSONObject(i);
                    Log.d("messagejo", "hasil: "+jo);

                    // Each entry must carry all five keys; getString throws on a missing one,
                    // which ends the loop and jumps to the catch below.
                    String drv_req_id = jo.getString("drv_req_id");
                    String drv_req_date = jo.getString("drv_req_date");
                    String drv_korlap_id = jo.getString("drv_korlap_id");
                    String drv_req_korlap_id = jo.getString("drv_req_korlap_id");
                    String drv_status = jo.getString("drv_status");

                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("drv_req_id", drv_req_id);
                    maps.put("drv_req_date", drv_req_date);
                    maps.put("drv_korlap_id", drv_korlap_id);
                    maps.put("drv_req_korlap_id", drv_req_korlap_id);
                    maps.put("drv_status", drv_status);
                    list.add(maps);

                    Log.d("messaged", "hasil: "+maps);

                    RequestOut rq = new RequestOut(drv_req_id,drv_req_date,drv_korlap_id,drv_req_korlap_id,drv_status);
                    requestoutList.add(rq);
                }
            } else {
                Toast.makeText(getActivity(), "Data Not Found, " + message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A malformed body or missing field is only logged; execution still falls through to
            // rebuild the adapter with whatever was parsed.
            e.printStackTrace();
        }

        rvDetail.setHasFixedSize(true);
        rvDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter over the shared list replaces the one from onActivityCreated, and
        // runAnimation attaches it.
        mAdapter = new RequestOutAdapter(requestoutList);
        runAnimation(rvDetail, 0);
    }

    private void runAnimation(RecyclerView recyclerView, int type) {
        Context context = recyclerView.getContext();
        LayoutAnimationController controller = null;

        // Only type 0 has an animation; any other value passes a null controller, which clears the
        // layout animation.
        if (type == 0) {
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        }
        // The adapter is set before the animation is scheduled, so the animation plays on the rows
        // of the new data.
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, for example after returning from the create screen, so a new
        // request appears without a manual refresh.
        getDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onButtonPressed(Uri uri) {
        // Does nothing while no listener is set.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onItemClickListener(String id) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
