/*
 * Implements ContextMenu's header setters on top of ActionMenu. Each setter passes its one value
 * to setHeader, leaves the other arguments zero or null, and returns this for chaining. close()
 * closes the menu, then dismisses any popup held by popupHelper.
 */
package contextmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.View;

import menu.ActionMenu;

import miuix.appcompat.widget.n_2;

public final class PopupContextMenu extends ActionMenu implements ContextMenu {
    public PopupDismissListener popupHelper;

    public PopupContextMenu(Context context) {
        super(context);
    }

    @Override
    public final ContextMenu setHeaderTitle(int titleRes) {
        setHeader(titleRes, null, 0, null, null);
        return this;
    }

    @Override
    public final ContextMenu setHeaderTitle(CharSequence title) {
        setHeader(0, title, 0, null, null);
        return this;
    }

    @Override
    public final ContextMenu setHeaderIcon(int iconRes) {
        setHeader(0, null, iconRes, null, null);
        return this;
    }

    @Override
    public final ContextMenu setHeaderIcon(Drawable icon) {
        setHeader(0, null, 0, icon, null);
        return this;
    }

    @Override
    public final ContextMenu setHeaderView(View view) {
        setHeader(0, null, 0, null, view);
        return this;
    }

    @Override
    public final void close() {
        closeMenu(true);

        if (popupHelper != null) {
            if (popupHelper.popup != null) {
                n_2 popup = (n_2) popupHelper.popup.menuPopup;
                popup.dismiss();
                // Both references are cleared after dismissing, so a repeated close finds nothing
                // left to dismiss.
                popupHelper.popup = null;
            }
            popupHelper = null;
        }
    }
}
