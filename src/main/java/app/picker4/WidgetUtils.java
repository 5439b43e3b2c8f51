/*
 * Static helpers for the widget picker. They load installed widget providers across user profiles,
 * with a five-second cache, and match providers by class, package and profile. They also classify
 * widget ids by which store knows them and trim the widget repository. Shared state is the
 * provider cache with its timestamp, plus two concurrent maps from widget id to source and to
 * origin id; getWidgetSource, cacheWidgetOrigin and WidgetTrackConsumer fill these maps.
 * getExistAppWidgetIds and filterValidWidgetIds run ids through WidgetSourceFilter type 0, which
 * calls back into getWidgetSource.
 */
package app.picker4;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.os.UserHandle;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.database.repository.WidgetRepository;
import com.mi.globalminusscreen.picker.bean.AppInfo;
import com.mi.globalminusscreen.service.advancedtools.AdvancedToolsWidgetProvider;
import com.mi.globalminusscreen.service.health.HealthWidgetProvider;
import com.mi.globalminusscreen.service.health.HealthWidgetProvider_2x1;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import device.DeviceLevel;
import app.task.MaintenanceTask;
import android.os.UserManager;
import app.util4.DeviceUtils2;
import app.util4.LauncherDbReader;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.widget.RecorderUtils;
import widget.DbRepositoryProvider;

public abstract class WidgetUtils {
    /**
     * Elapsed-realtime milliseconds of the last provider load. It starts at 0 and the list starts
     * null, so the first call to getCachedInstalledAppWidgets always loads.
     */
    public static long lastCacheTime;
    public static ArrayList<AppWidgetProviderInfo> cachedWidgetProviders = null;
    /**
     * Maps widget id to "Ixbeno" or "Launcher", filled by getWidgetSource and
     * WidgetTrackConsumer.
     */
    public static final ConcurrentHashMap<Integer, String> widgetSources = new ConcurrentHashMap<>();
    /**
     * Maps a widget id to its origin widget id. cacheWidgetOrigin skips ids of 0 or -1, while
     * WidgetTrackConsumer stores whatever the upload info carries.
     */
    public static final ConcurrentHashMap<Integer, Integer> widgetOriginIds = new ConcurrentHashMap<>();
    /**
     * Provider class names that isProviderAllowed rejects when isMiuiCustomUi is false.
     */
    public static final List<String> systemWidgetProviders = Arrays.asList(AdvancedToolsWidgetProvider.class.getName(), HealthWidgetProvider.class.getName(), HealthWidgetProvider_2x1.class.getName());

    /**
     * A repository with more than 50 records is cleared completely. Otherwise, at or above the
     * device limit, every row whose implUniqueCode was already seen is deleted, which keeps the
     * first row of each code in getAll order. Example: with a limit of 25 and 28 rows holding 22
     * distinct codes, 6 rows are deleted and nothing is reported; with 25 distinct codes, 3 rows
     * are deleted and widget_size_over_limit is tracked.
     */
    public static synchronized void trimWidgetRecords(WidgetRepository database) {
        MethodRecorder.i(16369);
        long size = database.getSize();
        if (size > 50) {
            database.clearDb();
            MethodRecorder.o(16369);
            return;
        }
        MethodRecorder.i(16372);
        // Record limit depends on the device class.
        int i = DeviceUtils2.getDeviceLevel() == DeviceLevel.HIGH ? 30 : DeviceUtils2.isLowLevel ? 15 : 25;
        MethodRecorder.o(16372);
        // Exactly 50 records does not clear the repository. For example, on a high-level device
        // sizes 30 to 50 are deduplicated and anything below 30 is left untouched.
        if (size >= i) {
            List<WidgetInfoEntity> all = database.getAll();
            HashSet hashSet = new HashSet();
            for (WidgetInfoEntity widgetInfoEntity : all) {
                // HashSet accepts a single null, so rows with a null code are deduplicated like
                // any other code.
                if (hashSet.contains(widgetInfoEntity.implUniqueCode)) {
                    database.deleteById(widgetInfoEntity.id);
                } else {
                    hashSet.add(widgetInfoEntity.implUniqueCode);
                }
            }
            if (hashSet.size() >= i) {
                TrackReporter.trackEventByName("widget_size_over_limit");
            }
        }
        MethodRecorder.o(16369);
    }

