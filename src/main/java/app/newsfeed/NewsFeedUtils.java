/*
 * Holds the shared news feed state used by widget providers and services: region and language
 * choices, feed layout config, loaded news cards, per-position item counts and data-source
 * metadata. obtain and getInstance lazily create and return one shared instance. Its constructor
 * restores saved times and region settings, then loads config from remote values, local values or
 * the built-in default JSON. Feed responses enter through applyFeedItem, which stores paging and
 * source metadata and hands the item to a background task, while getCpName, getSource and
 * getPrivacyUrl fill region-based defaults whenever that metadata is empty. Time checks compare
 * the clock against saved timestamps to throttle server requests and repeated widget loads.
 */
package app.newsfeed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider;
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider2x2;
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider4x2;
import com.mi.globalminusscreen.service.newsfeed.constant.NFRefreshSituation;
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItem;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config2.RemoteConfigManager;
import app.countlimit.MultiTaskRunnable;
import logging.LogHelper;
import app.picker4.WidgetSourceFilter;
import app.picker4.WidgetUtils;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.TaskExecutor;

import org.json.JSONObject;

/**
 * 数据工具类，方便Provider和Service取数据
 */
public final class NewsFeedUtils {
    private static final String TAG = "Widget-NewsFeedUtils";

    /**
     * Keys read from the config JSON in reloadNewsFeedConfig; optInt returns 0 for any of these
     * integer keys that is missing.
     */
    private static final String SP_COUNT_KEY = "count";
    private static final String SP_TOP_AD_KEY = "topAd";
    private static final String SP_BOTTOM_AD_KEY = "bottomAd";
    private static final String SP_SELECTOR_REGION_KEY = "selectorRegion";
    private static final String SP_NEWS_STYLE = "news_style";
    private static final String FIREBASE_KEY = "news_feed_support";
    /**
     * Fallback config used only when neither a remote nor a local value exists; its numbers and
     * region list match what resetConfig and the field initializers set.
     */
    private static final String DEFAULT_CONFIG =
            "{\"count\":10,\"topAd\":3,\"bottomAd\":8,\"blackRegion\":\"ir,kp,sy,cu,sd,ve,ua\",\"news_style\":2}";
    /**
     * Preference keys for the user's region and language; loadRegionSettings writes both on first
     * run, and only when neither exists yet.
     */
    private static final String REGION_SELECTED = "news_feed_region_selected";
    private static final String LANGUAGE_SELECTED = "news_feed_language_selected";
    /**
     * Prefix for per-widget-size update timestamps; widgetUpdateKey appends a size suffix, so each
     * size is throttled separately.
     */
    private static final String WIDGET_UPDATE_TIME_STAMP_KEY = "newsfeed_widget_update_time_001";
    //刷新和时间间隔，1小时
    private static final long REFRESH_TIMEOUT = 60 * 60 * 1000L;

    //list 的有效时间，5秒
    private static final long WIDGET_UPDATE_TIMESTAMP_EFFECTIVE_DURATION = 5 * 1000L;

    // In-memory Page cache
    public final HashMap pageLists = new HashMap<String, List>();

    // 新闻数据的数据源
    public CopyOnWriteArrayList newsCards = new CopyOnWriteArrayList<>();
    //存储每个position上展示的不同的item count
    public final ConcurrentHashMap<Integer, Integer> itemCounts = new ConcurrentHashMap<>();
    // 默认黑名单，保证拉取配置失败的时候也可以生效
    public List blackRegions = defaultBlackRegions();
    // selector region list
    public List selectorRegions = defaultSelectorRegions();
    //顶部广告放在第几个位置
    public int topAdPosition = 3;
    //底部广告放在第几个位置
    public int bottomAdPosition = 8;
    //feed 样式
    public int newsStyle = 2;
    //新闻卡片数量
    public int newsCount = 10;
    //每次从服务器拉到的最新数据timestamp
    public long requestTime = 0L;
    //新闻feed数据 ，cp名字
    public String nextPageUrl;
    /**
     * source, cpName and privacyUrl are overwritten by applyFeedItem on every non-empty response,
     * possibly with empty values, in which case their getters substitute region-based defaults.
     */
    public String source;
    public String cpName;
    public String privacyUrl;
    /**
     * Set by reloadNewsFeedConfig when the configured ad position is 0; resetConfig clears both.
     */
    public boolean noTopAd;
    public boolean noBottomAd;
    //ui这边，上一次的刷新时间
    public long lastRefreshTime;
    //每次刷新/load widget时间
    public volatile long widgetUpdateTime = 0L;
    //在selector region 中
    public boolean inSelectorRegion;
    /**
     * selectedRegion and selectedLanguage come from preferences, defaulting to the cached device
     * region and the default locale language.
     */
    public String selectedRegion;

