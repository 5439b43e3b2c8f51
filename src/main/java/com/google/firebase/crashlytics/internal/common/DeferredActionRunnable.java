/*
 * Packages one of seven deferred actions as a Runnable. The action code picks a branch in run(),
 * which casts the four generic slots (target, argument, extra, flag) back to the types that branch
 * expects. The five-argument constructor accepts any code, while the three typed constructors fix
 * the code at 6, 2 or 3 and fill the slots in the layout those branches read. Constructing only
 * stores references and nothing executes until run() is called. If a slot's type does not match
 * the chosen code, the cast fails with a ClassCastException when run() executes, not at
 * construction.
 */
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.mi.selletec.common.bean.Auth;
import com.mi.globalminusscreen.picker.business.detail.PickerDetailViewModel;
import com.mi.globalminusscreen.picker.business.detail.PickerDetailViewModel$getPickerDetailList$1;
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseWrapper;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager.OnPickerDetailLoadListener;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.service.health.dialog.CallbackDispatcher;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.valvalor.database.DownloadFragment;
import com.mi.globalminusscreen.valvalor.database.SuperTask;
import com.mi.globalminusscreen.valvalor.service.DownloadService;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.MiAdManager;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;

import app.util3.AppUtils;
import app.ads.columbus.ColumbusComponent;
import app.columbus.ColumbusImpl;

