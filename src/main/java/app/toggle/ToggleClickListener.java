/*
 * A click listener tied to one toggle item and its adapter position. On each click it passes both
 * to one of the adapter's two callbacks.
 */
package app.toggle;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    // Selects which adapter callback receives the click
    public final int mode;
    public final ToggleAdapter host;
    public final ToggleItem target;
    public final int position;

    @Override
    public void onClick(View view) {
        switch (mode) {
            // Mode 0 goes to onToggleClick, and every other value, not only 1, goes to
            // onItemClick.
            case 0:
                host.onToggleClick.invoke(target, position);
                return;
            default:
                host.onItemClick.invoke(target, position);
                return;
        }
    }

    public ToggleClickListener(ToggleAdapter host, ToggleItem target, int position, int mode) {
        this.mode = mode;
        this.host = host;
        this.target = target;
        this.position = position;
    }
}
