/*
 * Lists the kinds of search results, including preload variants of the four local link and ad
 * kinds. allKinds builds an array of all fourteen constants in declaration order.
 */
package io.branch.search.internal;

public enum SearchResultKind {

    LOCAL_ZERO_STATE_LINK,

    LOCAL_ZERO_STATE_AD,

    LOCAL_SEARCH_LINK,

    LOCAL_SEARCH_AD,

    REMOTE_SEARCH,

    APP_STORE_SEARCH,

    GROUPS,

    SUGGESTED_APPS,

    SUGGESTED_INSTALL,

    SUGGESTED_CONTENT,

    LOCAL_ZERO_STATE_LINK_PRELOAD,

    LOCAL_ZERO_STATE_AD_PRELOAD,

    LOCAL_SEARCH_LINK_PRELOAD,

    LOCAL_SEARCH_AD_PRELOAD;

    public static SearchResultKind[] allKinds() {
        // A fresh array is built on each call, so callers may change it. A new constant appears
        // here only if it is also added to this list.
        return new SearchResultKind[] {
            LOCAL_ZERO_STATE_LINK,
            LOCAL_ZERO_STATE_AD,
            LOCAL_SEARCH_LINK,
            LOCAL_SEARCH_AD,
            REMOTE_SEARCH,
            APP_STORE_SEARCH,
            GROUPS,
            SUGGESTED_APPS,
            SUGGESTED_INSTALL,
            SUGGESTED_CONTENT,
            LOCAL_ZERO_STATE_LINK_PRELOAD,
            LOCAL_ZERO_STATE_AD_PRELOAD,
            LOCAL_SEARCH_LINK_PRELOAD,
            LOCAL_SEARCH_AD_PRELOAD,
        };
    }
}
