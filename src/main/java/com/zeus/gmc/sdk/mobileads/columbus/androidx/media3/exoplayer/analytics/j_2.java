package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.analytics;

/**
 * The app's own widget-menu callback that R8 put in this package (kind 27): CellLayout stores one
 * on a dragged card's DragObject (menuCallback) with the drag delegate and the drag object when the
 * widget menu opens. Nothing reads it back, so it only holds what it was given.
 */
public final class j_2 {
    public final int kind;
    public final Object delegate;
    public final Object dragObject;

    public j_2(int kind, Object delegate, Object dragObject) {
        this.kind = kind;
        this.delegate = delegate;
        this.dragObject = dragObject;
    }
}
