/*
 * Runs one of several small deferred jobs chosen by the type code; `target` must hold the object
 * that job casts it to, or `run` throws ClassCastException. Types 0 and 1 both recheck a
 * RcmdCardController's card visibility, 2 scrolls its cell layout, and 3 shows the card
 * placeholder and reports a show event. Any other type gathers model URLs from a list of cards.
 */
package com.mi.globalminusscreen.service.operation.rcmd;

import android.graphics.Rect;
import android.text.TextUtils;

import com.mi.globalminusscreen.homepage.cell.view.ActionConsumer;
import com.mi.globalminusscreen.service.operation.bean.Card;
import com.mi.globalminusscreen.service.operation.bean.CardInfo;
import com.mi.globalminusscreen.service.track.TrackReporter;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds no state beyond the two final fields, so one instance can be posted and run more than once
 * with the same effect.
 */
public final class RcmdCardAuxTask implements Runnable {
    public final int type;
    public final Object target;

    public RcmdCardAuxTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                RcmdCardController controller = (RcmdCardController) this.target;
                // A fresh empty Rect is handed to the visibility check on each run, so no bounds
                // carry over between calls.
                Rect visibleRect = new Rect();
                controller.checkCardVisibility(visibleRect, false);
                return;
            case 1:
                RcmdCardController controller2 = (RcmdCardController) this.target;
                Rect visibleRect2 = new Rect();
                controller2.checkCardVisibility(visibleRect2, false);
                return;
            case 2:
                ((RcmdCardController) this.target).cellLayout.fullScroll(130);
                return;
            case 3:
                RcmdCardController controller3 = (RcmdCardController) this.target;
                // The controller may have no card view yet; then nothing is shown and no show
                // event is reported.
                if (controller3.cardView != null) {
                    controller3.cardView.showPlaceholder();
                    TrackReporter.trackRecommendWidgetShow("4_2", 1, "picker", "picker");
                    return;
                }
                return;
            default:
                // A set drops a URL shared by several cards or used for both light and dark mode,
                // so each distinct URL reaches the consumer once.
                HashSet<String> models = new HashSet<>();
                for (CardInfo cardEach : (CopyOnWriteArrayList<CardInfo>) this.target) {
                    // Entries with a null card, null Card or null WidgetLan are skipped, and empty
                    // URLs are filtered next.
                    if (!(cardEach == null || cardEach.getCard() == null || cardEach.getCard().getWidgetLan() == null)) {
                        Card.WidgetLan widgetLan = cardEach.getCard().getWidgetLan();
                        if (!TextUtils.isEmpty(widgetLan.getLightModelUrl())) {
                            models.add(widgetLan.getLightModelUrl());
                        }
                        if (!TextUtils.isEmpty(widgetLan.getDarkModelUrl())) {
                            models.add(widgetLan.getDarkModelUrl());
                        }
                    }
                }
                models.forEach(new ActionConsumer(2));
        }
    }
}
