/*
 * Builds the list of widget items shown on the page, either from stored database rows or, when
 * none remain, from a default JSON config read from assets. In the default path, the region and
 * device decide which asset file is read. App-widget entries that fail region, package or sensor
 * checks are dropped, the rest are matched against installed providers and old service flags, and
 * app widgets are checked once more before they are returned. In the stored path, each row becomes
 * an app-widget, MaML or stack item by its itemType. The items are then sorted, and each stack
 * collects the items that share its stack id. Paired MethodRecorder i/o calls with the same number
 * open and close each section on every return path.
 */
package widget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bumptech.glide.PrefHelpers;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.database.oldsettings.SettingDBManager;
import com.mi.globalminusscreen.database.repository.WidgetRepository;
import com.mi.globalminusscreen.homepage.cell.utils.DefaultConfig;
import com.mi.globalminusscreen.homepage.stack.StackItemInfo;
import com.mi.globalminusscreen.service.booking.BookingWidgetProvider4x2;
import com.mi.globalminusscreen.service.health.HealthWidgetProvider;
import com.mi.globalminusscreen.service.pelredex.PelreDexWidgetProvider;
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider;
import com.mi.globalminusscreen.service.novel.NovelWidgetProvider;
import com.mi.globalminusscreen.service.utilities.UtilitiesWidgetProvider;
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider;
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.DeviceFeatureUtils;
import com.mi.globalminusscreen.utiltools.util.RegionUtils;
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.maml.widget.edit.MamlResource;
import com.miui.maml.widget.edit.MamlWidget;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.layout.DefaultWidgetHelper;
import app.support.MaMlUtilsKt;
import app.pelredex.PelreDexUtil;
import app.newsfeed.NewsFeedUtils;
import app.picker4.WidgetUtils;
import kotlin.io.TextStreamsKt;
import app.util4.DeviceUtils2;
import app.util4.Logger2;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WidgetLoader extends android.support.v4.media.BaseWidgetSupplier {
    /**
     * Used for package checks, SettingDBManager, provider validation and building items from
     * entities.
     */
    public Context context;
    /**
     * Called without a null check at the start of get(), so it must be set before get() runs.
     */
    public WidgetRepository repository;

    /**
     * Only the superclass receives the arguments; context and repository are left for the caller
     * to assign.
     */
    public WidgetLoader(Context context, AppWidgetHost appWidgetHost) {
        super(context, appWidgetHost);
    }

    /**
     * Returns a List of ItemInfo. It returns null when the database is empty and no default
     * applies.
     */
    @Override
    public final Object get() {
        List list;
        MethodRecorder.i(17306);
        AssistAiOptionsUtil.ensureInitialized();
        // The size is read before trimWidgetRecords runs, so the size != 0 test below sees the
        // count from before preparation. Moving this read would change when defaults load.
        long size = this.repository.getSize();
        // Records are trimmed between the size read and getAll, so the list below reflects the
        // trimmed state.
        WidgetUtils.trimWidgetRecords(this.repository);
        List<WidgetInfoEntity> all = this.repository.getAll();
        MethodRecorder.i(17307);
        if (PrefHelpers.isNullOrEmpty(all)) {
            HashMap filterClassMap = DefaultWidgetHelper.filterClassMap;
            MethodRecorder.i(17844);
            AssistAiOptionsUtil.ensureInitialized();
            // When default widgets are disabled on the device, nothing is loaded and the method
            // returns null.
            if (DeviceUtils2.isDefaultWidgetDisabled()) {
                MethodRecorder.o(17844);
                list = null;
            } else {
                boolean firstLaunch = DefaultWidgetHelper.isFirstLaunch();
                Logger2.info("Widget-DefaultConfig", "start load : firstLaunch = " + firstLaunch);
                // Defaults load on first launch, or when rows existed before trimming. For
                // example, 3 rows before trim and 0 after loads the defaults even on a later
                // launch, while 0 rows on a later launch returns null.
                if (firstLaunch || size != 0) {
                    MethodRecorder.i(17845);
                    MethodRecorder.i(17846);
                    ArrayList<DefaultConfig.DefaultWidget> defaultWidgets = new ArrayList<>();
                    Context appContext = PAApplication.getInstance();
                    MethodRecorder.i(17847);
                    // The default config lives in a region specific assets folder.
                    String regionFolder;
                    // The checks run in order and the first match wins. A native-UI device in
                    // India reads layout/origin/in/default_config.json, a Spanish device without
                    // native UI reads layout/es/default_config.json, and a device matching no
                    // region reads layout/default_config.json.
                    if (DeviceUtils2.isNativeAndroidUi()) {
                        regionFolder = AppUtils.isIndiaRegion() ? "origin/in/" : "origin/";
                    } else if (AppUtils.isIndiaRegion()) {
                        regionFolder = "in/";
                    } else if (AppUtils.isIndonesiaRegion()) {
                        regionFolder = "id/";
                    } else if (AppUtils.isRussiaRegion()) {
                        regionFolder = "ru/";
                    } else {
                        MethodRecorder.i(9825);
                        boolean isBrazil = "BR".equals(DeviceUtils2.getRegion());
                        MethodRecorder.o(9825);
                        if (isBrazil) {
                            regionFolder = "br/";
                        } else if (AppUtils.isTurkeyRegion()) {
                            regionFolder = "tr/";
                        } else {
                            MethodRecorder.i(9830);
                            boolean isSpain = "ES".equals(DeviceUtils2.getRegion());
                            MethodRecorder.o(9830);
                            regionFolder = isSpain ? "es/" : "";
                        }
                    }
                    String configPath = "layout/" + regionFolder + "default_config.json";
                    MethodRecorder.o(17847);
                    MethodRecorder.i(480);
                    Resources resources = appContext.getResources();
                    String json = "";
                    // The reader is closed by try-with-resources. On an IOException json stays
                    // empty, so the empty-config branch runs and no widgets come from the config.
                    try (InputStreamReader reader = new InputStreamReader(resources.getAssets().open(configPath))) {
                        json = TextStreamsKt.readText(reader);
                    } catch (IOException e) {
                        Logger2.error("FileUtil", "readFileFromAssets: ", e);
                    }
                    MethodRecorder.o(480);
                    if (TextUtils.isEmpty(json)) {
                        Logger2.info("Widget-DefaultConfig", "empty default config");
                        MethodRecorder.o(17846);
                    } else {
                        Gson gson = new Gson();
                        // getAsJsonArray throws IllegalStateException if the top-level JSON is not
                        // an array, and that exception is not caught here.
                        JsonArray jsonArray = JsonParser.parseString(json).getAsJsonArray();
                        if (jsonArray != null && !jsonArray.isJsonNull() && jsonArray.size() != 0) {
                            for (JsonElement element : jsonArray) {
                                // Each array element is mapped to a DefaultWidget through Gson;
                                // entries are kept in their file order.
                                DefaultConfig.DefaultWidget widget = gson.fromJson(element, DefaultConfig.DefaultWidget.class);
                                // App widgets are skipped when their region or device requirements are not met.
                                boolean skip = false;
                                // Only app-widget entries go through the checks below; any other
                                // entry keeps skip false and is added.
                                if (widget.isAppWidget()) {
                                    String providerName = widget.providerName;
                                    MethodRecorder.i(17230);
                                    boolean debug = Logger2.debugEnabled;
                                    MethodRecorder.i(536);
                                    boolean devMode = Logger2.devMode;
                                    MethodRecorder.o(536);
                                    // skip starts true, and every failed check breaks out of the
                                    // labelled block with it still true. Only reaching the end of
                                    // the block, or dev mode, clears it.
                                    skip = true;
                                    regionCheck:
                                    {
                                        // Dev mode bypasses every region and device check.
                                        if (devMode) {
                                            skip = false;
                                            break regionCheck;
                                        }
                                        if (Logger2.isDebugEnabled()) {
                                            Logger2.d("Widget-Controller", "isNeedSkip getRegion : " + DeviceUtils2.getRegion() + " ,providerName = " + providerName);
                                        }
                                        // The novel provider is kept only in the Indonesia region.
                                        if (TextUtils.equals(providerName, NovelWidgetProvider.class.getName()) && !AppUtils.isIndonesiaRegion()) {
                                            Logger2.d("Widget-Controller", "non indonesia region, skip novel ..");
                                            break regionCheck;
                                        }
                                        // The news provider is dropped when NewsFeedUtils marks
                                        // the current region as black.
                                        if (TextUtils.equals(providerName, DraneNiaProvider.class.getName())) {
                                            NewsFeedUtils newsFeedUtils = NewsFeedUtils.obtain(PAApplication.getInstance());
                                            MethodRecorder.i(12296);
                                            boolean unsupportedRegion = newsFeedUtils.isBlackRegion(DeviceUtils2.getRegion());
                                            MethodRecorder.o(12296);
                                            if (unsupportedRegion) {
                                                Logger2.d("Widget-Controller", "non support msn region, skip news..");
                                                break regionCheck;
                                            }
                                        }
                                        if (TextUtils.equals(providerName, PelreDexWidgetProvider.class.getName())) {
                                            PelreDexUtil pelreDexUtil = PelreDexUtil.getInstance();
                                            MethodRecorder.i(12561);
                                            // The config is reloaded only when both regions and
                                            // supportRegion still hold their unset values.
                                            if (pelreDexUtil.regions == null && pelreDexUtil.supportRegion == -1) {
                                                pelreDexUtil.reloadPelreDexConfig();
                                            }
                                            int supportState = pelreDexUtil.supportRegion;
                                            boolean supported;
                                            // A supportRegion of 1 forces support and 2 forces no
                                            // support; any other value falls back to matching the
                                            // device region against a list.
                                            if (supportState == 1) {
                                                MethodRecorder.o(12561);
                                                supported = true;
                                            } else if (supportState == 2) {
                                                MethodRecorder.o(12561);
                                                supported = false;
                                            } else {
                                                String[] configRegions = pelreDexUtil.regions;
                                                // With no configured regions, the built-in table is
                                                // used and an empty device region counts as
                                                // supported. For example, if regions is null and
                                                // getRegion() returns "", supported becomes true.
                                                if (configRegions == null || configRegions.length <= 0) {
                                                    String[] regions = RegionUtils.regions;
                                                    MethodRecorder.i(9822);
                                                    String region = DeviceUtils2.getRegion();
                                                    if (TextUtils.isEmpty(region)) {
                                                        MethodRecorder.o(9822);
                                                        supported = true;
                                                    } else {
                                                        supported = false;
                                                        String[] pelreDexRegions = RegionUtils.pelreDexRegions;
                                                        // The bound is fixed at 220, so pelreDexRegions
                                                        // must hold at least that many entries or this loop
                                                        // throws.
                                                        for (int index = 0; index < 220; index++) {
                                                            if (TextUtils.equals(pelreDexRegions[index], region)) {
                                                                supported = true;
                                                                break;
                                                            }
                                                        }
                                                        MethodRecorder.o(9822);
                                                    }
                                                    MethodRecorder.o(12561);
                                                } else {
                                                    // With configured regions, an empty device region
                                                    // counts as unsupported. For example, with regions
                                                    // {"ID","IN"}, the region "IN" is supported and ""
                                                    // is not.
                                                    String region = DeviceUtils2.getRegion();
                                                    supported = false;
                                                    if (!TextUtils.isEmpty(region)) {
                                                        for (String configRegion : configRegions) {
                                                            if (TextUtils.equals(configRegion, region)) {
                                                                supported = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    MethodRecorder.o(12561);
                                                }
                                            }
                                            if (!supported) {
                                                Logger2.d("Widget-Controller", "non support mint games region, skip mint game..");
                                                break regionCheck;
                                            }
                                        }
                                        // The videos provider is kept only when VideoWidgetHelper
                                        // reports that the videos card should show.
                                        if (TextUtils.equals(providerName, VideosWidgetProvider.class.getName()) && !VideoWidgetHelper.getInstance().needShowVideosCard()) {
                                            Logger2.d("Widget-Controller", "non support videos region, skip videos..");
                                            break regionCheck;
                                        }
                                        // The booking provider is kept only when the package
                                        // "com.booking" is installed.
                                        if ((TextUtils.equals(providerName, BookingWidgetProvider4x2.class.getName())
                                                || TextUtils.equals(providerName, BookingWidgetProvider4x2.class.getName()))
                                                && !com.mi.globalminusscreen.utiltools.util.AppUtils.isPackageInstalled(PAApplication.getInstance(), "com.booking")) {
                                            Logger2.d("Widget-Controller", "non support videos region, skip videos..");
                                            break regionCheck;
                                        }
                                        // The health provider needs the phone's step-counting
                                        // feature.
                                        if (TextUtils.equals(providerName, HealthWidgetProvider.class.getName()) && !DeviceFeatureUtils.isPhoneStepSupported(PAApplication.getInstance())) {
                                            Logger2.warn("Widget-Controller", "no sensor non support health, skip health..");
                                            break regionCheck;
                                        }
                                        // The utilities provider is kept only in the India region.
                                        if (TextUtils.equals(providerName, UtilitiesWidgetProvider.class.getName()) && !AppUtils.isIndiaRegion()) {
                                            Logger2.d("Widget-Controller", "is not in india, skip utilities..");
                                            break regionCheck;
                                        }
                                        skip = false;
                                    }
                                    MethodRecorder.o(17230);
                                }
                                // Skipped entries are logged only when debug logging is on; kept
                                // entries are always logged.
                                if (skip) {
                                    if (Logger2.isDebugEnabled()) {
                                        Logger2.info("Widget-DefaultConfig", "skip providerName = " + widget.providerName);
                                    }
                                } else {
                                    Logger2.info("Widget-DefaultConfig", "loadDefaultWidget add providerName = " + widget.providerName);
                                    defaultWidgets.add(widget);
                                }
                            }
                            MethodRecorder.o(17846);
                        } else {
                            Logger2.info("Widget-DefaultConfig", "empty default JsonArray");
                            MethodRecorder.o(17846);
                        }
                    }
                    Logger2.info("Widget-DefaultConfig", "start load defaultConfig size = " + defaultWidgets.size());
                    // If every entry was skipped or the config was empty, the result is null
                    // rather than an empty list.
                    if (defaultWidgets.isEmpty()) {
                        MethodRecorder.o(17845);
                        list = null;
                    } else {
                        // Providers are keyed by class name, and a later provider with the same
                        // class name replaces an earlier one. A default entry is found only if its
                        // providerName equals that class name exactly.
                        List<AppWidgetProviderInfo> installedProviders = AppWidgetManager.getInstance(PAApplication.getInstance()).getInstalledProviders();
                        HashMap providerMap = new HashMap();
                        for (AppWidgetProviderInfo appWidgetProviderInfo : installedProviders) {
                            providerMap.put(appWidgetProviderInfo.provider.getClassName(), appWidgetProviderInfo);
                        }
                        // The old service flags are passed to shouldFilter for both MaML and
                        // app-widget entries.
                        Map<String, Boolean> oldServiceStatus = SettingDBManager.getInstance(this.context).getOldServiceStatus();
                        ArrayList defaultItems = new ArrayList();
                        for (DefaultConfig.DefaultWidget widget : defaultWidgets) {
                            Logger2.d("Widget-DefaultConfig", "DefaultWidget = " + widget.toString());
                            // A MaML entry is dropped when no item can be built from it, when its
                            // bound app package is set but not installed, or when shouldFilter
                            // rejects it.
                            if (widget.isMaml()) {
                                ItemInfo maMlItemInfo = DefaultConfig.DefaultWidget.createMaMlItemInfo(widget);
                                if (maMlItemInfo == null) {
                                    Logger2.info("Widget-DefaultConfig", "MaMlItemInfo is null, ignore");
                                } else if (!TextUtils.isEmpty(maMlItemInfo.appPackageName)
                                        && !com.mi.globalminusscreen.utiltools.util.AppUtils.isPackageInstalled(this.context, maMlItemInfo.appPackageName)) {
                                    Logger2.info("Widget-DefaultConfig", "bind app not installed , ignore");
                                } else if (DefaultWidgetHelper.shouldFilter(widget, oldServiceStatus)) {
                                    Logger2.info("Widget-DefaultConfig", widget.title + " filtered");
                                } else {
                                    // Every default item that survives, of either kind, gets
                                    // addWay 2000.
                                    maMlItemInfo.addWay = 2000;
                                    defaultItems.add(maMlItemInfo);
                                }
                            } else {
                                // An app-widget entry whose provider is not installed on the
                                // device is dropped.
                                AppWidgetProviderInfo providerInfo = (AppWidgetProviderInfo) providerMap.get(widget.providerName);
                                if (providerInfo == null) {
                                    Logger2.info("Widget-DefaultConfig", widget.providerName + " not exist");
                                } else if (DefaultWidgetHelper.shouldFilter(widget, oldServiceStatus)) {
                                    Logger2.info("Widget-DefaultConfig", widget.providerName + " filtered");
                                } else {
                                    ItemInfo widgetItemInfo = DefaultConfig.DefaultWidget.createWidgetItemInfo(widget, providerInfo);
                                    widgetItemInfo.addWay = 2000;
                                    defaultItems.add(widgetItemInfo);
                                }
                            }
                        }
                        Logger2.info("Widget-DefaultConfig", "defaultWidgets size = " + defaultWidgets.size());
                        // If filtering left nothing, list becomes null, so an empty defaults list
                        // is never returned.
                        if (!PrefHelpers.isNullOrEmpty(defaultItems)) {
                            Logger2.info("Widget-DefaultConfig", "default config load finished");
                            MethodRecorder.o(17845);
                            list = defaultItems;
                        } else {
                            MethodRecorder.o(17845);
                            list = null;
                        }
                    }
                    MethodRecorder.o(17844);
                } else {
                    MethodRecorder.o(17844);
                    list = null;
                }
            }
            // In this second pass, an item with itemType 1 is cast to AppWidgetItemInfo and kept
            // only if chooseInstalledProviderInfo returns "valid"; items of other types pass
            // through unchanged.
            if (!PrefHelpers.isNullOrEmpty(list)) {
                ArrayList validItems = new ArrayList();
                for (ItemInfo itemInfo : (List<ItemInfo>) list) {
                    Logger2.info("Widget-Controller:WidgetLoader", "load from DefaultConfig : " + itemInfo.toString());
                    if (itemInfo.itemType != 1 || TextUtils.equals(chooseInstalledProviderInfo(this.context, (AppWidgetItemInfo) itemInfo), "valid")) {
                        validItems.add(itemInfo);
                    }
                }
                MethodRecorder.o(17307);
                MethodRecorder.o(17306);
                return validItems;
            }
            MethodRecorder.o(17307);
            MethodRecorder.o(17306);
            // An empty list was turned into null above, so reaching this line means list is null.
            return list;
        }
        // In the stored-row path, each entity becomes one item according to its itemType.
        ArrayList<ItemInfo> itemInfoList = new ArrayList<>();
        Logger2.info("Widget-Controller:WidgetLoader", "WidgetLoader#get db size..." + all.size());
        for (WidgetInfoEntity widgetInfoEntity : all) {
            Logger2.info("Widget-Controller:WidgetLoader", "WidgetInfoEntity : " + widgetInfoEntity.toString());
            int itemType = widgetInfoEntity.itemType;
            // Only itemType values 1, 2 and 4 produce items; a row with any other type is silently
            // left out.
            if (itemType == 1) {
                AppWidgetItemInfo appWidgetItemInfo = new AppWidgetItemInfo(this.context, widgetInfoEntity);
                appWidgetItemInfo.autoLocate = false;
                String chooseInstalledProviderInfo = chooseInstalledProviderInfo(this.context, appWidgetItemInfo);
                AppWidgetProviderInfo providerInfo = appWidgetItemInfo.providerInfo;
                if (providerInfo != null) {
                    // A non-empty label from the installed provider replaces the stored title;
                    // otherwise the stored title is kept.
                    String label = providerInfo.loadLabel(this.context.getPackageManager());
                    if (!TextUtils.isEmpty(label)) {
                        appWidgetItemInfo.title = label;
                    }
                }
                // Only "valid" and "invalid" keep the item. An "invalid" item is kept but flagged
                // removeAfterInit, and any other result drops it.
                if ("valid".equals(chooseInstalledProviderInfo)) {
                    itemInfoList.add(appWidgetItemInfo);
                } else if ("invalid".equals(chooseInstalledProviderInfo)) {
                    Logger2.info("Widget-Controller:WidgetLoader", "installed widget became invalid");
                    appWidgetItemInfo.removeAfterInit = true;
                    itemInfoList.add(appWidgetItemInfo);
                }
            } else if (itemType == 2) {
                MaMlItemInfo maMlItemInfo = new MaMlItemInfo(this.context, widgetInfoEntity);
                maMlItemInfo.autoLocate = false;
                // Only the first locally found MaML widget is used to localise the title. The item
                // is added even when nothing is found.
                List findLocalInfos = MaMlUtilsKt.findLocalInfos(this.context, maMlItemInfo.productId, maMlItemInfo.spanX, maMlItemInfo.spanY, maMlItemInfo.versionCode);
                if (!PrefHelpers.isNullOrEmpty(findLocalInfos)) {
                    MamlWidget mamlWidget = (MamlWidget) findLocalInfos.get(0);
                    if (mamlWidget != null) {
                        MamlResource info = mamlWidget.getInfo();
                        // The key joins language and country with an underscore. For example,
                        // English in the US gives "en_US", and a locale with no country gives
                        // "en_".
                        String localeKey = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
                        Map<String, String> titleMap = info.getTitleMap();
                        if (titleMap != null) {
                            String localizedTitle = titleMap.get(localeKey);
                            if (!TextUtils.isEmpty(localizedTitle)) {
                                maMlItemInfo.title = localizedTitle;
                            }
                        }
                    }
                }
                itemInfoList.add(maMlItemInfo);
            } else if (itemType == 4) {
                StackItemInfo stackItemInfo = new StackItemInfo(this.context, widgetInfoEntity);
                stackItemInfo.autoLocate = false;
                itemInfoList.add(stackItemInfo);
            }
        }
        Logger2.info("Widget-Controller:WidgetLoader", "WidgetLoader#get finish size..." + itemInfoList.size());
        // The list is sorted in ascending order by the int key that ItemKeyExtractor(0) extracts;
        // ArrayList.sort is stable, so equal keys keep their database order.
        itemInfoList.sort(Comparator.comparingInt(new ItemKeyExtractor(0)));
        MethodRecorder.i(17218);
        // Attach every widget to the stack that shares its stack id.
        ArrayList<StackItemInfo> stackItems = new ArrayList<>();
        for (ItemInfo itemInfo : itemInfoList) {
            if (itemInfo instanceof StackItemInfo) {
                Logger2.info("Widget-Controller", "buildStackItemInfo: stack id " + itemInfo.stackId);
                stackItems.add((StackItemInfo) itemInfo);
            }
        }
        for (int index = 0; index < stackItems.size(); index++) {
            StackItemInfo stackItemInfo = stackItems.get(index);
            List itemInfos = stackItemInfo.getItemInfos();
            for (ItemInfo itemInfo : itemInfoList) {
                // Every other item with the same stackId joins the stack, including another
                // StackItemInfo with that id. Members also stay in itemInfoList, so the returned
                // list holds both the stacks and their members at top level.
                if (itemInfo != stackItemInfo && itemInfo.stackId == stackItemInfo.stackId) {
                    itemInfos.add(itemInfo);
                }
            }
            // The sort uses ItemInfo's natural order, so the elements must be Comparable or
            // Collections.sort throws ClassCastException.
            Collections.sort(itemInfos);
        }
        MethodRecorder.o(17218);
        if (Logger2.isDebugEnabled()) {
            Logger2.d("Widget-Controller:WidgetLoader", "itemInfoList = " + itemInfoList);
        }
        MethodRecorder.o(17307);
        MethodRecorder.o(17306);
        return itemInfoList;
    }
}
