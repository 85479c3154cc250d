/*
 * 替身：Android 支持库 android.support.v4.app.FragmentActivity，其 FragmentManager 包在平台的之上。
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            // Wraps the platform manager, so support and platform fragments share one list, unlike
            // the support library's own separate manager.
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
