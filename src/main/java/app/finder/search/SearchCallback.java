package app.finder.search;

/**
 * The owner a search reports to; callers test it for OnSearchStateListener before calling it.
 */
public interface SearchCallback {
}
