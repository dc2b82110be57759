/*
 * Shows the earnings half of a salary slip hosted by SlipGajiActivity, built from string extras on
 * Intents that the host supplies for earnings, deductions and pay period. getDataIntentPenerimaan
 * copies those extras into the det_, tot_ and periode_ fields and switches between the found and
 * not-found panels. setDetailGajiToTextView then parses the fields into totals, writes each amount
 * row, hides rows whose amount is "0" and wires the PDF button. The fields are shared by the
 * display pass and the button handler, and the read must come before the display pass because the
 * display pass only reads fields; onResume repeats the read but not the display.
 */
package id.co.selvetro.absensi.Driver;

import android.content.BroadcastReceiver;
import android.content.Context;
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

public class FragmentPenerimaan extends Fragment {

    /**
     * View references looked up once in onCreateView; each tv_slip_ text view and ll_slip_ row
     * pairs with the det_ field of the same suffix.
     */
    TextView tv_total_penerimaan, tv_slip_slry, tv_slip_trans, tv_slip_cmnc, tv_slip_srvc, tv_slip_ovtm, tv_slip_otml, tv_slip_othr, tv_slip_meal, tv_slip_rpl, tv_slip_ttl, tv_slip_krwl, tv_slip_pph21, tv_slip_thr;
    TextView tv_slip_pic, tv_slip_otlk, tv_slip_otln, tv_slip_otst, tv_slip_otem, tv_slip_jst, tv_slip_vctn, tv_slip_hlty, tv_slip_psgn ,tv_slip_mldc, tv_slip_sldc, tv_slip_trdc, tv_slip_jstdc;
    TextView tv_slip_pphdc, tv_total_take_home_pay;
    LinearLayout ll_slip_gaji_penerimaan_found, ll_slip_gaji_penerimaan_not_found;
    LinearLayout ll_slip_slry, ll_slip_trans, ll_slip_cmnc, ll_slip_srvc, ll_slip_ovtm, ll_slip_otml, ll_slip_othr, ll_slip_meal, ll_slip_rpl, ll_slip_ttl, ll_slip_krwl, ll_slip_pph21, ll_slip_thr;
    LinearLayout ll_slip_pic, ll_slip_otlk, ll_slip_otln, ll_slip_otst, ll_slip_otem, ll_slip_jst, ll_slip_vctn, ll_slip_hlty, ll_slip_psgn;

    /**
     * Raw amount strings exactly as received in the extras. They are shown verbatim, parsed for
     * the logged totals, compared with "0" to hide rows and passed to the PDF; each stays null
     * until an intent carrying it has been read.
     */
    String det_SLRY, det_TRANS, det_CMNC, det_SRVC, det_OVTM, det_OTML, det_OTHR, det_MEAL, det_RPL, det_TTL, det_KRWL, det_PPH21, det_THR;
    String det_PIC, det_OTLK, det_OTLN, det_OTST, det_OTEM, det_JST, det_VCTN, det_HLTY, det_PSGN, det_BPJS ,det_MLDC, det_SLDC, det_TRDC, det_JHTDC, det_JPDC, det_JSTDC;
    String det_PPHDC;
    String lbl_SLRY, lbl_TRANS, lbl_CMNC, lbl_SRVC, lbl_OVTM, lbl_OTML, lbl_OTHR, lbl_MEAL, lbl_RPL, lbl_TTL, lbl_KRWL, lbl_PPH21, lbl_THR;
    String lbl_PIC, lbl_OTLK, lbl_OTLN, lbl_OTST, lbl_OTEM, lbl_JST, lbl_VCTN, lbl_HLTY, lbl_PSGN, lbl_BPJS, lbl_MLDC, lbl_SLDC, lbl_TRDC, lbl_JHTDC, lbl_JPDC, lbl_JSTDC;
    String lbl_PPHDC;
    /**
     * Pay period passed to the PDF; both stay null when the period intent has no "month" extra.
     */
    String periode_month, periode_year;

