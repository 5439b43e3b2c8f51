/*
 * Builds the cell layout rules for a standard item. It uses the same scheme as the notification
 * template: a child's firstResume key selects a template LayoutParams from one of two static maps,
 * chosen by getLevel(). Those templates drive the gravity, margin and priority of the child's own
 * params in onPreBuildViewTree. There is one auxiliary view, and no comment area entry.
 */
package miuix.flexible.template;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.util3.AppUtils;

import miuix.flexible.R;
import miuix.flexible.view.HyperCellLayout;

public class StandardTemplate extends AbstractMarkTemplate {
    /**
     * Rules for level 1, keyed by area or auxiliary view id and shared by all instances.
     */
    private static final SparseArray<HyperCellLayout.LayoutParams> NORMAL_PARAMS;
    /**
     * Rules for every level other than 1; it is the map returned by AppUtils.putLayoutParams.
     */
    private static final SparseArray<HyperCellLayout.LayoutParams> LARGE_PARAMS;

    static {
        NORMAL_PARAMS = new SparseArray<>();
        int areaId = R.id.area_head;
        HyperCellLayout.LayoutParams layoutParams = generateLayoutParams(1, 0, 0, Gravity.CENTER_VERTICAL, 0);
        layoutParams.setOffsets(0, 0, 16);
        NORMAL_PARAMS.put(areaId, layoutParams);
        NORMAL_PARAMS.put(R.id.view_auxiliary, generateLayoutParams(2, 0, 1,
                Gravity.CENTER_VERTICAL, 1));
        areaId = R.id.area_title;
        layoutParams = generateLayoutParams(3, 0, 0, Gravity.CENTER_VERTICAL, 2);
        layoutParams.setOffsets(0, 0, 0);
        NORMAL_PARAMS.put(areaId, layoutParams);
        areaId = R.id.area_title_comment;
        layoutParams = generateLayoutParams(3, 0, 0, Gravity.CENTER_VERTICAL, 3);
        layoutParams.setOffsets(8, 0, 0);
        layoutParams.wrapMode = 1;
        NORMAL_PARAMS.put(areaId, layoutParams);
        areaId = R.id.area_content;
        layoutParams = generateLayoutParams(2, 0, 0, 0, 4);
        layoutParams.setOffsets(0, 10, 0);
        NORMAL_PARAMS.put(areaId, layoutParams);
        areaId = R.id.area_end;
        // area_end pairs Gravity.END with CENTER_VERTICAL here, while the notification template
        // centers it.
        layoutParams = generateLayoutParams(1, 0, 0, Gravity.END | Gravity.CENTER_VERTICAL, 5);
        layoutParams.setOffsets(10, 0, 0);
        // Later puts into LARGE_PARAMS replace any entry under the same key, including area_end
        // again at the end.
        LARGE_PARAMS = AppUtils.putLayoutParams(NORMAL_PARAMS, areaId, layoutParams);

        LARGE_PARAMS.put(R.id.view_auxiliary, generateLayoutParams(2, 0, 1, Gravity.CENTER_VERTICAL, 0));
        areaId = R.id.area_head;
        layoutParams = generateLayoutParams(3, 0, 0, Gravity.CENTER_VERTICAL, 1);
        layoutParams.setOffsets(0, 0, 16);
        LARGE_PARAMS.put(areaId, layoutParams);
        areaId = R.id.area_title;
        layoutParams = generateLayoutParams(3, 0, 0, Gravity.CENTER_VERTICAL, 2);
        layoutParams.setOffsets(0, 0, 0);
        LARGE_PARAMS.put(areaId, layoutParams);
        areaId = R.id.area_title_comment;
        // In the large layout the title comment drops its gravity argument to 0 and uses
        // setOffsets(0, 4, 0) instead of (8, 0, 0).
        layoutParams = generateLayoutParams(2, 0, 0, 0, 3);
        layoutParams.setOffsets(0, 4, 0);
        layoutParams.wrapMode = 1;
        LARGE_PARAMS.put(areaId, layoutParams);
        areaId = R.id.area_content;
        layoutParams = generateLayoutParams(2, 0, 0, 0, 4);
        layoutParams.setOffsets(0, 10, 0);
        LARGE_PARAMS.put(areaId, layoutParams);
        areaId = R.id.area_end;
        layoutParams = generateLayoutParams(1, 0, 0, Gravity.END | Gravity.CENTER_VERTICAL, 5);
        layoutParams.setOffsets(10, 0, 0);
        LARGE_PARAMS.put(areaId, layoutParams);
    }

    @Override
    public HyperCellLayout.LayoutParams getLayoutParams(View child) {
        HyperCellLayout.LayoutParams baseParams = getChildViewLayoutParamsSafe(child);
        int firstResume = baseParams.firstResume;
        // A level of 1 picks NORMAL_PARAMS; any other value, such as 2, picks LARGE_PARAMS.
        HyperCellLayout.LayoutParams layoutParams = getLevel() == 1 ? NORMAL_PARAMS.get(firstResume) : LARGE_PARAMS
                .get(firstResume);
        // An unknown key falls back to the child's own params, so the apply steps receive the same
        // object twice.
        if (layoutParams == null) {
            return baseParams;
        }
        return layoutParams;
    }

    @Override
    public void onAddAuxiliaryViews(ViewGroup parent) {
        super.onAddAuxiliaryViews(parent);
        // Only view_auxiliary is added, and it is the only auxiliary key in these maps.
        AbstractMarkTemplate.addAuxiliaryView(parent, mContext, R.id.view_auxiliary);
    }

    @Override
    public void onPreBuildViewTree(ViewGroup parent) {
        // After super, every child present at this point gets gravity, margin and priority applied
        // from its template, in that order.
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
