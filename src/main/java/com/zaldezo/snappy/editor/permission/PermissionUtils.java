/*
 * Asks for storage read and write permission and routes the user's answer back to a listener.
 * requestPermission answers at once when both permissions are already granted. Otherwise it parks
 * the listener under its request code and asks the system. onRequestPermissionsResult must then be
 * called with the result, which takes the listener out and tells it whether every permission was
 * granted. verifyPermission asks without any listener.
 */
package com.zaldezo.snappy.editor.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

public class PermissionUtils {

    public interface OnRequestedPermissionListener {
        void onPermissionResult(int requestCode, boolean isGranted);
    }

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int REQUEST_VERIFY = 1;

    // listeners waiting for the user's answer, by request code (BaseActivity forwards the answer)
    private static SparseArray<OnRequestedPermissionListener> pendingListeners = new SparseArray<>();

    /**
     * A second request with the same code before the answer arrives replaces the first listener,
     * which is then never called.
     */
    public static void requestPermission(Activity activity, int requestCode, OnRequestedPermissionListener listener) {
        if (hasPermissions(activity)) {
            listener.onPermissionResult(requestCode, true);
        } else {
            pendingListeners.put(requestCode, listener);
            ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode);
        }
    }

    public static void verifyPermission(Activity activity) {
        if (!hasPermissions(activity)) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_VERIFY);
        }
    }

    /**
     * Answers with no waiting listener are dropped. verifyPermission registers none, so its answer
     * ends here unless a requestPermission call is pending under code 1.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        OnRequestedPermissionListener listener = pendingListeners.get(requestCode);
        if (listener == null) {
            return;
        }
        pendingListeners.remove(requestCode);
        // An empty result, which Android gives when the request is interrupted, counts as refused.
        // Otherwise every entry must be granted.
        boolean isGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
        }
        listener.onPermissionResult(requestCode, isGranted);
    }

    private static boolean hasPermissions(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
