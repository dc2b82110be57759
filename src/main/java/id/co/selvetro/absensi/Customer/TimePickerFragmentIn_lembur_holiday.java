/*
 * Time picker that writes the chosen HH:mm time into the popup's timein_jam_lembur_holiday text.
 */
package id.co.selvetro.absensi.Customer;

import android.widget.TextView;

public class TimePickerFragmentIn_lembur_holiday extends TimePickerFragmentBase {
    @Override
    TextView target(PopupCustomerActivity activity) {
        return activity.timein_jam_lembur_holiday;
    }
}
