/*
 * Signs in through LoginActivity's form and checks four things: where each role lands, what the
 * session stores, the toast shown on failure, and the redirect when there is no session.
 * typeAndSubmit builds a fresh activity for each attempt. nextStarted and waitUntil read the
 * started intent and wait for the asynchronous reply.
 */
package id.co.selvetro.absensi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import id.co.selvetro.absensi.Customer.DetailCustomerActivity;
import id.co.selvetro.absensi.Driver.MainActivity;
import id.co.selvetro.absensi.Korlap.KorlapActivity;
import id.co.selvetro.absensi.Models.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StandInTest {

    private LoginActivity typeAndSubmit(String username, String password) {
        // A new activity is built for every attempt, so no text or state carries over from the
        // previous role.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void eachRoleSignsInToItsHome() {
        // The columns are username, password, the stored role, and the expected home class. Driver
        // and housekeeping both land on MainActivity.
        String[][] roles = {
                {"drv001", "driver123", "driver", MainActivity.class.getName()},
                {"hk001", "house123", "housekeeping", MainActivity.class.getName()},
                {"cust01", "cust123", "customer", DetailCustomerActivity.class.getName()},
                {"KRL01", "korlap123", "korlap", KorlapActivity.class.getName()}};
        UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
        for (String[] role : roles) {
            LoginActivity login = typeAndSubmit(role[0], role[1]);
            // The intent that the login screen started after a successful reply.
            Intent home = nextStarted(login);
            assertEquals(role[3], home.getComponent().getClassName());
            assertEquals("1", home.getStringExtra("login_status"));
            assertEquals(role[0], session.getUserDetails().get(UserSessionManager.SES_NAME));
            assertEquals(role[2], session.getUserDetails().get(UserSessionManager.SES_OPSI));
            // Logging out clears the session, so the next role starts signed out.
            session.logoutUser();
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = typeAndSubmit("drv001", "wrong");
        // The toast appears only after the server replies, so the test waits for it.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Username atau password salah", ShadowToast.getTextOfLatestToast());
        // A failed login leaves no stored session.
        assertFalse(new UserSessionManager(login).isUserLoggedIn());
    }

    @Test
    public void aScreenWithoutSessionGoesToLogin() {
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        // Opening the inbox with no signed-in session starts the login screen instead.
        assertEquals(LoginActivity.class.getName(), nextStarted(inbox).getComponent().getClassName());
    }
}
