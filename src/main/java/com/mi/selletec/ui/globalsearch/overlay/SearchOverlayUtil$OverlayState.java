/*
 * Three scroll phases of the overlay: start, in progress and end.
 */
package com.mi.selletec.ui.globalsearch.overlay;

public enum SearchOverlayUtil$OverlayState
{
    OVERLAY_STATE_START_SCROLL,
    OVERLAY_STATE_SCROLLING,
    OVERLAY_STATE_END_SCROLL
}
