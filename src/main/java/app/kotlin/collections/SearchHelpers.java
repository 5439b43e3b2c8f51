package app.kotlin.collections;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import finder.config.SearchConfig;

/**
 * The search's static helpers (an R8 merge, no Kotlin library code): the global
 * searchables found at start, the record of a search behaviour and the activity an intent resolves to.
 */
public final class SearchHelpers {

    /** The system's global searchables, filtered once at start (LazyValueProvider); null until then. */
    public static List globalSearchables;

    private SearchHelpers() {
    }

    /** Records a search behaviour (a click of the given kind) as the last search behaviour time. */
    public static void recordSearchBehavior(int kind) {
        SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis());
    }

    /**
     * The AI switch icon's click (the header's ai_switch_icon, the AI cell's switch icon: "mSwitchIcon onClick").
     * What it switches is shown nowhere (the header keeps the icon hidden), so the click does nothing more.
     */
    public static void onAiSwitchIconClick() {
    }

    /**
     * The activity the intent resolves to, within the given package when one is given (the contact
     * actions' WhatsApp, default dialer or SMS app); null when none handles it.
     */
    public static ResolveInfo resolveActivity(Context context, String packageName, Intent intent) {
        Intent target = packageName == null ? intent : new Intent(intent).setPackage(packageName);
        return context.getPackageManager().resolveActivity(target, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * After the SMS permission answer of the search banner (PermissionResultHandler type 0): turns on the search
     * switches of the permissions now held, as UiController.recordPermissionGranted does for an activity.
     */
    public static void enableGrantedSearchSwitches(Context context) {
        if (context.checkSelfPermission("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
            SearchConfig.setPrefEnabled("contact_is_open_or_not", true);
        }
        if (context.checkSelfPermission("android.permission.READ_SMS") == PackageManager.PERMISSION_GRANTED) {
            SearchConfig.setPrefEnabled("sms_is_open_or_not", true);
        }
    }

    /**
     * Whether a global searchable of the system is kept as a search source (LazyValueProvider, SearchableSources).
     * No rule to drop one is shown anywhere (the callers' package check h_2.p already applies), so every one is kept.
     */
    public static boolean isKeptSearchable(Context context, android.app.SearchableInfo info) {
        return true;
    }
}
