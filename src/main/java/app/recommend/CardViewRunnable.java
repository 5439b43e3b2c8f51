/*
 * Runs one of four tasks against an AppRecommendCardView, chosen by taskType in run. Task 0 only
 * posts a new task-2 runnable to the main thread through TaskExecutor. Task 1 plays the display
 * animation and schedules the card's delayedExposeTask on its localHandler. Task 2 logs one
 * impression event that describes how many native ads the card holds, and any other value reloads
 * ads. The tasks share state through fields of the card: lastScrollPosition keeps the last status
 * code logged, exposeReset makes task 2 one-shot, and ExposeLimiter keeps the display count that
 * gates task 1.
 */
package app.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.ads.Strings;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendCardView;
import com.mi.globalminusscreen.service.top.apprecommend.module.AppRecommendMultiItem;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import app.util4.TaskExecutor;
import app.util4.DeviceUtils2;
import app.util4.Logger2;

import app.widget.RecorderUtils;

import app.recommend2.AppRecommendManager;

import app.assistant.AssetTextReader;
import app.assistant.AssistStateManager;
import app.assistant.TopCardDelegate;

import mi.ExposeLimiter;

/**
 * 根据 taskType 执行卡片的四种任务之一
 */
public final class CardViewRunnable implements Runnable {
    /**
     * Card that every task reads and changes; task 0 hands this same instance to the runnable it
     * posts.
     */
    public final AppRecommendCardView cardView;

    /**
     * Selects the branch of run: 0, 1 and 2 have their own cases, and every other value falls to
     * default.
     */
    public final int taskType;

