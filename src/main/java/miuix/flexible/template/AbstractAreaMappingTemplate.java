/*
 * Inflates a template layout as a root view and moves each child of the host layout into the
 * root's area whose id matches the value read into the child's areaId, replacing whatever that
 * area held. init must run first, because it builds mRoot and the level supplier that every later
 * callback uses. The viewStub attribute decides where the root goes: when it is false the root is
 * added inside the host during onFinishInflate; otherwise, once attached, the host is swapped out
 * of its own parent for the root. Measurement and layout stack every child at the host's top-start
 * padding corner, sized to the largest child unless the size is fixed.
 */
package miuix.flexible.template;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import callback.LevelCallback;
import miuix.flexible.R;
import miuix.flexible.template.level.FontLevelSupplier;
import miuix.flexible.template.level.LevelSupplier;
import miuix.flexible.view.HyperCellLayout;

public abstract class AbstractAreaMappingTemplate implements IHyperCellTemplate {
    private ViewGroup mRoot;
    /**
     * Stays true unless the viewStub attribute is present in attrs, since the loop below only
     * visits attributes that were actually set.
     */
    private boolean mIsViewStub = true;
    private LevelSupplier mLevelSupplier;
    protected Context mContext;
    private LevelCallback mLevelCallback;

    @Override
    public void init(ViewGroup parent, Context context, AttributeSet attrs) {
        mContext = context;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HyperCellLayout);
            int indexCount = ta.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = ta.getIndex(i);
                if (index == R.styleable.HyperCellLayout_viewStub) {
                    mIsViewStub = ta.getBoolean(index, false);
                }
            }
            ta.recycle();
        }
        // Called after mContext is assigned because the default supplier is built from mContext.
        mLevelSupplier = createLevelSupplier();
        // Passing the parent with attach false gives the root matching layout params without
        // adding it yet; it is placed later, in onFinishInflate or onAttachedToWindow.
        mRoot = (ViewGroup) LayoutInflater.from(context).inflate(getTemplateResId(), parent, false);
    }

    @Override
    public void setLevelCallback(LevelCallback callback) {
        mLevelCallback = callback;
        // The base applyLevel does nothing, so this only has an effect in subclasses that override
        // it.
        applyLevel();
    }

    public abstract int getTemplateResId();

    @Override
    public LevelSupplier createLevelSupplier() {
        return new FontLevelSupplier(mContext);
    }

    @Override
    public int getLevel() {
        // Throws if called before init, because mLevelSupplier is only set there.
        return mLevelSupplier.getLevel();
    }

    @Override
    public void applyLevel() {
    }

    /**
     * Moves each inflated child into the area of the template root whose id matches
     * the child's area id.
     */
    @Override
    public void onFinishInflate(ViewGroup parent) {
        int childCount = parent.getChildCount();
        // Children are snapshotted first because moving them out of the parent shifts indices:
        // with three children, removing index 0 would make getChildAt(1) return the original third
        // child and skip the second.
        View[] children = new View[childCount];
        for (int i = 0; i < childCount; i++) {
            children[i] = parent.getChildAt(i);
        }
        for (int i = 0; i < childCount; i++) {
            View child = children[i];
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Every child must carry HyperCellLayout.LayoutParams, or this cast throws
            // ClassCastException.
            int areaId = ((HyperCellLayout.LayoutParams) lp).h;
            ViewGroup area = mRoot.findViewById(areaId);
            // A child whose area id has no matching view in the root stays where it is.
            if (area != null) {
                if (child.getParent() != null) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
                // Clears the area's placeholder content, so if two children name the same area,
                // only the later one remains.
                area.removeAllViews();
                area.addView(child, lp);
            }
        }
        // With the stub mode off, the root becomes a child of the host and the subclass hook runs
        // with the host as parent.
        if (!mIsViewStub) {
            parent.addView(mRoot);
            onFinishLayoutMapping(parent);
        }
        applyLevel();
    }

    @Override
    public void onAttachedToWindow(ViewGroup parent) {
        // In stub mode the host needs a ViewGroup parent by now; the root takes the host's place
        // there and the hook receives that outer parent.
        if (mIsViewStub) {
            ViewGroup realParent = (ViewGroup) parent.getParent();
            replaceSelfWithView(mRoot, parent, realParent);
            onFinishLayoutMapping(realParent);
        }
    }

    @Override
    public void onConfigurationChanged(ViewGroup parent, Configuration newConfig) {
    }

    @Override
    public void onDetachedFromWindow(ViewGroup parent) {
    }

    public View findViewByAreaId(ViewGroup parent, int areaId) {
        if (parent instanceof HyperCellLayout) {
            return ((HyperCellLayout) parent).a(areaId);
        }
        // Hosts that are not a HyperCellLayout never yield a view.
        return null;
    }

    public void onFinishLayoutMapping(ViewGroup realParent) {
    }

    @Override
    public void onViewAdded(ViewGroup parent, View child) {
    }

    @Override
    public void onViewRemoved(ViewGroup parent, View child) {
    }

    @NonNull
    @Override
    public int[] onMeasure(ViewGroup parent, int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = 0;
        int maxHeight = 0;
        int childCount = parent.getChildCount();

        int targetWidth = widthSize - parent.getPaddingStart() - parent.getPaddingEnd();
        int targetHeight = heightSize - parent.getPaddingTop() - parent.getPaddingBottom();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Each child gets the host's mode with the padded size: AT_MOST 300 with 16 padding on
            // each side becomes AT_MOST 268.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(targetWidth, widthMode);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(targetHeight, heightMode);
            child.measure(childWidthSpec, childHeightSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int measuredWidth = widthSize;
        int measuredHeight = heightSize;
        // Wrap the largest child when the size is not fixed by the parent.
        if (widthMode != MeasureSpec.EXACTLY) {
            // Example: children 100 and 150 wide with 16 padding on each side give 16 + 16 + 150 =
            // 182.
            measuredWidth = parent.getPaddingStart() + parent.getPaddingEnd() + maxWidth;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            measuredHeight = parent.getPaddingTop() + parent.getPaddingBottom() + maxHeight;
        }
        return new int[]{measuredWidth, measuredHeight};
    }

    @Override
    public void onLayout(ViewGroup parent, boolean changed, int l, int t, int r, int b) {
        // When changed is false, children keep their previous positions.
        if (changed) {
            int childCount = parent.getChildCount();
            boolean isRtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int parentWidth = r - l;
            for (int i = 0; i < childCount; i++) {
                // Every child starts at the same padded corner, so children overlap rather than
                // line up.
                int cl = parent.getPaddingStart();
                int ct = parent.getPaddingTop();
                View child = parent.getChildAt(i);
                int cr = cl + child.getMeasuredWidth();
                int cb = ct + child.getMeasuredHeight();
                layoutChildView(child, isRtl, parentWidth, cl, ct, cr, cb);
            }
        }
    }

    // Mirrors the horizontal bounds against the parent width in RTL layouts.
    private void layoutChildView(View child, boolean isRtl, int parentWidth, int cl, int ct, int cr, int cb) {
        // Example: parentWidth 400, cl 16, cr 116 places the child from 284 to 384.
        if (isRtl) {
            child.layout(parentWidth - cr, ct, parentWidth - cl, cb);
        } else {
            child.layout(cl, ct, cr, cb);
        }
    }

    private void replaceSelfWithView(View toAddView, ViewGroup self, ViewGroup parent) {
        // The root keeps the host's index and layout params so it fills exactly the host's slot;
        // removeViewInLayout skips the layout request, which the following addView issues anyway.
        int selfIndex = parent.indexOfChild(self);
        parent.removeViewInLayout(self);
        ViewGroup.LayoutParams parentLayoutParams = self.getLayoutParams();
        if (parentLayoutParams != null) {
            parent.addView(toAddView, selfIndex, parentLayoutParams);
        } else {
            parent.addView(toAddView, selfIndex);
        }
    }
}
