package androidx.appcompat.widget;

import android.database.DataSetObserver;

import com.mi.globalminusscreen.ui.widget.ListLayout;
import com.mi.globalminusscreen.utiltools.ui.LinearLayoutForListView;

/**
 * R8's merged data-set observer of the two adapter-backed layouts: a change in the adapter's data
 * rebuilds the layout's child views. kind 3 is a ListLayout, any other kind (7) a
 * LinearLayoutForListView.
 */
public final class LayoutDataSetObserver extends DataSetObserver {
    public final Object target;
    public final int kind;

    public LayoutDataSetObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged() {
        if (kind == 3) {
            ((ListLayout) target).updateChildViews();
        } else {
            ((LinearLayoutForListView) target).refreshViews();
        }
    }
}
