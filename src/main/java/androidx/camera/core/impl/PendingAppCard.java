package androidx.camera.core.impl;

/**
 * The app's own merged holder under camera-core's numbered name (not a camera-core class). Kind 11
 * (SearchResultUpdater): the search result page, the app card's component name and its
 * container, which ResourceTarget kind 0 reads once the card's image has loaded.
 */
public final class PendingAppCard {
    public final Object page;
    public final int kind;
    public final Object componentName;
    public final Object container;

    public PendingAppCard(Object page, int kind, Object componentName, Object container) {
        this.page = page;
        this.kind = kind;
        this.componentName = componentName;
        this.container = container;
    }
}
