/*
 * Wraps one NativeAppSearcher, which AppLoaderTask dispatches to the main thread after a load.
 */
package app.finder;

public final class SearchHolder {
    public final NativeAppSearcher search;

    public SearchHolder(NativeAppSearcher nativeAppSearch) {
        this.search = nativeAppSearch;
    }
}
