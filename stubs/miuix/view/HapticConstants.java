// Stand-in for the maker's miuix haptic ids, given as the platform's HapticFeedbackConstants.
package miuix.view;

public class HapticConstants {
    public static final int FEEDBACK = android.view.HapticFeedbackConstants.VIRTUAL_KEY;
    public static final int FEEDBACK_NORMAL = android.view.HapticFeedbackConstants.VIRTUAL_KEY;
    public static final int FEEDBACK_PRIMARY = android.view.HapticFeedbackConstants.CONFIRM;
    public static final int FEEDBACK_BUTTON = android.view.HapticFeedbackConstants.KEYBOARD_TAP;
    public static final int PRIMARY_FEEDBACK = android.view.HapticFeedbackConstants.CONFIRM;
    public static final int FALLBACK_FEEDBACK = android.view.HapticFeedbackConstants.VIRTUAL_KEY;
    public static final int CLICK_FEEDBACK = android.view.HapticFeedbackConstants.VIRTUAL_KEY;
    public static final int TAB_CLICK = android.view.HapticFeedbackConstants.CLOCK_TICK;
}
