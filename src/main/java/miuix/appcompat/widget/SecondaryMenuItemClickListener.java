/*
 * Handles clicks in a secondary popup menu list. Tapping the head row collapses the popup. For any
 * other row, check state is first updated in single-choice fashion when the adapter is a
 * HyperMenuItemAdapter and the clicked entry is a checkable non-header. The adapter's item is then
 * forwarded to the popup's menu item listener, and the popup is dismissed.
 */
package miuix.appcompat.widget;

import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

import app.search7.CheckableMenuEntry;
import app.search7.HyperMenuAdapter;
import app.search7.HyperMenuItemAdapter;
import app.search7.MenuEntry;
import menuitem.MenuItemData;
import miuix.appcompat.R;
import miuix.appcompat.view.menu.HyperMenuContract$CheckableType;
import ui.popup.MenuItemClickListener;

public final class SecondaryMenuItemClickListener implements AdapterView.OnItemClickListener {
    public final MenuItemClickListener owner;
    public final BaseAdapter adapter;

    public SecondaryMenuItemClickListener(MenuItemClickListener menuItemClickListener, BaseAdapter baseAdapter) {
        this.owner = menuItemClickListener;
        this.adapter = baseAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        MenuItemClickListener menuItemClickListener = this.owner;
        // owner.target must be the DropDownMenuPopup that shows this list.
        DropDownMenuPopup popup = (DropDownMenuPopup) menuItemClickListener.target;
        if (view.getId() == R.id.tag_secondary_popup_menu_item_head) {
            DropDownMenuPopup.animateCollapse(popup);
        } else {
            Adapter adapter = this.adapter;
            if (adapter instanceof HyperMenuAdapter) {
                MenuEntry clickedEntry;
                if (adapter instanceof HyperMenuItemAdapter) {
                    clickedEntry = ((HyperMenuItemAdapter) adapter).getEntry(i);
                } else {
                    // Other HyperMenuAdapter types yield no entry, so their check state is left
                    // alone.
                    clickedEntry = null;
                }
                CheckableMenuEntry clicked;
                if (clickedEntry instanceof CheckableMenuEntry) {
                    clicked = (CheckableMenuEntry) clickedEntry;
                } else {
                    clicked = null;
                }
                if (clicked != null && !clicked.isHeader) {
                    HyperMenuAdapter menuAdapter = (HyperMenuAdapter) adapter;
                    // The row id is matched against entry ids, so the check lands on the clicked
                    // entry only if the adapter's item ids equal those ids.
                    int itemId = (int) j;
                    List entries = menuAdapter.entries;
                    // The first two entries never get a check slot; with 5 entries the array has 3
                    // slots, and entry index 3 uses slot 1.
                    if (entries != null && entries.size() > 2) {
                        // check states are stored per group, keyed by the id of the first entry
                        int groupId = ((MenuEntry) menuAdapter.entries.get(0)).id;
                        HashMap checkedStates = menuAdapter.checkedStates;
                        Boolean[] states = (Boolean[]) checkedStates.get(groupId);
                        if (states == null) {
                            // A new array starts with null slots; slots of entries that are not
                            // checkable keep whatever value they held.
                            states = new Boolean[menuAdapter.entries.size() - 2];
                        }
                        for (int index = 0; index < menuAdapter.entries.size(); index++) {
                            MenuEntry entry = (MenuEntry) menuAdapter.entries.get(index);
                            CheckableMenuEntry checkable;
                            if (entry instanceof CheckableMenuEntry) {
                                checkable = (CheckableMenuEntry) entry;
                            } else {
                                checkable = null;
                            }
                            MenuItemData menuItem;
                            if (checkable != null) {
                                menuItem = checkable.menuItem;
                            } else {
                                menuItem = null;
                            }
                            if (menuItem != null && menuItem.isCheckable() && !checkable.isHeader && index >= 2) {
                                // Only the entry whose id matches is checked and every other
                                // eligible entry is unchecked; the stored flag, the entry's type
                                // and its MenuItemData stay in step.
                                Boolean checked = states[index - 2] = checkable.id == itemId;
                                HyperMenuContract$CheckableType type;
                                if (Boolean.TRUE.equals(checked)) {
                                    type = HyperMenuContract$CheckableType.CHECKED;
                                } else {
                                    type = HyperMenuContract$CheckableType.NOT_CHECKED;
                                }
                                checkable.checkableType = type;
                                menuItem.setChecked(type == HyperMenuContract$CheckableType.CHECKED);
                            }
                        }
                        // Putting the array back under the group id keeps a newly created array;
                        // notifyDataSetChanged redraws the checks.
                        checkedStates.put(groupId, states);
                        menuAdapter.notifyDataSetChanged();
                    }
                }
            }
            if (popup.itemClickListener != null) {
                // getItem must return a MenuItem for this cast; the popup is dismissed whether or
                // not a listener is set.
                popup.itemClickListener.onMenuItemClick((MenuItem) adapter.getItem(i));
            }
            popup.dismiss();
        }
    }
}
