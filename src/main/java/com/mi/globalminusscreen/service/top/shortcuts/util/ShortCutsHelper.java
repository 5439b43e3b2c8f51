/*
 * Supplies the shortcut lists for a shortcuts panel: the catalog of shortcut groups and the list
 * of shortcuts the user picked. Groups come from the cloud-fetched groups or, when there are none,
 * from a region-specific asset JSON. Each group is synced with XSpace copies of its entries,
 * filtered by region, package state and invalidFilter, and cloned before hidden launcher apps are
 * taken out. The user list is read from a region-keyed preference as a JSON array, falls back to
 * at most five defaults named in the asset, and stays cached per recompose flag until
 * saveUserFuncList replaces it. The singleton's groupList, userFuncs and caches are shared state;
 * getUserFuncList and getShortcutGroups hold lock while they use it.
 */
package com.mi.globalminusscreen.service.top.shortcuts.util;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.XSpaceUserHandleCompat;
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsManager;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutGroup;
import com.mi.globalminusscreen.service.top.shortcuts.request.ShortcutsCloudDataManager;
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.BrowserConstants;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.assistant.TopCardDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.TaskExecutor;

import app.recommendutils.RecommendUtils;

import app.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.assistant.AssetTextReader;

import app.config2.RemoteConfigManager;



import com.xiaomi.utils.MD5Util;

public final class ShortCutsHelper {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before the
     * constructor's field initializers are visible to other threads.
     */
    public static volatile ShortCutsHelper instance;

    /**
     * Last seen value of the remote recommend flag; isRecommendEnabled compares against it to
     * detect a change and starts out true, the same as the remote default.
     */
    public boolean recommendEnabled = true;

    /**
     * Shortcut ids from the asset's "default" array, in file order; parseAllFuncJsonString clears
     * and refills them each time an asset is parsed.
     */
    public final ArrayList<String> defaultIds = new ArrayList<>();
    /**
     * Built once by createDefaultUserFuncList and then returned as is while it is non-empty, even
     * if groupList or installed apps change later.
     */
    public final ArrayList<FunctionLaunch> defaultUserList = new ArrayList<>();

    /**
     * Working catalog shared by getShortcutGroups, filterXspace and parseAllFuncJsonString; the
     * same list object is cleared and refilled rather than replaced.
     */
    public volatile ArrayList<ShortcutGroup> groupList = new ArrayList<>();
    /**
     * Last user list loaded or saved; loadUserFuncList returns this same instance on a cache hit,
     * so getUserFuncList copies it before filtering.
     */
    public ArrayList<FunctionLaunch> userFuncs = new ArrayList<>();

    public volatile Object lock = new Object();
    /**
     * Keyed by the recompose flag; a non-empty value means userFuncs is valid for that mode. A
     * null value, stored when the list came from defaults or was left empty, forces a fresh load
     * on the next call.
     */
    public final HashMap<Boolean, String> userFuncCache = new HashMap<>();

    public static ShortCutsHelper getInstance() {
        MethodRecorder.i(14399);
        if (instance == null) {
            synchronized (ShortCutsHelper.class) {
                if (instance == null) {
                    instance = new ShortCutsHelper();
                }
            }
        }
        MethodRecorder.o(14399);
        return instance;
    }

    /**
     * The result is a new list, so removing invalidFilter matches never touches the cached
     * userFuncs; if loading throws, the caller gets an empty list instead of an exception.
     */
    public ArrayList<FunctionLaunch> getUserFuncList(Context context, boolean recompose) {
        MethodRecorder.i(14400);
        synchronized (lock) {
            ArrayList<FunctionLaunch> list = new ArrayList<>();
            try {
                list.addAll(loadUserFuncList(context, recompose));
            } catch (Exception e) {
                Logger2.errorWithThrowable("ShortCutsHelper", "getUserFuncList: ", e);
            }
            list.removeIf(ShortCutsManager.invalidFilter);
            MethodRecorder.o(14400);
            return list;
        }
    }

