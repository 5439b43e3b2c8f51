/*
 * Handles clicks on flexbox children by looking up the clicked view's adapter position through the
 * owner's recycler view, which must be set at that point.
 */
package app.search.ui3;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final FlexboxFragment owner;

    public ItemClickListener(FlexboxFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.recyclerView.getChildViewHolder(view).getAdapterPosition();
        throw null;
    }
}