    /**
     * Totals taken ready-made from the earnings intent and displayed as received, independent of
     * the sums computed in setDetailGajiToTextView.
     */
    String totAllowance, totDeduction, totTakeHomePay;

    Button btnPrintAsPdfPenerimaan;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_penerimaan, container, false);

        tv_total_penerimaan = (TextView) view.findViewById(R.id.tv_total_penerimaan);
        ll_slip_gaji_penerimaan_found = (LinearLayout) view.findViewById(R.id.ll_slip_gaji_penerimaan_found);
        ll_slip_gaji_penerimaan_not_found = (LinearLayout) view.findViewById(R.id.ll_slip_gaji_penerimaan_not_found);


        // Row containers, one per earnings item, toggled between GONE and VISIBLE by the "0"
        // checks in setDetailGajiToTextView. Some layout ids use long names (communication,
        // service, overtime, other) while the fields use short ones; the pairing exists only in
        // these assignments.
        ll_slip_slry = (LinearLayout) view.findViewById(R.id.ll_slip_slry);
        ll_slip_trans = (LinearLayout) view.findViewById(R.id.ll_slip_trans);
        ll_slip_cmnc = (LinearLayout) view.findViewById(R.id.ll_slip_communication);
        ll_slip_srvc = (LinearLayout) view.findViewById(R.id.ll_slip_service);
        ll_slip_ovtm = (LinearLayout) view.findViewById(R.id.ll_slip_overtime);
        ll_slip_otml = (LinearLayout) view.findViewById(R.id.ll_slip_overtime_meal);
        ll_slip_othr = (LinearLayout) view.findViewById(R.id.ll_slip_other);
        ll_slip_meal = (LinearLayout) view.findViewById(R.id.ll_slip_meal);
        ll_slip_rpl = (LinearLayout) view.findViewById(R.id.ll_slip_rpl);
        ll_slip_ttl = (LinearLayout) view.findViewById(R.id.ll_slip_ttl);
        ll_slip_krwl = (LinearLayout) view.findViewById(R.id.ll_slip_krwl);
        ll_slip_pph21 = (LinearLayout) view.findViewById(R.id.ll_slip_pph21);
        ll_slip_thr = (LinearLayout) view.findViewById(R.id.ll_slip_thr);
        ll_slip_pic = (LinearLayout) view.findViewById(R.id.ll_slip_pic);
        ll_slip_otlk = (LinearLayout) view.findViewById(R.id.ll_slip_otlk);
        ll_slip_otln = (LinearLayout) view.findViewById(R.id.ll_slip_otln);
        ll_slip_otst = (LinearLayout) view.findViewById(R.id.ll_slip_otst);
        ll_slip_otem = (LinearLayout) view.findViewById(R.id.ll_slip_otem);
        ll_slip_jst = (LinearLayout) view.findViewById(R.id.ll_slip_jst);
        ll_slip_vctn = (LinearLayout) view.findViewById(R.id.ll_slip_vctn);
        ll_slip_hlty = (LinearLayout) view.findViewById(R.id.ll_slip_hlty);
        ll_slip_psgn = (LinearLayout) view.findViewById(R.id.ll_slip_psgn);

        // Value text views in the same order and with the same id naming as the row containers
        // above.
        tv_slip_slry = (TextView) view.findViewById(R.id.tv_slip_slry);
        tv_slip_trans = (TextView) view.findViewById(R.id.tv_slip_trans);
        tv_slip_cmnc = (TextView) view.findViewById(R.id.tv_slip_communication);
        tv_slip_srvc = (TextView) view.findViewById(R.id.tv_slip_service);
        tv_slip_ovtm = (TextView) view.findViewById(R.id.tv_slip_overtime);
        tv_slip_otml = (TextView) view.findViewById(R.id.tv_slip_overtime_meal);
        tv_slip_othr = (TextView) view.findViewById(R.id.tv_slip_other);
        tv_slip_meal = (TextView) view.findViewById(R.id.tv_slip_meal);
        tv_slip_rpl = (TextView) view.findViewById(R.id.tv_slip_rpl);
        tv_slip_ttl = (TextView) view.findViewById(R.id.tv_slip_ttl);
        tv_slip_krwl = (TextView) view.findViewById(R.id.tv_slip_krwl);
        tv_slip_pph21 = (TextView) view.findViewById(R.id.tv_slip_pph21);
        tv_slip_thr = (TextView) view.findViewById(R.id.tv_slip_thr);
        tv_slip_pic = (TextView) view.findViewById(R.id.tv_slip_pic);
        tv_slip_otlk = (TextView) view.findViewById(R.id.tv_slip_otlk);
        tv_slip_otln = (TextView) view.findViewById(R.id.tv_slip_otln);
        tv_slip_otst = (TextView) view.findViewById(R.id.tv_slip_otst);
        tv_slip_otem = (TextView) view.findViewById(R.id.tv_slip_otem);
        tv_slip_jst = (TextView) view.findViewById(R.id.tv_slip_jst);
        tv_slip_vctn = (TextView) view.findViewById(R.id.tv_slip_vctn);
        tv_slip_hlty = (TextView) view.findViewById(R.id.tv_slip_hlty);
        tv_slip_psgn = (TextView) view.findViewById(R.id.tv_slip_psgn);

        // The take-home text view has its own id suffix, so it is a different view from any slip
        // row.
        tv_total_take_home_pay = (TextView) view.findViewById(R.id.tv_total_take_home_pay_penerimaan);

        btnPrintAsPdfPenerimaan = (Button) view.findViewById(R.id.btnPrintAsPdfPenerimaan);

        // Must run before the next call: setDetailGajiToTextView reads only the fields this call
        // fills, so reversing them would parse nulls and show "Error".
        getDataIntentPenerimaan();

        setDetailGajiToTextView();

        return view;
    }


    private void getDataIntentPenerimaan(){
        // The cast throws ClassCastException if the fragment is attached to any other activity,
        // because every data source used here is a SlipGajiActivity method.
        final SlipGajiActivity sga = (SlipGajiActivity) getActivity();

        // Starts from the not-found state so that any path that finds no earnings leaves that
        // panel showing. Fields from an earlier read are not cleared, so they keep their old
        // values when no new data arrives.
        ll_slip_gaji_penerimaan_found.setVisibility(View.GONE);
        ll_slip_gaji_penerimaan_not_found.setVisibility(View.VISIBLE);

        // The host's earnings intent; if the host returned null, hasExtra below would throw a
        // NullPointerException out of this method.
        Intent intent = sga.getDataPenerimaanDua();

        // Two separate checks: a missing key takes the else branch, while a key present with a
        // null value skips both branches, so fields stay untouched and the not-found panel set
        // above stays visible.
        if(intent.hasExtra("det_SLRY")){
            if(intent.getStringExtra("det_SLRY") != null){
                // PENERIMAAN
                det_SLRY = intent.getStringExtra("det_SLRY");
                lbl_SLRY = intent.getStringExtra("lbl_SLRY");
                det_TRANS = intent.getStringExtra("det_TRANS");
                lbl_TRANS = intent.getStringExtra("lbl_TRANS");
                det_MEAL = intent.getStringExtra("det_MEAL");
                lbl_MEAL = intent.getStringExtra("lbl_MEAL");
                det_RPL = intent.getStringExtra("det_RPL");
                lbl_RPL = intent.getStringExtra("lbl_RPL");
                det_TTL = intent.getStringExtra("det_TTL");
                lbl_TTL = intent.getStringExtra("lbl_TTL");
                det_CMNC = intent.getStringExtra("det_CMNC");
                lbl_CMNC = intent.getStringExtra("lbl_CMNC");
                det_KRWL = intent.getStringExtra("det_KRWL");
                lbl_KRWL = intent.getStringExtra("lbl_KRWL");
                det_SRVC = intent.getStringExtra("det_SRVC");
                lbl_SRVC = intent.getStringExtra("lbl_SRVC");
                det_PPH21 = intent.getStringExtra("det_PPH21");
                lbl_PPH21= intent.getStringExtra("lbl_PPH21");
                det_THR = intent.getStringExtra("det_THR");
                lbl_THR = intent.getStringExtra("lbl_THR");
                det_PIC = intent.getStringExtra("det_PIC");
                lbl_PIC = intent.getStringExtra("lbl_PIC");
                det_OVTM = intent.getStringExtra("det_OVTM");
                lbl_OVTM = intent.getStringExtra("lbl_OVTM");
                det_OTLK = intent.getStringExtra("det_OTLK");
                lbl_OTLK = intent.getStringExtra("lbl_OTLK");
                det_OTLN = intent.getStringExtra("det_OTLN");
                lbl_OTLN = intent.getStringExtra("lbl_OTLN");
                det_OTML = intent.getStringExtra("det_OTML");
                lbl_OTML = intent.getStringExtra("lbl_OTML");
                det_OTST = intent.getStringExtra("det_OTST");
                lbl_OTST = intent.getStringExtra("lbl_OTST");
                det_OTEM = intent.getStringExtra("det_OTEM");
                lbl_OTEM = intent.getStringExtra("lbl_OTEM");
                det_OTHR = intent.getStringExtra("det_OTHR");
                lbl_OTHR = intent.getStringExtra("lbl_OTHR");
                det_JST = intent.getStringExtra("det_JST");
                lbl_JST = intent.getStringExtra("lbl_JST");
                det_VCTN = intent.getStringExtra("det_VCTN");
                lbl_VCTN = intent.getStringExtra("lbl_VCTN");
                det_HLTY = intent.getStringExtra("det_HLTY");
                lbl_HLTY = intent.getStringExtra("lbl_HLTY");
                det_PSGN = intent.getStringExtra("det_PSGN");
                lbl_PSGN = intent.getStringExtra("lbl_PSGN");

                // The totals use keys tot_allowance, tot_deduction and tot_sum, unlike the det_
                // and lbl_ naming of the item extras.
                totAllowance = intent.getStringExtra("tot_allowance");
                totDeduction = intent.getStringExtra("tot_deduction");
                totTakeHomePay = intent.getStringExtra("tot_sum");

                // The found panel is switched on as soon as earnings exist, before deductions are
                // checked, so it shows even when the deduction intent is empty.
                ll_slip_gaji_penerimaan_found.setVisibility(View.VISIBLE);
                ll_slip_gaji_penerimaan_not_found.setVisibility(View.GONE);


                // Deductions are read only inside the earnings branch; without earnings the
                // det_SLDC group is never refreshed.
                Intent intentPengeluaran;
                intentPengeluaran = sga.getDataPengeluaranDua();
                // Same key-present and non-null test as for earnings, applied to det_SLDC as the
                // marker for the whole deduction group.
                if(intentPengeluaran.hasExtra("det_SLDC")){
                    if(intentPengeluaran.getStringExtra("det_SLDC") != null){
                        // PENGELUARAN
                        det_SLDC = intentPengeluaran.getStringExtra("det_SLDC");
                        lbl_SLDC = intentPengeluaran.getStringExtra("lbl_SLDC");
                        det_TRDC = intentPengeluaran.getStringExtra("det_TRDC");
                        lbl_TRDC = intentPengeluaran.getStringExtra("lbl_TRDC");
                        det_MLDC = intentPengeluaran.getStringExtra("det_MLDC");
                        lbl_MLDC = intentPengeluaran.getStringExtra("lbl_MLDC");
                        det_JHTDC = intentPengeluaran.getStringExtra("det_JHTDC");
                        lbl_JHTDC = intentPengeluaran.getStringExtra("lbl_JHTDC");
                        det_JPDC = intentPengeluaran.getStringExtra("det_JPDC");
                        lbl_JPDC = intentPengeluaran.getStringExtra("lbl_JPDC");
                        det_BPJS = intentPengeluaran.getStringExtra("det_BPJS");
                        lbl_BPJS = intentPengeluaran.getStringExtra("lbl_BJPS");
                        det_JSTDC = intentPengeluaran.getStringExtra("det_JSTDC");
                        lbl_JSTDC = intentPengeluaran.getStringExtra("lbl_JSTDC");
                        det_PPHDC = intentPengeluaran.getStringExtra("det_PPHDC");
                        lbl_PPHDC = intentPengeluaran.getStringExtra("lbl_PPHDC");
                    }
                }

                // Only "month" is tested; "year" is read from the same intent and is null if that
                // extra is absent.
                Intent intentPeriode = sga.getPeriode();
                if(intentPeriode.hasExtra("month")){
                    periode_month = intentPeriode.getStringExtra("month");
                    periode_year = intentPeriode.getStringExtra("year");
                }

            }
        } else {
            // Reaches the same panel state already set at the top of the method.
            ll_slip_gaji_penerimaan_found.setVisibility(View.GONE);
            ll_slip_gaji_penerimaan_not_found.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every det_ value is parsed with the default locale's number format, so the separators in the
     * received strings must match the device locale. In an Indonesian locale "1.500.000" parses to
     * 1500000, but in a US locale parsing stops at the second dot and gives 1.5. A ParseException
     * from any single field, or a field left null by missing data, skips everything after it: the
     * row texts, the zero-row hiding and the PDF button listener are never set, and only the
     * "Error" total is shown (inside the found panel, so with no earnings data the not-found panel
     * stays).
     */
    private void setDetailGajiToTextView() {
        try{
            // Local sums start at zero and are used only for the log lines below; the displayed
            // totals come from the tot_ strings.
            double totalPenerimaan = 0d;
            double totalPengeluaran = 0d;


            // Earnings total: twenty-two fields summed, with PPH21 counted here and PPHDC counted
            // on the deduction side. They are non-null only when the earnings intent carried a
            // non-null det_SLRY; a null one ends the method through the catch below.
            totalPenerimaan +=  DecimalFormat.getNumberInstance().parse(det_SLRY).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_TRANS).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_MEAL).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_RPL).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_TTL).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_CMNC).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_KRWL).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_SRVC).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_PPH21).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_THR).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_PIC).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_OVTM).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_OTLK).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_OTLN).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_OTML).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_OTST).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_OTEM).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_OTHR).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_JST).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_VCTN).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_HLTY).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_PSGN).doubleValue();

            // The deduction fields are filled only when the deduction intent had a non-null
            // det_SLDC. Otherwise they keep their earlier values, which are null on first load and
            // end the method through the catch below.
            totalPengeluaran += DecimalFormat.getNumberInstance().parse(det_SLDC).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_JHTDC).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_JPDC).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_BPJS).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_JSTDC).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_TRDC).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_MLDC).doubleValue() +
                    DecimalFormat.getNumberInstance().parse(det_PPHDC).doubleValue();


            // For example, earnings summing to 5000000 and deductions to 750000 log a take-home
            // value of 4250000.0, the double printed with its decimal part.
            Log.d("FragmentPenerimaan", "total gaji: "+ totalPenerimaan);
            Log.d("FragmentPenerimaan", "total pengeluaran: "+ totalPengeluaran);
            Log.d("FragmentPenerimaan", "total takehomepay: "+ (totalPenerimaan - totalPengeluaran));

            DecimalFormat dfr = new DecimalFormat("0");
            DecimalFormat formatPenerimaan = new DecimalFormat(",###");

            try{
                // Shows the received total string as is; if the earnings intent lacked
                // tot_allowance this is null and the view ends up with no text.
                tv_total_penerimaan.setText(totAllowance);
            }catch (NullPointerException e){
                e.printStackTrace();
                tv_total_penerimaan.setText("Error");
            }

            // Amounts are written exactly as received, keeping whatever grouping and decimal
            // separators the sender used.
            tv_slip_slry.setText(det_SLRY);
            tv_slip_trans.setText(det_TRANS);
            tv_slip_cmnc.setText(det_CMNC);
            tv_slip_srvc.setText(det_SRVC);
            tv_slip_ovtm.setText(det_OVTM);
            tv_slip_otml.setText(det_OTML);
            tv_slip_othr.setText(det_OTHR);
            tv_slip_meal.setText(det_MEAL);
            tv_slip_rpl.setText(det_RPL);
            tv_slip_ttl.setText(det_TTL);
            tv_slip_krwl.setText(det_KRWL);
            tv_slip_pph21.setText(det_PPH21);
            tv_slip_thr.setText(det_THR);
            tv_slip_pic.setText(det_PIC);
            tv_slip_otlk.setText(det_OTLK);
            tv_slip_otln.setText(det_OTLN);
            tv_slip_otst.setText(det_OTST);
            tv_slip_otem.setText(det_OTEM);
            tv_slip_jst.setText(det_JST);
            tv_slip_vctn.setText(det_VCTN);
            tv_slip_hlty.setText(det_HLTY);
            tv_slip_psgn.setText(det_PSGN);

            try{
                // Like the earnings total, this is the received tot_sum string, not the difference
                // computed above.
                tv_total_take_home_pay.setText(totTakeHomePay);
            }catch (NullPointerException e){
                e.printStackTrace();
                tv_total_take_home_pay.setText("Error");
            }

            // Every det_ field is non-null here because parsing it above already succeeded. The
            // test is an exact string match, so "0" hides the row while "0.00" or "0,00" parse to
            // zero yet keep the row visible.
            if(det_SLRY.equals("0")){
                ll_slip_slry.setVisibility(View.GONE);
            } else{
                ll_slip_slry.setVisibility(View.VISIBLE);
            }
            if(det_TRANS.equals("0")){
                ll_slip_trans.setVisibility(View.GONE);
            }
            else{
                ll_slip_trans.setVisibility(View.VISIBLE);
            }
            if(det_CMNC.equals("0")){
                ll_slip_cmnc.setVisibility(View.GONE);
            }
            else{
                ll_slip_cmnc.setVisibility(View.VISIBLE);
            }
            if(det_SRVC.equals("0")){
                ll_slip_srvc.setVisibility(View.GONE);
            }
            else{
                ll_slip_srvc.setVisibility(View.VISIBLE);
            }
            if(det_OVTM.equals("0")){
                ll_slip_ovtm.setVisibility(View.GONE);
            }
            else{
                ll_slip_ovtm.setVisibility(View.VISIBLE);
            }
            if(det_OTML.equals("0")){
                ll_slip_otml.setVisibility(View.GONE);
            }
            else{
                ll_slip_otml.setVisibility(View.VISIBLE);
            }
            if(det_OTHR.equals("0")){
                ll_slip_othr.setVisibility(View.GONE);
            }
            else{
                ll_slip_othr.setVisibility(View.VISIBLE);
            }

            if(det_MEAL.equals("0")){
                ll_slip_meal.setVisibility(View.GONE);
            }
            else{
                ll_slip_meal.setVisibility(View.VISIBLE);
            }
            if(det_RPL.equals("0")){
                ll_slip_rpl.setVisibility(View.GONE);
            }
            else{
                ll_slip_rpl.setVisibility(View.VISIBLE);
            }
            if(det_TTL.equals("0")){
                ll_slip_ttl.setVisibility(View.GONE);
            }
            else{
                ll_slip_ttl.setVisibility(View.VISIBLE);
            }
            if(det_KRWL.equals("0")){
                ll_slip_krwl.setVisibility(View.GONE);
            }
            else{
                ll_slip_krwl.setVisibility(View.VISIBLE);
            }
            // PPH21 is hidden or shown with the earnings rows because this fragment sums it as an
            // earning.
            if(det_PPH21.equals("0")){
                ll_slip_pph21.setVisibility(View.GONE);
            }
            else{
                ll_slip_pph21.setVisibility(View.VISIBLE);
            }
            if(det_THR.equals("0")){
                ll_slip_thr.setVisibility(View.GONE);
            }
            else{
                ll_slip_thr.setVisibility(View.VISIBLE);
            }
            if(det_PIC.equals("0")){
                ll_slip_pic.setVisibility(View.GONE);
            }
            else{
                ll_slip_pic.setVisibility(View.VISIBLE);
            }
            if(det_OTLK.equals("0")){
                ll_slip_otlk.setVisibility(View.GONE);
            }
            else{
                ll_slip_otlk.setVisibility(View.VISIBLE);
            }
            if(det_OTLN.equals("0")){
                ll_slip_otln.setVisibility(View.GONE);
            }
            else{
                ll_slip_otln.setVisibility(View.VISIBLE);
            }
            if(det_OTST.equals("0")){
                ll_slip_otst.setVisibility(View.GONE);
            }
            else{
                ll_slip_otst.setVisibility(View.VISIBLE);
            }
            if(det_OTEM.equals("0")){
                ll_slip_otem.setVisibility(View.GONE);
            }
            else{
                ll_slip_otem.setVisibility(View.VISIBLE);
            }
            if(det_JST.equals("0")){
                ll_slip_jst.setVisibility(View.GONE);
            }
            else{
                ll_slip_jst.setVisibility(View.VISIBLE);
            }
            if(det_VCTN.equals("0")){
                ll_slip_vctn.setVisibility(View.GONE);
            }
            else{
                ll_slip_vctn.setVisibility(View.VISIBLE);
            }
            if(det_HLTY.equals("0")){
                ll_slip_hlty.setVisibility(View.GONE);
            }
            else{
                ll_slip_hlty.setVisibility(View.VISIBLE);
            }
            if(det_PSGN.equals("0")){
                ll_slip_psgn.setVisibility(View.GONE);
            }
            else{
                ll_slip_psgn.setVisibility(View.VISIBLE);
            }

            // The listener is attached only after every parse above has succeeded. On a
            // ParseException or a null field the button does nothing.
            btnPrintAsPdfPenerimaan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reads the host intents again so the PDF uses the latest data rather than
                        // the values from the last display pass. As a side effect it resets the
                        // panels, which can switch to not-found if the host no longer has
                        // earnings.
                        getDataIntentPenerimaan();
                        SlipGajiActivity sga = (SlipGajiActivity) getActivity();
                        // All thirty-two arguments are Strings passed by position: twenty-two
                        // earnings, eight deductions, then month and year. Swapping two of them
                        // still compiles and silently moves amounts to the wrong place. Deduction
                        // values may be null or stale if the deduction intent was empty at this
                        // moment.
                        sga.createPDF(det_SLRY, det_MEAL, det_TRANS, det_RPL, det_HLTY, det_PSGN, det_OVTM, det_VCTN, det_TTL, det_SRVC, det_OTLK, det_OTLN, det_OTML, det_OTST, det_OTEM, det_PPH21,
                                            det_PIC, det_OTHR, det_KRWL, det_JST, det_CMNC, det_THR, det_SLDC, det_TRDC, det_MLDC, det_JHTDC, det_JPDC, det_BPJS, det_JSTDC, det_PPHDC, periode_month, periode_year);
                    } catch (FileNotFoundException e) {
                        // Both PDF failures are only printed to the log; nothing is shown to the
                        // user and the button stays usable for another attempt.
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    }
                }
            });

        }catch (ParseException | NullPointerException e ){
            // Catches both a parse failure and a null field from either group, so one missing
            // deduction amount aborts the whole earnings display in the same way as malformed
            // text.
            e.printStackTrace();
            tv_total_penerimaan.setText("Error");
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Refreshes the fields and panel visibility when the fragment comes back, but the text
        // rows and visibility of the rows are updated only when onCreateView runs
        // setDetailGajiToTextView again.
        getDataIntentPenerimaan();
    }

    /**
     * Receiver that inspects only det_SLRY and writes it to the log; it stores nothing in the
     * fragment's fields and changes no views.
     */
    private class DataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs only when the key is present and its value non-null; any other intent is
            // ignored.
            if(intent.hasExtra("det_SLRY")){
                if(intent.getStringExtra("det_SLRY") != null){
                    Log.d("DataReceiver", intent.getStringExtra("det_SLRY"));
                }
            }
        }
    }
}
