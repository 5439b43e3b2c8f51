/*
 * Supplies fixed layout parameters for the summary template's child areas, keyed by view id. One
 * table serves level 1 and a second serves every other level. Both tables are filled once, in the
 * static block. getLayoutParams picks a table by the current level and falls back to a child's own
 * parameters when its id has no entry. Before the view tree is built, each child's parameters take
 * gravity, margin and priority from the chosen entry.
 */
package miuix.flexible.template;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.util3.AppUtils;

import miuix.flexible.R;
import miuix.flexible.view.HyperCellLayout;

public class SummaryMarkTemplate extends AbstractMarkTemplate {
    private static final SparseArray<HyperCellLayout.LayoutParams> NORMAL_PARAMS = new SparseArray<>();
    private static final SparseArray<HyperCellLayout.LayoutParams> LARGE_PARAMS;

    static {
        NORMAL_PARAMS.put(R.id.area_title, generateLayoutParams(2, 0f, 1f, Gravity.CENTER_VERTICAL, 0));
        NORMAL_PARAMS.put(R.id.area_content, generateLayoutParams(2, 0f, 0f, Gravity.NO_GRAVITY, 1, 0, 10, 0, 0));
        NORMAL_PARAMS.put(R.id.view_auxiliary, generateLayoutParams(3, 0f, 0f, Gravity.NO_GRAVITY, 2));
        NORMAL_PARAMS.put(R.id.area_comment, generateLayoutParams(3, 0f, 1f, Gravity.CENTER, 3, 0, 10, 0, 0));
        NORMAL_PARAMS.put(R.id.area_status, generateLayoutParams(3, 0f, 0f, Gravity.CENTER_VERTICAL, 4, 10, 10, 0, 0));

        LARGE_PARAMS = AppUtils.putLayoutParams(
                NORMAL_PARAMS,
                R.id.area_end,
                generateLayoutParams(1, 0f, 0f, Gravity.CENTER, 5, 10, 0, 0, 0));
        // Every id in the large table, area_end included, is set explicitly below, so the large
        // layout is spelled out in full here.
        LARGE_PARAMS.put(R.id.area_title, generateLayoutParams(2, 0f, 1f, Gravity.CENTER_VERTICAL, 0));
        LARGE_PARAMS.put(R.id.area_content, generateLayoutParams(2, 0f, 0f, Gravity.NO_GRAVITY, 1, 0, 10, 0, 0));
        LARGE_PARAMS.put(R.id.view_auxiliary, generateLayoutParams(2, 0f, 0f, Gravity.NO_GRAVITY, 2));
        LARGE_PARAMS.put(R.id.area_comment, generateLayoutParams(2, 0f, 0f, Gravity.NO_GRAVITY, 3, 0, 10, 0, 0));
        LARGE_PARAMS.put(R.id.area_status, generateLayoutParams(2, 0f, 0f, Gravity.NO_GRAVITY, 4, 0, 10, 0, 0));
        LARGE_PARAMS.put(R.id.area_end, generateLayoutParams(1, 0f, 0f, Gravity.CENTER, 5, 10, 0, 0, 0));
    }

    @Override
    public HyperCellLayout.LayoutParams getLayoutParams(View view) {
        HyperCellLayout.LayoutParams original = getChildViewLayoutParamsSafe(view);
        int viewId = original.viewId;
        SparseArray<HyperCellLayout.LayoutParams> createParams;
        // Only level 1 uses the normal table. Any other level value, including 0, uses the large
        // table, which also places area_end.
        if (getLevel() == 1) {
            createParams = NORMAL_PARAMS;
        } else {
            createParams = LARGE_PARAMS;
        }
        HyperCellLayout.LayoutParams result = createParams.get(viewId);
        // An id absent from the chosen table keeps the child's own parameters, so callers never
        // receive null. This includes area_end at level 1.
        if (result == null) {
            result = original;
        }
        return result;
    }

    @Override
    public void onAddAuxiliaryViews(ViewGroup parent) {
        super.onAddAuxiliaryViews(parent);
        // The auxiliary view is added after the superclass's views, and its id has an entry in
        // both tables.
        addAuxiliaryView(parent, mContext, R.id.view_auxiliary);
    }

    @Override
    public void onPreBuildViewTree(ViewGroup parent) {
        super.onPreBuildViewTree(parent);
        // The child count is read once, so the loop covers exactly the children present when the
        // build starts.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            HyperCellLayout.LayoutParams original = getChildViewLayoutParamsSafe(child);
            HyperCellLayout.LayoutParams target = getLayoutParams(child);
            // The template entry's values are applied onto the child's own parameters object.
            setGravity(original, target);
            setMargin(original, target);
            setPriority(original, target);
        }
    }
}
