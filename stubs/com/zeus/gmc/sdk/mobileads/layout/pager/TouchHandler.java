// Stand-in for the Columbus layout library's TouchHandler: the press/move/release steps PageController
// hands to its swipe and drag handlers.
package com.zeus.gmc.sdk.mobileads.layout.pager;

public interface TouchHandler {
    boolean onPress(float x, float y);

    boolean onMove(float x, float y);

    boolean onRelease(float y);
}
