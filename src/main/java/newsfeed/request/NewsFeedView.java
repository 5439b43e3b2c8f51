package newsfeed.request;

/**
 * The news feed view that a feed request reports to; it can switch to its error page.
 */
public interface NewsFeedView {

    void showErrorPage();
}
