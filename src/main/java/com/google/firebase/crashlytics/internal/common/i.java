/*
 * Packs the arguments of one deferred call into five generic fields, then on run casts them back
 * and passes them to the call chosen by the kind number. The calls are Crashlytics event
 * reporting, picker detail callbacks and widget requests, a widget-replace analytics event,
 * download fragment processing, or starting one of three ad stacks. Each typed constructor fixes
 * the kind and puts its parameters into the fields in its own order, and run reads them back with
 * the casts that kind expects. Kinds 0, 1, 4 and 6 have no typed constructor and must come through
 * the generic one.
 */
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import adglobal.AdGlobalComponent;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.mi.selletec.common.bean.Auth;
import ad.util.WrappedCallback;
import com.mi.globalminusscreen.picker.business.detail.PickerDetailViewModel;
import com.mi.globalminusscreen.picker.business.detail.PickerDetailViewModel$getPickerDetailList$1;
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseWrapper;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager.OnPickerDetailLoadListener;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.valvalor.database.DownloadFragment;
import com.mi.globalminusscreen.valvalor.database.SuperTask;
import com.mi.globalminusscreen.valvalor.service.DownloadService;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.MiAdManager;
import com.xiaomi.mobileads.admob.AdmobAdapterConfiguration;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import app.util4.Logger2;
import mediation.ColumbusMediation;

import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/** Runs one of several deferred tasks, selected by {@code g}. */
public final class i implements Runnable {

    /**
     * Selects the branch in run. Values 0 to 6 have their own cases, and every other value,
     * including the 7 set by the AdGlobalComponent constructor, falls to the default branch.
     */
    public final int g;

    /**
     * j, k and h are untyped slots that run reads as its first, second and third arguments. Their
     * runtime types must match the casts of the branch for g, or run throws ClassCastException.
     */
    public final Object j;

    public final Object k;

    public final Object h;

    /**
     * Passed to every branch, with a meaning that depends on the kind: the GDPR consent for kinds
     * 6 and 7, and the is_same source for kind 3.
     */
    public final boolean i;

    /**
     * The caller must place first, second and third in the order that run casts them for the given
     * kind.
     */
    public i(int kind, Object first, Object second, Object third, boolean flag) {
        this.g = kind;
        this.j = first;
        this.k = second;
        this.h = third;
        this.i = flag;
    }

    /**
     * The string goes to h and the config to k, matching the argument order of case 5.
     */
    public i(Context context, boolean flag, String str, InitializationConfig initializationConfig) {
        this.g = 5;
        this.j = context;
        this.i = flag;
        this.h = str;
        this.k = initializationConfig;
    }

    public i(PickerDataManager pickerDataManager, List list, boolean flag, PickerDataManager.OnPickerDetailLoadListener listener) {
        this.g = 2;
        this.j = pickerDataManager;
        this.k = list;
        this.i = flag;
        this.h = listener;
    }

    public i(AdGlobalComponent adGlobalComponent, boolean gdprConsent, Auth auth, Context context) {
        this.g = 7;
        this.j = adGlobalComponent;
        this.i = gdprConsent;
        this.k = auth;
        this.h = context;
    }

    /**
     * widgetName goes to j and replaceSource to h, so the slot order differs from the parameter
     * order.
     */
    public i(String replaceSource, String widgetName, String replaceDetail, boolean isSame) {
        this.g = 3;
        this.h = replaceSource;
        this.j = widgetName;
        this.k = replaceDetail;
        this.i = isSame;
    }

