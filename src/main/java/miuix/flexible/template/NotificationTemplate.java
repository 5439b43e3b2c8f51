/*
 * Builds the cell layout rules for a notification-style item: each child of the cell is matched to
 * a template LayoutParams by its firstResume key, and that template's gravity, margin and priority
 * are applied to the child's own params. Two static maps hold the rules, one used when getLevel()
 * returns 1 and one for every other level. Both are filled once in the static initializer and
 * shared by all instances. onAddAuxiliaryViews adds two helper views whose ids are keys in both
 * maps. onPreBuildViewTree then walks the children and applies the rules.
 */
package miuix.flexible.template;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.util3.AppUtils;

import miuix.flexible.R;
import miuix.flexible.view.HyperCellLayout;

public class NotificationTemplate extends AbstractMarkTemplate {
    /**
     * Rules keyed by area or auxiliary view id, used only when getLevel() is 1.
     */
    private static final SparseArray<HyperCellLayout.LayoutParams> NORMAL_PARAMS;
    /**
     * Keyed the same way and used at any level other than 1; it is the map returned by
     * AppUtils.putLayoutParams.
     */
    private static final SparseArray<HyperCellLayout.LayoutParams> LARGE_PARAMS;

    static {
        NORMAL_PARAMS = new SparseArray<>();
        int areaId = R.id.area_head;
        HyperCellLayout.LayoutParams layoutParams = generateLayoutParams(1, 0, 0, Gravity.TOP, 0);
        layoutParams.setOffsets(0, 0, 16);
        NORMAL_PARAMS.put(areaId, layoutParams);
        NORMAL_PARAMS.put(R.id.view_auxiliary, generateLayoutParams(2, 0, 1, 0, 1));
        areaId = R.id.area_title;
        layoutParams = generateLayoutParams(3, 0, 0, Gravity.CENTER_VERTICAL, 2);
        layoutParams.setOffsets(0, 0, 0);
        NORMAL_PARAMS.put(areaId, layoutParams);
        areaId = R.id.area_title_comment;
        layoutParams = generateLayoutParams(3, 0, 0, Gravity.CENTER_VERTICAL, 3);
        layoutParams.setOffsets(8, 0, 0);
        // wrapMode 1 is set only on the title comment and comment entries, and in both maps.
        layoutParams.wrapMode = 1;
        NORMAL_PARAMS.put(areaId, layoutParams);
        NORMAL_PARAMS.put(R.id.view_auxiliary2, generateLayoutParams(3, 1, 0, 0, 4));
        areaId = R.id.area_comment;
        layoutParams = generateLayoutParams(3, 0, 0, Gravity.CENTER_VERTICAL, 5);
        layoutParams.setOffsets(8, 0, 0);
        layoutParams.wrapMode = 1;
        NORMAL_PARAMS.put(areaId, layoutParams);
        areaId = R.id.area_content;
        layoutParams = generateLayoutParams(2, 0, 0, 0, 6);
        layoutParams.setOffsets(0, 10, 0);
        NORMAL_PARAMS.put(areaId, layoutParams);
        areaId = R.id.area_end;
        layoutParams = generateLayoutParams(1, 0, 0, Gravity.CENTER, 7);
        layoutParams.setOffsets(10, 0, 0);
        // area_end's params are passed to AppUtils.putLayoutParams with NORMAL_PARAMS instead of
        // being put directly, and the result becomes LARGE_PARAMS. The puts below replace any
        // entry already under the same key.
        LARGE_PARAMS = AppUtils.putLayoutParams(NORMAL_PARAMS, areaId, layoutParams);

        LARGE_PARAMS.put(R.id.view_auxiliary, generateLayoutParams(2, 0, 1, 0, 0));
        areaId = R.id.area_head;
        layoutParams = generateLayoutParams(3, 0, 0, Gravity.CENTER_VERTICAL, 1);
        layoutParams.setOffsets(0, 0, 16);
        LARGE_PARAMS.put(areaId, layoutParams);
        areaId = R.id.area_title;
        layoutParams = generateLayoutParams(3, 0, 0, Gravity.CENTER_VERTICAL, 2);
        layoutParams.setOffsets(0, 0, 0);
        LARGE_PARAMS.put(areaId, layoutParams);
        areaId = R.id.area_title_comment;
        // Large layout only: the title comment takes the same first argument as content and
        // setOffsets(0, 4, 0), where the normal layout used 3 and setOffsets(8, 0, 0).
        layoutParams = generateLayoutParams(2, 0, 0, Gravity.CENTER_VERTICAL, 3);
        layoutParams.setOffsets(0, 4, 0);
        layoutParams.wrapMode = 1;
        LARGE_PARAMS.put(areaId, layoutParams);
        LARGE_PARAMS.put(R.id.view_auxiliary2, generateLayoutParams(2, 0, 0, 0, 4));
        areaId = R.id.area_content;
        layoutParams = generateLayoutParams(2, 0, 0, 0, 5);
        layoutParams.setOffsets(0, 10, 0);
        LARGE_PARAMS.put(areaId, layoutParams);
        areaId = R.id.area_comment;
        layoutParams = generateLayoutParams(2, 0, 0, 0, 6);
        layoutParams.setOffsets(0, 4, 0);
        layoutParams.wrapMode = 1;
        LARGE_PARAMS.put(areaId, layoutParams);
        // area_end is put again with the same values given to putLayoutParams, so LARGE_PARAMS
        // holds this entry whatever that call did with the key.
        areaId = R.id.area_end;
        layoutParams = generateLayoutParams(1, 0, 0, Gravity.CENTER, 7);
        layoutParams.setOffsets(10, 0, 0);
        LARGE_PARAMS.put(areaId, layoutParams);
    }

    @Override
    public HyperCellLayout.LayoutParams getLayoutParams(View child) {
        HyperCellLayout.LayoutParams baseParams = getChildViewLayoutParamsSafe(child);
        // The child's own firstResume field is the lookup key. For example, a child whose
        // firstResume is R.id.area_title gets the entry with setOffsets(0, 0, 0) at level 1.
        int firstResume = baseParams.firstResume;
        HyperCellLayout.LayoutParams layoutParams = getLevel() == 1 ? NORMAL_PARAMS.get(firstResume) : LARGE_PARAMS
                .get(firstResume);
        // With no entry for the key, the child's own params come back, so onPreBuildViewTree
        // passes the same object as both arguments.
        if (layoutParams == null) {
            return baseParams;
        }
        // The shared static entry itself is returned, so changing it changes it for every
        // instance.
        return layoutParams;
    }

    @Override
    public void onAddAuxiliaryViews(ViewGroup parent) {
        super.onAddAuxiliaryViews(parent);
        // Both ids added here are keys in NORMAL_PARAMS and LARGE_PARAMS.
        AbstractMarkTemplate.addAuxiliaryView(parent, mContext, R.id.view_auxiliary, -1, 0);
        AbstractMarkTemplate.addAuxiliaryView(parent, mContext, R.id.view_auxiliary2, -1, 0);
    }

    @Override
    public void onPreBuildViewTree(ViewGroup parent) {
        // super runs first. Each current child then has setGravity, setMargin and setPriority
        // applied from its template params, in that order.
        super.onPreBuildViewTree(parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            HyperCellLayout.LayoutParams baseParams = getChildViewLayoutParamsSafe(child);
            HyperCellLayout.LayoutParams templateLayoutParams = getLayoutParams(child);
            setGravity(baseParams, templateLayoutParams);
            setMargin(baseParams, templateLayoutParams);
            setPriority(baseParams, templateLayoutParams);
        }
    }
}
