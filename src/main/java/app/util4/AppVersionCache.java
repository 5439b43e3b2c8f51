/*
 * Caches app version codes by package name. The package manager is asked through AppUtils only
 * when no positive value is cached, and whatever it returns is stored.
 */
package app.util4;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashMap;

public abstract class AppVersionCache {

    public static final HashMap<String, Integer> versionCache = new HashMap<>();

    static {
        // These seeds do not count as cached, because getAppVersion only serves values above 0.
        versionCache.put("com.mi.globalbrowser", 0);
        versionCache.put("com.miui.videoplayer", 0);
        versionCache.put("com.miui.notes", 0);
    }

    public static int getAppVersion(String pkg) {
        MethodRecorder.i(5249);
        Integer cacheVer = versionCache.get(pkg);
        // A stored value of 0 or less is fetched again on every call.
        if (cacheVer != null && cacheVer > 0) {
            if (Logger2.isDebugEnabled()) {
                Logger2.info("AppVersionWatcher", "getAppVersion: From Cache " + pkg + " - " + cacheVer);
            }
            MethodRecorder.o(5249);
            return cacheVer;
        }
        int real = AppUtils.getVersionCode(PAApplication.getInstance(), pkg);
        versionCache.put(pkg, real);
        if (Logger2.isDebugEnabled()) {
            Logger2.info("AppVersionWatcher", "getAppVersion: From PackageManager " + pkg + " - " + real);
        }
        MethodRecorder.o(5249);
        return real;
    }
}