    public String selectedLanguage;
    public final ArrayList pendingList = new ArrayList<>();
    /**
     * List.of makes this list immutable; any attempt to modify it throws.
     */
    public static final List categoryIds = List.of(
            1,
            12,
            99,
            4,
            35
    );

    /**
     * volatile so the double-checked locking in obtain and getInstance publishes a fully
     * constructed instance to other threads.
     */
    public static volatile NewsFeedUtils instance;
    /**
     * The application context is kept rather than the caller's context, so the long-lived instance
     * does not hold an Activity or Service.
     */
    public final Context appContext;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * the argument.
     */
    public static NewsFeedUtils obtain(Context context) {
        if (instance == null) {
            synchronized (NewsFeedUtils.class) {
                if (instance == null) {
                    instance = new NewsFeedUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Same lazy creation as obtain, but takes the context from the application object, so callers
     * without a Context can use it.
     */
    public static NewsFeedUtils getInstance() {
        if (instance == null) {
            synchronized (NewsFeedUtils.class) {
                if (instance == null) {
                    instance = new NewsFeedUtils(PAApplication.getInstance().getApplicationContext());
                }

            }
        }
        return instance;
    }

    public NewsFeedUtils(Context context) {
        appContext = context.getApplicationContext();
        lastRefreshTime = PrefHelpers.getLong("news_feed_last_refresh_time", 0L);
        // Order matters: loadRegionSettings sets inSelectorRegion before reloadNewsFeedConfig
        // recomputes it. The region broadcast therefore fires only when the loaded config changes
        // whether the cached region is in the selector list.
        loadRegionSettings();
        reloadNewsFeedConfig();
        requestTime = PrefHelpers.getLong("timestamp_newsfeed_request_time", 0L);
    }

    // no slide value is ever set, so this always yields "0"
    public static String resolveSlideValue(String refreshWidget) {
        if (TextUtils.equals(refreshWidget, NFRefreshSituation.REFRESH_ACTION_SLIDE.getReportValue())) {
            String slideValue = null;
            return !TextUtils.isEmpty(slideValue) ? slideValue : "0";
        }
        return "0";
    }

    /**
     * Updates the in-memory value and persists it under the same key the constructor reads.
     */
    public void setLastRefreshTime(long loadNewsFeedTime) {
        lastRefreshTime = loadNewsFeedTime;
        PrefHelpers.putLong("news_feed_last_refresh_time", loadNewsFeedTime);
    }

    /**
     *  上一次从服务器拿数据 与此刻的时间
     */
    public boolean isRefreshDue() {
        // Math.abs means a requestTime later than now also counts as due once the gap exceeds an
        // hour. For example, requestTime = now minus 3,600,001 ms returns true, and the default 0
        // makes the first check due.
        return Math.abs(System.currentTimeMillis() - requestTime) > REFRESH_TIMEOUT;
    }

    public static String widgetUpdateKey(String suffix) {
        return WIDGET_UPDATE_TIME_STAMP_KEY  + suffix;
    }

    /**
     *  记录widget更新的时间
     */
    public void saveWidgetUpdateTime(long widgetUpdateLaunchTime, String sizeSuffix) {
        Logger2.debug(TAG, "update Widget Update  TimeStamp " + widgetUpdateLaunchTime);
        // Written both to the field and to preferences under the size key, so isWidgetUpdateDue
        // can read it after a process restart.
        widgetUpdateTime = widgetUpdateLaunchTime;
        PrefHelpers.putLong(widgetUpdateKey(sizeSuffix), widgetUpdateLaunchTime);
    }

    /**
     *  单位时间内widget的重复加载不必执行
     * @return 是否过了2次刷新同一widget的时间间隔
     */
    public boolean isWidgetUpdateDue(String sizeSuffix) {
        long current = System.currentTimeMillis();
        // The field is re-read from preferences on each check, overwriting the in-memory value.
        // With a saved time of 10,000 and current time 14,000, the gap of 4,000 is not over 5,000,
        // so this returns false and the load is skipped.
        widgetUpdateTime = PrefHelpers.getLong(widgetUpdateKey(sizeSuffix), 0L);
        return Math.abs(current - widgetUpdateTime) > WIDGET_UPDATE_TIMESTAMP_EFFECTIVE_DURATION;
    }

    public String getCpName() {
        // Empty means never set or cleared by applyFeedItem; the default depends on
        // AppUtils.isRuRegion and is cached in the field.
        if (TextUtils.isEmpty(cpName)) {
            cpName = AppUtils.isRuRegion() ? "Pulse" : "Microsoft";
        }

        return cpName;
    }

    public String getNextPageUrl(String refreshWidget) {
        // Only a slide refresh continues from the stored next-page URL; every other refresh, and a
        // missing URL, yields an empty string.
        return TextUtils.equals(refreshWidget, NFRefreshSituation.REFRESH_ACTION_SLIDE.getReportValue())
                ? (TextUtils.isEmpty(nextPageUrl) ? "" : nextPageUrl ) : "";
    }

    public String getPrivacyUrl() {
        // Same lazy region-based default as getCpName, cached once chosen.
        if (TextUtils.isEmpty(privacyUrl)) {
            if (AppUtils.isRuRegion()) {
                privacyUrl = "https://help.mail.ru/legal/terms/pulse/privacy";
            } else {
                privacyUrl = "https://go.microsoft.com/fwlink/?LinkId=521839";
            }
        }

        return privacyUrl;
    }

    public String getSource() {
        if (TextUtils.isEmpty(source)) {
            source = AppUtils.isRuRegion() ? "mail_ru" : "msn";
        }

        return source;
    }

    public CopyOnWriteArrayList getNewsCards() {
        // fall back to the cached feed when nothing is loaded yet
        if (newsCards.isEmpty()) {
            Logger2.debug(TAG, "getCurrentNewsCardBeanList  empty, get the cache now");
            String cache = PrefHelpers.getString("news_feed_data_" + DeviceUtils2.getCachedRegion());
            Logger2.debug(TAG, "getCurrentNewsCardBeanList : cache = " + cache);
            NewsFeedItem docsBean = GsonUtil.getGson().fromJson(cache, NewsFeedItem.class);
            if (docsBean != null && docsBean.getDocs() != null) {
                Logger2.debug(TAG, "getCurrentNewsCardBeanList : docsBean docs not null,  use cache  ");
                newsCards.addAll(docsBean.getDocs());
            }
        }
        return newsCards;
    }

    public int getItemCount(int position) {
        // Absent positions and negative stored counts both give 0, so callers can use the result
        // directly as a size.
        return itemCounts.containsKey(position) ? Math.max(itemCounts.get(position), 0) : 0;
    }

    public int getNewsStyle() {
        return newsStyle;
    }

    public boolean isBlackRegion(String country) {
        // An empty or null country returns true, so an unknown region is treated as listed.
        if (TextUtils.isEmpty(country)) {
            return true;
        }

        if (blackRegions == null) {
            blackRegions = defaultBlackRegions();
        }

        // Both the raw and the lower-cased code are checked, so "XX" matches a list entry "xx".
        return blackRegions.contains(country)
                || blackRegions.contains(country.toLowerCase());
    }

    public boolean isRegionSelected() {
        String country = DeviceUtils2.getCachedRegion();
        if (TextUtils.isEmpty(country)) {
            return false;
        }

        // Only the lower-cased code is checked, so selector entries from config must be lower case
        // to match.
        return selectorRegions.contains(country.toLowerCase());
    }

    public boolean hasNewsFeedWidgets() {
        // Returns true as soon as any of the three providers has at least one id passing
        // WidgetSourceFilter(1). A failure while querying one provider is logged and counted as no
        // ids, and the loop moves on to the next provider.
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(PAApplication.getInstance());
        ComponentName[] cns = new ComponentName[]{new ComponentName(appContext, DraneNiaProvider.class),
                new ComponentName(appContext, DraneNiaProvider2x2.class),
                new ComponentName(appContext, DraneNiaProvider4x2.class)};
        for (ComponentName cn : cns) {
            int[] existIds;
            try {
                if (widgetManager != null && cn != null) {
                    int[] appWidgetIds = widgetManager.getAppWidgetIds(cn);
                    if (appWidgetIds != null && appWidgetIds.length != 0) {
                        existIds = Arrays.stream(appWidgetIds).filter(new WidgetSourceFilter(1)).toArray();
                    } else {
                        existIds = new int[0];
                    }
                } else {
                    existIds = new int[0];
                }
            } catch (Throwable e) {
                Logger2.errorWithThrowable("d", "getIxbeNoExistWidgets", e);
                existIds = new int[0];
            }
            if (existIds.length > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean shouldShowNewsByWidget() {
        // When DeviceUtils2.isIndia is set, a launcher slide-up gesture setting of
        // "content_center" returns true without checking widgets; a read failure is logged and
        // falls through to the widget check.
        if (DeviceUtils2.isIndia) {
            try {
                String gestureStr = MiuiSettingsCompat.System.getString(
                        PAApplication.getInstance().getContentResolver(),
                        "com.miui.home.preferences.launcher_slideup_gesture");
                Logger2.debug(TAG, "needShowNewsByAppWidget isIN gesture = " + gestureStr);
                if ("content_center".equals(gestureStr)) {
                    return true;
                }
            } catch (Exception e) {
                Logger2.errorWithThrowable(TAG, "get launcher gesture error", e);
            }
        }

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(PAApplication.getInstance());
        ComponentName[] cns = new ComponentName[]{new ComponentName(appContext, DraneNiaProvider.class),
                new ComponentName(appContext, DraneNiaProvider2x2.class),
                new ComponentName(appContext, DraneNiaProvider4x2.class)};
        // Unlike hasNewsFeedWidgets, ids here come from WidgetUtils.getExistAppWidgetIds without
        // the extra source filter.
        for (ComponentName cn : cns) {
            if (WidgetUtils.getExistAppWidgetIds(widgetManager, cn).length > 0) {
                return true;
            }
        }
        return false;
    }

    public static List defaultBlackRegions() {
        // Arrays.asList gives a fixed-size list, so callers can't add or remove entries; a new
        // list is built on each call.
        return Arrays.asList(new String[]{"ir", "kp", "sy", "cu", "sd", "ve", "ua"});
    }

    public static List defaultSelectorRegions() {
        return Arrays.asList(new String[]{"ar", "au", "at", "be", "br", "ca", "cl", "co", "cz", "dk", "eg", "fi",
                "fr", "de", "gr", "hk", "hu", "in", "id", "ie", "il", "it", "jp", "kr", "my", "mx", "nl", "nz", "no",
                "pe", "ph", "pl", "pt", "sa", "sg", "za", "es", "se", "ch", "tw", "th", "tr", "ae", "gb", "us", "ve",
                "vn"});
    }

    public void reloadNewsFeedConfig() {
        Logger2.debug(TAG, "reloadNewsFeedConfig...");
        RemoteConfigManager firebaseRemoteConfig = RemoteConfigManager.getInstance();
        String configStr;
        // Source priority is the remote value, then the local stored value, then DEFAULT_CONFIG.
        if (firebaseRemoteConfig.hasRemoteValue(FIREBASE_KEY)) {
            configStr = firebaseRemoteConfig.remoteConfig.getString(FIREBASE_KEY);
        } else if (RemoteConfigManager.hasLocalValue(FIREBASE_KEY)) {
            configStr = RemoteConfigManager.getLocalString(FIREBASE_KEY);
        } else {
            configStr = DEFAULT_CONFIG;
        }
        if (Logger2.isDebugEnabled()) {
            LogHelper.logConcat("reloadNewsFeedConfig FirebaseRemoteConfigMgr configStr = ", configStr, TAG);
        }
        if (TextUtils.isEmpty(configStr)) {
            resetConfig();
        } else {
            try {
                JSONObject configJo = new JSONObject(configStr);
                // optInt returns 0 for missing or non-numeric keys. A config without "topAd"
                // therefore turns the top ad off through noTopAd below, and a missing "count" sets
                // newsCount to 0.
                newsCount = configJo.optInt(SP_COUNT_KEY);
                topAdPosition = configJo.optInt(SP_TOP_AD_KEY);
                bottomAdPosition = configJo.optInt(SP_BOTTOM_AD_KEY);
                newsStyle = configJo.optInt(SP_NEWS_STYLE);

                // A position of 1 is remapped to the default: topAd 1 becomes 3 and bottomAd 1
                // becomes 8. A position of 0 stays 0 and turns that ad off.
                if (topAdPosition == 1) {
                    topAdPosition = 3;
                }

                if (bottomAdPosition == 1) {
                    bottomAdPosition = 8;
                }
                noTopAd = topAdPosition == 0;
                noBottomAd = bottomAdPosition == 0;

                // A non-string selectorRegion value fails this cast and lands in the catch, which
                // resets every config field to defaults, not just this one.
                Object o = configJo.opt(SP_SELECTOR_REGION_KEY);
                String selectorRegion = (String) o;
                // Comma-separated codes are split as-is without trimming, so "aa, bb" yields "aa"
                // and " bb".
                selectorRegions = TextUtils.isEmpty(selectorRegion)
                        ? defaultSelectorRegions()
                        : Arrays.asList(selectorRegion.split(","));

                String blackRegion = configJo.optString("blackRegion");
                blackRegions = TextUtils.isEmpty(blackRegion)
                        ? defaultBlackRegions()
                        : Arrays.asList(blackRegion.split(","));

                Logger2.debug(TAG, "reloadNewsFeedConfig: configStr:" + configStr);
            } catch (Exception e) {
                Logger2.debugWithThrowable(TAG, "reloadNewsFeedConfig: ", e);

                resetConfig();
            }
        }

        // newsfeed activity in or out notify
        boolean curInSelectorRegion = isRegionSelected();
        // The broadcast goes out only when membership changes, comparing the cached region against
        // the possibly new selector list; isRegionSelected gives false for an empty region.
        if (curInSelectorRegion != inSelectorRegion) {
            inSelectorRegion = curInSelectorRegion;

            // notify
            Intent intentInOut = new Intent("com.mi.globalminusscreen.REFRESH_REGION_SELECTOR");
            appContext.sendBroadcast(intentInOut);
        }
    }

    /**
     * 请求回数据之后，保存数据源信息并交给后台任务处理
     */
    public void applyFeedItem(final NewsFeedItem newsFeedItem) {
        // Null or empty responses are ignored entirely, so metadata from the previous response
        // stays in place.
        if (newsFeedItem == null || newsFeedItem.getDocs() == null || newsFeedItem.getDocs().isEmpty()) {
            return;
        }
        // Metadata fields are replaced before the background task starts, so the getters already
        // reflect the new response while MultiTaskRunnable processes the item.
        nextPageUrl = newsFeedItem.getNextPageUrl();
        source = newsFeedItem.getSource();
        cpName = newsFeedItem.getCpName();
        privacyUrl = newsFeedItem.getPrivacyUrl();

        //存取来自interface的数据
        TaskExecutor.execute(new MultiTaskRunnable(26, this, newsFeedItem));
    }

    public void putPageList(int id, List list) {
        // Keys are the id as a string; an existing entry for the same id is replaced without
        // clearing the old list.
        pageLists.put(String.valueOf(id), list);
    }

    public void clearPageList(int id) {
        // The removed list is also cleared, so any other holder of the same list reference sees it
        // empty.
        List list = (List) pageLists.remove(String.valueOf(id));
        if (list != null) {
            list.clear();
        }
    }

    public void putItemCount(int id, int size) {
        // Counts are stored as given; getItemCount clamps negatives to 0 when reading.
        itemCounts.put(id, size);
    }

    public void loadRegionSettings() {
        // Each preference falls back to the current device value. The first-run save below
        // persists those fallbacks, so later device changes no longer alter the stored choice.
        selectedRegion = PrefHelpers.getString(REGION_SELECTED, DeviceUtils2.getCachedRegion());
        selectedLanguage = PrefHelpers.getString(LANGUAGE_SELECTED, Locale.getDefault().getLanguage());
        inSelectorRegion = isRegionSelected();

        // save on first run
        if (!PrefHelpers.contains(REGION_SELECTED)
                && !PrefHelpers.contains(LANGUAGE_SELECTED)) {
            // Both keys are written together, and only when neither existed before.
            PrefHelpers.putString(REGION_SELECTED, selectedRegion);
            PrefHelpers.putString(LANGUAGE_SELECTED, selectedLanguage);
        }
    }

    public void resetConfig() {
        // Restores the same values as DEFAULT_CONFIG and the field initializers, without touching
        // inSelectorRegion or sending a broadcast.
        newsCount = 10;
        topAdPosition = 3;
        bottomAdPosition = 8;
        newsStyle = 2;
        noTopAd = false;
        noBottomAd = false;
        blackRegions = defaultBlackRegions();
        selectorRegions = defaultSelectorRegions();
        Logger2.debug(TAG, "saveNewsFeedConfig: reset config");
    }
}
