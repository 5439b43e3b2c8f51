/*
 * A Runnable whose kind selects the action on target: kind 0 refreshes a drop-down preference's
 * adapter, and any other kind refreshes a prefs store's owner.
 */
package miuix.preference;

public final class PostedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PostedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((DropDownPreference) target).adapter.notifyDataSetChanged();
                break;
            default:
                ((PrefsStore) target).owner.refresh();
        }
    }
}
