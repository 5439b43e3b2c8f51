// Stand-in for the maker's miuix filter tab bar (second form): a row of TabViews of which one is filtered (shown activated).
package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

public class FilterSortView2 extends LinearLayout {

    public FilterSortView2(Context context) {
        super(context);
    }

    public FilterSortView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterSortView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Filters the child tab with this id and clears the others. */
    public void setFilteredTab(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TabView) {
                ((TabView) child).setFiltered(child.getId() == id);
            }
        }
    }

    public static class TabView extends LinearLayout {

        public interface OnFilteredListener {
            void onFiltered();
        }

        public OnFilteredListener onFilteredListener;
        public boolean filtered;

        public TabView(Context context) {
            this(context, null);
        }

        public TabView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            ViewCompat.setAccessibilityDelegate(this, new SecondTabAccessibilityDelegate(this));
        }

        /** A tap filters this tab (in its bar, the only one), then runs the caller's listener. */
        public static void a(TabView tab, View.OnClickListener listener, View view) {
            if (!tab.filtered) {
                if (tab.getParent() instanceof FilterSortView2) {
                    ((FilterSortView2) tab.getParent()).setFilteredTab(tab.getId());
                } else {
                    tab.setFiltered(true);
                }
            }
            if (listener != null) {
                listener.onClick(view);
            }
        }

        @Override
        public void setOnClickListener(View.OnClickListener listener) {
            super.setOnClickListener(listener == null ? null : view -> a(this, listener, view));
        }

        public void setFiltered(boolean filtered) {
            boolean changed = this.filtered != filtered;
            this.filtered = filtered;
            setActivated(filtered);
            if (changed && filtered) {
                post(new TabFilteredRunnable(this));
            }
        }
    }
}
