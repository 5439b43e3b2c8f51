/*
 * Dispatches item clicks from four kinds of lists, chosen by kind: 0 for an action sheet, 1 for a
 * menu dialog, 2 for a drop-down menu popup, and any other value for a spinner. Each case casts
 * target to the matching controller. The action sheet and dialog cases report the item and then
 * dismiss. The popup case also updates the single-choice check states of a checkable menu, and
 * opens a secondary popup when the clicked row has a sub adapter. The spinner case moves the
 * selection and forwards the click to the listeners.
 */
package ui.popup;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import miuix.animation.Folme;
import miuix.animation.FolmeStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;
import miuix.appcompat.R;
import miuix.appcompat.view.menu.HyperMenuContract$CheckableType;
import miuix.appcompat.widget.HyperPopupWindow;
import miuix.appcompat.widget.Spinner;
import miuix.view.HapticCompat;

import app.background.DispatchRunnable;
import app.recommend.ViewClickListener;
import hypermenu.CheckableHyperMenuItemAdapter;
import app.search7.CheckableMenuEntry;
import app.search7.HyperMenuItemAdapter;
import app.search7.MenuEntry;
import menu.MenuItemData;
import menu.MenuPopup;
import menu.SubMenuOpener;
import popup.PopupPlacement;
import viewutil.DisplayUtils;

/**
 * A menu item click listener.
 */
