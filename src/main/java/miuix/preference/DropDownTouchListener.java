/*
 * Touch listener for a drop-down preference row. A press marks the touched view as pressed. A
 * release activates the row, clicks the preference's spinner, and clears the activated state on
 * the spinner and on two child views that it finds by fixed id. Every path returns false, so the
 * event is not consumed.
 */
package miuix.preference;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

public final class DropDownTouchListener implements View.OnTouchListener {
    public final PreferenceViewHolder holder;
    public final DropDownPreference preference;

    public DropDownTouchListener(DropDownPreference dropDownPreference, PreferenceViewHolder viewHolder) {
        this.preference = dropDownPreference;
        this.holder = viewHolder;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // 0 is MotionEvent.ACTION_DOWN.
        if (motionEvent.getAction() == 0) {
            view.setPressed(true);
        }
        // 1 is ACTION_UP; other actions such as move do nothing here.
        if (motionEvent.getAction() == 1) {
            this.holder.itemView.setActivated(true);
            // A null spinner is skipped, and the row is still activated.
            if (this.preference.spinner != null) {
                this.preference.spinner.performClick();
                this.preference.spinner.setActivated(false);
            }
            // findViewById returns null when the row has no child with that id, which is why each
            // lookup is checked.
            TextView textView = (TextView) this.holder.itemView.findViewById(16908310);
            if (textView != null) {
                textView.setActivated(false);
            }
            TextView textView2 = (TextView) this.holder.itemView.findViewById(16908304);
            if (textView2 != null) {
                textView2.setActivated(false);
                return false;
            }
            return false;
        }
        return false;
    }
}
