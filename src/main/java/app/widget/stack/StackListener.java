/*
 * Callbacks for stack events: card list updates, stack removal, a card added to an existing stack,
 * and two cards merged into a new stack. StackWidgetDelegate implements it and passes each event
 * on to a next listener.
 */
package app.widget.stack;

import android.view.View;

import com.mi.globalminusscreen.core.view.WidgetCardView;
import com.mi.globalminusscreen.homepage.stack.StackHostView;

import app.widget.drag.DragObject;

import java.util.ArrayList;
import java.util.List;

public interface StackListener {
    void onCardsUpdated(StackHostView stackHostView, ArrayList<WidgetCardView> cards, List itemInfos);

    void onStackRemoved(StackHostView hostView);

    void onCardAdded(WidgetCardView card, DragObject dragObject, View view);

    void onCardMergedIntoStack(WidgetCardView card, DragObject dragObject, View view);
}
