/*
 * Shows the deduction side of a pay slip inside SlipGajiActivity. On view creation the fragment
 * binds its views and starts on the not-found panel. It then copies deduction, total, income and
 * period strings out of Intents that the host activity returns, and fills the deduction labels
 * from them. Deduction rows whose value is exactly "0" are hidden. The print button passes every
 * income and deduction string plus the period to the activity's createPDF. All values live in
 * String fields shared by these methods, so getDataIntentPotongan has to run before
 * setGajiToTextView reads them, or the parse step fails and only "Error" is shown.
 */
package id.co.selvetro.absensi.Driver;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.itextpdf.text.DocumentException;

import id.co.selvetro.absensi.R;

import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Must be hosted by SlipGajiActivity, because both the data read and the print button cast
 * getActivity() to it; under any other host activity that cast throws ClassCastException.
 */
public class FragmentPotongan extends Fragment {

    /**
     * Income amount strings (det_) and their captions (lbl_), filled from the income Intent and
     * later passed to createPDF.
     */
    String det_SLRY, det_TRANS, det_MEAL, det_RPL, lbl_SLRY, lbl_TRANS, lbl_MEAL, lbl_RPL;
    /**
     * Deduction amount strings; setGajiToTextView parses each one, shows it unchanged and hides
     * its row when it equals "0".
     */
    String det_SLDC, det_TRDC, det_MLDC, det_JHTDC, det_JPDC, det_BPJS, det_JSTDC, det_PPHDC;
    /**
     * Deduction captions, read from the same Intent as the amounts they belong to.
     */
    String lbl_SLDC, lbl_TRDC, lbl_MLDC, lbl_JHTDC, lbl_JPDC, lbl_BPJS, lbl_JSTDC, lbl_PPHDC;

    /**
     * The code always switches these two panels as a pair: found is shown when deduction data was
     * read, not-found otherwise.
     */
    LinearLayout ll_slip_gaji_potongan_found, ll_slip_gaji_potongan_not_found;
    /**
     * One row per deduction, each hidden on its own when its amount string is "0", so a slip shows
     * only the deductions that apply.
     */
    LinearLayout ll_slip_salary_deduction, ll_slip_trans_deduction, ll_slip_meal_deduction, ll_slip_jht_deduction, ll_slip_jp_deduction
            , ll_slip_bpjs_deduction, ll_slip_jstdc_deduction, ll_slip_pph21_deduction;
    Button btnPrintAsPdfPotongan;

    //potongan
    TextView tv_total_potongan, tv_slip_sldc, tv_slip_trdc, tv_slip_mldc, tv_slip_jht, tv_slip_jp, tv_slip_bpjs, tv_slip_jstdc, tv_slip_pphdc, tv_total_take_home_pay_potongan;
    //penerimaan
    String det_HLTY, det_PSGN, det_OVTM, det_VCTN, det_TTL, det_SRVC, det_OTLK, det_OTLN, det_OTML, det_OTST, det_OTEM, det_PPH21, det_PIC, det_OTHR, det_KRWL, det_JST, det_CMNC, det_THR;
    String lbl_HLTY, lbl_PSGN, lbl_OVTM, lbl_VCTN, lbl_TTL, lbl_SRVC, lbl_OTLK, lbl_OTLN, lbl_OTML, lbl_OTST, lbl_OTEM, lbl_PPH21, lbl_PIC, lbl_OTHR, lbl_KRWL, lbl_JST, lbl_CMNC, lbl_THR;

    /**
     * Totals are taken as given from the deduction Intent rather than computed here, so the labels
     * show exactly what the activity supplied.
     */
    String totAllowance,totDeduction,totTakeHomePay;
    //for pass to pdf
    String periode_month, periode_year;

