/*
 * Shows the logged-in korlap's incoming driver requests in a RecyclerView. onActivityCreated reads
 * the username and token from the session, attaches an empty adapter and calls getDetail, and
 * onResume calls getDetail again on each return to the foreground. getDetail posts in an
 * AsyncTask; showDetail rebuilds requestinList from the JSON reply and builds a new
 * RequestInAdapter. runAnimation then attaches that adapter and plays the fall-down layout
 * animation.
 */
package id.co.selvetro.absensi.Korlap;

import android.app.ProgressDialog;
import android.content.Context;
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

import id.co.selvetro.absensi.Models.RequestIn;
import id.co.selvetro.absensi.Models.RequestInAdapter;
import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabRequestInFragment extends Fragment {
    UserSessionManager session;
    private OnFragmentInteractionListener mListener;
    String get_nama;
    String get_token;
    private String mReqid;
    /**
     * The same list object is reused across refreshes: showDetail clears it first and then refills
     * it from the reply.
     */
    private ArrayList<RequestIn> requestinList = new ArrayList<>();
    private RequestInAdapter mAdapter;
    private String appid="YOUR_APP_ID";
    private String ccode="MAP";
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rvDetail;
    /**
     * context is set in onAttach and only used for the layout manager made in onActivityCreated.
     */
    protected Context context;
    public TabRequestInFragment() {
        // Required empty public constructor
    }

    public static TabRequestInFragment newInstance() {
        TabRequestInFragment fragment = new TabRequestInFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_tab_request_in, container, false);
        rvDetail = (RecyclerView) view.findViewById(R.id.recycler_view_req_in);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        session = new UserSessionManager(getActivity());
        // get user data from session
        HashMap<String, String> user = session.getUserDetails();
        final String name = user.get("username");
        final String fullname = user.get("fullname");
        // These local appid and ccode hide the fields only inside this method; getDetail posts the
        // field values.
        final String appid = user.get("appid");
        final String ccode = user.get("ccode");
        final String token = user.get("token");
        get_nama = name;
        get_token = token;
        // The adapter made here has no rows; it only fills the view until the first reply, when
        // showDetail replaces both the adapter and the layout manager.
        linearLayoutManager = new LinearLayoutManager(context);
        mAdapter = new RequestInAdapter();
        rvDetail.setLayoutManager(linearLayoutManager);
        rvDetail.setAdapter(mAdapter);

        // onActivityCreated runs before onResume, so on first display getDetail runs twice, once
        // from here and once from onResume.
        getDetail();
    }


    public void getDetail() {
        class GetDetail extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(getActivity(), "Checking data...", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Once the user has left the screen its window and activity are gone.
                if (!isAdded()) return;
                loading.dismiss();
                showDetail(s);
            }

            @Override
            protected String doInBackground(Void... params) {

                HashMap<String, String> param = new HashMap<String, String>();

                param.put("appid", appid);
                param.put("ccode", ccode);
                // korlap_id is the session username, so the server returns requests for the
                // logged-in user.
                param.put("korlap_id", get_nama);
                param.put("token", get_token);
                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/trans/getReqDrv", param);

                Log.d("messages", "hasil: "+res);
                return res;
            }
        }
        GetDetail pr = new GetDetail();
        pr.execute();
    }

    private void showDetail(String res) {

        // The list is cleared before parsing, so a non-"200" code or bad JSON leaves the view
        // empty rather than showing the previous rows.
        requestinList.clear();
        ArrayList<HashMap<String, String>> map = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject j = new JSONObject(res);
            String sucess = j.getString("code");
            String message = j.getString("message");
            Log.d("message", "hasil: "+message);
            if (sucess.equals("200")) {
                JSONArray ja = j.getJSONArray("data");
                // Each element must have all six keys read below. A missing one throws
                // JSONException, which ends the loop, and rows added before it stay and are still
                // shown.
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    Log.d("messagejo", "hasil: "+jo);
                    final String drv_req_id = jo.getString("drv_req_id");
                    final String drv_req_date = jo.getString("drv_req_date");

                    final String drv_korlap_id = jo.getString("drv_korlap_id");
                    final String drv_req_korlap_id = jo.getString("drv_req_korlap_id");
                    final String drv_status = jo.getString("drv_status");
                    final String remark = jo.getString("remark");


                    HashMap<String, String> data = new HashMap<String,String>();
                    data.put("drv_req_id",drv_req_id);
                    data.put("drv_req_date",drv_req_date);
                    data.put("drv_korlap_id",drv_korlap_id);
                    data.put("drv_req_korlap_id",drv_req_korlap_id);
                    data.put("drv_status",drv_status);
                    data.put("remark",remark);
                    map.add(data);
                    Log.d("messaged", "hasil: "+data);
                    RequestIn rq = new RequestIn(drv_req_id, drv_req_date, drv_korlap_id, drv_req_korlap_id, drv_status, remark);
                    requestinList.add(rq);
                }

            }
            else{

                Toast.makeText(getActivity(), "Data Not Found, " + message,Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new layout manager and a new adapter wrapping requestinList are made on every refresh;
        // runAnimation attaches the adapter.
        rvDetail.setHasFixedSize(true);
        rvDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RequestInAdapter(requestinList);
        // type 0 plays the fall-down layout animation
        this.runAnimation(rvDetail,0);

    }

    /**
     * Only type 0 loads a controller; any other type passes null to setLayoutAnimation, so rows
     * appear without animation. The adapter is set, notified and the animation scheduled in that
     * order, so the animation plays on the next layout of the new rows.
     */
    private void runAnimation(RecyclerView recyclerView, int type) {
        Context context = recyclerView.getContext();
        LayoutAnimationController controller = null;

        if (type == 0)
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }
    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }
    public void onButtonPressed(Uri uri) {
        // The callback only fires when a listener has been set; with none, the uri is dropped.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list and its animation are rebuilt each
        // time, each with its own progress dialog.
        getDetail();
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
