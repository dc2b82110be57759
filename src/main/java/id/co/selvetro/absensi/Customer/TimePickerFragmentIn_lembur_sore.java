/*
 * Time picker that writes the chosen HH:mm time into the popup's timein_jam_lembur_sore text.
 */
package id.co.selvetro.absensi.Customer;

import android.widget.TextView;

public class TimePickerFragmentIn_lembur_sore extends TimePickerFragmentBase {
    @Override
    TextView target(PopupCustomerActivity activity) {
        return activity.timein_jam_lembur_sore;
    }
}
