/*
 * A list view that shows menu items and hands a tapped row to the attached menu builder. The view
 * is its own item-click listener: it maps the clicked position to the adapter's item and asks the
 * builder to perform that item's action.
 */
package miuix.appcompat.internal.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import menu2.MenuBuilder;
import menu2.MenuItemImpl;
import menu2.MenuItemSelectListener;
import menu2.MenuView;

public final class ExpandedMenuView extends ListView implements MenuItemSelectListener, MenuView,
        AdapterView.OnItemClickListener {

    public MenuBuilder menuBuilder;

    public ExpandedMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnItemClickListener(this);
    }

    /**
     * 在使用此 MenuView 之前进行初始化。
     *
     * @param menu Menu to attach to
     */
    @Override
    public final void initialize(MenuBuilder menu) {
        // Must run before any row is tapped, because onMenuItemSelected dereferences this field.
        this.menuBuilder = menu;
    }

    @Override
    public final boolean onMenuItemSelected(MenuItemImpl itemImpl, int flags) {
        return menuBuilder.performItemAction(itemImpl, flags);
    }

    @Override
    public final boolean isItemVisible(int actualPosition) {
        // This view reports no item as visible and flags no action items.
        return false;
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The cast requires adapter items to be MenuItemImpl; flags are passed as 0.
        onMenuItemSelected((MenuItemImpl) getAdapter().getItem(position), 0);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Turns off child drawing caches once the list leaves the window.
        setChildrenDrawingCacheEnabled(false);
    }
    public int getWindowAnimations() {
        return 0;
    }
}