    /**
     * Returns null only for a null or empty package name. With a null context, or when a lookup
     * throws, it still returns an AppInfo holding the package name plus any fields filled before
     * the failure.
     */
    public static AppInfo getAppInfo(Context context, String packageName) {
        MethodRecorder.i(16339);
        if (TextUtils.isEmpty(packageName)) {
            MethodRecorder.o(16339);
            return null;
        }
        AppInfo appInfo = new AppInfo(packageName);
        if (context == null) {
            MethodRecorder.o(16339);
            return appInfo;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                if (packageInfo.applicationInfo != null) {
                    appInfo.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    appInfo.appIcon = packageInfo.applicationInfo.loadIcon(packageManager);
                }
                appInfo.versionName = packageInfo.versionName;
                appInfo.versionCode = packageInfo.versionCode;
                appInfo.firstInstallTime = packageInfo.firstInstallTime;
                appInfo.lastUpdateTime = packageInfo.lastUpdateTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodRecorder.o(16339);
        return appInfo;
    }

    /**
     * Stores the pair only when both ids are neither 0 nor -1. For example, (12, 0) is ignored,
     * while (12, 7) maps 12 to 7 and replaces any earlier origin for 12.
     */
    public static void cacheWidgetOrigin(int i, int i2) {
        MethodRecorder.i(16365);
        if (i != -1 && i != 0 && i2 != -1 && i2 != 0) {
            widgetOriginIds.put(Integer.valueOf(i), Integer.valueOf(i2));
        }
        MethodRecorder.o(16365);
    }

    /**
     * Never returns null: a null manager or provider, a null or empty framework array, or any
     * Throwable gives an empty array. Otherwise an id is kept only if getWidgetSource classifies
     * it as Ixbeno or Launcher, which queries both stores for each id.
     */
    public static int[] getExistAppWidgetIds(AppWidgetManager appWidgetManager, ComponentName provider) {
        MethodRecorder.i(16358);
        try {
            if (appWidgetManager == null || provider == null) {
                int[] iArr = new int[0];
                MethodRecorder.o(16358);
                return iArr;
            }
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
            if (appWidgetIds == null) {
                int[] iArr2 = new int[0];
                MethodRecorder.o(16358);
                return iArr2;
            } else if (appWidgetIds.length == 0) {
                int[] iArr3 = new int[0];
                MethodRecorder.o(16358);
                return iArr3;
            } else {
                int[] filterValidWidgetIds = Arrays.stream(appWidgetIds).filter(new WidgetSourceFilter(0)).toArray();
                MethodRecorder.o(16358);
                return filterValidWidgetIds;
            }
        } catch (Throwable th) {
            Logger2.error("d", "getExistAppWidgets", th);
            int[] iArr4 = new int[0];
            MethodRecorder.o(16358);
            return iArr4;
        }
    }

    /**
     * Loads providers afresh for all profiles, bypassing the cache, and returns the first one
     * whose class name equals providerName, ignoring package and profile. An empty list or no
     * match gives null.
     */
    public static AppWidgetProviderInfo findProviderInfo(Context context, String providerName) {
        MethodRecorder.i(16340);
        Logger2.debug("d", "getAppWidgetProviderInfo() &&providerName=" + providerName);
        ArrayList<AppWidgetProviderInfo> installedAppWidgets = getInstalledAppWidgets(context);
        MethodRecorder.i(16341);
        Logger2.debug("d", "getAppWidgetProviderInfo()  providerName = " + providerName + " providers = " + installedAppWidgets);
        if (installedAppWidgets.isEmpty()) {
            Logger2.warn("d", "provider is null or empty");
            MethodRecorder.o(16341);
            MethodRecorder.o(16340);
            return null;
        }
        AppWidgetProviderInfo result = null;
        Iterator<AppWidgetProviderInfo> it = installedAppWidgets.iterator();
        while (true) {
            if (!it.hasNext()) {
                MethodRecorder.o(16341);
                break;
            }
            AppWidgetProviderInfo next = it.next();
            if (next != null && next.provider != null && TextUtils.equals(providerName, next.provider.getClassName())) {
                Logger2.debug("d", "find target provider");
                MethodRecorder.o(16341);
                result = next;
                break;
            }
        }
        MethodRecorder.o(16340);
        return result;
    }

    /**
     * Applies the same filter as getExistAppWidgetIds to ids the caller supplies. The array must
     * be non-null, because Arrays.stream throws NullPointerException on null.
     */
    public static int[] filterValidWidgetIds(int[] appWidgetIds) {
        MethodRecorder.i(16357);
        int[] array = Arrays.stream(appWidgetIds).filter(new WidgetSourceFilter(0)).toArray();
        MethodRecorder.o(16357);
        return array;
    }

    /**
     * Uncached counterpart of getCachedProviderInfo: it loads every profile's providers and
     * matches package, class and the given handle.
     */
    public static AppWidgetProviderInfo findProviderInfoInPackage(Context context, String packageName, String providerName, UserHandle userHandle) {
        MethodRecorder.i(16343);
        Logger2.debug("d", "getAppWidgetProviderInfo() &&packageName=" + packageName + "&&providerName=" + providerName);
        AppWidgetProviderInfo matchProviderInfo = matchProviderInfo(getInstalledAppWidgets(context), packageName, providerName, userHandle);
        MethodRecorder.o(16343);
        return matchProviderInfo;
    }

    /**
     * Linear scan that returns the first provider whose class and package names both equal the
     * arguments and whose profile equals a non-null userHandle. A provider that matches by name
     * but belongs to another profile is skipped, and the scan continues. The list must be
     * non-null; an empty list gives null.
     */
    public static AppWidgetProviderInfo matchProviderInfo(ArrayList<AppWidgetProviderInfo> installedAppWidgets, String packageName, String providerName, UserHandle userHandle) {
        AppWidgetProviderInfo appWidgetProviderInfo;
        boolean z;
        MethodRecorder.i(16346);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("d", "getAppWidgetProviderInfo()  packageName = " + packageName + " providerName = " + providerName + " providers = " + installedAppWidgets + "userHandle = " + userHandle);
        }
        if (installedAppWidgets.isEmpty()) {
            Logger2.warn("d", "provider is null or empty");
            MethodRecorder.o(16346);
            return null;
        }
        Iterator<AppWidgetProviderInfo> it = installedAppWidgets.iterator();
        while (true) {
            if (!it.hasNext()) {
                appWidgetProviderInfo = null;
                break;
            }
            AppWidgetProviderInfo next = it.next();
            if (next != null && next.provider != null && TextUtils.equals(providerName, next.provider.getClassName()) && TextUtils.equals(packageName, next.provider.getPackageName())) {
                // A null user handle matches any profile.
                if (userHandle == null) {
                    z = true;
                } else {
                    z = next.getProfile().equals(userHandle);
                }
                if (z) {
                    appWidgetProviderInfo = next;
                    Logger2.debug("d", "find target provider");
                    break;
                }
                continue;
            }
        }
        MethodRecorder.o(16346);
        return appWidgetProviderInfo;
    }

