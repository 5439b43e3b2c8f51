/*
 * Gives each child of the flexbox list the owner's shared click listener while the child is
 * attached, and removes it when the child detaches.
 */
package app.search.ui3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final FlexboxFragment owner;

    public ChildAttachListener(FlexboxFragment owner) {
        this.owner = owner;
    }

    // child detached: drop the shared click listener
    @Override
    public final void onChildViewDetachedFromWindow(View view) {
        view.setOnClickListener(null);
    }

    // child attached: install the shared click listener
    @Override
    public final void onChildViewAttachedToWindow(View view) {
        // Item views must not set their own listener. Because detach clears the shared one, a
        // recycled view comes back clean; without that step, reattaching it would throw here.
        if (view.hasOnClickListeners()) {
            throw new IllegalStateException("Flexbox View shouldn't register any OnClickListener");
        }
        // owner.clickListener is read on every attach, so a changed listener reaches children
        // attached afterwards.
        view.setOnClickListener(owner.clickListener);
    }
}
