package id.co.selvetro.absensi.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared loading dialog (e.g. "Get Location...").
 */
public class PopupUtil {

    private static ProgressDialog dialog;

    public static void showLoading(Context context, String title, String message) {
        dismissDialog();
        dialog = ProgressDialog.show(context, title, message, false, true);
    }

    /**
     * Safe to call when no dialog is shown or its window is already gone.
     */
    public static void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = null;
    }
}
