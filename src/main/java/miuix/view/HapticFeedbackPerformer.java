/*
 * Performs a haptic feedback constant on a given view, returning a boolean.
 */
package miuix.view;

import android.view.View;

public interface HapticFeedbackPerformer {
    boolean performHapticFeedback(View view, int feedbackConstant);
}
