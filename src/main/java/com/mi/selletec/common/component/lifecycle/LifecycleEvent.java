package com.mi.selletec.common.component.lifecycle;

/**
 * The search page's moments that the components' ad cache strategies react to: UiController
 * sends ON_PAUSE when the search page pauses, SearchContainerView ON_SEARCH_PAGE_SHOW when a query
 * shows the page.
 */
public enum LifecycleEvent {
    ON_PAUSE,
    ON_SEARCH_PAGE_SHOW
}
