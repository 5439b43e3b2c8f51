// Stand-in for the maker's miuix immersion popup menu (immersion.ImmersionPopupMenu as its callers name it, also named menu.PopupMenuWindow and androidx.camera.lifecycle.c_2 in the first commit): a menu's items in a drop-down list, here the platform's PopupWindow.
package immersion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import ui.popup.MenuItemClickListener2;
import ui.popup.PopupMenuAdapter;

public class ImmersionPopupMenu extends PopupWindow {
    /** The view the list drops down from; a submenu opens there again. */
    public View anchor;
    /** The rows: a PopupMenuAdapter, in its immersion mode, over the shown menu items. */
    public final Object menuAdapter;
    /** Where the rows' click listener finds the click host (a callback.PopupCallbackHolder). */
    public Object callback;
    /** Told when the popup next closes (a submenu refills the list there and clears it). */
    public PopupWindow.OnDismissListener subChannelId;

    public ImmersionPopupMenu(Context context) {
        super(context);
        PopupMenuAdapter adapter = new PopupMenuAdapter(1);
        adapter.context = context;
        adapter.inflater = LayoutInflater.from(context);
        adapter.items = new ArrayList();
        menuAdapter = adapter;
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new MenuItemClickListener2(this, 0));
        setContentView(list);
        float density = context.getResources().getDisplayMetrics().density;
        setWidth(Math.round(200 * density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setElevation(8 * density);
        // a tap outside the list closes it
        setFocusable(true);
        setOnDismissListener(() -> {
            PopupWindow.OnDismissListener next = subChannelId;
            if (next != null) {
                next.onDismiss();
            }
        });
    }
}
