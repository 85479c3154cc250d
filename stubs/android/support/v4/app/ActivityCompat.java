/*
 * 替身：Android 支持库 android.support.v4.app.ActivityCompat。
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        // Always calls the Activity method, whereas the support library returns false below API
        // 23.
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
