/*
 * Robolectric tests of the customer's account and menu paths: a first sign-in that forces a
 * password change, exit, time-keeping approvals and how their rows rebind, profile, password and
 * PIN changes, and the inbox. Screens are reached through menu(), which feeds an item id to the
 * home screen's onOptionsItemSelected and checks which activity was started; that intent is then
 * opened with the shared helpers imported from CustomerJobsTest. send() changes server data
 * directly through RequestHandler, so a test can start from a known state.
 */
package id.co.selvetro.absensi.Customer;

import static id.co.selvetro.absensi.Customer.CustomerJobsTest.home;
import static id.co.selvetro.absensi.Customer.CustomerJobsTest.open;
import static id.co.selvetro.absensi.Customer.CustomerJobsTest.row;
import static id.co.selvetro.absensi.Customer.CustomerJobsTest.text;
import static id.co.selvetro.absensi.Customer.CustomerJobsTest.type;
import static id.co.selvetro.absensi.Customer.CustomerJobsTest.waitRowText;
import static id.co.selvetro.absensi.Customer.CustomerJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import id.co.selvetro.absensi.Driver.TimeKeepingDetail;
import id.co.selvetro.absensi.InboxActivity;
import id.co.selvetro.absensi.LoginActivity;
import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;
import id.co.selvetro.absensi.StandInTest;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The customer's forced password change (J3), exit (J4) and menu jobs J29-J32 and Inbox. */
@RunWith(RobolectricTestRunner.class)
public class CustomerMenuJobsTest extends StandInTest {

    private static UserSessionManager session() {
        return new UserSessionManager(RuntimeEnvironment.getApplication());
    }

    /** Picks a menu item on the home screen and returns the screen it starts, checked by class. */
    private static Intent menu(DetailCustomerActivity home, int item, Class<?> expected) {
        // A RoboMenuItem carries only the id, which is enough for onOptionsItemSelected without
        // inflating the menu.
        home.onOptionsItemSelected(new RoboMenuItem(item));
        Intent intent = nextStarted(home);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static LoginActivity login(String username, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_username, username);
        type(login, R.id.et_password, password);
        // This does not wait for the reply; callers follow it with nextStarted or waitToast.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static void changePassword(PasswordCustomerActivity screen, String old, String fresh) {
        type(screen, R.id.et_passwordold, old);
        type(screen, R.id.et_password, fresh);
        // The new password is typed twice, into both the new field and the repeat field.
        type(screen, R.id.et_repassword, fresh);
        screen.findViewById(R.id.btn_password).performClick();
        waitToast("Update Success");
    }

    @Test
    public void j3_firstSignInForcesAPasswordChange() {
        Intent home = nextStarted(login("cust09", "cust123"));
        // A first sign-in is marked by login_status "0". The home screen then sends the customer
        // straight to the password change without keeping the session.
        assertEquals("0", home.getStringExtra("login_status"));
        DetailCustomerActivity detail = open(DetailCustomerActivity.class, home);
        Intent change = nextStarted(detail);
        assertEquals(PasswordCustomerActivity.class.getName(), change.getComponent().getClassName());
        assertFalse(session().isUserLoggedIn());
        PasswordCustomerActivity screen = open(PasswordCustomerActivity.class, change);
        changePassword(screen, "cust123", "maya2026");
        // After the change the customer lands on the login screen. The old password is then
        // refused, and the new one signs in with login_status "1".
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        login("cust09", "cust123");
        waitToast("Username atau password salah");
        Intent next = nextStarted(login("cust09", "maya2026"));
        assertEquals(DetailCustomerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("login_status"));
    }

