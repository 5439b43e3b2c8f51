package dragview;

import app.layout.ScreenDimens;

/**
 * The picker's drag snapshot: its corners are rounded like a widget card's, with the card corner
 * radius (WidgetCard.getClipRoundCornerRadius's default), since the dragged item lands as a card.
 */
public final class DragViewConfig {

    private DragViewConfig() {
    }

    public static float getDragScale() {
        return ScreenDimens.getCornerRadiusValue();
    }
}
