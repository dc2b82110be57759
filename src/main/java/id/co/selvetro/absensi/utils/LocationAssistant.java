/*
 * Wraps LocationManager so a screen gets filtered fixes and its prompts through one Listener.
 * start() checks fine-location permission, then whether GPS or network is on, registers
 * locationListener for each enabled provider and hands over the newest last-known fix. Every fix
 * passes deliver(), which drops mock fixes when they are not allowed. Permission results and the
 * return from location settings come back through onPermissionsUpdated and onActivityResult, which
 * call start() again. A refusal count, a pending-request flag and a mock-report flag carry state
 * between these calls.
 */
package id.co.selvetro.absensi.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

/**
 * Location updates on android.location (no Play services). start()/stop() follow the screen's
 * onResume/onPause; missing permission, switched-off location and mock fixes are reported to the
 * Listener, which shows the dialogs and calls back into requestLocationPermission() or
 * changeLocationSettings().
 */
public class LocationAssistant {

    public enum Accuracy { HIGH }

    /**
     * SETTINGS is reported when a settings screen cannot be opened, RETRIEVAL when registering for
     * updates throws.
     */
    public enum ErrorType { SETTINGS, RETRIEVAL }

    /**
     * Each callback that takes fromView and fromDialog gets the same SettingsOpener twice, so a
     * view or a dialog button can open the screen.
     */
    public interface Listener {
        void onNeedLocationPermission();
        void onExplainLocationPermission();
        void onLocationPermissionPermanentlyDeclined(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog);
        void onNeedLocationSettingsChange();
        void onFallBackToSystemSettings(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog);
        void onNewLocationAvailable(Location location);
        void onMockLocationsDetected(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog);
        void onError(ErrorType type, String message);
    }

    /** Same code as the screen's own location request, which reads two grant results. */
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    /**
     * Request code of the location-settings screen, matched in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 2;

    private final Context context;
    private final Listener listener;
    /**
     * Minimum time between updates in milliseconds; the minimum distance is always 0.
     */
    private final long updateInterval;
    private final boolean allowMockLocations;
    private final LocationManager locationManager;
    private boolean verbose;
    /**
     * Reset by each start(), so the mock dialog is raised at most once per start.
     */
    private boolean mockReported;
    /**
     * Counts refusals of this assistant's own requests and is never reset; from 2 on, start()
     * stops asking.
     */
    private int numTimesPermissionDeclined;
    /**
     * Set by requestLocationPermission and cleared by every result that has the same request code.
     */
    private boolean permissionRequested;

