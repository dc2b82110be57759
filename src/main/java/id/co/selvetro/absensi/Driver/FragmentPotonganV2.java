/*
 * Shows the deduction side of a salary slip inside SlipGajiActivity. The view starts in its "not
 * found" state, then reads the host activity's deduction intent. If that intent carries
 * "listSalary", the totals come from the "listSalary_addition" map, and one row is appended to
 * ll_slip_potongan for each non-zero Deduction entry. The print button is wired only after those
 * rows are built: it asks the activity for the period and passes the same list and map to
 * createPDFV2. setGajiToTextView fills a fixed set of deduction rows from the det_ strings
 * instead, hiding each row whose text is exactly "0".
 */
package id.co.selvetro.absensi.Driver;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import id.co.selvetro.absensi.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

public class FragmentPotonganV2 extends Fragment{
    /**
     * Amount strings read by setGajiToTextView; each is parsed with the device's default-locale
     * number format before any view is touched.
     */
    String det_SLDC;
    String det_JHTDC;
    String det_JPDC;
    String det_BPJS;
    String det_JSTDC;
    String det_TRDC;
    String det_MLDC;
    String det_PPHDC;
    String det_SLRY;
    String det_TRANS;
    String det_MEAL;
    String det_RPL;
    String det_TTL;
    String det_CMNC;
    String det_KRWL;
    String det_SRVC;
    String det_PPH21;
    String det_THR;
    String det_PIC;
    String det_OVTM;
    String det_OTLK;
    String det_OTLN;
    String det_OTML;
    String det_OTST;
    String det_OTEM;
    String det_OTHR;
    String det_JST;
    String det_VCTN;
    String det_HLTY;
    String det_PSGN;
    TextView tv_total_potongan;
    Button btnPrintAsPdfPotongan;
    LinearLayout ll_slip_potongan,ll_slip_gaji_potongan_found,ll_slip_gaji_potongan_not_found,ll_slip_bpjs_deduction,
            ll_slip_jstdc_deduction,ll_slip_pph21_deduction,ll_slip_jp_deduction,ll_slip_jht_deduction,ll_slip_meal_deduction,
            ll_slip_trans_deduction,ll_slip_salary_deduction;

    TextView tv_slip_sldc,tv_slip_trdc,tv_slip_mldc,tv_slip_jht,tv_slip_jp,tv_slip_bpjs,tv_slip_jstdc,tv_slip_pphdc;

    TextView tv_total_take_home_pay_potongan;
    /**
     * Filled by getDataIntentPotongan and read again by the row loop and the print click; it stays
     * null when the intent has no "listSalary".
     */
    ArrayList<SymbolSalary> listSalary;
    /**
     * Expected to hold the display-ready "deduction" and "take_home" strings that go straight into
     * the two total views.
     */
    HashMap<String, String> listSalary_addition;
    /**
     * The period fields live on the fragment, so a print click whose period intent lacks "month"
     * reuses the values from an earlier click, or null on the first one.
     */
    String periode_month, periode_year,totDeduction,totAllowance,totTakeHomePay;

