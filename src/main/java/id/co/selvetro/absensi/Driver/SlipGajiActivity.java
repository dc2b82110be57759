/*
 * Shows a monthly pay slip for the logged-in driver or housekeeping user and turns it into a PDF.
 * The button handler in onCreate maps the chosen month name to "1".."12", checks storage
 * permission and calls getSlipGaji. getSlipGaji posts to the salary service on a background thread
 * and hands the reply to showSlipGaji. showSlipGaji stores the header fields, fills listSalary and
 * listSalary_addition through the recursive fetchSymbol, and then setGajiV2 shows the two tabs,
 * logs the user out, or reports that no data was found. The public getters and createPDFV2 read
 * that shared state, so before a successful fetch they see nulls or empty values. A second path
 * built on the det_/lbl_ fields (setGaji, createPDF, addRowPenerimaan, addRowPotongan) keeps its
 * own placement flags.
 */
package id.co.selvetro.absensi.Driver;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.jaredrummler.materialspinner.MaterialSpinner;

import id.co.selvetro.absensi.LoginActivity;
import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.Pager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener of its own tab layout, so tab clicks reach onTabSelected, which
 * moves the pager.
 */
public class SlipGajiActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener{

    Button btnTampilSlipGaji;

    /**
     * Both views are looked up again by the same ids in setGajiV2, setGaji and onTabSelected, so
     * these fields can be replaced while the screen is alive.
     */
    TabLayout tabLayoutSlipGaji;
    ViewPager viewPagerSlipGaji;
    /**
     * Directory of the last PDF that createPDFV2 wrote; dir_, newFile_ and path_s hold the folder,
     * the file and its absolute path for the same write.
     */
    String path_ = "";
    BaseColor myColor = WebColors.getRGBColor("#9E9E9E");
    BaseColor myColor1 = WebColors.getRGBColor("#757575");
    /**
     * A blank, borderless cell that is built when a PDF opens; both PDF builders add it wherever a
     * table needs an empty slot.
     */
    PdfPCell cell;

    /**
     * Appended to an absolute storage root, hence the leading slash. createPDFV2 and viewPdf both
     * build their paths from it, so the written path and the opened path stay the same.
     */
    String directorySlipGaji = "/Absensi/SlipGaji";
    String directorySlipGajiV2 = "Absensi/SlipGaji";
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    static final int PERMISSION_REQUEST_CODE = 100;
    UserSessionManager userSessionManager;
    /**
     * Copied from the session in onCreate. _status_absen is "1" for opsi driver and "2" for
     * housekeeping, stays null for any other opsi, and is sent as status_absen.
     */
    String _name, _fullname, _appid, _ccode, _token, _opsi, _status_absen;
    MaterialSpinner sp_month_periode, sp_year_periode;
    /**
     * Month number as text, from "1" for Januari through "12" for Desember. It keeps its earlier
     * value if the spinner text matches no month name.
     */
    String params_month;
    File dir_;
    File newFile_;
    String path_s;

    /**
     * Amount text and label for each allowance item of the det_/lbl_ path. An amount that is
     * exactly "0" marks an item that addRowPenerimaan skips, and setGaji parses the same texts as
     * numbers.
     */
    String det_SLRY="", lbl_SLRY="";
    String det_MEAL="", lbl_MEAL="";
    String det_TRANS="", lbl_TRANS="";
    String det_RPL="", lbl_RPL="";
    String det_HLTY="", lbl_HLTY="";
    String det_OVTM="", lbl_OVTM="";
    String det_VCTN="", lbl_VCTN="";
    String det_TTL="", lbl_TTL="";
    String det_SRVC="", lbl_SRVC="";
    String det_OTLK="", lbl_OTLK="";
    String det_OTLN="", lbl_OTLN="";
    String det_OTML="", lbl_OTML="";
    String det_OTST="", lbl_OTST="";
    String det_OTEM="", lbl_OTEM="";
    String det_PSGN="", lbl_PSGN="";
    String det_PPH21="", lbl_PPH21="";
    String det_PIC="", lbl_PIC="";
    String det_OTHR="", lbl_OTHR="";
    String det_KRWL="", lbl_KRWL="";
    String det_JST="", lbl_JST="";
    String det_CMNC="", lbl_CMNC="";
    String det_THR="", lbl_THR="";

    /**
     * Deduction items of the same path. addRowPotongan offers them in this declaration order and
     * skips any amount that is exactly "0".
     */
    String det_SLDC="", lbl_SLDC="";
    String det_TRDC="", lbl_TRDC="";
    String det_MLDC="", lbl_MLDC="";
    String det_JHTDC="", lbl_JHTDC="";
    String det_JPDC="", lbl_JPDC="";
    String det_BPJS="", lbl_BPJS="";
    String det_JSTDC="", lbl_JSTDC="";
    String det_PPHDC="", lbl_PPHDC="";

    String lembur_cost_in_month = "";
    String lembur_cost_in_month_inc_ppn = "";

    TextView tv_slip_slry, tv_slip_ttl, tv_slip_trans, tv_slip_cmnc, tv_slip_krwl, tv_slip_meal,
            tv_slip_rpl, tv_slip_srvc, tv_slip_hlty, tv_slip_thr, tv_slip_psgn, tv_slip_vctn,
            tv_slip_pic, tv_slip_pph21, tv_slip_ovtm, tv_slip_otlk, tv_slip_otln, tv_slip_otml,
            tv_slip_otst, tv_slip_otem, tv_slip_othr, tv_slip_jst, tv_slip_sldc, tv_slip_trdc,
            tv_slip_mldc, tv_slip_jstdc, tv_slip_pphdc;

    LinearLayout ll_slip_gaji_penerimaan_found, ll_slip_gaji_penerimaan_not_found;

    AppBarLayout appBarLayout;

    private String TAG = SlipGajiActivity.class.getSimpleName();

    /**
     * Parallel value and label lists filled by setGaji: index i of a value list belongs with index
     * i of its label list, for allowances and for deductions.
     */
    ArrayList<String> arrayListPenerimaan = new ArrayList<>();
    ArrayList<String> arrayListPenerimaanLbl = new ArrayList<>();
    ArrayList<String> arrayListPotongan = new ArrayList<>();
    ArrayList<String> arrayListPotonganLbl = new ArrayList<>();

    /**
     * Placement state for addRowPenerimaan. An item counts as taken once its int counter is 1, and
     * the boolean is set alongside the counter when the item is printed. createPDF clears both
     * before each PDF.
     */
    boolean isSlryFilled = false;
    boolean isTransFilled = false;
    boolean isMealFilled = false;
    boolean isRplFilled = false;
    boolean isTtlFilled = false;
    boolean isCmncFilled = false;
    boolean isKrwlFilled = false;
    boolean isSrvcFilled = false;
    boolean isPph21Filled = false;
    boolean isThrFilled = false;
    boolean isPicFilled = false;
    boolean isOvtmFilled = false;
    boolean isOtlkFilled = false;
    boolean isOtlnFilled = false;
    boolean isOtmlFilled = false;
    boolean isOtstFilled = false;
    boolean isOtemFilled = false;
    boolean isOthrFilled = false;
    boolean isJstFilled = false;
    boolean isVctnFilled = false;
    boolean isHltyFilled = false;
    boolean isPsgnFilled = false;

    int slryFilled = 0;
    int transFilled = 0;
    int mealFilled = 0;
    int rplFilled = 0;
    int ttlFilled = 0;
    int cmncFilled = 0;
    int krwlFilled = 0;
    int srvcFilled = 0;
    int pph21Filled = 0;
    int thrFilled = 0;
    int picFilled = 0;
    int ovtmFilled = 0;
    int otlkFilled = 0;
    int otlnFilled = 0;
    int otmlFilled = 0;
    int otstFilled = 0;
    int otemFilled = 0;
    int othrFilled = 0;
    int jstFilled = 0;
    int vctnFilled = 0;
    int hltyFilled = 0;
    int psgnFilled = 0;

    /**
     * The same state for addRowPotongan, which sets only the int counters on printing; createPDF
     * resets both the booleans and the counters.
     */
    boolean isSldcFilled = false;
    boolean isTrdcFilled = false;
    boolean isMldcFilled = false;
    boolean isJstdcFilled = false;
    boolean isJhtdcFilled = false;
    boolean isJpdcFilled = false;
    boolean isBpjsFilled = false;
    boolean isPphdcFilled = false;

    int sldcFilled = 0;
    int trdcFilled = 0;
    int mldcFilled = 0;
    int jstdcFilled = 0;
    int jhtdcFilled = 0;
    int jpdcFilled = 0;
    int bpjsFilled = 0;
    int pphdcFilled = 0;

    /**
     * Amounts parsed by setGaji. total is the allowance sum, total_pengeluaran the deduction sum,
     * and total_take_home their difference.
     */
    double ttl, thr, psgn;
    double total = 0.00;
    double slry, srvc, trans, hlty, jst, pic, pph21, meal, krwl, ovtm, otlk, otln, otml, otst, otem, othr, vctn, rpl, cmnc;
    double sldc, trdc, mldc, pphdc, jhtdc, jpdc, jstdc, bpjs;
    double total_pengeluaran = 0.00;
    double total_take_home = 0.00;


    /**
     * Total texts as the server sent them. createPDFV2 copies them out of listSalary_addition; the
     * Dua intents and createPDF only read them, so they stay null until createPDFV2 has run once.
     */
    String totAllowance, totDeduction, totTakeHomePay ;
    /**
     * Storage locations used by createPDF; file is the PDF it writes inside dir.
     */
    File path;
    File dir;
    File file;
    /**
     * Month name and year shown as Periode in the PDF header; month "3", for example, gives "Maret
     * " followed by the year.
     */
    String periode;

    /**
     * Header values from the last reply that showSlipGaji parsed. Both PDF builders print them,
     * and getPeriode sends month and year.
     */
    String customer;
    String year;
    String month;
    String nip;
    String name;
    String position;
    String dept;
    String location;

    /**
     * Status code and message of the last reply. setGajiV2 and setGaji branch on code "200", on
     * "304", and on anything else.
     */
    String code, message;

    /**
     * Every pay item parsed from the last reply, in parse order, with allowances and deductions
     * together; each entry's tipe tells them apart.
     */
    ArrayList<SymbolSalary> listSalary;
    /**
     * Server totals under the keys allowance, deduction and take_home.
     */
    HashMap<String, String> listSalary_addition;

