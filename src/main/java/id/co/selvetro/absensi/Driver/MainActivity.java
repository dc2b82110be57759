/*
 * Runs the attendance screen for drivers and housekeeping staff. Each time the screen resumes, it
 * fetches the user's current state from the server and shows the in and out times, the approved
 * overtime and an optional info popup. A background thread ticks once a second: it refreshes the
 * clock, the GPS reading and the address, then writes the whole form into one Realm Absen row.
 * Pressing the attendance button clears that row, checks the automatic time settings and the
 * address, confirms any overtime window and opens the camera. The photo is saved and uploaded
 * together with the freshest row, and a 200 reply refreshes the state and clears the row again.
 * Overtime choices pass through the new_hour/new_minute fields, the lembur flag and the overtime
 * labels, so the order is picker, confirm, camera, upload.
 */
package id.co.selvetro.absensi.Driver;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import id.co.selvetro.absensi.BookletActivity;
import id.co.selvetro.absensi.InboxActivity;
import id.co.selvetro.absensi.LoginActivity;
import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;
import id.co.selvetro.absensi.db.Absen;
import id.co.selvetro.absensi.utils.AsyncTaskCompleteListener;
import id.co.selvetro.absensi.utils.LocationAssistant;
import id.co.selvetro.absensi.utils.MultiPartRequester;
import id.co.selvetro.absensi.utils.PopupUtil;
import id.co.selvetro.absensi.utils.YuliUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, drawer items, location updates and upload completion.
 * MultiPartRequester reports back through onTaskCompleted, and LocationAssistant through the
 * Listener methods at the end.
 */