    /**
     * Order matters here: both panels are first put in the not-found state, the Intent read may
     * then switch them to found, and only after that are the labels filled from the fields that
     * read has set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_potongan, container, false);

        tv_total_potongan = (TextView) rootView.findViewById(R.id.tv_total_potongan);
        btnPrintAsPdfPotongan = rootView.findViewById(R.id.btnPrintAsPdfPotongan);
        tv_total_take_home_pay_potongan = (TextView) rootView.findViewById(R.id.tv_total_take_home_pay_potongan);
        ll_slip_gaji_potongan_found = rootView.findViewById(R.id.ll_slip_gaji_potongan_found);
        ll_slip_gaji_potongan_not_found = rootView.findViewById(R.id.ll_slip_gaji_potongan_not_found);
        ll_slip_salary_deduction = rootView.findViewById(R.id.ll_slip_salary_deduction);
        ll_slip_trans_deduction = rootView.findViewById(R.id.ll_slip_trans_deduction);
        ll_slip_meal_deduction = rootView.findViewById(R.id.ll_slip_meal_deduction);
        ll_slip_jht_deduction = rootView.findViewById(R.id.ll_slip_jht_deduction);
        ll_slip_jp_deduction = rootView.findViewById(R.id.ll_slip_jp_deduction);
        ll_slip_bpjs_deduction = rootView.findViewById(R.id.ll_slip_bpjs_deduction);
        ll_slip_jstdc_deduction = rootView.findViewById(R.id.ll_slip_jstdc_deduction);
        ll_slip_pph21_deduction = rootView.findViewById(R.id.ll_slip_pph21_deduction);

        // These fields use short names that differ from their view ids; for example tv_slip_sldc
        // is bound to tv_slip_salary_deduction.
        tv_slip_sldc = rootView.findViewById(R.id.tv_slip_salary_deduction);
        tv_slip_trdc = rootView.findViewById(R.id.tv_slip_trans_deduction);
        tv_slip_mldc = rootView.findViewById(R.id.tv_slip_meal_deduction);
        tv_slip_jht = rootView.findViewById(R.id.tv_slip_jht_deduction);
        tv_slip_jp = rootView.findViewById(R.id.tv_slip_jp_deduction);
        tv_slip_bpjs = rootView.findViewById(R.id.tv_slip_bpjs_deduction);
        tv_slip_jstdc = rootView.findViewById(R.id.tv_slip_jstdc_deduction);
        tv_slip_pphdc = rootView.findViewById(R.id.tv_slip_pph21_deduction);

        ll_slip_gaji_potongan_found.setVisibility(View.GONE);
        ll_slip_gaji_potongan_not_found.setVisibility(View.VISIBLE);

        getDataIntentPotongan();
        setGajiToTextView();

        return rootView;
    }

    /**
     * Copies values out of three Intents returned by the host activity. Deduction data is the
     * gate: only when det_SLDC is present and non-null are the deductions, totals, income and
     * period read and the found panel shown. When the key is missing the not-found panel is shown;
     * when it is present but null nothing changes, so the panels keep their earlier state. Fields
     * are overwritten, never cleared, so values from an earlier call survive a later call that
     * lacks them.
     */
    private void getDataIntentPotongan() {

        SlipGajiActivity slipGajiActivity = (SlipGajiActivity) getActivity();
        Intent getSlipGajiIntent = slipGajiActivity.getDataPengeluaranDua();
        if (getSlipGajiIntent.hasExtra("det_SLDC")) {
            if (getSlipGajiIntent.getStringExtra("det_SLDC") != null) {

                det_SLDC = getSlipGajiIntent.getStringExtra("det_SLDC");
                lbl_SLDC = getSlipGajiIntent.getStringExtra("lbl_SLDC");
                det_TRDC = getSlipGajiIntent.getStringExtra("det_TRDC");
                lbl_TRDC = getSlipGajiIntent.getStringExtra("lbl_TRDC");
                det_MLDC = getSlipGajiIntent.getStringExtra("det_MLDC");
                lbl_MLDC = getSlipGajiIntent.getStringExtra("lbl_MLDC");
                det_JHTDC = getSlipGajiIntent.getStringExtra("det_JHTDC");
                lbl_JHTDC = getSlipGajiIntent.getStringExtra("lbl_JHTDC");
                det_JPDC = getSlipGajiIntent.getStringExtra("det_JPDC");
                lbl_JPDC = getSlipGajiIntent.getStringExtra("lbl_JPDC");
                det_BPJS = getSlipGajiIntent.getStringExtra("det_BPJS");
                lbl_BPJS = getSlipGajiIntent.getStringExtra("lbl_BPJS");
                det_JSTDC = getSlipGajiIntent.getStringExtra("det_JSTDC");
                lbl_JSTDC = getSlipGajiIntent.getStringExtra("lbl_JSTDC");
                det_PPHDC = getSlipGajiIntent.getStringExtra("det_PPHDC");
                lbl_PPHDC = getSlipGajiIntent.getStringExtra("lbl_PPHDC");

                // The totals use key names unlike the field names; tot_sum is the one that fills
                // the take-home pay label.
                totAllowance = getSlipGajiIntent.getStringExtra("tot_allowance");
                totDeduction = getSlipGajiIntent.getStringExtra("tot_deduction");
                totTakeHomePay = getSlipGajiIntent.getStringExtra("tot_sum");

                ll_slip_gaji_potongan_found.setVisibility(View.VISIBLE);
                ll_slip_gaji_potongan_not_found.setVisibility(View.GONE);
                //penerimaan
                Intent getPenerimaanIntent = slipGajiActivity.getDataPenerimaanDua();
                // Income fields are only read inside the deduction branch. Without deduction data
                // or without det_SLRY they stay null, and the income parses below fail.
                if (getPenerimaanIntent.hasExtra("det_SLRY") && getPenerimaanIntent.getStringExtra("det_SLRY") != null) {
                    det_SLRY = getPenerimaanIntent.getStringExtra("det_SLRY");
                    lbl_SLRY = getPenerimaanIntent.getStringExtra("lbl_SLRY");
                    det_TRANS = getPenerimaanIntent.getStringExtra("det_TRANS");
                    lbl_TRANS = getPenerimaanIntent.getStringExtra("lbl_TRANS");
                    det_MEAL = getPenerimaanIntent.getStringExtra("det_MEAL");
                    lbl_MEAL = getPenerimaanIntent.getStringExtra("lbl_MEAL");
                    det_RPL = getPenerimaanIntent.getStringExtra("det_RPL");
                    lbl_RPL = getPenerimaanIntent.getStringExtra("lbl_RPL");
                    det_TTL = getPenerimaanIntent.getStringExtra("det_TTL");
                    lbl_TTL = getPenerimaanIntent.getStringExtra("lbl_TTL");
                    det_CMNC = getPenerimaanIntent.getStringExtra("det_CMNC");
                    lbl_CMNC = getPenerimaanIntent.getStringExtra("lbl_CMNC");
                    det_KRWL = getPenerimaanIntent.getStringExtra("det_KRWL");
                    lbl_KRWL = getPenerimaanIntent.getStringExtra("lbl_KRWL");
                    det_SRVC = getPenerimaanIntent.getStringExtra("det_SRVC");
                    lbl_SRVC = getPenerimaanIntent.getStringExtra("lbl_SRVC");
                    det_PPH21 = getPenerimaanIntent.getStringExtra("det_PPH21");
                    lbl_PPH21 = getPenerimaanIntent.getStringExtra("lbl_PPH21");
                    det_THR = getPenerimaanIntent.getStringExtra("det_THR");
                    lbl_THR = getPenerimaanIntent.getStringExtra("lbl_THR");
                    det_PIC = getPenerimaanIntent.getStringExtra("det_PIC");
                    lbl_PIC = getPenerimaanIntent.getStringExtra("lbl_PIC");
                    det_OVTM = getPenerimaanIntent.getStringExtra("det_OVTM");
                    lbl_OVTM = getPenerimaanIntent.getStringExtra("lbl_OVTM");
                    det_OTLK = getPenerimaanIntent.getStringExtra("det_OTLK");
                    lbl_OTLK = getPenerimaanIntent.getStringExtra("lbl_OTLK");
                    det_OTLN = getPenerimaanIntent.getStringExtra("det_OTLN");
                    lbl_OTLN = getPenerimaanIntent.getStringExtra("lbl_OTLN");
                    det_OTML = getPenerimaanIntent.getStringExtra("det_OTML");
                    lbl_OTML = getPenerimaanIntent.getStringExtra("lbl_OTML");
                    det_OTST = getPenerimaanIntent.getStringExtra("det_OTST");
                    lbl_OTST = getPenerimaanIntent.getStringExtra("lbl_OTST");
                    det_OTEM = getPenerimaanIntent.getStringExtra("det_OTEM");
                    lbl_OTEM = getPenerimaanIntent.getStringExtra("lbl_OTEM");
                    det_OTHR = getPenerimaanIntent.getStringExtra("det_OTHR");
                    lbl_OTHR = getPenerimaanIntent.getStringExtra("lbl_OTHR");
                    det_JST = getPenerimaanIntent.getStringExtra("det_JST");
                    lbl_JST = getPenerimaanIntent.getStringExtra("lbl_JST");
                    det_VCTN = getPenerimaanIntent.getStringExtra("det_VCTN");
                    lbl_VCTN = getPenerimaanIntent.getStringExtra("lbl_VCTN");
                    det_HLTY = getPenerimaanIntent.getStringExtra("det_HLTY");
                    lbl_HLTY = getPenerimaanIntent.getStringExtra("lbl_HLTY");
                    det_PSGN = getPenerimaanIntent.getStringExtra("det_PSGN");
                    lbl_PSGN = getPenerimaanIntent.getStringExtra("lbl_PSGN");
                }

                //for period (month & year) < -- ini dipakai untuk nge passing ke pdf / export nya
                Intent getPeriodeIntent = slipGajiActivity.getPeriode();
                // The year is read only when a month key exists; without it both period fields
                // keep their previous values, which are null on the first call.
                if (getPeriodeIntent.hasExtra("month")) {//if has period month
                    periode_month = getPeriodeIntent.getStringExtra("month");
                    periode_year = getPeriodeIntent.getStringExtra("year");
                }

            }
        } else {
            ll_slip_gaji_potongan_found.setVisibility(View.GONE);
            ll_slip_gaji_potongan_not_found.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-reads the Intents and may switch the panels, but it does not call setGajiToTextView, so
     * the labels keep the text set in onCreateView until the view is created again.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDataIntentPotongan();
    }

    /**
     * Every det_ field read here must be non-null and must start with a number in the device's
     * default locale. A ParseException, or a field left null by missing data, skips all label,
     * visibility and button setup below and only writes "Error" into the total (inside the found
     * panel, so with no deduction data the not-found panel stays).
     */
    private void setGajiToTextView() {
        try {
            // getNumberInstance is the NumberFormat static factory reached through DecimalFormat,
            // and a fresh instance for the default locale is made for each parse. The eight
            // deductions are summed into totGaji, which is only logged; the visible total comes
            // from totDeduction. Example: det_SLDC "100000" with the other seven all "0" gives a
            // logged total of 100000.0.
            double totGaji = DecimalFormat.getNumberInstance().parse(det_SLDC).doubleValue();
            totGaji = totGaji + DecimalFormat.getNumberInstance().parse(det_JHTDC).doubleValue();
            totGaji = totGaji + DecimalFormat.getNumberInstance().parse(det_JPDC).doubleValue();
            totGaji = totGaji + DecimalFormat.getNumberInstance().parse(det_BPJS).doubleValue();
            totGaji = totGaji + DecimalFormat.getNumberInstance().parse(det_JSTDC).doubleValue();
            totGaji = totGaji + DecimalFormat.getNumberInstance().parse(det_TRDC).doubleValue();
            totGaji = totGaji + DecimalFormat.getNumberInstance().parse(det_MLDC).doubleValue();
            totGaji = totGaji + DecimalFormat.getNumberInstance().parse(det_PPHDC).doubleValue();

            // income values are parsed but not added to the total
            DecimalFormat.getNumberInstance().parse(det_SLRY).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_TRANS).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_MEAL).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_RPL).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_TTL).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_CMNC).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_KRWL).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_SRVC).doubleValue();

            DecimalFormat.getNumberInstance().parse(det_PPH21).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_THR).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_PIC).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_OVTM).doubleValue();

            DecimalFormat.getNumberInstance().parse(det_OTLK).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_OTLN).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_OTML).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_OTST).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_OTEM).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_OTHR).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_JST).doubleValue();

            DecimalFormat.getNumberInstance().parse(det_VCTN).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_HLTY).doubleValue();
            DecimalFormat.getNumberInstance().parse(det_PSGN).doubleValue();

            Log.d("FragmentPotongan", "total gaji: " + totGaji);

            DecimalFormat decz = new DecimalFormat("0");
            DecimalFormat format = new DecimalFormat(",###");

            try {
                tv_total_potongan.setText(totDeduction);
            } catch (NullPointerException n) {
                n.printStackTrace();
                tv_total_potongan.setText("Error");
            }

            try {
                tv_total_take_home_pay_potongan.setText(totTakeHomePay);
            } catch (NullPointerException n) {
                n.printStackTrace();
                tv_total_potongan.setText("Error");
            }

            // Amounts are shown exactly as received, with no reformatting, so each label matches
            // the Intent text character for character.
            tv_slip_sldc.setText(det_SLDC);
            tv_slip_trdc.setText(det_TRDC);
            tv_slip_mldc.setText(det_MLDC);
            tv_slip_jht.setText(det_JHTDC);
            tv_slip_jp.setText(det_JPDC);
            tv_slip_bpjs.setText(det_BPJS);
            tv_slip_jstdc.setText(det_JSTDC);
            tv_slip_pphdc.setText(det_PPHDC);

            // Hiding compares the string with "0", not the parsed number. A value of "0" hides the
            // row, while "00" parses to zero but fails the equals check, so that row stays
            // visible.
            if (det_SLDC.equals("0")) {
                ll_slip_salary_deduction.setVisibility(View.GONE);
            } else {
                ll_slip_salary_deduction.setVisibility(View.VISIBLE);
            }
            if (det_TRDC.equals("0")) {
                ll_slip_trans_deduction.setVisibility(View.GONE);
            } else {
                ll_slip_trans_deduction.setVisibility(View.VISIBLE);
            }
            if (det_MLDC.equals("0")) {
                ll_slip_meal_deduction.setVisibility(View.GONE);
            } else {
                ll_slip_meal_deduction.setVisibility(View.VISIBLE);
            }
            if (det_JHTDC.equals("0")) {
                ll_slip_jht_deduction.setVisibility(View.GONE);
            } else {
                ll_slip_jht_deduction.setVisibility(View.VISIBLE);
            }
            if (det_JPDC.equals("0")) {
                ll_slip_jp_deduction.setVisibility(View.GONE);
            } else {
                ll_slip_jp_deduction.setVisibility(View.VISIBLE);
            }
            if (det_BPJS.equals("0")) {
                ll_slip_bpjs_deduction.setVisibility(View.GONE);
            } else {
                ll_slip_bpjs_deduction.setVisibility(View.VISIBLE);
            }
            if (det_JSTDC.equals("0")) {
                ll_slip_jstdc_deduction.setVisibility(View.GONE);
            } else {
                ll_slip_jstdc_deduction.setVisibility(View.VISIBLE);
            }
            if (det_PPHDC.equals("0")) {
                ll_slip_pph21_deduction.setVisibility(View.GONE);
            } else {
                ll_slip_pph21_deduction.setVisibility(View.VISIBLE);
            }

            // The listener is only attached when all parses above succeed. After a ParseException
            // or a null field the button does nothing.
            btnPrintAsPdfPotongan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The Intents are read again on every click, so the PDF gets the
                        // activity's current values rather than only the ones present when the
                        // view was created.
                        getDataIntentPotongan();
                        SlipGajiActivity slipGajiActivity = (SlipGajiActivity) getActivity();
                        // Arguments are positional: twenty-two income values first, then the eight
                        // deductions, then month and year, and this order has to match the
                        // parameter list of createPDF. The period values can still be null here
                        // when the period Intent had no month key.
                        slipGajiActivity.createPDF(det_SLRY, det_MEAL, det_TRANS, det_RPL, det_HLTY, det_PSGN, det_OVTM, det_VCTN, det_TTL, det_SRVC, det_OTLK,
                                det_OTLN, det_OTML, det_OTST, det_OTEM, det_PPH21, det_PIC, det_OTHR, det_KRWL, det_JST, det_CMNC, det_THR,
                                det_SLDC, det_TRDC, det_MLDC, det_JHTDC, det_JPDC, det_BPJS, det_JSTDC, det_PPHDC, periode_month, periode_year);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (ParseException | NullPointerException e) {
            // Reached when a value is null or has no leading number in the default locale. Only
            // the total label shows the error, and the other labels keep their layout defaults.
            e.printStackTrace();
            tv_total_potongan.setText("Error");
        }
    }
}