    /**
     * Cache hit: the stored text for this recompose key is non-empty and userFuncs exists. Saved
     * user data is read only while isShortcutsModified is true; otherwise userData stays null and
     * the default path below decides the result.
     */
    public ArrayList<FunctionLaunch> loadUserFuncList(Context context, boolean recompose) {
        MethodRecorder.i(14402);
        if (!(TextUtils.isEmpty(userFuncCache.get(recompose)) || userFuncs == null)) {
            MethodRecorder.o(14402);
            return userFuncs;
        }

        String userData = null;
        String cachedData = null;
        JSONArray jsonArray = null;
        // The preference key carries the cached region, so each region keeps its own saved list;
        // text that does not parse as JSON is logged and handled like no data.
        if (ShortCutsHelper.isShortcutsModified()) {
            MethodRecorder.i(14403);
            String userDataKey = "shortcuts_user_data_" + DeviceUtils2.getCachedRegion();
            MethodRecorder.o(14403);
            userData = PrefHelpers.getString(userDataKey);
            try {
                if (!TextUtils.isEmpty(userData)) {
                    jsonArray = new JSONArray(userData);
                }
            } catch (Exception e) {
                Logger2.errorWithThrowable("ShortCutsHelper", "getUserFuncListFromDb", e);
            }
        }

        ArrayList<FunctionLaunch> launchList;
        // A non-empty array is parsed entry by entry, and its raw text becomes the cache value, so
        // the next call with the same recompose flag returns userFuncs directly.
        if (jsonArray != null && jsonArray.length() != 0) {
            launchList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null) {
                    launchList.add(parseFunctionLaunch(context, obj));
                }
            }
            cachedData = userData;
        } else if (TextUtils.equals("[]", userData)) {
            launchList = new ArrayList<>();
            cachedData = userData;
        } else {
            launchList = null;
            if (!recompose) {
                ShortcutsCloudDataManager cloudDataManager = ShortcutsCloudDataManager.getInstance();
                MethodRecorder.i(14396);
                CopyOnWriteArrayList<ShortcutGroup> cloudGroups = cloudDataManager.groups;
                MethodRecorder.o(14396);
                if (cloudGroups.isEmpty()) {
                    launchList = new ArrayList<>(createDefaultUserFuncList(context));
                }
            }
            if (launchList == null) {
                launchList = new ArrayList<>();
            }
        }
        userFuncCache.put(recompose, cachedData);
        userFuncs = launchList;
        MethodRecorder.o(14402);
        return launchList;
    }

    /**
     * Fills defaultIds from the asset when needed, then keeps defaults in id order that resolve to
     * an installed entry of groupList and whose app is available, stopping at five. For example,
     * ids [a,b,c,d,e,f,g] with b missing give a,c,d,e,f.
     */
    private ArrayList<FunctionLaunch> createDefaultUserFuncList(Context context) {
        MethodRecorder.i(14404);
        if (defaultIds.isEmpty()) {
            parseDefaultShortcuts(context);
        }
        if (defaultUserList.isEmpty()) {
            ArrayList<FunctionLaunch> defaultFunctionLaunches = new ArrayList<>();
            for (int index = 0; index < defaultIds.size(); index++) {
                String id = defaultIds.get(index);
                FunctionLaunch function = findFunWithId(context, id, groupList);
                if (function != null && AppUtils.isAppAvailable(context, function.getPackageName())) {
                    defaultFunctionLaunches.add(function);
                }
                // The count is checked after each id, so the list never grows past five entries,
                // and ids after the fifth accepted one are not looked up.
                if (defaultFunctionLaunches.size() == 5) {
                    break;
                }
            }
            defaultUserList.addAll(defaultFunctionLaunches);
        }
        Logger2.debug("ShortCutsHelper", "createDefaultUserFuncList defaultList = " + defaultIds);
        MethodRecorder.o(14404);
        return defaultUserList;
    }

    /**
     * Linear search over every group's set, returning the first entry whose id matches and whose
     * isInstalled check passes; null ids, empty ids, and null or empty groups return null at once.
     */
    private FunctionLaunch findFunWithId(Context context, String id, ArrayList<ShortcutGroup> groups) {
        MethodRecorder.i(14405);
        if (TextUtils.isEmpty(id) || groups == null || groups.isEmpty()) {
            MethodRecorder.o(14405);
            return null;
        }
        for (ShortcutGroup group : groups) {
            for (FunctionLaunch function : group.getGroupSet()) {
                if (function == null) {
                    continue;
                }
                if (TextUtils.equals(id, function.getId())) {
                    if (function.isInstalled(context)) {
                        MethodRecorder.o(14405);
                        return function;
                    }
                }
            }
        }
        MethodRecorder.o(14405);
        return null;
    }

    /**
     * Returns clones of the catalog, filtered for display, with apps listed in
     * hidedLauncherAppList removed. Groups emptied by that removal are dropped, while groupList
     * itself keeps every entry.
     */
    public ArrayList<ShortcutGroup> getShortcutGroups(
            Context context, List<FunctionLaunch> hidedLauncherAppList, boolean recompose) {
        MethodRecorder.i(14406);
        ArrayList<ShortcutGroup> resultGroupList;
        synchronized (lock) {
            resultGroupList = new ArrayList<>();
            // The catalog is rebuilt when it is empty or the caller asks to recompose: cloud
            // groups first, else the region asset. parseDefaultShortcuts already runs
            // filterXspace, so only the cloud path calls it here.
            if (groupList.isEmpty() || recompose) {
                MethodRecorder.i(14407);
                groupList.clear();
                ShortcutsCloudDataManager cloudDataManager = ShortcutsCloudDataManager.getInstance();
                MethodRecorder.i(14396);
                CopyOnWriteArrayList<ShortcutGroup> cloudGroups = cloudDataManager.groups;
                MethodRecorder.o(14396);
                groupList.addAll(cloudGroups);
                if (groupList.isEmpty()) {
                    parseDefaultShortcuts(context);
                } else {
                    filterXspace(context);
                }
                MethodRecorder.o(14407);
            } else {
                // A cached catalog is still re-synced, so XSpace copies follow apps that were
                // added to or removed from XSpace since the last call.
                filterXspace(context);
            }
            for (ShortcutGroup group : groupList) {
                // Each group is cloned so that filterGroups and the hidden-app removal below
                // change only the returned copies, never the shared groupList.
                resultGroupList.add(group.clone(PAApplication.getInstance()));
            }
            filterGroups(context, resultGroupList);
            ArrayList<Integer> removeList = new ArrayList<>();
            for (int i = 0; i < resultGroupList.size(); i++) {
                ShortcutGroup group = resultGroupList.get(i);
                if (TextUtils.isEmpty(app.common3.CommonUtils.getStringResource(context, group.getName()))) {
                    continue;
                }
                TreeSet<FunctionLaunch> groupSet = group.getGroupSet();
                if (groupSet.isEmpty() || groupSet.comparator() == null) {
                    continue;
                }
                // The matches are collected in removeSet and taken out after the loop, because
                // removing from newSet while iterating it would throw
                // ConcurrentModificationException. Sets built with FLComparator use that
                // comparator for removeAll matching.
                TreeSet<FunctionLaunch> removeSet =
                        new TreeSet<>(new FunctionLaunch.FLComparator(context));
                TreeSet<FunctionLaunch> newSet =
                        new TreeSet<>(new FunctionLaunch.FLComparator(context));
                newSet.addAll(groupSet);
                for (FunctionLaunch function : newSet) {
                    if (hidedLauncherAppList == null || hidedLauncherAppList.isEmpty()) {
                        continue;
                    }
                    for (FunctionLaunch app : hidedLauncherAppList) {
                        if (app.equals(function)) {
                            removeSet.add(function);
                        }
                    }
                }
                newSet.removeAll(removeSet);
                group.setGroupSet(newSet);
                if (newSet.isEmpty()) {
                    removeList.add(i);
                }
            }
            // Indices are removed from the highest down, so earlier indices stay valid. For
            // example, removeList [1,3] removes index 3 first, then index 1; in ascending order
            // the second removal would hit the wrong group.
            for (int i = removeList.size() - 1; i >= 0; i--) {
                resultGroupList.remove((int) removeList.get(i));
            }
        }
        MethodRecorder.o(14406);
        return resultGroupList;
    }

    /**
     * Picks one asset by checking the native-UI flag before the region checks, so a native-UI
     * device in India still reads "shortcuts/origin/quick_start_picker.json". An Indian device
     * without it reads "shortcuts/in/quick_start_picker.json", and regions with no folder use
     * "shortcuts/quick_start_picker.json".
     */
    public void parseDefaultShortcuts(Context context) {
        MethodRecorder.i(14409);
        PAApplication application = PAApplication.getInstance();
        MethodRecorder.i(14410);
        String assetPath = "shortcuts/"
                + (DeviceUtils2.isNativeAndroidUi() ? "origin/"
                : AppUtils.isIndiaRegion() ? "in/"
                : AppUtils.isRussiaRegion() ? "ru/"
                : AppUtils.isTurkeyRegion() ? "tr/" : "")
                + "quick_start_picker.json";
        MethodRecorder.o(14410);
        String dataJson = AssetTextReader.readAssetText(application, assetPath);
        // Parsing replaces both groupList and defaultIds, so the XSpace sync that follows runs on
        // the fresh groups.
        parseAllFuncJsonString(context, dataJson);
        filterXspace(context);
        MethodRecorder.o(14409);
    }

    /**
     * For each entry it builds a copy marked xspace and looks it up with the group's comparator.
     * If the app is in XSpace and the copy is missing, the copy is added; if the app is not in
     * XSpace and the copy exists, the copy is removed.
     */
    public void filterXspace(Context context) {
        MethodRecorder.i(14412);
        Logger2.debug("ShortCutsHelper", "filterXspace launchList=" + groupList);
        if (groupList == null || groupList.isEmpty()) {
            MethodRecorder.o(14412);
            return;
        }
        try {
            for (int i = 0; i < groupList.size(); i++) {
                ShortcutGroup group = groupList.get(i);
                if (group == null) {
                    continue;
                }
                TreeSet<FunctionLaunch> groupSet = group.getGroupSet();
                // Groups with no comparator are skipped because the rebuilt set would order and
                // match entries differently from the original.
                if (groupSet == null || groupSet.isEmpty() || groupSet.comparator() == null) {
                    continue;
                }
                FunctionLaunch.FLComparator comparator = new FunctionLaunch.FLComparator(context);
                TreeSet<FunctionLaunch> addSet = new TreeSet<>(comparator);
                TreeSet<FunctionLaunch> removeSet = new TreeSet<>(comparator);
                TreeSet<FunctionLaunch> newSet = new TreeSet<>(comparator);
                newSet.addAll(groupSet);
                for (FunctionLaunch function : newSet) {
                    if (function == null) {
                        continue;
                    }
                    FunctionLaunch copyFunction = function.copy(function);
                    copyFunction.setXspace(true);
                    boolean hasXClone = newSet.contains(copyFunction);
                    if (XSpaceUserHandleCompat.isAppInXSpace(
                            context, function.getPackageName())) {
                        if (!hasXClone) {
                            addSet.add(copyFunction);
                        }
                    } else {
                        if (hasXClone) {
                            removeSet.add(copyFunction);
                        }
                    }
                }
                // Changes are applied only after iteration ends, and the group gets a new set
                // instead of having its existing one mutated.
                newSet.addAll(addSet);
                newSet.removeAll(removeSet);
                group.setGroupSet(newSet);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable("ShortCutsHelper", "Exception", e);
        }
        MethodRecorder.o(14412);
    }

    /**
     * Works in place on the given list. First it stamps each entry with its group's scgId and
     * drops entries rejected by the rules below. Then it removes groups that are null, have no
     * string resource for their name, or were left empty.
     */
    public static void filterGroups(Context context, ArrayList<ShortcutGroup> groupArrayList) {
        MethodRecorder.i(14413);
        if (groupArrayList.isEmpty()) {
            MethodRecorder.o(14413);
            return;
        }
        for (ShortcutGroup group : groupArrayList) {
            TreeSet<FunctionLaunch> groupSet = group.getGroupSet();
            if (groupSet.isEmpty()) {
                continue;
            }
            Iterator<FunctionLaunch> iterator = groupSet.iterator();
            while (iterator.hasNext()) {
                FunctionLaunch function = iterator.next();
                function.setGroupId(group.getScgId());
                final String funName = function.getName();
                final String packageName = function.getPackageName();
                // The installed and enabled state of the store package is checked again for every
                // entry, using the reporter's context rather than the caller's.
                RecommendUtils reporter = RecommendUtils.getInstance(context);
                MethodRecorder.i(14848);
                Context reporterContext = reporter.context;
                boolean isPicksEnabled;
                if (!AppUtils.isPackageInstalled(reporterContext, "com.xiaomi.mipicks")) {
                    isPicksEnabled = false;
                } else {
                    isPicksEnabled = AppUtils.isPackageEnabled(reporterContext, "com.xiaomi.mipicks");
                }
                MethodRecorder.o(14848);
                // An entry is removed when it is one of the two named entries outside the Russia
                // region, when it points at the store package while that package is missing or
                // disabled, or when invalidFilter matches it.
                if ((!AppUtils.isRussiaRegion()
                        && TextUtils.equals(funName, "yandex_taxi_name"))
                        || (!AppUtils.isRussiaRegion()
                        && TextUtils.equals(funName, "booking_book_room"))
                        || (TextUtils.equals(packageName, "com.xiaomi.mipicks") && !isPicksEnabled)
                        || ShortCutsManager.invalidFilter.test(function)) {
                    // Removal goes through the iterator, the only way to drop TreeSet elements
                    // during traversal without ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
        Iterator<ShortcutGroup> groupIterator = groupArrayList.iterator();
        while (groupIterator.hasNext()) {
            ShortcutGroup group = groupIterator.next();
            MethodRecorder.i(14414);
            boolean isAvailable;
            if (group == null) {
                isAvailable = false;
            } else if (!TextUtils.isEmpty(app.common3.CommonUtils.getStringResource(context, group.getName()))) {
                isAvailable = !group.getGroupSet().isEmpty();
            } else {
                isAvailable = false;
            }
            MethodRecorder.o(14414);
            if (!isAvailable) {
                groupIterator.remove();
            }
        }
        MethodRecorder.o(14413);
    }

    /**
     * Clears groupList and defaultIds before parsing, so a malformed or null string leaves both
     * empty instead of stale; the exception is logged and the method returns normally.
     */
    private void parseAllFuncJsonString(Context context, String jsonString) {
        MethodRecorder.i(14411);
        groupList.clear();
        defaultIds.clear();
        try {
            JSONObject dataObj = new JSONObject(jsonString);
            JSONArray dataArray = dataObj.optJSONArray("data");
            if (dataArray != null) {
                for (int index = 0; index < dataArray.length(); index++) {
                    JSONObject groupObj = dataArray.optJSONObject(index);
                    if (groupObj == null) {
                        continue;
                    }
                    // The array index becomes the group's sort value, so groups keep the order
                    // they appear in the asset.
                    ShortcutGroup shortcutGroup = parseShortcutGroup(context, index, groupObj);
                    Logger2.debug("ShortCutsHelper",
                            "parseAllFuncJsonString shortcutGroup :" + shortcutGroup);
                    groupList.add(shortcutGroup);
                }
            }
            JSONArray defaultArray = dataObj.optJSONArray("default");
            if (defaultArray != null) {
                for (int index = 0; index < defaultArray.length(); index++) {
                    String id = defaultArray.optString(index);
                    if (TextUtils.isEmpty(id)) {
                        continue;
                    }
                    defaultIds.add(id);
                }
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable("ShortCutsHelper", "parseAllFuncJsonString", e);
        }
        MethodRecorder.o(14411);
    }

    /**
     * Builds a group of type 100 whose scgId is the MD5 of its title, so the same title always
     * gives the same id. Entries go into a TreeSet under FLComparator, so entries that compare
     * equal collapse into one.
     */
    public static ShortcutGroup parseShortcutGroup(Context context, int index, JSONObject groupObj) {
        MethodRecorder.i(14417);
        ShortcutGroup shortcutGroup = new ShortcutGroup();
        shortcutGroup.setName(groupObj.optString("title"));
        shortcutGroup.setScgId(MD5Util.md5(shortcutGroup.getName()));
        shortcutGroup.setSort(index);
        shortcutGroup.setType(100);
        TreeSet<FunctionLaunch> set =
                new TreeSet<>(new FunctionLaunch.FLComparator(context));
        JSONArray jsonArray = groupObj.optJSONArray("array");
        if (jsonArray != null) {
            for (int index2 = 0; index2 < jsonArray.length(); index2++) {
                JSONObject obj = jsonArray.optJSONObject(index2);
                if (obj == null) {
                    continue;
                }
                FunctionLaunch functionLaunch = parseFunctionLaunch(context, obj);
                // Relative class names get the package name in front, e.g. package "com.a.b" with
                // className ".Main" becomes "com.a.b.Main".
                if (!TextUtils.isEmpty(functionLaunch.getClassName())
                        && functionLaunch.getClassName().startsWith(".")) {
                    functionLaunch.setClassName(
                            functionLaunch.getPackageName() + functionLaunch.getClassName());
                }
                MethodRecorder.i(14422);
                // Entries naming the stock calendar package are pointed at
                // BrowserConstants.CALENDAR_PACKAGE.
                boolean isCalendar = TextUtils.equals(functionLaunch.getPackageName(), "com.android.calendar");
                MethodRecorder.o(14422);
                if (isCalendar) {
                    functionLaunch.setPackageName(BrowserConstants.CALENDAR_PACKAGE);
                }
                functionLaunch.setGroupId(shortcutGroup.getScgId());
                set.add(functionLaunch);
            }
            // The set is attached only when the "array" key exists; otherwise the group keeps
            // whatever set ShortcutGroup starts with.
            shortcutGroup.setGroupSet(set);
        }
        MethodRecorder.o(14417);
        return shortcutGroup;
    }

    /**
     * Returns null when context is null, and parseShortcutGroup and loadUserFuncList do not check
     * for that. Missing keys fall back to org.json defaults: "" for strings, false for booleans,
     * groupId "0", and position -1.
     */
    public static FunctionLaunch parseFunctionLaunch(Context context, JSONObject object) {
        MethodRecorder.i(14418);
        if (context == null) {
            MethodRecorder.o(14418);
            return null;
        }
        FunctionLaunch launch = new FunctionLaunch();
        launch.setId(object.optString("id"));
        launch.setGroupId(String.valueOf(object.optInt("groupId")));
        launch.setName(object.optString("name"));
        launch.setParentName(object.optString("parentName"));
        launch.setPackageName(object.optString("packageName"));
        launch.setClassName(object.optString("className"));
        launch.setActionName(object.optString("actionName"));
        launch.setUri(object.optString("uri"));
        String drawableName = object.optString("drawableName");
        MethodRecorder.i(5149);
        // -1 marks an entry with no drawable name; when a name is given but no such resource
        // exists, getIdentifier returns 0.
        int drawableId = TextUtils.isEmpty(drawableName) ? -1
                : context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        MethodRecorder.o(5149);
        launch.setDrawableName(drawableName);
        launch.setDrawableId(drawableId);
        launch.setDrawableUrl(object.optString("drawableUrl"));
        launch.setXspace(object.optBoolean("isXspace"));
        launch.setPosition(object.optInt("position", -1));
        launch.setNativeAdd(object.optBoolean("isNativeAdd"));
        launch.setDeeplink(object.optString("deeplink"));
        launch.setResId(object.optString("resId"));
        // Every parsed entry is tagged "shortcuts_default"; saveUserFuncList retags saved entries
        // as "shortcuts_users".
        launch.setTrackDetail("shortcuts_default");
        MethodRecorder.i(14419);
        if (!TextUtils.isEmpty(launch.getId())) {
            // For the listed ids, the hard-coded action or deeplink replaces whatever the JSON
            // supplied; other ids keep their JSON values.
            switch (launch.getId()) {
                case "10":
                    launch.setActionName("miui.intent.action.scanner");
                    break;
                case "20":
                    launch.setActionName("android.intent.action.INSERT_OR_EDIT");
                    break;
                case "30":
                    launch.setActionName("miui.intent.action.soundRecorder");
                    break;
                case "50":
                    launch.setActionName("miui.intent.action.scientificCalculator");
                    break;
                case "51":
                    launch.setActionName("miui.intent.action.calculator");
                    break;
                case "130":
                    launch.setActionName("miui.intent.action.GARBAGE_CLEANUP");
                    break;
                case "131":
                    launch.setActionName("miui.intent.action.GARBAGE_DEFAULT_CLEANUP");
                    break;
                case "132":
                    launch.setActionName("miui.intent.action.GARBAGE_POWER_CLEANUP");
                    break;
                case "133":
                    launch.setActionName("miui.intent.action.GARBAGE_DEEPCLEAN_FACEBOOK");
                    break;
                case "134":
                    launch.setActionName("miui.intent.action.GARBAGE_DEEPCLEAN_WHATSAPP");
                    break;
                case "140":
                    launch.setActionName("miui.intent.action.phoneCheck");
                    break;
                case "150":
                    launch.setActionName("com.mi.globalminusscreen.YANDEXCAB");
                    break;
                case "170":
                    launch.setDeeplink("mimarket://home?ref=minusshortcut&target=getapps");
                    break;
                case "171":
                    launch.setDeeplink("mimarket://search?ref=minussearch&target=getapps");
                    break;
                default:
                    break;
            }
        }
        MethodRecorder.o(14419);
        MethodRecorder.o(14418);
        return launch;
    }

    /**
     * The new list replaces userFuncs in memory and fills both cache keys with the same text, so
     * the next loadUserFuncList call returns it for either recompose flag. A null list clears
     * userFuncs but leaves the cache and the stored preference unchanged.
     */
    public void saveUserFuncList(PAApplication application, List<FunctionLaunch> list) {
        MethodRecorder.i(14415);
        Logger2.debug("ShortCutsHelper", "saveUserFuncList entries=" + list);
        if (userFuncs == null) {
            userFuncs = new ArrayList<>();
        }
        userFuncs.clear();
        if (list != null) {
            // The caller's objects are retagged in place, not copied, so the caller sees the new
            // track detail too.
            for (FunctionLaunch launch : list) {
                launch.setTrackDetail("shortcuts_users");
            }
            userFuncs.addAll(list);
            String entryString = userFuncs.toString();
            userFuncCache.put(true, entryString);
            userFuncCache.put(false, entryString);
        }

        if (application != null && list != null) {
            String entryString = list.toString();
            MethodRecorder.i(14403);
            String userDataKey = "shortcuts_user_data_" + DeviceUtils2.getCachedRegion();
            MethodRecorder.o(14403);
            // Stored under the same region-keyed preference that loadUserFuncList reads and parses
            // as a JSON array. That stored data is only read back while isShortcutsModified is
            // true.
            PrefHelpers.putString(userDataKey, entryString);
        }

        // A background task is scheduled after every save, including when the list is null.
        TaskExecutor.execute(
                new PickerSearchTaskRunnable(6));

        MethodRecorder.o(14415);
    }

    /**
     * Requires both the top-card recommend switch and the remote flag; isRecommendEnabled is
     * called only when the switch is on, because && short-circuits.
     */
    public boolean isRecommendAvailable() {
        MethodRecorder.i(14426);
        MethodRecorder.i(14427);
        boolean topCardEnabled = TopCardDelegate.isRecommendShortcutsOpen();
        MethodRecorder.o(14427);
        boolean result = topCardEnabled && isRecommendEnabled();
        MethodRecorder.o(14426);
        return result;
    }

    /**
     * The remote value "shortcuts_recommend_enable" defaults to true when it is absent. Each call
     * that sees a value different from recommendEnabled stores it and schedules a background task,
     * so a flip triggers the task once.
     */
    public boolean isRecommendEnabled() {
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        MethodRecorder.i(12739);
        boolean enable;
        if (config.hasRemoteValue("shortcuts_recommend_enable")) {
            enable = config.remoteConfig.getBoolean("shortcuts_recommend_enable");
        } else {
            enable = true;
        }
        MethodRecorder.o(12739);
        Logger2.debug("ShortCutsHelper",
                "SHORTCUTS_RECOMMEND_ENABLE : " + enable +
                        ",isAppSuggestCloudOpen = " + recommendEnabled);
        if (enable != recommendEnabled) {
            recommendEnabled = enable;
            TaskExecutor.execute(
                    new PickerSearchTaskRunnable(5));
        }
        MethodRecorder.o(14428);
        return enable;
    }

    /**
     * LocalBroadcastManager delivers the intent only to receivers registered in this process. The
     * cloud extra is added only when isFromCloud is true, so receivers must treat its absence as
     * false.
     */
    public static void sendUpdateBroadcast(PAApplication pAApplication, boolean isFromCloud) {
        MethodRecorder.i(14425);
        Logger2.debug("ShortCutsHelper", "sendUpdateBroadcast");
        Intent intent = new Intent();
        intent.setAction("miui.intent.action.MINUS_SCREEN_RELOAD_SHORTCUTS");
        intent.putExtra("isFromShortCutSetting", true);
        if (isFromCloud) {
            intent.putExtra("isFromShortCutCloudControl", true);
        }
        LocalBroadcastManager.getInstance(pAApplication).sendBroadcast(intent);
        MethodRecorder.o(14425);
    }

    /**
     * Gate for loadUserFuncList: only while this returns true is the saved user list read from
     * preferences.
     */
    public static boolean isShortcutsModified() {
        boolean modified = LogAndPrefShortcuts.x(14416, 14416, "shortcuts_has_modified", false);
        return modified;
    }

    /**
     * Compares against the stored theme uuid with "" as its default; TextUtils.equals treats two
     * nulls as equal, but null and "" as different.
     */
    public static boolean isCurrentTheme(String uuid) {
        MethodRecorder.i(14431);
        MethodRecorder.i(14433);
        String curThemeUuid = PrefHelpers.getString("shortcuts_theme_uuid", "");
        MethodRecorder.o(14433);
        boolean isCurrent = TextUtils.equals(uuid, curThemeUuid);
        MethodRecorder.o(14431);
        return isCurrent;
    }

    /**
     * Looks the package up in a region-keyed preference holding a JSON list of strings. Empty
     * text, "[]", an empty package name, or any exception while parsing or checking all give
     * false.
     */
    public static boolean isPreInstalledPkg(String pkg) {
        MethodRecorder.i(14435);
        try {
            if (TextUtils.isEmpty(pkg)) {
                MethodRecorder.o(14435);
                return false;
            }
            String key = "pre_installed_pkg_list_data_" + DeviceUtils2.getCachedRegion();
            String installedPackages = PrefHelpers.getString(key);
            if (TextUtils.isEmpty(installedPackages) || "[]".equals(installedPackages)) {
                MethodRecorder.o(14435);
                return false;
            }
            TypeToken<List<String>> type =
                    new TypeToken<List<String>>() {
                    };
            List<String> data = (List<String>) GsonUtil.jsonToType(installedPackages, type.getType());
            boolean contains = data.contains(pkg);
            MethodRecorder.o(14435);
            return contains;
        } catch (Exception e) {
            Logger2.errorWithThrowable("ShortCutsHelper", "isPreInstalledPkg", e);
        }
        MethodRecorder.o(14435);
        return false;
    }

    /**
     * Builds a comma-separated "package-versionCode" string for the packages listed in the
     * region-keyed preference that are installed, e.g. "com.a.b-120,com.c.d-7". It returns "" when
     * the list is missing or empty, when none are installed, or when any outer failure occurs.
     */
    public static String getInstalledPackages(PAApplication application) {
        MethodRecorder.i(14434);
        List<String> installedList = new ArrayList<>();

        try {
            String key = "shortcuts_pkg_data_" + DeviceUtils2.getCachedRegion();
            String jsonStr = PrefHelpers.getString(key);

            List<String> packageNames = null;
            if (!TextUtils.isEmpty(jsonStr)) {
                TypeToken<List<String>> type = new TypeToken<>() {
                };
                packageNames = (List<String>) GsonUtil.jsonToType(jsonStr, type.getType());
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("ShortCutsHelper", "解析后的数据: " + packageNames);
                }
            } else {
                Logger2.debug("ShortCutsHelper", "DataStore not shortcut_pkg");
            }

            if (packageNames == null || packageNames.isEmpty()) {
                Logger2.debug("ShortCutsHelper", "shortcut_pkg is null");
                MethodRecorder.o(14434);
                return "";
            }

            PackageManager pm = application.getPackageManager();
            for (String packageName : packageNames) {
                if (TextUtils.isEmpty(packageName)) {
                    continue;
                }

                // Packages that are not installed throw inside getPackageInfo; the exception is
                // logged per package and that package is skipped, so one missing app does not
                // empty the whole result.
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                    if (packageInfo != null) {
                        // The long version code is narrowed to int, keeping only its low 32 bits.
                        int versionCode = (int) packageInfo.getLongVersionCode();
                        installedList.add(packageName + "-" + versionCode);
                    }
                } catch (Exception e) {
                    Logger2.debug("ShortCutsHelper", packageName + ": " + e.getMessage());
                }
            }

            String result = TextUtils.join(",", installedList);
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("ShortCutsHelper", "installed_packages: " + result);
            }
            MethodRecorder.o(14434);
            return result;

        } catch (Exception e) {
            Logger2.errorWithThrowable("ShortCutsHelper", "build installed_packages fail", e);
        }

        MethodRecorder.o(14434);
        return "";
    }

    /**
     * Reads launcher favorites rows whose container is -101. Rows of item type 2 are expanded by a
     * second query for rows whose container equals that row's _id; every other row adds its own
     * iconPackage. Order follows the provider's row order.
     */
    public static ArrayList<String> getDockPackages(Context context) {
        MethodRecorder.i(14423);
        Cursor cursor = null;
        ContentProviderClient client = null;

        if (context == null) {
            MethodRecorder.o(14423);
            return null;
        }

        final String colIconPackage = "iconPackage";
        final String colId = "_id";
        final String colItemType = "itemType";
        final String colContainer = "container";
        final String dockSelection = colContainer + " = ?";
        // Both values are compared as strings: the container goes in as the selection argument,
        // and the item type is matched against the column text.
        final int CONTAINER_DOCK_ICON = -101;
        final int ITEM_TYPE_DOCK_ICON = 2;

        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = DeviceUtils2.favoritesUri;

            // No provider at that URI returns null before any query; the finally block still runs
            // and is passed the null client and cursor.
            client = resolver.acquireContentProviderClient(uri);
            if (client == null) {
                MethodRecorder.o(14423);
                return null;
            }

            String[] projection = {colIconPackage, colId, colItemType};
            String selection = colContainer + " = ?";
            String[] selectionArgs = {Integer.toString(CONTAINER_DOCK_ICON)};
            String sortOrder = "";

            cursor = client.query(uri, projection, selection, selectionArgs, sortOrder);

            // A query with no rows returns null instead of an empty list, so callers cannot tell
            // "no dock" apart from a failed read.
            if (cursor != null && cursor.getCount() > 0) {
                ArrayList<String> dock = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // 检查当前项是否是文件夹
                    if (TextUtils.equals(String.valueOf(ITEM_TYPE_DOCK_ICON),
                            cursor.getString(cursor.getColumnIndex(colItemType)))) {

                        String _id = cursor.getString(cursor.getColumnIndex(colId));
                        String[] folderSelectionArgs = {_id};

                        // 查询文件夹内的应用
                        Cursor folderCursor = client.query(uri, projection, dockSelection,
                                folderSelectionArgs, sortOrder);

                        if (folderCursor != null && folderCursor.getCount() > 0) {
                            while (folderCursor.moveToNext()) {
                                String iconPackage = folderCursor.getString(
                                        folderCursor.getColumnIndex(colIconPackage));
                                dock.add(iconPackage);
                            }
                            folderCursor.close();
                        } else {
                            // 文件夹为空或查询失败时整体返回 null
                            if (folderCursor != null) {
                                folderCursor.close();
                            }
                            MethodRecorder.o(14423);
                            return null;
                        }
                    } else {
                        // 不是文件夹，直接获取应用包名
                        String iconPackage = cursor.getString(
                                cursor.getColumnIndex(colIconPackage));
                        dock.add(iconPackage);
                    }
                }
                MethodRecorder.o(14423);
                return dock;
            } else {
                MethodRecorder.o(14423);
                return null;
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable("ShortCutsHelper", "getLauncherDock", e);
        } finally {
            // The outer cursor and the client are always released here, including on the early
            // null returns inside the try block and after exceptions.
            CommonUtils.closeCursor(cursor);
            CommonUtils.closeClient(client);
        }
        MethodRecorder.o(14423);
        return null;
    }
}