    /**
     * Cursor for fetchSymbol, kept in fields so every recursive call shares it. rn indexes the
     * symbol list and step picks detail_1, detail_2 or detail_3, with 3 meaning done. rn_det_Nx is
     * the next row in each array, and lastrn and lastn_detN are the limits.
     */
    boolean runCek = true;
    boolean runCek_det1 = true;
    boolean runCek_det2 = true;
    boolean runCek_det3 = true;
    int step = 0;
    int rn_det_1x = 0;
    int rn_det_2x = 0;
    int rn_det_3x = 0;
    int rn = 0;
    int lastrn = 0;
    int lastn_det1 = 0;
    int lastn_det2 = 0;
    int lastn_det3 = 0;

    /**
     * Symbol codes grouped into three lists, filled in onCreate. fetchSymbol declares locals with
     * the same names that hold JSON arrays, so these lists are not what it reads.
     */
    ArrayList<String> detail_1 = new ArrayList<>();
    ArrayList<String> detail_2 = new ArrayList<>();
    ArrayList<String> detail_3 = new ArrayList<>();



    /**
     * Builds the screen in its empty state: the tabs and the pager exist but stay hidden, and the
     * toolbar is pinned until a slip arrives. Only a logged-in session gets the spinners filled
     * and the button wired; otherwise the button has no listener and does nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slip_gaji2);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appBarLayout = findViewById(R.id.appBarLayout);

        btnTampilSlipGaji = findViewById(R.id.btnTampilSlipGaji);


        // Symbol codes for the three detail groups, kept in the order listed here.
        detail_1.add("SLRY");
        detail_1.add("MEAL");
        detail_1.add("TRANS");
        detail_1.add("RPL");
        detail_1.add("HLTY");
        detail_1.add("OVTM");
        detail_1.add("VCTN");
        detail_1.add("TTL");
        detail_1.add("SRVC");
        detail_1.add("OTLK");
        detail_1.add("OTLN");
        detail_1.add("OTML");
        detail_1.add("OTST");
        detail_1.add("OTEM");

        detail_2.add("PPH21");
        detail_2.add("PIC");
        detail_2.add("OTHR");
        detail_2.add("KRWL");
        detail_2.add("JST");
        detail_2.add("CMNC");
        detail_2.add("THR");

        detail_3.add("SLDC");
        detail_3.add("TRDC");
        detail_3.add("MLDC");
        detail_3.add("JSTDC");
        detail_3.add("RJSTDC");
        detail_3.add("JPDC");
        detail_3.add("BPJS");
        detail_3.add("PPHDC");
        detail_3.add("PSGN");

        // TAB
        tabLayoutSlipGaji = (TabLayout) findViewById(R.id.tabLayoutSlipGaji2);
        tabLayoutSlipGaji.addTab(tabLayoutSlipGaji.newTab().setText("Penerimaan"));
        tabLayoutSlipGaji.addTab(tabLayoutSlipGaji.newTab().setText("Potongan"));
        tabLayoutSlipGaji.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPagerSlipGaji = (ViewPager)findViewById(R.id.pagerSlipGaji2);
        // Two pages, Penerimaan (allowances) and Potongan (deductions), with the Pager adapter
        // sized from the tab count.
        Pager adapter = new Pager(getSupportFragmentManager(), tabLayoutSlipGaji.getTabCount());
        viewPagerSlipGaji.setAdapter(adapter);
        tabLayoutSlipGaji.setOnTabSelectedListener(this);

        userSessionManager = new UserSessionManager(getApplicationContext());
        // Stays hidden until setGajiV2 or setGaji receives code 200.
        tabLayoutSlipGaji.setVisibility(View.GONE);
        viewPagerSlipGaji.setVisibility(View.GONE);
        disableCollapsing();

        if(userSessionManager.isUserLoggedIn()){

            HashMap<String, String> user = userSessionManager.getUserDetails();

            _name = user.get("username");
            _fullname = user.get("fullname");
            // The session holds appid and ccode, but the request body in getSlipGaji uses fixed
            // literals instead.
            _appid = user.get("appid");
            _ccode = user.get("ccode");
            _token = user.get("token");
            _opsi = user.get("opsi");
            if(_opsi.equals("driver")){
                _status_absen = "1";
            } else if(_opsi.equals("housekeeping")){
                _status_absen = "2";
            }

            sp_year_periode = (MaterialSpinner) findViewById(R.id.sp_year_periode);
            sp_month_periode = (MaterialSpinner) findViewById(R.id.sp_month_periode);

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat date_format = new SimpleDateFormat("yyyy / MM / dd ");
            cal.get(Calendar.MONTH);

            int curyear = cal.get(Calendar.YEAR);
            Log.d(TAG, "now year:"+curyear);

            String strYear = curyear + "";
            int years = curyear - 1;
            String strYears = years + "";
            List<String> list = new ArrayList<String>();
            // Five years, newest first: the current year, then one to four years back.
            for(int i=0; i < 5; i++){
                String strYearspin = Integer.parseInt(strYear) - i + "";
                if(i == 0){
                    strYearspin = Integer.parseInt(strYear) + "";
                }
                list.add(strYearspin);
            }
            sp_year_periode.setItems(list);
            // Indonesian month names. The button handler maps them back to "1".."12" by exact
            // text, so renaming an entry here also needs the handler changed.
            sp_month_periode.setItems("Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember");

            btnTampilSlipGaji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Exact text match only. Spinner text outside these twelve names leaves
                    // params_month unchanged, and params_month is null before the first match.
                    if(sp_month_periode.getText().equals("Januari")){
                        params_month = "1";
                    } else if(sp_month_periode.getText().equals("Februari")){
                        params_month = "2";
                    } else if(sp_month_periode.getText().equals("Maret")){
                        params_month = "3";
                    } else if(sp_month_periode.getText().equals("April")){
                        params_month = "4";
                    } else if(sp_month_periode.getText().equals("Mei")){
                        params_month = "5";
                    } else if(sp_month_periode.getText().equals("Juni")){
                        params_month = "6";
                    } else if(sp_month_periode.getText().equals("Juli")){
                        params_month = "7";
                    } else if(sp_month_periode.getText().equals("Agustus")){
                        params_month = "8";
                    } else if(sp_month_periode.getText().equals("September")){
                        params_month = "9";
                    } else if(sp_month_periode.getText().equals("Oktober")){
                        params_month = "10";
                    } else if(sp_month_periode.getText().equals("November")){
                        params_month = "11";
                    } else if(sp_month_periode.getText().equals("Desember")){
                        params_month = "12";
                    }

                    // Runtime permission exists only from Android 6.0, so older versions fetch
                    // straight away.
                    if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M){
                        //If the device's Android OS is version 6.0 or higher
                        if (checkPermission())   {
                            getSlipGaji(_name, _token, sp_year_periode.getText().toString(), params_month);

                        }
                        else {
                            // No fetch happens on this path. onRequestPermissionsResult only logs
                            // the result, so the user has to tap the button again after granting.
                            requestPermission();
                        }
                    }else {
                        //If the device's Android OS is below 6.0
                        getSlipGaji(_name, _token, sp_year_periode.getText().toString(), params_month);
                    }




                }
            });
        }
    }
    /**
     * True only when WRITE_EXTERNAL_STORAGE has been granted to this app.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(SlipGajiActivity.this, WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }
    /**
     * When the system says a rationale is due, only a toast is shown and no request is made. The
     * system dialog therefore appears only when no rationale is needed.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(SlipGajiActivity.this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(SlipGajiActivity.this,"Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(SlipGajiActivity.this,new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen with a slide animation; super still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pins the app bar's first child. Called from onCreate, showSlipGaji and hideViewPager, so the
     * toolbar stays fixed whenever no slip is on screen.
     */
    private void disableCollapsing() {
        // Get the toolbar view inside the activity layout
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) appBarLayout.getChildAt(0).getLayoutParams();
        // Clear the scroll flags so the toolbar will be always visible on screen
        params.setScrollFlags(0);
    }
    /**
     * Counterpart used when code 200 arrives in setGajiV2 or setGaji. Only the SCROLL flag is set,
     * so the toolbar scrolls away with the content.
     */
    private void enableCollapsing() {
        // Get the toolbar view inside the activity layout
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) appBarLayout.getChildAt(0).getLayoutParams();
        // Set the scroll flags so the toolbar scrolls away
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);

    }

    /**
     * Runs the salary request off the main thread and passes the raw reply to showSlipGaji back on
     * the main thread. The four arguments go straight into the POST body as driver_id, token, year
     * and month.
     */
    private void getSlipGaji(final String nik, final String token, final String year, final String month){
        class GetSlipGaji extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Not cancelable, so the user waits until onPostExecute dismisses it.
                loading = ProgressDialog.show(SlipGajiActivity.this,"","Please wait...",false,false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // Runs on the main thread, so showSlipGaji may touch views. A malformed reply ends
                // in showSlipGaji's JSON catch.
                showSlipGaji(s);
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String,String> params = new HashMap<>();

                // appid and ccode are fixed literals, not the session's _appid and _ccode.
                params.put("appid", "YOUR_APP_ID");
                params.put("ccode", "MAP");
                params.put("driver_id", nik);
                params.put("token", token);
                params.put("year", year);
                params.put("month", month);
                // Null when the session opsi is neither driver nor housekeeping.
                params.put("status_absen", _status_absen);

                RequestHandler requestHandler = new RequestHandler();
                // the session token is left out of the log
                HashMap<String,String> logParams = new HashMap<>(params);
                logParams.remove("token");
                Log.d("SlipGajiActivity", "params:"+logParams);
                String slip_gaji_api = "https://payroll.example/api/absensiv2.1/rental/trans/getSalary";
                // A blocking call on the worker thread. The string it returns, logged on the next
                // line, is exactly what showSlipGaji parses.
                String result = requestHandler.sendPostRequest(slip_gaji_api, params);
                Log.d("SlipGajiActivity", "hasil"+result);
                return result;
            }
        }
        GetSlipGaji getSlipGaji = new GetSlipGaji();
        getSlipGaji.execute();
    }

    /**
     * Parses the reply and rebuilds all slip state. code and message are stored first, so a reply
     * without data.salary goes through the catch to dataNotFound and never reaches the 304 logout
     * in setGajiV2.
     */
    private void showSlipGaji(String json){

        try{
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.getString("code");
            Log.d("Respon JSON", "code: "+code);
            message = jsonObject.getString("message");
            Log.d("Respon JSON", "message: "+message);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONObject salary = data.getJSONObject("salary");

            String active_symbol = salary.getString("active_symbol");
            Log.d("Respon JSON", "active_symbol:"+active_symbol);

            // Resets the fetchSymbol cursor and starts fresh collections. Without this, a second
            // fetch would resume from the first fetch's counters and append to its list.
            runCek_det1 = true;
            runCek_det2 = true;
            runCek_det3 = true;
            step = 0;
            rn_det_1x = 0;
            rn_det_2x = 0;
            rn_det_3x = 0;
            rn = 0;
            listSalary = new ArrayList<>();
            listSalary_addition = new HashMap<>();
            // Runs before the header fields are read, so a missing header key leaves listSalary
            // filled but still routes to dataNotFound.
            fetchSymbol(salary, active_symbol);

            year = salary.getString("year");
            month = salary.getString("month");

            customer = salary.getString("customer");
            nip = salary.getString("nip");
            name = salary.getString("name");
            position = salary.getString("position");
            dept = salary.getString("dept");
            location = salary.getString("location");

            // Hidden again here; setGajiV2 shows them only on code 200.
            tabLayoutSlipGaji.setVisibility(View.GONE);
            viewPagerSlipGaji.setVisibility(View.GONE);
            disableCollapsing();

            setGajiV2();
        }catch (JSONException e) {
            e.printStackTrace();
            dataNotFound();
        }
    }

    /**
     * Fills listSalary and listSalary_addition from the salary object. The cursor (rn, step,
     * rn_det_1x..3x, runCek_det1..3) lives in fields and is shared by the recursive calls. Callers
     * must reset it first, as showSlipGaji does. Each recursive call writes the same three totals
     * keys again, so their values do not change. A salary without one of the detail arrays or
     * totals throws to the caller, which shows "not found".
     */
    private void fetchSymbol(JSONObject salary, String activeSymbol) throws JSONException {

        // Symbols are consumed in order across all three arrays, and symbol rn names the key read
        // from the current row. Example: symbols SLRY#MEAL#PPH21, with two detail_1 rows and one
        // detail_2 row, read SLRY from detail_1[0] and MEAL from detail_1[1]; then step 1 reads
        // PPH21 from detail_2[0].
        String activeSymbol_list[] = activeSymbol.split("#");
        int activeSymbol_list_length_count = activeSymbol_list.length;
        lastrn = activeSymbol_list_length_count-1;
        Log.d("testing", "activeSymbol_list_length:"+activeSymbol_list_length_count);
        Log.d("testing", "lastrn:"+lastrn);

        JSONArray detail_1 = salary.getJSONArray("detail_1");
        JSONArray detail_2 = salary.getJSONArray("detail_2");
        JSONArray detail_3 = salary.getJSONArray("detail_3");

        String t_a = salary.getString("tot_allowance");
        String t_d = salary.getString("tot_deduction");
        String t_t = salary.getString("tot_sum");
        listSalary_addition.put("allowance", t_a);
        listSalary_addition.put("deduction", t_d);
        listSalary_addition.put("take_home", t_t);

        // Row counts; when a row counter reaches its count, step moves on to the next array.
        lastn_det1 = detail_1.length();
        lastn_det2 = detail_2.length();
        lastn_det3 = detail_3.length();

        try {
            // Each pass reads one row with one symbol and advances rn. Once rn passes lastrn, all
            // three flags are cleared, which ends this frame's loop and the loop of every frame
            // that called into it.
            while(runCek_det1 && runCek_det2 && runCek_det3) {
                if(rn <= lastrn) {
                    if(step == 0) {
                        if(rn_det_1x == lastn_det1) {
                            Log.d("testing", "rn_det_1:last");
                            step = 1;
                            // Moves to detail_2 through a recursive call that shares the cursor.
                            // rn is not advanced first, so the symbol that found no row here is
                            // used for detail_2's first row. After the call returns, this frame's
                            // rn++ still runs before the loop checks the flags again.
                            fetchSymbol(salary, activeSymbol);
                        } else {
                            Log.d("testing", "rn_det_1:"+activeSymbol_list[rn]+"//"+rn_det_1x);
                            // getString throws JSONException when the row has no key named by the
                            // symbol; the catch below handles that case.
                            String nominal = detail_1.getJSONObject(rn_det_1x).getString(activeSymbol_list[rn]);
                            String type = detail_1.getJSONObject(rn_det_1x).getString("type");
                            String deskripsi = detail_1.getJSONObject(rn_det_1x).getString("label");
                            Log.d("testing", "symbol:"+activeSymbol_list[rn]+"//"+nominal+"//type:"+type);
                            if(type != null) {
                                SymbolSalary symbolSalary = new SymbolSalary();
                                symbolSalary.setSymbol(activeSymbol_list[rn]);
                                symbolSalary.setTipe(type);
                                symbolSalary.setDeskripsi(deskripsi);
                                symbolSalary.setNominal(nominal);
                                listSalary.add(symbolSalary);
                            }
                            rn_det_1x++;
                        }
                    }

                    else if(step == 1) {
                        if(rn_det_2x == lastn_det2) {
                            Log.d("testing", "rn_det_2:last");
                            step = 2;
                            // Same hand-over as from detail_1: the current symbol moves on to
                            // detail_3's first row.
                            fetchSymbol(salary, activeSymbol);
                        } else {
                            Log.d("testing", "rn_det_2:"+activeSymbol_list[rn]+"//"+rn_det_2x);
                            String nominal = detail_2.getJSONObject(rn_det_2x).getString(activeSymbol_list[rn]);
                            String type = detail_2.getJSONObject(rn_det_2x).getString("type");
                            String deskripsi = detail_2.getJSONObject(rn_det_2x).getString("label");
                            if(type != null) {
                                SymbolSalary symbolSalary = new SymbolSalary();
                                symbolSalary.setSymbol(activeSymbol_list[rn]);
                                symbolSalary.setTipe(type);
                                symbolSalary.setDeskripsi(deskripsi);
                                symbolSalary.setNominal(nominal);
                                listSalary.add(symbolSalary);
                            }
                            rn_det_2x++;
                        }
                    }

                    else if(step == 2) {
                        if(rn_det_3x == lastn_det3) {
                            // No recursion at the last array. Step 3 matches no branch, so later
                            // passes only advance rn until the flags clear.
                            step = 3;
                        } else {
                            Log.d("testing", "rn_det_3:"+activeSymbol_list[rn]+"//"+rn_det_3x);
                            String nominal = detail_3.getJSONObject(rn_det_3x).getString(activeSymbol_list[rn]);
                            String type = detail_3.getJSONObject(rn_det_3x).getString("type");
                            String deskripsi = detail_3.getJSONObject(rn_det_3x).getString("label");
                            if(type != null) {
                                SymbolSalary symbolSalary = new SymbolSalary();
                                symbolSalary.setSymbol(activeSymbol_list[rn]);
                                symbolSalary.setTipe(type);
                                symbolSalary.setDeskripsi(deskripsi);
                                symbolSalary.setNominal(nominal);
                                listSalary.add(symbolSalary);
                            }
                            rn_det_3x++;
                        }
                    }

                    Log.d("testing", "current_run:"+rn);
                    rn++;
                } else {
                    Log.d("testing", "rn_det_3:last");
                    runCek_det1 = false;
                    runCek_det2 = false;
                    runCek_det3 = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

            // skip the symbol that is missing and continue with the next one
            if(step == 0) {
                rn++;
                fetchSymbol(salary, activeSymbol);
            } else if(step == 1) {
                rn++;
                fetchSymbol(salary, activeSymbol);
            } else if(step == 2) {
                rn++;
                fetchSymbol(salary, activeSymbol);
            }

            Log.d("error_fetch", "error_fetch_symbol: "+e);
        }
    }
    /**
     * Rebinds the tab layout and the pager to a new Pager adapter for each reply. It then shows
     * them on code 200, logs the user out on 304, and reports not-found otherwise. code must
     * already be set by showSlipGaji.
     */
    private void setGajiV2(){
        if(tabLayoutSlipGaji != null) {

            tabLayoutSlipGaji = null;
            viewPagerSlipGaji = null;

            tabLayoutSlipGaji = (TabLayout) findViewById(R.id.tabLayoutSlipGaji2);
            // Clears the tabs first so that repeated fetches keep exactly two.
            tabLayoutSlipGaji.removeAllTabs();
            tabLayoutSlipGaji.addTab(tabLayoutSlipGaji.newTab().setText("Penerimaan"));
            tabLayoutSlipGaji.addTab(tabLayoutSlipGaji.newTab().setText("Potongan"));
            tabLayoutSlipGaji.setTabGravity(TabLayout.GRAVITY_FILL);

            viewPagerSlipGaji = (ViewPager)findViewById(R.id.pagerSlipGaji2);
            Pager adapter = new Pager(getSupportFragmentManager(), tabLayoutSlipGaji.getTabCount());
            viewPagerSlipGaji.setAdapter(adapter);
            tabLayoutSlipGaji.setOnTabSelectedListener(this);
        }

        if (code.equals("200")){
            tabLayoutSlipGaji.setVisibility(View.VISIBLE);
            viewPagerSlipGaji.setVisibility(View.VISIBLE);
            enableCollapsing();
            // On success the app bar wraps its content with no padding, undoing the full-height
            // layout set by hideViewPager.
            ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            appBarLayout.setPadding(0,0,0,0);
            appBarLayout.setLayoutParams(params);

        } else if(code.equals("304")){
            Toast.makeText(SlipGajiActivity.this, "Ooops, "+message, Toast.LENGTH_SHORT).show();
            // A 304 reply ends the session and sends the user to the login screen.
            logout();
        }
        else {
            dataNotFound();
        }
    }

    /**
     * Counterpart of setGajiV2 that works from the det_ fields. On code 200 it parses each amount
     * with the default-locale number format, sums allowances and deductions, and fills the
     * parallel value and label lists.
     */
    private void setGaji() {

        if(tabLayoutSlipGaji != null) {

            tabLayoutSlipGaji = null;
            viewPagerSlipGaji = null;

            tabLayoutSlipGaji = (TabLayout) findViewById(R.id.tabLayoutSlipGaji2);
            tabLayoutSlipGaji.removeAllTabs();
            tabLayoutSlipGaji.addTab(tabLayoutSlipGaji.newTab().setText("Penerimaan"));
            tabLayoutSlipGaji.addTab(tabLayoutSlipGaji.newTab().setText("Potongan"));
            tabLayoutSlipGaji.setTabGravity(TabLayout.GRAVITY_FILL);

            viewPagerSlipGaji = (ViewPager)findViewById(R.id.pagerSlipGaji2);
            Pager adapter = new Pager(getSupportFragmentManager(), tabLayoutSlipGaji.getTabCount());
            viewPagerSlipGaji.setAdapter(adapter);
            tabLayoutSlipGaji.setOnTabSelectedListener(this);
        }

        if (code.equals("200")){
            tabLayoutSlipGaji.setVisibility(View.VISIBLE);
            viewPagerSlipGaji.setVisibility(View.VISIBLE);
            enableCollapsing();
            ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            appBarLayout.setPadding(0,0,0,0);
            appBarLayout.setLayoutParams(params);
            try {
                // Locale matters here. In a locale that groups digits with commas, "5,000,000"
                // parses to 5000000. A text that does not start with a number throws
                // ParseException and skips the rest of this block.
                slry =
                        DecimalFormat.getNumberInstance().parse(det_SLRY).doubleValue();
                trans =
                        DecimalFormat.getNumberInstance().parse(det_TRANS).doubleValue();
                meal =
                        DecimalFormat.getNumberInstance().parse(det_MEAL).doubleValue();
                rpl =
                        DecimalFormat.getNumberInstance().parse(det_RPL).doubleValue();
                ttl =
                        DecimalFormat.getNumberInstance().parse(det_TTL).doubleValue();
                cmnc =
                        DecimalFormat.getNumberInstance().parse(det_CMNC).doubleValue();
                krwl =
                        DecimalFormat.getNumberInstance().parse(det_KRWL).doubleValue();
                srvc =
                        DecimalFormat.getNumberInstance().parse(det_SRVC).doubleValue();
                pph21 =
                        DecimalFormat.getNumberInstance().parse(det_PPH21).doubleValue();
                thr =
                        DecimalFormat.getNumberInstance().parse(det_THR).doubleValue();
                pic =
                        DecimalFormat.getNumberInstance().parse(det_PIC).doubleValue();
                ovtm =
                        DecimalFormat.getNumberInstance().parse(det_OVTM).doubleValue();
                otlk =
                        DecimalFormat.getNumberInstance().parse(det_OTLK).doubleValue();
                otln =
                        DecimalFormat.getNumberInstance().parse(det_OTLN).doubleValue();
                otml =
                        DecimalFormat.getNumberInstance().parse(det_OTML).doubleValue();
                otst =
                        DecimalFormat.getNumberInstance().parse(det_OTST).doubleValue();
                otem =
                        DecimalFormat.getNumberInstance().parse(det_OTEM).doubleValue();
                othr =
                        DecimalFormat.getNumberInstance().parse(det_OTHR).doubleValue();
                jst =
                        DecimalFormat.getNumberInstance().parse(det_JST).doubleValue();
                vctn =
                        DecimalFormat.getNumberInstance().parse(det_VCTN).doubleValue();
                hlty =
                        DecimalFormat.getNumberInstance().parse(det_HLTY).doubleValue();
                psgn =
                        DecimalFormat.getNumberInstance().parse(det_PSGN).doubleValue();

                // Worked example: slry 5000000, trans 500000, meal 300000 and every other item 0
                // give a total of 5800000. psgn is part of this sum.
                total = (slry + trans + meal + rpl + ttl + cmnc + krwl + srvc + pph21 + thr + pic +
                        ovtm + otlk + otln + otml + otst + otem + othr + jst + vctn + hlty + psgn);

                // Value order here matches the label order below, which keeps the two lists
                // index-aligned.
                arrayListPenerimaan.add(det_SLRY);
                arrayListPenerimaan.add(det_TRANS);
                arrayListPenerimaan.add(det_MEAL);
                arrayListPenerimaan.add(det_RPL);
                arrayListPenerimaan.add(det_TTL);
                arrayListPenerimaan.add(det_CMNC);
                arrayListPenerimaan.add(det_KRWL);
                arrayListPenerimaan.add(det_SRVC);
                arrayListPenerimaan.add(det_PPH21);
                arrayListPenerimaan.add(det_THR);
                arrayListPenerimaan.add(det_PIC);
                arrayListPenerimaan.add(det_OVTM);
                arrayListPenerimaan.add(det_OTLK);
                arrayListPenerimaan.add(det_OTLN);
                arrayListPenerimaan.add(det_OTML);
                arrayListPenerimaan.add(det_OTST);
                arrayListPenerimaan.add(det_OTEM);
                arrayListPenerimaan.add(det_OTHR);
                arrayListPenerimaan.add(det_JST);
                arrayListPenerimaan.add(det_VCTN);
                arrayListPenerimaan.add(det_HLTY);

                arrayListPenerimaanLbl.add(lbl_SLRY);
                arrayListPenerimaanLbl.add(lbl_TRANS);
                arrayListPenerimaanLbl.add(lbl_MEAL);
                arrayListPenerimaanLbl.add(lbl_RPL);
                arrayListPenerimaanLbl.add(lbl_TTL);
                arrayListPenerimaanLbl.add(lbl_CMNC);
                arrayListPenerimaanLbl.add(lbl_KRWL);
                arrayListPenerimaanLbl.add(lbl_SRVC);
                arrayListPenerimaanLbl.add(lbl_PPH21);
                arrayListPenerimaanLbl.add(lbl_THR);
                arrayListPenerimaanLbl.add(lbl_PIC);
                arrayListPenerimaanLbl.add(lbl_OVTM);
                arrayListPenerimaanLbl.add(lbl_OTLK);
                arrayListPenerimaanLbl.add(lbl_OTLN);
                arrayListPenerimaanLbl.add(lbl_OTML);
                arrayListPenerimaanLbl.add(lbl_OTST);
                arrayListPenerimaanLbl.add(lbl_OTEM);
                arrayListPenerimaanLbl.add(lbl_OTHR);
                arrayListPenerimaanLbl.add(lbl_JST);
                arrayListPenerimaanLbl.add(lbl_VCTN);
                arrayListPenerimaanLbl.add(lbl_HLTY);

                sldc =
                        DecimalFormat.getNumberInstance().parse(det_SLDC).doubleValue();
                trdc =
                        DecimalFormat.getNumberInstance().parse(det_TRDC).doubleValue();
                mldc =
                        DecimalFormat.getNumberInstance().parse(det_MLDC).doubleValue();
                jhtdc =
                        DecimalFormat.getNumberInstance().parse(det_JHTDC).doubleValue();
                jpdc =
                        DecimalFormat.getNumberInstance().parse(det_JPDC).doubleValue();
                bpjs =
                        DecimalFormat.getNumberInstance().parse(det_BPJS).doubleValue();
                jstdc =
                        DecimalFormat.getNumberInstance().parse(det_JSTDC).doubleValue();
                pphdc =
                        DecimalFormat.getNumberInstance().parse(det_PPHDC).doubleValue();

                // With sldc 100000 and every other deduction 0, total_pengeluaran is 100000.
                total_pengeluaran = sldc + trdc + mldc + jhtdc + jpdc + bpjs + jstdc + pphdc;

                arrayListPotongan.add(det_SLDC);
                arrayListPotongan.add(det_TRDC);
                arrayListPotongan.add(det_MLDC);
                arrayListPotongan.add(det_JHTDC);
                arrayListPotongan.add(det_JPDC);
                arrayListPotongan.add(det_BPJS);
                arrayListPotongan.add(det_JSTDC);
                arrayListPotongan.add(det_PPHDC);

                arrayListPotonganLbl.add(lbl_SLDC);
                arrayListPotonganLbl.add(lbl_TRDC);
                arrayListPotonganLbl.add(lbl_MLDC);
                arrayListPotonganLbl.add(lbl_JHTDC);
                arrayListPotonganLbl.add(lbl_JPDC);
                arrayListPotonganLbl.add(lbl_BPJS);
                arrayListPotonganLbl.add(lbl_JSTDC);
                arrayListPotonganLbl.add(lbl_PPHDC);

                // Continuing the example, 5800000 minus 100000 gives total_take_home 5700000.
                total_take_home = total - total_pengeluaran;




            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if(code.equals("304")){
            Toast.makeText(SlipGajiActivity.this, "Ooops, "+message, Toast.LENGTH_SHORT).show();
            logout();
        }
        else {
            dataNotFound();
        }
    }

    /**
     * Shared failure path for unparsable JSON and for codes other than 200 and 304.
     */
    private void dataNotFound(){
        Toast.makeText(SlipGajiActivity.this, "Data tidak ditemukan.", Toast.LENGTH_SHORT).show();
        hideViewPager();
    }

    /**
     * Hides the tabs and pins the toolbar, then stretches the app bar to MATCH_PARENT height;
     * setGajiV2 sets it back to WRAP_CONTENT on the next success.
     */
    private void hideViewPager(){
        tabLayoutSlipGaji.setVisibility(View.GONE);
        viewPagerSlipGaji.setVisibility(View.GONE);
        disableCollapsing();
        ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        appBarLayout.setLayoutParams(params);
    }
    /**
     * Clears the session, closes this screen and opens LoginActivity.
     */
    private void logout() {
        userSessionManager.logoutUser();
        finish();
        startActivity(new Intent(SlipGajiActivity.this, LoginActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Packages the period of the last reply under the action "periode". month and year are null
     * before the first successful parse.
     */
    public Intent getPeriode(){
        Intent intent = new Intent("periode");
        intent.putExtra("month", month);
        intent.putExtra("year", year);
        return intent;
    }

    /**
     * Both V2 intents carry the whole listSalary, and the tipe of each entry separates allowances
     * from deductions, as createPDFV2 does. putParcelableArrayListExtra requires SymbolSalary to
     * be Parcelable, and the HashMap goes in as a Serializable extra.
     */
    public Intent getDataPenerimaanV2(){
        Intent intent = new Intent("penerimaan");
        intent.putParcelableArrayListExtra("listSalary",listSalary);
        intent.putExtra("listSalary_addition", listSalary_addition);
        return intent;
    }
    /**
     * Intent for the det_/lbl_ path with every allowance pair plus the three totals; the totals
     * are null until createPDFV2 has set them.
     */
    public Intent getDataPenerimaanDua(){
        Intent intent = new Intent("penerimaan");
        intent.putExtra("det_SLRY",det_SLRY);
        intent.putExtra("lbl_SLRY",lbl_SLRY);
        intent.putExtra("det_TRANS",det_TRANS);
        intent.putExtra("lbl_TRANS",lbl_TRANS);
        intent.putExtra("det_MEAL",det_MEAL);
        intent.putExtra("lbl_MEAL",lbl_MEAL);
        intent.putExtra("det_RPL",det_RPL);
        intent.putExtra("lbl_RPL",lbl_RPL);
        intent.putExtra("det_TTL",det_TTL);
        intent.putExtra("lbl_TTL",lbl_TTL);
        intent.putExtra("det_CMNC",det_CMNC);
        intent.putExtra("lbl_CMNC",lbl_CMNC);
        intent.putExtra("det_KRWL",det_KRWL);
        intent.putExtra("lbl_KRWL",lbl_KRWL);
        intent.putExtra("det_SRVC",det_SRVC);
        intent.putExtra("lbl_SRVC",lbl_SRVC);
        intent.putExtra("det_PPH21",det_PPH21);
        intent.putExtra("lbl_PPH21",lbl_PPH21);
        intent.putExtra("det_THR",det_THR);
        intent.putExtra("lbl_THR",lbl_THR);
        intent.putExtra("det_PIC",det_PIC);
        intent.putExtra("lbl_PIC",lbl_PIC);
        intent.putExtra("det_OVTM",det_OVTM);
        intent.putExtra("lbl_OVTM",lbl_OVTM);
        intent.putExtra("det_OTLK",det_OTLK);
        intent.putExtra("lbl_OTLK",lbl_OTLK);
        intent.putExtra("det_OTLN",det_OTLN);
        intent.putExtra("lbl_OTLN",lbl_OTLN);
        intent.putExtra("det_OTML",det_OTML);
        intent.putExtra("lbl_OTML",lbl_OTML);
        intent.putExtra("det_OTST",det_OTST);
        intent.putExtra("lbl_OTST",lbl_OTST);
        intent.putExtra("det_OTEM",det_OTEM);
        intent.putExtra("lbl_OTEM",lbl_OTEM);
        intent.putExtra("det_OTHR",det_OTHR);
        intent.putExtra("lbl_OTHR",lbl_OTHR);
        intent.putExtra("det_JST",det_JST);
        intent.putExtra("lbl_JST",lbl_JST);
        intent.putExtra("det_VCTN",det_VCTN);
        intent.putExtra("lbl_VCTN",lbl_VCTN);
        intent.putExtra("det_HLTY",det_HLTY);
        intent.putExtra("lbl_HLTY",lbl_HLTY);

        intent.putExtra("det_PSGN",det_PSGN);
        intent.putExtra("lbl_PSGN",lbl_PSGN);

        intent.putExtra("tot_allowance",totAllowance);
        intent.putExtra("tot_deduction",totDeduction);
        intent.putExtra("tot_sum",totTakeHomePay);

        return intent;
    }
    /**
     * Seven allowance amounts only, with no labels and no totals.
     */
    public Bundle getDataPenerimaan(){
        Bundle bundle = new Bundle();
        bundle.putString("det_SLRY",det_SLRY);
        bundle.putString("det_TRANS",det_TRANS);
        bundle.putString("det_CMNC",det_CMNC);
        bundle.putString("det_SRVC",det_SRVC);
        bundle.putString("det_OVTM",det_OVTM);
        bundle.putString("det_OTML",det_OTML);
        bundle.putString("det_OTHR",det_OTHR);
        return bundle;
    }

    /**
     * Same payload as getDataPenerimaanV2, under the action "pengeluaran".
     */
    public Intent getDataPengeluaranV2(){
        Intent intent = new Intent("pengeluaran");
        intent.putParcelableArrayListExtra("listSalary",listSalary);
        intent.putExtra("listSalary_addition", listSalary_addition);
        return intent;
    }

    /**
     * Deduction pairs of the det_/lbl_ path plus the same three totals.
     */
    public Intent getDataPengeluaranDua(){
        Intent intent = new Intent("pengeluaran");
        intent.putExtra("det_SLDC",det_SLDC);
        intent.putExtra("lbl_SLDC",lbl_SLDC);
        intent.putExtra("det_TRDC",det_TRDC);
        intent.putExtra("lbl_TRDC",lbl_TRDC);
        intent.putExtra("det_MLDC",det_MLDC);
        intent.putExtra("lbl_MLDC",lbl_MLDC);
        intent.putExtra("det_JHTDC",det_JHTDC);
        intent.putExtra("lbl_JHTDC",lbl_JHTDC);
        intent.putExtra("det_JPDC",det_JPDC);
        intent.putExtra("lbl_JPDC",lbl_JPDC);
        intent.putExtra("det_BPJS",det_BPJS);
        intent.putExtra("lbl_BPJS",lbl_BPJS);
        intent.putExtra("det_JSTDC",det_JSTDC);
        intent.putExtra("lbl_JSTDC",lbl_JSTDC);
        intent.putExtra("det_PPHDC",det_PPHDC);
        intent.putExtra("lbl_PPHDC",lbl_PPHDC);

        intent.putExtra("tot_allowance",totAllowance);
        intent.putExtra("tot_deduction",totDeduction);
        intent.putExtra("tot_sum",totTakeHomePay);

        return intent;
    }
    /**
     * Three amounts only, keyed by their field names.
     */
    public Bundle getDataPengeluaran(){
        Bundle bundle = new Bundle();
        bundle.putString("det_SLDC",det_SLDC);
        bundle.putString("det_JST",det_JST);
        bundle.putString("det_PPHDC",det_PPHDC);
        return bundle;
    }

    /**
     * Writes the slip held in the two arguments as an A4 PDF and opens it. The header uses the
     * nip, name, dept and position fields from the last reply rather than any argument. Body rows
     * pair one allowance with one deduction, and the totals row prints the server's texts
     * unchanged.
     */
    public void createPDFV2(ArrayList<SymbolSalary> listSalary, HashMap<String, String> listSalary_addition, String per_month, String per_year){
        // Maps the month number to its Indonesian name. A month outside "1".."12" leaves periode
        // as the previous call set it.
        if (per_month.equals("1")) {
            periode = "Januari " + per_year;
        }
        if (per_month.equals("2")) {
            periode = "Februari " + per_year;
        }
        if (per_month.equals("3")) {
            periode = "Maret " + per_year;
        }
        if (per_month.equals("4")) {
            periode = "April " + per_year;
        }
        if (per_month.equals("5")) {
            periode = "Mei " + per_year;
        }
        if (per_month.equals("6")) {
            periode = "Juni " + per_year;
        }
        if (per_month.equals("7")) {
            periode = "Juli " + per_year;
        }
        if (per_month.equals("8")) {
            periode = "Agustus " + per_year;
        }
        if (per_month.equals("9")) {
            periode = "September " + per_year;
        }
        if (per_month.equals("10")) {
            periode = "Oktober " + per_year;
        }
        if (per_month.equals("11")) {
            periode = "November " + per_year;
        }
        if (per_month.equals("12")) {
            periode = "Desember " + per_year;
        }

        // A4 page with margins of 5 points left, 5 right, 50 top and 5 bottom.
        Document document = new Document(PageSize.A4, 5,5,50,5);

        String rename;
        try {

            // Builds the file name from the padding, then month, then year. Month "3" gives
            // "SlipGaji-03" followed by the year. Month "11" gives "SlipGaji-11" followed by the
            // year. A non-numeric month throws here, and the catch below returns without a file.
            // viewPdf rebuilds this same name, so both must change together.
            if(Integer.parseInt(per_month) >= 10) {
                rename = "";
            } else {
                rename = "0";
            }

            String nameFile = "SlipGaji-"+rename+per_month+per_year+".pdf";

            // From Android 10 on, the file goes under the public Documents folder; before that,
            // under the storage root. viewPdf chooses the root with the same version test.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path_ = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + directorySlipGaji;
                dir_ = new File(path_);
                if (!dir_.exists())
                    dir_.mkdirs();

                newFile_ = new File(dir_ , nameFile);
            } else {
                path_ = Environment.getExternalStorageDirectory().getAbsolutePath() + directorySlipGaji;
                dir_ = new File(path_);
                if (!dir_.exists())
                    dir_.mkdirs();

                newFile_ = new File(dir_ , nameFile);
            }

            path_s = newFile_.getAbsolutePath();
            Log.e("PDFCreator", "PDFPath: " + path_s);
            // The writer must be attached before open(), so content added afterwards streams into
            // newFile_.
            PdfWriter.getInstance(document, new FileOutputStream(newFile_));

            document.open();

            // create a empty cell
            Font f1f = new Font(Font.FontFamily.HELVETICA, 8, Font.BOLD, BaseColor.BLACK);
            cell = new PdfPCell(new Phrase("", f1f));
            cell.setBorder(Rectangle.NO_BORDER);

        } catch (Exception e) {
            // Any failure before the document opens (folder creation, file stream, writer) ends
            // the method with no PDF and a storage message to the user. The later finally block is
            // never reached for an unopened document.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Please check permission storage", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Log.d("createPDFV2", "listSalary: "+listSalary.toString());
            Log.d("createPDFV2", "listSalary_addition: "+listSalary_addition.toString());
            Log.d("createPDFV2", "per_month: "+per_month);
            Log.d("createPDFV2", "per_year: "+per_year);

            // Header table: row 0 holds nip, name and a blank cell; row 1 holds dept, position and
            // periode, with periode aligned right.
            PdfPTable table = new PdfPTable(new float[] { 2,2,3 });
            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

            table.addCell(nip);
            table.addCell(name);
            table.addCell(cell);
            table.addCell("Dept : "+dept);
            table.addCell("Position : "+position);
            table.addCell("Periode : "+periode);
            // Row 0 repeats if the table breaks across pages.
            table.setHeaderRows(1);

            PdfPCell[] cells = table.getRow(0).getCells();
            PdfPCell[] cells1 = table.getRow(1).getCells();


            for (int j=0;j<cells.length;j++){
                cells[j].setBorder(Rectangle.NO_BORDER);
                cells[0].setHorizontalAlignment(Element.ALIGN_LEFT);
                cells[1].setHorizontalAlignment(Element.ALIGN_LEFT);

            }


            for (int j=0;j<cells1.length;j++){
                cells1[j].setBorder(Rectangle.NO_BORDER);
                cells1[0].setHorizontalAlignment(Element.ALIGN_LEFT);
                cells1[1].setHorizontalAlignment(Element.ALIGN_LEFT);
                cells1[2].setHorizontalAlignment(Element.ALIGN_RIGHT);
            }

            // A blank spacer row, then the four column titles.
            PdfPTable table5 = new PdfPTable(new float[] { 2,2,2,2 });
            table5.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            table5.addCell(cell);
            table5.addCell(cell);
            table5.addCell(cell);
            table5.addCell(cell);
            table5.addCell("Penerimaan");
            table5.addCell("Jumlah");
            table5.addCell("Potongan");
            table5.addCell("Jumlah");

            PdfPTable table4 = new PdfPTable(new float[] { 2,2,2,2 });
            table4.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            // Cells added as text take this borderless, left-aligned default.
            table4.getDefaultCell().setBorder(Rectangle.NO_BORDER);


            Log.d("listSalary", "listSalary:last:"+(listSalary.size()-1));
            Log.d("listSalary", "listSalary:size:"+listSalary.size());

            int sumTotAllowance = 0;
            int sumTotDeduction = 0;

            // Only non-zero items are counted, and only the exact text "0" counts as zero. A
            // nominal such as "0.00" is counted and printed. These counts tell the loop below when
            // one side has run out and needs blank halves. Every item starts unplaced.
            for(int f=0;f<listSalary.size();f++) {
                listSalary.get(f).setSudahTampil(0);
                if (listSalary.get(f).getTipe().equals("Allowance") && !listSalary.get(f).getNominal().equals("0")) {
                    sumTotAllowance++;
                } else if (listSalary.get(f).getTipe().equals("Deduction") && !listSalary.get(f).getNominal().equals("0")) {
                    sumTotDeduction++;
                }
            }

            // Example: entries A1 100 and A2 200 (Allowance) and D1 50 (Deduction), in that order,
            // give sumTotAllowance 2 and sumTotDeduction 1. Pass 0 puts A1 on the left and pass 1
            // puts D1 on the right. Pass 2 puts A2 on the left and, with deductions used up, adds
            // a blank right half, giving the rows [A1|D1] and [A2|blank].
            int sumInAllowance = 0;
            int sumInDeduction = 0;

            // even rows take the next allowance, odd rows the next deduction
            for(int i=0;i<listSalary.size();i++){
                // The first entry is placed directly, whatever its type. An allowance fills the
                // left half; a deduction gets a blank left half and then the right half, so the
                // row stays aligned.
                if(i == 0) {

                    if (listSalary.get(i).getTipe().equals("Allowance")) {
                        // getSudahTampil is 0 until an entry is placed and 1 afterwards, for this
                        // PDF only. Entries already at 1 are not placed again.
                        if (listSalary.get(i).getSudahTampil() == 0) {
                            listSalary.get(i).setSudahTampil(1);
                            if(!listSalary.get(i).getNominal().equals("0")) {
                                sumInAllowance++;

                                createRowPenerimaan(table4, listSalary.get(i).getDeskripsi(), listSalary.get(i).getNominal());
                            } else {
                                createEmptyRow(table4);
                            }
                        }
                    } else if (listSalary.get(i).getTipe().equals("Deduction")) {
                        if (listSalary.get(i).getSudahTampil() == 0) {
                            listSalary.get(i).setSudahTampil(1);

                            if(!listSalary.get(i).getNominal().equals("0")) {
                                sumInDeduction++;

                                createEmptyRow(table4);
                                createRowPotongan(table4, listSalary.get(i).getDeskripsi(), listSalary.get(i).getNominal());
                            } else {
                                createEmptyRow(table4);
                            }

                        }
                    }
                } else {
                    // Later passes alternate by parity: even i looks for the first unplaced
                    // allowance, odd i for the first unplaced deduction. Zero-valued entries met
                    // during the search are marked placed and skipped without output, and a search
                    // that finds no non-zero entry adds no cells in that pass.
                    if (i % 2 == 0) {
                        //pilih penerimaan
                        if (sumInAllowance <= sumTotAllowance) {
                            for(int g=0;g<listSalary.size();g++) {
                                if (listSalary.get(g).getTipe().equals("Allowance") && listSalary.get(g).getSudahTampil() == 0) {
                                    listSalary.get(g).setSudahTampil(1);
                                    if(!listSalary.get(g).getNominal().equals("0")) {
                                        sumInAllowance++;

                                        createRowPenerimaan(table4, listSalary.get(g).getDeskripsi(), listSalary.get(g).getNominal());

                                        // With deductions used up, a blank right half closes this
                                        // row at once.
                                        if (sumInDeduction >= sumTotDeduction) {
                                            // jika totdeduction kurang
                                            createEmptyRow(table4);
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            // jika totallowance kurang
                            sumInAllowance++;
                            createEmptyRow(table4);
                        }
                    } else {
                        if (sumInDeduction <= sumTotDeduction) {
                            for(int g=0;g<listSalary.size();g++) {

                                if ((listSalary.get(g).getTipe().equals("Deduction") && listSalary.get(g).getSudahTampil() == 0)) {
                                    listSalary.get(g).setSudahTampil(1);
                                    if (!listSalary.get(g).getNominal().equals("0")) {
                                        sumInDeduction++;
                                        createRowPotongan(table4, listSalary.get(g).getDeskripsi(), listSalary.get(g).getNominal());

                                        // With allowances used up, a blank left half starts the
                                        // next row, so the next deduction lands on the right.
                                        if (sumInAllowance >= sumTotAllowance) {
                                            // jika totallowance kurang
                                            createEmptyRow(table4);
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            // jika totdeduction kurang
                            sumInDeduction++;
                            createEmptyRow(table4);
                        }
                    }
                }
            }

            Log.d("slipgaji_sum", "sumTotAllowance: "+sumTotAllowance);
            Log.d("slipgaji_sum", "sumTotDeduction: "+sumTotDeduction);
            Log.d("slipgaji_sum", "sumInAllowance: "+sumInAllowance);
            Log.d("slipgaji_sum", "sumInDeduction: "+sumInDeduction);

            // The first body row also repeats on new pages.
            table4.setHeaderRows(1);

            // Copies the server totals into the fields that the Dua intents and createPDF read.
            totAllowance = listSalary_addition.get("allowance");
            totDeduction = listSalary_addition.get("deduction");
            totTakeHomePay = listSalary_addition.get("take_home");

            // Three blank rows of spacing (twelve cells), then Total Penerimaan and Total
            // Potongan, then Take HomePay with a blank pair.
            PdfPTable table3 = new PdfPTable(new float[] { 2,2,2,2 });
            table3.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            table3.addCell(cell);
            table3.addCell(cell);
            table3.addCell(cell);
            table3.addCell(cell);
            table3.addCell(cell);
            table3.addCell(cell);

            table3.addCell(cell);
            table3.addCell(cell);
            table3.addCell(cell);
            table3.addCell(cell);
            table3.addCell(cell);
            table3.addCell(cell);
            table3.addCell("Total Penerimaan");
            table3.addCell(totAllowance);
            table3.addCell("Total Potongan");
            table3.addCell(totDeduction);
            table3.addCell("Take HomePay");
            table3.addCell(totTakeHomePay);
            table3.addCell(cell);
            table3.addCell(cell);

            // Row 3 is the totals line, with rules above and below; row 4 is the take-home line,
            // without borders. Amounts in columns 1 and 3 align right on both.
            PdfPCell[] cellline2 = table3.getRow(3).getCells();
            PdfPCell[] cellline3 = table3.getRow(4).getCells();

            for (int j=0;j<cellline2.length;j++){
                cellline2[j].setBorder(Rectangle.TOP | Rectangle.BOTTOM);
                cellline2[j].setHorizontalAlignment(Element.ALIGN_LEFT);
                cellline2[1].setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellline2[3].setHorizontalAlignment(Element.ALIGN_RIGHT);
            }

            for (int j=0;j<cellline3.length;j++){
                cellline3[j].setBorder(Rectangle.NO_BORDER);
                cellline3[j].setHorizontalAlignment(Element.ALIGN_LEFT);
                cellline3[1].setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellline3[3].setHorizontalAlignment(Element.ALIGN_RIGHT);
            }

            // The order of these adds sets the page order: header, titles, body, totals.
            document.add(table);
            document.add(table5);
            document.add(table4);
            document.add(table3);

            Toast.makeText(getApplicationContext(), "Created PDF. Saved at: " + path_s, Toast.LENGTH_LONG).show();
            Log.d("SlipGajiActivity", "per_month: "+per_month);
            Log.d("SlipGajiActivity", "per_year: "+per_year);
            Log.e("SlipGajiActivity", "slipGajiPdfViewer:path_s:"+path_s);
            Log.e("SlipGajiActivity", "slipGajiPdfViewer: "+directorySlipGaji);
            // Opened by the same file name built above; viewPdf rebuilds the directory itself.
            viewPdf(path_s, "SlipGaji-"+rename+per_month+per_year+".pdf");
        } catch (DocumentException e) {
            Log.e("PDFCreator", "DocumentException:" + e);
        } finally {
            // close() finishes the PDF file. It runs after success, after a DocumentException, and
            // before any other exception leaves the method.
            try {
                document.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Layout that writes the det_ fields as a two-column slip of 21 rows. The period comes from
     * the month and year fields, and every row comes from the fields read by addRowPenerimaan and
     * addRowPotongan, not from the like-named parameters. file_month and file_year only name the
     * file.
     */
    public void createPDF(String nip, String name, String dept, String position, String per_month, String per_year, String rp_pendapatan, String rp_potongan,
                          String rp_gaji, String det_CMNC, String lbl_CMNC, String det_TRANS, String lbl_TRANS, String det_KRWL, String lbl_KRWL, String det_SRVC, String lbl_SRVC,
                          String det_VCTN, String lbl_VCTN, String det_ALWNC, String lbl_ALWNC,
                          String det_SLDC, String lbl_SLDC, String det_JST, String lbl_JST, String slry_takehome, String det_PPHDC, String lbl_PPHDC,
                          String det_PSGN, String lbl_PSGN, String file_month, String file_year) throws FileNotFoundException, DocumentException {


        // Resets the placement state so each PDF starts with every item unplaced. Without it, a
        // second PDF would find every item already taken and print only blank rows.
        isSlryFilled = false;
        isTransFilled = false;
        isMealFilled = false;
        isRplFilled = false;
        isTtlFilled = false;
        isCmncFilled = false;
        isKrwlFilled = false;
        isSrvcFilled = false;
        isPph21Filled = false;
        isThrFilled = false;
        isPicFilled = false;
        isOvtmFilled = false;
        isOtlkFilled = false;
        isOtlnFilled = false;
        isOtmlFilled = false;
        isOtstFilled = false;
        isOtemFilled = false;
        isOthrFilled = false;
        isJstFilled = false;
        isVctnFilled = false;
        isHltyFilled = false;
        isPsgnFilled = false;

        slryFilled = 0;
        transFilled = 0;
        mealFilled = 0;
        rplFilled = 0;
        ttlFilled = 0;
        cmncFilled = 0;
        krwlFilled = 0;
        srvcFilled = 0;
        pph21Filled = 0;
        thrFilled = 0;
        picFilled = 0;
        ovtmFilled = 0;
        otlkFilled = 0;
        otlnFilled = 0;
        otmlFilled = 0;
        otstFilled = 0;
        otemFilled = 0;
        othrFilled = 0;
        jstFilled = 0;
        vctnFilled = 0;
        hltyFilled = 0;
        psgnFilled = 0;

        isSldcFilled = false;
        isTrdcFilled = false;
        isMldcFilled = false;
        isJhtdcFilled = false;
        isJpdcFilled = false;
        isBpjsFilled = false;
        isJstdcFilled = false;
        isPphdcFilled = false;

        sldcFilled = 0;
        trdcFilled = 0;
        mldcFilled = 0;
        jhtdcFilled = 0;
        jpdcFilled = 0;
        bpjsFilled = 0;
        jstdcFilled = 0;
        pphdcFilled = 0;

        // Reads the month and year fields from the last reply, not per_month and per_year.
        if(month.equals("1")){
            periode = "Januari "+year;
        }
        if(month.equals("2")){
            periode = "Februari "+year;
        }
        if(month.equals("3")){
            periode = "Maret "+year;
        }
        if(month.equals("4")){
            periode = "April "+year;
        }
        if(month.equals("5")){
            periode = "Mei "+year;
        }
        if(month.equals("6")){
            periode = "Juni "+year;
        }
        if(month.equals("7")){
            periode = "Juli "+year;
        }
        if(month.equals("8")){
            periode = "Agustus "+year;
        }
        if(month.equals("9")){
            periode = "September "+year;
        }
        if(month.equals("10")){
            periode = "Oktober "+year;
        }
        if(month.equals("11")){
            periode = "November "+year;
        }
        if(month.equals("12")){
            periode = "Desember "+year;
        }

        Document document = new Document(PageSize.A4, 5,5,50,5);

        try {

            Log.e("PDFCreator", "PDF Path: " + path);
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
            // No zero padding here, unlike createPDFV2: month "3" gives "SlipGaji3" followed by
            // the year.
            file = new File(dir, "SlipGaji" + file_month +  file_year + ".pdf");
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();

            // create a empty cell
            Font f1f = new Font(Font.FontFamily.HELVETICA, 8, Font.BOLD, BaseColor.BLACK);
            cell = new PdfPCell(new Phrase("",f1f));
            cell.setBorder(Rectangle.NO_BORDER);

        } catch (Exception e) {
            // Returns with no PDF and no message to the user when the file cannot be opened.
            e.printStackTrace();
            return;
        }

        try {
            DecimalFormat df1 = new DecimalFormat("0");
            DecimalFormat df = new DecimalFormat(",###");


            PdfPTable table = new PdfPTable(new float[] { 2,2,3 });
            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(this.nip);
            table.addCell(this.name);
            table.addCell(cell);
            table.addCell("Dept : "+this.dept);
            table.addCell("Position : "+this.position);
            table.addCell("Periode : "+periode);
            table.setHeaderRows(1);

            PdfPCell[] cells = table.getRow(0).getCells();
            PdfPCell[] cells1 = table.getRow(1).getCells();


            for (int j=0;j<cells.length;j++){
                cells[j].setBorder(Rectangle.NO_BORDER);
                cells[0].setHorizontalAlignment(Element.ALIGN_LEFT);
                cells[1].setHorizontalAlignment(Element.ALIGN_LEFT);

            }


            for (int j=0;j<cells1.length;j++){
                cells1[j].setBorder(Rectangle.NO_BORDER);
                cells1[0].setHorizontalAlignment(Element.ALIGN_LEFT);
                cells1[1].setHorizontalAlignment(Element.ALIGN_LEFT);
                cells1[2].setHorizontalAlignment(Element.ALIGN_RIGHT);
            }

            // Four columns weighted 6:4:6:4, with each description wider than its amount.
            PdfPTable table1 = new PdfPTable(4);
            table1.setWidths(new float[] { 6,4,6,4 });
            table1.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            table1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            table1.addCell(cell);
            table1.addCell(cell);
            table1.addCell(cell);
            table1.addCell(cell);
            table1.addCell("Penerimaan");
            table1.addCell("Jumlah");
            table1.addCell("Potongan");
            table1.addCell("Jumlah");

            // each pair fills one row: allowance on the left, deduction on the right
            for (int r=0;r<21;r++){
                addRowPenerimaan(table1);
                addRowPotongan(table1);
            }
            // 21 passes give 21 rows after the two header rows, with blank halves once either list
            // runs out; these two blank cells follow them.
            table1.addCell(cell);
            table1.addCell(cell);
            // Row 0, the blank spacer, repeats on new pages.
            table1.setHeaderRows(1);

            table1.getRow(20).getCells();
            // Row 1 is the title row and gets rules above and below; rows 2 to 19 lose their
            // borders. Rows after 19 keep the look they were added with.
            for (int r=1;r<=19;r++){
                PdfPCell[] rowCells = table1.getRow(r).getCells();
                for (int j=0;j<rowCells.length;j++){
                    rowCells[j].setBorder(r == 1 ? Rectangle.TOP | Rectangle.BOTTOM : Rectangle.NO_BORDER);
                    rowCells[j].setHorizontalAlignment(Element.ALIGN_LEFT);
                    rowCells[1].setHorizontalAlignment(Element.ALIGN_RIGHT);
                    // row 15 right-aligns the third column instead of the fourth
                    rowCells[r == 15 ? 2 : 3].setHorizontalAlignment(Element.ALIGN_RIGHT);
                    // Five points of padding on each side of the amount in column 1.
                    rowCells[1].setPaddingRight(5);
                    rowCells[1].setPaddingLeft(5);
                }
            }

            document.add(table);
            document.add(table1);

            // The same totals block as createPDFV2, reading totAllowance, totDeduction and
            // totTakeHomePay as createPDFV2 last set them.
            PdfPTable table2 = new PdfPTable(new float[] { 2,2,2,2 });
            table2.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            table2.addCell(cell);
            table2.addCell(cell);
            table2.addCell(cell);
            table2.addCell(cell);
            table2.addCell(cell);
            table2.addCell(cell);
            table2.addCell(cell);
            table2.addCell(cell);
            table2.addCell(cell);
            table2.addCell(cell);
            table2.addCell(cell);
            table2.addCell(cell);
            table2.addCell("Total Penerimaan");
            table2.addCell(totAllowance);
            table2.addCell("Total Potongan");
            table2.addCell(totDeduction);
            table2.addCell("Take HomePay");
            table2.addCell(totTakeHomePay);
            table2.addCell(cell);
            table2.addCell(cell);

            PdfPCell[] cellline2 = table2.getRow(3).getCells();
            PdfPCell[] cellline3 = table2.getRow(4).getCells();

            for (int j=0;j<cellline2.length;j++){
                cellline2[j].setBorder(Rectangle.TOP | Rectangle.BOTTOM);
                cellline2[j].setHorizontalAlignment(Element.ALIGN_LEFT);
                cellline2[1].setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellline2[3].setHorizontalAlignment(Element.ALIGN_RIGHT);
            }

            for (int j=0;j<cellline3.length;j++){
                cellline3[j].setBorder(Rectangle.NO_BORDER);
                cellline3[j].setHorizontalAlignment(Element.ALIGN_LEFT);
                cellline3[1].setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellline3[3].setHorizontalAlignment(Element.ALIGN_RIGHT);
            }

            document.add(table2);

            Toast.makeText(getApplicationContext(), "Created PDF. Saved at: " + path, Toast.LENGTH_LONG).show();
        } catch (DocumentException e) {
            Log.e("PDFCreator", "DocumentException:" + e);
        } finally {
            try {
                document.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one allowance half-row: the first item, in the order below, whose amount text is not
     * exactly "0" and whose counter is not 1. Example: SLRY "5.000.000", TRANS "0" and MEAL
     * "300.000" make the first call print SLRY and the second skip TRANS and print MEAL. When no
     * item is left, it adds two blank cells so the four-column rows stay aligned.
     */
    private void addRowPenerimaan(PdfPTable table4) {
        if(!det_SLRY.equals("0") && slryFilled != 1) {
            // A set boolean with a clear counter marks the item taken and recurses to the next
            // candidate without printing this item.
            if(isSlryFilled) {
                slryFilled = 1;
                Log.d(TAG, "salaryFilled: no");
                addRowPenerimaan(table4);
            } else {
                isSlryFilled = true;
                slryFilled = 1;
                Log.d(TAG, "salaryFilled: yes");
                createRowPenerimaan(table4, lbl_SLRY, det_SLRY);
            }
        } else if(!det_TRANS.equals("0") && transFilled != 1) {
            if(isTransFilled) {
                transFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isTransFilled = true;
                transFilled = 1;
                createRowPenerimaan(table4, lbl_TRANS, det_TRANS);
            }
        } else if(!det_MEAL.equals("0") && mealFilled != 1) {
            if(isMealFilled) {
                mealFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isMealFilled = true;
                mealFilled = 1;
                createRowPenerimaan(table4, lbl_MEAL, det_MEAL);
            }
        } else if(!det_JST.equals("0") && jstFilled != 1) {
            if(isJstFilled) {
                jstFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isJstFilled = true;
                jstFilled = 1;
                createRowPenerimaan(table4, lbl_JST, det_JST);
            }
        } else if(!det_PPH21.equals("0") && pph21Filled != 1) {
            if(isPph21Filled) {
                pph21Filled = 1;
                addRowPenerimaan(table4);
            } else {
                isPph21Filled = true;
                pph21Filled = 1;
                createRowPenerimaan(table4, lbl_PPH21, det_PPH21);
            }
        } else if(!det_RPL.equals("0") && rplFilled != 1) {
            if(isRplFilled) {
                rplFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isRplFilled = true;
                rplFilled = 1;
                createRowPenerimaan(table4, lbl_RPL, det_RPL);
            }
        } else if(!det_TTL.equals("0") && ttlFilled != 1) {
            if(isTtlFilled) {
                ttlFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isTtlFilled = true;
                ttlFilled = 1;
                createRowPenerimaan(table4, lbl_TTL, det_TTL);
            }
        } else if(!det_CMNC.equals("0") && cmncFilled != 1) {
            if(isCmncFilled) {
                cmncFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isCmncFilled = true;
                cmncFilled = 1;
                createRowPenerimaan(table4, lbl_CMNC, det_CMNC);
            }
        } else if(!det_KRWL.equals("0") && krwlFilled != 1) {
            if(isKrwlFilled) {
                krwlFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isKrwlFilled = true;
                krwlFilled = 1;
                createRowPenerimaan(table4, lbl_KRWL, det_KRWL);
            }
        } else if(!det_SRVC.equals("0") && srvcFilled != 1) {
            if(isSrvcFilled) {
                srvcFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isSrvcFilled = true;
                srvcFilled = 1;
                createRowPenerimaan(table4, lbl_SRVC, det_SRVC);
            }
        } else if(!det_THR.equals("0") && thrFilled != 1) {
            if(isThrFilled) {
                thrFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isThrFilled = true;
                thrFilled = 1;
                createRowPenerimaan(table4, lbl_THR, det_THR);
            }
        } else if(!det_PIC.equals("0") && picFilled != 1) {
            if(isPicFilled) {
                picFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isPicFilled = true;
                picFilled = 1;
                createRowPenerimaan(table4, lbl_PIC, det_PIC);
            }
        } else if(!det_OVTM.equals("0") && ovtmFilled != 1) {
            if(isOvtmFilled) {
                ovtmFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isOvtmFilled = true;
                ovtmFilled = 1;
                createRowPenerimaan(table4, lbl_OVTM, det_OVTM);
            }
        } else if(!det_OTLK.equals("0") && otlkFilled != 1) {
            if(isOtlkFilled) {
                otlkFilled = 1;
            } else {
                isOtlkFilled = true;
                otlkFilled = 1;
                createRowPenerimaan(table4, lbl_OTLK, det_OTLK);
            }
        } else if(!det_OTLN.equals("0") && otlnFilled != 1) {
            if(isOtlnFilled) {
                otlnFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isOtlnFilled = true;
                otlnFilled = 1;
                createRowPenerimaan(table4, lbl_OTLN, det_OTLN);
            }
        } else if(!det_OTML.equals("0") && otmlFilled != 1) {
            if(isOtmlFilled) {
                otmlFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isOtmlFilled = true;
                otmlFilled = 1;
                createRowPenerimaan(table4, lbl_OTML, det_OTML);
            }
        } else if(!det_OTST.equals("0") && otstFilled != 1) {
            if(isOtstFilled) {
                otstFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isOtstFilled = true;
                otstFilled = 1;
                createRowPenerimaan(table4, lbl_OTST, det_OTST);
            }
        } else if(!det_OTEM.equals("0") && otemFilled != 1) {
            if(isOtemFilled) {
                otemFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isOtemFilled = true;
                otemFilled = 1;
                createRowPenerimaan(table4, lbl_OTEM, det_OTEM);
            }
        } else if(!det_OTHR.equals("0") && othrFilled != 1) {
            if(isOthrFilled) {
                othrFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isOthrFilled = true;
                othrFilled = 1;
                createRowPenerimaan(table4, lbl_OTHR, det_OTHR);
            }
        } else if(!det_VCTN.equals("0") && vctnFilled != 1) {
            if(isVctnFilled) {
                vctnFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isVctnFilled = true;
                vctnFilled = 1;
                createRowPenerimaan(table4, lbl_VCTN, det_VCTN);
            }
        } else if(!det_HLTY.equals("0") && hltyFilled != 1) {
            if(isHltyFilled) {
                hltyFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isHltyFilled = true;
                hltyFilled = 1;
                createRowPenerimaan(table4, lbl_HLTY, det_HLTY);
            }
        } else if(!det_PSGN.equals("0") && psgnFilled != 1) {
            if(isPsgnFilled) {
                psgnFilled = 1;
                addRowPenerimaan(table4);
            } else {
                isPsgnFilled = true;
                psgnFilled = 1;
                createRowPenerimaan(table4, lbl_PSGN, det_PSGN);
            }
        } else {
            createEmptyRow(table4);
        }
    }

    /**
     * Deduction counterpart, in the order SLDC, TRDC, MLDC, JHTDC, JPDC, BPJS, JSTDC, PPHDC. Only
     * the int counters are set on printing; the booleans are read but stay as createPDF reset
     * them.
     */
    private void addRowPotongan(PdfPTable table4) {
        if(!det_SLDC.equals("0") && sldcFilled != 1) {
            if(isSldcFilled) {
                sldcFilled = 1;
                addRowPotongan(table4);
            } else {
                sldcFilled = 1;
                createRowPotongan(table4, lbl_SLDC, det_SLDC);
            }
        } else if(!det_TRDC.equals("0") && trdcFilled != 1) {
            if(isTrdcFilled) {
                trdcFilled = 1;
                addRowPotongan(table4);
            } else {
                trdcFilled = 1;
                createRowPotongan(table4, lbl_TRDC, det_TRDC);
            }
        } else if(!det_MLDC.equals("0") && mldcFilled != 1) {
            if(isMldcFilled) {
                mldcFilled = 1;
                addRowPotongan(table4);
            } else {
                mldcFilled = 1;
                createRowPotongan(table4, lbl_MLDC, det_MLDC);
            }
        } else if(!det_JHTDC.equals("0") && jhtdcFilled != 1) {
            if(isJhtdcFilled) {
                jhtdcFilled = 1;
                addRowPotongan(table4);
            } else {
                jhtdcFilled = 1;
                createRowPotongan(table4, lbl_JHTDC, det_JHTDC);
            }
        } else if(!det_JPDC.equals("0") && jpdcFilled != 1) {
            if(isJpdcFilled) {
                jpdcFilled = 1;
                addRowPotongan(table4);
            } else {
                jpdcFilled = 1;
                createRowPotongan(table4, lbl_JPDC, det_JPDC);
            }
        } else if(!det_BPJS.equals("0") && bpjsFilled != 1) {
            if(isBpjsFilled) {
                bpjsFilled = 1;
                addRowPotongan(table4);
            } else {
                bpjsFilled = 1;
                createRowPotongan(table4, lbl_BPJS, det_BPJS);
            }
        } else if(!det_JSTDC.equals("0") && jstdcFilled != 1) {
            if(isJstdcFilled) {
                jstdcFilled = 1;
                addRowPotongan(table4);
            } else {
                jstdcFilled = 1;
                createRowPotongan(table4, lbl_JSTDC, det_JSTDC);
            }
        } else if(!det_PPHDC.equals("0") && pphdcFilled != 1) {
            if(isPphdcFilled) {
                pphdcFilled = 1;
                addRowPotongan(table4);
            } else {
                pphdcFilled = 1;
                createRowPotongan(table4, lbl_PPHDC, det_PPHDC);
            }
        } else {
            createEmptyRow(table4);
        }
    }

    /**
     * Adds a description cell and an amount cell. On a four-column table two such calls make one
     * row, so the side a pair lands on depends on how many cells came before it.
     */
    private void createRowPenerimaan(PdfPTable table4, String deskripsi, String jumlah){

        table4.addCell(deskripsi);
        table4.addCell(jumlah);
    }
    /**
     * Adds the same cells as createRowPenerimaan; the separate name only shows which side the
     * caller intends.
     */
    private void createRowPotongan(PdfPTable table4, String deskripsi, String jumlah){

        table4.addCell(deskripsi);
        table4.addCell(jumlah);
    }


    /**
     * Two empty cells fill a half-row where one side has no item.
     */
    private void createEmptyRow(PdfPTable table4){
        table4.addCell("");
        table4.addCell("");
    }

    /**
     * Opens the PDF in an external viewer. The path is rebuilt from the storage root,
     * directorySlipGaji and fileName with the same version test that createPDFV2 uses, so the
     * folder layout must change in both places together.
     */
    public void viewPdf(String filePath, String fileName) {
        String dpdf = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File pdfFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
            String path = pdfFile.toString();
            dpdf = path + directorySlipGaji + "/" + fileName;
        } else {
            String path = new File(String.valueOf(Environment.getExternalStorageDirectory())).getAbsolutePath();
            dpdf = path + directorySlipGaji + "/" + fileName;
        }
        File pdfFile1 = new File(dpdf);
        Log.e("slipGaji", "slipGajiPdfViewer::path_absolute::"+pdfFile1.getAbsolutePath());
        Log.e("slipGaji", "slipGajiPdfViewer::path::"+pdfFile1.getPath());
        Uri uri;
        // Before Android 7 a file URI is allowed. From 7 on, a FileProvider content URI is needed,
        // and the provider with authority package name plus ".provider" must cover this folder, or
        // getUriForFile throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(pdfFile1);
            Log.e("slipGaji", "slipGajiPdfViewer::uri::path::1");
        } else {
            uri = FileProvider.getUriForFile(SlipGajiActivity.this, getApplicationContext().getPackageName() + ".provider", pdfFile1);
            Log.e("slipGaji", "slipGajiPdfViewer::uri::path::2");
        }
        Log.e("slipGaji", "slipGajiPdfViewer::uri::path::"+uri.toString());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // Grants the viewer read access to the content URI; NO_HISTORY keeps the viewer out of the
        // back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A missing file, for example after a failed write, gives a toast instead of an intent.
        if (pdfFile1.exists()) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("slipGaji", "slipGajiPdfViewer::error::activitynotfound::" + e.toString());
                Toast.makeText(SlipGajiActivity.this, "Can't read pdf file", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("slipGaji", "slipGajiPdfViewer::error::" + e.toString());
            }
        } else {
            Toast.makeText(SlipGajiActivity.this, "File not exist!", Toast.LENGTH_SHORT).show();
            Log.e("slipGaji", "slipGajiPdfViewer::error::file_not_exist");
        }

        // Runs in every case, so after any view attempt the tabs stay hidden until the next
        // successful fetch.
        hideViewPager();

    }
    /**
     * App-specific external folder of the given type; Context.getExternalFilesDir returns null
     * when external storage is unavailable.
     */
    public File getFile(Context context, String listPath){
        return context.getExternalFilesDir(listPath);
    }

    /**
     * Uses a fixed authority string, which equals viewPdf's package-based authority only when the
     * package name is id.co.selvetro.absensi.
     */
    private Uri getFileUri(Context context, String filePath) {
        String AUTHORITY = "id.co.selvetro.absensi.provider";
        return  FileProvider.getUriForFile(context, AUTHORITY, getFile(context, filePath));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        try {
            viewPagerSlipGaji = (ViewPager)findViewById(R.id.pagerSlipGaji2);
            viewPagerSlipGaji.setCurrentItem(tab.getPosition());
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Nothing to do when a tab loses or regains selection.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
