package id.co.selvetro.absensi.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check and one shared progress dialog for the upload.
 */
public class YuliUtils {

    private static ProgressDialog mProgressDialog;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showSimpleProgressDialog(Context context) {
        removeSimpleProgressDialog();
        mProgressDialog = ProgressDialog.show(context, "", "Please wait...", false, false);
    }

    /**
     * Safe to call when no dialog is shown or its window is already gone.
     */
    public static void removeSimpleProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProgressDialog = null;
    }
}
