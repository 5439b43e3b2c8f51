package app.finder.core;

/**
 * Interface for listening to ad click events.
 */
public interface AdClickListener {

    /**
     * Called when an ad has been clicked.
     */
    void onAdClicked();

}
