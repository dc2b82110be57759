/*
 * Creates a driver request: the user picks a date and a korlap from a spinner, types a reason and
 * posts it. Each onStart runs BackTask, which fetches the korlap list from the server, parses it
 * into a fresh list and swaps it into listItems, the list the spinner adapter holds.
 * onItemSelected keeps the chosen korlap's id and name. The date picker writes the chosen day into
 * the shared myCalendar through the datestart listener, and updatePickerStart shows it in etfrom
 * as dd-MM-yyyy. sendRequest rewrites that text to yyyy-MM-dd, posts the request and lets
 * showDetail close the screen on code "200".
 */
package id.co.selvetro.absensi.Korlap;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.co.selvetro.absensi.Models.Korlap;
import id.co.selvetro.absensi.Models.KorlapAdapter;
import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestDriverCreateActivity extends AppCompatActivity{
    /**
     * _token always comes from the session, while get_token is replaced by the "parse_token" extra
     * when extras exist; both the list fetch and the request send get_token.
     */
    String _name, _fullname, _token, get_token;
    private String appid="YOUR_APP_ID";
    private String ccode="MAP";
    String get_nama;
    EditText etfrom, etreason;
    Spinner sp;
    String namakorlap, idkorlap;
    Button btnsend;
    UserSessionManager session;
    Calendar myCalendar;
    /**
     * list is the scratch list BackTask fills in the background step; listItems is the one given
     * to the spinner adapter and is only refilled on the UI thread.
     */
    ArrayList<Korlap> list;
    List<Korlap> listItems = new ArrayList<>();
    KorlapAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_driver_create);
        // The up arrow shown here is handled in onOptionsItemSelected, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        session = new UserSessionManager(getApplicationContext());

        // finish() does not stop onCreate, so the rest of the setup still runs after it.
        if (session.checkLogin()) {
            finish();
        }
        HashMap<String, String> user = session.getUserDetails();
        _name = user.get("username");
        _fullname = user.get("fullname");
        _token = user.get("token");
        get_token = _token;
        Bundle ambil = getIntent().getExtras();
        if (ambil != null) {
            get_nama = ambil.getString("parse_username");
            get_token = ambil.getString("parse_token");
            Log.d("getnama", "hasil "+get_nama);
        }
        etfrom = findViewById(R.id.etFrom);
        etreason = findViewById(R.id.etReason);
        btnsend = findViewById(R.id.btnSendrequest);
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date is checked before the reason, so only the first empty field gets an
                // error. The spinner is not checked: if onItemSelected never ran, idkorlap is
                // still null when sending.
                if(etfrom.getText().toString().equals("")) {
                    etfrom.setError("Please select date..");
                }else if(etreason.getText().toString().equals("")){
                    etreason.setError("Please fill reason..");
                }else{
                    sendRequest();
                }
            }
        });

        sp = findViewById(R.id.spinner_korlap);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // position indexes listItems, the list given to the adapter, so the spinner row
                // and the stored id stay aligned as long as listItems only changes before
                // notifyDataSetChanged.
                idkorlap = listItems.get(position).getId();
                namakorlap = listItems.get(position).getKorlap();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The adapter starts with an empty listItems; BackTask later refills that same list object
        // and calls notifyDataSetChanged to show the rows.
        adapter = new KorlapAdapter(this, listItems);
        sp.setAdapter(adapter);

        // myCalendar starts at the current date and keeps the last picked day, so the picker
        // reopens on that day.
        myCalendar = Calendar.getInstance();
        etfrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePicker = new DatePickerDialog(RequestDriverCreateActivity.this, datestart,myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is now, so reopening the picker still allows any day from today.
                datePicker.getDatePicker().setMinDate(System.currentTimeMillis());
                datePicker.show();
            }
        });
    }
    /**
     * Both DatePicker and Calendar.MONTH count months from zero, so monthOfYear is stored
     * unchanged; for example, choosing March gives monthOfYear 2 and Calendar.MONTH 2, which
     * formats as "03".
     */
    private DatePickerDialog.OnDateSetListener datestart = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatePickerStart();

        }
    };
    private void updatePickerStart() {
        try {
            // Day and month are always two digits and the year four, which gives the fixed
            // positions sendRequest slices. Locale.US keeps the digits ASCII.
            String myFormat = "dd-MM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            etfrom.setText(sdf.format(myCalendar.getTime()));
        }catch (Exception e){
            //nothing to do
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible again, so the korlap list is fetched
        // anew after returning from another screen and the spinner rows are replaced each time.
        new BackTask().execute();
    }

    public void sendRequest() {
        class sendRequest extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(RequestDriverCreateActivity.this, "Checking data...", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showDetail(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                // the field holds dd-MM-yyyy, the server expects yyyy-MM-dd
                String day = etfrom.getText().toString().substring(0,2);
                // For text in the form DD-MM-YYYY, substring(0,2) is the day, substring(3,5) the
                // month and substring(6) the year, skipping the dashes at positions 2 and 5. For
                // example, 31-12-2099 becomes 2099-12-31.
                String month = etfrom.getText().toString().substring(3,5);
                String year = etfrom.getText().toString().substring(6);

                String reqdate = year+"-"+month+"-"+day;
                HashMap<String, String> param = new HashMap<String, String>();

                param.put("appid", appid);
                param.put("ccode", ccode);
                // korlap_id carries the "parse_username" extra, which is null when no extras were
                // passed; BackTask sends the session username under the same key.
                param.put("korlap_id", get_nama);
                // the id of the korlap picked in the spinner (kept by onItemSelected)
                param.put("korlap_req_id", idkorlap);
                // get_token is the session token unless extras exist, in which case it is the
                // "parse_token" extra.
                param.put("token", get_token);
                param.put("req_date", reqdate);
                param.put("remark", etreason.getText().toString());

                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/trans/reqdrv", param);
                return res;
            }
        }
        sendRequest pr = new sendRequest();
        pr.execute();
    }

    /**
     * Code "200" shows the message and closes the form, and any other code shows the message and
     * keeps the form. A JSONException is only printed, so the user stays on the form with no
     * message, because the progress dialog was already dismissed.
     */
    private void showDetail(String res) {
        try {
            JSONObject j = new JSONObject(res);
            String sucess = j.getString("code");
            Log.d("kode",sucess);
            String message = j.getString("message");
            Log.d ("msg",message);
            if (sucess.equals("200")) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow closes the screen, and the item is still passed to the superclass.
        if(id == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * BackTask has its own private showDetail, which hides the activity's showDetail inside this
     * class. It parses korlap rows instead of closing the screen.
     */
    private class BackTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh list is made on the UI thread before the request. Rows are parsed into it in
            // onPostExecute and then replace those in listItems.
            list = new ArrayList<>();
        }

        @Override
        protected void onPostExecute(String s) {
            // This runs on the UI thread, so parsing into list and then swapping it into listItems
            // cannot race with the spinner reading its rows.
            showDetail(s);
            // listItems is replaced even when parsing failed or the code was not "200"; in that
            // case list is empty and the spinner ends up with no rows.
            listItems.clear();
            listItems.addAll(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(Void... voids) {

            try {
                HashMap<String, String> param = new HashMap<String, String>();

                param.put("appid", appid);
                param.put("ccode", ccode);
                param.put("korlap_id", _name);
                param.put("token", get_token);
                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/trans/ListKorlap", param);
                return res;
            } catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        private void showDetail(String res) {
            try {
                JSONObject j = new JSONObject(res);
                String sucess = j.getString("code");
                Log.d("kode","result: "+sucess);
                String message = j.getString("message");
                Log.d ("message","result: "+message);
                // On "200" each element of "data" needs "korlap_id" and "korlap_name". A missing
                // key throws JSONException, which ends the loop, and rows added before it stay in
                // list.
                if (sucess.equals("200")) {
                    JSONArray ja = j.getJSONArray("data");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);

                        Korlap data = new Korlap();
                        data.setId(jo.getString("korlap_id"));
                        data.setKorlap(jo.getString("korlap_name"));
                        list.add(data);
                    }
                }
                else{
                    Toast.makeText(RequestDriverCreateActivity.this, "Data Not Found, " + message,Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
