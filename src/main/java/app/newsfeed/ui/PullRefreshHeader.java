package app.newsfeed.ui;

/**
 * The header view of the news feed's EasyRefreshLayout: it shows the source text while a refresh
 * runs and resets it once the layout is idle again.
 */
public interface PullRefreshHeader {
    void showSourceText();

    void resetSourceText();
}
