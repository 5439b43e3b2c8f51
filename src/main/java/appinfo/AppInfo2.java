package appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemProperties;

import app.runtime.GlobalHolder2;

/**
 * The app and system facts that the crash monitor puts into each crash record: the app's version
 * name, the MIUI version name and whether the app is a debuggable build.
 */
public final class AppInfo2 {
    /** Read by the crash monitor, which only needs the class loaded; no mode but 0 is set. */
    public static int mode;

    /** The system's MIUI version name ("" on other systems). */
    public static final String miuiName = SystemProperties.get("ro.miui.ui.version.name", "");

    private AppInfo2() {
    }

    /** The version name of the context's package, or "" when it cannot be read. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Whether the running app is a debuggable build; false before the app context is set. */
    public static boolean isDebug() {
        Context context = GlobalHolder2.context;
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
