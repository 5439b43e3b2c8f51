package app.drag;

/**
 * What kind of drag area a view is: a cell container that holds cards, the trash, or a region that
 * scrolls while a card is dragged over it. The cell layout starts the shadow drag and the widget
 * menu by isCellContainer.
 */
public interface ContentSource {
    boolean isCellContainer();

    boolean isTrashTarget();

    boolean isScrollTarget();
}
