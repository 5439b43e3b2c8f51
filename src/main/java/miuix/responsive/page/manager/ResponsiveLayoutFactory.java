/*
 * A layout inflater factory that reads the ResponsiveSpec attributes of each inflated view and
 * records them in the manager, then leaves view creation to a delegate. Ids of ResponsiveView
 * classes go to hiddenIds, and orientation rules go to specsById. Children with hideInScreenMode
 * are added to viewSpecs under their parent, which also gets a HiddenViewResponsiveListener and a
 * ChildHierarchyListener. The manager is held weakly. After it is collected, only delegation
 * remains.
 */
package miuix.responsive.page.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import miuix.core.R;
import responsive.ResponsiveView;
import screenspec.ViewSpec;

public final class ResponsiveLayoutFactory implements LayoutInflater.Factory2 {
    public final WeakReference<BaseResponseStateManager> managerRef;
    public LayoutInflater.Factory2 delegate;

    public ResponsiveLayoutFactory(BaseResponseStateManager manager) {
        this.managerRef = new WeakReference<>(manager);
    }

    @Nullable
    public final View createViewWithDelegate(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // A null result lets LayoutInflater create the view itself.
        return this.delegate != null ? this.delegate.onCreateView(parent, name, context, attrs) : null;
    }

    @Nullable
    @Override
    public final View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        BaseResponseStateManager manager = (BaseResponseStateManager) this.managerRef.get();
        // Root views inflated without a parent are not recorded.
        if (manager != null && parent != null) {
            // The first parent seen becomes rootView, which is used later to resolve hiddenIds.
            if (manager.rootView == null) {
                manager.rootView = parent;
            }

            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ResponsiveSpec);
            // Only fully qualified tag names are loaded. A class that cannot be found aborts
            // inflation with a RuntimeException.
            if (name.split("\\.").length > 1) {
                Class<?> viewCls;
                try {
                    viewCls = Class.forName(name);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
                if (ResponsiveView.class.isAssignableFrom(viewCls)) {
                    int resourceId = array.getResourceId(R.styleable.ResponsiveSpec_android_id, -1);
                    if (resourceId != -1) {
                        // The id is stored with a null value and resolved on the next
                        // configuration change.
                        manager.hiddenIds.put(resourceId, null);
                    }
                }
            }

            int orientation = array.getInteger(R.styleable.ResponsiveSpec_effectiveScreenOrientation, 0);
            // Orientation and hideInScreenMode are exclusive for each view. A nonzero orientation
            // means hideInScreenMode is never read.
            if (orientation != 0) {
                int key = array.getResourceId(R.styleable.ResponsiveSpec_android_id, -1);
                if (key != -1) {
                    ViewSpec spec = new ViewSpec(key);
                    spec.orientation = orientation;
                    manager.specsById.put(key, spec);
                }
            } else {
                int hideInScreenMode = array.getInteger(R.styleable.ResponsiveSpec_hideInScreenMode, 0);
                if (hideInScreenMode != 0) {
                    // hideInScreenMode is recorded on the parent, so the rule applies to that
                    // parent's children.
                    List<ViewSpec> viewSpecs = (List) manager.viewSpecs.get(parent);
                    // The first hidden child of a parent sets up the list, the dispatcher, a
                    // default "any orientation" spec (3) unless the parent already has one, and
                    // the hierarchy listener. setOnHierarchyChangeListener replaces any earlier
                    // listener on that parent.
                    if (viewSpecs == null) {
                        viewSpecs = new ArrayList<>();
                        manager.viewSpecs.put(parent, viewSpecs);
                        manager.responsiveViews.remove(parent);
                        manager.responsiveViews.put(parent, new HiddenViewResponsiveListener(manager, parent));
                        if (!manager.specsById.containsKey(parent.getId())) {
                            ViewSpec parentSpec = new ViewSpec(parent.getId());
                            parentSpec.orientation = 3;
                            manager.specsById.put(parent.getId(), parentSpec);
                        }

                        ((ViewGroup) parent).setOnHierarchyChangeListener(new ChildHierarchyListener(manager));
                    }

                    // A child without an id is not recorded and is never toggled.
                    int childId = array.getResourceId(R.styleable.ResponsiveSpec_android_id, -1);
                    if (childId != -1) {
                        ViewSpec childSpec = new ViewSpec();
                        childSpec.id = childId;
                        childSpec.hideInScreenMode = hideInScreenMode;
                        viewSpecs.add(childSpec);
                    }
                }
            }

            // The TypedArray is recycled only after every attribute has been read.
            array.recycle();
        }

        return this.createViewWithDelegate(parent, name, context, attrs);
    }

    @Nullable
    public final View createViewWithFactory(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return this.delegate != null ? this.delegate.onCreateView(name, context, attrs) : null;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return this.createViewWithFactory(name, context, attrs);
    }
}
