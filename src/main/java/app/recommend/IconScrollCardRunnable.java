/*
 * Does the same four jobs as CardViewRunnable, but for an AppRecommendIconNativeScrollCardView,
 * picked by switch_row_index in run. Index 0 posts a new index-2 runnable to the main thread.
 * Index 1 animates mRecycleView and schedules mExposeCheckRunnable on mLocalHandler. Index 2 logs
 * one impression event chosen from the native ad count and the network state, and any other index
 * reloads ads. State lives on the card: lastPosition holds the last status code logged and
 * mExposeStarted blocks repeat tracking, while ExposeLimiter keeps the display count.
 */
package app.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.ads.Strings;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendIconNativeScrollCardView;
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

public final class IconScrollCardRunnable implements Runnable {
    /**
     * Card that all branches read and write; index 0 passes this same instance to the runnable it
     * posts.
     */
    public final AppRecommendIconNativeScrollCardView cardView;
    /**
     * Selects the branch of run: 0, 1 and 2 have cases, and every other value goes to default.
     */
    public final int switch_row_index;

    public IconScrollCardRunnable(AppRecommendIconNativeScrollCardView cardView, int switch_row_index) {
        this.switch_row_index = switch_row_index;
        this.cardView = cardView;
    }

    @Override
    public final void run() {
        switch (switch_row_index) {
            case 0:
                AppRecommendIconNativeScrollCardView cardView = this.cardView;
                MethodRecorder.i(14980);
                // Index 0 defers tracking by wrapping the same card in an index-2 runnable and
                // posting it to the main thread.
                TaskExecutor.postOnMainThread(new IconScrollCardRunnable(cardView, 2));
                MethodRecorder.o(14980);
                return;
            case 1:
                cardView = this.cardView;
                // Returns at once when the display limit is reached or the adapter is empty. When
                // DeviceUtils2.isEarthDevice() is true, the case does nothing at all.
                if (!ExposeLimiter.isDisplayLimitReached() && !cardView.isAdapterEmpty()) {
                    if (!DeviceUtils2.isEarthDevice()) {
                        MethodRecorder.i(14984);
                        // Plays only when the card is exposed, holds more than three items and
                        // mAllDataLoaded is set; each play adds one to the display count.
                        if (cardView.isExpose3() && cardView.hasMoreThanThreeItems2() && cardView.mAllDataLoaded) {
                            MethodRecorder.i(14872);
                            MethodRecorder.o(14872);
                            Logger2.debug("AppRecommendIconNativeScrollCardView", "onAllSuccess:1");
                            // mPhPicture loses any running animation and is set GONE before
                            // ExposeLimiter animates mRecycleView.
                            cardView.mPhPicture.clearAnimation();
                            cardView.mPhPicture.setVisibility(View.GONE);
                            ExposeLimiter.playDisplayAnimation(cardView.mRecycleView, 1);
                            ExposeLimiter.increaseDisplayCount();
                        } else {
                            Logger2.debug("AppRecommendIconNativeScrollCardView", "not Expose");
                        }
                        MethodRecorder.o(14984);

                        MethodRecorder.i(14976);
                        Logger2.debug("AppRecommendIconNativeScrollCardView", "superviseExposeAfterDisplayAni: mDisplayAnimationRunnable");
                        if (DeviceUtils2.isEarthDevice()) {
                            Logger2.debug("AppRecommendIconNativeScrollCardView", "animation won't show in super lite device");
                            MethodRecorder.o(14976);
                            return;
                        }
                        // The count is reloaded and the limit is checked again after this run may
                        // have raised it; a reached limit ends the case before any scheduling.
                        ExposeLimiter.loadDisplayCount();
                        if (ExposeLimiter.isDisplayLimitReached()) {
                            Logger2.debug("AppRecommendIconNativeScrollCardView", "superviseExposeAfterDisplayAni: has display more than limited times");
                            MethodRecorder.o(14976);
                            return;
                        }
                        // A null mLocalHandler ends the case, because the delayed task has no
                        // queue to go to.
                        Handler handler = cardView.mLocalHandler;
                        if (handler == null) {
                            Logger2.debug("AppRecommendIconNativeScrollCardView", "superviseExposeAfterDisplayAni: mLocalHandler is null");
                            MethodRecorder.o(14976);
                            return;
                        }

                        // this.cardView is the same object as the local cardView, so these reads
                        // see the same state as the checks above.
                        boolean expose = this.cardView.isExpose3();
                        boolean hasMoreThanThreeItems = this.cardView.hasMoreThanThreeItems2();
                        StringBuilder stringBuilder4 = Strings.newBuilderBooleans("superviseExposeAfterDisplayAni: expose = ", expose, ", hasMoreThanThreeItems = ", hasMoreThanThreeItems, ", mAllDataLoaded = ");
                        RecorderUtils.logBuilder(stringBuilder4, "AppRecommendIconNativeScrollCardView", cardView.mAllDataLoaded);
                        if (expose && hasMoreThanThreeItems && this.cardView.mAllDataLoaded) {
                            IconScrollCardRunnable exposeTask = this.cardView.mExposeCheckRunnable;
                            // Handler.removeCallbacks drops any pending copy first, so repeated
                            // runs keep a single queued mExposeCheckRunnable and restart its
                            // delay.
                            handler.removeCallbacks(exposeTask);
                            handler.postDelayed(exposeTask, ExposeLimiter.getDisplayDelay());
                        }
                        MethodRecorder.o(14976);
                    }
                    return;
                }
                Logger2.debug("AppRecommendIconNativeScrollCardView", "mDisplayAnimationRunnable: return.");
                return;
            case 2:
                AppRecommendIconNativeScrollCardView cardView2 = this.cardView;
                MethodRecorder.i(14981);
                // While the privacy flow is needed, nothing is logged and mExposeStarted stays as
                // it was, which leaves tracking to a later run.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(14981);
                    return;
                }
                if (Logger2.isDebugEnabled()) {
                    StringBuilder stringBuilder5 = new StringBuilder("trackImpressionWithMainThread mAdAllExposed = ");
                    RecorderUtils.logBuilder(stringBuilder5, "AppRecommendIconNativeScrollCardView", cardView2.mExposeStarted);
                }
                // Tracking also needs a non-null mAdapter and
                // TopCardDelegate.isRecommendAppsOpen() to be true.
                if (cardView2.mAdapter == null || !TopCardDelegate.isRecommendAppsOpen()) {
                    MethodRecorder.o(14981);
                    return;
                }
                AssetTextReader.init();
                // mExposeStarted makes tracking one-shot: every run that passes this check sets it
                // at the end.
                if (!AssistStateManager.getInstance().isEnabled() || cardView2.mExposeStarted) {
                    MethodRecorder.o(14981);
                    return;
                }
                final List<AppRecommendMultiItem> dataList = this.cardView.mAdapter.getData();
                Logger2.debug("AppRecommendIconNativeScrollCardView", "trackImpressionWithMainThread 1");
                // mPhItems is compared by reference, so only that exact list, or null, counts as
                // having no data.
                if (dataList == null || dataList == this.cardView.mPhItems) {
                    cardView2.getContext();
                    boolean networkAvailable = AppUtils.isNetworkAvailable();
                    // With no data, the status is 0 online and 1 offline. ad_blank is logged only
                    // when this differs from lastPosition; for example, going offline with
                    // lastPosition 0 sets 1 and logs once.
                    int blankStatus = !networkAvailable ? 1 : 0;
                    if (cardView2.lastPosition != blankStatus) {
                        cardView2.lastPosition = blankStatus;
                        Bundle blankBundle = new Bundle();
                        blankBundle.putString("status", String.valueOf(blankStatus));
                        AnalyticsTracker.getInstance().logEvent(blankBundle, "ad_blank");
                    }
                } else {
                    int nativeAdCount = 0;
                    AppRecommendManager dataManager = cardView2.mDataManager;
                    if (dataManager != null) {
                        MethodRecorder.i(14828);
                        int count = dataManager.nativeAdCount;
                        MethodRecorder.o(14828);
                        nativeAdCount = count;
                    }

                    // Five or more native ads gives status 3 (ad_full), one to four gives 4
                    // (ad_mix), and none gives 2 online or 1 offline (ad_blank). Each event fires
                    // only when lastPosition changes; for example, 5 ads after a stored 4 sets 3
                    // and logs ad_full.
                    if (nativeAdCount >= 5) {
                        if (cardView2.lastPosition != 3) {
                            cardView2.lastPosition = 3;
                            AnalyticsTracker.getInstance().logEvent((Bundle) null, "ad_full");
                        }
                    } else if (nativeAdCount > 0) {
                        if (cardView2.lastPosition != 4) {
                            cardView2.lastPosition = 4;
                            AnalyticsTracker.getInstance().logEvent((Bundle) null, "ad_mix");
                        }
                    } else if (nativeAdCount == 0) {
                        cardView2.getContext();
                        boolean networkAvailable = AppUtils.isNetworkAvailable();
                        if (!networkAvailable) {
                            if (cardView2.lastPosition != 1) {
                                cardView2.lastPosition = 1;
                                Bundle offlineBundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("status", "1");
                                AnalyticsTracker.getInstance().logEvent(offlineBundle, "ad_blank");
                            }
                        } else if (cardView2.lastPosition != 2) {
                            cardView2.lastPosition = 2;
                            Bundle onlineBundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("status", "2");
                            AnalyticsTracker.getInstance().logEvent(onlineBundle, "ad_blank");
                        }
                    }
                }

                // This is set whichever branch ran, even when no event was logged because the
                // status was unchanged.
                cardView2.mExposeStarted = true;
                MethodRecorder.o(14981);
                return;
            default:
                cardView = this.cardView;
                // Any other index, for example 3, reloads ads as a manual refresh and then sets
                // mPendingNetworkChanged.
                cardView.mDataManager.loadAd("manual_refresh", false);
                cardView.mPendingNetworkChanged = true;
                return;
        }
    }
}
