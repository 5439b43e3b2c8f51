/*
 * Runs a deferred list refresh: kind 0 tells a DropDownPreference's adapter that its data changed,
 * and any other kind clears the highlight on an AdapterTouchListener's adapter.
 */
package miuix.preference;

public final class NotifyRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The target comes first and the kind second, the reverse of the other runnables in this
     * package.
     */
    public NotifyRunnable(Object target, int classId) {
        this.kind = classId;
        this.target = target;
    }

    @Override
    public final void run() {
        AdapterTouchListener listener;
        switch (this.kind) {
            case 0:
                DropDownPreference preference = (DropDownPreference)this.target;
                preference.adapter.notifyDataSetChanged();
                return;
            // Any nonzero kind lands here, so `target` must be an AdapterTouchListener.
            default:
                listener = (AdapterTouchListener)this.target;
                listener.adapter.clearHighlight();
                return;
        }
    }
}
