/*
 * Keeps the shortcuts cloud configuration for the current region: the last ShortcutBean, a JSON
 * copy of it in preferences, and the primary set, secondary set, top banner and sorted groups
 * built from its data. The shared instance comes from CloudDataManagerHolder. Its constructor
 * applies any module config already published, posts a task with the config LiveData, then
 * rebuilds state from the cached JSON. applyModuleConfig saves a changed bean and raises
 * configChanged; refreshCache later rebuilds from that bean and broadcasts, so saving and
 * rebuilding are separate steps.
 */
package com.mi.globalminusscreen.service.top.shortcuts.request;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.bumptech.glide.PrefHelpers;
import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.homepage.cell.view.ActionConsumer;
import com.mi.globalminusscreen.module.model.ModuleConfigSet;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutBean;
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutExtendDataBean;
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutGroup;
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutGroupBean;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util4.TaskExecutor;
import app.util4.DeviceUtils2;
import app.util4.Logger2;

import app.init2.ModuleConfigHolder;
import app.init2.ModuleConfigManager;

/**
 * @Description: Shortcuts 数据云控结果、本地持久化缓存的管理。
 */
public final class ShortcutsCloudDataManager {
    private static final String TAG = "Shortcuts.CloudDataManager";
    private static final String CLOUD_DATA_KEY = "shortcuts_cloud_data_";
    public TreeSet<FunctionLaunch> primarySet;
    public TreeSet<FunctionLaunch> secondarySet;
    public ShortcutExtendDataBean.ShortcutExtendTopBanner topBanner;
    public ShortcutBean shortcutBean;
    /**
     * Set when updateAndSaveData stores a bean that differs from the current one, and cleared by
     * refreshCache or at the end of the constructor.
     */
    public boolean configChanged = false;
    /**
     * Holds the non-empty groups of every type other than 1 and 2, sorted by ShortcutGroup's
     * natural order; as a copy-on-write list, its iterators see a snapshot while updateGroups
     * clears and refills it.
     */
    public final CopyOnWriteArrayList<ShortcutGroup> groups = new CopyOnWriteArrayList<>();

    public ShortcutsCloudDataManager() {
        LiveData liveConfig = ModuleConfigManager.INSTANCE.getConfigLiveData();
        ModuleConfigHolder value = (ModuleConfigHolder) liveConfig.getValue();
        if (value != null) {
            // Applying the current config first may save a new bean under the cache key, so the
            // cache read just below already sees it.
            applyModuleConfig(value);
        }
        TaskExecutor.post(new com.mi.globalminusscreen.picker.repository.cache.TaskRunnable(6, this, liveConfig));

        MethodRecorder.i(14386);
        String localCloudData = PrefHelpers.getString(getCacheKey());
        if (Logger2.isDebugEnabled()) {
            Logger2.logLong(TAG, "loadData ::: localCloudData =  " + localCloudData);
        }
        if (!TextUtils.isEmpty(localCloudData)) {
            Type type = new TypeToken<ShortcutBean>() {
            }.getType();
            ShortcutBean shortcutBean = (ShortcutBean) GsonUtil.jsonToType(localCloudData, type);
            if (shortcutBean.data != null) {
                updateGroups(shortcutBean.data);
                if (Logger2.isDebugEnabled()) {
                    Logger2.logLong(TAG, "loadData ::: load...data = " + shortcutBean.data);
                }
            } else {
                clearData();
            }
            this.shortcutBean = shortcutBean;
        } else {
            clearData();
            shortcutBean = null;
        }
        // The groups were just built from the cache, which holds any bean saved by the
        // applyModuleConfig call above, so no refresh is pending.
        configChanged = false;
        MethodRecorder.o(14386);
    }

    public static ShortcutsCloudDataManager getInstance() {
        MethodRecorder.i(14384);
        ShortcutsCloudDataManager manager = CloudDataManagerHolder.manager;
        MethodRecorder.o(14384);
        return manager;
    }

    public static String getCacheKey() {
        MethodRecorder.i(14391);
        // Keys the cache by region: for a cached region IN the key is shortcuts_cloud_data_IN, so
        // each region keeps its own copy.
        String key = CLOUD_DATA_KEY + DeviceUtils2.getCachedRegion();
        MethodRecorder.o(14391);
        return key;
    }

    public void clearData() {
        MethodRecorder.i(14389);
        if (primarySet != null) {
            primarySet.clear();
        }
        if (secondarySet != null) {
            secondarySet.clear();
        }
        groups.clear();
        MethodRecorder.o(14389);
    }

