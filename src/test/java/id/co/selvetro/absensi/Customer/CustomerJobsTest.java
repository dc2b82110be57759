/*
 * Robolectric tests of the customer's approval screens. Each test signs in as a customer, opens
 * the home list, ticks rows or opens one record, enters the PIN, presses approve or reject, and
 * checks toasts and row text. The static helpers here are shared with CustomerMenuJobsTest: open
 * builds a started activity from an intent, home waits until the list has loaded, row lays the
 * RecyclerView out and finds a row by a view's text, and view follows a row's View button to the
 * detail screen. clockInAndOut first posts a driver's day through MultiPartRequester, so a new
 * record exists.
 */
package id.co.selvetro.absensi.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;


import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.StandInTest;
import id.co.selvetro.absensi.utils.MultiPartRequester;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Customer (PIC) approval jobs J24-J28, from the home list after a customer's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest extends StandInTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so its views and first
     * requests exist when the test reads them.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static DetailCustomerActivity home() {
        signIn("cust01", "cust123");
        DetailCustomerActivity home = open(DetailCustomerActivity.class, null);
        // Row "2" appearing shows that the list has loaded, so callers can act on the rows right
        // after this returns.
        row(home, R.id.recycler_view, R.id.tvID, "2");
        return home;
    }

    static String text(View parent, int id) {
        // EditText extends TextView, so this also reads input fields such as the PIN box.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    static void waitToast(String message) {
        waitUntil(() -> ShadowToast.showedToast(message));
    }

    /** Waits until the list shows a row whose view key holds value, laid out as on a screen. */
    static View row(Activity activity, int list, int key, String value) {
        RecyclerView rv = activity.findViewById(list);
        // A one-slot array lets the lambda hand the matched view back, since a lambda may only
        // capture effectively final locals.
        View[] found = new View[1];
        waitUntil(() -> {
            // Robolectric does not lay views out by itself, so without this measure and layout the
            // RecyclerView has no children. The 20000-pixel height lets a short list bind every
            // row, not only the rows that fit a phone-sized screen.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 20000);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (value.equals(text(rv.getChildAt(i), key))) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void waitRowText(Activity activity, String id, int view, String value) {
        // The row is searched again on each check, because a reload can bind a different view to
        // the same ID.
        waitUntil(() -> value.equals(text(row(activity, R.id.recycler_view, R.id.tvID, id), view)));
    }

    /** View on a row of the home list opens that record's screen. */
    static ViewCustomerActivity view(DetailCustomerActivity home, String key, int keyView) {
        row(home, R.id.recycler_view, keyView, key).findViewById(R.id.btn_view).performClick();
        // Robolectric only records the started intent, so the next screen is built from it
        // explicitly.
        Intent intent = nextStarted(home);
        assertEquals(ViewCustomerActivity.class.getName(), intent.getComponent().getClassName());
        ViewCustomerActivity view = open(ViewCustomerActivity.class, intent);
        // A filled driver name shows that the record's details have arrived.
        waitUntil(() -> !text(view, R.id.tv_drivername).isEmpty());
        return view;
    }

    /** A driver's clock-in at 09:00 and clock-out at 18:00 today, posted as the app's uploader does. */
    private void clockInAndOut(String driver) throws Exception {
        String token = signIn(driver, "driver123");
        File photo = File.createTempFile("absen", ".jpg");
        photo.deleteOnExit();
        // Any small file works here; upload() only needs "filename" to name an existing file
        // before it adds the image part.
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        // Each step pairs a route name with the time sent: clock-in at 09:00:00, then clock-out at
        // 18:00:00.
        for (String[] step : new String[][] {{"abseninnew", "09:00:00"}, {"absenoutnew", "18:00:00"}}) {
            HashMap<String, String> form = new HashMap<>();
            // The url and filename entries steer upload() and are not sent as text fields.
            form.put("url", "https://api.attendance.example/api/absensiv2.1/rental/trans/" + step[0]);
            form.put("filename", photo.getPath());
            form.put("username", driver);
            form.put("token", token);
            form.put("appid", "YOUR_APP_ID");
            form.put("ccode", "MAP");
            form.put("date", LocalDate.now().toString());
            form.put("time", step[1]);
            form.put("location", "Jl. Fatmawati No. 22, Jakarta Selatan");
            form.put("lembur", "0");
            form.put("status_absen", "1");
            String[] answer = new String[1];
            new MultiPartRequester(null, form, 101, (result, mode) -> answer[0] = result);
            waitUntil(() -> answer[0] != null);
            // A quoted "200" anywhere in the reply means success. upload() writes its own failures
            // with codes such as "500", which fail this check, and the assertion message shows the
            // full reply.
            assertTrue(answer[0], answer[0].contains("\"200\""));
        }
    }

    private static Object glideModel(ImageView image) throws Exception {
        // Glide keeps its request under this tag id. The request's private model field holds what
        // was passed to load() and is read by reflection.
        Object request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void j24_aDriversDayAppearsInTheCustomersList() throws Exception {
        // Creates today's record for the driver, which then appears as an undecided row.
        clockInAndOut("drv002");
        DetailCustomerActivity home = home();
        View row = row(home, R.id.recycler_view, R.id.tvDriver, "Agus Pratama");
        assertEquals(LocalDate.now().toString(), text(row, R.id.tvTanggal));
        assertEquals("09:00:00", text(row, R.id.tv_Timein));
        assertEquals("18:00:00", text(row, R.id.tv_TimeOut));
        assertEquals("Lembur IN: Tidak", text(row, R.id.tv_lembur_in));
        assertEquals("Need Approval", text(row, R.id.tv_approve));
        // Only undecided rows offer a checkbox; the already approved record 1 hides it.
        assertEquals(View.VISIBLE, row.findViewById(R.id.cbSelectCust).getVisibility());
        View approved = row(home, R.id.recycler_view, R.id.tvID, "1");
        assertEquals("Approved", text(approved, R.id.tv_approve));
        assertEquals("Lembur OUT: Ya", text(approved, R.id.tv_lembur_out));
        assertEquals("60.000", text(approved, R.id.nominalLemburExcPpn));
        assertEquals(View.GONE, approved.findViewById(R.id.cbSelectCust).getVisibility());
        assertEquals("List Absen Driver", home.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void j25_tickedRowsAreApprovedOrRejectedWithThePin() {
        DetailCustomerActivity home = home();
        // A wrong PIN gives "PIN salah" and changes nothing. The correct PIN approves row 2 and
        // clears the PIN box.
        row(home, R.id.recycler_view, R.id.tvID, "2").findViewById(R.id.cbSelectCust).performClick();
        type(home, R.id.etPin, "000000");
        home.findViewById(R.id.btnApprove).performClick();
        waitToast("PIN salah");
        type(home, R.id.etPin, "123456");
        home.findViewById(R.id.btnApprove).performClick();
        waitToast("1 data berhasil disetujui");
        waitRowText(home, "2", R.id.tv_approve, "Approved");
        assertEquals("", text(home, R.id.etPin));

        // Select all then covers only the undecided rows 3 and 4, hence "2 data" in the toast,
        // while row 1 stays Approved.
        home.findViewById(R.id.cb_all).performClick();
        type(home, R.id.etPin, "123456");
        home.findViewById(R.id.btnReject).performClick();
        waitToast("2 data berhasil ditolak");
        waitRowText(home, "3", R.id.tv_approve, "Rejected");
        waitRowText(home, "4", R.id.tv_approve, "Rejected");
        waitRowText(home, "1", R.id.tv_approve, "Approved");
    }

    @Test
    public void j25_noAnswerIsAFailure() {
        DetailCustomerActivity home = home();
        row(home, R.id.recycler_view, R.id.tvID, "2").findViewById(R.id.cbSelectCust).performClick();
        type(home, R.id.etPin, "123456");
        // nothing listens on port 1, so each call fails as it does with no network
        System.setProperty("absensi.server", "http://127.0.0.1:1");
        for (int button : new int[] {R.id.btnApprove, R.id.btnReject}) {
            // Clearing the recorded toasts keeps the first button's "Failed" from satisfying the
            // wait for the second button.
            ShadowToast.reset();
            home.findViewById(button).performClick();
            waitToast("Failed");
            // A failed call leaves the PIN in place so the action can be retried.
            assertEquals("123456", text(home, R.id.etPin));
        }
        // The reload fails against the same address, so the screen falls back to its no-data view.
        home.getDetail(); // as on coming back to the screen
        waitUntil(() -> home.findViewById(R.id.default_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void j26_viewShowsTheRecordWithItsPhotos() throws Exception {
        clockInAndOut("drv002");
        ViewCustomerActivity view = view(home(), "Agus Pratama", R.id.tvDriver);
        assertEquals(LocalDate.now().toString(), text(view, R.id.tv_viewdate));
        assertEquals("09:00:00", text(view, R.id.tv_viewtimein));
        assertEquals("Jl. Fatmawati No. 22, Jakarta Selatan", text(view, R.id.tv_viewlocin));
        assertEquals("18:00:00", text(view, R.id.tv_viewtimeout));
        assertEquals("Need Approval", text(view, R.id.tv_viewapproval));
        assertEquals(View.VISIBLE, view.findViewById(R.id.btnApprove).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.etPinview).getVisibility());
        // The photo URLs point under the server's file path and carry -in- or -out-, which tells
        // the two images apart.
        String in = (String) glideModel(view.findViewById(R.id.ivIn));
        String out = (String) glideModel(view.findViewById(R.id.ivOut));
        assertTrue(in, in.startsWith(server.baseUrl() + "/files/absen-") && in.contains("-in-"));
        assertTrue(out, out.startsWith(server.baseUrl() + "/files/absen-") && out.contains("-out-"));

        // A decided record shows its remark and hides both the approve button and the PIN field.
        ViewCustomerActivity decided = view(home(), "1", R.id.tvID);
        assertEquals("Approved", text(decided, R.id.tv_viewapproval));
        assertEquals("OK", text(decided, R.id.tv_remark));
        assertEquals(View.GONE, decided.findViewById(R.id.btnApprove).getVisibility());
        assertEquals(View.GONE, decided.findViewById(R.id.etPinview).getVisibility());
    }

    @Test
    public void j27_approveOneRecordWithCorrectedTimes() {
        ViewCustomerActivity view = view(home(), "2", R.id.tvID);
        type(view, R.id.etPinview, "123456");
        view.findViewById(R.id.btnApprove).performClick();
        PopupCustomerActivity popup = open(PopupCustomerActivity.class, shadowOf(view).getNextStartedActivity());
        // The popup starts from the record's stored time-in, before any correction.
        assertEquals("08:20:00", text(popup, R.id.tv_timein_edit));
        int[] pickers = {R.id.tv_timein_edit, R.id.tv_timeout_edit, R.id.tv_timein_edit_lembur,
                R.id.tv_timeout_edit_lembur, R.id.tv_timein_edit_lembur_sore, R.id.tv_timeout_edit_lembur_sore,
                R.id.tv_timein_edit_lembur_holiday, R.id.tv_timeout_edit_lembur_holiday};
        for (int i = 0; i < pickers.length; i++) {
            popup.findViewById(pickers[i]).performClick();
            // Idling the main looper lets the picker fragment's dialog be created before it is
            // looked up by tag.
            shadowOf(Looper.getMainLooper()).idle();
            TimePickerDialog dialog = (TimePickerDialog) ((DialogFragment) popup.getSupportFragmentManager()
                    .findFragmentByTag("timePicker")).getDialog();
            // Picker i gets 8+i hours and 5 minutes: i=0 gives 08:05 and i=7 gives 15:05, the
            // format checked below.
            dialog.updateTime(8 + i, 5);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(String.format("%02d:05", 8 + i), text(popup, pickers[i]));
        }
        type(popup, R.id.editTextDialogUserInput, "Jam masuk dikoreksi");
        popup.findViewById(R.id.btn_ok).performClick();
        Intent back = nextStarted(popup);
        assertEquals("Absensi berhasil disetujui", ShadowToast.getTextOfLatestToast());
        DetailCustomerActivity list = open(DetailCustomerActivity.class, back);
        waitRowText(list, "2", R.id.tv_approve, "Approved");
        // The first two pickers, 08:05 and 09:05, come back as the stored time-in and time-out
        // with seconds added.
        assertEquals("08:05:00", text(row(list, R.id.recycler_view, R.id.tvID, "2"), R.id.tv_Timein));
        assertEquals("09:05:00", text(row(list, R.id.recycler_view, R.id.tvID, "2"), R.id.tv_TimeOut));
    }

    @Test
    public void j28_rejectOneRecordNeedsARemark() {
        ViewCustomerActivity view = view(home(), "4", R.id.tvID);
        type(view, R.id.etPinview, "123456");
        view.findViewById(R.id.btnReject).performClick();
        PopupCustomerRejectActivity popup = open(PopupCustomerRejectActivity.class, shadowOf(view).getNextStartedActivity());
        // Pressing OK with no remark only sets an error on the field; the rejection goes through
        // once text is typed.
        popup.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please enter remark..",
                String.valueOf(((EditText) popup.findViewById(R.id.editTextDialogUserInput)).getError()));
        type(popup, R.id.editTextDialogUserInput, "Tidak sesuai jadwal");
        popup.findViewById(R.id.btn_ok).performClick();
        Intent back = nextStarted(popup);
        assertEquals("Absensi berhasil ditolak", ShadowToast.getTextOfLatestToast());
        // Reopening the record from the returned list shows the new state and the remark entered
        // in the popup.
        ViewCustomerActivity again = view(open(DetailCustomerActivity.class, back), "4", R.id.tvID);
        assertEquals("Rejected", text(again, R.id.tv_viewapproval));
        assertEquals("Tidak sesuai jadwal", text(again, R.id.tv_remark));
    }
}
