/*
 * Shows the allowance side of a salary slip inside a SlipGajiActivity host, which it casts
 * getActivity() to and asks for its data. When the view is created it reads an Intent from the
 * activity; if that Intent carries a "listSalary" extra, the fragment swaps the not-found panel
 * for the found panel, shows the allowance and take-home totals from a string map, and appends one
 * label/amount row for each non-zero allowance entry. The print button later hands the same list,
 * map and the current period back to the activity to build a PDF. A second path reads one extra
 * per salary component into paired det_/lbl_ fields and sums them with a locale number parser.
 */
package id.co.selvetro.absensi.Driver;

import android.content.BroadcastReceiver;
import android.content.Context;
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

/**
 * Holds only view references and data copied from the activity's Intents, so its state is rebuilt
 * each time the view is created.
 */
public class FragmentPenerimaanV2 extends Fragment {

  TextView tv_total_penerimaan;
  LinearLayout ll_slip_gaji_penerimaan_found, ll_slip_gaji_penerimaan_not_found;
  LinearLayout ll_slip_penerimaan;
  TextView tv_total_take_home_pay;
  /**
   * Amount strings for each salary component, keyed in extras as "det_<suffix>"; they stay null
   * until getDataIntentPenerimaan finds the matching extras.
   */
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
  String det_SLDC;
  String det_TRDC;
  String det_MLDC;
  String det_JHTDC;
  String det_JPDC;
  String det_BPJS;
  String det_JSTDC;
  String det_PPHDC;

  /**
   * Label text paired with the det_ field of the same suffix, read from extras named
   * "lbl_<suffix>".
   */
  String lbl_SLRY;
  String lbl_TRANS;
  String lbl_MEAL;
  String lbl_RPL;
  String lbl_TTL;
  String lbl_CMNC;
  String lbl_KRWL;
  String lbl_SRVC;
  String lbl_PPH21;
  String lbl_THR;
  String lbl_PIC;
  String lbl_OVTM;
  String lbl_OTLK;
  String lbl_OTLN;
  String lbl_OTML;
  String lbl_OTST;
  String lbl_OTEM;
  String lbl_OTHR;
  String lbl_JST;
  String lbl_VCTN;
  String lbl_HLTY;
  String lbl_PSGN;
  String lbl_SLDC;
  String lbl_TRDC;
  String lbl_MLDC;
  String lbl_JHTDC;
  String lbl_JPDC;
  String lbl_BPJS;
  String lbl_JSTDC;
  String lbl_PPHDC;

  Button btnPrintAsPdfPenerimaan;
  /**
   * Period strings taken from the "month" and "year" extras of activity.getPeriode() and passed to
   * createPDFV2.
   */
  String periode_month, periode_year;

  /**
   * Totals read from the extras "tot_allowance", "tot_deduction" and "tot_sum"; the displayed
   * totals come from these strings rather than from computed sums.
   */
  String totAllowance, totDeduction, totTakeHomePay;

  /**
   * Each entry exposes a type, a description and a nominal string; only entries of type
   * "Allowance" whose nominal is not "0" become rows.
   */
  ArrayList<SymbolSalary> listSalary;
  /**
   * Only the "allowance" and "take_home" keys are read here, but the whole map goes to
   * createPDFV2.
   */
  HashMap <String, String> listSalary_addition;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    View v = inflater.inflate(R.layout.fragment_penerimaanv2, container, false);
    // All view lookups must finish before the data method runs, since it toggles these panels and
    // writes into these text views.
    tv_total_penerimaan = v.findViewById(R.id.tv_total_penerimaan);
    ll_slip_gaji_penerimaan_found = v.findViewById(R.id.ll_slip_gaji_penerimaan_found);
    ll_slip_gaji_penerimaan_not_found = v.findViewById(R.id.ll_slip_gaji_penerimaan_not_found);
    ll_slip_penerimaan = v.findViewById(R.id.ll_slip_penerimaan);
    tv_total_take_home_pay = v.findViewById(R.id.tv_total_take_home_pay_penerimaan);
    btnPrintAsPdfPenerimaan = v.findViewById(R.id.btnPrintAsPdfPenerimaan);

