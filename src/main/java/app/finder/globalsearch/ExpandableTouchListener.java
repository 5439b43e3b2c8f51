/*
 * Watches for the finger lift on the search input. When the lift lands within the character range
 * of the line under the finger and a completion is shown, it resets the completion and clears the
 * flag. It always returns false, so the input still gets the event.
 */
package app.finder.globalsearch;

import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;

public final class ExpandableTouchListener
implements View.OnTouchListener {
    public final SearchBarController target;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int n;
        int n2;
        int n3;
        // Action 1 is MotionEvent.ACTION_UP, so only the lift is examined, never the down or move
        // events.
        if (motionEvent.getAction() == 1) {
            SearchBarController searchBarController = this.target;
            Layout layout = searchBarController.input.getLayout();
            // Without a layout, touch coordinates can't be mapped to text offsets, so the touch is
            // left to the input.
            if (layout == null) {
                return false;
            }
            n3 = searchBarController.input.getOffsetForPosition(motionEvent.getX(), motionEvent.getY());
            // The line at the touch's y gives a start and end offset, and the tapped character
            // offset must fall between them, ends included.
            n2 = layout.getLineForVertical(Math.round(motionEvent.getY()));
            n = layout.getLineStart(n2);
            n2 = layout.getLineEnd(n2);
            // A tap inside the touched text line dismisses the shown completion
            if (n3 >= n && n3 <= n2) {
                if (searchBarController.autoCompleteShown) {
                    searchBarController.resetCompletion();
                    searchBarController.autoCompleteShown = false;
                }
            }
        }
        return false;
    }

    public ExpandableTouchListener(SearchBarController searchBarController) {
        this.target = searchBarController;
    }
}
