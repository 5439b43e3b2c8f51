/*
 * Keeps the server's check-list of package names for the picker, taken from module config updates
 * and persisted in preferences. updateData ignores missing pieces, stores a non-empty list in
 * memory and preferences, asks PickerDataManager to reload app widgets when the list changed, and
 * then runs queued listeners. getCheckPackages reads the memory copy first and falls back to the
 * stored JSON.
 */
package com.mi.globalminusscreen.picker.repository.request;

import androidx.camera.camera2.internal.f_2;
import androidx.lifecycle.LiveData;

import app.ads.TaskRunnable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.config.remote.DispatchRunnable;
import com.mi.globalminusscreen.module.model.InstalledPackageData;
import com.mi.globalminusscreen.module.model.ModuleConfigSet;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import com.bumptech.glide.PrefHelpers;
import app.init2.ModuleConfigManager;
import app.init2.ModuleConfigHolder;
import util.AppLog;
import app.util4.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PickerServerConfigManager {

    public final CopyOnWriteArrayList listeners;
    /**
     * Starts empty rather than null, so the equals check in updateData works before any config
     * arrives.
     */
    public List cachedPackages = new ArrayList();

    /**
     * Always returns the same instance, held by PickerServerConfigHolder.
     */
    public static PickerServerConfigManager getInstance() {
        MethodRecorder.i(13221);
        PickerServerConfigManager manager = PickerServerConfigHolder.instance;
        MethodRecorder.o(13221);
        return manager;
    }

    public PickerServerConfigManager() {
        this.listeners = new CopyOnWriteArrayList();
        TaskExecutor.postToMain(new DispatchRunnable(this, 18));
    }

    public final void init() {
        MethodRecorder.i(13222);
        AppLog.logDebug("PickerServerConfigDataManager", "PickerServerConfigDataManager init");
        // The config value current at init is applied immediately; it may be null, which
        // updateData ignores.
        LiveData configLiveData = ModuleConfigManager.INSTANCE.getConfigLiveData();
        ModuleConfigHolder moduleState = (ModuleConfigHolder) configLiveData.getValue();
        updateData(moduleState);
        TaskExecutor.postToMain(new TaskRunnable(21, this, configLiveData));
        MethodRecorder.o(13222);
    }
    public final List getCheckPackages() {
        MethodRecorder.i(13225);
        // With an empty memory list, the stored JSON is parsed on every call and not copied back;
        // the result can be null when parsing throws JsonSyntaxException or nothing was stored.
        if (cachedPackages == null || cachedPackages.isEmpty()) {
            String str = PrefHelpers.getString("picker_config_checklist_apps");
            List list = null;
            try {
                list = (List) new Gson().fromJson(str, new TypeToken<List<String>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                AppLog.logErrorWithThrowable("PickerServerConfigDataManager", "getCheckPackages from Json Exception::: ", e);
            }
            MethodRecorder.o(13225);
            return list;
        }
        List<String> list2 = cachedPackages;
        MethodRecorder.o(13225);
        return list2;
    }
    public static void registerCallbacks() {
        MethodRecorder.i(13226);
        TaskExecutor.executeAsync(new f_2(25));
        MethodRecorder.o(13226);
    }

    public final void updateData(ModuleConfigHolder moduleState) {
        MethodRecorder.i(13223);
        AppLog.logDebug("PickerServerConfigDataManager", "updateData: moduleUpdateMessage =" + moduleState);
        // Each early return closes MethodRecorder with 13223, keeping every i call paired with an
        // o call.
        if (moduleState == null) {
            MethodRecorder.o(13223);
            return;
        }
        ModuleConfigSet config = moduleState.getConfigSet();
        if (config == null) {
            MethodRecorder.o(13223);
            return;
        }
        InstalledPackageData installedPackageData = config.client_install;
        AppLog.logDebug("PickerServerConfigDataManager", "updateData: installedPackageData =" + installedPackageData);
        if (installedPackageData == null) {
            MethodRecorder.o(13223);
            return;
        }
        List<String> pkgs = installedPackageData.getPkgs();
        MethodRecorder.i(13224);
        // A null or empty list leaves the previous list, preferences and listeners untouched.
        if (pkgs == null || pkgs.isEmpty()) {
            MethodRecorder.o(13224);
        } else {
            // equals is taken before the assignment; for example, receiving [a, b] while [a, b] is
            // cached still rewrites preferences and runs listeners but skips the widget reload.
            boolean equals = cachedPackages.equals(pkgs);
            cachedPackages = pkgs;
            PrefHelpers.putString("picker_config_checklist_apps", GsonUtil.toJson(pkgs));

            if (!equals) {
                PickerDataManager pickerDataManager = PickerDataManager.getInstance();
                MethodRecorder.i(13296);
                pickerDataManager.requestAppWidgets(true, pickerDataManager.pendingInfos.isEmpty());
                MethodRecorder.o(13296);
            }

            // Run the callbacks waiting for the package list once, then drop them
            if (!listeners.isEmpty()) {
                for (Runnable runnable : (CopyOnWriteArrayList<Runnable>) this.listeners) {
                    runnable.run();
                }
                listeners.clear();
            }
            MethodRecorder.o(13224);
        }
        MethodRecorder.o(13223);
    }

}
