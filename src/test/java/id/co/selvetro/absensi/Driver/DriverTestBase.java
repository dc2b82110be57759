package id.co.selvetro.absensi.Driver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.provider.FirebaseInitProvider;

import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;
import id.co.selvetro.absensi.StandInTest;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device of the driver tests: location on with a fix and permission granted, a geocoder that
 * knows the street, automatic date/time and time zone on, Firebase set up. Helpers start
 * Driver.MainActivity after a sign-in and open the drawer's screens from it.
 */
@Config(shadows = DriverTestBase.StreetGeocoder.class)
abstract class DriverTestBase extends StandInTest {

    static final String STREET = "Jl. Kemang Raya No. 10, Jakarta Selatan";

    /** The device's geocoding service: every fix lies on the same street, unless `nowhere`. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        static boolean nowhere;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            if (nowhere) {
                return Collections.emptyList();
            }
            Address a = new Address(Locale.getDefault());
            a.setAddressLine(0, STREET);
            return Collections.singletonList(a);
        }
    }

    Application app;
    ActivityController<MainActivity> screen;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StreetGeocoder.nowhere = false;
        autoTime(Settings.Global.AUTO_TIME, 1);
        autoTime(Settings.Global.AUTO_TIME_ZONE, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.2607);
        fix.setLongitude(106.8137);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "id.co.selvetro.absensi.firebaseinitprovider");
    }

    /** The home screen's clock thread ends only with the screen: stop the ones these tests left. */
    @After
    public void stopClocks() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(MainActivity.class.getName() + "$")) {
                t.interrupt();
            }
        }
    }

    /** A device keeps these in Settings.Global and answers Settings.System reads of them from there. */
    void autoTime(String key, int value) {
        ContentResolver cr = app.getContentResolver();
        Settings.Global.putInt(cr, key, value);
        Settings.System.putInt(cr, key, value);
    }

    /** Signs in and opens the home screen as LoginActivity does; waits for its first `show`. */
    MainActivity home(String user, String pass, String loginStatus) {
        signIn(user, pass);
        Intent start = new Intent(app, MainActivity.class).putExtra("login_status", loginStatus);
        screen = Robolectric.buildActivity(MainActivity.class, start).setup();
        MainActivity main = screen.get();
        if (loginStatus.equals("1")) {
            waitUntil(() -> main.jam_masuk != null);
        }
        return main;
    }

    MainActivity home() {
        return home("drv001", "driver123", "1");
    }

    /** Taps a drawer item and returns the screen it opens. */
    static <T extends Activity> ActivityController<T> open(MainActivity main, int item, Class<T> screen) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        return launched(main, screen);
    }

    /** Builds the screen the given one has just started, from the started intent. */
    static <T extends Activity> ActivityController<T> launched(Activity from, Class<T> screen) {
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Row `position` of a list once the screen has loaded it, laid out as on a phone. */
    static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the dialog's positive button (the dialog hands the tap on through the main looper). */
    static void yes(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /** What the server now holds for one attendance day (its `showDetail`), asked with the session. */
    JSONObject detail(String id) throws Exception {
        HashMap<String, String> ask = new HashMap<>(new UserSessionManager(app).getUserDetails());
        ask.put("id", id);
        return new JSONObject(new RequestHandler().sendPostRequest(
                "https://attendance.example/api/absensiv2.1/rental/trans/showDetail", ask))
                .getJSONObject("data").getJSONObject("user");
    }

    /** The server's answer to a sign-in. */
    static JSONObject signinAnswer(String user, String pass) throws Exception {
        HashMap<String, String> form = new HashMap<>();
        form.put("username", user);
        form.put("password", pass);
        return new JSONObject(new RequestHandler().sendPostRequest(
                "https://fms.example/api/absensiv2.1/company/rental/account/signin", form));
    }

    /** Downloads a file the server hands out (a photo URL). */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