    public CardViewRunnable(AppRecommendCardView cardView, int taskType) {
        this.taskType = taskType;
        this.cardView = cardView;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                AppRecommendCardView cardView = this.cardView;
                MethodRecorder.i(15026);
                // Task 0 does no work itself; it wraps the same card in a task-2 runnable so that
                // case 2 runs on the main thread.
                TaskExecutor.postOnMainThread(new CardViewRunnable(cardView, 2));
                MethodRecorder.o(15026);
                return;
            case 1:
                cardView = this.cardView;
                // Nothing runs once the display limit is reached or the adapter is empty. When
                // DeviceUtils2.isEarthDevice() is true, the case returns without logging.
                if (!ExposeLimiter.isDisplayLimitReached() && !cardView.isAdapterEmpty()) {
                    if (!DeviceUtils2.isEarthDevice()) {
                        MethodRecorder.i(15030);
                        // The animation needs all three: isExpose2, more than three items and
                        // allDataLoaded. It hides closeImageView, animates contentRecyclerView and
                        // adds one to the display count.
                        if (cardView.isExpose2() && cardView.hasMoreThanThreeItems() && cardView.allDataLoaded) {
                            MethodRecorder.i(14872);
                            MethodRecorder.o(14872);
                            Logger2.debug("AppRecommendCardView", "onAllSuccess:1");
                            cardView.closeImageView.clearAnimation();
                            cardView.closeImageView.setVisibility(View.GONE);
                            ExposeLimiter.playDisplayAnimation(cardView.contentRecyclerView, 1);
                            ExposeLimiter.increaseDisplayCount();
                        } else {
                            Logger2.debug("AppRecommendCardView", "not Expose");
                        }
                        MethodRecorder.o(15030);

                        MethodRecorder.i(15022);
                        Logger2.debug("AppRecommendCardView", "superviseExposeAfterDisplayAni: mDisplayAnimationRunnable");
                        if (DeviceUtils2.isEarthDevice()) {
                            Logger2.debug("AppRecommendCardView", "animation won't show in super lite device");
                            MethodRecorder.o(15022);
                            return;
                        }
                        // The count is reloaded and the limit is checked again, after this run may
                        // already have added to it; a reached limit returns without scheduling
                        // anything.
                        ExposeLimiter.loadDisplayCount();
                        if (ExposeLimiter.isDisplayLimitReached()) {
                            Logger2.debug("AppRecommendCardView", "superviseExposeAfterDisplayAni: has display more than limited times");
                            MethodRecorder.o(15022);
                            return;
                        }
                        // With no localHandler there is no queue for the delayed task, so the case
                        // logs and returns.
                        Handler handler = cardView.localHandler;
                        if (handler == null) {
                            Logger2.debug("AppRecommendCardView", "superviseExposeAfterDisplayAni: mLocalHandler is null");
                            MethodRecorder.o(15022);
                            return;
                        }
                        boolean expose = cardView.isExpose2();
                        boolean hasMoreThanThreeItems = cardView.hasMoreThanThreeItems();
                        StringBuilder stringBuilder4 = Strings.newBuilderBooleans("superviseExposeAfterDisplayAni: expose = ", expose, ", hasMoreThanThreeItems = ", hasMoreThanThreeItems, ", mAllDataLoaded = ");
                        RecorderUtils.logBuilder(stringBuilder4, "AppRecommendCardView", cardView.allDataLoaded);
                        if (expose && hasMoreThanThreeItems && cardView.allDataLoaded) {
                            CardViewRunnable runnable = cardView.delayedExposeTask;
                            // Removing before posting leaves at most one pending copy of
                            // delayedExposeTask, and each qualifying run restarts its
                            // ExposeLimiter.getDisplayDelay() wait.
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(runnable, ExposeLimiter.getDisplayDelay());
                        }
                        MethodRecorder.o(15022);
                    }
                    return;
                }
                Logger2.debug("AppRecommendCardView", "mDisplayAnimationRunnable: return.");
                return;
            case 2:
                final AppRecommendCardView cardView3 = this.cardView;
                MethodRecorder.i(15027);
                // While the privacy flow is needed, nothing is logged and exposeReset is left as
                // it was, so a later run can still track.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(15027);
                    return;
                }
                if (Logger2.isDebugEnabled()) {
                    StringBuilder stringBuilder5 = new StringBuilder("trackImpressionWithMainThread mAdAllExposed = ");
                    RecorderUtils.logBuilder(stringBuilder5, "AppRecommendCardView", cardView3.exposeReset);
                }
                if (cardView3.hotAdapter == null || !TopCardDelegate.isRecommendAppsOpen()) {
                    MethodRecorder.o(15027);
                    return;
                }
                AssetTextReader.init();
                // Once a run gets past this check, exposeReset is set at the end, and later runs
                // return here while it stays true.
                if (!AssistStateManager.getInstance().isEnabled() || cardView3.exposeReset) {
                    MethodRecorder.o(15027);
                    return;
                }
                final List<AppRecommendMultiItem> allDataList = cardView3.hotAdapter.getData();
                Logger2.debug("AppRecommendCardView", "trackImpressionWithMainThread 1");
                // The comparison is by reference, so only the placeholderItems object itself, or
                // null, takes the no-data path below.
                if (allDataList != null && allDataList != cardView3.placeholderItems) {
                    int nativeAdCount = 0;
                    AppRecommendManager dataManager = cardView3.dataManager;
                    if (dataManager != null) {
                        MethodRecorder.i(14828);
                        nativeAdCount = dataManager.nativeAdCount;
                        MethodRecorder.o(14828);
                    }
                    Bundle bundle = null;
                    // Status codes kept in lastScrollPosition are 3 for five or more native ads
                    // (ad_full), 4 for one to four (ad_mix), and 2 or 1 for none while online or
                    // offline (ad_blank). An event fires only when the code changes; for example,
                    // 3 ads with lastScrollPosition 2 sets 4 and logs ad_mix once.
                    if (nativeAdCount >= 5) {
                        if (cardView3.lastScrollPosition != 3) {
                            cardView3.lastScrollPosition = 3;
                            AnalyticsTracker.getInstance().logEvent(bundle, "ad_full");
                        }
                    } else if (nativeAdCount > 0) {
                        if (cardView3.lastScrollPosition != 4) {
                            cardView3.lastScrollPosition = 4;
                            AnalyticsTracker.getInstance().logEvent(bundle, "ad_mix");
                        }
                    } else if (nativeAdCount == 0) {
                        cardView3.getContext();
                        if (AppUtils.isNetworkAvailable()) {
                            if (cardView3.lastScrollPosition != 2) {
                                cardView3.lastScrollPosition = 2;
                                bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("status", "2");
                                AnalyticsTracker.getInstance().logEvent(bundle, "ad_blank");
                            }
                        } else if (cardView3.lastScrollPosition != 1) {
                            cardView3.lastScrollPosition = 1;
                            bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("status", "1");
                            AnalyticsTracker.getInstance().logEvent(bundle, "ad_blank");
                        }
                    }

                } else {
                    cardView3.getContext();
                    // With no real data, the status is 0 when the network is available and 1 when
                    // it is not, and it is sent as the status string of ad_blank.
                    int blankStatus = AppUtils.isNetworkAvailable() ? 0 : 1;

                    if (cardView3.lastScrollPosition != blankStatus) {
                        cardView3.lastScrollPosition = blankStatus;
                        Bundle bundle = new Bundle();
                        bundle.putString("status", String.valueOf(blankStatus));
                        AnalyticsTracker.getInstance().logEvent(bundle, "ad_blank");
                    }
                }
                // This is set on every path that reaches here, even when no event was logged
                // because the status had not changed.
                cardView3.exposeReset = true;
                MethodRecorder.o(15027);
                return;
            default:
                cardView = this.cardView;
                // Any other task type, for example 3, reloads ads as a manual refresh and then
                // marks the data stale, so the next refreshData replaces the shown items.
                cardView.dataManager.loadAd("manual_refresh", false);
                cardView.dataStale = true;
                return;
        }
    }
}