    /**
     * Matches against a copy of the cached list, restricted to this process's own user, so
     * providers that exist only in other profiles are not returned.
     */
    public static AppWidgetProviderInfo getCachedProviderInfo(PAApplication application, String packageName, String providerName) {
        MethodRecorder.i(16344);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("d", "getCachedAppWidgetProviderInfo() &&packageName=" + packageName + "&&providerName=" + providerName);
        }
        List<AppWidgetProviderInfo> cachedInstalledAppWidgets = getCachedInstalledAppWidgets(application);
        if (cachedInstalledAppWidgets == null) {
            Logger2.warn("d", "getCachedAppWidgetProviderInfo: providers is null");
            MethodRecorder.o(16344);
            return null;
        }
        ArrayList<AppWidgetProviderInfo> arrayList = new ArrayList<>(cachedInstalledAppWidgets);
        MethodRecorder.i(16345);
        UserHandle myUserHandle = android.os.Process.myUserHandle();
        AppWidgetProviderInfo matchProviderInfo = matchProviderInfo(arrayList, packageName, providerName, myUserHandle);
        MethodRecorder.o(16345);
        MethodRecorder.o(16344);
        return matchProviderInfo;
    }

    /**
     * Concatenates the providers of every profile that UserManager reports, in profile order. A
     * null context yields an empty list, not null.
     */
    public static ArrayList<AppWidgetProviderInfo> getInstalledAppWidgets(Context context) {
        ArrayList<AppWidgetProviderInfo> newRecordedList = RecorderUtils.newRecordedList(16333);
        if (context == null) {
            Logger2.info("d", "getInstalledAppWidgets failed: context == null");
            MethodRecorder.o(16333);
            return newRecordedList;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        for (UserHandle userHandle : context.getSystemService(UserManager.class).getUserProfiles()) {
            try {
                newRecordedList.addAll(appWidgetManager.getInstalledProvidersForProfile(userHandle));
            } catch (Exception e) {
                // Profiles that cannot be queried are skipped.
            }
        }
        MethodRecorder.o(16333);
        return newRecordedList;
    }

    /**
     * While the cache is under 5 seconds old and non-empty, this returns the shared cached list
     * itself, so callers must not modify it; getCachedProviderInfo copies it first. An empty
     * result is stored but reloaded on the next call. Example: a list loaded at 10000 ms is reused
     * by a call at 14000 ms and reloaded at 15000 ms.
     */
    public static List<AppWidgetProviderInfo> getCachedInstalledAppWidgets(ContextWrapper wrapper) {
        MethodRecorder.i(16334);
        // Reuse the provider list if it was loaded within the last 5 seconds.
        if (SystemClock.elapsedRealtime() - lastCacheTime < 5000) {
            ArrayList<AppWidgetProviderInfo> arrayList = cachedWidgetProviders;
            if (arrayList != null && !arrayList.isEmpty()) {
                Logger2.debug("d", "getInstallAppWidgetsIfCached cache size " + cachedWidgetProviders.size());
                ArrayList<AppWidgetProviderInfo> arrayList2 = cachedWidgetProviders;
                MethodRecorder.o(16334);
                return arrayList2;
            }
        }
        Logger2.debug("d", "getInstallAppWidgetsIfCached");
        cachedWidgetProviders = getInstalledAppWidgets(wrapper);
        lastCacheTime = SystemClock.elapsedRealtime();
        ArrayList<AppWidgetProviderInfo> arrayList3 = cachedWidgetProviders;
        if (arrayList3 == null) {
            arrayList3 = new ArrayList<>();
        }
        MethodRecorder.o(16334);
        return arrayList3;
    }

    /**
     * Queries the repository and the launcher database on every call and never reads
     * widgetSources. It returns "None" when no application instance exists.
     */
    public static String getWidgetSource(int appWidgetId) {
        MethodRecorder.i(16354);
        PAApplication pAApplication = PAApplication.getInstance();
        if (pAApplication == null) {
            MethodRecorder.o(16354);
            return "None";
        }
        WidgetInfoEntity byId = DbRepositoryProvider.getInstance(pAApplication).getOneByAppWidgetId(appWidgetId);
        WidgetInfoEntity findByWidgetId = LauncherDbReader.findByWidgetId(appWidgetId, pAApplication);
        // Known only to the repository means "Ixbeno" and only to the launcher means "Launcher".
        // Both or neither gives "None" and leaves any cached source unchanged.
        if (byId != null && findByWidgetId == null) {
            widgetSources.put(Integer.valueOf(appWidgetId), "Ixbeno");
            MethodRecorder.o(16354);
            return "Ixbeno";
        } else if (byId == null && findByWidgetId != null) {
            widgetSources.put(Integer.valueOf(appWidgetId), "Launcher");
            MethodRecorder.o(16354);
            return "Launcher";
        } else {
            MethodRecorder.o(16354);
            return "None";
        }
    }

    /**
     * Reads only the map, so an id is "Unknown" unless an earlier classification or
     * WidgetTrackConsumer stored a source for it; a "None" result from getWidgetSource stores
     * nothing.
     */
    public static String getCachedWidgetSource(int appWidgetId) {
        MethodRecorder.i(16362);
        String str = widgetSources.getOrDefault(Integer.valueOf(appWidgetId), "Unknown");
        MethodRecorder.o(16362);
        return str;
    }

    /**
     * True only when the framework has info for the id with a provider and a package name. The
     * context must be non-null because its application context is used.
     */
    public static boolean hasWidgetInfo(int appWidgetId, Context context){
        MethodRecorder.i(16352);
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetInfo(appWidgetId);
        boolean hasInfo= info != null && info.provider != null && info.provider.getPackageName() != null;
        MethodRecorder.o(16352);
        return hasInfo;
    }

    public static boolean isWidgetFeatureEnabled() {
        MethodRecorder.i(16368);
        boolean isMiuiCustomUi = DeviceUtils2.isMiuiCustomUi();
        MethodRecorder.o(16368);
        return isMiuiCustomUi;
    }

    /**
     * A receiver counts as installed only if it exists and declares meta-data, which GET_META_DATA
     * loads. A missing component is logged and gives false; other exceptions propagate.
     */
    public static boolean isWidgetProviderInstalled(Context context, ComponentName provider) {
        boolean z=false;
        MethodRecorder.i(16353);
        try {
            ActivityInfo activityInfo = context.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA);
            if (activityInfo != null) {
                if (activityInfo.metaData != null) {
                    z = true;
                }
            }
            MethodRecorder.o(16353);
            return z;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error("d", "isAppWidgetInstalled", e);
            MethodRecorder.o(16353);
            return false;
        }
    }

    /**
     * Every name is allowed when isMiuiCustomUi is true. Otherwise the three names in
     * systemWidgetProviders give false and any other name gives true.
     */
    public static boolean isProviderAllowed(String providerName) {
        MethodRecorder.i(16366);
        boolean z = true;
        if (!DeviceUtils2.isMiuiCustomUi()) {
            // XOR with true negates contains.
            z = true ^ systemWidgetProviders.contains(providerName);
        }
        MethodRecorder.o(16366);
        return z;
    }

    /**
     * Only submits MaintenanceTask(14) to TaskExecutor; the check runs inside that task.
     */
    public static void runWidgetSizeCheck() {
        MethodRecorder.i(16364);
        TaskExecutor.execute(new MaintenanceTask(14));
        MethodRecorder.o(16364);
    }
}
