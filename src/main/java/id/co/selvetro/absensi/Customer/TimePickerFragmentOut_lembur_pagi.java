/*
 * Time picker that writes the chosen HH:mm time into the popup's timeout_jam_lembur_pagi text.
 */
package id.co.selvetro.absensi.Customer;

import android.widget.TextView;

public class TimePickerFragmentOut_lembur_pagi extends TimePickerFragmentBase {
    @Override
    TextView target(PopupCustomerActivity activity) {
        return activity.timeout_jam_lembur_pagi;
    }
}
