/*
 * Shows the booklets fetched from the server for the logged-in user. onCreate reads the stored
 * session and either starts the fetch or logs out. The fetch runs in an AsyncTask that posts the
 * token and hands the raw reply to showBooklet, which fills listBooklet and builds the
 * RecyclerView only on code 200. A 304 code ends the session and returns to the login screen.
 */
package id.co.selvetro.absensi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import id.co.selvetro.absensi.Models.Booklet;
import id.co.selvetro.absensi.Models.BookletAdapter;
import id.co.selvetro.absensi.Models.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookletActivity extends AppCompatActivity {
    UserSessionManager userSessionManager;
    String _name, _fullname, _appid, _ccode, _token, _opsi;
    ArrayList<Booklet> listBooklet;
    /**
     * These are fields so that the JSONException handler in showBooklet can still see a code
     * parsed before the failure.
     */
    String code, message;
    JSONArray resultBooklet;
    ProgressDialog progressDialog;
    RecyclerView recyclerViewBooklet;
    LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booklet);
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayoutBooklet);
        Toolbar toolbar = findViewById(R.id.toolbarBooklet);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Booklet");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listBooklet = new ArrayList<>();

        userSessionManager = new UserSessionManager(this);
        if (userSessionManager.isUserLoggedIn()) {
            HashMap<String, String> user = userSessionManager.getUserDetails();
            _name = user.get("username");
            _fullname = user.get("fullname");
            _appid = user.get("appid");
            _ccode = user.get("ccode");
            _token = user.get("token");
            _opsi = user.get("opsi");

            getBooklet(); //Load booklet data
        } else {
            logout();
        }
    }

    /**
     * Clears the stored session and finishes this screen before opening LoginActivity, so Back
     * from the login screen does not return here.
     */
    private void logout() {
        userSessionManager.logoutUser();
        finish();
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getBooklet(){
        // onPreExecute and onPostExecute run on the UI thread, so they can show the dialog and
        // touch views, while doInBackground does the blocking POST off it.
        class GetBooklet extends AsyncTask < Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The final false makes the dialog non-cancelable, so it stays up until
                // onPostExecute dismisses it.
                loading = ProgressDialog.show(BookletActivity.this, "", "Please wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showBooklet(s);
            }

            @Override
            protected String doInBackground(Void...voids) {
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", "YOUR_APP_ID");
                // appid and ccode are fixed here rather than taken from the session; only the
                // token comes from the stored user.
                params.put("ccode", "MAP");
                params.put("token", _token);

                RequestHandler rh = new RequestHandler();
                Log.d("BookletActivity", "params:" + params.keySet());
                String s = rh.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/basic/info", params);
                Log.d("BookletActivity", "hasil" +s);
                return s;
            }
        }
        GetBooklet gb = new GetBooklet();
        gb.execute();
    }

    /**
     * The outer try covers a reply that is not JSON or lacks code, message or data, and the inner
     * try covers a bad entry. Example: {"code":"304","message":"expired"} with no data array sets
     * code and message, then getJSONArray throws; the catch still sees "304", shows "Ooops,
     * expired" and logs out. A reply that fails before code is read leaves code null, which gives
     * the connection toast.
     */
    private void showBooklet(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.getString("code");
            Log.d("Respon JSON", "ccode: "+code);
            message = jsonObject.getString("message");
            Log.d("Respon JSON", "message: "+message);
            resultBooklet = jsonObject.getJSONArray("data");
            Log.d("showBooklet", resultBooklet.toString());

            if (code.equals("200")){
                try {
                    // Each entry needs name, description and url; one missing key throws into the
                    // inner catch, which skips showDataBooklet, so no list is attached.
                    for (int i = 0; i < resultBooklet.length(); i++) {
                        listBooklet.add(
                                new Booklet(
                                        resultBooklet.getJSONObject(i).getString("name"),
                                        resultBooklet.getJSONObject(i).getString("description"),
                                        resultBooklet.getJSONObject(i).getString("url")
                                )
                        );
                    }
                    showDataBooklet();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (code.equals("304")){
                Toast.makeText(BookletActivity.this, "Ooops, " +message, Toast.LENGTH_SHORT).show();
                logout();
            }else {
                Toast.makeText(BookletActivity.this, "Data tidak ditemukan.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if ("304".equals(code)){
                Toast.makeText(BookletActivity.this, "Ooops, " +message, Toast.LENGTH_SHORT).show();
                logout();
            }else {
                Toast.makeText(BookletActivity.this, "Check Your Connection!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * setHasFixedSize tells RecyclerView that changes to its content will not change its own size.
     */
    private void showDataBooklet(){
        BookletAdapter bookletadapter = new BookletAdapter(BookletActivity.this, listBooklet);
        recyclerViewBooklet = (RecyclerView) findViewById(R.id.recycler_view_booklet);
        recyclerViewBooklet.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewBooklet.setLayoutManager(linearLayoutManager);
        recyclerViewBooklet.setAdapter(bookletadapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Keeps each clicked link inside the same WebView and shows a toast when a load fails.
     */
    private class MyBrowser extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loadUrl tells the WebView the URL was handled here, so the page
            // does not open in a browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Toast.makeText(BookletActivity.this, "Error", Toast.LENGTH_SHORT).show();
        }
    }
}