    /**
     * One listener object is kept so stop() can unregister the same instance that request()
     * registered.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Live fixes take the same mock filter as the last-known fix.
            deliver(location);
        }

        // Abstract before API 30, so they stay.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }

        @Override
        public void onProviderEnabled(String provider) { }

        @Override
        public void onProviderDisabled(String provider) { }
    };

    public LocationAssistant(Context context, Listener listener, Accuracy accuracy, long updateInterval,
                             boolean allowMockLocations) {
        this.context = context;
        this.listener = listener;
        this.updateInterval = updateInterval;
        this.allowMockLocations = allowMockLocations;
        // The system LocationManager is fetched once and used by every call.
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void start() {
        // Unregistering first means a repeated start, as onActivityResult and onPermissionsUpdated
        // do, never leaves an old registration.
        stop();
        mockReported = false;
        // Only fine location is checked, so coarse permission alone counts as missing.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // After two refusals the user was sent to the app settings; do not ask on every resume.
            if (numTimesPermissionDeclined < 2) {
                listener.onNeedLocationPermission();
            }
            // Nothing is registered until permission exists; a later start() must run again.
            return;
        }
        boolean gps = isEnabled(LocationManager.GPS_PROVIDER);
        boolean network = isEnabled(LocationManager.NETWORK_PROVIDER);
        // One provider is enough: with GPS off and network on, only network updates are requested.
        if (!gps && !network) {
            listener.onNeedLocationSettingsChange();
            return;
        }
        try {
            if (gps) {
                request(LocationManager.GPS_PROVIDER);
            }
            if (network) {
                request(LocationManager.NETWORK_PROVIDER);
            }
            // The newest cached fix is delivered at once, so the listener need not wait a full
            // interval for the first position.
            Location last = lastKnownLocation();
            if (last != null) {
                deliver(last);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            listener.onError(ErrorType.RETRIEVAL, String.valueOf(e.getMessage()));
        }
    }

    public void stop() {
        // start() also calls this, so it must run whether or not updates are registered.
        locationManager.removeUpdates(locationListener);
    }

    /** To be called from the screen's onActivityResult: back from the location settings. */
    public void onActivityResult(int requestCode, int resultCode) {
        // Other request codes are ignored. The result code is only logged; start() reads the
        // providers' state itself.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            log("back from location settings, result " + resultCode);
            start();
        }
    }

    /** Returns true when the result is for this assistant's request and the permission is granted. */
    public boolean onPermissionsUpdated(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION_PERMISSION) {
            return false;
        }
        // The screen asks other permissions with code 1 too: count only refusals of our request.
        // An empty result is a cancelled request (another one was still open).
        boolean ours = permissionRequested;
        permissionRequested = false;
        // Returns before counting, so a cancelled request is not a refusal.
        if (grantResults.length == 0) {
            return false;
        }
        // The real permission is checked rather than grantResults. If fine is denied and coarse
        // granted, the check fails.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            start();
            return true;
        }
        // A refusal from the screen's own request with this code is not counted.
        if (!ours) {
            return false;
        }
        numTimesPermissionDeclined++;
        log("location permission declined " + numTimesPermissionDeclined + " time(s)");
        // Worked example: the first refusal makes the count 1 with no dialog; the second makes it
        // 2, so the app-details screen is offered and start() stops asking.
        if (numTimesPermissionDeclined >= 2) {
            SettingsOpener opener = new SettingsOpener(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            listener.onLocationPermissionPermanentlyDeclined(opener, opener);
        }
        return false;
    }

    public void requestAndPossiblyExplainLocationPermission() {
        // The cast needs the constructor's context to be an Activity. The system answers true here
        // after an earlier refusal, and then the listener explains first.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                (Activity) context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            listener.onExplainLocationPermission();
        } else {
            requestLocationPermission();
        }
    }

    public void requestLocationPermission() {
        // The flag is set before the request so the matching result is counted as this
        // assistant's.
        permissionRequested = true;
        // Fine and coarse are asked together, so the result holds two grant results under code 1.
        ActivityCompat.requestPermissions((Activity) context, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_LOCATION_PERMISSION);
    }

    /** Opens the system location settings; when that cannot be opened, asks the user to go there. */
    public void changeLocationSettings() {
        // Started for a result so the return reaches onActivityResult with REQUEST_CHECK_SETTINGS
        // and restarts updates.
        try {
            ((Activity) context).startActivityForResult(
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CHECK_SETTINGS);
        } catch (ActivityNotFoundException e) {
            SettingsOpener opener = new SettingsOpener(Settings.ACTION_SETTINGS);
            listener.onFallBackToSystemSettings(opener, opener);
        }
    }

    private void deliver(Location location) {
        if (location == null) {
            return;
        }
        // When mocks are not allowed, every mock fix is dropped; only the first in each start() is
        // reported.
        if (!allowMockLocations && location.isFromMockProvider()) {
            if (!mockReported) {
                mockReported = true;
                SettingsOpener opener = new SettingsOpener(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                listener.onMockLocationsDetected(opener, opener);
            }
            return;
        }
        // Logged only when verbose is on.
        log("new location " + location.getLatitude() + ", " + location.getLongitude());
        listener.onNewLocationAvailable(location);
    }

    private void request(String provider) {
        // Callbacks come on the main looper, so the listener runs on the UI thread.
        locationManager.requestLocationUpdates(provider, updateInterval, 0f, locationListener, Looper.getMainLooper());
        log("updates requested from " + provider + " every " + updateInterval + " ms");
    }

    /** The newest last-known fix of the GPS and network providers, or null. */
    private Location lastKnownLocation() throws SecurityException {
        Location best = null;
        // GPS is checked first and a later fix replaces it only when strictly newer; on equal
        // times the GPS fix is kept.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!isEnabled(provider)) {
                continue;
            }
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    private boolean isEnabled(String provider) {
        try {
            // A provider that throws here is treated as switched off.
            return locationManager.isProviderEnabled(provider);
        } catch (Exception e) {
            return false;
        }
    }

    private void openSettings(String action) {
        Intent intent = new Intent(action);
        // The app-details screen needs this package's URI to show this app.
        if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(action)) {
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        try {
            // Started without a result code, so this class does not restart itself on return; the
            // screen's start() in onResume does.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(ErrorType.SETTINGS, "Cannot open settings: " + action);
        }
    }

    /** Opens a settings screen; handed to the listener for its dialog button or view. */
    private class SettingsOpener implements View.OnClickListener, DialogInterface.OnClickListener {
        /**
         * The settings intent action this opener starts, fixed at creation.
         */
        private final String action;

        SettingsOpener(String action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            openSettings(action);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            openSettings(action);
        }
    }

    private void log(String message) {
        // Messages are only written when setVerbose(true) was called.
        if (verbose) {
            Log.i("LocationAssistant", message);
        }
    }
}
