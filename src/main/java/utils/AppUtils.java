/*
 * Tests whether a package is installed by asking the PackageManager for its info;
 * NameNotFoundException becomes false, and any successful lookup counts as installed.
 */
package utils;

import android.content.pm.PackageManager;

public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isAppInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
