// Stand-in for the maker's miuix action mode bar (the bar an edit action mode shows over the action bar): its title and the confirm and cancel items.
package miuix.appcompat.internal.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ActionBarContextView extends FrameLayout {
    /** The confirm item (android.R.id.button1). */
    public MenuItem V;
    /** The cancel item (android.R.id.button2). */
    public MenuItem W;
    /** The action mode the bar belongs to. */
    public WeakReference<ActionMode> a0;
    private final TextView titleView;

    public ActionBarContextView(Context context) {
        this(context, null);
    }

    public ActionBarContextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }
}
