/*
 * Runs one of four card actions on an app-recommendation card, chosen by the action code given at
 * construction. WAITING_ALL_DATA_LOADED only queues a new DELAYED_EXPOSE task on TaskExecutor.
 * DISPLAY_ANIMATION plays the display animation when the card is ready, then schedules
 * card.delayedExposeRunnable on the card's handler. DELAYED_EXPOSE logs one ad-status analytics
 * event per exposure, and any other code reloads ads. The tasks share state only through card
 * fields: exposed, adStatus, allDataLoaded and dataUpdatePending.
 */
package app.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.ads.Strings;
import app.assistant.AssetTextReader;
import app.assistant.AssistStateManager;
import app.assistant.TopCardDelegate;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import com.mi.globalminusscreen.utils.LogUtils;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendNativeCardView;
import com.mi.globalminusscreen.service.top.apprecommend.module.AppRecommendMultiItem;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import mi.ExposeLimiter;

import java.util.List;

/**
 * Runnables from AppRecommendNativeCardView
 */
public final class AppRecommendCardTask implements Runnable {
    /**
     * Action codes read by run(). AUTO_RELOAD_DATA is not matched by its own case, so the default
     * branch handles it along with any other unknown value.
     */
    private static final int WAITING_ALL_DATA_LOADED = 0;
    private static final int DISPLAY_ANIMATION = 1;
    private static final int DELAYED_EXPOSE = 2;
    private static final int AUTO_RELOAD_DATA = 3;

    public final AppRecommendNativeCardView card;
    public final int action;

    public AppRecommendCardTask(AppRecommendNativeCardView card, int action) {
        this.action = action;
        this.card = card;
    }

