/*
 * One Runnable type carries three jobs, chosen by kind. Kind 0 draws pressed feedback on a
 * NumberPicker's upper or lower button, kind 1 selects a range in its input text, and kind 2
 * requests a relayout of a weakly held view. The owner sets start and end before posting, and
 * their meaning depends on kind. reset clears them along with any pressed button state.
 */
package miuix.pickerwidget.widget;

import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class PickerTask implements Runnable {
    // 0: button press feedback, 1: text selection, 2: relayout check
    public final int kind;

    /**
     * Holds a NumberPicker for kinds 0 and 1 and a WeakReference to a View for kind 2, so every
     * cast in run depends on kind.
     */
    public final Object target;

    /**
     * For kind 0, start picks the button (1 lower, 2 upper) and end picks the mode. For kind 1
     * they are the selection bounds. For kind 2 they are only compared with each other.
     */
    public int start;
    public int end;

    public PickerTask(NumberPicker target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public PickerTask(View view) {
        this.kind = 2;
        // Both start at the sentinel, so run requests no layout until start is changed from it to
        // a value that differs from end.
        this.start = Integer.MIN_VALUE;
        this.end = this.start;
        this.target = new WeakReference<View>(view);
    }

    /**
     * Expects a NumberPicker target. It cancels a pending run and redraws only the button strip
     * that was shown pressed.
     */
    public void reset() {
        end = 0;
        start = 0;
        NumberPicker tv = ((NumberPicker) target);
        tv.removeCallbacks(this);
        if (tv.lowerButtonPressed) {
            tv.lowerButtonPressed = false;
            tv.invalidate(
                    0, tv.lowerButtonTop, tv.getRight(), tv.getBottom());
        }
        if (tv.upperButtonPressed) {
            tv.upperButtonPressed = false;
            tv.invalidate(
                    0, 0, tv.getRight(), tv.upperButtonBottom);
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                int selectorIndex = end;
                NumberPicker numberPicker = (NumberPicker) target;
                // Mode 1 only shows the button as pressed. Something else, such as reset, clears
                // it.
                if (selectorIndex == 1) {
                    final int buttonState = this.start;
                    if (buttonState == 1) {
                        numberPicker.lowerButtonPressed = true;
                        numberPicker.invalidate(0, numberPicker.lowerButtonTop, numberPicker.getRight(),
                                numberPicker.getBottom());
                    } else if (buttonState == 2) {
                        numberPicker.upperButtonPressed = true;
                        numberPicker.invalidate(0, 0, numberPicker.getRight(), numberPicker.upperButtonBottom);
                    }
                } else if (selectorIndex == 2) {
                    // Mode 2 flashes the button: the first run sets pressed and reposts itself
                    // after the pressed-state duration, and the second run clears it without
                    // reposting.
                    final int buttonState = this.start;
                    if (buttonState == 1) {
                        if (!numberPicker.lowerButtonPressed) {
                            numberPicker.postDelayed(this, ViewConfiguration.getPressedStateDuration());
                        }
                        numberPicker.lowerButtonPressed = !numberPicker.lowerButtonPressed;
                        numberPicker.invalidate(0, numberPicker.lowerButtonTop, numberPicker.getRight(),
                                numberPicker.getBottom());
                    } else if (buttonState == 2) {
                        if (!numberPicker.upperButtonPressed) {
                            numberPicker.postDelayed(this, ViewConfiguration.getPressedStateDuration());
                        }
                        numberPicker.upperButtonPressed = !numberPicker.upperButtonPressed;
                        numberPicker.invalidate(0, 0, numberPicker.getRight(), numberPicker.upperButtonBottom);
                    }
                }
                return;
            case 1:
                EditText editText = ((NumberPicker) target).inputText;
                int textLength = editText.length();
                // Skips the selection when the text is now shorter than end, since setSelection
                // rejects out-of-range bounds.
                if (end <= textLength) {
                    editText.setSelection(this.start, this.end);
                }

                return;
            default:
                int idx = this.start;
                // Layout is requested only when start has been set and differs from end. The view
                // is reached through the weak reference.
                if (idx != Integer.MIN_VALUE && idx != end) {
                    ((View) ((WeakReference) target).get()).requestLayout();
                }
                return;
        }
    }
}
