/*
 * Feeds a list of MenuItems to a popup list view. Mode 0 draws the regular popup row layout and
 * any other mode draws the immersion row layout. items and inflater are public and set from
 * outside: items must be non-null before the list asks for a count, and inflater before the first
 * row is created.
 */
package ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import miuix.appcompat.R;
import viewutil.DisplayUtils;
import viewutil.PopupItemViews;

public final class PopupMenuAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	public ArrayList items;
	public Context context;
	public final int mode;

	public PopupMenuAdapter(int mode) {
		this.mode = mode;
	}

	/**
	 * Clears the list even for a null menu, then keeps menu order and drops hidden items; a menu
	 * of A, hidden B, C yields [A, C].
	 */
	public static void collectVisibleItems(Menu menu, ArrayList list) {
		list.clear();
		if (menu != null) {
			int size = menu.size();

			for(int index = 0; index < size; ++index) {
				MenuItem item = menu.getItem(index);
				if (item.isVisible()) {
					list.add(item);
				}
			}

		}
	}

	@Override
	public final int getCount() {
		switch (this.mode) {
		case 0: {
			return this.items.size();
		}
		default: {
			return this.items.size();
		}
		}
	}

	@Override
	public final Object getItem(int position) {
		switch(this.mode) {
		case 0 : {
			return (MenuItem) this.items.get(position);
		}
			default: {
				return (MenuItem) this.items.get(position);
			}
		}
	}

	@Override
	public final long getItemId(int position) {
		switch(this.mode) {
			case 0: {
				return (long)position;
			}
			default: {
				return (long)position;
			}
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		switch (this.mode) {
			case 0: {
				// Mode 0 stores the holder under the key tag_popup_menu_item, while other modes
				// use the plain tag; binding below happens only when a holder is found.
				if (convertView == null) {
					convertView = this.inflater.inflate(R.layout.miuix_appcompat_popup_menu_item, parent, false);
					MenuItemViewHolder holder = new MenuItemViewHolder();
					holder.icon = (ImageView) convertView.findViewById(android.R.id.icon);
					holder.title = (TextView) convertView.findViewById(android.R.id.text1);
					convertView.setTag(R.id.tag_popup_menu_item, holder);
					PopupItemViews.prepare(convertView);
				}

				// The helper receives both the position and the total item count.
				DisplayUtils.applyPopupItemPosition(convertView, position, this.items.size());
				Object tag = convertView.getTag(R.id.tag_popup_menu_item);
				if (tag != null) {
					MenuItemViewHolder holder = (MenuItemViewHolder) tag;
					MenuItem item = (MenuItem) this.items.get(position);
					// An item without an icon gets GONE, so a recycled row keeps no earlier icon
					// or its space.
					if (item.getIcon() != null) {
						holder.icon.setImageDrawable(item.getIcon());
						holder.icon.setVisibility(View.VISIBLE);
					} else {
						holder.icon.setVisibility(View.GONE);
					}

					holder.title.setText(item.getTitle());
				}

				return convertView;
			}

			default: {
				if (convertView == null) {
					convertView = this.inflater.inflate(R.layout.miuix_appcompat_immersion_popup_menu_item, parent, false);
					MenuItemViewHolder holder = new MenuItemViewHolder();
					holder.icon = (ImageView) convertView.findViewById(android.R.id.icon);
					holder.title = (TextView) convertView.findViewById(android.R.id.text1);
					convertView.setTag(holder);
					PopupItemViews.prepare(convertView);
				}

				DisplayUtils.applyImmersionItemPosition(convertView, position, this.items.size());
				Object tag = convertView.getTag();
				if (tag != null) {
					MenuItemViewHolder holder = (MenuItemViewHolder) tag;
					MenuItem item = (MenuItem) this.items.get(position);
					if (item.getIcon() != null) {
						holder.icon.setImageDrawable(item.getIcon());
						holder.icon.setVisibility(View.VISIBLE);
					} else {
						holder.icon.setVisibility(View.GONE);
					}

					holder.title.setText(item.getTitle());
				}

				return convertView;
			}
		}
	}
}
