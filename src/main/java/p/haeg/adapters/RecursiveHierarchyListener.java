/*
 * Spreads one hierarchy-change listener over a whole view tree. When a ViewGroup child is added,
 * it installs itself on that child and replays onChildViewAdded for the child's existing children,
 * so the delegate hears of every nested view. Removal walks the subtree in the other order,
 * children before their parent, and uninstalls itself.
 */
package p.haeg.adapters;

import android.view.View;
import android.view.ViewGroup;

public final class RecursiveHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    public ViewGroup.OnHierarchyChangeListener delegate;

    public static RecursiveHierarchyListener wrap(ViewGroup.OnHierarchyChangeListener listener) {
        return new RecursiveHierarchyListener(listener);
    }

    public void clearDelegate() {
        delegate = null;
    }

    public RecursiveHierarchyListener(ViewGroup.OnHierarchyChangeListener delegate) {
        // The constructor rejects null, but clearDelegate can null the delegate later, which is
        // why both callbacks check it.
        if (delegate == null) throw new NullPointerException("Delegate must not be null.");
        this.delegate = delegate;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (delegate != null) {
            delegate.onChildViewAdded(parent, child);
        }

        if (child instanceof ViewGroup) {
            ViewGroup childGroup = (ViewGroup) child;
            childGroup.setOnHierarchyChangeListener(this);

            for (int i = 0; i < childGroup.getChildCount(); i++) {
                onChildViewAdded((ViewGroup) child, childGroup.getChildAt(i));
            }
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (child instanceof ViewGroup) {
            ViewGroup childGroup = (ViewGroup) child;

            for (int i = 0; i < childGroup.getChildCount(); i++) {
                onChildViewRemoved((ViewGroup) child, childGroup.getChildAt(i));
            }

            // Removed only after the recursion, so nested groups lose the listener before their
            // parent does.
            childGroup.setOnHierarchyChangeListener(null);
        }

        if (delegate != null) {
            delegate.onChildViewRemoved(parent, child);
        }

    }


}
