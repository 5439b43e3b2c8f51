/*
 * Runs one of three startup jobs chosen by taskId, using the agreed consent flag given at
 * construction. Task 0 requests module configuration, and task 1 stores the health step-privacy
 * choice; when consent is given, task 1 also starts step sync, the time receiver and a step
 * observer. Any other id runs lazy application setup: app utilities, consent, tracking and
 * notification channels, RxJava settings and the widget recommendation timestamp. It then runs
 * three privacy-gated steps and records the current region. Both fields are final, so every run of
 * one instance takes the same branch.
 */
package app.init2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.maml.update.MaMlUpdateManager;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.OneTrackManager;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.json.CardManager;
import app.utils.CommonUtils;
import app.widget.RecorderUtils;
import app.privonex.widget.MaMlPageController;
import app.support3.AppHelper;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.picker4.WidgetUtils;

import kotlin.Lazy;

import notification.NotificationUtil;

import overlay2.CardState;

public final class AppStartupTask implements Runnable {
    /**
     * 0 selects the module config request, 1 the health privacy update, and any other value the
     * lazy init path.
     */
    public final int taskId;
    /**
     * Consent value that each branch reads; in the default branch it decides whether the widget
     * size check must wait for AppUtils.isReady.
     */
    public final boolean agreed;

