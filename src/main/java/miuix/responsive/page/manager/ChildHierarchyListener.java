/*
 * Binds ViewSpec entries to real View instances as children are added to a parent that
 * ResponsiveLayoutFactory registered, so HiddenViewResponsiveListener can later change their
 * visibility.
 */
package miuix.responsive.page.manager;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import screenspec.ViewSpec;

public final class ChildHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final BaseResponseStateManager manager;

    public ChildHierarchyListener(BaseResponseStateManager baseResponseStateManager) {
        this.manager = baseResponseStateManager;
    }

    @Override
    public final void onChildViewAdded(View view, View view2) {
        // The first argument is the parent, and view2 is the child that was just added.
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        BaseResponseStateManager baseResponseStateManager = this.manager;
        // When the first child arrives, the parent's own spec is bound to the parent. The factory
        // puts that spec into specsById before it installs this listener.
        if (childCount == 1) {
            ((ViewSpec) baseResponseStateManager.specsById.get(Integer.valueOf(viewGroup.getId()))).view = view;
        }
        Object obj = baseResponseStateManager.viewSpecs.get(view);
        // Children are matched by id, so each spec with the child's id gets bound to it.
        if (!(obj == null || ((List) obj).isEmpty())) {
            List list2 = (List) obj;
            for (ViewSpec viewSpec : (List<ViewSpec>) list2) {
                if (viewSpec.id == view2.getId()) {
                    viewSpec.view = view2;
                }
            }
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
    }
}
