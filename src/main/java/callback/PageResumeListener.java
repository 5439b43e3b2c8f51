package callback;

/**
 * Told when the page that holds a card is resumed.
 */
public interface PageResumeListener {

    void onResume();
}
