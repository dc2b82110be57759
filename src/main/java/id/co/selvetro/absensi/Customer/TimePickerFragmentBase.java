package id.co.selvetro.absensi.Customer;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * 24-hour time picker opened from PopupCustomerActivity. The picked time goes as "HH:mm" into the
 * popup's TextView that target() names; approve posts those texts.
 */
abstract class TimePickerFragmentBase extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    abstract TextView target(PopupCustomerActivity activity);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new TimePickerDialog(getActivity(), this,
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        PopupCustomerActivity activity = (PopupCustomerActivity) getActivity();
        if (activity != null) {
            target(activity).setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
        }
    }
}
