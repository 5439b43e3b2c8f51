package ui.pager;

import kotlin.jvm.internal.Ref;

/**
 * A single operation that registers the holder of the list's scroll state (0 idle, 1 dragging, 2 settling).
 */
public interface PageChangeRegistrar {
    void addPageChangeCallback(Ref.IntRef callback);
}
