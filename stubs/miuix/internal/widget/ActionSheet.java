// Stand-in for the maker's miuix action sheet type: the sheet's two modes and the arrow placements that its panels and positioners switch on.
package miuix.internal.widget;

public final class ActionSheet {
    private ActionSheet() {
    }

    /** Shown as an alert at the bottom, or as a popup with an arrow at its anchor. */
    public enum ActionSheetMode {
        ALERT_MODE,
        ARROW_MODE
    }

    /** Where the arrow sits on the sheet; ARROW_MODE_NONE draws none. */
    public enum ArrowMode {
        ARROW_MODE_NONE,
        ARROW_TOP_MODE,
        ARROW_TOP_LEFT_MODE,
        ARROW_TOP_RIGHT_MODE,
        ARROW_BOTTOM_MODE,
        ARROW_BOTTOM_LEFT_MODE,
        ARROW_BOTTOM_RIGHT_MODE,
        ARROW_LEFT_MODE,
        ARROW_LEFT_TOP_MODE,
        ARROW_LEFT_BOTTOM_MODE,
        ARROW_RIGHT_MODE,
        ARROW_RIGHT_TOP_MODE,
        ARROW_RIGHT_BOTTOM_MODE
    }
}