    // Label
    String lbl_SLRY, lbl_TRANS, lbl_MEAL, lbl_RPL, lbl_TTL, lbl_CMNC, lbl_KRWL, lbl_SRVC, lbl_PPH21, lbl_THR, lbl_PIC, lbl_OVTM,
            lbl_OTLK, lbl_OTLN, lbl_OTML, lbl_OTST, lbl_OTEM, lbl_OTHR, lbl_JST, lbl_VCTN, lbl_HLTY, lbl_PSGN,
            lbl_SLDC, lbl_JHTDC, lbl_JPDC, lbl_BPJS, lbl_JSTDC, lbl_TRDC, lbl_MLDC, lbl_PPHDC;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_potonganv2, container, false);
        tv_total_potongan = rootView.findViewById(R.id.tv_total_potongan);
        btnPrintAsPdfPotongan = rootView.findViewById(R.id.btnPrintAsPdfPotongan);
        tv_total_take_home_pay_potongan = rootView.findViewById(R.id.tv_total_take_home_pay_potongan);
        ll_slip_gaji_potongan_found = rootView.findViewById(R.id.ll_slip_gaji_potongan_found);
        ll_slip_gaji_potongan_not_found = rootView.findViewById(R.id.ll_slip_gaji_potongan_not_found);
        ll_slip_potongan = rootView.findViewById(R.id.ll_slip_potongan);
        ll_slip_salary_deduction = rootView.findViewById(R.id.ll_slip_salary_deduction);
        ll_slip_trans_deduction = rootView.findViewById(R.id.ll_slip_trans_deduction);
        ll_slip_meal_deduction = rootView.findViewById(R.id.ll_slip_meal_deduction);
        ll_slip_jht_deduction = rootView.findViewById(R.id.ll_slip_jht_deduction);
        ll_slip_jp_deduction = rootView.findViewById(R.id.ll_slip_jp_deduction);
        ll_slip_bpjs_deduction = rootView.findViewById(R.id.ll_slip_bpjs_deduction);
        ll_slip_jstdc_deduction = rootView.findViewById(R.id.ll_slip_jstdc_deduction);
        ll_slip_pph21_deduction = rootView.findViewById(R.id.ll_slip_pph21_deduction);

        tv_slip_sldc = rootView.findViewById(R.id.tv_slip_salary_deduction);
        tv_slip_trdc = rootView.findViewById(R.id.tv_slip_trans_deduction);
        tv_slip_mldc = rootView.findViewById(R.id.tv_slip_meal_deduction);
        tv_slip_jht = rootView.findViewById(R.id.tv_slip_jht_deduction);
        tv_slip_jp = rootView.findViewById(R.id.tv_slip_jp_deduction);
        tv_slip_bpjs = rootView.findViewById(R.id.tv_slip_bpjs_deduction);
        tv_slip_jstdc = rootView.findViewById(R.id.tv_slip_jstdc_deduction);
        tv_slip_pphdc = rootView.findViewById(R.id.tv_slip_pph21_deduction);

        // Starting in the not-found state keeps the screen consistent when the intent has no list;
        // getDataIntentPotongan flips both panels when data is present.
        ll_slip_gaji_potongan_found.setVisibility(View.GONE);
        ll_slip_gaji_potongan_not_found.setVisibility(View.VISIBLE);

        // Must run after every findViewById above, since it writes into those views and wires the
        // print button.
        getDataIntentPotongan();

        return rootView;
    }

    private void getDataIntentPotongan(){
        // The cast requires the host to be SlipGajiActivity; any other host throws
        // ClassCastException here.
        SlipGajiActivity activity = (SlipGajiActivity) getActivity();
        Intent intentPengeluaran = activity.getDataPengeluaranV2();
        // Only the "listSalary" extra decides found versus not found. The map is expected in the
        // same intent, because it is used without a null check.
        if (intentPengeluaran.hasExtra("listSalary")) {
            listSalary = intentPengeluaran.getParcelableArrayListExtra("listSalary");
            listSalary_addition = (HashMap<String, String>) intentPengeluaran.getSerializableExtra("listSalary_addition");
            Log.d("listSalary", "listSalary: "+listSalary.toString());
            Log.d("listSalary_addition", "listSalary_addition: "+listSalary_addition.toString());

            String deduction = listSalary_addition.get("deduction");
            String take_home = listSalary_addition.get("take_home");

            Log.d("listSalary_addition", "deduction: "+deduction);
            Log.d("listSalary_addition", "take_home: "+take_home);


            ll_slip_gaji_potongan_found.setVisibility(View.VISIBLE);
            ll_slip_gaji_potongan_not_found.setVisibility(View.GONE);
            tv_total_potongan.setText(deduction);
            tv_total_take_home_pay_potongan.setText(take_home);
            // Builds the rows and wires the print button; on the not-found path no listener is
            // set, so the button does nothing.
            setDetailGajiToTextViewV2();
        } else {
            ll_slip_gaji_potongan_found.setVisibility(View.GONE);
            ll_slip_gaji_potongan_not_found.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setDetailGajiToTextViewV2() {
        // Walks the list in order, so the rows appear in the same order as the entries arrive in
        // the intent.
        for (int  i = 0; i < listSalary.size(); i++) {
            // Both checks are plain string equality. For example, entries (Deduction, "0"),
            // (Deduction, "150,000") and (Allowance, "500") give exactly one row, for "150,000". A
            // zero written as "0.00" would still produce a row.
            if (listSalary.get(i).getTipe().equals("Deduction") && !listSalary.get(i).getNominal().equals("0")){

                // Each qualifying entry adds three children in order: the label, a bold black
                // value and a one-pixel black divider. Nothing is removed first, so calling this
                // again would duplicate the rows.
                TextView tv_lbl_salary = new TextView(getActivity());
                TextView tv_val_salary = new TextView(getActivity());
                View v = new View(getActivity());
                // The divider is full width and 1 pixel high, which draws a thin separator under
                // each value.
                v.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, 1)
                );
                v.setBackgroundColor(Color.parseColor("#000000"));

                tv_val_salary.setTextColor(getResources().getColor(R.color.black));
                tv_val_salary.setTypeface(null, Typeface.BOLD);

                tv_lbl_salary.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                ));

                tv_val_salary.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                ));
                tv_lbl_salary.setText(listSalary.get(i).getDeskripsi());
                tv_val_salary.setText(listSalary.get(i).getNominal());
                ll_slip_potongan.addView(tv_lbl_salary);
                ll_slip_potongan.addView(tv_val_salary);
                ll_slip_potongan.addView(v);
            }

        }
        // The listener reads the fields when it is clicked, not when it is set, so it always
        // prints whatever listSalary and listSalary_addition hold at that moment.
        btnPrintAsPdfPotongan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SlipGajiActivity activity = null;
                // Any failure in the click, such as the cast, a null period intent or an error
                // inside createPDFV2, is caught and shown only as a "Please try again" toast.
                try {
                    activity = (SlipGajiActivity) getActivity();
                    Intent intent = activity.getPeriode();
                    // month and year are updated together and only when "month" is present;
                    // otherwise the previous period values are kept.
                    if (intent.hasExtra("month")) {
                        periode_month = intent.getStringExtra("month");
                        periode_year = intent.getStringExtra("year");
                    }
                    Log.d("PrintAsPdf", "periode_month: "+periode_month);
                    Log.d("PrintAsPdf", "periode_year: "+periode_year);

                    // The PDF receives the same unfiltered list and map, so any zero or
                    // non-deduction filtering is left to createPDFV2.
                    activity.createPDFV2(listSalary, listSalary_addition, periode_month, periode_year);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Parses all thirty det_ strings before touching any view. A single ParseException skips every
     * setText below and leaves only "Error" in the total.
     */
    private void setGajiToTextView(){
        double SLDC, JHTDC, JPDC, BPJS, JSTDC, TRDC, MLDC, PPHDC;
        try {
            SLDC = DecimalFormat.getNumberInstance().parse(det_SLDC).doubleValue();
            JHTDC = DecimalFormat.getNumberInstance().parse(det_JHTDC).doubleValue();
            JPDC = DecimalFormat.getNumberInstance().parse(det_JPDC).doubleValue();
            BPJS = DecimalFormat.getNumberInstance().parse(det_BPJS).doubleValue();
            JSTDC = DecimalFormat.getNumberInstance().parse(det_JSTDC).doubleValue();
            TRDC = DecimalFormat.getNumberInstance().parse(det_TRDC).doubleValue();
            MLDC = DecimalFormat.getNumberInstance().parse(det_MLDC).doubleValue();
            PPHDC = DecimalFormat.getNumberInstance().parse(det_PPHDC).doubleValue();

            double SLRY = DecimalFormat.getNumberInstance().parse(det_SLRY).doubleValue();
            double TRANS = DecimalFormat.getNumberInstance().parse(det_TRANS).doubleValue();
            double MEAL = DecimalFormat.getNumberInstance().parse(det_MEAL).doubleValue();
            double RPL = DecimalFormat.getNumberInstance().parse(det_RPL).doubleValue();
            double TTL = DecimalFormat.getNumberInstance().parse(det_TTL).doubleValue();
            double CMNC = DecimalFormat.getNumberInstance().parse(det_CMNC).doubleValue();
            double KRWL = DecimalFormat.getNumberInstance().parse(det_KRWL).doubleValue();
            double SRVC = DecimalFormat.getNumberInstance().parse(det_SRVC).doubleValue();
            double PPH21 = DecimalFormat.getNumberInstance().parse(det_PPH21).doubleValue();
            double THR = DecimalFormat.getNumberInstance().parse(det_THR).doubleValue();
            double PIC = DecimalFormat.getNumberInstance().parse(det_PIC).doubleValue();
            double OVTM = DecimalFormat.getNumberInstance().parse(det_OVTM).doubleValue();
            double OTLK = DecimalFormat.getNumberInstance().parse(det_OTLK).doubleValue();
            double OTLN = DecimalFormat.getNumberInstance().parse(det_OTLN).doubleValue();
            double OTML = DecimalFormat.getNumberInstance().parse(det_OTML).doubleValue();
            double OTST = DecimalFormat.getNumberInstance().parse(det_OTST).doubleValue();
            double OTEM = DecimalFormat.getNumberInstance().parse(det_OTEM).doubleValue();
            double OTHR = DecimalFormat.getNumberInstance().parse(det_OTHR).doubleValue();
            double JST = DecimalFormat.getNumberInstance().parse(det_JST).doubleValue();
            double VCTN = DecimalFormat.getNumberInstance().parse(det_VCTN).doubleValue();
            double HLTY = DecimalFormat.getNumberInstance().parse(det_HLTY).doubleValue();
            double PSGN = DecimalFormat.getNumberInstance().parse(det_PSGN).doubleValue();

            // This sum of the eight deduction amounts is only logged. For example, SLDC "100,000"
            // and JHTDC "40,000" with the rest "0" log 140000.0 under a locale that uses comma
            // grouping. The displayed total comes from totDeduction instead.
            double total_gaji_dc = SLDC + JHTDC + JPDC + BPJS + JSTDC + TRDC + MLDC + PPHDC;
            Log.d("FragmentPotongan", "total gaji: "+total_gaji_dc);
            DecimalFormat formatRp = new DecimalFormat("0");

            DecimalFormat formatter1 = new DecimalFormat(",###");

            try {
                // totDeduction is shown as given, not recomputed from the parsed amounts.
                tv_total_potongan.setText(totDeduction);
            } catch (NullPointerException e) {
                e.printStackTrace();
                tv_total_potongan.setText("Error");
            }
            try {
                tv_total_take_home_pay_potongan.setText(totTakeHomePay);
            } catch (NullPointerException e) {
                e.printStackTrace();
                tv_total_potongan.setText("Error");
            }


            // The detail rows show the original strings, not the parsed numbers, so their
            // formatting is whatever the det_ values already carry.
            tv_slip_sldc.setText(det_SLDC);
            tv_slip_trdc.setText(det_TRDC);
            tv_slip_mldc.setText(det_MLDC);
            tv_slip_jht.setText(det_JHTDC);
            tv_slip_jp.setText(det_JPDC);
            tv_slip_bpjs.setText(det_BPJS);
            tv_slip_jstdc.setText(det_JSTDC);
            tv_slip_pphdc.setText(det_PPHDC);

            // Visibility depends on the text being exactly "0", not on the parsed value. "0.00"
            // parses to zero but still keeps the row visible.
            if (det_SLDC.equals("0")){
                ll_slip_salary_deduction.setVisibility(View.GONE);
            } else {
                ll_slip_salary_deduction.setVisibility(View.VISIBLE);
            }

            if (det_TRDC.equals("0")){
                ll_slip_trans_deduction.setVisibility(View.GONE);
            } else {
                ll_slip_trans_deduction.setVisibility(View.VISIBLE);
            }

            if (det_MLDC.equals("0")){
                ll_slip_meal_deduction.setVisibility(View.GONE);
            } else {
                ll_slip_meal_deduction.setVisibility(View.VISIBLE);
            }

            if (det_JHTDC.equals("0")){
                ll_slip_jht_deduction.setVisibility(View.GONE);
            } else {
                ll_slip_jht_deduction.setVisibility(View.VISIBLE);
            }

            if (det_JPDC.equals("0")){
                ll_slip_jp_deduction.setVisibility(View.GONE);
            } else {
                ll_slip_jp_deduction.setVisibility(View.VISIBLE);
            }

            if (det_BPJS.equals("0")){
                ll_slip_bpjs_deduction.setVisibility(View.GONE);
            } else {
                ll_slip_bpjs_deduction.setVisibility(View.VISIBLE);
            }

            if (det_JSTDC.equals("0")){
                ll_slip_jstdc_deduction.setVisibility(View.GONE);
            } else {
                ll_slip_jstdc_deduction.setVisibility(View.VISIBLE);
            }

            if (det_PPHDC.equals("0")){
                ll_slip_pph21_deduction.setVisibility(View.GONE);
            } else {
                ll_slip_pph21_deduction.setVisibility(View.VISIBLE);
            }



            btnPrintAsPdfPotongan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });


        } catch (ParseException e) {
            // Only the total is set to "Error"; the detail rows and their visibility keep whatever
            // they showed before.
            e.printStackTrace();
            tv_total_potongan.setText("Error");
        }
    }

}
