// Stand-in for the maker's miuix haptic feedback ids, given as the platform's HapticFeedbackConstants.
package miuix.view;

public class HapticFeedbackConstants {
    public static final int POPUP_OPEN = android.view.HapticFeedbackConstants.CONTEXT_CLICK;
    public static final int POPUP_OPEN_FALLBACK = android.view.HapticFeedbackConstants.VIRTUAL_KEY;
    public static final int ITEM_SELECTED = android.view.HapticFeedbackConstants.CLOCK_TICK;
}
