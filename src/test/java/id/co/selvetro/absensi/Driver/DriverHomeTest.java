/*
 * Robolectric tests of the driver home screen, MainActivity. They cover the welcome view and its
 * announcement popup, and clocking in and out through a confirm dialog and a camera result. They
 * also cover the cb_lembur and out-of-town flags carried by a clock, permission and settings
 * prompts, logout, and the lifetime of the clock thread. Most tests start from home(), drive the
 * screen with clicks, dialogs and shadow results, then check the views, the Absen row in Realm, or
 * the day record that detail returns. The clock helper runs the whole press, confirm and photo
 * sequence, and waitUntil lets background work or the ticking clock catch up before each check.
 */
package id.co.selvetro.absensi.Driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import com.google.android.material.navigation.NavigationView;

import id.co.selvetro.absensi.LoginActivity;
import id.co.selvetro.absensi.Models.UserSessionManager;

import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;
import id.co.selvetro.absensi.db.Absen;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Set;
import java.util.stream.Collectors;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DriverHomeTest extends DriverTestBase {

    /** Presses the clock button, confirms, answers the camera; returns the stored form it sent. */
    private Absen clock(MainActivity main) {
        main.findViewById(R.id.buttonAdd).performClick();
        tap(dialog(), R.id.btn_ok_req);
        // Confirming starts the camera for a result, and that started intent is kept so the photo
        // can be answered back to the same request.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The press cleared the stored form; the clock's next tick writes it again.
        waitUntil(() -> !Realm.getDefaultInstance().where(Absen.class).findAllAsync().isEmpty());
        // Old toasts are cleared so the wait below can only be satisfied by the toast this clock
        // produces.
        ShadowToast.reset();
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        // A copy of the form as the upload read it (the clock keeps rewriting the stored row).
        Gson gson = new Gson();
        // The managed Realm row is round-tripped through Gson JSON to get a detached copy, because
        // the ticking clock keeps rewriting the stored row after the upload has read it.
        Absen sent = gson.fromJson(gson.toJson(Realm.getDefaultInstance().where(Absen.class).findAllAsync().first()), Absen.class);
        // Returning only after the result toast lets callers check the screen and server right
        // away.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Absen "));
        return sent;
    }

    /**
     * Taps a time field of the asking dialog, then sets and confirms the picker it opened;
     * dialog() is expected to return that picker, so the order tap-then-dialog matters.
     */
    private static void pickTime(Dialog ask, int field, int hour, int minute) {
        tap(ask, field);
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(hour, minute);
        yes(picker);
    }

    @Test
    public void homeShowsTheDayAndTheAnnouncementIsReadOnce() {
        MainActivity main = home();
        // The clock text reaching an HH:mm:ss form shows the ticking thread has run at least once.
        waitUntil(() -> text(main, R.id.tvDatetime).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("Welcome Budi Santoso", text(main, R.id.tvWelcome));
        assertEquals("Version : 1.0", text(main, R.id.tvVersion));
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(main, R.id.tvDate));
        assertEquals(STREET, text(main, R.id.tvAddress));
        // Before any clock-in the in time reads 00:00 and the button offers the in action.
        assertEquals("In : 00:00", text(main, R.id.tvTimein));
        assertEquals("Absen In", text(main, R.id.buttonAdd));

        Dialog popup = main.myDialog;
        assertTrue(popup.isShowing());
        assertTrue(((TextView) popup.findViewById(R.id.tv_news)).getText().toString().startsWith("Utamakan"));
        // Idling the main looper for six seconds runs what the popup posted with a delay, after
        // which the close control must be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.tv_close).getVisibility());
        tap(popup, R.id.tv_close);
        waitUntil(() -> !popup.isShowing());

        // A second launch in the same run sees pamflet as the string null and keeps myDialog
        // hidden, so the announcement is shown once.
        MainActivity again = home();
        assertEquals("null", again.pamflet);
        assertFalse(again.myDialog.isShowing());

        MainActivity housekeeping = home("hk001", "house123", "1");
        assertEquals("Welcome Siti Aminah", text(housekeeping, R.id.tvWelcome));
        assertEquals(View.GONE, housekeeping.findViewById(R.id.cb_out_of_town).getVisibility());
    }

    @Test
    public void clockInWithOvertimeSendsTimesPhotoAndPlace() throws Exception {
        MainActivity main = home();
        // A shift starting at the day's last minute, so the clock-in is before it unless this runs in 23:59.
        main.jam_masuk = "23:59:00";
        CheckBox lembur = main.findViewById(R.id.cb_lembur);
        lembur.performClick();
        tap(dialog(), R.id.btn_cancel_req);
        assertFalse(lembur.isChecked());
        lembur.performClick();
        Dialog ask = dialog();
        pickTime(ask, R.id.edtTimePickerStart, 6, 15);
        pickTime(ask, R.id.edtTimePickerFinish, 7, 45);
        tap(ask, R.id.btn_ok_req);
        // The chosen start time shows on the home screen at once, before any clock.
        assertEquals("Mulai Lembur: 06:15", text(main, R.id.tv_lembur_start_masuk));

        Absen sent = clock(main);
        assertEquals("1", sent.getLembur());
        assertEquals("06:15", sent.getStart());
        assertEquals("07:45", sent.getFinish());
        // The device time sent is the date and time fields joined by one space.
        assertEquals(sent.getDateresult() + " " + sent.getTvtime(), sent.getTimedevice());
        waitUntil(() -> text(main, R.id.buttonAdd).equals("Absen Out"));
        // The home view keeps only the HH:mm part of the sent time, so a tvtime of 07:58:31 shows
        // as In : 07:58.
        assertEquals("In : " + sent.getTvtime().substring(0, 5), text(main, R.id.tvTimein));
        assertEquals("Mulai Lembur: 06:15", text(main, R.id.tv_lembur_start_masuk));
        assertEquals("Selesai Lembur: 07:45", text(main, R.id.tv_lembur_finish_masuk));
        // The photo file at main.path must match, byte for byte, what the server now serves at
        // main.camerain.
        assertArrayEquals(Files.readAllBytes(Paths.get(main.path)), fetch(main.camerain));
        // The day record named by id_3 holds the street and the start time, now with seconds.
        JSONObject day = detail(main.id_3);
        assertEquals(STREET, day.getString("location_in"));
        assertEquals("06:15:00", day.getString("start_time_in"));
    }

    @Test
    public void overtimeAskedAfterTheShiftStartedIsAnnulled() throws Exception {
        MainActivity main = home();
        // A shift starting a minute after midnight, so the clock-in is after it unless this runs
        // before 00:02.
        main.jam_masuk = "00:01:00";
        main.findViewById(R.id.cb_lembur).performClick();
        Dialog ask = dialog();
        pickTime(ask, R.id.edtTimePickerStart, 0, 0);
        pickTime(ask, R.id.edtTimePickerFinish, 0, 1);
        tap(ask, R.id.btn_ok_req);
        clock(main);
        assertTrue(ShadowToast.showedToast("Ooopps. Waktu Lembur anda sudah lewat jam masuk. Lembur dianulir."));
        waitUntil(() -> text(main, R.id.buttonAdd).equals("Absen Out"));
        // The day record carries overtime_in 0 even though the box was checked.
        assertEquals("0", detail(main.id_3).getString("overtime_in"));
    }

    /** A device whose messaging service hands out a token. */
    @Implements(FirebaseMessaging.class)
    public static class MessagingToken {
        /**
         * Returns an already completed task, so the token is available at once without any
         * messaging service.
         */
        @Implementation
        protected Task<String> getToken() {
            return Tasks.forResult("fcm-token-1");
        }
    }

    @Test
    @Config(instrumentedPackages = "com.google.firebase.messaging", shadows = MessagingToken.class)
    public void clockSendsTheMessagingTokenAsDeviceId() {
        // The shadowed token must arrive as the form's device id.
        assertEquals("fcm-token-1", clock(home()).getDeviceid());
    }

    @Test
    public void aPhotoTakenWithoutLocationPermissionIsNotSent() {
        MainActivity main = home();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main.findViewById(R.id.buttonAdd).performClick();
        tap(dialog(), R.id.btn_ok_req);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        assertEquals("Location not detect..!!", ShadowToast.getTextOfLatestToast());
        assertEquals("Absen In", text(main, R.id.buttonAdd));
    }

    @Test
    public void aFixWithNoAddressKeepsTheLastOne() {
        MainActivity main = home();
        StreetGeocoder.nowhere = true;
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-6.1);
        fix.setLongitude(106.9);
        main.onLocationChanged(fix);
        main.onNewLocationAvailable(fix);
        assertEquals(STREET, text(main, R.id.tvAddress));
    }

    @Test
    public void firstLaunchAsksToReadAndWriteThePhotos() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = home();
        String[] asked = shadowOf(main).getNextStartedActivityForResult().intent
                .getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
    }

    @Test
    public void theClockStopsWithTheScreen() {
        Set<Thread> before = clocks();
        home();
        Set<Thread> mine = clocks();
        mine.removeAll(before);
        assertEquals(1, mine.size());
        screen.pause().stop().destroy();
        waitUntil(() -> mine.stream().noneMatch(Thread::isAlive));
    }

    /**
     * Matches by the MainActivity$ class-name prefix, so an anonymous or inner Thread subclass
     * such as MainActivity$1 counts, but a plain Thread built around a Runnable does not.
     */
    private static Set<Thread> clocks() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive()
                && t.getClass().getName().startsWith(MainActivity.class.getName() + "$")).collect(Collectors.toSet());
    }

    @Test
    public void outOfTownGoesWithTheNextClockOnly() throws Exception {
        MainActivity main = home();
        CheckBox outOfTown = main.findViewById(R.id.cb_out_of_town);
        outOfTown.performClick();
        assertEquals("1", clock(main).getOutoftown());
        waitUntil(() -> text(main, R.id.buttonAdd).equals("Absen Out"));
        assertFalse(outOfTown.isChecked());

        Absen out = clock(main);
        // The out time is compared only after it leaves its Out : 00:00 default.
        waitUntil(() -> !text(main, R.id.tvTimeout).equals("Out : 00:00"));
        assertEquals("Out : " + out.getTvtime().substring(0, 5), text(main, R.id.tvTimeout));
        JSONObject day = detail(main.id_3);
        assertEquals("1", day.getString("out_of_town_in"));
        assertEquals("0", day.getString("out_of_town_out"));
        // With no cb_lembur request, the out form's start stays 00:00.
        assertEquals("00:00", out.getStart());
    }

    @Test
    public void forcedPasswordChangeKeepsOnlyTheNewPassword() throws Exception {
        MainActivity main = home("drv009", "driver123", "0");
        PasswordActivity password = launched(main, PasswordActivity.class).get();
        assertTrue(main.isFinishing());
        assertFalse(new UserSessionManager(app).isUserLoggedIn());
        type(password, R.id.et_passwordold, "driver123");
        type(password, R.id.et_password, "baru456");
        type(password, R.id.et_repassword, "baru456");
        password.findViewById(R.id.btn_password).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(password).getComponent().getClassName());
        // The old password is refused with code 401, and the new one signs in with login_status 1.
        assertEquals("401", signinAnswer("drv009", "driver123").getString("code"));
        assertEquals("1", signinAnswer("drv009", "baru456").getJSONObject("data").getJSONObject("user")
                .getString("login_status"));
    }

    @Test
    public void exitAndAnEndedSessionLogOut() throws Exception {
        MainActivity main = home();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.exit, 0);
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure exit?", shadowOf(sure).getMessage().toString());
        yes(sure);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertFalse(new UserSessionManager(app).isUserLoggedIn());

        // A session the server no longer knows ("304" from show) logs out the same way.
        HashMap<String, String> out = new HashMap<>();
        out.put("token", signIn("drv001", "driver123"));
        // Signing the token out on the server makes the next launch's session check fail.
        new RequestHandler().sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/account/signout", out);
        // Built directly with login_status 1 in its intent, this screen must redirect to
        // LoginActivity during setup.
        MainActivity stale = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("login_status", "1")).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(stale).getComponent().getClassName());
        assertFalse(new UserSessionManager(app).isUserLoggedIn());
    }

    @Test
    public void settingsAndLocationDialogsLeadToTheirSettings() {
        MainActivity main = home();
        // With automatic time off, the clock button raises a dialog titled TIME SERVER NOT FOUND
        // whose Yes opens date settings; automatic time zone off gives the matching zone dialog.
        autoTime(Settings.Global.AUTO_TIME, 0);
        assertEquals("TIME SERVER NOT FOUND", pressAndAnswer(main));
        assertEquals("android.settings.DATE_SETTINGS", nextStarted(main).getAction());
        autoTime(Settings.Global.AUTO_TIME, 1);
        autoTime(Settings.Global.AUTO_TIME_ZONE, 0);
        assertEquals("TIME ZONE NOT FOUND", pressAndAnswer(main));
        assertEquals("android.settings.DATE_SETTINGS", nextStarted(main).getAction());

        // Location permission withdrawn: explained, asked again, and after two refusals sent to settings.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Rationale on means the screen explains before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Each of the two rounds resumes the screen, answers the explanation with Yes, and feeds
        // back a refusal of both permissions.
        for (int time = 1; time <= 2; time++) {
            screen.pause().resume();
            yes(shown(R.string.permissionExplanation));
            ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
            String[] names = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            assertArrayEquals(asked, names);
            // The refusal is returned as the result the permission request expects, with names and
            // results as extras.
            shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, refused));
        }
        // After the second refusal the screen offers the app's own details settings.
        yes(shown(R.string.permissionPermanentlyDeclined));
        Intent details = nextStarted(main);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:id.co.selvetro.absensi", details.getDataString());

        // Permission back, location switched off.
        shadowOf(app).grantPermissions(asked);
        // With permission back but location switched off, the resume shows the short switch-on
        // dialog, which leads to location source settings.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        screen.pause().resume();
        yes(shown(R.string.switchOnLocationShort));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    /** The newest dialog on screen with this message (the home's own progress dialogs come and go). */
    private AlertDialog shown(int message) {
        // Walks the shown dialogs from newest to oldest and returns the first AlertDialog still
        // showing whose message equals the string resource, skipping dismissed copies of the same
        // dialog.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d instanceof AlertDialog
                    && app.getString(message).equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        // No match fails the test and names the expected message.
        throw new AssertionError("no dialog: " + app.getString(message));
    }

    /** Presses the clock button, answers "Yes" to the dialog it shows, and returns its title. */
    private static String pressAndAnswer(MainActivity main) {
        // The title is returned so the caller can tell which settings dialog the press raised.
        main.findViewById(R.id.buttonAdd).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        yes(dialog);
        return shadowOf(dialog).getTitle().toString();
    }
}