    @Override
    public final void run() {
        int kind = this.g;
        Object third = this.h;
        Object second = this.k;
        boolean booleanValue = this.i;
        int same = 0;
        Object first = this.j;
        switch (kind) {
            case 0:
                SessionReportingCoordinator.a((SessionReportingCoordinator) first, (CrashlyticsReport.Session.Event) second, (String) third, booleanValue);
                return;
            case 1:
                PickerDetailViewModel$getPickerDetailList$1.dispatchCallback((PickerDetailResponseWrapper) first, (PickerDetailViewModel) second, (String) third, booleanValue);
                return;
            case 2:
                ((PickerDataManager) first).requestSingleAppWidgets((List) second, booleanValue, (PickerDataManager.OnPickerDetailLoadListener) third);
                return;
            case 3:
                // With replaceDetail "detail_button", isSame true gives is_same 1 and false gives
                // 0. Any other detail leaves is_same out of the bundle. replaceDetail must be
                // non-null because equals is called on it.
                Bundle bundle = new Bundle();
                bundle.putString("replace_source", (String) third);
                bundle.putString("widget_name", (String) first);
                String str = (String) second;
                bundle.putString("replace_detail", str);
                if (str.equals("detail_button")) {
                    if (true == booleanValue) {
                        same = 1;
                    }
                    bundle.putInt("is_same", same);
                }
                AnalyticsTracker.getInstance().recordEvent(bundle, "widget_replace");
                return;
            case 4:
                PriorityBlockingQueue queue = DownloadService.taskQueue;
                // The two recorder calls bracket processFragment with the same number. If
                // processFragment throws, the closing call does not run.
                MethodRecorder.i(758);
                ((DownloadService) first).processFragment((SuperTask) second, (DownloadFragment) third, booleanValue);
                MethodRecorder.o(758);
                return;
            case 5:
                AdmobAdapterConfiguration.a((Context) first, booleanValue, (String) third, (InitializationConfig) second);
                return;
            case 6:
                ColumbusMediation columbusMediation = (ColumbusMediation) first;
                Auth auth = (Auth) second;
                // Both credentials are checked before any state changes. TextUtils.isEmpty treats
                // null as empty, so a null or empty key or secret ends the run with a
                // RuntimeException.
                if (TextUtils.isEmpty(auth.key)) {
                    throw new RuntimeException("app_key of Columbus can not be empty!");
                }
                if (TextUtils.isEmpty(auth.secret)) {
                    throw new RuntimeException("app_secret of Columbus can not be empty!");
                }
                AtomicBoolean atomicBoolean = columbusMediation.initialized;
                // There are two early exits. The first is the component's own flag. The second is
                // the ad manager already reporting itself initialised, in which case the flag is
                // set to true so that later runs stop at the first check.
                if (atomicBoolean.get()) {
                    Logger2.debug("MediationComponent", "Mediation init finish");
                    return;
                }
                if (MiAdManager.isInitialized()) {
                    atomicBoolean.set(true);
                    Logger2.debug("MediationComponent", "Mediation isInitialized");
                    return;
                } else {
                    Logger2.info("MediationComponent", "Mediation init...");
                    // Consent is applied before applicationInit so the SDK starts with it. This
                    // path does not set the initialized flag itself.
                    MiAdManager.setGDPRConsent(booleanValue);
                    MiAdManager.applicationInit((Context) third, auth.key, "miglobaladsdk_commonapp", new WrappedCallback(columbusMediation, 23));
                    return;
                }
            default:
                AdGlobalComponent adGlobalComponent = (AdGlobalComponent) first;
                // Unlike kind 6, these SDK setters run before the credential check, so they take
                // effect even when validation then throws. There is no already-initialised check
                // here, so each run calls initialize again.
                AdGlobalSdk.setDebugOn(false);
                AdGlobalSdk.setGDPRConsent(booleanValue);
                AdGlobalSdk.setStaging(false);
                Auth auth2 = (Auth) second;
                if (TextUtils.isEmpty(auth2.key)) {
                    throw new RuntimeException("app_key of Columbus can not be empty!");
                }
                if (TextUtils.isEmpty(auth2.secret)) {
                    throw new RuntimeException("app_secret of Columbus can not be empty!");
                }
                AdGlobalSdk.initialize((Context) third, auth2.key, auth2.secret, auth2.mediationName);
                AdGlobalSdk.setDeleteLocalAdAfterShow(false);
                // The flag is set only after initialize returns, so a throw from initialize leaves
                // it unchanged.
                adGlobalComponent.initialized.set(true);
                return;
        }
    }
}
