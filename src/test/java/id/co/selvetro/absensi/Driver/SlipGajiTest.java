/*
 * Drives the driver's salary-slip screen end to end. open() signs a driver in and starts
 * SlipGajiActivity with the device's storage pointed at a folder under target/. show() picks a
 * year and a month in the two spinners and presses the show button. The tests then read the two
 * tabs' row lists and totals, or the PDF the screen writes into SLIPS and the VIEW intent it
 * fires. A FixedReply replaces the server's answer where the seeded data has no matching case.
 * STORAGE is created once when the class loads, so every test in the class writes under the same
 * root.
 */
package id.co.selvetro.absensi.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import id.co.selvetro.absensi.FixedReply;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.StandInTest;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SlipGajiTest extends StandInTest {

    /** The seed slip of drv001, November 2026: its non-zero lines as label, amount. */
    private static final String[] ALLOWANCES = {"Gaji Pokok", "4.500.000", "Uang Makan", "600.000",
            "Uang Transport", "400.000", "Lembur", "360.000", "Tunjangan Komunikasi", "100.000"};
    /**
     * Together with ALLOWANCES, these fix the totals the tests expect: 4.500.000 + 600.000 +
     * 400.000 + 360.000 + 100.000 = 5.960.000 received, 90.000 + 45.000 + 45.000 + 62.000 =
     * 242.000 deducted, and 5.960.000 - 242.000 = 5.718.000 take-home pay.
     */
    private static final String[] DEDUCTIONS = {"Potongan Jamsostek", "90.000", "Potongan Jaminan Pensiun", "45.000",
            "Potongan BPJS Kesehatan", "45.000", "Potongan PPh 21", "62.000"};
    /**
     * The device's shared storage: as on a device, its public folders lie under the external storage
     * root the FileProvider serves (which keeps that root for the whole run); kept under target/.
     */
    private static final Path STORAGE = tempDirectory();
    /**
     * The folder the screen saves PDFs in. The tests expect names of the form SlipGaji-, then a
     * two-digit month and the four-digit year, then .pdf.
     */
    private static final File SLIPS = STORAGE.resolve("Documents/Absensi/SlipGaji").toFile();

    private static Path tempDirectory() {
        try {
            // target/ is created first, so the temporary directory can be made even on a clean
            // checkout. createTempDirectory adds a unique suffix, so PDFs left by earlier runs
            // don't land in this run's folder.
            return Files.createTempDirectory(Files.createDirectories(Path.of("target")), "storage").toAbsolutePath();
        } catch (IOException e) {
            // A static initializer can't throw checked exceptions, so the IOException is wrapped.
            throw new UncheckedIOException(e);
        }
    }

    /** Opens the screen as the drawer item does, with storage access granted (the device's part). */
    private SlipGajiActivity open() {
        // Both the storage root and the public-folder root point at STORAGE. The Documents folder
        // the screen writes into therefore lies under the root the FileProvider serves.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE);
        String token = signIn("drv001", "driver123");
        // Write permission is granted before the activity is built, so it is already in place when
        // the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlipGajiActivity.class)
                .putExtra("parse_username", "drv001").putExtra("parse_token", token);
        return Robolectric.buildActivity(SlipGajiActivity.class, intent).setup().get();
    }

    /** Picks the period in the two spinners and presses "Tampil". */
    private static void show(SlipGajiActivity slip, String year, int month) {
        MaterialSpinner years = slip.findViewById(R.id.sp_year_periode);
        // indexOf returns -1 for a year the spinner doesn't list, so the year passed in must be
        // one of its items.
        years.setSelectedIndex(years.getItems().indexOf(year));
        ((MaterialSpinner) slip.findViewById(R.id.sp_month_periode)).setSelectedIndex(month - 1);
        slip.findViewById(R.id.btnTampilSlipGaji).performClick();
    }

    private static void showNovember(SlipGajiActivity slip) {
        show(slip, "2026", 11);
        // The load counts as done once the deductions tab's print button exists and the pager is
        // visible.
        waitUntil(() -> slip.findViewById(R.id.btnPrintAsPdfPotongan) != null
                && slip.findViewById(R.id.pagerSlipGaji2).getVisibility() == View.VISIBLE);
    }

    private static List<String> texts(LinearLayout rows) {
        List<String> texts = new ArrayList<>();
        // Only TextView children are collected, in layout order, so labels and amounts alternate
        // just as in ALLOWANCES and DEDUCTIONS.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView) texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static String text(SlipGajiActivity slip, int id) {
        return ((TextView) slip.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSlipOfTheChosenMonthInBothTabs() {
        SlipGajiActivity slip = open();
        showNovember(slip);
        assertEquals(List.of(ALLOWANCES), texts(slip.findViewById(R.id.ll_slip_penerimaan)));
        // The sum of the five allowance amounts. Take-home pay is this minus the 242.000 of
        // deductions, and both tabs must show the same take-home figure.
        assertEquals("5.960.000", text(slip, R.id.tv_total_penerimaan));
        assertEquals("5.718.000", text(slip, R.id.tv_total_take_home_pay_penerimaan));
        assertEquals(List.of(DEDUCTIONS), texts(slip.findViewById(R.id.ll_slip_potongan)));
        assertEquals("242.000", text(slip, R.id.tv_total_potongan));
        assertEquals("5.718.000", text(slip, R.id.tv_total_take_home_pay_potongan));

        // Asking next for a month with no slip must show the not-found toast and hide the pager
        // again, rather than leave the earlier slip on screen.
        show(slip, "2026", 10);
        waitUntil(() -> "Data tidak ditemukan.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, slip.findViewById(R.id.pagerSlipGaji2).getVisibility());
    }

    @Test
    public void printsTheSlipAsPdfFromEitherTabAndOpensIt() throws Exception {
        SlipGajiActivity slip = open();
        // The name is built from month 11 and the year.
        File pdf = new File(SLIPS, "SlipGaji-112026.pdf");
        // one "Tampil", then a PDF from each tab: each holds every line
        showNovember(slip);
        for (int button : new int[] {R.id.btnPrintAsPdfPenerimaan, R.id.btnPrintAsPdfPotongan}) {
            // The file is deleted before each press, so the file read below was written by this
            // tab's button and not by the previous one.
            pdf.delete();
            slip.findViewById(button).performClick();
            // The VIEW intent the screen fires once the PDF is saved.
            Intent view = nextStarted(slip);
            assertEquals("Created PDF. Saved at: " + pdf.getPath(), ShadowToast.getTextOfLatestToast());
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            // The viewer receives a content URI under the app's FileProvider authority, not a file
            // path.
            assertEquals("content", view.getData().getScheme());
            assertEquals("id.co.selvetro.absensi.provider", view.getData().getAuthority());
            assertTrue(view.getData().getPath().endsWith("/SlipGaji-112026.pdf"));

            PdfReader reader = new PdfReader(pdf.getPath());
            // the extractor joins cells and wraps long labels: compare without white space
            String text = new PdfTextExtractor(reader).getTextFromPage(1).replaceAll("\\s", "");
            // The text is extracted first and the reader closed before the assertions, so a
            // failing assertion leaves no file open.
            reader.close();
            for (String[] lines : new String[][] {ALLOWANCES, DEDUCTIONS}) {
                for (int i = 0; i < lines.length; i += 2) {
                    // Each label is joined to its amount before white space is removed, so the
                    // check also proves that the amount directly follows its own label.
                    assertTrue(lines[i], text.contains((lines[i] + lines[i + 1]).replaceAll("\\s", "")));
                }
            }
            for (String line : new String[] {"3174010101850001 Budi Santoso", "Dept : Operasional",
                    "Position : Driver", "Periode : November 2026", "Total Penerimaan 5.960.000",
                    "Total Potongan 242.000", "Take HomePay 5.718.000"}) {
                assertTrue(line, text.contains(line.replaceAll("\\s", "")));
            }
        }
    }

    @Test
    public void januaryAndOctoberSlipsGetTwoDigitMonthNames() {
        SlipGajiActivity slip = open();
        // The seed holds a November slip only: its loaded lines are printed for the other periods.
        for (String[] period : new String[][] {{"1", "SlipGaji-012026.pdf"}, {"10", "SlipGaji-102026.pdf"}}) {
            showNovember(slip);
            // createPDFV2 is called directly with the lines just loaded. This checks file naming
            // alone: month "1" must become 01, while "10" stays 10.
            slip.createPDFV2(slip.listSalary, slip.listSalary_addition, period[0], "2026");
            assertTrue(nextStarted(slip).getData().getPath().endsWith("/" + period[1]));
            // The check covers both the path handed to the viewer and the file on disk.
            assertTrue(period[1], new File(SLIPS, period[1]).isFile());
        }
    }

    @Test
    public void aSlipWithoutItsDeductionListIsNotFound() {
        SlipGajiActivity slip = open();
        // The reply has one allowance line but an empty detail_2. The screen must treat that as no
        // slip and show the not-found toast.
        try (FixedReply reply = new FixedReply("{\"code\":\"200\",\"message\":\"OK\",\"data\":{\"salary\":{"
                + "\"active_symbol\":\"SLRY\",\"detail_1\":[{\"SLRY\":\"4.500.000\",\"type\":\"Allowance\","
                + "\"label\":\"Gaji Pokok\"}],\"detail_2\":[],\"tot_allowance\":\"4.500.000\","
                + "\"tot_deduction\":\"0\",\"tot_sum\":\"4.500.000\"}}}").use()) {
            show(slip, "2026", 11);
            waitUntil(() -> "Data tidak ditemukan.".equals(ShadowToast.getTextOfLatestToast()));
        }
        // This is checked after the reply server is closed: the pager never became visible for the
        // half-filled slip.
        assertEquals(View.GONE, slip.findViewById(R.id.pagerSlipGaji2).getVisibility());
    }
}