    /**
     * Consent flag comes first and the task id second, so new AppStartupTask(true, 1) runs the
     * health branch with consent granted.
     */
    public AppStartupTask(boolean agreed, int taskId) {
        this.taskId = taskId;
        this.agreed = agreed;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                boolean agree = agreed;
                MethodRecorder.i(9393);
                Lazy serviceLazy = ModuleConfigManager.serviceLazy;
                // The consent flag is passed through unchanged; what gets requested is decided
                // inside ModuleConfigManager.
                ModuleConfigManager.requestModuleConfig(agree);
                MethodRecorder.o(9393);
                return;
            }
            case 1: {
                Context context = PAApplication.getInstance();
                // The flag becomes 1 or 0 because the same int is persisted below and tested
                // twice; true gives 1.
                int agreeFlag = agreed ? 1 : 0;
                // Record 11630 opened by newRecordedBuilder is closed by MethodRecorder.o(11630)
                // just before this case returns.
                StepsUpdateHelper.logAll("HealthPreference : ", RecorderUtils.newRecordedBuilder(11630, "updateHealthPrivacyState  agree = ").append(agreeFlag != 0).toString());
                // Step sync and the MaMl time receiver start only with consent; without it, only
                // the 0 flag is persisted.
                if (agreeFlag != 0) {
                    StepsUpdateHelper.getInstance();
                    StepsUpdateHelper.startStepSync(context.getApplicationContext());
                    MaMlPageController.getInstance(context).registerTimeReceiver();
                }
                MethodRecorder.i(11632);
                // Written for both choices, so a later refusal overwrites an earlier 1 with 0.
                PrefHelpers.putInt("health_privacy_steps", agreeFlag);
                if (agreeFlag != 0) {
                    StepsUpdateHelper instance = StepsUpdateHelper.getInstance();
                    MethodRecorder.i(11591);
                    // The cast expects getHelper to return a MediatorLiveData or null; any other
                    // type throws ClassCastException here.
                    androidx.lifecycle.MediatorLiveData<?> stepsData = (androidx.lifecycle.MediatorLiveData<?>) instance.getHelper();
                    // An observer is added only when the step live data is null or has no observers.
                    // Otherwise the existing data stands.
                    if (stepsData != null && stepsData.hasObservers()) {
                        MethodRecorder.o(11591);
                    } else {
                        MethodRecorder.o(11591);
                        StepsUpdateHelper.getInstance().registerObserver();
                    }
                }
                MethodRecorder.o(11632);
                MethodRecorder.o(11630);
                return;
            }
            default: {
                boolean agree = agreed;
                PAApplication application = PAApplication.instance;
                Logger2.debug("PAApplication", "lazyInit...run...");
                // Runs first in this branch, and later steps here query AppUtils for isReady,
                // currentDay and canAddToHome.
                AppUtils.prepare(PAApplication.getInstance(), false);
                PrivacyConsent.init(PAApplication.getInstance());
                OneTrackManager.getInstance().init(PAApplication.getInstance());
                int initState = NotificationUtil.fcmInitState.get();
                NotificationUtil.initFirebaseFcm(PAApplication.getInstance());
                NotificationUtil.initLocalPush(PAApplication.getInstance());
                NotificationUtil.initPelvaNor();
                // Without consent the size check runs at once; with consent it runs only when
                // AppUtils.isReady is true, so an agreed but unready app skips it on this run.
                if (!agree) {
                    WidgetUtils.runWidgetSizeCheck();
                } else if (AppUtils.isReady()) {
                    WidgetUtils.runWidgetSizeCheck();
                }
                MethodRecorder.i(15289);
                // RxJava reads this property when its scheduler pool initializes, so it must be
                // set before that; 3600 seconds is one hour between purges.
                System.setProperty("rx3.purge-period-seconds", "3600");
                MethodRecorder.o(15289);
                MethodRecorder.i(15290);
                // Installs the global RxJava error handler, so errors that cannot be delivered go
                // to an AppHelper built with 19 instead of the default handler.
                io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(new AppHelper(19));
                MethodRecorder.o(15290);
                // widget_recommend_time is written only when PrefHelpers.contains returns false for it, so an
                // existing time is never replaced here.
                if (!PrefHelpers.contains("widget_recommend_time")) {
                    long currentTimeMillis = System.currentTimeMillis();
                    MethodRecorder.i(17224);
                    Logger2.debug("Widget-Controller", "updateRequestTimeStamp " + currentTimeMillis);
                    PrefHelpers.putLong("widget_recommend_time", currentTimeMillis);
                    MethodRecorder.o(17224);
                }
                MethodRecorder.i(15288);
                // The MaMl update starts only when no privacy flow is pending and CardManager
                // returns an overlay to use as the update channel.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    Logger2.debug("PAApplication", "startMaMlUpdate: not agree privacy.");
                    MethodRecorder.o(15288);
                } else {
                    CardState overlay = CardManager.getOverlay();
                    if (overlay != null) {
                        MaMlUpdateManager.MaMlUpdateBuilder channel = new MaMlUpdateManager.MaMlUpdateBuilder().setContext(PAApplication.getInstance()).setChannel(overlay);
                        MaMlUpdateManager instance2 = MaMlUpdateManager.INSTANCE;
                        instance2.startUpdateMaMl(channel);
                    } else {
                        Logger2.warn("PAApplication", "overlay is null");
                    }
                    MethodRecorder.o(15288);
                }
                // Runs whatever the privacy state is, unlike the steps just before and after it.
                AssistAiOptionsUtil.initAIAssistantConfig();
                MethodRecorder.i(15291);
                if (PrivacyConsent.needsPrivacyFlow()) {
                    Logger2.debug("PAApplication", "logPickerAddHomeAbility: not agree privacy.");
                    MethodRecorder.o(15291);
                } else {
                    // A default of 0 means the first check reports whenever the current day value
                    // is 3 or more.
                    long longPrefOrDefault = PrefHelpers.getLong("last_add_home_ability_report_day", 0L);
                    long currentTimeMillis2 = AppUtils.currentDay();
                    // Example: if the last report was on day 100, days 101 and 102 skip and day
                    // 103 reports.
                    if (currentTimeMillis2 - longPrefOrDefault >= 3L) {
                        int canAddDesk = AppUtils.canAddToHome() ? 1 : 0;
                        int launchCount = TrackReporter.launchCount;
                        MethodRecorder.i(14150);
                        // Privacy is checked again inside the tracker step; if it blocks the
                        // event, the report day below is still stored.
                        if (PrivacyConsent.needsPrivacyFlow()) {
                            Logger2.debug("CommonTracker", "trackPickerAddHomeAbility return ");
                            MethodRecorder.o(14150);
                        } else {
                            Bundle bundle = new Bundle();
                            // The value sent is "1" or "0" as text.
                            bundle.putString("can_add_desk", String.valueOf(canAddDesk));
                            AnalyticsTracker.getInstance().logEvent(bundle, "picker_support_add_desk");
                            MethodRecorder.o(14150);
                        }
                        // Stored even when the event was skipped, so the next attempt waits
                        // another 3 days.
                        PrefHelpers.putLong("last_add_home_ability_report_day", currentTimeMillis2);
                    }
                    MethodRecorder.o(15291);
                }
                MethodRecorder.i(15287);
                String stringPrefOrDefault = PrefHelpers.getString("last_region", "");
                String region = DeviceUtils2.getRegion();
                // Data is cleared only when a region was stored before and differs; an empty
                // stored value, as on first run, never clears. Example: stored A and current B
                // clears, stored A and current A does not.
                if (!TextUtils.isEmpty(stringPrefOrDefault) && !TextUtils.equals(stringPrefOrDefault, region)) {
                    Logger2.debug("PAApplication", "region changes to: " + region);
                    PickerDataManager.getInstance().clearPickerData(false);
                }
                // Always saved, so the next run compares against this run's region.
                PrefHelpers.putString("last_region", region);
                MethodRecorder.o(15287);
                return;
            }
        }
    }
}
