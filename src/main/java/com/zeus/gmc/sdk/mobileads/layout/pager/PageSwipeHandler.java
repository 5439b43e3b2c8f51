/*
 * Touch handler that pages by relative swipe. The press only records the start x. The first move
 * past the touch slop picks a direction from the sign of the offset and the pager's reverse flag.
 * Each later move, and the release, turns the offset into a page-edge position for updatePointer
 * and animateTo. PageController uses it as its default handler.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

public final class PageSwipeHandler implements TouchHandler {

    public final PageController pager;

    public float lastStart;
    public float lastPosition;

    /**
     * Instantiate a new gesture handler.
     */
    public PageSwipeHandler(final PageController pager) {
        this.pager = pager;
    }

    /**
     * The variant number is ignored.
     */
    public PageSwipeHandler(final PageController pager, final int variant) {
        this(pager);
    }

    @Override
    public boolean onPress(final float x, final float y) {
        this.lastStart = x;

        // Reset the drag state.
        this.pager.dragState = 0;

        // The direction is chosen later, in onMove, not on press.
        return true;
    }

    @Override
    public boolean onMove(final float x, final float y) {
        this.lastPosition = x;
        float positionOffset = x - this.lastStart;

        // Check whether we have moved past the threshold to actually flip the
        // pages.
        if (this.pager.dragState == 0 && this.pager.touchSlop > 0
                && Math.abs(positionOffset) < this.pager.touchSlop) {
            return true;
        }

        // The direction is picked once per gesture; later moves keep it even if the finger turns
        // back. Reversed, a leftward swipe goes to the previous page, and moveToPrevious changes
        // currentIndex right away.
        if (this.pager.dragState == 0) {
            if (this.pager.reverse) {
                if (positionOffset < 0.0f && PageController.moveToPrevious(this.pager)) {
                    // Im moving to the previous page
                    this.pager.dragState = 1;
                } else if (positionOffset > 0.0f && this.pager.hasNextPage()) {
                    // Im moving to the next page
                    this.pager.dragState = 2;
                }
            } else {
                if (positionOffset < 0.0f && this.pager.hasNextPage()) {
                    // Im moving to the next page
                    this.pager.dragState = 2;
                } else if (positionOffset > 0.0f && PageController.moveToPrevious(this.pager)) {
                    // Im moving to the previous page
                    this.pager.dragState = 1;
                }
            }
        }

        // A position and y of -1 together are passed on as a pointer reset.
        if (this.lastPosition == -1.0f && y == -1.0f) {
            this.pager.listener.onPointerChanged(-1.0f, -1.0f, 1.0f);
        } else {
            // Example, non-reversed, pageWidth 1000: a next move from 800 to 500 gives -300 + 1000
            // = 700, while a previous move from 200 to 500 gives 300. Reversed, the width is added
            // for previous moves instead.
            float offset = this.lastPosition - this.lastStart;
            int state = this.pager.dragState;
            if (this.pager.reverse) {
                if (state != 2) {
                    if (state != 1) {
                        return true;
                    }
                    offset += (float) this.pager.pageWidth;
                }
            } else if (state != 2) {
                if (state != 1) {
                    return true;
                }
            } else {
                offset += (float) this.pager.pageWidth;
            }
            // (-1, -1) would be read as a reset.
            this.pager.updatePointer(offset == -1.0f && y == -1.0f ? -2.0f : offset, y);
        }

        return true;
    }

    @Override
    public boolean onRelease(final float y) {
        int state = this.pager.dragState;
        if (state == 0) {
            return true;
        }

        // Uses the same mapping as onMove, so the settle starts where the pointer last was.
        // Example: a next move ending at offset -300 settles from 700, and animateTo scrolls it to
        // 1000 without advancing.
        float value = this.lastPosition - this.lastStart;

        if (this.pager.reverse) {
            if (state != 2) {
                if (state != 1) {
                    return true;
                }
                value += this.pager.pageWidth;
            }
        } else if (state != 2) {
            if (state != 1) {
                return true;
            }
        } else {
            value += this.pager.pageWidth;
        }

        PageController.animateTo(this.pager, value);

        return true;
    }

}
