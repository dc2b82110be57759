/*
 * Time picker that writes the chosen time into the popup's timein_jam text.
 */
package id.co.selvetro.absensi.Customer;

import android.widget.TextView;

public class TimePickerFragmentIn extends TimePickerFragmentBase {
    @Override
    TextView target(PopupCustomerActivity activity) {
        return activity.timein_jam;
    }
}
