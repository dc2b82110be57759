/*
 * Drives RequestDriverActivity and the create, accept and reject screens it opens, then checks
 * what both korlaps see afterwards. Helpers from KorlapJobsTest do the work: they press views,
 * turn a started intent into the next activity, and read recycler rows as text. The local helpers
 * add three ways to read a list: select a pager tab, resume the screen, or sign in as the other
 * korlap and open a fresh screen. Each test signs in before it opens a screen, because the lists
 * belong to the signed-in session. Edits made on a child screen are checked only after the request
 * screen is resumed.
 */
package id.co.selvetro.absensi.Korlap;

import static id.co.selvetro.absensi.Korlap.KorlapJobsTest.drain;
import static id.co.selvetro.absensi.Korlap.KorlapJobsTest.holdBackground;
import static id.co.selvetro.absensi.Korlap.KorlapJobsTest.home;
import static id.co.selvetro.absensi.Korlap.KorlapJobsTest.next;
import static id.co.selvetro.absensi.Korlap.KorlapJobsTest.open;
import static id.co.selvetro.absensi.Korlap.KorlapJobsTest.pick;
import static id.co.selvetro.absensi.Korlap.KorlapJobsTest.pickDate;
import static id.co.selvetro.absensi.Korlap.KorlapJobsTest.press;
import static id.co.selvetro.absensi.Korlap.KorlapJobsTest.rows;
import static id.co.selvetro.absensi.Korlap.KorlapJobsTest.settle;
import static id.co.selvetro.absensi.Korlap.KorlapJobsTest.shown;
import static id.co.selvetro.absensi.Korlap.KorlapJobsTest.started;
import static id.co.selvetro.absensi.Korlap.KorlapJobsTest.text;
import static id.co.selvetro.absensi.Korlap.KorlapJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import id.co.selvetro.absensi.Models.Korlap;
import id.co.selvetro.absensi.Models.RequestIn;
import id.co.selvetro.absensi.Models.RequestInAdapter;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.StandInTest;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The korlap's driver requests (J39-J42): RequestDriverActivity's two tabs and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class KorlapRequestsTest extends StandInTest {

    /** The signed-in korlap's request screen from the home card. */
    private static ActivityController<RequestDriverActivity> requests(KorlapActivity home) {
        // The card is clicked on the korlap home screen. The started screen comes back as a
        // controller, not as a bare activity, so back() can later pause and resume that same
        // instance.
        press(home, R.id.cvRequestdriver);
        return next(home, RequestDriverActivity.class);
    }

    /** One tab's rows (In: asked of me; Out: asked by me), as the user sees it after swiping there. */
    private static List<View> tab(RequestDriverActivity screen, boolean out) {
        ((ViewPager) screen.findViewById(R.id.pager_request)).setCurrentItem(out ? 1 : 0);
        // Lets pending work from the page switch finish before the rows of that page are read.
        settle();
        // Pager index 0 is the In tab and index 1 the Out tab, and each page has its own
        // RecyclerView id.
        return rows(screen, out ? R.id.recycler_view_req_out : R.id.recycler_view_req_in);
    }

    /** The screen's tab again after coming back to it from another screen. */
    private static List<View> back(ActivityController<RequestDriverActivity> screen, boolean out) {
        // A pause followed by a resume mimics coming back from a child screen. The tests rely on
        // this to see edits made on the create, accept or reject screens.
        screen.pause().resume();
        settle();
        return rows(screen.get(), out ? R.id.recycler_view_req_out : R.id.recycler_view_req_in);
    }

    /** Another korlap's view of its tab, on a screen of its own session. */
    private static List<View> tabOf(String korlap, boolean out) {
        // Signing in replaces the current session, so the screen opened next loads this korlap's
        // lists. The korlap accounts in these tests share one password.
        signIn(korlap, "korlap123");
        // Opened directly with an empty Intent rather than through the home card, because only the
        // list contents matter here.
        return tab(open(RequestDriverActivity.class, new Intent()).get(), out);
    }

    @Test
    public void requestScreenShowsRequestsInAndOut() {
        // KRL01 starts with exactly one incoming request, from KRL02, and nothing outgoing.
        RequestDriverActivity screen = requests(home("KRL01")).get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout_request);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Request In", tabs.getTabAt(0).getText().toString());
        assertEquals("Request Out", tabs.getTabAt(1).getText().toString());
        List<View> in = tab(screen, false);
        assertEquals(1, in.size());
        // shown joins each visible text of the row with a pipe, in layout order. An In row
        // therefore ends with the labels of its Reject and Accept buttons.
        assertEquals("No. Request|1|Tanggal|2026-12-24|Dari|KRL02|Ke|KRL01|Status|Need Driver"
                + "|Remark|Driver Dedi cuti, butuh pengganti|Reject|Accept", shown(in.get(0)));
        assertEquals(0, tab(screen, true).size());
        // The empty Out list is what raises this not-found toast.
        assertEquals("Data Not Found, Belum ada permintaan driver", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void askingAnotherKorlapForADriverShowsInBothKorlapsTabs() {
        ActivityController<RequestDriverActivity> screen = requests(home("KRL01"));
        // The Out tab is made current before the FAB press, and back() later reads that same tab.
        tab(screen.get(), true);
        press(screen.get(), R.id.fabRequest);
        RequestDriverCreateActivity create = next(screen.get(), RequestDriverCreateActivity.class).get();
        Spinner korlaps = create.findViewById(R.id.spinner_korlap);
        // Index 0 of the korlap spinner is KRL02, as the Ke column of the new row confirms.
        pick(korlaps, 0);
        assertEquals("Joko Susilo", ((Korlap) korlaps.getSelectedItem()).getKorlap());
        LocalDate day = LocalDate.now().plusDays(3);
        View from = create.findViewById(R.id.etFrom);
        // A later date is picked first. Reopening the picker then shows that its minimum was not
        // raised to this date, and the earlier day is still allowed afterwards.
        pickDate(from, day.plusDays(2));
        from.performClick(); // reopened, the picker still offers every day from today
        DatePickerDialog again = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // getMinDate is in epoch milliseconds, so a value at or before now means today can still
        // be chosen.
        assertTrue(again.getDatePicker().getMinDate() <= System.currentTimeMillis());
        again.dismiss();
        // This second pick replaces the first one, so the date sent is today plus three days.
        pickDate(from, day);
        type(create, R.id.etReason, "Acara kantor");
        press(create, R.id.btnSendrequest);
        assertEquals("Permintaan driver terkirim ke Joko Susilo", ShadowToast.getTextOfLatestToast());
        // A successful send finishes the create screen, which returns the user to the request
        // screen.
        assertTrue(create.isFinishing());

        // Both korlaps see the same run of fields, because Dari and Ke keep the requester and the
        // receiver fixed on either side.
        String row = "Tanggal|" + day + "|Dari|KRL01|Ke|KRL02|Status|Need Driver";
        List<View> out = back(screen, true);
        assertEquals(1, out.size());
        assertTrue(shown(out.get(0)).contains(row));
        // Only the receiver's In row is checked for the remark, which holds the typed reason.
        assertTrue(shown(tabOf("KRL02", false).get(0)).contains(row + "|Remark|Acara kantor"));
    }

    @Test
    public void leavingTheScreenBeforeItsListsArriveIsQuiet() {
        signIn("KRL01", "korlap123");
        // Background work is held until the latch is released, so the lists cannot arrive before
        // the activity is destroyed.
        CountDownLatch hold = holdBackground();
        Robolectric.buildActivity(RequestDriverActivity.class).setup().pause().stop().destroy();
        hold.countDown();
        // Delivers the held results after destroy. No toast, not even the not-found one, means
        // late results are ignored.
        drain();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void acceptingARequestWithOwnDriverShowsAcceptedOnBothSides() {
        ActivityController<RequestDriverActivity> screen = requests(home("KRL01"));
        // The only In row is the seeded KRL02 request, and its Accept button opens the plotting
        // screen.
        tab(screen.get(), false).get(0).findViewById(R.id.btnAccept).performClick();
        AcceptRequestActivity accept = next(screen.get(), AcceptRequestActivity.class).get();
        Spinner drivers = accept.findViewById(R.id.spinner_plot);
        // The driver spinner holds plain id strings, and index 1 is drv002.
        pick(drivers, 1);
        assertEquals("drv002", drivers.getSelectedItem());
        press(accept, R.id.btnPloting);
        assertTrue(accept.isFinishing());

        View row = back(screen, false).get(0);
        assertEquals("Accepted", text(row, R.id.tvStatusreqout));
        // Once accepted, the remark shows the plotted driver's name and id, and the Accept button
        // is hidden.
        assertEquals("Driver: Agus Pratama (drv002)", text(row, R.id.tvRemarkrequest));
        assertEquals(View.GONE, row.findViewById(R.id.btnAccept).getVisibility());
        // The requester's Out tab uses the same status view id, so the same text check works
        // there.
        assertEquals("Accepted", text(tabOf("KRL02", true).get(0), R.id.tvStatusreqout));
    }

    @Test
    public void rejectingARequestShowsRejectedWithTheReason() {
        ActivityController<RequestDriverActivity> screen = requests(home("KRL01"));
        tab(screen.get(), false).get(0).findViewById(R.id.btnReject).performClick();
        RejectRequestActivity reject = next(screen.get(), RejectRequestActivity.class).get();
        type(reject, R.id.etReasonreject, "Semua driver bertugas");
        // The typed reason becomes the row's remark, as checked below.
        press(reject, R.id.btnRejectrequest);
        assertTrue(reject.isFinishing());

        View row = back(screen, false).get(0);
        assertEquals("Rejected", text(row, R.id.tvStatusreqout));
        assertEquals("Semua driver bertugas", text(row, R.id.tvRemarkrequest));
        // The rejection also reaches KRL02's Out tab.
        assertEquals("Rejected", text(tabOf("KRL02", true).get(0), R.id.tvStatusreqout));
    }

    @Test
    public void rowsActOnTheirOwnRequestAfterARemovalAndWhenReused() throws Exception {
        signIn("KRL02", "korlap123");
        // KRL02 sends two more requests to KRL01, for two and three days ahead, so KRL01 has three
        // In rows.
        for (int day = 2; day <= 3; day++) {
            KorlapJobsTest.post("reqdrv", "korlap_req_id", "KRL01", "req_date", LocalDate.now().plusDays(day).toString());
        }
        signIn("KRL01", "korlap123");
        // Acts on request 1 through the server with drv002 before the screen opens, so that row is
        // shown with its buttons hidden.
        KorlapJobsTest.post("actReqDrv", "drv_req_id", "1", "status", "1", "drv_id", "drv002");
        RequestDriverActivity screen = open(RequestDriverActivity.class, new Intent()).get();
        List<View> in = tab(screen, false);
        // Records the second row's request number before any removal shifts the positions.
        String second = text(in.get(1), R.id.tvNorequest);
        RecyclerView rv = screen.findViewById(R.id.recycler_view_req_in);
        // Reflection reads the adapter's private list, so that the exact first item can be passed
        // to remove.
        java.lang.reflect.Field items = RequestInAdapter.class.getDeclaredField("requestinList");
        items.setAccessible(true);
        ((RequestInAdapter) rv.getAdapter()).remove(((List<RequestIn>) items.get(rv.getAdapter())).get(0));
        in = KorlapJobsTest.rowsAfterRemoval(screen, R.id.recycler_view_req_in);
        // After the removal, row 0 shows the former second request, and its Reject must carry that
        // request's id, not one taken from a stale position.
        in.get(0).findViewById(R.id.btnReject).performClick();
        assertEquals(second, started(screen, RejectRequestActivity.class).getStringExtra("drv_req_id"));

        // The accepted row's view, reused for the row above it, shows that row's buttons again.
        View reused = in.get(1);
        // Before the rebind, this view still shows the hidden Accept button left by the accepted
        // request.
        assertEquals(View.GONE, reused.findViewById(R.id.btnAccept).getVisibility());
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(rv.getChildViewHolder(reused), 0);
        assertEquals("Need Driver", text(reused, R.id.tvStatusreqout));
        assertEquals(View.VISIBLE, reused.findViewById(R.id.btnAccept).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.btnReject).getVisibility());
        // The status text color has to go back to the default, which is the color of the number
        // text.
        assertEquals(((TextView) reused.findViewById(R.id.tvNorequest)).getCurrentTextColor(),
                ((TextView) reused.findViewById(R.id.tvStatusreqout)).getCurrentTextColor());
    }
}
