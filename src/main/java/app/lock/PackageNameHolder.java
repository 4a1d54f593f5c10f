/*
 * Caches the application's package name in a static constant, read once from LockApplication's
 * context when the class loads.
 */
package app.lock;

import com.core.base.app.main.LockApplication;

public class PackageNameHolder {

    public static final String packageName;

    static {
        packageName = readPackageName();
    }

    private static String readPackageName() {
        return LockApplication.getContext().getPackageName();
    }
}
