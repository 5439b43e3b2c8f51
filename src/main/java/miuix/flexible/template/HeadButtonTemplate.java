/*
 * Selects per-area layout parameters, keyed by area view id, from one of two static tables
 * according to the template level, and applies them to the root's children before the view tree is
 * built. Level 1 reads NORMAL_PARAMS and every other level reads LARGE_PARAMS; an area missing
 * from the chosen table keeps the child's own params. The tables are built once in the static
 * block and shared by all instances.
 */
package miuix.flexible.template;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.util3.AppUtils;

import miuix.flexible.R;
import miuix.flexible.view.HyperCellLayout;

public class HeadButtonTemplate extends AbstractMarkTemplate {
    /**
     * Indexed by the area id read from each child's layout params, not by the child's own view id.
     */
    private static final SparseArray<HyperCellLayout.LayoutParams> NORMAL_PARAMS = new SparseArray<>();
    private static final SparseArray<HyperCellLayout.LayoutParams> LARGE_PARAMS;

    static {
        int id = R.id.area_head;
        HyperCellLayout.LayoutParams layoutParams = generateLayoutParams(1, 0, 0, Gravity.CENTER_VERTICAL, 0);
        layoutParams.a(0, 0, 16);
        NORMAL_PARAMS.put(id, layoutParams);
        id = R.id.view_auxiliary;
        NORMAL_PARAMS.put(id, generateLayoutParams(2, 0, 1, Gravity.CENTER_VERTICAL, 1));
        id = R.id.area_title;
        layoutParams = generateLayoutParams(3, 0, 0, Gravity.CENTER_VERTICAL, 2);
        layoutParams.a(0, 0, 0);
        NORMAL_PARAMS.put(id, layoutParams);
        id = R.id.area_title_comment;
        layoutParams = generateLayoutParams(3, 0, 0, Gravity.CENTER_VERTICAL, 3);
        layoutParams.a(8, 0, 0);
        layoutParams.f = 1;
        NORMAL_PARAMS.put(id, layoutParams);
        id = R.id.area_content;
        layoutParams = generateLayoutParams(2, 0, 0, 0, 4);
        layoutParams.a(0, 10, 0);
        NORMAL_PARAMS.put(id, layoutParams);
        id = R.id.area_text_button;
        layoutParams = generateLayoutParams(1, 0, 0, Gravity.END | Gravity.CENTER_VERTICAL, 5);
        layoutParams.a(10, 0, 0);
        NORMAL_PARAMS.put(id, layoutParams);
        id = R.id.area_end;
        layoutParams = generateLayoutParams(1, 0, 0, Gravity.END | Gravity.CENTER_VERTICAL, 6);
        layoutParams.a(10, 0, 0);
        // NORMAL_PARAMS gets no area_end entry of its own; the large table starts from what
        // AppUtils.putLayoutParams returns for NORMAL_PARAMS plus these area_end params.
        LARGE_PARAMS = AppUtils.putLayoutParams(NORMAL_PARAMS, id, layoutParams);
        // Every area is then put again for the large table, area_end included; compared with the
        // normal table, view_auxiliary and area_head swap their last arguments (0 and 1).
        LARGE_PARAMS.put(
                R.id.view_auxiliary,
                generateLayoutParams(
                        2, 0, 1, Gravity.CENTER_VERTICAL, 0));
        layoutParams = generateLayoutParams(3, 0, 0, Gravity.CENTER_VERTICAL, 1);
        layoutParams.a(0, 0, 16);
        LARGE_PARAMS.put(R.id.area_head, layoutParams);
        layoutParams = generateLayoutParams(3, 0, 0, Gravity.CENTER_VERTICAL, 2);
        layoutParams.a(0, 0, 0);
        LARGE_PARAMS.put(R.id.area_title, layoutParams);
        layoutParams = generateLayoutParams(2, 0, 0, 0, 3);
        layoutParams.a(0, 4, 0);
        layoutParams.f = 1;
        LARGE_PARAMS.put(R.id.area_title_comment, layoutParams);
        layoutParams = generateLayoutParams(2, 0, 0, 0, 4);
        layoutParams.a(0, 10, 0);
        LARGE_PARAMS.put(R.id.area_content, layoutParams);
        layoutParams = generateLayoutParams(2, 0, 0, 0, 5);
        layoutParams.a(0, 10, 0);
        LARGE_PARAMS.put(R.id.area_text_button, layoutParams);
        layoutParams = generateLayoutParams(1, 0, 0, Gravity.END | Gravity.CENTER_VERTICAL, 6);
        layoutParams.a(10, 0, 0);
        LARGE_PARAMS.put(R.id.area_end, layoutParams);
    }

    @Override
    public HyperCellLayout.LayoutParams getLayoutParams(View child) {
        HyperCellLayout.LayoutParams childLayoutParams = getChildViewLayoutParamsSafe(child);
        int areaId = childLayoutParams.h;
        HyperCellLayout.LayoutParams result;
        if (getLevel() == 1) {
            result = NORMAL_PARAMS.get(areaId);
        } else {
            result = LARGE_PARAMS.get(areaId);
        }
        // Example: a child whose area id appears in neither table gets back its own params
        // unchanged.
        return result == null ? childLayoutParams : result;
    }

    @Override
    public void onAddAuxiliaryViews(ViewGroup root) {
        super.onAddAuxiliaryViews(root);
        // Adds the auxiliary view under view_auxiliary, an id both tables have an entry for.
        addAuxiliaryView(root, mContext, R.id.view_auxiliary);
    }

    @Override
    public void onPreBuildViewTree(ViewGroup root) {
        super.onPreBuildViewTree(root);
        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = root.getChildAt(i);
            HyperCellLayout.LayoutParams layoutParams = getChildViewLayoutParamsSafe(child);
            // When the child's area has no table entry, baseParams is the same object as
            // layoutParams, so the three setters receive the child's params twice.
            HyperCellLayout.LayoutParams baseParams = getLayoutParams(child);
            setGravity(layoutParams, baseParams);
            setMargin(layoutParams, baseParams);
            setPriority(layoutParams, baseParams);
        }
    }
}