    @Test
    public void j4_exitAsksThenClearsTheSession() {
        DetailCustomerActivity home = home();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_exit));
        // Exit first asks for confirmation; the positive button then clears the session and
        // returns to the login screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !session().isUserLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void j29_timeKeepingApprovalsTakeThePin() {
        TimeKeepingCustomerActivity tk = open(TimeKeepingCustomerActivity.class,
                menu(home(), R.id.action_time_keeping, TimeKeepingCustomerActivity.class));
        // Row 3 is ticked while it is still undecided.
        row(tk, R.id.recycler_view, R.id.tvID_time_keeping, "3").findViewById(R.id.cbSelect_time_keeping).performClick();
        assertEquals("Need Approval", text(row(tk, R.id.recycler_view, R.id.tvID_time_keeping, "3"),
                R.id.tv_approve_time_keeping));
        type(tk, R.id.etPin, "123456");
        // nothing listens on port 1, so the call fails as it does with no network
        System.setProperty("absensi.server", "http://127.0.0.1:1");
        tk.findViewById(R.id.btnReject).performClick();
        waitToast("Failed");
        // The failed call leaves the PIN in place for a retry.
        assertEquals("123456", text(tk, R.id.etPin));
        // Restoring the address lets the remaining calls in this test reach the server.
        System.setProperty("absensi.server", server.baseUrl());
        type(tk, R.id.etPin, "000000");
        tk.findViewById(R.id.btnReject).performClick();
        // A wrong PIN is refused before the approve with the correct PIN succeeds.
        waitToast("PIN salah");
        type(tk, R.id.etPin, "123456");
        tk.findViewById(R.id.btnApprove).performClick();
        waitToast("Approve Success");
        waitUntil(() -> "Approved".equals(text(row(tk, R.id.recycler_view, R.id.tvID_time_keeping, "3"),
                R.id.tv_approve_time_keeping)));
        row(tk, R.id.recycler_view, R.id.tvID_time_keeping, "3").findViewById(R.id.btn_view_time_keeping).performClick();
        TimeKeepingDetail detail = open(TimeKeepingDetail.class, nextStarted(tk));
        // The detail screen names who approved the record.
        waitUntil(() -> "Approved by Andi Wijaya".equals(text(detail, R.id.tv_viewapproval)));
    }

    @Test
    public void timeKeepingRowsShowTheirOwnStateWhenViewsAreReused() {
        // drv001 sends its late day (2) for approval; the customer approves its early-out day (3).
        send("drv001", "driver123", "requestTimeKeeping", "id", "2");
        // Approving day 3 as the customer gives the list one decided row next to the pending day
        // 2.
        send("cust01", "cust123", "approvebylistTK", "id", "3", "pin", "123456");
        TimeKeepingCustomerActivity tk = open(TimeKeepingCustomerActivity.class,
                menu(home(), R.id.action_time_keeping, TimeKeepingCustomerActivity.class));
        View approved = row(tk, R.id.recycler_view, R.id.tvID_time_keeping, "3");
        View late = row(tk, R.id.recycler_view, R.id.tvID_time_keeping, "2");
        // Decided rows hide the checkbox, while the late row keeps it and shows its time-in in
        // red.
        assertEquals(View.GONE, approved.findViewById(R.id.cbSelect_time_keeping).getVisibility());
        assertEquals(View.VISIBLE, late.findViewById(R.id.cbSelect_time_keeping).getVisibility());
        int red = tk.getColor(R.color.btColorRed);
        assertEquals(red, ((TextView) late.findViewById(R.id.tv_Timein_time_keeping)).getCurrentTextColor());

        // On a scroll the late row's view is reused for the approved row, which came on time.
        RecyclerView rv = tk.findViewById(R.id.recycler_view);
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(rv.getChildViewHolder(late), rv.getChildAdapterPosition(approved));
        // After the late row's holder is rebound to the approved position, it must show record 3's
        // own state: normal color and no checkbox. Color or visibility left over from the earlier
        // bind would fail these checks.
        assertEquals("3", text(late, R.id.tvID_time_keeping));
        assertNotEquals(red, ((TextView) late.findViewById(R.id.tv_Timein_time_keeping)).getCurrentTextColor());
        assertEquals(View.GONE, late.findViewById(R.id.cbSelect_time_keeping).getVisibility());
    }

    /** Posts one of the app's requests with a fresh session of the given user. */
    private static void send(String user, String password, String route, String... keyValues) {
        // keyValues holds alternating keys and values: "id","3","pin","123456" gives id=3 and
        // pin=123456. An odd count throws when the last key is read.
        HashMap<String, String> form = new HashMap<>();
        form.put("token", signIn(user, password));
        for (int i = 0; i < keyValues.length; i += 2) form.put(keyValues[i], keyValues[i + 1]);
        String answer = new RequestHandler().sendPostRequest(
                "https://attendance.example/api/absensiv2.1/rental/trans/" + route, form);
        // A reply without a quoted 200 fails the test, with the whole reply as the message.
        assertTrue(answer, answer.contains("\"200\""));
    }

    @Test
    public void j30_profileShowsAndUpdates() {
        Intent intent = menu(home(), R.id.action_profile, ProfileCustomerActivity.class);
        ProfileCustomerActivity profile = open(ProfileCustomerActivity.class, intent);
        // Waiting on the customer code shows the profile has loaded before the other fields are
        // read.
        waitUntil(() -> "CUST-0001".equals(text(profile, R.id.tv_codecust)));
        assertEquals("123456", text(profile, R.id.tv_pincust));
        assertEquals("Andi Wijaya", text(profile, R.id.et_namacust));
        type(profile, R.id.et_no_telpcust, "081299998888");
        profile.findViewById(R.id.btn_Updatecust).performClick();
        waitToast("Profil berhasil diperbarui");
        // Reopening with the same intent loads the profile again, so the new phone number must
        // have been stored.
        ProfileCustomerActivity again = open(ProfileCustomerActivity.class, intent);
        waitUntil(() -> "081299998888".equals(text(again, R.id.et_no_telpcust)));
    }

    @Test
    public void j31_changePasswordFromTheMenu() {
        PasswordCustomerActivity screen = open(PasswordCustomerActivity.class,
                menu(home(), R.id.action_password, PasswordCustomerActivity.class));
        changePassword(screen, "cust123", "andi2026");
        // When opened from the menu, the screen just finishes and the session stays, unlike the
        // forced change in j3.
        assertTrue(screen.isFinishing());
        assertTrue(session().isUserLoggedIn());
        // Logging out makes the next sign-ins go through the login screen, first with the old
        // password and then with the new one.
        session().logoutUser();
        login("cust01", "cust123");
        waitToast("Username atau password salah");
        assertEquals(DetailCustomerActivity.class.getName(),
                nextStarted(login("cust01", "andi2026")).getComponent().getClassName());
    }

    @Test
    public void j32_approvalsTakeTheNewPin() {
        DetailCustomerActivity home = home();
        PinCustomerActivity pin = open(PinCustomerActivity.class, menu(home, R.id.action_pin, PinCustomerActivity.class));
        type(pin, R.id.et_pinold, "123456");
        type(pin, R.id.et_pin, "246810");
        type(pin, R.id.et_repin, "246810");
        // The PIN changes from 123456 to 246810; the approval below refuses the old PIN and
        // accepts the new one.
        pin.findViewById(R.id.btn_pin).performClick();
        waitToast("Update Success");
        assertTrue(pin.isFinishing());

        row(home, R.id.recycler_view, R.id.tvID, "2").findViewById(R.id.cbSelectCust).performClick();
        type(home, R.id.etPin, "123456");
        home.findViewById(R.id.btnApprove).performClick();
        waitToast("PIN salah");
        type(home, R.id.etPin, "246810");
        home.findViewById(R.id.btnApprove).performClick();
        waitRowText(home, "2", R.id.tv_approve, "Approved");
    }

    @Test
    public void inboxFromTheMenu() {
        InboxActivity inbox = open(InboxActivity.class, menu(home(), R.id.action_notif, InboxActivity.class));
        // Finding the row is the check itself: row waits until a notification with this text is
        // listed.
        row(inbox, R.id.recycler_view_inbox, R.id.tvNotif, "Mohon setujui absensi driver paling lambat setiap hari Senin.");
    }
}