    @Override
    public final void run() {
        switch (action) {
            case WAITING_ALL_DATA_LOADED:
                MethodRecorder.i(14923);
                // Builds a fresh DELAYED_EXPOSE task for the same card rather than running that
                // branch inline, so the impression check runs as its own TaskExecutor job.
                TaskExecutor.execute(new AppRecommendCardTask(card, DELAYED_EXPOSE));
                MethodRecorder.o(14923);
                break;
            case DISPLAY_ANIMATION:
                // These exits come before any MethodRecorder.i call, so they need no matching o
                // call. The limit check here uses the count held before loadDisplayCount runs
                // further down.
                if (ExposeLimiter.isDisplayLimitReached() || card.isAdapterEmpty()) {
                    Logger2.debug("AppRecommendNativeCardView", "mDisplayAnimationRunnable: return.");
                    return;
                }
                if (DeviceUtils2.isEarthDevice()) {
                    return;
                }
                // Every i(n) in this branch is closed by o(n) on each later exit path; keep the
                // pairs balanced when adding returns.
                MethodRecorder.i(14927);
                // Only when all three conditions hold is the placeholder stopped and hidden, the
                // list animated and the display count raised. This means each played animation
                // counts once toward ExposeLimiter's limit.
                if (card.isExpose() && card.hasMoreThanThreeItems() && card.allDataLoaded) {
                    MethodRecorder.i(14872);
                    MethodRecorder.o(14872);
                    Logger2.debug("AppRecommendNativeCardView", "onAllSuccess:1");
                    card.placeholderView.clearAnimation();
                    card.placeholderView.setVisibility(View.GONE);
                    ExposeLimiter.playDisplayAnimation(card.recyclerView, 1);
                    ExposeLimiter.increaseDisplayCount();
                } else {
                    Logger2.debug("AppRecommendNativeCardView", "not Expose");
                }
                MethodRecorder.o(14927);
                MethodRecorder.i(14919);
                Logger2.debug("AppRecommendNativeCardView",
                        "superviseExposeAfterDisplayAni: mDisplayAnimationRunnable");
                if (DeviceUtils2.isEarthDevice()) {
                    Logger2.debug("AppRecommendNativeCardView", "animation won't show in super lite device");
                    MethodRecorder.o(14919);
                    return;
                }
                // Reloads the count before checking it, so the limit check here sees the count as
                // just stored, including the increase made above.
                ExposeLimiter.loadDisplayCount();
                if (ExposeLimiter.isDisplayLimitReached()) {
                    Logger2.debug("AppRecommendNativeCardView",
                            "superviseExposeAfterDisplayAni: has display more than limited times");
                    MethodRecorder.o(14919);
                    return;
                }
                Handler handler = card.handler;
                // Without a handler nothing can be rescheduled, so the display loop ends here.
                if (handler == null) {
                    Logger2.debug("AppRecommendNativeCardView",
                            "superviseExposeAfterDisplayAni: mLocalHandler is null");
                    MethodRecorder.o(14919);
                    return;
                }
                // Exposure and item count are read once and reused for both the log line and the
                // rescheduling condition.
                boolean exposed = card.isExpose();
                boolean moreThanThreeItems = card.hasMoreThanThreeItems();
                LogUtils.appendAndLog(Strings.newBuilderBooleans("superviseExposeAfterDisplayAni: expose = ", exposed,
                        ", hasMoreThanThreeItems = ", moreThanThreeItems, ", mAllDataLoaded = "),
                        "AppRecommendNativeCardView", card.allDataLoaded);
                // The task reposts the card's delayedExposeRunnable after getDisplayDelay().
                // Removing pending callbacks first keeps at most one copy queued. The loop
                // continues until the limit is reached or a condition fails.
                if (exposed && moreThanThreeItems && card.allDataLoaded) {
                    AppRecommendCardTask displayRunnable = card.delayedExposeRunnable;
                    handler.removeCallbacks(displayRunnable);
                    handler.postDelayed(displayRunnable, ExposeLimiter.getDisplayDelay());
                }
                MethodRecorder.o(14919);
                break;
            case DELAYED_EXPOSE:
                MethodRecorder.i(14924);
                // With tracking disabled nothing is reported and exposed stays false. Later
                // runs check again.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(14924);
                    return;
                }
                if (Logger2.isLoggable()) {
                    LogUtils.appendAndLog(new StringBuilder("trackImpressionWithMainThread mAdAllExposed = "),
                            "AppRecommendNativeCardView", card.exposed);
                }
                // init() is called on every pass, before isEnabled() is read.
                if (card.adapter != null && TopCardDelegate.isRecommendAppsOpen()) {
                    AssetTextReader.init();
                    if (AssistStateManager.getInstance().isEnabled() && !card.exposed) {
                        List<AppRecommendMultiItem> data = card.adapter.getData();
                        Logger2.debug("AppRecommendNativeCardView", "trackImpressionWithMainThread 1");
                        // Compares by identity: the placeholder list installed by the retry click
                        // counts as "no data" even though it is non-null.
                        if (data != null && data != card.placeholderItems) {
                            int adCount = 0;
                            // A missing dataManager leaves adCount at 0, which is treated as a
                            // blank card.
                            if (card.dataManager != null) {
                                MethodRecorder.i(14828);
                                adCount = card.dataManager.nativeAdCount;
                                MethodRecorder.o(14828);
                            }
                            // Example: 7 ads gives status 3 and "ad_full"; 3 ads gives status 4
                            // and "ad_mix"; 0 ads gives "ad_blank" with status 1 offline or 2
                            // online. A negative count matches no branch, so nothing is logged,
                            // but exposed is still set.
                            if (adCount >= 5) {
                                if (card.adStatus != 3) {
                                    card.adStatus = 3;
                                    AnalyticsTracker.getInstance().logEvent(null, "ad_full");
                                }
                            } else if (adCount > 0) {
                                if (card.adStatus != 4) {
                                    card.adStatus = 4;
                                    AnalyticsTracker.getInstance().logEvent(null, "ad_mix");
                                }
                            } else if (adCount == 0) {
                                card.getContext();
                                if (!AppUtils.isNetworkConnected()) {
                                    if (card.adStatus != 1) {
                                        card.adStatus = 1;
                                        Bundle bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("status", "1");
                                        AnalyticsTracker.getInstance().logEvent(bundle, "ad_blank");
                                    }
                                } else if (card.adStatus != 2) {
                                    card.adStatus = 2;
                                    Bundle bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("status", "2");
                                    AnalyticsTracker.getInstance().logEvent(bundle, "ad_blank");
                                }
                            }
                        } else {
                            card.getContext();
                            // With no real data, status is 1 when offline and 0 when online;
                            // status 0 is produced only here.
                            int status = !AppUtils.isNetworkConnected() ? 1 : 0;
                            if (card.adStatus != status) {
                                card.adStatus = status;
                                Bundle bundle = new Bundle();
                                bundle.putString("status", String.valueOf(status));
                                AnalyticsTracker.getInstance().logEvent(bundle, "ad_blank");
                            }
                        }
                        // Set on every path that reaches this point, even when no event was logged
                        // because the status was unchanged. The early return avoids the second
                        // o(14924) below.
                        card.exposed = true;
                        MethodRecorder.o(14924);
                        return;
                    }
                }
                MethodRecorder.o(14924);
                break;
            default:
                // Reads card.dataManager without a null check, so it must be set before an
                // AUTO_RELOAD_DATA task runs. dataUpdatePending is raised after the load request
                // is issued.
                card.dataManager.loadAd("manual_refresh", false);
                card.dataUpdatePending = true;
                break;
        }
    }
}
