/*
 * 替身：Android 支持库 android.support.v4.content.ContextCompat。
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // Relies on Context.checkSelfPermission from API 23, while the support library checks with
        // this process's pid and uid on any level.
        return context.checkSelfPermission(permission);
    }
}
