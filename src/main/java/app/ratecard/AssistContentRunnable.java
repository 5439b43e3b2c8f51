/*
 * Wraps deferred work for an assist content view as a Runnable, with an integer choosing the task.
 * Case 0 decides whether the rate card may appear. If so, it shows the card, reports it and resets
 * the show counters that RateUtils stores in preferences. Cases 1 to 7 forward to static tasks on
 * AssistContentView, and any other value scrolls the view to its top.
 */
package app.ratecard;

import com.mi.globalminusscreen.core.view.AssistContentView;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.util4.Logger2;

/**
 * Deferred tasks on an {@link AssistContentView}, selected by {@code action}.
 */
public final class AssistContentRunnable implements Runnable {

    /**
     * Task selector; values 0 through 7 have their own cases, and anything else takes the scroll
     * default.
     */
    public final int action;
    public final AssistContentView contentView;

    public AssistContentRunnable(AssistContentView assistContentView, int lambdaAction) {
        this.action = lambdaAction;
        this.contentView = assistContentView;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 -> {
                AssistContentView view = contentView;
                EventRecorder.recordViewClick(view, "lambda$showRateViewByDuringTime$0");
                MethodRecorder.i(10911);
                boolean withinInterval;
                boolean skip = true;
                long now = System.currentTimeMillis();
                // Example: with the default 60-day interval and a stored show time of 0, now minus
                // 0 is far larger than the interval, so withinInterval is false and time does not
                // block the card.
                if (now - RateUtils.getRateCardShowTime() < RateUtils.getShowInterval()) {
                    withinInterval = true;
                } else {
                    withinInterval = false;
                }

                boolean showing = RateUtils.isShowing;
                MethodRecorder.i(10895);
                boolean rateCardShown = com.bumptech.glide.PrefHelpers.getBoolean("is_rate_card_show", false);
                MethodRecorder.o(10895);
                MethodRecorder.i(10907);
                boolean haveClickedOk = com.bumptech.glide.PrefHelpers.getBoolean("click_ok", false);
                MethodRecorder.o(10907);
                // Builds a debug line from the four inputs; logging it has no effect on the
                // decision below.
                StringBuilder message = (new StringBuilder(300))
                        .append("Is current time minus first enter time in 30 days ===>> ");
                message.append(withinInterval);
                message.append("\n");
                message.append("sRateForAppIsShowing ===>> ");
                message.append(showing);
                message.append("\n");
                message.append("isRateForAppViewShow ===>> ");
                message.append(rateCardShown);
                message.append("\n");
                message.append("getHaveClickOK ===>> ");
                message.append(haveClickedOk);
                Logger2.debug("RateUtils", message.toString());
                // All four must hold: the interval has passed, no card is showing (isShowing is
                // read again here), and both calls keyed on the shown and clicked-OK preference
                // names return false.
                if (!withinInterval && !RateUtils.isShowing
                        && !com.fasterxml.jackson.databind.LogAndPrefShortcuts.x(10895, 10895, "is_rate_card_show", false)
                        && !com.fasterxml.jackson.databind.LogAndPrefShortcuts.x(10907, 10907, "click_ok", false)) {
                    skip = false;
                }

                MethodRecorder.o(10911);
                if (skip) {
                    return;
                }

                // Position 2 is passed to the card constructor, and the same 2 is reported as the
                // event argument on the next line.
                RateUtils.showRateView(view, 2);
                RateUtils.reportEventWithCode(String.valueOf(RateUtils.getPopupPosition()), String.valueOf(2));
                // These updates run whether or not showRateView created a card, because it returns
                // silently on its own checks. Marking the card shown, stamping the time and
                // zeroing the first-entry time and entry count restart the cycle. Clearing
                // pendingTask drops RateUtils' handle to this runnable.
                RateUtils.setIsRateCardShow(true);
                RateUtils.setRateCardShowTime(System.currentTimeMillis());
                RateUtils.setFirstEnterMinusTime(0L);
                RateUtils.setEnterMinusCount(0);
                RateUtils.pendingTask = null;
            }
            case 1 -> AssistContentView.doAfterAuthorizedTask(contentView);
            case 2 -> AssistContentView.scrollToTopEdge(contentView);
            case 3 -> AssistContentView.afterCTATask(contentView);
            case 4 -> AssistContentView.onEnterPelreDexTask(contentView);
            case 5 -> AssistContentView.onEnterExtraTask(contentView);
            case 6 -> AssistContentView.initLayoutController(contentView);
            case 7 -> AssistContentView.printWidgetsTask(contentView);

            default -> {
                MethodRecorder.i(2073);
                contentView.smoothScrollTo(0);
                MethodRecorder.o(2073);
            }
        }
    }
}
