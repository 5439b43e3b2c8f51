/*
 * Handles a tap in a popup list by kind. For kind 0 the target is an ImmersionPopupMenu, and its
 * adapter supplies the tapped MenuItem. A submenu item stores a SubMenuDismissListener on the
 * menu; the settings and about items start their screen through the host's context and send a
 * tracking event. Every kind-0 tap ends by dismissing the menu.
 */
package ui.popup;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;

import callback.PopupCallbackHolder;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.gdpr.AboutIxbeNoActivity;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.settings.PASettingActivity;
import com.miui.ixnefen.block.core.MethodRecorder;

import immersion.ImmersionPopupMenu;

/**
 * Item click listener chosen by kind: 0 expects an ImmersionPopupMenu (the headers' settings menu).
 * Its kinds for the maker's other popup lists (1, a HyperPopupHelper, and any other an l_2) are not
 * built: neither popup is built or written, and nothing else constructs those kinds.
 */
public final class MenuItemClickListener2 implements AdapterView.OnItemClickListener {
	/**
	 * Selects the branch in onItemClick; only 0 has one.
	 */
	public final int kind;
	public final Object target;

	public MenuItemClickListener2(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
		Object target = this.target;
		switch (this.kind) {
		case 0: {
			final ImmersionPopupMenu menu = (ImmersionPopupMenu)target;
			// position indexes the adapter's visible-item list, not the Menu itself.
			MenuItem item = (MenuItem)((PopupMenuAdapter) menu.menuAdapter).items.get(position);
			if (item.hasSubMenu()) {
				final SubMenu subMenu = item.getSubMenu();
				// When this listener's onDismiss runs, it refills the list with the submenu's
				// visible items and shows the menu again.
				menu.subChannelId = new SubMenuDismissListener(menu, subMenu);
			} else {
				androidx.work.impl.m_2 host = (androidx.work.impl.m_2) ((PopupCallbackHolder) menu.callback).state;
				// With no host state nothing starts, but the menu is still dismissed.
				if (host != null) {
					int itemId = item.getItemId();
					Context context = host.h;
					// Item ids other than these two do nothing besides the dismiss below.
					if (itemId != R.id.popup_about_ixbeno) {
						if (itemId == R.id.popup_service) {
							MethodRecorder.i(10806);
							Intent settingsIntent = new Intent(context, PASettingActivity.class);
							// 268468224 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK. The
							// start works from a non-activity context and clears the target task.
							settingsIntent.addFlags(268468224);
							context.startActivity(settingsIntent);
							MethodRecorder.o(10806);
							TrackReporter.trackEventByName("service_management_click");
							TrackReporter.trackItemClickCommon();
						}
					} else {
						Intent aboutIntent = new Intent(context, AboutIxbeNoActivity.class);
						aboutIntent.addFlags(268468224);
						aboutIntent.putExtra("from", "setting");
						com.mi.globalminusscreen.utiltools.util.AppUtils.startActivity(context, aboutIntent);
						TrackReporter.trackEventByName("about_ixbeno_click");
						TrackReporter.trackItemClickCommon();
					}
				}
			}

			menu.dismiss();
			return;
		}

		}
	}
}
