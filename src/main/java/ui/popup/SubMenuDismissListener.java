/*
 * When the owner is dismissed, replaces the owner's adapter list with the submenu's visible items
 * and reopens the owner at its anchor. subChannelId is cleared first.
 */
package ui.popup;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.PopupWindow;

import java.util.ArrayList;

import immersion.ImmersionPopupMenu;

public final class SubMenuDismissListener implements PopupWindow.OnDismissListener {
	public final ImmersionPopupMenu owner;
	public final SubMenu subMenu;

	public SubMenuDismissListener(ImmersionPopupMenu owner, SubMenu subMenu) {
		this.owner = owner;
		this.subMenu = subMenu;
	}

	@Override
	public final void onDismiss() {
		final ImmersionPopupMenu owner = this.owner;
		owner.subChannelId = null;
		final PopupMenuAdapter adapter = (PopupMenuAdapter) owner.menuAdapter;
		final ArrayList items = adapter.items;
		items.clear();
		final Menu subMenu = this.subMenu;
		if (subMenu != null) {
			final int size = subMenu.size();
			for (int i = 0; i < size; i++) {
				final MenuItem item = subMenu.getItem(i);
				if (item.isVisible()) {
					items.add(item);
				}
			}
		}
		// The adapter is notified before showing, so the reopened popup draws the submenu rows.
		adapter.notifyDataSetChanged();
		owner.showAsDropDown(owner.anchor);
	}
}