public class MainActivity extends AppCompatActivity
        implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, LocationListener, AsyncTaskCompleteListener, LocationAssistant.Listener {


    //load dual layout button
    Button btnSearchLoc;
    Button showAnotherDigitalClock;
    DigitalClock digitalClock;
    /**
     * tvtime shows HH:mm:ss and tvdate shows dd-MM-yyyy, and the ticker rewrites both every
     * second. The upload code cuts the first five characters of tvtime to get the current HH:mm.
     */
    TextView tvdate,tvtime;
    TextView tvversion;

    //camera
    String encodedImage;
    String tempTime;
    /**
     * date_result is the ticker's yyyy-MM-dd rewrite of the tvdate text. It is stored in the Realm
     * row and sent as the date parameter.
     */
    String date_result;
    /**
     * REQUEST_LOCATION is the request code for the location permission pair.
     * onRequestPermissionsResult starts a network fix only for this code.
     */
    static final int REQUEST_LOCATION = 1;
    static final int CAM_REQUEST = 1;
    /**
     * CAMERA is the startActivityForResult code for the capture intent and also the request code
     * handed to MultiPartRequester. Both onActivityResult and onTaskCompleted match on it, so
     * changing it changes both flows.
     */
    public static final int CAMERA = 101;
    private static final int REQUEST_WRITE_STORAGE = 112;
    private static final String IMAGE_DIRECTORY = "/absen_temp";
    public static final String UPLOAD_KEY = "image";
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private Uri fileUri;
    Bitmap bitmap;
    private int PICK_IMAGE_REQUEST = 1;

    private Uri filePath;
    /**
     * Used by the ticker to read the last known GPS fix, and by requestLocation to ask for a
     * single network-provider update.
     */
    private LocationManager mLocationManager;
    /**
     * The platform SDK level, read once. The ticker stores it as text in the row's android field,
     * and it is sent only with check-in.
     */
    int version = Build.VERSION.SDK_INT;
    Bitmap bitmaps;

    public static final String TIME_SERVER = "time-a.nist.gov";


    private Button buttonAdd;
    private CheckBox cbLembur, cbOutOfTown;
    private TextView tvWelcome, tvAddress, tvTimein, tvTimeout;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mToggle;
    Geocoder geocoder;
    /**
     * Static and shared by the ticker, onLocationChanged and onNewLocationAvailable. A failed
     * lookup leaves the previous list in place, so the ticker then shows the older address again.
     */
    private static List<Address> addresses;
    Dialog myDialog;
    String datestring;

    /**
     * Session copies refreshed by getSession. _status_absen is "1" for the driver option and "2"
     * for housekeeping, and it is sent with every state fetch and upload.
     */
    String _token,_appid, _ccode, _fullname, _name, _login_status, _status_absen, _level;

    /**
     * Hold the last parsed server reply. onTaskCompleted, showRead and showEmployee each overwrite
     * them.
     */
    String code, message;
    ImageView navTimeKeeping;

    //init session
    UserSessionManager session;

    /**
     * Filled by showEmployee from the user object. id_3 goes into the Realm row and is sent as id
     * on check-out. timein and timeout are the raw server times, or the text "null" when the
     * server sends none. duration and description drive the info popup.
     */
    String id_3, duration, description, finish_time, timein, timeout;
    /**
     * get_nama and get_token mirror _name and _token, and they are the values used by the requests
     * and the drawer extras. deviceid stays empty until the messaging token arrives.
     */
    String get_nama, get_token,deviceid = "";
    /**
     * Sent as appid and ccode by the Realm row, sendRead and getEmployee. They are separate from
     * the session's _appid and _ccode.
     */
    private String appid = "YOUR_APP_ID", ccode = "MAP";
    /**
     * The office start and end times from showEmployee. Only jam_pulang has an initial value, so
     * jam_masuk is null until the first successful fetch. Both are parsed with HH:mm by the
     * overtime checks.
     */
    String jam_masuk, jam_pulang = "00:00";
    private Location mLocation;
    /**
     * Info popup content from showEmployee. pamflet is the media address, pamflet_type picks
     * "image" or "movie", and id_popup is echoed back by sendRead.
     */
    String pamflet, pamflet_type, id_popup;
    /**
     * Flags that are 0 or 1, which the ticker copies into the row as text. lembur marks an
     * overtime request, and out_of_town mirrors its checkbox.
     */
    int lembur = 0, out_of_town = 0;

    /**
     * The masuk pair shows overtime on the check-in side and the pulang pair on the check-out
     * side. onClick reads their text back and strips the label prefix, so the text must stay
     * "Mulai Lembur: HH:mm" and "Selesai Lembur: HH:mm".
     */
    TextView tv_lembur_start_masuk, tv_lembur_finish_masuk, tv_lembur_start_pulang, tv_lembur_finish_pulang;
    /**
     * Server values from showEmployee. camerain and cameraout are the photo addresses for check-in
     * and check-out. overtime_in and overtime_out use "0" for no overtime, and the remaining
     * fields are the approved overtime start and finish times per side.
     */
    String camerain, cameraout, overtime_out, overtime_in, start_time_out, finish_time_out, start_time_in, finish_time_in;
    ImageView ivCamera;

    /**
     * Overtime times as two-digit hour and minute strings. The pickers, the checkbox handlers and
     * showPopupLemburConfirm set them, and the ticker stores them as start and finish. While they
     * are still null, the row stores the text "null:null".
     */
    String new_hour_start, new_hour_finish, new_minute_start, new_minute_finish, start_time, path;
    /**
     * Millisecond gaps and their hour and minute parts. uploadImageToServer and the confirm
     * popup's OK handler share them, and each call overwrites them before reading.
     */
    long difference_jam_mulai, difference_jam_selesai;
    long diffHour_jam_mulai, diffHour_jam_selesai;
    long diffMinutes_jam_mulai, diffMinutes_jam_selesai;
    /**
     * jam_masuk and jam_pulang parsed as HH:mm, used as the reference point for the confirm
     * popup's gap checks.
     */
    Date jam_msk, jam_plg;

    String versionName,versionApk;
    /**
     * Written to the row as "manufacturer model" and sent only with check-in.
     */
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    /**
     * The latest GPS coordinates read by the ticker. They start at 0 and keep their last value
     * when no fix is available, so the row stores "0.0" before any fix.
     */
    double lattit=0;
    double longit=0;
    double latti;
    double longi;
    String imageData;

    /**
     * A high-accuracy assistant with a 5000 ms interval. onResume starts it and onPause stops it,
     * and it keeps tvAddress current through the Listener callbacks.
     */
    private LocationAssistant assistant;
    // The clock thread started in onCreate.
    private Thread ticker;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Shows the app logo in the action bar. The home-as-up arrow enabled later opens the
        // drawer through mToggle.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.selvetro);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        // Accuracy is HIGH and the interval is 5000 ms, with this activity as both context and
        // listener. It must exist before onResume calls start, and before onActivityResult and
        // onRequestPermissionsResult forward to it.
        assistant = new LocationAssistant(this, this, LocationAssistant.Accuracy.HIGH, 5000, false);
        assistant.setVerbose(true);

        setContentView(R.layout.activity_main);

        // lembur area
        tv_lembur_start_masuk = findViewById(R.id.tv_lembur_start_masuk);
        tv_lembur_finish_masuk = findViewById(R.id.tv_lembur_finish_masuk);
        tv_lembur_start_pulang = findViewById(R.id.tv_lembur_start_pulang);
        tv_lembur_finish_pulang = findViewById(R.id.tv_lembur_finish_pulang);
        // All four overtime labels start hidden. showEmployee, the checkbox handlers or the
        // overtime popup make them visible once there is something to show.
        tv_lembur_start_masuk.setVisibility(View.INVISIBLE);
        tv_lembur_finish_masuk.setVisibility(View.INVISIBLE);
        tv_lembur_start_pulang.setVisibility(View.INVISIBLE);
        tv_lembur_finish_pulang.setVisibility(View.INVISIBLE);

        //session
        session = new UserSessionManager(getApplicationContext());
        // finish() only schedules the close, so the rest of onCreate still runs when checkLogin
        // returns true.
        if (session.checkLogin()) {
            finish();
        }

        tvTimein = findViewById(R.id.tvTimein);
        tvTimeout = findViewById(R.id.tvTimeout);

        tvversion = findViewById(R.id.tvVersion);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // Ties the drawer to the action bar's home button. syncState sets the indicator to match
        // the drawer's current, closed state.
        mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open, R.string.close);
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Drawer item taps arrive in onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        tvWelcome = findViewById(R.id.tvWelcome);

        //dapetin value dari intent
        getIntent().getExtras();

        // Reused by ShowPopup and dismissed by showRead, so a single info dialog instance serves
        // every fetch.
        myDialog = new Dialog(this);

        //khusus versi
        PackageInfo packageInfo = null;
        try {
            // The package record is looked up twice in onCreate. The versionName shown here and
            // versionApk below come from the same record.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = packageInfo.versionName;
        tvversion.setText("Version : " + versionName);

        // level absen = 1 (driver)
        // level absen = 2 (housekeeping)

        getSession();
        // getSession must run first: these lines copy the stored user into the welcome text and
        // into the name and token used by requests.
        tvWelcome.setText("Welcome " + _fullname);
        get_nama = _name;
        get_token = _token;

        // Get parameter passing from change password (parameter by login status)
        Intent intent = getIntent();
        try{
            // A login_status of "0" reopens the password screen through intentChangePassword. That
            // call also finishes this activity and logs the session out.
            if (intent.hasExtra("login_status")) {
                _login_status = intent.getStringExtra("login_status");
                if(_login_status.equals("0") || _login_status.equals(0)){
                    intentChangePassword();
                }
            }
        }catch (NullPointerException nullException){
            nullException.printStackTrace();
        }

        ivCamera = findViewById(R.id.ivCamera);

        cbLembur = findViewById(R.id.cb_lembur);
        cbOutOfTown = findViewById(R.id.cb_out_of_town);

        // Housekeeping (status "2") has no out-of-town option, so out_of_town stays 0 for them.
        if(_status_absen.equals("2") || _status_absen.equals(2)){
            cbOutOfTown.setVisibility(View.GONE);
        }

        tvAddress = findViewById(R.id.tvAddress);

        buttonAdd = findViewById(R.id.buttonAdd);
        buttonAdd.setOnClickListener(this);

        // Subscribes to the "Tunas" messaging topic on every create. The device id is the
        // messaging token once it arrives; until then it stays empty.
        FirebaseMessaging.getInstance().subscribeToTopic("Tunas");
        // Success listeners on this Task run on the main thread, the same thread as the ticker's
        // Realm writes. The ticker reads deviceid on its next tick.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                deviceid = token;
            }
        });

        // Cek permission storage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Asks for read and write storage together with request code 1. saveImage writes the
            // photo into the public Pictures folder.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

        //gps
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // If either location permission is missing, both are requested. Once both are granted,
            // onRequestPermissionsResult calls requestLocation.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            }
        }

        tvtime = (TextView) findViewById(R.id.tvDatetime);
        tvdate = (TextView) findViewById(R.id.tvDate);

        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionApk is stored in the row as apk and sent with check-in.
        versionApk = info.versionName;

        // Realm must be initialised before the ticker's first getDefaultInstance call.
        Realm.init(this);
        // Runs until onDestroy interrupts it. Once a second it hops to the UI thread, refreshes the
        // clock, date, GPS coordinates and address, then writes the whole form into the single
        // Absen row in Realm. That row, not the live fields, is what uploadImageToServer sends, so
        // an upload carries the form as it was at the last tick.
        ticker = new Thread() {

            @Override
            public void run() {
                try {
                    // The loop sleeps first, so the clock and the row stay empty during the first
                    // second after start.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        // Everything inside runs on the main thread: view updates, the geocoder
                        // lookup and the Realm write all happen there once per second. Exceptions
                        // thrown inside this runnable are raised on the main thread, not caught by
                        // the ticker's catches below.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                long date = System.currentTimeMillis();
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                                String dateString = sdf.format(date);
                                tvtime.setText(dateString); //menampilkan time auto update
                                SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MM-yyyy");
                                String datestring = simpledateformat.format(date);
                                tvdate.setText(datestring); //menampilkan date auto update
                                SimpleDateFormat timedeviceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String timedevice = timedeviceFormat.format(date);

                                // Rebuilds the date as yyyy-MM-dd from the dd-MM-yyyy text.
                                // Characters 0–1 are the day, 3–4 the month and 6 onward the year,
                                // so DD-MM-YYYY becomes YYYY-MM-DD.
                                String date_temp = tvdate.getText().toString();
                                String date_temp_new = date_temp.substring(0,2);
                                String month_temp_new = date_temp.substring(3,5);
                                String year_temp_new = date_temp.substring(6);

                                date_result = year_temp_new+"-"+month_temp_new+"-"+date_temp_new;

                                // Rereads the session every tick, so the stored name and token
                                // follow any change to the saved user.
                                getSession();
                                get_nama = _name;
                                get_token = _token;

                                // Without either location permission the tick ends here. The clock
                                // still updates but nothing reaches Realm, which
                                // uploadImageToServer then sees as an empty table.
                                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                // A null last-known fix makes both reads below throw. The catches
                                // then keep the previous coordinates, which start at 0,0.
                                Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                try {
                                    // Getting latitude of the current location
                                    lattit = location.getLatitude();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Getting longitude of the current location
                                    longit = location.getLongitude();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Log.d("uploadImageToServer", "lat:" + lattit + "/" + "lng:" + longit);

                                // Reverse-geocodes the coordinates every tick, asking for one
                                // result. On failure, addresses keeps its earlier list.
                                try {
                                    // Create a new Geocoder object for address search
                                    geocoder = new Geocoder(MainActivity.this, Locale.getDefault());
                                    addresses = geocoder.getFromLocation(lattit, longit, 1);
                                } catch (IOException iOException) {
                                    iOException.printStackTrace();
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }

                                // Get street address based on latitude/longitude.
                                try {
                                    // A null or empty list leaves tvAddress unchanged. onClick
                                    // refuses to continue while that text is empty.
                                    String address = addresses.get(0).getAddressLine(0);
                                    tvAddress.setText(address);
                                } catch (NullPointerException nullPoiner) {
                                    nullPoiner.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Log.d("MainActivity", "wsmobile::" + "error::1");
                                // findAllAsync followed by load blocks until the query finishes,
                                // so isEmpty below sees the current table contents.
                                Realm realm = Realm.getDefaultInstance();
                                    Log.d("MainActivity", "wsmobile::" + "error::2");
                                RealmResults<Absen> ov;
                                    ov = realm.where(Absen.class).findAllAsync();
                                    ov.load();
                                    Log.d("MainActivity", "wsmobile::" + "error::3");
                                // The transaction opens before the empty check, so both branches
                                // write inside it and commit at their end.
                                try {
                                    realm.beginTransaction();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                Log.d("MainActivity", "wsmobile::" + "data::absens::"+ov.toString());

                                // The ticker keeps a single row: it creates one when the table is
                                // empty and otherwise overwrites the first row. onClick and a
                                // successful upload delete all rows, so the next tick creates a
                                // fresh one.
                                if (ov.isEmpty()) {
                                    Log.d("MainActivity", "wsmobile::" + "error::4");

                                    Absen absen = realm.createObject(Absen.class);
                                    // id_3 is null until showEmployee has parsed the user, so rows
                                    // written before that carry no id.
                                    absen.setId(id_3);
                                    absen.setDeviceid(deviceid);
                                    absen.setNama(get_nama);
                                    absen.setTimedevice(timedevice);
                                    // locin is the on-screen address text. Whatever last set
                                    // tvAddress, including the error text from onError, is what
                                    // gets uploaded.
                                    absen.setLocin(tvAddress.getText().toString().trim());
                                    absen.setLattit(lattit+"");
                                    absen.setLongit(longit+"");
                                    absen.setAppid(appid);
                                    absen.setCcode(ccode);
                                    absen.setToken(get_token);
                                    absen.setDateresult(date_result);
                                    absen.setTvtime(tvtime.getText().toString());
                                    // start and finish are built from the picker fields; for
                                    // example "17" and "30" give 17:30.
                                    absen.setLembur(Integer.toString(lembur));
                                    absen.setStart(new_hour_start + ":" + new_minute_start);
                                    absen.setFinish(new_hour_finish + ":" + new_minute_finish);
                                    absen.setStatus(_status_absen);
                                    absen.setOutoftown(out_of_town+"");
                                    // jammasuk and jampulang are the server's office times. They
                                    // are sent as jamkerjapagi on check-in and as jamkerjamalam on
                                    // check-out.
                                    absen.setJammasuk(jam_masuk);
                                    absen.setJampulang(jam_pulang);
                                    absen.setManufacturer(manufacturer+" "+model);
                                    absen.setAndroid(String.valueOf(version));
                                    absen.setApk(versionApk);
                                    // timein and timeout store the label text, such as "In :
                                    // 00:00". uploadImageToServer compares against these exact
                                    // strings to choose check-in or check-out, so the label format
                                    // must not change.
                                    absen.setTimein(tvTimein.getText().toString());
                                    absen.setTimeout(tvTimeout.getText().toString());

                                    // After the commit, the row is visible to the query in
                                    // uploadImageToServer.
                                    realm.commitTransaction();
                                    Log.d("MainActivity", "wsmobile::" + "error::5");
                                }else {
                                    Log.d("MainActivity", "wsmobile::" + "error::6");

                                    RealmResults<Absen> ob;
                                    // A second query on the same realm supplies the row to update,
                                    // and first() is called again for every setter.
                                    ob = realm.where(Absen.class).findAllAsync();
                                    ob.load();

                                    ob.first().setId(id_3);
                                    ob.first().setDeviceid(deviceid);
                                    ob.first().setNama(get_nama);
                                    ob.first().setTimedevice(timedevice);
                                    ob.first().setLocin(tvAddress.getText().toString().trim());
                                    ob.first().setLattit(lattit+"");
                                    ob.first().setLongit(longit+"");
                                    ob.first().setAppid(appid);
                                    ob.first().setCcode(ccode);
                                    ob.first().setToken(get_token);
                                    ob.first().setDateresult(date_result);
                                    ob.first().setTvtime(tvtime.getText().toString());
                                    ob.first().setLembur(Integer.toString(lembur));
                                    ob.first().setStart(new_hour_start + ":" + new_minute_start);
                                    ob.first().setFinish(new_hour_finish + ":" + new_minute_finish);
                                    ob.first().setStatus(_status_absen);
                                    ob.first().setOutoftown(out_of_town+"");
                                    ob.first().setJammasuk(jam_masuk);
                                    ob.first().setJampulang(jam_pulang);
                                    ob.first().setManufacturer(manufacturer+" "+model);
                                    ob.first().setAndroid(String.valueOf(version));
                                    ob.first().setApk(versionApk);
                                    ob.first().setTimein(tvTimein.getText().toString());
                                    ob.first().setTimeout(tvTimeout.getText().toString());

                                    realm.commitTransaction();
                                    Log.d("MainActivity", "wsmobile::" + "error::7");
                                }
                            }
                        });

                    }
                } catch (InterruptedException e) {
                    // An interrupt from onDestroy lands here and ends the loop for good.
                    Log.d("MainActivity", "wsmobile::" + "interruptedException::error");
                    e.printStackTrace();
                }
                catch (Exception e){
                    Log.d("MainActivity", "wsmobile::" + "Exception::error");
                    e.printStackTrace();
                }
            }
        };
        ticker.start();

        // A click listener fires only on user taps. onTaskCompleted unticks the box with
        // setChecked and zeroes out_of_town itself.
        cbOutOfTown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbOutOfTown.isChecked()) {
                    out_of_town = 1;
                } else {
                    out_of_town = 0;
                }
            }
        });

        // A click listener fires only on user taps. resetFieldLembur, onTaskCompleted and the
        // popup's cancel button untick the box without passing through here, so each sets lembur
        // itself.
        cbLembur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking sets the flag to 1 and opens the request popup. The popup's OK keeps the
                // flag at 1, and its cancel sets it back to 0.
                if (cbLembur.isChecked()) {
                    lembur = 1;
                    try {
                        showPopupReqLembur();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    // set lembur = 0 by default if "lembur check box unchecked (false)"
                    lembur = 0;
                    // set new time for update the lembur field
                    new_hour_start = "00";
                    // The zeroed times are what the ticker stores when no overtime is requested.
                    // The labels below go back to the server-approved overtime, if there is any.
                    new_minute_start = "00";
                    new_hour_finish = "00";
                    new_minute_finish = "00";
                    try {
                        // Restores the approved check-in overtime when overtime_in is not "0". A
                        // null overtime_in throws and is caught, which leaves the labels as they
                        // are.
                        if (!overtime_in.equals("0") && !overtime_in.equals(0)) {
                            tv_lembur_start_masuk.setText("Mulai Lembur: " + start_time_in);
                            tv_lembur_finish_masuk.setText("Selesai Lembur: " + finish_time_in);
                            tv_lembur_start_masuk.setVisibility(View.VISIBLE);
                            tv_lembur_finish_masuk.setVisibility(View.VISIBLE);
                        }
                    }catch (NullPointerException nullPointerException){
                        nullPointerException.printStackTrace();
                    }
                    // With no check-in yet there is no approved overtime to show, so the check-in
                    // pair is zeroed and removed from the layout.
                    if (tvTimein.getText().toString().equals("In : 00:00")) {
                        tv_lembur_start_masuk.setText("Mulai Lembur: 00:00");
                        tv_lembur_finish_masuk.setText("Selesai Lembur: 00:00");
                        tv_lembur_start_masuk.setVisibility(View.GONE);
                        tv_lembur_finish_masuk.setVisibility(View.GONE);
                    }

                    try {
                        // Same restore for the check-out side. It uses the darker primary colour
                        // that marks server-approved times; pending requests are shown in red.
                        if (!overtime_out.equals("0") && !overtime_out.equals(0)) {
                            tv_lembur_start_pulang.setText("Mulai Lembur: " + start_time_out);
                            tv_lembur_finish_pulang.setText("Selesai Lembur: " + finish_time_out);
                            tv_lembur_start_pulang.setVisibility(View.VISIBLE);
                            tv_lembur_finish_pulang.setVisibility(View.VISIBLE);
                            tv_lembur_start_pulang.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            tv_lembur_finish_pulang.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        }
                    }catch (NullPointerException nullPointerException){
                        nullPointerException.printStackTrace();
                    }
                    // With no check-out yet, the check-out pair is zeroed and removed.
                    if (tvTimeout.getText().toString().equals("Out : 00:00")) {
                        tv_lembur_start_pulang.setText("Mulai Lembur: 00:00");
                        tv_lembur_finish_pulang.setText("Selesai Lembur: 00:00");
                        tv_lembur_start_pulang.setVisibility(View.GONE);
                        tv_lembur_finish_pulang.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The action view of the time-keeping menu item. initializeCountDrawer later marks or
        // hides it once showEmployee has read the time_keeping list.
        navTimeKeeping = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().
                findItem(R.id.time_keeping));
    }

    /**
     * When allow is true, marks the time-keeping drawer entry with an accent circle; otherwise
     * hides its action view. Errors, including a missing method on older platforms, are only
     * printed.
     */
    private void initializeCountDrawer(boolean allow) {
        if(allow){
            try{
                navTimeKeeping.setImageDrawable(
                        getApplicationContext().getResources().getDrawable(R.drawable.bg_circle_accent)
                );
                navTimeKeeping.setForegroundGravity(Gravity.CENTER_VERTICAL);
            }catch(NoSuchMethodError noSuchMethodError){
                noSuchMethodError.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            try{
                navTimeKeeping.setVisibility(View.GONE);
            }catch(NoSuchMethodError noSuchMethodError){
                noSuchMethodError.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the drawer's menu into the options bar as well.
        getMenuInflater().inflate(R.menu.nav_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //getting session
    private void getSession() {
        // Reads the stored user map. Any value is null if that key was never saved.
        HashMap<String, String> user = session.getUserDetails();
        _name = user.get("username");
        _fullname = user.get("fullname");
        _appid = user.get("appid");
        _ccode = user.get("ccode");
        _token = user.get("token");

        // header level driver / housekeeping
        _level = user.get("opsi");
        // Maps the opsi option to the status code sent to the server: "driver" gives "1" and
        // "housekeeping" gives "2". Any other value keeps the previous code. A null option throws,
        // and the empty catch ignores it.
        try{
            if(_level.equals("driver")){
                _status_absen = "1";
            }else if(_level.equals("housekeeping")){
                _status_absen = "2";
            }
        }catch(Exception e){

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //if the result of the intent is canceled do nothing
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // Only the camera code carries a photo. The capture intent has no output URI, so the
        // "data" extra holds the small bitmap the camera app returns.
        if (requestCode == CAMERA) {
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            // Saves the bitmap, then uploads it. The path is "" when saving failed, and that empty
            // filename is what gets sent.
            path = saveImage(thumbnail);
            Log.d("PathImages", path);
            try {
                uploadImageToServer(path);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        // Lets LocationAssistant handle results of its own requests; every non-cancelled code
        // reaches it.
        assistant.onActivityResult(requestCode, resultCode);
    }


    /**
     * Writes the bitmap as a JPEG at quality 90 into the public Pictures folder, named <current
     * milliseconds>.jpg. It then asks the media scanner to index the file and returns the absolute
     * path, or "" after an IOException.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File wallpaperDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // mkdirs also creates missing parent folders. Its result is not checked, so a failure
        // shows up as the IOException below.
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }

        try {
            // Naming the file by the current time in milliseconds keeps each photo separate,
            // unless two saves fall in the same millisecond.
            File f = new File(wallpaperDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");

            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bytes.toByteArray());
            MediaScannerConnection.scanFile(this, new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            fos.close();
            Log.d("TAG", "File Saved::--->" + f.getAbsolutePath());

            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }


    /**
     * Builds the attendance request from the stored row rather than from live fields. It picks
     * check-in or check-out from the stored labels and attaches the photo path. The reply arrives
     * in onTaskCompleted under the CAMERA code.
     */
    private void uploadImageToServer(String path) throws IOException, JSONException {

        Realm realm = Realm.getDefaultInstance();
        RealmResults<Absen> ov;
        ov = realm.where(Absen.class).findAllAsync();
        // A blocking load, as in the ticker. The row read here is whatever the last tick wrote
        // after onClick cleared the table.
        ov.load();

        // Every value comes from the first stored row. With no tick written since the last clear
        // in onClick (no location permission), nothing is sent.
        if (ov.isEmpty()) {
            Toast.makeText(this, "Location not detect..!!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every getter calls first() again, and all values come from that same row.
        String id          = ov.first().getId();
        String deviceid    = ov.first().getDeviceid();
        String name        = ov.first().getNama();
        String timedevice  = ov.first().getTimedevice();
        String locin       = ov.first().getLocin();
        String lattit      = ov.first().getLattit();
        String longit      = ov.first().getLongit();
        String appid       = ov.first().getAppid();
        String ccode       = ov.first().getCcode();
        String token       = ov.first().getToken();
        String date_result = ov.first().getDateresult();
        String tvtime      = ov.first().getTvtime();
        String lembur      = ov.first().getLembur();
        String start       = ov.first().getStart();
        String finish      = ov.first().getFinish();
        String status      = ov.first().getStatus();
        String town        = ov.first().getOutoftown();
        String jammasuk    = ov.first().getJammasuk();
        String jampulang   = ov.first().getJampulang();
        String manufacturer= ov.first().getManufacturer();
        String android     = ov.first().getAndroid();
        String apk         = ov.first().getApk();
        String timein  	   = ov.first().getTimein();
        String timeout 	   = ov.first().getTimeout();

        try {
            // With no network, a toast appears and nothing is sent. The row stays until the next
            // button press clears it.
            if (!YuliUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "Internet is required!", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("xparameter01", path);
            Log.d("xparameter02", deviceid);
            Log.d("xparameter03", name);
            Log.d("xparameter04", timedevice);
            Log.d("xparameter05", locin);
            Log.d("xparameter06", lattit);
            Log.d("xparameter07", longit);
            Log.d("xparameter08", appid);
            Log.d("xparameter09", ccode);
            Log.d("xparameter011", date_result);
            Log.d("xparameter012", tvtime);
            Log.d("xparameter013", lembur);
            Log.d("xparameter015", start);
            Log.d("xparameter016", finish);
            Log.d("xparameter017", status);
            Log.d("xparameter018", town);
            Log.d("xparameter019", jammasuk);
            Log.d("xparameter020", jampulang);
            Log.d("xparameter021", manufacturer);
            Log.d("xparameter022", android);
            Log.d("xparameter023", apk);
            Log.d("xparameter024", timein);
            Log.d("xparameter025", timeout);
            Log.d("xparameter026", id);

            // Both labels at zero means no check-in exists yet, so this is a check-in. Any other
            // pair goes to check-out.
            if (timein.equals("In : 00:00") && timeout.equals("Out : 00:00")) {
                Log.d("absenin", "masuk");
                // lembur in
                String time_now = this.tvtime.getText().toString();
                if (time_now.length() > 4) {
                    time_now = time_now.substring(0, 5);
                    Log.d("time_now", time_now);

                    // Runs only while the overtime box is still ticked. Both times are parsed with
                    // HH:mm onto the same epoch day, so their gap depends only on the time of day.
                    if (cbLembur.isChecked()) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

                        Date date1_in;

                        try {
                            date1_in = simpleDateFormat.parse(jam_masuk);
                            Date date2_in = simpleDateFormat.parse(time_now);

                            // Example: time_now 11:00, jam_masuk 12:00
                            // difference_jam_mulai = 12:00 - 11:00

                            difference_jam_mulai = (date1_in.getTime() - date2_in.getTime());

                            // The hour and minute parts of the gap. Java's % keeps the sign of the
                            // dividend, so a negative gap gives parts that are zero or negative.
                            diffHour_jam_mulai = difference_jam_mulai / (60 * 60 * 1000) % 24;
                            diffMinutes_jam_mulai = difference_jam_mulai / (60 * 1000) % 60;

                            // Now is past jam_masuk, so the overtime is annulled: both the field
                            // this.lembur and the lembur text this request sends become 0.
                            if (difference_jam_mulai < 0) {
                                if (difference_jam_mulai < 0) {
                                    Toast.makeText(this, "Ooopps. Waktu Lembur anda sudah lewat jam masuk. Lembur dianulir.", Toast.LENGTH_SHORT).show();
                                    this.lembur = 0;
                                    lembur = "0";
                                }
                            }
                        } catch (ParseException parseException) {
                            parseException.printStackTrace();
                        }
                    }
                }

                // Check-in carries the device and build details and jamkerjapagi. It sends no row
                // id.
                HashMap<String, String> params = new HashMap<>();

                params.put("url", "https://api.attendance.example/api/absensiv2.1/rental/trans/abseninnew");
                params.put("filename", path);
                params.put("device_id", deviceid);
                params.put("username", name);
                params.put("time_device", timedevice);
                params.put("location", locin);
                params.put("lattitude", lattit);
                params.put("longitude", longit);
                params.put("appid", appid);
                params.put("ccode", ccode);
                params.put("token", token);
                params.put("date", date_result);
                params.put("time", tvtime);
                params.put("lembur", lembur);
                params.put("lembur_start", start);
                params.put("lembur_finish", finish);
                params.put("status_absen", status);
                params.put("is_out_of_town", town);
                params.put("jamkerjapagi", jammasuk);
                params.put("manufacturer", manufacturer);
                params.put("android", android);
                params.put("apk", apk);
                Log.d("cekhasil","result"+params.keySet());

                // MultiPartRequester sends params with this activity as listener under the CAMERA
                // code. The progress dialog shown next is removed in onTaskCompleted.
                new MultiPartRequester(this, params, CAMERA, this);
                YuliUtils.showSimpleProgressDialog(this);

            } else {
                Log.d("absenout", "pulang");
                // lembur out
                String time_now = this.tvtime.getText().toString();
                // The same live clock, cut to HH:mm, here compared with the office end time.
                if (time_now.length() > 4) {
                    time_now = time_now.substring(0, 5);
                    Log.d("time_now", time_now);

                    if (cbLembur.isChecked()) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

                        Date date1_out;

                        try {
                            date1_out = simpleDateFormat.parse(jam_pulang);
                            Date date2_out = simpleDateFormat.parse(time_now);

                            // The gap is jam_pulang minus now; for example, 17:00 minus 16:30 is
                            // +30 minutes, before the end of work.
                            difference_jam_mulai = (date1_out.getTime() - date2_out.getTime());

                            diffHour_jam_mulai = difference_jam_mulai / (60 * 60 * 1000) % 24;
                            diffMinutes_jam_mulai = difference_jam_mulai / (60 * 1000) % 60;

                            // Here this.lembur does not change the lembur value already read
                            // from the row for this request.
                            if (difference_jam_mulai > 0) {
                                this.lembur = 1;
                            } else if (difference_jam_mulai > 0) {
                                this.lembur = 1;
                            }

                        } catch (ParseException parseException) {
                            parseException.printStackTrace();
                        }
                    }
                }
                // Check-out sends the row id and jamkerjamalam, and omits the device and build
                // details.
                HashMap<String, String> params = new HashMap<>();

                params.put("url", "https://api.attendance.example/api/absensiv2.1/rental/trans/absenoutnew");
                params.put("filename", path);
                params.put("device_id", deviceid);
                params.put("username", name);
                params.put("time_device", timedevice);
                params.put("location", locin);
                params.put("lattitude", lattit);
                params.put("longitude", longit);
                params.put("appid", appid);
                params.put("ccode", ccode);
                params.put("token", token);
                params.put("date", date_result);
                params.put("time", tvtime);
                params.put("lembur", lembur);
                params.put("id", id);
                params.put("lembur_start", start);
                params.put("lembur_finish", finish);
                params.put("status_absen", status);
                params.put("is_out_of_town", town);
                params.put("jamkerjamalam", jampulang);

                //berisi data pengiriman absen
                Log.d("cekdevice","hasil"+params.keySet());

                new MultiPartRequester(this, params, CAMERA, this);
                YuliUtils.showSimpleProgressDialog(this);
            }
        }catch (Exception e){
            Toast.makeText(this, "Please check permission storage", Toast.LENGTH_SHORT).show();
            showPermission();
        }
    }

    /**
     * Next opens this app's details page in system settings. Skip does nothing. Back and outside
     * taps cannot dismiss the dialog.
     */
    private void showPermission(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Oops!");
        dialog.setMessage("Please check permission storage").setIcon(R.mipmap.ic_info).setCancelable(false)
                .setPositiveButton("Next", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,int id) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
        dialog.setNegativeButton("Skip",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which){
            }});
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Removes the absen_temp folder on external storage with a shell "rm -r". exec does not wait
     * for the command to finish, and an exec failure is ignored.
     */
    private void deleteFolderImage() {
        File dir = new File(Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        if (dir.exists()) {
            String deleteCmd = "rm -r " + dir;
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(deleteCmd);
            } catch (IOException e) {
            }

        }
    }

    /**
     * Handles the upload reply. It hides the progress dialog, then, for the CAMERA code, reads
     * code and message. A 200 refreshes the state and clears the row; any other code only clears
     * the overtime choice and the checkboxes.
     */
    @Override
    public void onTaskCompleted(String response, int requestCode) {
        try {
            YuliUtils.removeSimpleProgressDialog();

            // A null response throws at this call, and the outer catch then shows the storage
            // permission dialog.
            Log.d("res_ok", response.toString());

            if (requestCode == CAMERA) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("cekObjects","hasil"+jsonObject);

                    code      = jsonObject.getString("code");
                    message   = jsonObject.getString("message");

                    if (code.equals("200")) {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        // Refetches the state so the labels and button switch to the next step.
                        // The fetch runs in the background while the resets below happen at once.
                        getEmployee();
                        cbLembur.setChecked(false);
                        cbOutOfTown.setChecked(false);
                        out_of_town = 0;
                        lembur = 0;
                        resetFieldLembur();

                        Realm.init(this);

                        Realm realm = Realm.getDefaultInstance();
                        RealmResults<Absen> ov = realm.where(Absen.class).findAllAsync();
                        ov.load();

                        // Deletes the stored row, so the next attendance is built from fresh
                        // ticks.
                        if(!ov.isEmpty()) {
                            realm.beginTransaction();
                            realm.deleteAll();
                            realm.commitTransaction();
                        }
                        realm.beginTransaction();



                    } else {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        cbLembur.setChecked(false);
                        cbOutOfTown.setChecked(false);
                        out_of_town = 0;
                        lembur = 0;
                        resetFieldLembur();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            showPermission();
        }
    }

    //permission gps
    @Override
        public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
            // REQUEST_LOCATION is 1, the same code onCreate uses for the storage pair, so either
            // result reaches this test. The first two grants must both be given before a network
            // fix is requested.
            if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            }

            // LocationAssistant sees every result. When it reports the permission as handled, any
            // click handler on the address text is removed.
            if (assistant.onPermissionsUpdated(requestCode, grantResults)) {
                tvAddress.setOnClickListener(null);
            }
        }

    /**
     * Shows a loading popup and asks the network provider for updates (at least 10 ms and 100 m
     * apart). onLocationChanged takes the first fix, removes the updates and dismisses the popup,
     * which makes this a single request. The geocoder created here is the one onLocationChanged
     * uses.
     */
    private void requestLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        PopupUtil.showLoading(this, "", "Get Location...");
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, 100, this);
        geocoder = new Geocoder(this, Locale.getDefault());
    }

    /**
     * Returns the file cam_image.jpg inside a camera_app folder under the relative path sdcard.
     * mkdir creates only that last folder, not its parents.
     */
    private File getFile() {
        File folder = new File("sdcard/camera_app");
        if (!folder.exists()) {
            folder.mkdir();
        }
        File image_file = new File(folder, "cam_image.jpg");
        return image_file;
    }


    /**
     * Shown when automatic time zone is off. Yes opens the system date and time settings, and No
     * only closes the dialog; back and outside taps cannot dismiss it.
     */
    private void showDialogTimezone() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("TIME ZONE NOT FOUND");
        builder.setMessage("Please turn on Time Zone to be able to run attendance !").setIcon(R.mipmap.timezone).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("android.settings.DATE_SETTINGS");
                startActivity(intent);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The same dialog, shown when automatic network time is off.
     */
    private void showDialogTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("TIME SERVER NOT FOUND");
        builder.setMessage("Please turn on Time Server to be able to run attendance !").setIcon(R.mipmap.timeserver).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("android.settings.DATE_SETTINGS");
                startActivity(intent);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a success or failure toast depending on whether code is "200". Malformed JSON is only
     * printed.
     */
    private void showResponAbsen(String response) {
        try {
            //converting response to json object
            JSONObject jsonObject = new JSONObject(response);
            String responseCode = jsonObject.getString("code");

            if (responseCode.equals("200")) {
                Toast.makeText(MainActivity.this, "Absen Success", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MainActivity.this, "Absen Failed", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //handling klik annotation
    @Override
    public void onClick(View v) {
        // Handles the attendance button. It clears the stored row and requires automatic time,
        // automatic time zone and a known address. It then passes the overtime times to
        // showPopupLemburConfirm, whose OK opens the camera.
        if (v == buttonAdd) {

            Realm.init(this);
            Realm realm = Realm.getDefaultInstance();
            RealmResults<Absen> ov = realm.where(Absen.class).findAllAsync();
            ov.load();

            // Clearing the row first means the upload uses values written by ticks after this
            // press, not older ones.
            if(!ov.isEmpty()) {
                realm.beginTransaction();
                realm.deleteAll();
                realm.commitTransaction();
            }

            // The try covers the settings reads and the popup. Any exception shows the network
            // failure toast.
            try{
//                Cek apakah Pengaturan tanggal Otomatis aktif?
                String autoDateTime = Settings.System.getString(getContentResolver(), Settings.Global.AUTO_TIME);
//                Cek apakah Pengaturan zona waktu Otomatis aktif?
                String autoTimeZone = Settings.System.getString(getContentResolver(), Settings.Global.AUTO_TIME_ZONE);
//                Mendeteksi Offset Zona Waktu
                TimeZone tz = Calendar.getInstance().getTimeZone();
                // Converts the raw offset to minutes and splits it; for example, 25200000 ms gives
                // 420 minutes, which is 7 hours and 0 minutes. getRawOffset leaves out daylight
                // saving.
                int offsetFromUtc = tz.getRawOffset() / 60000;
                int offsetHours =  offsetFromUtc/60;
                int offsetMinutes = offsetFromUtc % 60;

                // "0" means the setting is off. Time is checked before time zone, so at most one
                // dialog shows. A null setting throws at contentEquals and falls to the catch
                // below.
                if(autoDateTime.contentEquals("0")){
                    showDialogTime();
                }else if(autoTimeZone.contentEquals("0")){
                    showDialogTimezone();
                }else{
                    // An empty address means no geocode has succeeded yet, so the attendance stops
                    // with a toast.
                    if (tvAddress.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.this, "Location not detect..!!", Toast.LENGTH_SHORT).show();
                    }else{
                        String mulai_lembur_new = null;
                        String selesai_lembur_new = null;

                        // Before check-in the times come from the check-in labels, afterwards from
                        // the check-out labels. The prefix is stripped, so "Mulai Lembur: 17:30"
                        // becomes 17:30.
                        if (tvTimein.getText().toString().equals("In : 00:00") &&
                                tvTimeout.getText().toString().equals("Out : 00:00")) {

                            String mulai_lembur = tv_lembur_start_masuk.getText().toString();
                            String selesai_lembur = tv_lembur_finish_masuk.getText().toString();

                            mulai_lembur_new = mulai_lembur.replaceAll("Mulai Lembur: ", "");
                            selesai_lembur_new = selesai_lembur.replaceAll("Selesai Lembur: ", "");
                        }
                        else {
                            String mulai_lembur = tv_lembur_start_pulang.getText().toString();
                            String selesai_lembur = tv_lembur_finish_pulang.getText().toString();

                            mulai_lembur_new = mulai_lembur.replaceAll("Mulai Lembur: ", "");
                            selesai_lembur_new = selesai_lembur.replaceAll("Selesai Lembur: ", "");
                        }

                        Log.d("mulai_lembur_new", mulai_lembur_new);
                        Log.d("selesai_lembur_new", selesai_lembur_new);
                        // Without overtime, the popup gets 00:00 and 0 and only asks the user to
                        // confirm plain attendance.
                        if (cbLembur.isChecked()) {
                            showPopupLemburConfirm(mulai_lembur_new, selesai_lembur_new, 1);
                        } else {
                            showPopupLemburConfirm("00:00", "00:00", 0);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(MainActivity.this, "Gagal Absen, cek jaringan anda..!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //property navigation drawer

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle consumes home button taps to open or close the drawer.
        if (mToggle.onOptionsItemSelected(item)) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each entry opens its screen with username and token extras, plus opsi or status where
        // that screen takes them, sliding in from the right. Exit asks before logging out. The
        // method returns false, so the tapped entry is not shown as selected.
        int id = item.getItemId();

        /**
         * Intent ke detail activity
         */
        if (id == R.id.detail) {
            Intent detail = new Intent(this, DetailActivity.class);
            Bundle data = new Bundle();
            data.putString("parse_username", get_nama);
            data.putString("parse_token", get_token);
            detail.putExtras(data);
            startActivity(detail);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        /**
         * Intent ke profile activity
         */
        if (id == R.id.profile) {
            Intent prof = new Intent(this, ProfileActivity.class);
            Bundle data = new Bundle();
            data.putString("parse_username", get_nama);
            data.putString("parse_token", get_token);
            prof.putExtras(data);
            startActivity(prof);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        /**
         * Intent ke change password activity
         */
        if (id == R.id.change_password) {
            Intent change_pass = new Intent(this, PasswordActivity.class);
            Bundle data = new Bundle();
            data.putString("parse_username", get_nama);
            data.putString("parse_token", get_token);
            data.putString("parse_opsi", _level);
            change_pass.putExtras(data);
            startActivity(change_pass);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        /**
         * Intent ke absen keluar/izin activity
         */
        if (id == R.id.leave) {
            Intent leave = new Intent(this, PermissionActivity.class);
            Bundle data = new Bundle();
            data.putString("parse_username", get_nama);
            data.putString("parse_token", get_token);
            data.putString("parse_status_absen", _status_absen);
            leave.putExtras(data);
            startActivity(leave);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        /**
         * Intent ke Time Keeping activity
         */
        if (id == R.id.time_keeping) {
            Intent time_keeping = new Intent(this, TimeKeepingDriverActivity.class);

            Bundle data = new Bundle();
            data.putString("parse_username", get_nama);
            data.putString("parse_token", get_token);
            data.putString("parse_status_absen", _status_absen);
            time_keeping.putExtras(data);
            startActivity(time_keeping);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        /**
         * Intent ke notif activity
         */
        if (id == R.id.notif) {
            Intent notif = new Intent(this, InboxActivity.class);
            Bundle data = new Bundle();
            data.putString("parse_username", get_nama);
            data.putString("parse_token", get_token);
            notif.putExtras(data);
            startActivity(notif);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        /**
         * Intent ke slip gaji activity
         */
        if (id == R.id.slip_gaji) {
            Intent slip_gaji = new Intent(this, SlipGajiActivity.class);
            Bundle data = new Bundle();
            data.putString("parse_username", get_nama);
            data.putString("parse_token", get_token);
            slip_gaji.putExtras(data);
            startActivity(slip_gaji);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        /**
         * Intent ke booklet activity
         */
        if (id == R.id.booklet) {

            Intent booklet = new Intent(this, BookletActivity.class);
            Bundle data = new Bundle();
            data.putString("parse_username", get_nama);
            data.putString("parse_token", get_token);
            booklet.putExtras(data);
            startActivity(booklet);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        /**
         * Konfirmasi logout
         */
        if (id == R.id.exit) {
            // Yes logs out and returns to login, and No only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure exit?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logout();
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

        return false;
    }

    public void ShowPopup() {
        // Fills the shared dialog with the fetched info. An image gets a countdown of duration
        // seconds before the close text appears; a video starts at once. Closing sends a read
        // receipt, and showRead dismisses the dialog only when the server confirms.
        myDialog.setContentView(R.layout.popup_info);

        final TextView tv_close = (TextView) myDialog.findViewById(R.id.tv_close);
        TextView tv_news = (TextView) myDialog.findViewById(R.id.tv_news);
        final ImageView img_foto = (ImageView) myDialog.findViewById(R.id.iv_foto);
        final VideoView vv_video = (VideoView) myDialog.findViewById(R.id.vv_video);
        final TextView tv_duration = (TextView) myDialog.findViewById(R.id.tv_duration);

        // The progress dialog is shown and then dismissed within this method, around setting up
        // the content.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("Connecting server");
        progress.setMessage("Please Wait... ");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();

        if (progress.isShowing()) {
            tv_news.setText(description);
            if (pamflet_type.equals("image")) {
                img_foto.setVisibility(View.VISIBLE);
                vv_video.setVisibility(View.GONE);
                Glide.with(this).load(pamflet).into(img_foto);

                // duration must be whole seconds as text; for example, "10" gives 10000 ms with a
                // tick every 1000 ms.
                int timer = Integer.parseInt(duration) * 1000;

                new CountDownTimer(timer, 1000) {
                    // During the countdown the close text is hidden and the remaining seconds are
                    // shown. At the end the close text appears, with a thank-you line.
                    public void onTick(long millisUntilFinished) {
                        tv_close.setVisibility(View.INVISIBLE);
                        tv_duration.setText("Remaining : " + millisUntilFinished / 1000);
                    }

                    public void onFinish() {

                        tv_close.setVisibility(View.VISIBLE);
                        tv_duration.setText("Terima Kasih");
                    }

                }.start();

            } else if (pamflet_type.equals("movie")) {
                // The pamflet address is the video source. No countdown runs, so the close text
                // keeps whatever visibility the layout gives it.
                String videoUrl = pamflet;
                img_foto.setVisibility(View.GONE);
                vv_video.setVisibility(View.VISIBLE);
                vv_video.setVideoURI(Uri.parse(videoUrl));
                vv_video.setVideoPath(videoUrl);
                vv_video.start();

            }
        }
        progress.dismiss();

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRead();
            }
        });

        // A transparent window background shows only the layout's own shape. Once it is
        // non-cancelable, back taps cannot close the popup before the read is confirmed.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
        myDialog.setCancelable(false);
    }

    /**
     * Posts the read receipt on a background thread with app id, code, session user, token,
     * id_popup and level (as sebagai). It shows a blocking progress dialog meanwhile and hands the
     * reply to showRead.
     */
    private void sendRead() {
        class SendRead extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(MainActivity.this, "", "Please wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showRead(s);
            }

            @Override
            protected String doInBackground(Void... voids) {
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("ccode", ccode);
                params.put("username", _name);
                params.put("token", _token);
                params.put("id_popup", id_popup);
                params.put("sebagai", _level);

                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://api.attendance.example/api/absensiv2.1/rental/trans/sendReadInfo", params);

                return res;
            }
        }

        SendRead ge = new SendRead();
        ge.execute();
    }


    /**
     * A 200 closes the info popup, a 304 shows the server message, and any other code asks the
     * user to try again. Unparsable replies show a connection toast.
     */
    private void showRead(String json) {

        try {

            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.getString("code");
            Log.d("respon_code", "ccode: " + code);
            message = jsonObject.getString("message");

            if (code.equals("200")) {
                myDialog.dismiss();
            } else if (code.equals("304")) {
                Toast.makeText(this, "Ooops, " + message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Please Try Again.", Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(MainActivity.this, "Check Your Connection!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the user's attendance state with status_absen on a background thread, blocking with
     * a progress dialog until showEmployee has the reply. It runs on every onResume and after each
     * successful upload.
     */
    public void getEmployee() {
        class GetEmployee extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(MainActivity.this, "", "Checking data, please wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showEmployee(s);
            }

            @Override
            protected String doInBackground(Void... voids) {
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("ccode", ccode);
                params.put("username", get_nama);
                params.put("token", get_token);
                params.put("status_absen", _status_absen);

                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://api.attendance.example/api/absensiv2.1/rental/trans/show", params);

                Log.d("MainActivity","hasil"+res );

                return res;
            }
        }

        GetEmployee ge = new GetEmployee();
        ge.execute();
    }

    /**
     * Parses the state reply. The office times and popup fields are read before code is checked,
     * so a reply without a complete data object fails even for a non-200 code.
     */
    private void showEmployee(String json) {

        try {

            JSONObject jsonObject = new JSONObject(json);

            Log.d("cekObjek","hasil"+jsonObject);

            code = jsonObject.getString("code");
            Log.d("cekObjekCode","hasil "+code);
            String responseMessage = jsonObject.getString("message");

            // Every key read from data and user must be present. getString throws JSONException
            // for a missing key, which skips the rest and goes to the outer catch.
            JSONObject arrresult = jsonObject.getJSONObject("data");
            Log.d("Cek_resultshow","hasil"+arrresult);

            // The office times are parsed later with HH:mm, which reads only the leading hour and
            // minute, so 08:00:00 works as 08:00.
            jam_masuk = arrresult.getString("jam_masuk");
            jam_pulang = arrresult.getString("jam_pulang");
            pamflet = arrresult.getString("pamflet");
            pamflet_type = arrresult.getString("pamflet_type");
            description = arrresult.getString("description");
            duration = arrresult.getString("duration");
            id_popup = arrresult.getString("id_popup");

            Log.d("Cek_jam_masuk","jam_masuk:" +jam_masuk);
            Log.d("Cek_jam_pulang","jam_pulang:" +jam_pulang);

            JSONObject resinEmployee = arrresult.getJSONObject("user");

            try{
                // A non-empty time_keeping array marks the drawer entry, and a missing key hides
                // it. An empty array leaves it as it was.
                JSONArray jsonArrayTimeKeeping = arrresult.getJSONArray("time_keeping");
                if(jsonArrayTimeKeeping.length() > 0){
                    initializeCountDrawer(true);

                }
            }catch(JSONException jsonException){
                jsonException.printStackTrace();
                initializeCountDrawer(false);
            }

            Log.d("Cek_user", "hasil"+resinEmployee);
            id_3 = resinEmployee.getString("id");

            Log.d("cekId","result"+id_3);

            // getString returns a JSON null as the text "null", which the branches below test for.
            timein = resinEmployee.getString("time_in");

            Log.d("cekTimein", "result"+timein);

            timeout = resinEmployee.getString("time_out");
            camerain = resinEmployee.getString("camera_in");
            cameraout = resinEmployee.getString("camera_out");
            try{
                overtime_in = resinEmployee.getString("overtime_in");
            }catch(NullPointerException nullPointer){
                nullPointer.printStackTrace();
            }
            try{
                overtime_out = resinEmployee.getString("overtime_out");
            }catch(NullPointerException nullPointer){
                nullPointer.printStackTrace();
            }

            try{
                start_time_in = resinEmployee.getString("start_time_in");
            }catch(NullPointerException nullPointer){
                nullPointer.printStackTrace();
            }
            try{
                finish_time_in = resinEmployee.getString("finish_time_in");
            }catch(NullPointerException nullPointer){
                nullPointer.printStackTrace();
            }
            try{
                start_time_out = resinEmployee.getString("start_time_out");
            }catch(NullPointerException nullPointer){
                nullPointer.printStackTrace();
            }
            try {
                finish_time_out = resinEmployee.getString("finish_time_out");
            }catch (NullPointerException nullPointer){
                nullPointer.printStackTrace();
            }
            // Three states come from the raw times. Neither set shows Absen In. Only the in time
            // set shows it with the check-in photo and switches to Absen Out. Both set shows both
            // times with the check-out photo.
            if (code.equals("200")) {

                // Every successful fetch removes the temporary image folder.
                deleteFolderImage();

                if (timein.equals("null") && timeout.equals("null")) {
                    tvTimein.setText("In : " + "00:00");
                    tvTimeout.setText("Out : " + "00:00");
                    buttonAdd.setText("Absen In");
                    cbLembur.setText("Lembur In");
                } else if (!timein.equals("null") && timeout.equals("null")) {
                    // Times arrive with seconds, and the first five characters give HH:mm, so
                    // 07:45:12 shows as 07:45.
                    String timein_result = timein.substring(0, 5);
                    tvTimein.setText("In : " + timein_result);
                    tvTimeout.setText("Out : " + "00:00");
                    Glide.with(this).load(camerain).into(ivCamera);
                    buttonAdd.setText("Absen Out");
                    cbLembur.setText("Lembur Out");

                    try {
                        // overtime_in "0" means no approved check-in overtime. Otherwise the
                        // stored times are shown in the darker colour, cut to HH:mm when longer
                        // than four characters.
                        if (overtime_in.equals(0) || overtime_in.equals("0")) {
                            tv_lembur_start_masuk.setVisibility(View.INVISIBLE);
                            tv_lembur_finish_masuk.setVisibility(View.INVISIBLE);
                        } else {
                            tv_lembur_start_masuk.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            tv_lembur_finish_masuk.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            String start_in = start_time_in.replaceAll("Mulai Lembur: ","");
                            String finish_in = finish_time_in.replaceAll("Selesai Lembur: ","");
                            if(start_in.length() > 4){
                                tv_lembur_start_masuk.setText("Mulai Lembur: " + start_in.substring(0,5));
                            }else{
                                tv_lembur_start_masuk.setText("Mulai Lembur: " + start_in);
                            }
                            if(finish_in.length() > 4){
                                tv_lembur_finish_masuk.setText("Selesai Lembur: " + finish_in.substring(0,5));
                            }else{
                                tv_lembur_finish_masuk.setText("Selesai Lembur: " + finish_in);
                            }
                            tv_lembur_start_masuk.setVisibility(View.VISIBLE);
                            tv_lembur_finish_masuk.setVisibility(View.VISIBLE);
                        }
                    }catch(NullPointerException nullPointerException){
                        nullPointerException.printStackTrace();
                    }
                } else if (!timein.equals("null") && !timeout.equals("null")) {
                    String timein_result = timein.substring(0, 5);
                    tvTimein.setText("In : " + timein_result);
                    String timeout_result = timeout.substring(0, 5);
                    tvTimeout.setText("Out : " + timeout_result);
                    Glide.with(this).load(cameraout).into(ivCamera);
                    buttonAdd.setText("Absen Out");
                    cbLembur.setText("Lembur Out");
                    try{
                        if (overtime_in.equals("0") || overtime_in.equals(0)) {
                            tv_lembur_start_masuk.setVisibility(View.INVISIBLE);
                            tv_lembur_finish_masuk.setVisibility(View.INVISIBLE);
                        } else {
                            tv_lembur_start_masuk.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            tv_lembur_finish_masuk.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            String start_in = start_time_in.replaceAll("Mulai Lembur: ","");
                            String finish_in = finish_time_in.replaceAll("Selesai Lembur: ","");
                            if(start_in.length() > 4){
                                tv_lembur_start_masuk.setText("Mulai Lembur: " + start_in.substring(0,5));
                            }else{
                                tv_lembur_start_masuk.setText("Mulai Lembur: " + start_in);
                            }
                            if(finish_in.length() > 4){
                                tv_lembur_finish_masuk.setText("Selesai Lembur: " + finish_in.substring(0,5));
                            }else{
                                tv_lembur_finish_masuk.setText("Selesai Lembur: " + finish_in);
                            }
                            tv_lembur_start_masuk.setVisibility(View.VISIBLE);
                            tv_lembur_finish_masuk.setVisibility(View.VISIBLE);
                        }
                    }catch (NullPointerException nullPointerException){
                        nullPointerException.printStackTrace();
                    }
                    // The same for the check-out overtime, applied only once a check-out exists.
                    try {
                        if (overtime_out.equals(0) || overtime_out.equals("0")) {
                            tv_lembur_start_pulang.setVisibility(View.INVISIBLE);
                            tv_lembur_finish_pulang.setVisibility(View.INVISIBLE);
                        } else {
                            tv_lembur_start_pulang.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            tv_lembur_finish_pulang.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            String start_out = start_time_out.replaceAll("Mulai Lembur: ","");
                            String finish_out = finish_time_out.replaceAll("Selesai Lembur: ","");
                            if(start_out.length() > 4){
                                tv_lembur_start_pulang.setText("Mulai Lembur: " + start_out.substring(0,5));
                            }else{
                                tv_lembur_start_pulang.setText("Mulai Lembur: " + start_out);
                            }
                            if(finish_out.length() > 4){
                                tv_lembur_finish_pulang.setText("Selesai Lembur: " + finish_out.substring(0,5));
                            }else{
                                tv_lembur_finish_pulang.setText("Selesai Lembur: " + finish_out);
                            }
                            tv_lembur_start_pulang.setVisibility(View.VISIBLE);
                            tv_lembur_finish_pulang.setVisibility(View.VISIBLE);
                        }
                    }catch (NullPointerException nullPointerException){
                        nullPointerException.printStackTrace();
                    }
                }

                // Any pamflet other than "null" opens the info popup, so it opens again on every
                // fetch that still carries one.
                if (!pamflet.equals("null")) {
                    ShowPopup();
                }

            } else {
                // A non-200 reply that still parsed fully only shows the server message.
                Toast.makeText(this, responseMessage, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            try{
                // On a parse failure where code was already read as "304", the user is logged out
                // after a toast. Every parse failure also shows a connection toast.
                if (code.equals("304")) {
                    Toast.makeText(this, "Ooops, " + message, Toast.LENGTH_SHORT).show();

                    logout();
                }
            }catch (Exception e2){
                e2.printStackTrace();
            }
            Toast.makeText(MainActivity.this, "Check Your Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device's default time zone into epoch milliseconds.
     * Returns 0 when the text does not parse.
     */
    public long milliseconds(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date mDate = sdf.parse(date);
            long timeInMilliseconds = mDate.getTime();
            System.out.println("Date in milli :: " + timeInMilliseconds);
            return timeInMilliseconds;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Clears the session, finishes this screen and opens login with a slide from the left.
     */
    private void logout() {
        session.logoutUser();
        Toast.makeText(this, "Thank You...", Toast.LENGTH_LONG).show();
        MainActivity.this.finish();
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onLocationChanged(Location location) {
        PopupUtil.dismissDialog();
        mLocationManager.removeUpdates(this);
        mLocation = location;
        try {
            // A fix with no geocoder result throws IndexOutOfBoundsException, which is caught, and
            // the address stays as it was.
            if (location != null) {
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                Log.d("longlat_change", lat + " " + lon);
                addresses = geocoder.getFromLocation(lat, lon, 1);
                Log.d("addressLocation", addresses + "");
                String address = addresses.get(0).getAddressLine(0);
                tvAddress.setText(address);
            } else {
                Toast.makeText(MainActivity.this, "Alamat Tidak Ditemukan", Toast.LENGTH_SHORT).show();
                tvAddress.setText("");
            }
        } catch (IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * A full-width confirmation. OK sends the user to the password screen through
     * intentChangePassword; cancel or an outside tap just closes it.
     */
    private void showPopupReqChangePassword() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_request_change_pwd);

        Button btn_cancel_req = (Button) dialog.findViewById(R.id.btn_cancel_req);
        Button btn_ok_req = (Button) dialog.findViewById(R.id.btn_ok_req);

        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);

        btn_cancel_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_ok_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                intentChangePassword();
            }
        });
    }

    /**
     * Opens the password screen with login_status "0" and the user's name, token and level. It
     * then finishes this activity and ends the session. The extras are filled before logoutUser
     * runs, so they still carry the values.
     */
    private void intentChangePassword(){
        Intent intent = new Intent(getApplicationContext(), PasswordActivity.class);
        Bundle data = new Bundle();
        data.putString("parse_username", get_nama);
        data.putString("parse_token", get_token);
        data.putString("parse_opsi", _level);
        data.putString("login_status", "0");
        intent.putExtras(data);
        startActivity(intent);
        finish();
        if(session.isUserLoggedIn()){
            session.logoutUser();
        }
    }

    /**
     * The overtime request popup. Two 24-hour pickers fill the start and finish fields. OK
     * requires both and shows the chosen times in red on the side that applies. Cancel unticks the
     * box and restores the approved labels. Back and outside taps cannot dismiss it.
     */
    private void showPopupReqLembur() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_request_lembur);

        final EditText edtTimePickerStart, edtTimePickerFinish;

        edtTimePickerStart = (EditText) dialog.findViewById(R.id.edtTimePickerStart);
        edtTimePickerFinish = (EditText) dialog.findViewById(R.id.edtTimePickerFinish);


        Button btn_cancel_req = (Button) dialog.findViewById(R.id.btn_cancel_req);
        Button btn_ok_req = (Button) dialog.findViewById(R.id.btn_ok_req);

        dialog.setCanceledOnTouchOutside(true);

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.setCancelable(false); //biar popup tidak bisa di batalkan klik luar, bisa diaktifkan kembali klik luar
        dialog.setCanceledOnTouchOutside(false); //biar popup tidak bisa di batalkan klik luar, bisa diaktifkan kembali klik luar

        dialog.show();
        dialog.getWindow().setAttributes(lp);

        edtTimePickerStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current time of day.
                Calendar mcurrentTime = Calendar.getInstance();
                final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Pads to two digits, so 7:5 becomes 07:05. This keeps the fixed-position
                        // substring parsing in showPopupLemburConfirm correct.
                        if(selectedHour < 10){
                            new_hour_start = "0"+selectedHour;
                        }else{
                            new_hour_start = ""+selectedHour;
                        }
                        if(selectedMinute < 10){
                            new_minute_start = "0"+selectedMinute;
                        }else{
                            new_minute_start = ""+selectedMinute;
                        }
                        edtTimePickerStart.setText(new_hour_start + ":" + new_minute_start);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Pilih waktu mulai");
                mTimePicker.show();
            }
        });

        edtTimePickerFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        if(selectedHour < 10){
                            new_hour_finish = "0"+selectedHour;
                        }else{
                            new_hour_finish = ""+selectedHour;
                        }
                        if(selectedMinute < 10){
                            new_minute_finish = "0"+selectedMinute;
                        }else{
                            new_minute_finish = ""+selectedMinute;
                        }
                        edtTimePickerFinish.setText(new_hour_finish + ":" + new_minute_finish);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Pilih waktu selesai");
                mTimePicker.show();
            }
        });

        btn_cancel_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // setChecked does not fire the checkbox's click listener, so this handler resets
                // lembur and the labels itself. Only the hours go back to "00"; the minutes keep
                // their picked values.
                lembur = 0;
                if (cbLembur.isChecked()) {
                    cbLembur.setChecked(false);
                    //initiate default value
                    new_hour_start = "00";
                    new_hour_finish = "00";
                    try {
                        if (!overtime_in.equals("0") && !overtime_in.equals(0)) {
                            tv_lembur_start_masuk.setVisibility(View.VISIBLE);
                            tv_lembur_finish_masuk.setVisibility(View.VISIBLE);
                        }
                    }catch (NullPointerException nullPointerException){
                        nullPointerException.printStackTrace();
                    }
                    try{
                        // With no check-in yet, the check-in overtime labels are hidden, whatever
                        // overtime_in said.
                        if (tvTimein.getText().equals("In : 00:00")) {
                            tv_lembur_start_masuk.setVisibility(View.INVISIBLE);
                            tv_lembur_finish_masuk.setVisibility(View.INVISIBLE);
                        }
                    }catch (NullPointerException nullPointerException){
                        nullPointerException.printStackTrace();
                    }
                    try {
                        if (!overtime_out.equals("0") && !overtime_out.equals(0)) {
                            tv_lembur_start_pulang.setVisibility(View.VISIBLE);
                            tv_lembur_finish_pulang.setVisibility(View.VISIBLE);
                        }
                    }catch (NullPointerException nullPointerException){
                        nullPointerException.printStackTrace();
                    }
                    try {
                        if (tvTimeout.getText().equals("Out : 00:00")) {
                            tv_lembur_start_pulang.setVisibility(View.INVISIBLE);
                            tv_lembur_finish_pulang.setVisibility(View.INVISIBLE);
                        }
                    }catch(NullPointerException nullPointerException){
                            nullPointerException.printStackTrace();
                    }
                }
            }
        });

        btn_ok_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty. Only the pickers fill them, and the pickers also
                // set the new_hour and new_minute fields used below.
                if (edtTimePickerStart.getText().toString().trim().equals("") || edtTimePickerStart.getText().toString().trim().isEmpty() || edtTimePickerFinish.getText().toString().trim().equals("") || edtTimePickerFinish.getText().toString().trim().isEmpty()) {
                    Toast.makeText(MainActivity.this, "Waktu Mulai atau Waktu Selesai tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    lembur = 1;

                    String mulai_lembur = new_hour_start + ":" + new_minute_start;
                    String selesai_lembur = new_hour_finish + ":" + new_minute_finish;

                    // Before check-in the request applies to the check-in side, afterwards to the
                    // check-out side. Red marks a request not yet sent, in contrast to the darker
                    // colour of server-approved times.
                    if (tvTimein.getText().equals("In : 00:00")) {
                        tv_lembur_start_masuk.setTextColor(getResources().getColor(R.color.btColorRed));
                        tv_lembur_finish_masuk.setTextColor(getResources().getColor(R.color.btColorRed));
                        tv_lembur_start_masuk.setText("Mulai Lembur: " + new_hour_start + ":" + new_minute_start);
                        tv_lembur_finish_masuk.setText("Selesai Lembur: " + new_hour_finish + ":" + new_minute_finish);
                        tv_lembur_start_masuk.setVisibility(View.VISIBLE);
                        tv_lembur_finish_masuk.setVisibility(View.VISIBLE);
                    }
                    else {
                        tv_lembur_start_pulang.setTextColor(getResources().getColor(R.color.btColorRed));
                        tv_lembur_finish_pulang.setTextColor(getResources().getColor(R.color.btColorRed));
                        tv_lembur_start_pulang.setText("Mulai Lembur: " + new_hour_start + ":" + new_minute_start);
                        tv_lembur_finish_pulang.setText("Selesai Lembur: " + new_hour_finish + ":" + new_minute_finish);
                        tv_lembur_start_pulang.setVisibility(View.VISIBLE);
                        tv_lembur_finish_pulang.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * The last confirmation before the camera. With isLembur 1, it splits the times into the
     * fields the ticker stores and, on OK, checks them against the office times. With 0, it sets
     * those fields to zero or to the approved check-out overtime and opens the camera on OK.
     * Cancel only closes it.
     */
    private void showPopupLemburConfirm(String lembur_start, String lembur_finish, Integer isLembur) {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_request_lembur_confirm);

        LinearLayout ll_time_lembur;
        TextView tv_title_popup, tv_lembur_start, tv_lembur_finish, tv_footer_req_lembur;

        ll_time_lembur = (LinearLayout) dialog.findViewById(R.id.ll_time_lembur);

        tv_title_popup = (TextView) dialog.findViewById(R.id.tv_title_popup);
        tv_lembur_start = (TextView) dialog.findViewById(R.id.tv_lembur_start);
        tv_lembur_finish = (TextView) dialog.findViewById(R.id.tv_lembur_finish);
        tv_footer_req_lembur = (TextView) dialog.findViewById(R.id.tv_footer_req_lembur);

        Button btn_cancel_req = (Button) dialog.findViewById(R.id.btn_cancel_req);
        Button btn_ok_req = (Button) dialog.findViewById(R.id.btn_ok_req);

        // isLembur is an Integer, so equals(1) compares by value, here and in the OK handler.
        if (isLembur.equals(1)) {
            tv_title_popup.setText("Apakah anda yakin akan lembur pada jam berikut?");
            ll_time_lembur.setVisibility(View.VISIBLE);
            tv_footer_req_lembur.setText("Klik OK untuk melanjutkan absen");

            // Times must be HH:mm. Characters 0–1 are the hour and 3 onward the minute, so 17:30
            // gives "17" and "30".
            new_hour_start = lembur_start.substring(0, 2);
            new_minute_start = lembur_start.substring(3);
            new_hour_finish = lembur_finish.substring(0, 2);
            new_minute_finish = lembur_finish.substring(3);
        } else {
            tv_title_popup.setText("Apakah anda yakin akan melanjutkan absen tanpa lembur?");
            ll_time_lembur.setVisibility(View.GONE);
            // Before any check-out the fields are zeroed. After one, the approved check-out start
            // and finish are kept when longer than four characters, so the stored row repeats
            // them.
            if(tvTimeout.getText().equals("Out : 00:00")){
                new_hour_start = "00";
                new_minute_start = "00";
                new_hour_finish = "00";
                new_minute_finish = "00";
            }else{
                try{
                    if(!start_time_out.isEmpty() && start_time_out.length() > 4){
                        new_hour_start = start_time_out.substring(0,2);
                        new_minute_start = start_time_out.substring(3,5);
                    }
                }catch(NullPointerException nullPointerException){
                    nullPointerException.printStackTrace();
                }
                try{
                    if(!finish_time_out.isEmpty() && finish_time_out.length() > 4){
                        new_hour_finish = finish_time_out.substring(0,2);
                        new_minute_finish = finish_time_out.substring(3,5);
                    }
                }catch(NullPointerException nullPointerException){
                    nullPointerException.printStackTrace();
                }
            }
        }

        dialog.setCancelable(false); //biar popup tidak bisa di batalkan klik luar, bisa diaktifkan kembali klik luar
        dialog.setCanceledOnTouchOutside(false); //biar popup tidak bisa di batalkan klik luar, bisa diaktifkan kembali klik luar

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The layout params are applied after show, which makes the popup full width with wrapped
        // height.
        dialog.show();
        dialog.getWindow().setAttributes(lp);

        // The raw arguments are shown, so plain attendance passes 00:00 even though ll_time_lembur
        // is hidden then.
        tv_lembur_start.setText(lembur_start);
        tv_lembur_finish.setText(lembur_finish);

        btn_cancel_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_ok_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLembur.equals(1)) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

                    Date date1, date2;

                    try {
                        date1 = simpleDateFormat.parse(lembur_start);
                        date2 = simpleDateFormat.parse(lembur_finish);

                        // Before check-in, the overtime is compared with the office start: the
                        // start gap is jam_masuk minus start and the finish gap is jam_masuk minus
                        // finish. Both times are meant to fall at or before jam_masuk.
                        if (tvTimein.getText().toString().equals("In : 00:00")) {
                            // Req Lembur Masuk
                            jam_msk = simpleDateFormat.parse(jam_masuk);

                            // Mulai Lembur
                            difference_jam_mulai = (jam_msk.getTime() - date1.getTime());

                            diffHour_jam_mulai = difference_jam_mulai / (60 * 60 * 1000) % 24;
                            diffMinutes_jam_mulai = difference_jam_mulai / (60 * 1000) % 60;

                            // Selesai Lembur
                            difference_jam_selesai = (jam_msk.getTime() - date2.getTime());

                            diffHour_jam_selesai = difference_jam_selesai / (60 * 60 * 1000) % 24;
                            diffMinutes_jam_selesai = difference_jam_selesai / (60 * 1000) % 60;
                        } else {
                            // Req Lembur Keluar
                            Log.d("parse_jam_plg", "jam_plg:" + jam_pulang);
                            // After check-in, the comparison is with the office end: the gaps are
                            // start minus jam_pulang and finish minus jam_pulang. Both times are
                            // meant to fall at or after jam_pulang.
                            jam_plg = simpleDateFormat.parse(jam_pulang);

                            // Mulai Lembur
                            difference_jam_mulai = (date1.getTime() - jam_plg.getTime());

                            diffHour_jam_mulai = difference_jam_mulai / (60 * 60 * 1000) % 24;
                            diffMinutes_jam_mulai = difference_jam_mulai / (60 * 1000) % 60;

                            // Selesai Lembur
                            difference_jam_selesai = (date2.getTime() - jam_plg.getTime());

                            diffHour_jam_selesai = difference_jam_selesai / (60 * 60 * 1000) % 24;
                            diffMinutes_jam_selesai = difference_jam_selesai / (60 * 1000) % 60;

                        }

                        Log.d("req_lembur_masuk_mulai", "diffHour: "+ diffHour_jam_mulai);
                        Log.d("req_lembur_masuk_mulai", "diffMinutes: "+ diffMinutes_jam_mulai);
                        Log.d("req_lembur_masuk_selesai", "diffHour: "+ diffHour_jam_selesai);
                        Log.d("req_lembur_masuk_selesai", "diffMinutes: "+ diffMinutes_jam_selesai);

                        //Durasi Lembur
                        long diffHour_jam_lembur_, diffMinutes_jam_lembur_;
                        // The overtime length is finish minus start, split the same way; for
                        // example, 18:00 to 20:30 gives 2 hours 30 minutes.
                        long difference_jam_lembur_ = (date2.getTime() - date1.getTime());

                        diffHour_jam_lembur_ = difference_jam_lembur_ / (60 * 60 * 1000) % 24;
                        diffMinutes_jam_lembur_ = difference_jam_lembur_ / (60 * 1000) % 60;

                        //Log Jam lembur
                        Log.d("diffHour_jam_lembur_", "" + diffHour_jam_lembur_);
                        Log.d("diffMinutes_jam_lembur_", "" + diffMinutes_jam_lembur_);

                        // Either open the camera for attendance or reject the overtime request
                        if (diffHour_jam_mulai < 0) {
                            // A negative hour part means the start is on the wrong side of the
                            // office time by an hour or more. The minute part is then zero or
                            // negative, never positive.
                            if (diffMinutes_jam_mulai < 0) {
                                dialog.dismiss();
                                Log.d("showPopupLemburConfirm()","masuk_sini_1");
                                resetFieldLembur();
                            } else if (diffMinutes_jam_mulai == 0) {
                                if (diffHour_jam_selesai < 0) {
                                    if (diffMinutes_jam_selesai < 0){
                                        dialog.dismiss();
                                        Log.d("showPopupLemburConfirm()","masuk_sini_2");
                                        resetFieldLembur();
                                    } else if (diffMinutes_jam_selesai == 0){
                                        if (diffHour_jam_lembur_ < 0){
                                            if (diffMinutes_jam_lembur_ < 0){
                                                Log.d("showPopupLemburConfirm()","masuk_sini_3");
                                                dialog.dismiss();
                                                resetFieldLembur();
                                            } else if (diffMinutes_jam_lembur_ >= 0){
                                                dialog.dismiss();
                                                Log.d("showPopupLemburConfirm()","masuk_sini_4");
                                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                startActivityForResult(cameraIntent, CAMERA);
                                            }
                                        } else if (diffHour_jam_lembur_ >= 0){
                                            if (diffMinutes_jam_lembur_ < 0){
                                                Log.d("showPopupLemburConfirm()","masuk_sini_5");
                                                dialog.dismiss();
                                                resetFieldLembur();
                                            } else if (diffMinutes_jam_lembur_ >= 0){
                                                dialog.dismiss();
                                                Log.d("showPopupLemburConfirm()","masuk_sini_6");
                                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                startActivityForResult(cameraIntent, CAMERA);
                                            }
                                        }
                                    } else if (diffHour_jam_lembur_ < 0){
                                        if (diffMinutes_jam_lembur_ < 0){
                                            Log.d("showPopupLemburConfirm()","masuk_sini_3");
                                            dialog.dismiss();
                                            resetFieldLembur();
                                        } else if (diffMinutes_jam_lembur_ >= 0){
                                            dialog.dismiss();
                                            Log.d("showPopupLemburConfirm()","masuk_sini_4");
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(cameraIntent, CAMERA);
                                        }
                                    } else if (diffHour_jam_lembur_ >= 0){
                                        if (diffMinutes_jam_lembur_ < 0){
                                            Log.d("showPopupLemburConfirm()","masuk_sini_5");
                                            dialog.dismiss();
                                            resetFieldLembur();
                                        } else if (diffMinutes_jam_lembur_ >= 0){
                                            dialog.dismiss();
                                            Log.d("showPopupLemburConfirm()","masuk_sini_6");
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(cameraIntent, CAMERA);
                                        }
                                    }
                                } else if (diffHour_jam_selesai >= 0){
                                    if (diffMinutes_jam_selesai < 0){
                                        dialog.dismiss();
                                        Log.d("showPopupLemburConfirm()","masuk_sini_7");
                                        resetFieldLembur();
                                    } else if (diffMinutes_jam_selesai == 0){
                                        if (diffHour_jam_lembur_ < 0){
                                            if (diffMinutes_jam_lembur_ < 0){
                                                Log.d("showPopupLemburConfirm()","masuk_sini_8");
                                                dialog.dismiss();
                                                resetFieldLembur();
                                            } else if (diffMinutes_jam_lembur_ >= 0){
                                                dialog.dismiss();
                                                Log.d("showPopupLemburConfirm()","masuk_sini_9");
                                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                startActivityForResult(cameraIntent, CAMERA);
                                            }
                                        } else if (diffHour_jam_lembur_ >= 0){
                                            if (diffMinutes_jam_lembur_ < 0){
                                                Log.d("showPopupLemburConfirm()","masuk_sini_10");
                                                dialog.dismiss();
                                                resetFieldLembur();
                                            } else if (diffMinutes_jam_lembur_ >= 0){
                                                dialog.dismiss();
                                                Log.d("showPopupLemburConfirm()","masuk_sini_11");
                                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                startActivityForResult(cameraIntent, CAMERA);
                                            }
                                        }
                                    } else if (diffHour_jam_lembur_ < 0){
                                        if (diffMinutes_jam_lembur_ < 0){
                                            Log.d("showPopupLemburConfirm()","masuk_sini_12");
                                            dialog.dismiss();
                                            resetFieldLembur();
                                        } else if (diffMinutes_jam_lembur_ >= 0){
                                            dialog.dismiss();
                                            Log.d("showPopupLemburConfirm()","masuk_sini_13");
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(cameraIntent, CAMERA);
                                        }
                                    } else if (diffHour_jam_lembur_ >= 0){
                                        if (diffMinutes_jam_lembur_ < 0){
                                            Log.d("showPopupLemburConfirm()","masuk_sini_14");
                                            dialog.dismiss();
                                            resetFieldLembur();
                                        } else if (diffMinutes_jam_lembur_ >= 0){
                                            dialog.dismiss();
                                            Log.d("showPopupLemburConfirm()","masuk_sini_15");
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(cameraIntent, CAMERA);
                                        }
                                    }
                                }
                            } else if (diffHour_jam_selesai < 0) {
                                if (diffMinutes_jam_selesai < 0){
                                    dialog.dismiss();
                                    Log.d("showPopupLemburConfirm()","masuk_sini_16");
                                    resetFieldLembur();
                                } else if (diffMinutes_jam_selesai == 0){
                                    if (diffHour_jam_lembur_ < 0){
                                        if (diffMinutes_jam_lembur_ < 0){
                                            Log.d("showPopupLemburConfirm()","masuk_sini_17");
                                            dialog.dismiss();
                                            resetFieldLembur();
                                        } else if (diffMinutes_jam_lembur_ >= 0){
                                            dialog.dismiss();
                                            Log.d("showPopupLemburConfirm()","masuk_sini_18");
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(cameraIntent, CAMERA);
                                        }
                                    } else if (diffHour_jam_lembur_ >= 0){
                                        if (diffMinutes_jam_lembur_ < 0){
                                            Log.d("showPopupLemburConfirm()","masuk_sini_19");
                                            dialog.dismiss();
                                            resetFieldLembur();
                                        } else if (diffMinutes_jam_lembur_ >= 0){
                                            dialog.dismiss();
                                            Log.d("showPopupLemburConfirm()","masuk_sini_20");
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(cameraIntent, CAMERA);
                                        }
                                    }
                                } else if (diffHour_jam_lembur_ < 0){
                                    if (diffMinutes_jam_lembur_ < 0){
                                        Log.d("showPopupLemburConfirm()","masuk_sini_21");
                                        dialog.dismiss();
                                        resetFieldLembur();
                                    } else if (diffMinutes_jam_lembur_ >= 0){
                                        dialog.dismiss();
                                        Log.d("showPopupLemburConfirm()","masuk_sini_22");
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(cameraIntent, CAMERA);
                                    }
                                } else if (diffHour_jam_lembur_ >= 0){
                                    if (diffMinutes_jam_lembur_ < 0){
                                        Log.d("showPopupLemburConfirm()","masuk_sini_23");
                                        dialog.dismiss();
                                        resetFieldLembur();
                                    } else if (diffMinutes_jam_lembur_ >= 0){
                                        dialog.dismiss();
                                        Log.d("showPopupLemburConfirm()","masuk_sini_24");
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(cameraIntent, CAMERA);
                                    }
                                }
                            } else if (diffHour_jam_selesai >= 0){
                                if (diffMinutes_jam_selesai < 0){
                                    dialog.dismiss();
                                    Log.d("showPopupLemburConfirm()","masuk_sini_25");
                                    resetFieldLembur();
                                } else if (diffMinutes_jam_selesai == 0){
                                    if (diffHour_jam_lembur_ < 0){
                                        if (diffMinutes_jam_lembur_ < 0){
                                            Log.d("showPopupLemburConfirm()","masuk_sini_26");
                                            dialog.dismiss();
                                            resetFieldLembur();
                                        } else if (diffMinutes_jam_lembur_ >= 0){
                                            dialog.dismiss();
                                            Log.d("showPopupLemburConfirm()","masuk_sini_27");
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(cameraIntent, CAMERA);
                                        }
                                    } else if (diffHour_jam_lembur_ >= 0){
                                        if (diffMinutes_jam_lembur_ < 0){
                                            Log.d("showPopupLemburConfirm()","masuk_sini_28");
                                            dialog.dismiss();
                                            resetFieldLembur();
                                        } else if (diffMinutes_jam_lembur_ >= 0){
                                            dialog.dismiss();
                                            Log.d("showPopupLemburConfirm()","masuk_sini_29");
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(cameraIntent, CAMERA);
                                        }
                                    }
                                } else if (diffHour_jam_lembur_ < 0){
                                    if (diffMinutes_jam_lembur_ < 0){
                                        Log.d("showPopupLemburConfirm()","masuk_sini_30");
                                        dialog.dismiss();
                                        resetFieldLembur();
                                    } else if (diffMinutes_jam_lembur_ >= 0){
                                        dialog.dismiss();
                                        Log.d("showPopupLemburConfirm()","masuk_sini_31");
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(cameraIntent, CAMERA);
                                    }
                                } else if (diffHour_jam_lembur_ >= 0){
                                    if (diffMinutes_jam_lembur_ < 0){
                                        Log.d("showPopupLemburConfirm()","masuk_sini_32");
                                        dialog.dismiss();
                                        resetFieldLembur();
                                    } else if (diffMinutes_jam_lembur_ >= 0){
                                        dialog.dismiss();
                                        Log.d("showPopupLemburConfirm()","masuk_sini_33");
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(cameraIntent, CAMERA);
                                    }
                                }
                            }
                        } else if (diffMinutes_jam_mulai < 0) {
                            dialog.dismiss();
                            Log.d("showPopupLemburConfirm()","masuk_sini_34");
                            resetFieldLembur();
                        } else if (diffMinutes_jam_mulai == 0) {
                            if (diffHour_jam_selesai < 0) {
                                if (diffMinutes_jam_selesai < 0){
                                    dialog.dismiss();
                                    Log.d("showPopupLemburConfirm()","masuk_sini_35");
                                    resetFieldLembur();
                                } else if (diffMinutes_jam_selesai == 0){
                                    if (diffHour_jam_lembur_ < 0){
                                        if (diffMinutes_jam_lembur_ < 0){
                                            Log.d("showPopupLemburConfirm()","masuk_sini_36");
                                            dialog.dismiss();
                                            resetFieldLembur();
                                        } else if (diffMinutes_jam_lembur_ >= 0){
                                            dialog.dismiss();
                                            Log.d("showPopupLemburConfirm()","masuk_sini_37");
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(cameraIntent, CAMERA);
                                        }
                                    } else if (diffHour_jam_lembur_ >= 0){
                                        if (diffMinutes_jam_lembur_ < 0){
                                            Log.d("showPopupLemburConfirm()","masuk_sini_38");
                                            dialog.dismiss();
                                            resetFieldLembur();
                                        } else if (diffMinutes_jam_lembur_ >= 0){
                                            dialog.dismiss();
                                            Log.d("showPopupLemburConfirm()","masuk_sini_39");
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(cameraIntent, CAMERA);
                                        }
                                    }
                                } else if (diffHour_jam_lembur_ < 0){
                                    if (diffMinutes_jam_lembur_ < 0){
                                        Log.d("showPopupLemburConfirm()","masuk_sini_40");
                                        dialog.dismiss();
                                        resetFieldLembur();
                                    } else if (diffMinutes_jam_lembur_ >= 0){
                                        dialog.dismiss();
                                        Log.d("showPopupLemburConfirm()","masuk_sini_41");
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(cameraIntent, CAMERA);
                                    }
                                } else if (diffHour_jam_lembur_ >= 0){
                                    if (diffMinutes_jam_lembur_ < 0){
                                        Log.d("showPopupLemburConfirm()","masuk_sini_42");
                                        dialog.dismiss();
                                        resetFieldLembur();
                                    } else if (diffMinutes_jam_lembur_ >= 0){
                                        dialog.dismiss();
                                        Log.d("showPopupLemburConfirm()","masuk_sini_43");
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(cameraIntent, CAMERA);
                                    }
                                }
                            } else if (diffHour_jam_selesai >= 0){
                                if (diffMinutes_jam_selesai < 0){
                                    dialog.dismiss();
                                    Log.d("showPopupLemburConfirm()","masuk_sini_44");
                                    resetFieldLembur();
                                } else if (diffMinutes_jam_selesai == 0){
                                    if (diffHour_jam_lembur_ < 0){
                                        if (diffMinutes_jam_lembur_ < 0){
                                            Log.d("showPopupLemburConfirm()","masuk_sini_45");
                                            dialog.dismiss();
                                            resetFieldLembur();
                                        } else if (diffMinutes_jam_lembur_ >= 0){
                                            dialog.dismiss();
                                            Log.d("showPopupLemburConfirm()","masuk_sini_46");
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(cameraIntent, CAMERA);
                                        }
                                    } else if (diffHour_jam_lembur_ == 0){
                                        if (diffMinutes_jam_lembur_ < 0){
                                            Log.d("showPopupLemburConfirm()","masuk_sini_47");
                                            dialog.dismiss();
                                            resetFieldLembur();
                                        } else if (diffMinutes_jam_lembur_ == 0){
                                            Log.d("showPopupLemburConfirm()","masuk_sini_48");
                                            dialog.dismiss();
                                            resetFieldLembur();
                                        }else{
                                            dialog.dismiss();
                                            Log.d("showPopupLemburConfirm()","masuk_sini_49");
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(cameraIntent, CAMERA);
                                        }
                                    }else if (diffHour_jam_lembur_ > 0){
                                        dialog.dismiss();
                                        Log.d("showPopupLemburConfirm()","masuk_sini_50");
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(cameraIntent, CAMERA);
                                    }
                                } else if (diffHour_jam_lembur_ < 0){
                                    if (diffMinutes_jam_lembur_ < 0){
                                        Log.d("showPopupLemburConfirm()","masuk_sini_51");
                                        dialog.dismiss();
                                        resetFieldLembur();
                                    } else if (diffMinutes_jam_lembur_ >= 0){
                                        dialog.dismiss();
                                        Log.d("showPopupLemburConfirm()","masuk_sini_52");
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(cameraIntent, CAMERA);
                                    }
                                } else if (diffHour_jam_lembur_ >= 0){
                                    if (diffMinutes_jam_lembur_ < 0){
                                        Log.d("showPopupLemburConfirm()","masuk_sini_53");
                                        dialog.dismiss();
                                        resetFieldLembur();
                                    } else if (diffMinutes_jam_lembur_ >= 0){
                                        dialog.dismiss();
                                        Log.d("showPopupLemburConfirm()","masuk_sini_54");
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(cameraIntent, CAMERA);
                                    }
                                }
                            }
                        } else if (diffHour_jam_selesai < 0) {
                            if (diffMinutes_jam_selesai < 0){
                                dialog.dismiss();
                                Log.d("showPopupLemburConfirm()","masuk_sini_55");
                                resetFieldLembur();
                            } else if (diffMinutes_jam_selesai == 0){
                                if (diffHour_jam_lembur_ < 0){
                                    if (diffMinutes_jam_lembur_ < 0){
                                        Log.d("showPopupLemburConfirm()","masuk_sini_56");
                                        dialog.dismiss();
                                        resetFieldLembur();
                                    } else if (diffMinutes_jam_lembur_ >= 0){
                                        dialog.dismiss();
                                        Log.d("showPopupLemburConfirm()","masuk_sini_57");
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(cameraIntent, CAMERA);
                                    }
                                } else if (diffHour_jam_lembur_ >= 0){
                                    if (diffMinutes_jam_lembur_ < 0){
                                        Log.d("showPopupLemburConfirm()","masuk_sini_58");
                                        dialog.dismiss();
                                        resetFieldLembur();
                                    } else if (diffMinutes_jam_lembur_ >= 0){
                                        dialog.dismiss();
                                        Log.d("showPopupLemburConfirm()","masuk_sini_59");
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(cameraIntent, CAMERA);
                                    }
                                }
                            } else if (diffHour_jam_lembur_ < 0){
                                if (diffMinutes_jam_lembur_ < 0){
                                    Log.d("showPopupLemburConfirm()","masuk_sini_60");
                                    dialog.dismiss();
                                    resetFieldLembur();
                                } else if (diffMinutes_jam_lembur_ >= 0){
                                    dialog.dismiss();
                                    Log.d("showPopupLemburConfirm()","masuk_sini_61");
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(cameraIntent, CAMERA);
                                }
                            } else if (diffHour_jam_lembur_ >= 0){
                                if (diffMinutes_jam_lembur_ < 0){
                                    Log.d("showPopupLemburConfirm()","masuk_sini_62");
                                    dialog.dismiss();
                                    resetFieldLembur();
                                } else if (diffMinutes_jam_lembur_ >= 0){
                                    dialog.dismiss();
                                    Log.d("showPopupLemburConfirm()","masuk_sini_63");
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(cameraIntent, CAMERA);
                                }
                            }
                        } else if (diffHour_jam_selesai >= 0){
                            // Example with jam_masuk 08:00 and overtime 06:30 to 08:30: the start
                            // gap is 1h 30m and the finish gap 0h −30m, so this branch rejects it
                            // (masuk_sini_64).
                            if (diffMinutes_jam_selesai < 0){
                                dialog.dismiss();
                                Log.d("showPopupLemburConfirm()","masuk_sini_64");
                                resetFieldLembur();
                            } else if (diffMinutes_jam_selesai == 0){
                                if (diffHour_jam_lembur_ < 0){
                                    if (diffMinutes_jam_lembur_ < 0){
                                        Log.d("showPopupLemburConfirm()","masuk_sini_65");
                                        dialog.dismiss();
                                        resetFieldLembur();
                                    } else if (diffMinutes_jam_lembur_ >= 0){
                                        dialog.dismiss();
                                        Log.d("showPopupLemburConfirm()","masuk_sini_66");
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(cameraIntent, CAMERA);
                                    }
                                } else if (diffHour_jam_lembur_ >= 0){
                                    if (diffMinutes_jam_lembur_ < 0){
                                        Log.d("showPopupLemburConfirm()","masuk_sini_67");
                                        dialog.dismiss();
                                        resetFieldLembur();
                                    } else if (diffMinutes_jam_lembur_ >= 0){
                                        dialog.dismiss();
                                        Log.d("showPopupLemburConfirm()","masuk_sini_68");
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(cameraIntent, CAMERA);
                                    }
                                }
                            } else if (diffHour_jam_lembur_ < 0){
                                if (diffMinutes_jam_lembur_ <= 0){
                                    Log.d("showPopupLemburConfirm()","masuk_sini_69");
                                    dialog.dismiss();
                                    resetFieldLembur();
                                } else if (diffMinutes_jam_lembur_ > 0){
                                    dialog.dismiss();
                                    Log.d("showPopupLemburConfirm()","masuk_sini_70");
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(cameraIntent, CAMERA);
                                }
                            } else if (diffHour_jam_lembur_ == 0){
                                if (diffMinutes_jam_lembur_ < 0){
                                    Log.d("showPopupLemburConfirm()","masuk_sini_71");
                                    dialog.dismiss();
                                    resetFieldLembur();
                                }else{
                                    dialog.dismiss();
                                    Log.d("showPopupLemburConfirm()","masuk_sini_72");
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(cameraIntent, CAMERA);
                                }
                            }else if (diffHour_jam_lembur_ > 0){
                                dialog.dismiss();
                                Log.d("showPopupLemburConfirm()","masuk_sini_73");
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(cameraIntent, CAMERA);
                            }
                        }
                    } catch (ParseException parseException) {
                        // A time text that does not parse as HH:mm rejects the request in the same
                        // way.
                        parseException.printStackTrace();
                        dialog.dismiss();
                        Log.d("lembur_start", lembur_start);
                        Log.d("lembur_finish", lembur_finish);
                        Log.d("showPopupLemburConfirm()","masuk_sini_74");
                        resetFieldLembur();
                    }
                } else {
                    // Without overtime the camera opens straight away; the hour and minute fields
                    // were already set when the popup was built.
                    dialog.dismiss();
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, CAMERA);
                }
            }
        });
    }

    /**
     * Puts the overtime labels for the current side back to the server-approved state and unticks
     * the box. Approved times longer than five characters (HH:mm:ss) show as HH:mm in the darker
     * colour; shorter or empty ones are hidden. Null server values throw NullPointerException,
     * which zeroes and hides the pair.
     */
    private void resetFieldLembur(){
        if(tvTimein.getText().equals("In : 00:00")){
            try {
                String start_in = start_time_in.replaceAll("Mulai Lembur: ", "");
                String finish_in = finish_time_in.replaceAll("Selesai Lembur: ", "");
                if(start_in.length() > 5){
                    tv_lembur_start_masuk.setText("Mulai Lembur: "+start_in.substring(0,5));
                    tv_lembur_start_masuk.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }else{
                    tv_lembur_start_masuk.setText("Mulai Lembur: " + start_in);
                    tv_lembur_start_masuk.setVisibility(View.INVISIBLE);
                }
                if(finish_in.length() > 5){
                    tv_lembur_finish_masuk.setText("Selesai Lembur: "+finish_in.substring(0,5));
                    tv_lembur_finish_masuk.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }else{
                    tv_lembur_finish_masuk.setText("Selesai Lembur: " + finish_in);
                    tv_lembur_finish_masuk.setVisibility(View.INVISIBLE);
                }
            }catch(NullPointerException nullPointerException){
                nullPointerException.printStackTrace();
                tv_lembur_start_masuk.setText("Mulai Lembur: 00:00");
                tv_lembur_finish_masuk.setText("Selesai Lembur: 00:00");
                tv_lembur_start_masuk.setVisibility(View.INVISIBLE);
                tv_lembur_finish_masuk.setVisibility(View.INVISIBLE);
            }
        }else{
            try {
                String start_out = start_time_out.replaceAll("Mulai Lembur: ", "");
                String finish_out = finish_time_out.replaceAll("Selesai Lembur: ", "");
                // "00:00:00" for either check-out time means no approved overtime, so the pair is
                // hidden.
                if(start_time_out.equals("00:00:00") || finish_time_out.equals("00:00:00")){
                    tv_lembur_start_pulang.setVisibility(View.INVISIBLE);
                    tv_lembur_finish_pulang.setVisibility(View.INVISIBLE);
                }else{
                    if(start_out.length() > 5){
                        tv_lembur_start_pulang.setText("Mulai Lembur: "+start_out.substring(0,5));
                        tv_lembur_start_pulang.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    }else{
                        tv_lembur_start_pulang.setText("Mulai Lembur: " + start_out);
                        tv_lembur_start_pulang.setVisibility(View.INVISIBLE);
                    }
                    if(finish_out.length() > 5){
                        tv_lembur_finish_pulang.setText("Selesai Lembur: "+finish_out.substring(0,5));
                        tv_lembur_finish_pulang.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    }else{
                        tv_lembur_finish_pulang.setText("Selesai Lembur: " + finish_out);
                        tv_lembur_finish_pulang.setVisibility(View.INVISIBLE);
                    }
                }
            }catch(NullPointerException nullPointerException){
                nullPointerException.printStackTrace();
                tv_lembur_start_pulang.setText("Mulai Lembur: 00:00");
                tv_lembur_finish_pulang.setText("Selesai Lembur: 00:00");
                tv_lembur_start_pulang.setVisibility(View.INVISIBLE);
                tv_lembur_finish_pulang.setVisibility(View.INVISIBLE);
            }
        }
        // Unticking here does not run the checkbox's click listener, so lembur is cleared
        // directly.
        if(cbLembur.isChecked()){
            cbLembur.setChecked(false);
            lembur = 0;
        }
    }
    /////// GPS AREA ////////////

    @Override
    protected void onResume() {
        // Starts location tracking and refetches the state each time the screen returns, including
        // after the camera and after the other drawer screens.
        super.onResume();

        assistant.start();

        getEmployee();

    }


    @Override
    protected void onPause() {
        // Stops the assistant before the pause completes, pairing with start in onResume.
        assistant.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Interrupting wakes the ticker from its sleep and ends its loop. Without it, the thread
        // would keep posting work to a destroyed activity.
        ticker.interrupt();
        super.onDestroy();
    }

    // ----------------------------------
    // LocationAssistant.Listener methods
    // ----------------------------------

    @Override
    public void onNeedLocationPermission() {
        // Hands the permission request to the assistant, which may first call
        // onExplainLocationPermission.
        assistant.requestAndPossiblyExplainLocationPermission();
    }

    @Override
    public void onExplainLocationPermission() {
        // OK asks for the permission again, and cancel leaves it denied.
        new android.app.AlertDialog.Builder(this)
                .setMessage(R.string.permissionExplanation)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        assistant.requestLocationPermission();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onLocationPermissionPermanentlyDeclined(View.OnClickListener fromView,
                                                        DialogInterface.OnClickListener fromDialog) {
        // OK runs the dialog handler the assistant supplied for the permanently declined case.
        new android.app.AlertDialog.Builder(this)
                .setMessage(R.string.permissionPermanentlyDeclined)
                .setPositiveButton(R.string.ok, fromDialog)
                .show();
    }

    @Override
    public void onNeedLocationSettingsChange() {
        // OK asks the assistant to change the location settings. Any activity result from that
        // reaches the assistant through onActivityResult.
        new android.app.AlertDialog.Builder(this)
                .setMessage(R.string.switchOnLocationShort)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        assistant.changeLocationSettings();
                    }
                })
                .show();
    }

    @Override
    public void onFallBackToSystemSettings(View.OnClickListener fromView,
                                           DialogInterface.OnClickListener fromDialog) {
        // OK runs the dialog handler the assistant supplied.
        new android.app.AlertDialog.Builder(this)
                .setMessage(R.string.switchOnLocationLong)
                .setPositiveButton(R.string.ok, fromDialog)
                .show();
    }

    /**
     * Null fixes are ignored. A fix updates latti, longi and the address (kept as it was when the
     * geocoder finds none), but the coordinates stored for upload come from the ticking thread's
     * GPS reading.
     */
    @Override
    public void onNewLocationAvailable(Location location) {
        if (location == null) {
            return;
        }
        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            latti = location.getLatitude();
            longi = location.getLongitude();
            Log.d("longlat",latti+" "+longi);
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            Log.d("addressLocationNew", addresses+"");
            String address = addresses.get(0).getAddressLine(0);
            tvAddress.setText(address);

        } catch (IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Mock locations get no reaction here.
     */
    @Override
    public void onMockLocationsDetected(View.OnClickListener fromView,
                                        DialogInterface.OnClickListener fromDialog) {
    }

    @Override
    public void onError(LocationAssistant.ErrorType type, String message) {
        // The error text becomes the address. That makes it non-empty, so onClick's address check
        // passes, and the ticker stores it as locin until a geocode replaces it.
        tvAddress.setText(getString(R.string.error));
    }


    /**
     * Empty; the messaging token is kept only in deviceid.
     */
    private void sendRegistrationToServer(String token) {
    }

    /**
     * Required by LocationListener; provider status changes are not used.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    /**
     * Required by LocationListener; enabling a provider triggers nothing here.
     */
    @Override
    public void onProviderEnabled(String s) {

    }

    /**
     * Required by LocationListener; disabling a provider triggers nothing here.
     */
    @Override
    public void onProviderDisabled(String s) {

    }
}
