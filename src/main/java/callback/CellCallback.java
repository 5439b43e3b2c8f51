package callback;

/**
 * What a cell container hears from the overlay window: the overlay being dismissed and the
 * window's scroll state changing.
 */
public interface CellCallback {

    void dismissOverlay();

    void onScrollStateChanged(int state);
}
