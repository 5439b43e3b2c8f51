/*
 * keeps the list of app packages whose installed versions the picker requests report. The list
 * comes from the module config, is held in memory and is also stored as JSON in the preferences.
 * initConfig applies the current config value and then posts a worker task with the LiveData.
 * updateData replaces and stores the list, asks PickerDataManager to request widgets again when
 * the list changed, then runs and clears the queued listeners. getCheckPackages reads memory first
 * and falls back to the stored JSON, and buildRequestBody uses its result.
 */
package com.mi.globalminusscreen.picker.repository.request;

import androidx.camera.camera2.internal.f_2;
import androidx.lifecycle.LiveData;

import com.google.firebase.crashlytics.internal.metadata.a_2;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageDispatcher;
import com.mi.globalminusscreen.module.model.InstalledPackageData;
import com.mi.globalminusscreen.module.model.ModuleConfigSet;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;
import app.util4.TaskExecutor;

import app.init2.ModuleConfigHolder;
import app.init2.ModuleConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.SharedUtils;

/**
 * the manager for the picker server configuration: the packages to check,
 * taken from the module config and cached in the preferences.
 */
public final class PackageListProvider {

    /**
     * the packages to check, as last received from the module config.
     */
    public List cachedPackages = new ArrayList();

    /**
     * tasks run once after the package list has been updated.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public PackageListProvider() {
        // the constructor only posts a worker task built from this instance and does not load the
        // list itself.
        TaskExecutor.postToWorker(new ZeroPageDispatcher(this, 15));
    }

    /**
     * the single instance getter.
     *
     * @return the single instance.
     */
    public static PackageListProvider getInstance() {
        MethodRecorder.i(14260);
        // returns the instance held by PickerServerConfigHolder rather than creating a new one.
        PackageListProvider manager = PickerServerConfigHolder.manager;
        MethodRecorder.o(14260);

        return manager;
    }

    public static void initOnMain() {
        MethodRecorder.i(14265);
        TaskExecutor.runOnMain(new f_2(25));
        MethodRecorder.o(14265);
    }

    /**
     * @return the packages to check, from memory or else from the preferences.
     */
    public final List getCheckPackages() {
        MethodRecorder.i(14264);
        List pickerConfigData = cachedPackages;
        // an empty list in memory counts as not loaded, so the preference is read instead.
        if (pickerConfigData != null && !pickerConfigData.isEmpty()) {
            List collection = cachedPackages;
            MethodRecorder.o(14264);

            return collection;
        }

        String string = SharedUtils.getString("picker_config_checklist_apps");

        List pickerConfigData1 = null;
        try {
            // the parsed list is returned but not stored in cachedPackages, so each call made
            // while memory is empty parses the preference again.
            pickerConfigData1 = new Gson().fromJson(string, new PickerChecklistTypeToken().getType());
        } catch (JsonSyntaxException exception) {
            // on malformed JSON the error is logged and null is returned, which buildRequestBody
            // treats as no packages to report.
            AppLog.errorWithThrowable("PickerServerConfigDataManager", "getCheckPackages from Json Exception::: ", exception);
        }
        MethodRecorder.o(14264);

        return pickerConfigData1;
    }

    /**
     * applies the current module config and watches it for changes.
     *
     * @see ModuleConfigManager#getConfigLiveData()
     */
    public final void initConfig() {
        MethodRecorder.i(14261);
        AppLog.debug("PickerServerConfigDataManager", "PickerServerConfigDataManager init");
        LiveData liveData = ModuleConfigManager.INSTANCE.getConfigLiveData();
        // the current value is applied synchronously before the worker task is posted; updateData
        // ignores a null value.
        updateData((ModuleConfigHolder) liveData.getValue());
        TaskExecutor.postToWorker(new a_2(10, this, liveData));
        MethodRecorder.o(14261);
    }

    /**
     * method to update the cache list of the packages, also
     * notifies the listeners waiting for it.
     *
     * @param message the module config update.
     */
    public final void updateData(ModuleConfigHolder message) {
        MethodRecorder.i(14262);
        AppLog.debug("PickerServerConfigDataManager", "updateData: moduleUpdateMessage =" + message);
        // a null message leaves both the cached list and the listeners untouched.
        if (message == null) {
            MethodRecorder.o(14262);

            return;
        }

        ModuleConfigSet configSet = message.getConfigSet();
        if (configSet != null) {
            InstalledPackageData client_install = configSet.client_install;
            AppLog.debug("PickerServerConfigDataManager", "updateData: installedPackageData =" + client_install);
            if (client_install != null) {
                List pkgs = client_install.getPkgs();
                MethodRecorder.i(14263);
                // an absent or empty package list is ignored, so an update never clears the cache
                // and queued listeners keep waiting.
                if (pkgs == null || pkgs.isEmpty()) {
                    MethodRecorder.o(14263);
                } else {
                    // true when the new list equals the cached one element by element; the list is
                    // replaced and stored in the preferences either way.
                    boolean contains = cachedPackages.equals(pkgs);
                    cachedPackages = pkgs;
                    SharedUtils.setString("picker_config_checklist_apps", GsonUtil.toJson(pkgs));
                    // only a changed list starts a new widget request, so receiving the same list
                    // twice stores it twice but requests once; the second argument is true when
                    // PickerDataManager has no pending infos.
                    if (!contains) {
                        PickerDataManager pickerDataStore = PickerDataManager.getInstance();
                        MethodRecorder.i(14141);
                        pickerDataStore.requestAppWidgets(true, pickerDataStore.pendingInfos.isEmpty());
                        MethodRecorder.o(14141);
                    }
                    // listeners run on the calling thread in insertion order and are then cleared,
                    // so each one runs at most once per registration.
                    CopyOnWriteArrayList listener = listeners;
                    if (!listener.isEmpty()) {
                        for (Runnable runnable : (CopyOnWriteArrayList<Runnable>)listener) {
                            runnable.run();
                        }
                        listener.clear();
                    }
                    MethodRecorder.o(14263);
                }
            }
        }
        MethodRecorder.o(14262);
    }

}
