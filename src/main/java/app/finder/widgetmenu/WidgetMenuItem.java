/*
 * Base for one entry in a WidgetMenu. The constructor inflates a label TextView into the menu's
 * item container, sets its text and left icon, wires a click action through i.setClickAction with
 * a DispatchCallback built on this item, and adds the label to the container. A click reads the
 * DragObject stored as the container's tag, passes it to the subclass's handleClick, and then
 * hides the menu. Subclasses supply canHandle, reset and handleClick, and may override layoutResId
 * and applyTheme.
 */
package app.finder.widgetmenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callbacks2.DispatchCallback;
import app.util7.AppUtils;
import androidx.core.content.ContextCompat;
import app.util4.Logger2;
import app.widget.card.WidgetCard;
import app.widget.drag.DragObject;
import androidx.camera.core.impl.utils.executor.i;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.homepage.cell.view.WidgetMenu;
import com.miui.ixnefen.block.core.MethodRecorder;

public abstract class WidgetMenuItem implements View.OnClickListener {
    public final ViewGroup container;
    public final WidgetMenu menu;
    public final TextView label;

    public WidgetMenuItem(WidgetMenu menu, int id, int iconResId) {
        this.menu = menu;
        Context context = menu.getContext();
        final ViewGroup itemContainer = menu.getItemContainer();
        this.container = itemContainer;

        // layoutResId and reset are called from this constructor, so a subclass override runs
        // before that subclass's own fields are initialized; ReplaceMenuItem's replaceUri, for
        // example, is still null at that point.
        TextView inflRes = (TextView)LayoutInflater.from(context).inflate(this.layoutResId(), itemContainer, false);
        this.label = inflRes;
        inflRes.setText(id);

        this.reset();

        Drawable drawable = ContextCompat.getDrawable(context, iconResId);
        TextView menuItem = this.label;
        Resources resources = menuItem.getResources();
        menuItem.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.menu_icon_padding));
        menuItem.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        DispatchCallback action = new DispatchCallback(this, 26);
        MethodRecorder.i(5213);
        i.setClickAction(menuItem, (kotlin.jvm.functions.Function1) action);
        MethodRecorder.o(5213);

        // The label is inflated without attaching and added last, so menu entries appear in the
        // order they are constructed.
        itemContainer.addView(menuItem);
    }

    public int layoutResId() {
        return R.layout.widget_menu_item;
    }

    public abstract boolean canHandle(WidgetCard widgetCard);

    public abstract void reset();

    public abstract void handleClick(DragObject dragObject);

    /**
     * The label text and item title are joined with no separator, so "Replace" and "Clock" give
     * "ReplaceClock".
     */
    public void updateDescription(DragObject drag) {
        TextView label = this.label;
        String val = label.getText() + drag.getItemInfo().title;
        label.setContentDescription(val);
    }

    public void applyTheme() {

        TextView menuItem = this.label;

        Context context = menuItem.getContext();

        menuItem.setTextColor(context.getColor(R.color.widget_menu_content_text_color));
        menuItem.setBackground(AppUtils.getVectorDrawable(context, R.drawable.widget_menu_button_bg));

        this.container.setBackgroundColor(context.getColor(R.color.widget_menu_content_bg_color));
        // reset runs after the base colors are applied; the compound drawable padding is then set
        // again from menu_icon_padding.
        this.reset();

        TextView label2 = this.label;
        Resources resources = menuItem.getResources();
        label2.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.menu_icon_padding));
    }

    @Override  //  View.OnClickListener
    public final void onClick(View view) {

        View itemContainer = this.container;

        boolean hasDragTag;
        // The container's tag must hold the DragObject for the card the menu was opened on;
        // otherwise "click error" is logged and handleClick is skipped.
        if (itemContainer.getTag() instanceof DragObject) {
            hasDragTag = true;
        } else {
            hasDragTag = false;
        }

        if (hasDragTag) {
            Object tag = itemContainer.getTag();
            DragObject drag = (DragObject) tag;
            drag.getItemInfo();
            handleClick(drag);
        } else {
            Logger2.error("WidgetMenuItem", "click error");
        }

        // The menu is hidden on both paths, whether handleClick ran or the click was rejected.
        WidgetMenu widgetMenu = this.menu;
        widgetMenu.hide();
    }
}