import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DeferredActionRunnable implements Runnable {

    public final Object argument;

    /* Selects which deferred action run() performs. */
    public final int action;

    public final Object extra;

    public final Object target;

    public final boolean flag;

    /**
     * Performs no validation, so any code outside 0 to 5 falls through to the default branch when
     * run() executes.
     */
    public DeferredActionRunnable(int action, Object target, Object argument, Object extra, boolean flag) {
        this.action = action;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every value other than 0 to 5 takes the default branch, including the 6 set by the
        // ColumbusImpl constructor.
        switch (this.action) {
            case 0:
                SessionReportingCoordinator.a((SessionReportingCoordinator) this.target, (CrashlyticsReport.Session.Event) this.argument, (String) this.extra, this.flag);
                return;
            case 1:
                PickerDetailViewModel$getPickerDetailList$1.a((PickerDetailResponseWrapper) this.target, (PickerDetailViewModel) this.argument, (String) this.extra, this.flag);
                return;
            case 2:
                ((PickerDataManager) this.target).dispatchPickerDetailList((List) this.argument, this.flag, (PickerDataManager.OnPickerDetailLoadListener) this.extra);
                return;
            case 3:
                Bundle bundle = new Bundle();
                bundle.putString("replace_source", (String) this.extra);
                bundle.putString("widget_name", (String) this.target);
                bundle.putString("replace_detail", (String) this.argument);
                // The is_same key is added only for the "detail_button" detail, with true stored
                // as 1 and false as 0. A null argument throws a NullPointerException here, after
                // the three strings are already in the bundle.
                if (((String) this.argument).equals("detail_button")) {
                    bundle.putInt("is_same", this.flag ? 1 : 0);
                }
                AnalyticsTracker.getInstance().logEvent(bundle, "widget_replace");
                return;
            case 4:
                boolean flag = this.flag;
                DownloadFragment downloadFragment = (DownloadFragment) this.extra;
                SuperTask superTask = (SuperTask) this.argument;
                DownloadService downloadService = (DownloadService) this.target;
                PriorityBlockingQueue priorityBlockingQueue = DownloadService.taskQueue;
                MethodRecorder.i(1368);
                downloadService.process(superTask, downloadFragment, flag);
                MethodRecorder.o(1368);
                return;
            case 5:
                boolean gdprConsent = this.flag;
                Context context = (Context) this.extra;
                Auth auth = (Auth) this.argument;
                ColumbusComponent columbusComponent = (ColumbusComponent) this.target;
                // This call throws a NullPointerException when target is null, before the
                // credentials are checked.
                columbusComponent.getClass();
                // TextUtils.isEmpty treats null as empty, so a null or empty key or secret aborts
                // the action with a RuntimeException before any initialisation.
                if (TextUtils.isEmpty(auth.key)) {
                    throw new RuntimeException("app_key of Columbus can not be empty!");
                }
                if (TextUtils.isEmpty(auth.secret)) {
                    throw new RuntimeException("app_secret of Columbus can not be empty!");
                }
                AtomicBoolean atomicBoolean = columbusComponent.initialized;
                // There are three outcomes. If the component flag is already set, it only logs. If
                // the ad manager reports itself initialised, the flag is set without calling init
                // again. Otherwise init starts, and this branch leaves the flag unset.
                if (atomicBoolean.get()) {
                    AppUtils.logInfo("MediationComponent", "Mediation init finish");
                    return;
                } else if (MiAdManager.isInitialized()) {
                    atomicBoolean.set(true);
                    AppUtils.logInfo("MediationComponent", "Mediation isInitialized");
                    return;
                } else {
                    AppUtils.logDebug("MediationComponent", "Mediation init...");
                    // Consent is passed to the manager before applicationInit starts.
                    MiAdManager.setGDPRConsent(gdprConsent);
                    MiAdManager.applicationInit(context, auth.key, "miglobaladsdk_commonapp", new CallbackDispatcher(columbusComponent, 28));
                    return;
                }
            default:
                boolean consent = this.flag;
                Context context2 = (Context) this.extra;
                Auth auth2 = (Auth) this.argument;
                ColumbusImpl columbusImpl = (ColumbusImpl) this.target;
                columbusImpl.getClass();
                // The debug, consent and staging setters run before the credential checks, so they
                // take effect even when a check below throws.
                AdGlobalSdk.setDebugOn(false);
                AdGlobalSdk.setGDPRConsent(consent);
                AdGlobalSdk.setStaging(false);
                if (TextUtils.isEmpty(auth2.key)) {
                    throw new RuntimeException("app_key of Columbus can not be empty!");
                }
                if (TextUtils.isEmpty(auth2.secret)) {
                    throw new RuntimeException("app_secret of Columbus can not be empty!");
                }
                AdGlobalSdk.initialize(context2, auth2.key, auth2.secret);
                AdGlobalSdk.setDeleteLocalAdAfterShow(false);
                // The flag is set only after initialize returns without throwing. A failed
                // initialise therefore leaves it false, and a later attempt is not skipped on
                // account of the flag.
                columbusImpl.initialized.set(true);
                return;
        }
    }

    /**
     * Uses code 6, which run() handles in its default branch. Auth goes to argument and Context to
     * extra, matching that branch's casts.
     */
    public DeferredActionRunnable(ColumbusImpl columbusImpl, boolean gdprConsent, Auth auth, Context context) {
        this.action = 6;
        this.argument = auth;
        this.extra = context;
        this.flag = gdprConsent;
        this.target = columbusImpl;
    }

    /**
     * Fixes code 2: the list goes to argument and the listener to extra, which case 2 passes to
     * dispatchPickerDetailList together with flag.
     */
    public DeferredActionRunnable(PickerDataManager pickerDataManager, List list, boolean flag, PickerDataManager.OnPickerDetailLoadListener onPickerDetailLoadListener) {
        this.action = 2;
        this.target = pickerDataManager;
        this.argument = list;
        this.flag = flag;
        this.extra = onPickerDetailLoadListener;
    }

    /**
     * Fixes code 3, storing the widget name in target, the source in extra and the detail in
     * argument. An argument of "detail_button" makes run() also record same as is_same.
     */
    public DeferredActionRunnable(String replaceSource, String widgetName, String replaceDetail, boolean same) {
        this.action = 3;
        this.extra = replaceSource;
        this.target = widgetName;
        this.argument = replaceDetail;
        this.flag = same;
    }
}