public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Its type must match kind, because each case casts it without checking.
     */
    public final Object target;
    public final int kind;
    
    public MenuItemClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                actionSheet(target, view, position);
                break;
            case 1:
                dialog(target, position);
                break;
            case 2:
                popup(target, view, position, id);
                break;
            default:
                spinner(target, parent, view, position, id);
                break;
        }
    }

    private static void actionSheet(Object target, final View view, final int position) {
        // Disabled rows are ignored and leave the sheet open.
        if (view.isEnabled()) {
            final ActionSheetController controller = (ActionSheetController) target;
            miuix.appcompat.app.m_2 dialog = controller.dialog;
            controller.onClickListener.onClick(dialog, position);
            dialog.dismiss();
        }
    }

    /**
     * Opens the sub menu of the clicked item, or hands the item to the menu callback.
     */
    private void dialog(Object target, int position) {
        MenuPopup controller = (MenuPopup) target;
        PopupMenuAdapter adapter = (PopupMenuAdapter) controller.menuAdapter;
        // The position indexes the adapter's items list directly, so it must lie within that list.
        MenuItem menuItem = (MenuItem) adapter.items.get(position);
        if (menuItem.hasSubMenu()) {
            SubMenu subMenu = menuItem.getSubMenu();
            // The sub menu is not opened here. An opener is stored in pendingSubMenu, and the menu
            // is dismissed in both branches.
            controller.pendingSubMenu = new SubMenuOpener(this, subMenu);
        } else {
            ((miuix.appcompat.app.d_2) controller.menuCallback).k(0, menuItem);
        }
        controller.dismiss();
    }

    /**
     * Item click listener of a drop-down menu popup.
     */
    private void popup(Object target, View view, int position, long id) {
        miuix.appcompat.widget.DropDownMenuPopup popup = (miuix.appcompat.widget.DropDownMenuPopup) target;
        BaseAdapter checkedAdapter = null;

        ListAdapter listAdapter = popup.menuHelper.listAdapter;
        if (listAdapter instanceof CheckableHyperMenuItemAdapter) {
            // The row id selects the sub adapter. A null result means the row has no secondary
            // menu, and it is handled as a plain click further down.
            int itemId = (int) id;
            checkedAdapter = (BaseAdapter) ((CheckableHyperMenuItemAdapter) listAdapter).subAdapters.get(itemId);
            HyperMenuItemAdapter entryAdapter = (CheckableHyperMenuItemAdapter) popup.menuHelper.listAdapter;
            MenuEntry menuEntry = entryAdapter != null ? entryAdapter.getEntry(position) : null;
            CheckableMenuEntry checkableEntry = menuEntry instanceof CheckableMenuEntry ? (CheckableMenuEntry) menuEntry : null;
            // Entries that are locked, or that are not a CheckableMenuEntry, skip the check-state
            // update but still reach the click handling below.
            if (!(checkableEntry == null || checkableEntry.locked)) {
                CheckableHyperMenuItemAdapter adapter = (CheckableHyperMenuItemAdapter) popup.menuHelper.listAdapter;
                ArrayList entries = adapter.entries;
                if (!(entries == null || entries.size() == 0)) {
                    MenuEntry menuEntry2 = null;
                    Iterator it = entries.iterator();
                    // Finds the first entry whose id equals the clicked row id. With no match, the
                    // check states stay as they are.
                    while (it.hasNext()) {
                        MenuEntry candidate = (MenuEntry) it.next();
                        if (candidate.id == itemId) {
                            menuEntry2 = candidate;
                            break;
                        }
                    }
                    if (menuEntry2 != null) {
                        MenuItemData menuItem = menuEntry2.menuItem;
                        if (menuItem != null) {
                            int i;

                            // Items sharing a group id are checked as a single choice.
                            int groupId;
                            Intent intent = menuItem.intent;
                            // An int extra on the item's intent overrides its group id. For
                            // example, groupId 3 with an extra of 5 uses group 5.
                            int itemGroupId = menuItem.groupId;
                            if (intent != null) {
                                groupId = intent.getIntExtra("miuix:hyperMenu:groupId", itemGroupId);
                            } else {
                                groupId = itemGroupId;
                            }
                            // The group list is used without a null check, so the resolved group
                            // id must exist in groupedEntries.
                            ArrayList<MenuEntry> item = (ArrayList) adapter.groupedEntries.get(groupId);
                            int uncheckedIndex = -1;
                            // Sets the clicked entry to CHECKED and every other unlocked checkable
                            // entry of the group to NOT_CHECKED. It also records the clicked
                            // entry's index within the group.
                            for (i = 0; i < item.size(); i++) {
                                MenuEntry entry = (MenuEntry) item.get(i);
                                CheckableMenuEntry groupEntry = entry instanceof CheckableMenuEntry ? (CheckableMenuEntry) entry : null;
                                MenuItemData mi = null;
                                if (groupEntry != null) {
                                    if (groupEntry.id == itemId) {
                                        uncheckedIndex = i;
                                    }
                                    mi = groupEntry.menuItem;
                                }
                                if (mi != null && mi.isCheckable() && !groupEntry.locked) {
                                    HyperMenuContract$CheckableType type = groupEntry.id == itemId
                                            ? HyperMenuContract$CheckableType.CHECKED
                                            : HyperMenuContract$CheckableType.NOT_CHECKED;
                                    groupEntry.checkableType = type;
                                    mi.setChecked(type == HyperMenuContract$CheckableType.CHECKED);
                                }
                            }

                            // checkStates is keyed by list row, and the group's rows are taken as
                            // consecutive around the clicked row. For example, a group of 4 with
                            // the clicked entry at index 1 and position 6 gives rows 5 to 8, with
                            // only row 6 set to true.
                            if (uncheckedIndex != -1) {
                                int topIndex = (position - uncheckedIndex);
                                int bottomIndex = ((item.size() + position) - uncheckedIndex) - 1;
                                for (i = topIndex; i >= topIndex && i <= bottomIndex; i++) {
                                    adapter.checkStates.put(i, i == topIndex + uncheckedIndex);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        // The check states above are updated even when an open secondary popup makes this click
        // return early.
        if (popup.expandingHolder != null) {
            // Ignore clicks while a secondary popup is shown.
            return;
        }

        // Without a sub adapter, the click goes to the popup's item listener with the adapter's
        // item at position, and then the popup is dismissed.
        if (checkedAdapter == null) {
            HyperPopupWindow.OnMenuItemClickListener listener = popup.itemClickListener;
            if (listener != null) {
                miuix.appcompat.widget.HyperPopupHelper menuHelper = popup.menuHelper;
                if (menuHelper != null) {
                    Adapter items = menuHelper.listAdapter;
                    if (items != null) {
                        listener.onMenuItemClick((MenuItem) items.getItem(position));
                    }
                }
            }
            popup.dismiss();
        } else {
            // Otherwise the first popup is scaled down to 0.95 and its mask faded in, and a
            // secondary popup is built for the sub adapter.
            popup.menuPopup = new miuix.appcompat.widget.HyperPopupPositioner(16);
            View[] maskViews = new View[1];
            miuix.appcompat.widget.HyperPopupHelper menuHelper = popup.menuHelper;
            View popupShownView = menuHelper.listContainer;
            maskViews[0] = popupShownView.findViewById(R.id.mask);
            FolmeStyle animation = Folme.useAt(popupShownView).state();
            AnimConfig defaultConfig = miuix.appcompat.widget.m_2.j;
            animation.to(new Object[] {ViewProperty.SCALE_X, 0.95F, ViewProperty.SCALE_Y, 0.95F, defaultConfig});
            Folme.useAt(maskViews).state().to(ViewProperty.AUTO_ALPHA, 1.0F, defaultConfig);
            // The clicked row's location in the window is shifted by the left and top of the clip
            // rect. For example, a row at 10,200 with a clip rect starting at 0,48 is anchored at
            // 10,248.
            PopupPlacement placement = popup.stopTime.clone();
            DisplayUtils.getLocationInWindow(placement.anchorRect, view);
            Rect rect = placement.anchorRect;
            Rect clipRect = popup.clipRect;
            rect.left += clipRect.left;
            rect.right += clipRect.left;
            rect.top += clipRect.top;
            rect.bottom += clipRect.top;
            placement.contentRect.set(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
            popup.expandingHolder = new miuix.appcompat.widget.HyperPopupHelper(popup, popup.pageNumber, checkedAdapter, popup.menuPopup, placement);
            popup.expandingHolder.ensureContentView();
            // The secondary popup takes the width of the first popup's list.
            popup.expandingHolder.h = menuHelper.listContainer.getWidth();
            popup.expandingHolder.showPopup(view, popup.clipContainer, popup.clipRect, true);
            View listContainer = menuHelper.listContainer;
            if (listContainer != null) {
                // Value 4 is IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, which hides the
                // first list from accessibility services while the secondary one is shown. The
                // expand state is then announced.
                listContainer.setImportantForAccessibility(4);
            }
            String expandState = popup.pageNumber.getResources().getString(R.string.miuix_appcompat_accessibility_expand_state);
            View announceView = popup.menuHelper.listContainer;
            if (announceView != null) {
                announceView.announceForAccessibility(expandState);
            }
            popup.expandingHolder.itemClickListener = new miuix.appcompat.widget.SecondaryMenuItemClickListener(this, checkedAdapter);
        }

        // Reached from both branches, but not after the early return above.
        popup.clipContainer.findViewById(R.id.mask).setOnClickListener(
                new ViewClickListener(this, 3));
    }

    /**
     * A spinner item click listener.
     */
    private void spinner(Object target, AdapterView<?> parent, View view, int position, long id) {
        miuix.appcompat.widget.r_2 controller = (miuix.appcompat.widget.r_2) target;
        // The selection moves first, so the spinner already holds the new position when its own
        // item listener and the extra listener run.
        controller.T.setSelection(position);
        Spinner spinner = controller.T;
        HapticCompat.d(spinner, miuix.view.HapticFeedbackConstants.ITEM_SELECTED, miuix.view.HapticConstants.FALLBACK_FEEDBACK);
        // performItemClick runs only when the spinner has its own item listener, and it passes the
        // adapter's id for the position.
        if (spinner.getOnItemClickListener() != null) {
            spinner.performItemClick(view, position, ((Adapter) controller.Q).getItemId(position));
        }
        // The delayed action is posted before the extra listener below is called, but it runs only
        // after that listener returns.
        spinner.postDelayed(new DispatchRunnable(this, 13), 60);
        AdapterView.OnItemClickListener listener = controller.S;
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
    }

}
