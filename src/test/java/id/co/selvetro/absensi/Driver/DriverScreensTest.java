/*
 * Robolectric tests of the driver screens reached from the home drawer: the day list and one day's
 * view, profile, password change, leave requests, time-keeping justification and sending, inbox
 * and booklet. Each test opens a screen from home() through open or launched, drives it with
 * clicks, typed text and pickers, and reads the result from row views, toasts, or the records that
 * detail and signinAnswer return. The time-keeping tests share justify, which edits one row and
 * waits for its saving dialog, and detailOf, which joins a record's remark and in type for one
 * comparison. A FixedReply forces empty replies, and a paused executor lets a screen be destroyed
 * while it is still loading.
 */
package id.co.selvetro.absensi.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import id.co.selvetro.absensi.BookletActivity;
import id.co.selvetro.absensi.FixedReply;
import id.co.selvetro.absensi.InboxActivity;
import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;
import id.co.selvetro.absensi.WebViewBooklet;

import java.time.LocalDate;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DriverScreensTest extends DriverTestBase {

    @Test
    public void detailListsTheDaysAndOpensOne() {
        DetailActivity detail = open(home(), R.id.detail, DetailActivity.class).get();
        // Index 2 is the third row, the oldest day in this list.
        View oldest = row(detail, R.id.recycler_view_detail, 2);
        assertEquals("07:55:10", text(oldest, R.id.tv_Timein));
        assertEquals("Approved", text(oldest, R.id.tv_approve));
        oldest.findViewById(R.id.btn_view).performClick();
        // The view button starts ViewActivity, whose fields fill in later, so the test waits for
        // the approval text before reading the rest.
        ViewActivity day = launched(detail, ViewActivity.class).get();
        waitUntil(() -> text(day, R.id.tv_viewapproval).equals("Approved"));
        // The opened day is the one three days before today, with its out time, overtime and
        // remark.
        assertEquals(LocalDate.now().minusDays(3).toString(), text(day, R.id.tv_viewdate));
        assertEquals("19:05:00", text(day, R.id.tv_viewtimeout));
        assertEquals("Ya", text(day, R.id.tv_viewovertimeout));
        assertEquals("17:00:00", text(day, R.id.tv_viewmulailemburout));
        assertEquals("OK", text(day, R.id.tv_keterangan));
    }

    @Test
    public void profileIsShownAndUpdated() {
        MainActivity main = home();
        ProfileActivity profile = open(main, R.id.profile, ProfileActivity.class).get();
        // The NIK arrives from a load, so the test waits for it before typing over the other
        // fields.
        waitUntil(() -> text(profile, R.id.tv_NIK).equals("3174010101850001"));
        assertEquals("Budi Santoso", text(profile, R.id.et_nama));
        type(profile, R.id.et_no_telp, "081299998888");
        type(profile, R.id.et_alamat, "Jl. Melati No. 1, Depok");
        profile.findViewById(R.id.btn_Update).performClick();
        waitUntil(() -> "Update Success".equals(ShadowToast.getTextOfLatestToast()));

        // Reopening reads the profile back: the typed phone and address were kept and the email is
        // unchanged.
        ProfileActivity again = open(main, R.id.profile, ProfileActivity.class).get();
        waitUntil(() -> text(again, R.id.et_no_telp).equals("081299998888"));
        assertEquals("Jl. Melati No. 1, Depok", text(again, R.id.et_alamat));
        assertEquals("budi.santoso@example.com", text(again, R.id.et_email));
    }

    @Test
    public void passwordIsChanged() throws Exception {
        PasswordActivity password = open(home(), R.id.change_password, PasswordActivity.class).get();
        type(password, R.id.et_passwordold, "driver123");
        type(password, R.id.et_password, "rahasia9");
        type(password, R.id.et_repassword, "rahasia9");
        password.findViewById(R.id.btn_password).performClick();
        // The screen finishes after a successful update, and the toast and a sign-in with the new
        // password confirm the change.
        waitUntil(password::isFinishing);
        assertEquals("Update Success", ShadowToast.getTextOfLatestToast());
        assertEquals("200", signinAnswer("drv001", "rahasia9").getString("code"));
    }

    @Test
    public void leaveIsListedAndAppliedFor() {
        ActivityController<PermissionActivity> leave = open(home(), R.id.leave, PermissionActivity.class);
        // Before applying, row 0 is an approved leave.
        assertEquals("Approved", text(row(leave.get(), R.id.recycler_view_cuti, 0), R.id.tvApprove));
        leave.get().findViewById(R.id.fab).performClick();
        PermissionCreateActivity create = launched(leave.get(), PermissionCreateActivity.class).get();
        // The balance of 12 must be loaded before dates are picked.
        waitUntil(() -> text(create, R.id.tv_saldo).equals("12"));
        LocalDate from = LocalDate.now().plusDays(1), to = from.plusDays(2);
        pickDate(create, R.id.et_start, from);
        pickDate(create, R.id.et_end, to);
        // Tomorrow through two days later counts both ends, 3 days, and 12 - 3 leaves 9.
        assertEquals("3", text(create, R.id.tv_jmlhari));
        assertEquals("9", text(create, R.id.tv_sisa));
        ((MaterialSpinner) create.findViewById(R.id.sp_type)).setSelectedIndex(1);
        type(create, R.id.et_reason, "Menikah");
        type(create, R.id.et_address, "Bogor");
        create.findViewById(R.id.btn_apply).performClick();
        waitUntil(create::isFinishing);

        // Pausing and resuming reloads the list, after which the new request is row 0 and the
        // earlier leave moves to row 1.
        leave.pause().resume();
        assertEquals("Approved", text(row(leave.get(), R.id.recycler_view_cuti, 1), R.id.tvApprove));
        View newest = row(leave.get(), R.id.recycler_view_cuti, 0);
        assertEquals("Need Approval", text(newest, R.id.tvApprove));
        assertEquals(from.toString(), text(newest, R.id.tvStart));
        assertEquals("3", text(newest, R.id.tvCutidiambil));
    }

    /**
     * DatePickerDialog months count from 0, hence getMonthValue() - 1: March, month 3, is passed
     * as 2.
     */
    private static void pickDate(PermissionCreateActivity create, int field, LocalDate day) {
        create.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        yes(picker);
    }

    @Test
    public void timeKeepingIsJustifiedSentAndDetailed() throws Exception {
        MainActivity main = home();
        // The drawer's time-keeping icon must have an image set.
        assertNotNull(((ImageView) main.navTimeKeeping).getDrawable());
        TimeKeepingDriverActivity list = open(main, R.id.time_keeping, TimeKeepingDriverActivity.class).get();
        assertEquals("Need Approval", text(row(list, R.id.recycler_view, 0), R.id.tv_approve_time_keeping));
        View late = row(list, R.id.recycler_view, 1);
        assertEquals("08:20", text(late, R.id.tv_Timein_time_keeping));
        // The late in time, 08:20, is drawn in btColorRed.
        assertEquals(list.getColor(R.color.btColorRed), ((TextView) late.findViewById(R.id.tv_Timein_time_keeping)).getCurrentTextColor());
        justify(late, "Macet di tol", "Sakit");
        // detailOf reads record 2 back as remark/type.
        assertEquals("Macet di tol/Sakit", detailOf("2"));

        // Back later: a new remark alone keeps the types chosen before.
        TimeKeepingDriverActivity back = open(main, R.id.time_keeping, TimeKeepingDriverActivity.class).get();
        View day = row(back, R.id.recycler_view, 1);
        assertEquals("Sakit", text(day, R.id.sp_tk_in));
        // A null type changes only the remark, so the type chosen earlier must remain.
        justify(day, "Macet, parah", null);
        assertEquals("Macet, parah/Sakit", detailOf("2"));
        assertEquals("Sakit", text(row(back, R.id.recycler_view, 1), R.id.sp_tk_in));

        // Selecting row 1 and saving sends it for approval, after which the record's
        // approve_time_keeping is 1.
        row(back, R.id.recycler_view, 1).findViewById(R.id.cbSelect_time_keeping).performClick();
        back.findViewById(R.id.btn_save_time_keeping).performClick();
        waitUntil(() -> "Send Request Success".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> text(row(back, R.id.recycler_view, 1), R.id.tv_approve_time_keeping).equals("Need Approval"));
        assertEquals("1", detail("2").getString("approve_time_keeping"));
        assertEquals("Sakit", detail("2").getString("type_time_keeping_in"));
        // The stored remark has its comma replaced by a semicolon: Macet, parah is saved as Macet;
        // parah.
        assertEquals("Macet; parah", detail("2").getString("remark_time_keeping"));

        row(back, R.id.recycler_view, 1).findViewById(R.id.btn_view_time_keeping).performClick();
        TimeKeepingDetail tk = launched(back, TimeKeepingDetail.class).get();
        // The detail screen shows Need Approve, spelled as that screen has it, along with the late
        // in time with seconds and the street.
        waitUntil(() -> text(tk, R.id.tv_viewapproval).equals("Need Approve"));
        assertEquals(LocalDate.now().minusDays(2).toString(), text(tk, R.id.tv_viewdate));
        assertEquals("08:20:00", text(tk, R.id.tv_viewtimein));
        assertEquals(STREET, text(tk, R.id.tv_viewlocin));
    }

    @Test
    public void timeKeepingWithNoRowsShowsNoneAndSendsNothing() {
        MainActivity main = home();
        // The server property is read before use() so it can be set back for the second half of
        // the test.
        String stand_in = System.getProperty("absensi.server");
        try (FixedReply none = new FixedReply("{\"code\":\"200\",\"message\":\"OK\","
                + "\"data\":{\"detail\":[],\"list_time_keeping\":[]}}")) {
            // No rows from the first load: Save asks for a selection.
            none.use();
            TimeKeepingDriverActivity empty = open(main, R.id.time_keeping, TimeKeepingDriverActivity.class).get();
            // The loading dialog must close before Save is pressed, so the empty list is in place.
            Dialog loading = dialog();
            waitUntil(() -> !loading.isShowing());
            empty.findViewById(R.id.btn_save_time_keeping).performClick();
            assertEquals("Please select item..", ShadowToast.getTextOfLatestToast());

            // Rows, then a send whose reload brings none: the old rows go.
            System.setProperty("absensi.server", stand_in);
            TimeKeepingDriverActivity list = open(main, R.id.time_keeping, TimeKeepingDriverActivity.class).get();
            row(list, R.id.recycler_view, 1).findViewById(R.id.cbSelect_time_keeping).performClick();
            // use() is called again only after the rows are shown, so only the reload after the
            // send gets the empty reply.
            none.use();
            list.findViewById(R.id.btn_save_time_keeping).performClick();
            waitUntil(() -> "Send Request Success".equals(ShadowToast.getTextOfLatestToast()));
            Dialog reload = dialog();
            waitUntil(() -> !reload.isShowing());
            RecyclerView rv = list.findViewById(R.id.recycler_view);
            // Measuring and laying out at a fixed size makes the RecyclerView create its children;
            // zero children shows the earlier rows were removed.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 6000);
            assertEquals(0, rv.getChildCount());
        }
    }

    @Test
    public void aReusedTimeKeepingViewShowsOnlyItsOwnRowsTimesInRed() {
        TimeKeepingDriverActivity list = open(home(), R.id.time_keeping, TimeKeepingDriverActivity.class).get();
        // Row 0 left early, so its out time is red; row 1 came late, so its in time is red.
        View leftEarly = row(list, R.id.recycler_view, 0), cameLate = row(list, R.id.recycler_view, 1);
        int red = list.getColor(R.color.btColorRed);
        assertEquals(red, ((TextView) leftEarly.findViewById(R.id.tv_TimeOut_time_keeping)).getCurrentTextColor());
        // On a scroll each view is reused for the other row.
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(rv.getChildViewHolder(cameLate), 0);
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(rv.getChildViewHolder(leftEarly), 1);
        // After the swap each view must show only the new row's red time; a colour left over from
        // the previous row would fail these checks.
        assertNotEquals(red, ((TextView) cameLate.findViewById(R.id.tv_Timein_time_keeping)).getCurrentTextColor());
        assertEquals(red, ((TextView) cameLate.findViewById(R.id.tv_TimeOut_time_keeping)).getCurrentTextColor());
        assertNotEquals(red, ((TextView) leftEarly.findViewById(R.id.tv_TimeOut_time_keeping)).getCurrentTextColor());
        assertEquals(red, ((TextView) leftEarly.findViewById(R.id.tv_Timein_time_keeping)).getCurrentTextColor());
    }

    @Test
    public void cancelPutsBackTheSavedTypesAndARefusedSaveSaysSo() throws Exception {
        TimeKeepingDriverActivity list = open(home(), R.id.time_keeping, TimeKeepingDriverActivity.class).get();
        justify(row(list, R.id.recycler_view, 1), "Macet di tol", "Sakit");
        View day = row(list, R.id.recycler_view, 1);
        // A type picked in the editor and then cancelled must give way to the saved type again.
        day.findViewById(R.id.btn_edit_remark_time_keeping).performClick();
        MaterialSpinner in = day.findViewById(R.id.sp_tk_in);
        pickShown(in, "Izin");
        day.findViewById(R.id.btn_cancel_edit_remark_time_keeping).performClick();
        assertEquals("Sakit", text(day, R.id.sp_tk_in));
        // After a cancel the drop-down still gives the type that was tapped.
        day.findViewById(R.id.btn_edit_remark_time_keeping).performClick();
        pickShown(in, "Kendaraan Rusak");
        day.findViewById(R.id.btn_cancel_edit_remark_time_keeping).performClick();
        // The later justify sends only a remark, so the type saved earlier, not the cancelled
        // picks, must be stored.
        justify(day, "Macet parah", null);
        assertEquals("Macet parah/Sakit", detailOf("2"));

        // The session ends on another device: the next save is refused.
        HashMap<String, String> out = new HashMap<>(new UserSessionManager(app).getUserDetails());
        new RequestHandler().sendPostRequest("https://fms.example/api/absensiv2.1/company/rental/account/signout", out);
        justify(row(list, R.id.recycler_view, 1), "Macet sekali", null);
        assertEquals("Update Failed", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the drop-down line that shows the given type, and checks the spinner took it. */
    private static void pickShown(MaterialSpinner sp, String type) {
        // Each line whose item equals type is clicked, with its position as both position and id;
        // if none matches, the assertion after the loop fails.
        for (int line = 0; line < sp.getListView().getCount(); line++) {
            if (type.equals(sp.getListView().getAdapter().getItem(line))) {
                sp.getListView().performItemClick(null, line, line);
            }
        }
        assertEquals(type, sp.getText().toString());
    }

    /** Edit on a row: remark, optionally the in type, then OK. */
    private static void justify(View row, String remark, String typeIn) {
        row.findViewById(R.id.btn_edit_remark_time_keeping).performClick();
        ((TextView) row.findViewById(R.id.edt_remark_time_keeping)).setText(remark);
        if (typeIn != null) {
            MaterialSpinner in = row.findViewById(R.id.sp_tk_in);
            int item = in.getItems().indexOf(typeIn);
            // The drop-down leaves out the item already shown.
            int line = item > in.getSelectedIndex() ? item - 1 : item;
            in.getListView().performItemClick(null, line, line);
        }
        row.findViewById(R.id.btn_ok_edit_remark_time_keeping).performClick();
        // OK shows a saving dialog; waiting for it to close means the save reply has been handled.
        Dialog saving = dialog();
        waitUntil(() -> !saving.isShowing());
    }

    /**
     * Joins remark and in type with a slash, as in Macet di tol/Sakit; a JSON failure becomes an
     * AssertionError, so callers need no throws clause.
     */
    private String detailOf(String id) {
        try {
            JSONObject day = detail(id);
            return day.getString("remark_time_keeping") + "/" + day.getString("type_time_keeping_in");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void inboxListsTheMessages() {
        InboxActivity inbox = open(home(), R.id.notif, InboxActivity.class).get();
        // Row 0 is the newest message, and its title, text and time are checked.
        View newest = row(inbox, R.id.recycler_view_inbox, 0);
        assertEquals("Example Fleet", text(newest, R.id.tvTitle));
        assertEquals("Slip gaji November 2026 sudah tersedia di menu Slip Gaji.", text(newest, R.id.tvNotif));
        assertEquals("2026-12-05 09:00:00", text(newest, R.id.tvTgl));
    }

    @Test
    public void bookletOpensItsDocument() throws Exception {
        BookletActivity booklets = open(home(), R.id.booklet, BookletActivity.class).get();
        View first = row(booklets, R.id.recycler_view_booklet, 0);
        assertEquals("Buku Saku Pengemudi", text(first, R.id.tvTitleBooklet));
        first.findViewById(R.id.tvLihatPdf).performClick();
        WebViewBooklet page = launched(booklets, WebViewBooklet.class).get();
        assertEquals("Buku Saku Pengemudi", text(page, R.id.tv_title_pdf));
        // The booklet page loads its document into the WebView; the URL must point at the test
        // server's files path, and fetching it must return HTML.
        String url = shadowOf((WebView) page.findViewById(R.id.webview_booklet)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/files/booklet.html", url);
        assertTrue(new String(fetch(url), "UTF-8").contains("<html"));
    }

    @Test
    public void leaveEndingBeforeItStartsIsNotSent() {
        ActivityController<PermissionActivity> leave = open(home(), R.id.leave, PermissionActivity.class);
        leave.get().findViewById(R.id.fab).performClick();
        PermissionCreateActivity create = launched(leave.get(), PermissionCreateActivity.class).get();
        waitUntil(() -> text(create, R.id.tv_saldo).equals("12"));
        LocalDate from = LocalDate.now().plusDays(3);
        pickDate(create, R.id.et_start, from);
        // An end two days before the start counts 0 days and an end one day after counts 2; moving
        // the start past the end brings 0 back.
        pickDate(create, R.id.et_end, from.minusDays(2));
        assertEquals("0", text(create, R.id.tv_jmlhari));
        pickDate(create, R.id.et_end, from.plusDays(1));
        assertEquals("2", text(create, R.id.tv_jmlhari));
        pickDate(create, R.id.et_start, from.plusDays(3));
        assertEquals("0", text(create, R.id.tv_jmlhari));
        type(create, R.id.et_reason, "Menikah");
        type(create, R.id.et_address, "Bogor");
        // Applying with 0 days is refused by a toast, and the screen stays open.
        create.findViewById(R.id.btn_apply).performClick();
        assertEquals("Jumlah cuti diambil 0..", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    @Test
    public void leaveScreenClosedWhileLoadingKeepsNoDialogNorResult() {
        MainActivity main = home();
        PausedExecutorService background = new PausedExecutorService();
        // With the paused executor, AsyncTask work waits until runAll, so the screen can be
        // destroyed mid-load.
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<PermissionActivity> leave = open(main, R.id.leave, PermissionActivity.class);
        Dialog loading = dialog();
        assertTrue(loading.isShowing());
        // Destroying the screen must also dismiss its loading dialog.
        leave.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // The held task then runs and posts its result to the main looper; idling that looper must
        // not set an adapter on the destroyed screen's list.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) leave.get().findViewById(R.id.recycler_view_cuti)).getAdapter());
    }
}
