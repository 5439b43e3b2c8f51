/*
 * Runs one deferred action on an AssistContentView, chosen by an integer type fixed at
 * construction. Types 0 to 6 call static helpers on the view, 7 scrolls it to position 0, and any
 * other value runs the rating-card check. The card is shown only when the interval since its last
 * showing has passed and none of the in-memory showing flag, the stored shown flag or the stored
 * clicked-OK flag is set. After a showing it records the time and resets the enter counters.
 */
package com.mi.globalminusscreen.core.view;

import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.helper.AppHelper;
import app.ratecard.RateUtils;
import util.AppLog;
import com.mi.selletec.ui.globalsearch.settings.LogUtils2;

public final class AssistContentRunnable implements Runnable {
    /**
     * Selects the switch branch; values outside 0 to 7, including negatives, are not rejected and
     * fall into the rating-card branch.
     */
    public final int type;
    public final AssistContentView view;

    public AssistContentRunnable(AssistContentView assistContentView, int i) {
        this.type = i;
        this.view = assistContentView;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                AssistContentView.scrollToTopSmoothly(this.view);
                return;
            case 1:
                AssistContentView.handlePostCtaSetup(this.view);
                return;
            case 2:
                AssistContentView.onEnterInternal(this.view);
                return;
            case 3:
                AssistContentView.initSiServices(this.view);
                return;
            case 4:
                AssistContentView.disableLegacyProviders(this.view);
                return;
            case 5:
                AssistContentView.initLayoutController(this.view);
                return;
            case 6:
                AssistContentView.logCurrentWidgets(this.view);
                return;
            case 7:
                MethodRecorder.i(7721);
                // Each MethodRecorder.i call is paired with an o call carrying the same number
                // around the section it brackets.
                this.view.smoothScrollTo(0);
                MethodRecorder.o(7721);
                return;
            default:
                AssistContentView assistContentView = this.view;
                EventRecorder.recordViewClick(assistContentView, "lambda$showRateViewByDuringTime$0");
                MethodRecorder.i(14517);
                // True while the last showing is still recent, for example with a 1000 ms
                // interval, showing 400 ms ago gives 400 < 1000, so the card stays blocked.
                boolean isCurrentTimeInDuringIntervalTime = System.currentTimeMillis() - RateUtils.getRateCardShowTime() < RateUtils.getShowInterval();
                boolean z = RateUtils.isShowing;
                MethodRecorder.i(14501);
                boolean booleanOrDefault = AppHelper.getBooleanOrDefault("is_rate_card_show", false);
                MethodRecorder.o(14501);
                MethodRecorder.i(14513);
                boolean booleanOrDefault2 = AppHelper.getBooleanOrDefault("click_ok", false);
                MethodRecorder.o(14513);
                // The values logged here are only for debugging; the decision below uses its own
                // reads.
                AppLog.logDebug("RateUtils", "Is current time minus first enter time in 30 days ===>> " + isCurrentTimeInDuringIntervalTime + "\nsRateForAppIsShowing ===>> " + z + "\nisRateForAppViewShow ===>> " + booleanOrDefault + "\ngetHaveClickOK ===>> " + booleanOrDefault2);
                // the showing flag and the stored flags are read again here
                boolean rateCardBlocked = isCurrentTimeInDuringIntervalTime || RateUtils.isShowing
                        || LogUtils2.getBooleanTracked(14501, 14501, "is_rate_card_show", false)
                        || LogUtils2.getBooleanTracked(14513, 14513, "click_ok", false);
                MethodRecorder.o(14517);
                // Any one of the four conditions is enough to skip the showing.
                if (!rateCardBlocked) {
                    RateUtils.showRateView(assistContentView, 2);
                    RateUtils.reportEventWithCode(String.valueOf(RateUtils.getPopupPosition()), String.valueOf(2));
                    // Persisting the shown flag and time makes later runs of this branch take the
                    // blocked path.
                    RateUtils.setIsRateCardShow(true);
                    RateUtils.setRateCardShowTime(System.currentTimeMillis());
                    // Resetting the first-enter time and enter count, and clearing the pending
                    // task, happens only after a successful showing.
                    RateUtils.setFirstEnterMinusTime(0L);
                    RateUtils.setEnterMinusCount(0);
                    RateUtils.pendingTask = null;
                    return;
                }
                return;
        }
    }
}
