/*
 * A padded chip that toggles between selected and unselected, keeping the choice in its own flag
 * rather than in View's selected state. Each toggle reports the new value to an optional listener
 * and copies it into the activated state of the chip, its icon and its label. The chip never looks
 * up the icon and label itself, so the owner must assign both before any toggle or hide.
 */
package miui.branch.searchBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import miui.browser.branch.R;
import miui.utils.DarkModeUtils;

public class DirectedSearchTypeView extends LinearLayout implements View.OnClickListener {
    public OnFocusChangeListener focusChangeListener;
    public AppCompatImageView icon;
    public AppCompatTextView label;
    public boolean selected = false;

    public DirectedSearchTypeView(Context context) {
        this(context, null);
    }


    public DirectedSearchTypeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DirectedSearchTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // 5.5dp is converted to pixels for the current screen density and used as equal padding on
        // all four sides.
        int padding = DarkModeUtils.dpToPx(5.5f, context);

        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.drawable.directed_search_type_bg_selector);
    }

    /**
     * The listener hears the new value before any activated state changes. Chip, label and icon
     * are always switched together to the same value.
     */
    public final void toggleSelected() {
        boolean newValue = !selected;
        selected = newValue;
        if (focusChangeListener != null) {
            focusChangeListener.onSearchFocusChanged(selected);
        }
        if (selected) {
            setActivated(true);
            label.setActivated(true);
            icon.setActivated(true);
        } else {
            setActivated(false);
            label.setActivated(false);
            icon.setActivated(false);
        }
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }

    @Override
    public final void onClick(View v) {
        toggleSelected();
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    /**
     * The flag is inverted first so that the toggle lands on the requested value. For example,
     * setSelected(true) stores false and then toggles to true, so the listener is notified even
     * when the chip was already selected.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = !selected;
        toggleSelected();
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding clears the selection directly, so the listener is not called for this change.
        if (visibility == View.GONE) {
            selected = false;
            setActivated(false);
            label.setActivated(false);
            icon.setActivated(false);
        }

        super.setVisibility(visibility);
    }

    public interface OnFocusChangeListener {
        void onSearchFocusChanged(boolean selected);
    }
}
