/*
 * Keeps the list of package names whose installed versions go into picker requests, fed from the
 * module config. init applies the config value available now and posts a task tied to the config
 * LiveData. Each non-empty update replaces the in-memory list, stores it as JSON in a preference,
 * asks PickerDataManager to reload app widgets if the list changed, then runs and clears the
 * pending listeners. getCheckPackages falls back to that preference when the in-memory list is
 * empty.
 */
package com.mi.globalminusscreen.picker.repository.request;

import androidx.lifecycle.LiveData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.module.model.InstalledPackageData;
import com.mi.globalminusscreen.module.model.ModuleConfigSet;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.init2.ModuleConfigHolder;
import app.init2.ModuleConfigManager;
import app.util4.Logger2;
import app.util4.TaskExecutor;

/**
 * 从云端获取的配置信息管理类
 */
public final class PickerServerConfigDataManager {

    /**
     * Starts as an empty ArrayList and is replaced by the list from each non-empty config update.
     */
    public List checkPackages;

    /**
     * Runnables that run once after the next non-empty config update and are then removed; the
     * copy-on-write list allows adding them from other threads.
     */
    public final CopyOnWriteArrayList updateListeners = new CopyOnWriteArrayList();

    public PickerServerConfigDataManager() {
        this.checkPackages = new ArrayList<>();
        // The constructor also hands a task to TaskExecutor, so creating the instance does more
        // than set fields.
        TaskExecutor.execute(new com.mi.globalminusscreen.picker.base.DispatchRunnable(this, 7));
    }

    public static PickerServerConfigDataManager getInstance() {
        MethodRecorder.i(16914);
        PickerServerConfigDataManager instance = PickerDataManagerHolder.instance;
        MethodRecorder.o(16914);
        return instance;
    }

    public static void register() {
        MethodRecorder.i(16919);
        TaskExecutor.post(new com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable(2));
        MethodRecorder.o(16919);
    }

    /**
     * Returns the in-memory list when it is non-empty; otherwise it parses the stored preference.
     * The parsed list is not written back to checkPackages, so each such call reads the preference
     * again. Malformed JSON is logged and yields null, which is why buildPickerRequestBody checks
     * for null.
     */
    public final List getCheckPackages() {
        MethodRecorder.i(16918);
        List it = this.checkPackages;
        if (it != null) {
            if (!it.isEmpty()) {
                List list = this.checkPackages;
                MethodRecorder.o(16918);
                return list;
            }
        }
        String stringPref = com.bumptech.glide.PrefHelpers.getString("picker_config_checklist_apps");

        List<String> checkList;
        try {
            checkList = new Gson().fromJson(stringPref, new TypeToken<List<String>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            Logger2.errorWithThrowable("PickerServerConfigDataManager", "getCheckPackages from Json Exception::: ", e);
            checkList = null;
        } finally {
            MethodRecorder.o(16918);
        }

        return checkList;
    }

    /**
     * Applies the current config value at once, then observes the live data for later changes (on
     * the main thread, which LiveData.observeForever requires).
     */
    public final void init() {
        MethodRecorder.i(16915);
        Logger2.debug("PickerServerConfigDataManager", "PickerServerConfigDataManager init");
        LiveData configLiveData = ModuleConfigManager.INSTANCE.getConfigLiveData();
        updateData((ModuleConfigHolder) configLiveData.getValue());
        TaskExecutor.post(new com.mi.globalminusscreen.picker.repository.cache.TaskRunnable(4, this, configLiveData));
        MethodRecorder.o(16915);
    }

    public final void updateData(ModuleConfigHolder moduleUpdateMessage) {
        InstalledPackageData installedPackageData;
        MethodRecorder.i(16916);
        Logger2.debug("PickerServerConfigDataManager", "updateData: moduleUpdateMessage =" + moduleUpdateMessage);
        // A missing link anywhere along holder, config set and client_install ends the update with
        // no change.
        if (moduleUpdateMessage == null) {
            MethodRecorder.o(16916);
            return;
        }
        ModuleConfigSet it = moduleUpdateMessage.getConfigSet();
        if (it == null) {
            MethodRecorder.o(16916);
            return;
        }
        installedPackageData = it.client_install;
        Logger2.debug("PickerServerConfigDataManager", "updateData: installedPackageData =" + installedPackageData);
        if (installedPackageData == null) {
            MethodRecorder.o(16916);
            return;
        }
        List<String> checkList = installedPackageData.getPkgs();
        MethodRecorder.i(16917);
        // A null or empty package list is ignored, so the current list and the stored preference
        // stay as they were.
        if (checkList == null || checkList.isEmpty()) {
            MethodRecorder.o(16917);
        } else {
            // List.equals compares elements in order, so the same packages in a new order count as
            // a change and trigger a widget reload.
            boolean equal = this.checkPackages.equals(checkList);
            this.checkPackages = checkList;
            // Storing under the key that getCheckPackages reads lets the list outlast a restart
            // until the next config arrives.
            com.bumptech.glide.PrefHelpers.putString("picker_config_checklist_apps", GsonUtil.toJson(checkList));
            if (!equal) {
                PickerDataManager pickerDataManager = PickerDataManager.getInstance();
                MethodRecorder.i(17007);
                pickerDataManager.requestAppWidgets(true, pickerDataManager.pendingInfos.isEmpty());
                MethodRecorder.o(17007);
            }
            CopyOnWriteArrayList update = this.updateListeners;
            if (!update.isEmpty()) {
                // Listeners run on the thread calling updateData and are cleared afterwards, so
                // each one fires only once.
                for (Runnable runnable : (CopyOnWriteArrayList<Runnable>) update) {
                    runnable.run();
                }
                update.clear();
            }
            MethodRecorder.o(16917);
        }
        MethodRecorder.o(16916);
    }

}
