package id.co.selvetro.absensi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import id.co.selvetro.absensi.Models.UserSessionManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import standin.AbsensiServer;

/**
 * Starts the stand-in server on a free port for each test and points the app at it through the
 * absensi.server setting. Helpers wait for the app's background calls as the device would.
 */
public abstract class StandInTest {
    protected AbsensiServer server;

    @Before
    public void startServer() {
        server = AbsensiServer.start(0);
        System.setProperty("absensi.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("absensi.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (background calls post their results there). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Waits for the next activity the given one starts, and returns its intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs in through the server as the app does, and keeps the session the way LoginActivity does. */
    protected static String signIn(String username, String password) {
        try {
            java.util.HashMap<String, String> form = new java.util.HashMap<>();
            form.put("username", username);
            form.put("password", password);
            org.json.JSONObject user = new org.json.JSONObject(new RequestHandler()
                    .sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/account/signin", form))
                    .getJSONObject("data").getJSONObject("user");
            new UserSessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession(
                    user.getString("username"), user.getString("full_name"), "YOUR_APP_ID", "MAP",
                    user.getString("token"), user.getString("opsi"));
            return user.getString("token");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
