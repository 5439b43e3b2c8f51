// Stand-in for the maker's miuix StretchableWidget (a row that expands to show its content): a state icon over a content frame and a bottom line, which the row's click shows or hides.
package miuix.stretchablewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class StretchableWidget extends LinearLayout {
    /** Told when the widget expands or collapses. */
    public interface StateChangedListener {
        void a();
    }

    /** The state icon. */
    public final ImageView k;
    /** What the expand animation drives (the content frame). */
    public final View l;
    /** The bottom line, shown while expanded. */
    public final View m;
    /** The content frame, shown while expanded. */
    public final FrameLayout n;
    /** Whether the widget is expanded. */
    public boolean o;
    public StateChangedListener r;

    public StretchableWidget(Context context) {
        this(context, null);
    }

    public StretchableWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        k = new ImageView(context);
        k.setBackgroundResource(R.drawable.miuix_stretchable_widget_state_collapse);
        addView(k, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        n = new FrameLayout(context);
        n.setVisibility(GONE);
        addView(n, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        m = new View(context);
        m.setVisibility(GONE);
        addView(m, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        l = n;
    }

    /** The text that announces the widget's new state. */
    public static String a(StretchableWidget widget) {
        return widget.getContext().getString(widget.o ? R.string.miuix_appcompat_accessibility_expand_state
                : R.string.miuix_appcompat_accessibility_collapse_state);
    }
}