    //get data from intent
    getDataIntentPenerimaanV2();
    return v;
  }

  /**
   * Casts the host to SlipGajiActivity, so hosting this fragment in any other activity throws a
   * ClassCastException here.
   */
  private void getDataIntentPenerimaanV2() {
    SlipGajiActivity activity = (SlipGajiActivity) getActivity();
    // Starts in the not-found state, so an Intent without "listSalary" leaves the "not found"
    // panel showing.
    ll_slip_gaji_penerimaan_found.setVisibility(View.GONE);
    ll_slip_gaji_penerimaan_not_found.setVisibility(View.VISIBLE);
    Intent slipGajiPenerimaanII = activity.getDataPenerimaanV2();
    if (slipGajiPenerimaanII.hasExtra("listSalary")) {
      //save data from intent to variable
      listSalary = slipGajiPenerimaanII.getParcelableArrayListExtra("listSalary");
      // The cast is unchecked; the extra must be a serializable HashMap of strings, and it must be
      // present whenever "listSalary" is, because its toString runs below without a null check.
      listSalary_addition = (HashMap<String, String>) slipGajiPenerimaanII.getSerializableExtra("listSalary_addition");

      Log.d("listSalary", "listSalary: " + listSalary.toString());
      Log.d("listSalary_addition", "listSalary_addition: " + listSalary_addition.toString());

      //get total allowance and total take home pay from listSalary_addition
      String allowance = listSalary_addition.get("allowance");
      // A missing key yields null, which the text view then shows as empty text.
      String takeHome = listSalary_addition.get("take_home");
      Log.d("listSalary_addition", "allowance: " + allowance);
      Log.d("listSalary_addition", "take_home: " + takeHome);

      //set total allowance and total take home pay to textview
      ll_slip_gaji_penerimaan_found.setVisibility(View.VISIBLE);
      ll_slip_gaji_penerimaan_not_found.setVisibility(View.GONE);
      // Values are shown exactly as received, with no number formatting, so they must already be
      // display strings.
      tv_total_penerimaan.setText(allowance);
      tv_total_take_home_pay.setText(takeHome);

      // Rows are appended to ll_slip_penerimaan without removing existing children, so each call
      // adds another full set.
      setDetailGajiToTextViewV2();
    }
  }

  /**
   * Fills the per-component fields from three activity Intents in order: allowances from
   * getDataPenerimaanDua, deductions from getDataPengeluaranDua, then the period from getPeriode.
   * It only switches panels and never writes text views itself.
   */
  private void getDataIntentPenerimaan() {
    SlipGajiActivity activity = (SlipGajiActivity) getActivity();
    ll_slip_gaji_penerimaan_found.setVisibility(View.GONE);
    ll_slip_gaji_penerimaan_not_found.setVisibility(View.VISIBLE);

    //get data from intent
    Intent slipGajiPenerimaanIntent = activity.getDataPenerimaanDua();

    // Both checks are needed: an extra that exists but holds null skips the whole block and leaves
    // the not-found panel visible.
    if (slipGajiPenerimaanIntent.hasExtra("det_SLRY")) {
      if (slipGajiPenerimaanIntent.getStringExtra("det_SLRY") != null) {
        det_SLRY = slipGajiPenerimaanIntent.getStringExtra("det_SLRY");
        lbl_SLRY = slipGajiPenerimaanIntent.getStringExtra("lbl_SLRY");

        det_TRANS = slipGajiPenerimaanIntent.getStringExtra("det_TRANS");
        lbl_TRANS = slipGajiPenerimaanIntent.getStringExtra("lbl_TRANS");

        det_MEAL = slipGajiPenerimaanIntent.getStringExtra("det_MEAL");
        lbl_MEAL = slipGajiPenerimaanIntent.getStringExtra("lbl_MEAL");

        det_RPL = slipGajiPenerimaanIntent.getStringExtra("det_RPL");
        lbl_RPL = slipGajiPenerimaanIntent.getStringExtra("lbl_RPL");

        det_TTL = slipGajiPenerimaanIntent.getStringExtra("det_TTL");
        lbl_TTL = slipGajiPenerimaanIntent.getStringExtra("lbl_TTL");

        det_CMNC = slipGajiPenerimaanIntent.getStringExtra("det_CMNC");
        lbl_CMNC = slipGajiPenerimaanIntent.getStringExtra("lbl_CMNC");

        det_KRWL = slipGajiPenerimaanIntent.getStringExtra("det_KRWL");
        lbl_KRWL = slipGajiPenerimaanIntent.getStringExtra("lbl_KRWL");

        det_SRVC = slipGajiPenerimaanIntent.getStringExtra("det_SRVC");
        lbl_SRVC = slipGajiPenerimaanIntent.getStringExtra("lbl_SRVC");

        det_PPH21 = slipGajiPenerimaanIntent.getStringExtra("det_PPH21");
        lbl_PPH21 = slipGajiPenerimaanIntent.getStringExtra("lbl_PPH21");

        det_THR = slipGajiPenerimaanIntent.getStringExtra("det_THR");
        lbl_THR = slipGajiPenerimaanIntent.getStringExtra("lbl_THR");

        det_PIC = slipGajiPenerimaanIntent.getStringExtra("det_PIC");
        lbl_PIC = slipGajiPenerimaanIntent.getStringExtra("lbl_PIC");

        det_OVTM = slipGajiPenerimaanIntent.getStringExtra("det_OVTM");
        lbl_OVTM = slipGajiPenerimaanIntent.getStringExtra("lbl_OVTM");

        det_OTLK = slipGajiPenerimaanIntent.getStringExtra("det_OTLK");
        lbl_OTLK = slipGajiPenerimaanIntent.getStringExtra("lbl_OTLK");

        det_OTLN = slipGajiPenerimaanIntent.getStringExtra("det_OTLN");
        lbl_OTLN = slipGajiPenerimaanIntent.getStringExtra("lbl_OTLN");

        det_OTML = slipGajiPenerimaanIntent.getStringExtra("det_OTML");
        lbl_OTML = slipGajiPenerimaanIntent.getStringExtra("lbl_OTML");

        det_OTST = slipGajiPenerimaanIntent.getStringExtra("det_OTST");
        lbl_OTST = slipGajiPenerimaanIntent.getStringExtra("lbl_OTST");

        det_OTEM = slipGajiPenerimaanIntent.getStringExtra("det_OTEM");
        lbl_OTEM = slipGajiPenerimaanIntent.getStringExtra("lbl_OTEM");

        det_OTHR = slipGajiPenerimaanIntent.getStringExtra("det_OTHR");
        lbl_OTHR = slipGajiPenerimaanIntent.getStringExtra("lbl_OTHR");

        det_JST = slipGajiPenerimaanIntent.getStringExtra("det_JST");
        lbl_JST = slipGajiPenerimaanIntent.getStringExtra("lbl_JST");

        det_VCTN = slipGajiPenerimaanIntent.getStringExtra("det_VCTN");
        lbl_VCTN = slipGajiPenerimaanIntent.getStringExtra("lbl_VCTN");

        det_HLTY = slipGajiPenerimaanIntent.getStringExtra("det_HLTY");
        lbl_HLTY = slipGajiPenerimaanIntent.getStringExtra("lbl_HLTY");

        det_PSGN = slipGajiPenerimaanIntent.getStringExtra("det_PSGN");
        lbl_PSGN = slipGajiPenerimaanIntent.getStringExtra("lbl_PSGN");

        // These totals are read only inside the allowance block, so they stay unset when
        // "det_SLRY" is missing.
        totAllowance = slipGajiPenerimaanIntent.getStringExtra("tot_allowance");
        totDeduction = slipGajiPenerimaanIntent.getStringExtra("tot_deduction");
        totTakeHomePay = slipGajiPenerimaanIntent.getStringExtra("tot_sum");

        ll_slip_gaji_penerimaan_found.setVisibility(View.VISIBLE);
        ll_slip_gaji_penerimaan_not_found.setVisibility(View.GONE);

        // Deduction fields are filled only when "det_SLDC" exists and is non-null; otherwise they
        // keep their previous values, which are null on first use.
        Intent slipGajiPengeluaranIntent = activity.getDataPengeluaranDua();
        if (slipGajiPengeluaranIntent.hasExtra("det_SLDC")) {
          if (slipGajiPengeluaranIntent.getStringExtra("det_SLDC") != null) {
            det_SLDC = slipGajiPengeluaranIntent.getStringExtra("det_SLDC");
            lbl_SLDC = slipGajiPengeluaranIntent.getStringExtra("lbl_SLDC");

            det_TRDC = slipGajiPengeluaranIntent.getStringExtra("det_TRDC");
            lbl_TRDC = slipGajiPengeluaranIntent.getStringExtra("lbl_TRDC");

            det_MLDC = slipGajiPengeluaranIntent.getStringExtra("det_MLDC");
            lbl_MLDC = slipGajiPengeluaranIntent.getStringExtra("lbl_MLDC");

            det_JHTDC = slipGajiPengeluaranIntent.getStringExtra("det_JHTDC");
            lbl_JHTDC = slipGajiPengeluaranIntent.getStringExtra("lbl_JHTDC");

            det_JPDC = slipGajiPengeluaranIntent.getStringExtra("det_JPDC");
            lbl_JPDC = slipGajiPengeluaranIntent.getStringExtra("lbl_JPDC");

            det_BPJS = slipGajiPengeluaranIntent.getStringExtra("det_BPJS");
            lbl_BPJS = slipGajiPengeluaranIntent.getStringExtra("lbl_BJPS");

            det_JSTDC = slipGajiPengeluaranIntent.getStringExtra("det_JSTDC");
            lbl_JSTDC = slipGajiPengeluaranIntent.getStringExtra("lbl_JSTDC");

            det_PPHDC = slipGajiPengeluaranIntent.getStringExtra("det_PPHDC");
            lbl_PPHDC = slipGajiPengeluaranIntent.getStringExtra("lbl_PPHDC");
          }
        }

        // Only "month" is checked; "year" is read on the assumption that it arrives together with
        // "month".
        Intent periode = activity.getPeriode();
        if (periode.hasExtra("month")) {
          periode_month = periode.getStringExtra("month");
          periode_year = periode.getStringExtra("year");
        }
      }
    }
    else {
      // Restores the same not-found state already set on entry, for an Intent without "det_SLRY".
      ll_slip_gaji_penerimaan_found.setVisibility(View.GONE);
      ll_slip_gaji_penerimaan_not_found.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Builds the allowance rows from listSalary and wires the print button; it assumes listSalary is
   * non-null, which holds only when called from getDataIntentPenerimaanV2 after the extra was
   * found.
   */
  private void setDetailGajiToTextViewV2() {
    for (int i = 0; i < listSalary.size(); i++) {
      // Both tests are exact, case-sensitive string matches: an entry ("Allowance", "Transport",
      // "500.000") becomes a row, one of type "Deduction" is skipped, and a nominal of "0,00" or
      // "" is still shown because it is not equal to "0".
      if (listSalary.get(i).getTipe().equals("Allowance") && !listSalary.get(i).getNominal().equals("0")) {
        TextView tv1 = new TextView(getActivity());
        TextView tv2 = new TextView(getActivity());
        View v = new View(getActivity());
        // A full-width view one pixel high, filled black below, acts as the divider under each
        // row.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, 1);

        v.setLayoutParams(rlp);
        v.setBackgroundColor(Color.parseColor("#000000"));

        // The amount is drawn bold in the black color resource, while the description keeps the
        // default text style.
        tv2.setTextColor(getResources().getColor(R.color.black));
        tv2. setTypeface(null, Typeface.BOLD);
        tv1.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        tv2.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        tv1.setText(listSalary.get(i).getDeskripsi());
        tv2.setText(listSalary.get(i).getNominal());

        // Each kept entry adds three children in a fixed order: description, amount, then divider.
        ll_slip_penerimaan.addView(tv1);
        ll_slip_penerimaan.addView(tv2);
        ll_slip_penerimaan.addView(v);
      }
    }

    // The period is re-read at click time, so the PDF uses whatever the activity returns at that
    // moment. If no "month" extra exists, the previous values are kept. A failure is logged and
    // the user is asked to try again.
    btnPrintAsPdfPenerimaan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The try also covers the cast of getActivity(), so clicking while the fragment is
        // detached ends in the toast rather than a crash.
        try {
          Log.d("fragmentPenerimaan","btnPrintAsPdfPenerimaan:masok");
          //get periode
          SlipGajiActivity activity = (SlipGajiActivity) getActivity();
          Intent periode = activity.getPeriode();
          if (periode.hasExtra("month")) {
            periode_month = periode.getStringExtra("month");
            periode_year = periode.getStringExtra("year");
          }

          //generate pdf
          activity.createPDFV2(listSalary, listSalary_addition,  periode_month, periode_year);
        } catch (Exception e) {
          e.printStackTrace();
          Log.d("error", "btnPrintAsPdfPenerimaan:error:" + e);
          Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * Parses 22 allowance strings and 8 deduction strings into doubles and adds them; the sums are
   * only logged, while the screen shows the received tot_ strings.
   */
  private void setDetailGajiToTextView() {
    DecimalFormat format1;
    try {
      // Parsing uses the default locale: with an Indonesian locale, where "." groups thousands,
      // "1.500.000" parses to 1500000. Any null field throws a NullPointerException, which the
      // ParseException handler below does not catch.
      double total_gaji = DecimalFormat.getNumberInstance().parse(det_SLRY).doubleValue() +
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

      double total_pengeluaran = DecimalFormat.getNumberInstance().parse(det_SLDC).doubleValue() +
              DecimalFormat.getNumberInstance().parse(det_JHTDC).doubleValue() +
              DecimalFormat.getNumberInstance().parse(det_JPDC).doubleValue() +
              DecimalFormat.getNumberInstance().parse(det_BPJS).doubleValue() +
              DecimalFormat.getNumberInstance().parse(det_JSTDC).doubleValue() +
              DecimalFormat.getNumberInstance().parse(det_TRDC).doubleValue() +
              DecimalFormat.getNumberInstance().parse(det_MLDC).doubleValue() +
              DecimalFormat.getNumberInstance().parse(det_PPHDC).doubleValue();

      // Take-home is logged as the difference of the two sums, for example 5,000,000 minus 300,000
      // gives 4,700,000.
      Log.d("FragmentPenerimaan", "total gaji: " + total_gaji);
      Log.d("FragmentPenerimaan", "total pengeluaran: " + total_pengeluaran);
      Log.d("FragmentPenerimaan", "total takehomepay: " + (total_gaji - total_pengeluaran));

      format1 = new DecimalFormat("0");
      DecimalFormat format2 = new DecimalFormat(",###");

      try {
        // Shows the "tot_allowance" extra as received, not the sum computed above.
        tv_total_penerimaan.setText(totAllowance);
      } catch (NullPointerException e) {
        e.printStackTrace();
        tv_total_penerimaan.setText("Error");
      }

      try {
        tv_total_take_home_pay.setText(totTakeHomePay);
      } catch (NullPointerException e) {
        e.printStackTrace();
        tv_total_take_home_pay.setText("Error");
      }

      // Setting this listener replaces any earlier one on the button; a click reloads the V2 data
      // and rows instead of building a PDF.
      btnPrintAsPdfPenerimaan.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            Log.d("fragmentPenerimaan","btnPrintAsPdfPenerimaan:masok");

            getDataIntentPenerimaanV2();
          } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "btnPrintAsPdfPenerimaan:error:" + e);
          }
        }
      });
    } catch (ParseException e) {
      e.printStackTrace();
      tv_total_penerimaan.setText("Error");
    }
  }

  @Override
  public void onResume() {
    // Only delegates to the superclass; no data is reloaded on resume.
    super.onResume();
  }

  /**
   * Reacts only to broadcasts carrying a non-null "det_SLRY" extra and just logs it, changing no
   * fragment state.
   */
  private class DataReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.hasExtra("det_SLRY")) {
        if (intent.getStringExtra("det_SLRY") != null) {
          // The null check above keeps a null message from reaching Log.d.
          Log.d("DataReceiver", intent.getStringExtra("det_SLRY"));
        }
      }
    }
  }
}
