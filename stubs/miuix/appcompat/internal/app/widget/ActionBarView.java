// Stand-in for the maker's miuix action bar view: the bar's title row.
package miuix.appcompat.internal.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ActionBarView extends FrameLayout {
    private final TextView titleView;
    private int displayOptions;
    /** The frame that holds this bar (moved by the search mode's animation). */
    public ActionBarContainer h;
    /** Whether the bar shows while the search mode's animation runs. */
    public boolean r;
    /** The action bar this view belongs to. */
    public o_2 k;
    /** The search mode's own text (set by the bar, not typed). */
    public CharSequence O;
    /** The last search text typed that differs from O. */
    public CharSequence Q;
    /** Told of each change of the search text; none unless the search mode sets one. */
    public SearchTextListener m0_3;

    /** The search mode's text listener. */
    public interface SearchTextListener {
        void onSearchTextChanged(CharSequence text);
    }

    public ActionBarView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    /** Makes the title react to taps (a click on it reaches its click listener). */
    public void setTitleClickable(boolean clickable) {
        titleView.setClickable(clickable);
    }

    public int getDisplayOptions() {
        return displayOptions;
    }

    public void setDisplayOptions(int options) {
        displayOptions = options;
    }
}
