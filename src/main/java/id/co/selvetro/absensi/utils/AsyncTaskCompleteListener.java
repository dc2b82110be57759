/*
 * Callback receiving a finished task's String result plus an int mode.
 */
package id.co.selvetro.absensi.utils;

public interface AsyncTaskCompleteListener {
    void onTaskCompleted(String result, int mode);
}
