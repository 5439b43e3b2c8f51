package com.mi.globalminusscreen.picker.business.search.viewmodel;

/**
 * The result page's two other states beside empty, idle and loading (SearchStateHandler): every
 * page is loaded, and results are shown. Stateless, so each is one shared instance.
 */
public final class SearchUiEvent {
    public static final SearchState LoadMoreEnd = new SearchState() {
    };
    public static final SearchState ShowResult = new SearchState() {
    };
}
