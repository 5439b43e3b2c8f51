/*
 * A vertical row container that builds one child per adapter item, all with the same fixed width.
 * viewTypes records the view type of each child at the same index, and updateChildViews uses it to
 * choose between rebinding an existing child and inflating a new one. setAdapter removes the old
 * adapter's children and observer, builds the children for the new adapter and registers a
 * LayoutDataSetObserver on it. A click on a child goes through onClick, which checks that the view
 * is one of the children before calling the item listener.
 */
package com.mi.globalminusscreen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LayoutDataSetObserver;

import com.mi.globalminusscreen.ui.interfaces.OnItemClickListener;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.layout.ScreenDimens;
import com.mi.globalminusscreen.R;

import java.util.ArrayList;

public class ListLayout extends LinearLayout implements View.OnClickListener {
    public static final int ZERO_VALUE = 0;
    public final int itemWidth;

    /**
     * Must stay in step with the children: entry i is the adapter view type of child i.
     */
    public final ArrayList<Integer> viewTypes = new ArrayList<>();
    public Adapter adapter;
    public OnItemClickListener itemClickListener;
    public LayoutDataSetObserver dataSetObserver;

    public ListLayout(Context context) {
        this(context, null);
    }

    public ListLayout(final Context context, AttributeSet attrs) {
        this(context, attrs, ZERO_VALUE);
    }

    public ListLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodRecorder.i(11113);
        setOrientation(VERTICAL);
        // Computed once in the constructor. For example, a content width of 1080, padding of 40
        // and dp_10 of 30 give (1080 - 80 - 60) / 5 = 188 px per item.
        itemWidth = (ScreenDimens.getContentWidth() 
                - getContext().getResources().getDimensionPixelSize(R.dimen.assist_content_padding) * 2
                - getContext().getResources().getDimensionPixelSize(R.dimen.dp_10) * 2)
                / 5;
        MethodRecorder.o(11113);
    }

    public void setAdapter(Adapter adapter) {
        MethodRecorder.i(11114);
        // Children and types from the old adapter are removed so none of them is rebound with the
        // new adapter's data.
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
            MethodRecorder.i(11120);
            super.removeAllViews();
            viewTypes.clear();
            MethodRecorder.o(11120);
        }
        this.adapter = adapter;
        // The children are built before the new observer is registered.
        updateChildViews();
        if (this.adapter != null) {
            dataSetObserver = new LayoutDataSetObserver(this, 3);
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
        MethodRecorder.o(11114);
    }

    public final void updateChildViews() {
        MethodRecorder.i(11115);
        if (adapter == null) {
            MethodRecorder.i(11120);
            super.removeAllViews();
            viewTypes.clear();
            MethodRecorder.o(11120);
            MethodRecorder.o(11115);
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View childAt = getChildAt(i);
            int viewType = adapter.getItemViewType(i);
            // view type recorded for this position, -1 when none is known
            MethodRecorder.i(11123);
            int cachedViewType;
            if (i >= 0 && i < viewTypes.size()) {
                cachedViewType = viewTypes.get(i);
            } else {
                cachedViewType = -1;
            }
            MethodRecorder.o(11123);
            // When the type matches, the existing child is rebound and the return value of getView
            // is ignored, so the adapter has to update the view it is given.
            if (cachedViewType == viewType) {
                adapter.getView(i, childAt, this);
            } else {
                View itemView = adapter.getView(i, null, this);
                // No child at this index, so the view is appended; it is first detached from any
                // other parent, since addView fails on a view that already has one.
                if (childAt == null) {
                    MethodRecorder.i(11116);
                    if (itemView != null) {
                        if (itemView.getParent() instanceof ViewGroup) {
                            ViewGroup parent = (ViewGroup) itemView.getParent();
                            parent.removeView(itemView);
                        }
                    }
                    super.addView(itemView, new LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                    viewTypes.add(viewType);
                    MethodRecorder.o(11116);
                } else {
                    MethodRecorder.i(11117);
                    super.addView(itemView, i, new LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                    MethodRecorder.i(11121);
                    if (i >= 0 && i <= viewTypes.size()) {
                        viewTypes.add(i, viewType);
                    }
                    MethodRecorder.o(11121);
                    MethodRecorder.o(11117);
                }
                // Only newly created views get the click listener here; rebound views keep
                // whatever listener they had.
                if (itemClickListener != null) {
                    itemView.setOnClickListener(this);
                }
            }
        }
        // Removes the children left over beyond the adapter count, for example when items were
        // removed or when old children were pushed back by inserts.
        if (getChildCount() > adapter.getCount()) {
            int start = adapter.getCount();
            int count = getChildCount() - adapter.getCount();
            MethodRecorder.i(11119);
            super.removeViews(start, count);
            // The types are removed from the end backwards, so the indexes still to be removed
            // stay valid.
            for (int i = start + count - 1; i >= start; i--) {
                MethodRecorder.i(11122);
                if (i >= 0 && i < viewTypes.size()) {
                    viewTypes.remove(i);
                }
                MethodRecorder.o(11122);
            }
            MethodRecorder.o(11119);
        }
        MethodRecorder.o(11115);
    }

    public Adapter getAdapter() {
        MethodRecorder.i(11124);
        MethodRecorder.o(11124);
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        MethodRecorder.i(11125);
        itemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            // Existing children are updated too; a null listener clears their click handlers.
            getChildAt(i).setOnClickListener(listener == null ? null : this);
        }
        MethodRecorder.o(11125);
    }

    @Override
    public final void onClick(View view) {
        EventRecorder.recordViewClick(view, "onClick");
        MethodRecorder.i(11126);
        MethodRecorder.i(11127);
        int position = -1;
        for (int i = 0; i < getChildCount(); i++) {
            // View.equals is identity unless a subclass overrides it, so this finds the child
            // itself.
            if (getChildAt(i).equals(view)) {
                position = i;
                break;
            }
        }
        MethodRecorder.o(11127);
        if (position != -1) {
            OnItemClickListener listener = itemClickListener;
            if (listener != null) {
                // The index is only used to confirm the view is a child; onItemClick is called
                // without it.
                listener.onItemClick();
            }
        }
        MethodRecorder.o(11126);
    }
}
