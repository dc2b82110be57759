/*
 * Walks the field coordinator's screens against the seeded server. home() signs a korlap in and
 * opens KorlapActivity. press() taps a view, and next() opens the screen that a tap started,
 * checked by class. rows() and shown() read lists back as "|"-joined visible text. Each screen
 * shows a progress dialog per server call, so settle() waits until none is showing, while drain()
 * waits out the AsyncTask serial executor instead. Every screen reads and writes the same
 * UserSessionManager session, so the order of signIn calls decides who a screen acts for. Some
 * tests first change server data with post(), or make every answer the same with a FixedReply.
 */
package id.co.selvetro.absensi.Korlap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import id.co.selvetro.absensi.Driver.PermissionCreateActivity;
import id.co.selvetro.absensi.FixedReply;
import id.co.selvetro.absensi.InboxActivity;
import id.co.selvetro.absensi.LoginActivity;
import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;
import id.co.selvetro.absensi.StandInTest;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The korlap's jobs (J3, J4, J33-J38, J43, J44, the inbox card) from its home, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KorlapJobsTest extends StandInTest {

    // ---- helpers: the user's part on screens, and waiting for the screens' server calls ----

    static UserSessionManager session() {
        // A new manager is built on each call. It reads the session the screens write, so it sees
        // their logins and logouts.
        return new UserSessionManager(RuntimeEnvironment.getApplication());
    }

    /** Waits until every progress dialog (each screen shows one per server call) is gone. */
    static void settle() {
        // Only ProgressDialogs that are still showing count. Other dialogs, such as the
        // announcement pop-up or a date picker, don't block.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Holds the screens' background tasks (they run one at a time, in order) until the latch is counted down. */
    static CountDownLatch holdBackground() {
        CountDownLatch hold = new CountDownLatch(1);
        // The serial executor runs one task at a time. This blocking task therefore holds every
        // task queued after it until the returned latch is counted down.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                // Runnable can't throw InterruptedException, so an interrupt is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        });
        return hold;
    }

    /** Waits until the background tasks started so far are done and their results handled. */
    static void drain() {
        boolean[] done = {false};
        // This task queues behind every task already on the serial executor. When it runs it posts
        // to the main looper, so the flag flips only after the results those tasks posted earlier
        // have been handled on the main thread.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> new Handler(Looper.getMainLooper()).post(() -> done[0] = true));
        waitUntil(() -> done[0]);
    }

    static Intent homeIntent(String loginStatus) {
        // With "1" the home opens normally. With "0" it sends the korlap to the forced password
        // change, as the first test shows.
        return new Intent().putExtra("login_status", loginStatus);
    }

    /** Signs the korlap in and opens its home as LoginActivity does. */
    static KorlapActivity home(String korlap) {
        signIn(korlap, "korlap123");
        return open(KorlapActivity.class, homeIntent("1")).get();
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup() runs create through resume. settle() then waits for the server calls those steps
        // started.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return controller;
    }

    /** The next screen the activity starts, checked to be the expected one. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent next = nextStarted(from);
        // Classes are compared by name, so a wrong screen fails here with both names in the
        // message.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the next screen the activity starts, as the device would. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        return open(screen, started(from, screen));
    }

    static void press(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** The rows a list shows, laid out as on a phone screen. */
    static List<View> rows(Activity a, int listId) {
        RecyclerView rv = a.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        // Children are taken in screen order. While a removal animation is running, that order can
        // still include the removed row, which is why rowsAfterRemoval lets the animation finish
        // first.
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    /** The texts a row shows, in order, joined with "|". */
    static String shown(View row) {
        List<String> texts = new ArrayList<>();
        collect(row, texts);
        return String.join("|", texts);
    }

    private static void collect(View v, List<String> texts) {
        // A view that isn't VISIBLE drops its whole subtree, so buttons a row hides never appear
        // in shown().
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are skipped. Buttons are TextViews too, so their labels, such as Next or
        // Approve, are part of the joined text.
        if (v instanceof TextView && ((TextView) v).length() > 0) texts.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    static void pick(Spinner sp, int position) {
        // The spinner's items come from a server call, so this waits until the wanted position
        // exists.
        waitUntil(() -> sp.getCount() > position);
        // Passing false sets the selection without animation. Idling the main looper then delivers
        // the selection callback to the screen.
        sp.setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pickDate(View field, LocalDate day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so LocalDate's month 1 to 12 is passed as 0 to
        // 11.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a request the way the app's screens do (the session's token unless one is given), and answers. */
    static String post(String route, String... keyValues) {
        HashMap<String, String> form = new HashMap<>();
        form.put("appid", "YOUR_APP_ID");
        form.put("ccode", "MAP");
        form.put("token", session().getUserDetails().get("token"));
        // keyValues are applied after the defaults, so a given token replaces the session's, as
        // newestLeave does. They must come in key-value pairs: an odd count throws at the last
        // key.
        for (int i = 0; i < keyValues.length; i += 2) form.put(keyValues[i], keyValues[i + 1]);
        return new RequestHandler().sendPostRequest("https://fms.example/api/absensiv2.1/rental/trans/" + route, form);
    }

    static void changePassword(PasswordKorlapActivity pwd, String old, String newPassword) {
        type(pwd, R.id.et_passwordold, old);
        type(pwd, R.id.et_password, newPassword);
        type(pwd, R.id.et_repassword, newPassword);
        press(pwd, R.id.btn_password);
    }

    static LoginActivity login(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, username);
        type(login, R.id.et_password, password);
        // The click doesn't wait for the answer. Callers wait on the resulting toast or started
        // screen themselves.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    // ---- J3, J4: forced password change, exit ----

    @Test
    public void forcedPasswordChangeLogsOutAndOnlyTheNewPasswordSignsIn() {
        signIn("KRL09", "korlap123");
        // login_status "0": the home must start the password screen, finish itself and clear the
        // session before any password is typed.
        KorlapActivity home = Robolectric.buildActivity(KorlapActivity.class, homeIntent("0")).setup().get();
        PasswordKorlapActivity pwd = next(home, PasswordKorlapActivity.class).get();
        assertTrue(home.isFinishing());
        assertFalse(session().isUserLoggedIn());
        changePassword(pwd, "korlap123", "baru2024");
        // After a successful change the password screen sends the user back to LoginActivity.
        assertTrue(ShadowToast.showedToast("Update Success"));
        started(pwd, LoginActivity.class);
        // Only the password screen's progress: the finished home opens no dialog (on a device its
        // window is gone by then, and dismissing or showing one there crashes the app).
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // The old password must now fail with the wrong-credentials toast. The new one must open
        // the home with login_status "1".
        login("KRL09", "korlap123");
        waitUntil(() -> "Username atau password salah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", started(login("KRL09", "baru2024"), KorlapActivity.class).getStringExtra("login_status"));
    }

    @Test
    public void exitAsksThenClearsTheSessionAndOpensLogin() {
        KorlapActivity home = home("KRL01");
        // The menu handler is called directly with a RoboMenuItem, without opening the options
        // menu.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.exit_korlap));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure exit?", text(ask.getWindow().getDecorView(), android.R.id.message));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog delivers the button click through the main looper, so the looper is idled
        // before the session is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session().isUserLoggedIn());
        started(home, LoginActivity.class);
    }

    // ---- J33: home and announcement ----

    @Test
    public void homeShowsTheAnnouncementUntilItIsClosed() {
        KorlapActivity home = home("KRL01");
        assertEquals("Rudi Hartono", text(home, R.id.tvWelcomekorlap));
        // myDialog is the announcement pop-up the home opens on start.
        Dialog popup = home.myDialog;
        assertTrue(popup.isShowing());
        assertTrue(text(popup.getWindow().getDecorView(), R.id.tv_news).startsWith("Utamakan keselamatan"));
        View close = popup.findViewById(R.id.tv_close);
        assertEquals(View.INVISIBLE, close.getVisibility());
        // The close control starts INVISIBLE and must be VISIBLE after six seconds of main-looper
        // time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        settle();
        assertFalse(popup.isShowing());

        // A second home opened in the same session must not show the announcement again.
        assertFalse(open(KorlapActivity.class, homeIntent("1")).get().myDialog.isShowing());
    }

    @Test
    public void anAnnouncementWithAFractionalDurationLeavesNoProgressOnScreen() {
        signIn("KRL01", "korlap123");
        // Every request the home makes gets this single answer: one image announcement whose
        // duration is the string "7.5". The home must still end with no announcement showing.
        try (FixedReply reply = new FixedReply("{\"code\":\"200\",\"message\":\"OK\",\"data\":[{\"id\":\"1\","
                + "\"duration\":\"7.5\",\"url_type\":\"image\",\"description\":\"Utamakan keselamatan\","
                + "\"url\":\"" + server.baseUrl() + "/files/pamflet.png\"}]}").use()) {
            assertFalse(open(KorlapActivity.class, homeIntent("1")).get().myDialog.isShowing());
        }
    }

    // ---- J34-J36: drivers and substitutes ----

    static ActivityController<DriverListActivity> driversOf(KorlapActivity home) {
        // Taps the drivers card. press() also waits out the card's server call before next() opens
        // the list.
        press(home, R.id.cvDetaildriver);
        return next(home, DriverListActivity.class);
    }

    @Test
    public void driverListShowsTheKorlapsDriversAndSearchesByName() {
        DriverListActivity list = driversOf(home("KRL01")).get();
        List<View> rows = rows(list, R.id.recycler_view_driver);
        // The seed gives this korlap five drivers. The first row's joined text runs through every
        // visible label and value; GS shows "-" while no substitute is set.
        assertEquals(5, rows.size());
        assertEquals("Budi Santoso|NIK|3174010101850001|Status|Aktif|PIC|Andi Wijaya|Pool|Pool Jakarta Selatan"
                + "|Customer|PT Example Logistik|GS|-|Next", shown(rows.get(0)));
        ((SearchView) list.findViewById(R.id.search_view)).setQuery("agus", false);
        rows = rows(list, R.id.recycler_view_driver);
        assertEquals(1, rows.size());
        assertEquals("Agus Pratama", text(rows.get(0), R.id.tvFullname));
    }

    @Test
    public void assigningASubstituteShowsItsGsInTheList() {
        ActivityController<DriverListActivity> list = driversOf(home("KRL01"));
        rows(list.get(), R.id.recycler_view_driver).get(0).performClick();
        ActivityController<PlotingDriverActivity> again = next(list.get(), PlotingDriverActivity.class);
        // The screen is taken through stop and restart, and drain() then waits for its loads. The
        // spinner must still hold exactly one driver afterwards.
        again.pause().stop().restart().start().resume();
        drain();
        PlotingDriverActivity plot = again.get();
        Spinner drivers = plot.findViewById(R.id.spinner);
        assertEquals(1, drivers.getCount());
        pick(drivers, 0);
        assertEquals("drv002", drivers.getSelectedItem());
        type(plot, R.id.etReasonploting, "Budi sakit");
        press(plot, R.id.btnPloting);
        assertTrue(plot.isFinishing());

        // Pausing and resuming the list makes it load again. The first row's GS must then show the
        // chosen substitute.
        list.pause().resume();
        settle();
        assertEquals("drv002", text(rows(list.get(), R.id.recycler_view_driver).get(0), R.id.tvGS));
    }

    @Test
    public void aKorlapWithoutDriversIsAskedToSelectOne() {
        signIn("KRL09", "korlap123");
        // Both screens are opened with empty intents for a korlap who has no drivers. drain()
        // waits until both loads have answered.
        PlotingDriverActivity plot = open(PlotingDriverActivity.class, new Intent()).get();
        AcceptRequestActivity accept = open(AcceptRequestActivity.class, new Intent()).get();
        drain();
        press(accept, R.id.btnPloting);
        assertEquals("Please select driver..", ShadowToast.getTextOfLatestToast());
        type(plot, R.id.etReasonploting, "Budi sakit");
        press(plot, R.id.btnPloting);
        // Three toasts in all: the load's not-found message, the select-driver message, and the
        // one from pressing the button on the ploting screen. No dialog may be left showing
        // either.
        assertEquals(3, ShadowToast.shownToastCount()); // after "Data Not Found, ..." from the load
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void clearingASubstituteSetsGsBackToDash() {
        KorlapActivity home = home("KRL01");
        // The substitute is set through the server route directly, so the list opens with a GS
        // already in place.
        post("plotdrv", "korlap_id", "KRL01", "drv_id", "3174010101850001", "drv_gs", "drv002", "pic_id", "cust01",
                "remark", "Budi sakit");
        ActivityController<DriverListActivity> list = driversOf(home);
        View budi = rows(list.get(), R.id.recycler_view_driver).get(0);
        assertEquals("drv002", text(budi, R.id.tvGS));
        budi.performClick();
        ClearGsActivity clear = next(list.get(), ClearGsActivity.class).get();
        assertEquals("drv002", text(clear, R.id.tvDrivergs));
        press(clear, R.id.btnDone);
        assertTrue(clear.isFinishing());

        list.pause().resume();
        settle();
        assertEquals("-", text(rows(list.get(), R.id.recycler_view_driver).get(0), R.id.tvGS));
    }

    /** The rows a list shows once a removal's animation has played out. */
    static List<View> rowsAfterRemoval(Activity a, int listId) {
        rows(a, listId);
        // One second of main-looper time lets the removal animation finish. The second layout then
        // returns only the rows that remain, in their final places.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return rows(a, listId);
    }

    @Test
    public void driverCardsSpanTheListAndOpenTheirOwnDriverAfterARowAboveIsRemoved() {
        DriverListActivity list = driversOf(home("KRL01")).get();
        RecyclerView rv = list.findViewById(R.id.recycler_view_driver);
        View first = rows(list, R.id.recycler_view_driver).get(0);
        ViewGroup.MarginLayoutParams card = (ViewGroup.MarginLayoutParams) first.getLayoutParams();
        assertTrue(card.leftMargin > 0);
        // The card has side margins and takes the rest of the width: its width equals the list's
        // width minus the left and right margins.
        assertEquals(rv.getWidth() - card.leftMargin - card.rightMargin, first.getWidth());

        id.co.selvetro.absensi.Models.DriverAdapter drivers = (id.co.selvetro.absensi.Models.DriverAdapter) rv.getAdapter();
        // Removing through the adapter moves the rows up. A click on the new top row must open the
        // driver that row shows, checked by the NIK it passes.
        drivers.remove(drivers.getItem(0));
        View top = rowsAfterRemoval(list, R.id.recycler_view_driver).get(0);
        top.performClick();
        assertEquals(text(top, R.id.tvNikdriver), started(list, PlotingDriverActivity.class).getStringExtra("parse_nik"));
    }

    // ---- J37, J38: drivers' leave ----

    static ActivityController<CutiDriverActivity> leavesOf(KorlapActivity home) {
        press(home, R.id.cvCutidriver);
        return next(home, CutiDriverActivity.class);
    }

    /** The driver's newest leave as its leave list (J13) gets it from getCutiDriver. */
    static JSONObject newestLeave(String username, String token) throws JSONException {
        // The driver's token replaces the session's in post(). This lets the driver's own view of
        // a leave be read while a korlap is signed in.
        return new JSONObject(post("getCutiDriver", "username", username, "token", token))
                .getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void aDriversLeaveRequestReachesItsKorlapWhoCanRejectIt() throws JSONException {
        String token = signIn("drv001", "driver123");
        Intent form = new Intent().putExtra("parse_username", "drv001").putExtra("parse_token", token);
        PermissionCreateActivity apply = open(PermissionCreateActivity.class,
                form.putExtra("parse_status_absen", "1")).get();
        // The leave starts a week ahead and ends one day later. Both days count, so the row shows
        // 2 days.
        LocalDate from = LocalDate.now().plusDays(7);
        pickDate(apply.findViewById(R.id.et_start), from);
        pickDate(apply.findViewById(R.id.et_end), from.plusDays(1));
        type(apply, R.id.et_reason, "Menikah");
        type(apply, R.id.et_address, "Bogor");
        press(apply, R.id.btn_apply);
        assertTrue(apply.isFinishing());

        CutiDriverActivity leaves = leavesOf(home("KRL01")).get();
        View row = rows(leaves, R.id.recycler_view_listcuti_driver).get(0);
        assertEquals("Budi Santoso|3174010101850001|No Of Days : 2 days|From : " + from
                + "|To      : " + from.plusDays(1) + "|Reason : Menikah|Status : Need Approval|Approve", shown(row));
        row.findViewById(R.id.btnApprove).performClick();
        PopupApproveActivity decide = next(leaves, PopupApproveActivity.class).get();
        assertEquals("Budi Santoso", text(decide, R.id.tvNama));
        type(decide, R.id.etRemark, "Kuota penuh");
        press(decide, R.id.btnReject);
        assertTrue(decide.isFinishing());
        // The rejection is read back through the same route the driver's leave list uses.
        assertEquals("Rejected", newestLeave("drv001", token).getString("approve"));
    }

    @Test
    public void approvingALeaveShowsApprovedToTheKorlapAndTheDriver() throws JSONException {
        // The driver is signed in only to obtain its token. home() then signs in KRL02, whose list
        // has this driver's leave first.
        String token = signIn("drv003", "driver123");
        ActivityController<CutiDriverActivity> leaves = leavesOf(home("KRL02"));
        View row = rows(leaves.get(), R.id.recycler_view_listcuti_driver).get(0);
        assertEquals("Dedi Kurniawan", text(row, R.id.tvNama));
        row.findViewById(R.id.btnApprove).performClick();
        PopupApproveActivity decide = next(leaves.get(), PopupApproveActivity.class).get();
        press(decide, R.id.btnApprove);
        assertTrue(decide.isFinishing());

        // After the decision the list reloads on resume. The row must show Approved, and its
        // Approve button must be gone.
        leaves.pause().resume();
        settle();
        row = rows(leaves.get(), R.id.recycler_view_listcuti_driver).get(0);
        assertEquals("Status : Approved", text(row, R.id.tvStatus));
        assertEquals(View.GONE, row.findViewById(R.id.btnApprove).getVisibility());
        JSONObject seen = newestLeave("drv003", token);
        assertEquals("Approved", seen.getString("approve"));
        // The approval is also checked from the driver's side, including the remaining leave the
        // server now reports.
        assertEquals("8", seen.getString("sisa_cuti"));
    }

    @Test
    public void approveOnALeaveBelowARemovedRowOpensThatLeave() {
        for (String driver : new String[] {"drv001", "drv002"}) {
            signIn(driver, "driver123");
            LocalDate from = LocalDate.now().plusDays(10);
            // Each driver posts a leave while signed in, so KRL01's list gets one leave from each.
            post("updatecuti", "start_date", from.toString(), "end_date", from.toString(), "reason", "Keluarga");
        }
        CutiDriverActivity leaves = leavesOf(home("KRL01")).get();
        id.co.selvetro.absensi.Models.CutiDriverAdapter adapter = (id.co.selvetro.absensi.Models.CutiDriverAdapter)
                ((RecyclerView) leaves.findViewById(R.id.recycler_view_listcuti_driver)).getAdapter();
        // The first entry is removed through the adapter. The new top row's Approve must then pass
        // the id of the adapter's new first entry.
        adapter.remove(adapter.cutidriverList.get(0));
        View top = rowsAfterRemoval(leaves, R.id.recycler_view_listcuti_driver).get(0);
        assertEquals("Budi Santoso", text(top, R.id.tvNama));
        top.findViewById(R.id.btnApprove).performClick();
        assertEquals(adapter.cutidriverList.get(0).getId(),
                started(leaves, PopupApproveActivity.class).getStringExtra("parse_id"));
    }

    // ---- J43, J44, inbox ----

    @Test
    public void profileShowsAndStoresTheKorlapsData() {
        KorlapActivity home = home("KRL01");
        home.onOptionsItemSelected(new RoboMenuItem(R.id.profile_korlap));
        ProfileKorlapActivity profile = next(home, ProfileKorlapActivity.class).get();
        assertEquals("KRL01", text(profile, R.id.tv_NIK));
        assertEquals("Rudi Hartono", text(profile, R.id.et_nama));
        type(profile, R.id.et_no_telp, "081299990000");
        type(profile, R.id.et_alamat, "Jl. Baru No. 1");
        press(profile, R.id.btn_Update);
        assertEquals("Update Success", ShadowToast.getTextOfLatestToast());

        // The same intent is opened again, so the screen reads the stored values back from the
        // server rather than keeping the typed ones.
        ProfileKorlapActivity again = open(ProfileKorlapActivity.class, profile.getIntent()).get();
        assertEquals("081299990000", text(again, R.id.et_no_telp));
        assertEquals("Jl. Baru No. 1", text(again, R.id.et_alamat));
    }

    @Test
    public void changePasswordFromTheMenuKeepsTheSession() {
        KorlapActivity home = home("KRL01");
        home.onOptionsItemSelected(new RoboMenuItem(R.id.change_password_korlap));
        PasswordKorlapActivity pwd = next(home, PasswordKorlapActivity.class).get();
        changePassword(pwd, "korlap123", "rahasia1");
        assertEquals("Update Success", ShadowToast.getTextOfLatestToast());
        assertTrue(pwd.isFinishing());
        assertTrue(session().isUserLoggedIn());
        // Unlike the forced change, this path starts no screen: the password screen just finishes,
        // and the session stays.
        assertNull(shadowOf(pwd).getNextStartedActivity());
        // A sign-in with the new password at the end confirms that the server stored it.
        signIn("KRL01", "rahasia1");
    }

    @Test
    public void inboxCardOpensTheKorlapsMessages() {
        KorlapActivity home = home("KRL01");
        press(home, R.id.cvInbox);
        InboxActivity inbox = next(home, InboxActivity.class).get();
        // The rows are searched for the message text, so the test doesn't depend on where that
        // message sits in the inbox.
        assertTrue(rows(inbox, R.id.recycler_view_inbox).stream()
                .anyMatch(r -> shown(r).contains("Rekap cuti driver bulan Desember")));
    }
}