    public TreeSet<FunctionLaunch> getMergedSet() {
        MethodRecorder.i(14395);
        // When only one set exists, that same set object is returned, and null is returned when
        // neither does; a new set is built only when both exist.
        if (primarySet == null) {
            TreeSet<FunctionLaunch> result = secondarySet;
            MethodRecorder.o(14395);
            return result;
        }
        if (secondarySet == null) {
            TreeSet<FunctionLaunch> result = primarySet;
            MethodRecorder.o(14395);
            return result;
        }

        TreeSet<FunctionLaunch> result = new TreeSet<>(new FunctionLaunch.FLComparator(PAApplication.getInstance()));
        // The primary set is added first, and a TreeSet keeps an element already present when the
        // comparator finds a match, so on a tie the primary entry wins.
        result.addAll(primarySet);
        result.addAll(secondarySet);
        MethodRecorder.o(14395);
        return result;
    }

    public void updateGroups(List<ShortcutGroupBean> newData) {
        MethodRecorder.i(14390);
        // Only groups is cleared here, so primarySet, secondarySet and topBanner keep their
        // earlier values when newData has no bean of their type.
        groups.clear();
        for (ShortcutGroupBean bean : newData) {
            ShortcutGroup group = new ShortcutGroup(bean);
            // Type 1 supplies the primary set and stores its scgId under shortcuts_group_id; the
            // banner is replaced only when extendData is present, otherwise the old one stays.
            if (bean.type == 1) {
                PrefHelpers.putString("shortcuts_group_id", bean.scgId);
                primarySet = group.getGroupSet();
                if (bean.extendData != null) {
                    topBanner = bean.extendData.topBanner;
                }
            } else if (bean.type == 2) {
                // Type 2 becomes the secondary set, and each of its launches is handed to an
                // ActionConsumer built with 3.
                secondarySet = group.getGroupSet();
                secondarySet.forEach(new ActionConsumer(3));
            } else {
                if (!group.getGroupSet().isEmpty()) {
                    groups.add(group);
                }
            }
        }
        Collections.sort(groups);
        MethodRecorder.o(14390);
    }

    public void refreshCache() {
        MethodRecorder.i(14388);
        if (!configChanged) {
            Logger2.debug(TAG, "refreshCacheOnLeaveMinus...config not changes, won't refresh cache.");
            MethodRecorder.o(14388);
            return;
        }
        Logger2.debug(TAG, "refreshCacheOnLeaveMinus.");

        configChanged = false;
        if (shortcutBean == null || shortcutBean.data == null) {
            clearData();
        } else {
            updateGroups(shortcutBean.data);
        }
        ShortCutsHelper.sendUpdateBroadcast(PAApplication.getInstance(), true);
        MethodRecorder.o(14388);
    }

    public void applyModuleConfig(ModuleConfigHolder moduleConfigHolder) {
        MethodRecorder.i(14385);
        MethodRecorder.i(9304);
        MethodRecorder.o(9304);
        // Configs without the shortcut item are ignored; a config set with no shortcut bean is
        // saved as an empty ShortcutBean, so a removal still counts as a change.
        if (moduleConfigHolder.items.contains("shortcut")) {
            ModuleConfigSet moduleConfigSet = moduleConfigHolder.getConfigSet();
            if (moduleConfigSet != null) {
                ShortcutBean shortcut = moduleConfigSet.shortcut;
                if (shortcut == null) {
                    shortcut = new ShortcutBean();
                }
                updateAndSaveData(shortcut);
            }
        }
        MethodRecorder.o(14385);
    }

    private void updateAndSaveData(ShortcutBean update) {
        MethodRecorder.i(14387);
        if (Logger2.isDebugEnabled()) {
            Logger2.logLong(TAG, "saveAndNotifyData :: update data = " + update);
        }
        // A bean equal to the current one leaves the cache untouched and clears configChanged.
        if (update.equals(shortcutBean)) {
            Logger2.debug(TAG, "saveAndNotifyData :: The new config is same as the local data.");
            configChanged = false;
            MethodRecorder.o(14387);
            return;
        }
        shortcutBean = update;
        configChanged = true;
        String json = GsonUtil.toJson(update);
        // Only saves the bean and flags the change; the groups are not rebuilt until refreshCache
        // runs.
        PrefHelpers.putString(getCacheKey(), TextUtils.isEmpty(json) ? "" : json);
        MethodRecorder.o(14387);
    }
}
