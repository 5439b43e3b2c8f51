// Stand-in for the maker's miuix haptic helper: plays the platform's haptic feedback, the fallback when the first is refused.
package miuix.view;

import android.view.View;

public class HapticCompat {
    /** Version of the extended haptics; the stand-in has none beyond the platform's. */
    public static final String VERSION = "1.0";

    public static boolean performHapticFeedback(View view, int feedback) {
        return view.performHapticFeedback(feedback);
    }

    public static boolean performHapticFeedback(View view, int feedback, int fallback) {
        return view.performHapticFeedback(feedback) || view.performHapticFeedback(fallback);
    }

    public static boolean performHapticFeedbackWithFallback(View view, int feedback, int fallback) {
        return performHapticFeedback(view, feedback, fallback);
    }

    public static void performHapticFeedbackAsync(View view, int feedback, int fallback) {
        view.post(() -> performHapticFeedback(view, feedback, fallback));
    }

    /** performHapticFeedbackAsync */
    public static void d(View view, int feedback, int fallback) {
        performHapticFeedbackAsync(view, feedback, fallback);
    }
}
