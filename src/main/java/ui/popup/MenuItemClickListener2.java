package ui.popup;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import callback.PopupCallbackHolder;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.gdpr.AboutIxbeNoActivity;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.settings.PASettingActivity;
import com.miui.ixnefen.block.core.MethodRecorder;

import immersion.ImmersionPopupMenu;

/**
 * Item click listener chosen by kind: 0 expects an ImmersionPopupMenu, 1 a k_2, and anything else
 * an l_2. target must match the kind.
 */
public final class MenuItemClickListener2 implements AdapterView.OnItemClickListener {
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
			MenuItem item = (MenuItem)((PopupMenuAdapter) menu.menuAdapter).items.get(position);
			// An item with a submenu starts no action. It installs a listener that refills the
			// menu with the submenu's items and shows it again.
			if (item.hasSubMenu()) {
				final SubMenu subMenu = item.getSubMenu();
				menu.subChannelId = new SubMenuDismissListener(menu, subMenu);
			} else {
				androidx.work.impl.m_2 host = (androidx.work.impl.m_2) ((PopupCallbackHolder) menu.callback).state;
				if (host != null) {
					int itemId = item.getItemId();
					Context context = host.h;
					// Only these two ids start an activity. Any other id just dismisses the menu.
					if (itemId != R.id.popup_about_ixbeno) {
						if (itemId == R.id.popup_service) {
							MethodRecorder.i(10806);
							Intent settingsIntent = new Intent(context, PASettingActivity.class);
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

			// Runs on every kind-0 click, including after subChannelId was set.
			menu.dismiss();
			return;
		}

		case 1: {
			miuix.appcompat.widget.HyperPopupHelper popupHelper = (miuix.appcompat.widget.HyperPopupHelper) target;
			// header rows are not part of the adapter
			int itemPosition = position - popupHelper.listView.getHeaderViewsCount();
			// Header rows and positions beyond the adapter count are dropped. The listener gets
			// the adapter position: with 1 header, list position 3 becomes 2.
			if (popupHelper.itemClickListener != null && itemPosition >= 0 && itemPosition < popupHelper.listAdapter.getCount()) {
				popupHelper.itemClickListener.onItemClick(adapterView, view, itemPosition, rowId);
			}
			return;
		}
		default: {
			miuix.popupwidget.widget.l_2 listPopup = (miuix.popupwidget.widget.l_2) target;
			int itemPosition = position - listPopup.l.getHeaderViewsCount();
			if (listPopup.C != null && itemPosition >= 0 && itemPosition < ((Adapter) listPopup.i).getCount()) {
				listPopup.C.onItemClick(adapterView, view, itemPosition, rowId);
			}
			return;
		}
		}
	}
}
