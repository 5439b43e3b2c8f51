/*
 * When the popup is dismissed, the optional callback is told first, while the owner menu still
 * holds its items. The menu's items and header are then cleared with clearing raised, the header
 * is unlocked, and a state change is notified. owner must be set, because it is used without a
 * check.
 */
package contextmenu;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.mi.selletec.settings.EmptyStateViewHolder;

import menu.ActionMenu;
import menu.AdTracker;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public ActionMenu owner;
    public EmptyStateViewHolder popup;
    public Context context;
    public View anchorView;
    public AdTracker callback;

    @Override
    public final void onDismiss() {
        ActionMenu menu = owner;
        AdTracker cb = callback;
        if (cb != null) cb.onDismissed(menu, true);
        menu.clearing = true;
        menu.clear();
        menu.clearHeader();
        menu.clearing = false;
        menu.headerLocked = false;
        menu.notifyStateChanged(true);
    }
}
