package addanim;

import java.util.List;

import app.widget.card.WidgetCard;

/**
 * Holds the cards that an add animation moves, and lays them out again in a given order.
 */
public interface AddAnimationHost {
    void relayoutWidgets(List<WidgetCard> cards);
}
