package androidx.media3.ui;

import android.view.View;

import miui.branch.searchBar.SearchBar;

/**
 * Merged click listener, told apart by kind. Kind 28 is the search bar's directed-type chip
 * (SearchBar.onFinishInflate), where it takes over from the chip's own click.
 */
public final class MultiClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public MultiClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 28:
                // Selects or clears the directed search, as the chip's own click does.
                ((SearchBar) this.target).directedType.toggleSelected();
                return;
            default:
                return;
        }
    }
}
