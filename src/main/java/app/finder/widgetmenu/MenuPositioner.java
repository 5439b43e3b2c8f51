/*
 * Computes where a WidgetMenu's item container goes, in menu-local coordinates: centered
 * horizontally over the anchor view, and placed below or above it depending on the room left. It
 * also sets the container's pivot so that scaling keeps the edge next to the anchor fixed.
 */
package app.finder.widgetmenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import app.layout.ScreenDimens;
import app.util4.NavBarHelper;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.homepage.cell.view.WidgetMenu;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class MenuPositioner {
    public final int offset;

    public MenuPositioner(int offset) {
        this.offset = offset;
    }

    public final Rect computeRect(WidgetMenu menu, View view) {

        MethodRecorder.i(17530);

        int[] menuLoc = new int[2];
        menu.getLocationOnScreen(menuLoc);

        Rect rectF = new Rect();
        view.getGlobalVisibleRect(rectF);

        View target = menu.getItemContainer();

        int widgetW = target.getWidth();
        int wigetH = target.getHeight();

        // Worked example: anchor left 300, menu x 100, anchor width 200 and container width 160
        // give x1 200, centerX 300, itemX 220 and itemX2 380.
        int x1 = rectF.left - menuLoc[0];  // menu coordinates
        int centerX = x1 + rectF.width() / 2;
        int itemX = centerX - (widgetW / 2);
        int itemX2 = itemX + widgetW;

        int itemY = (rectF.top - menuLoc[1]) - wigetH;
        target.setPivotX(widgetW >> 1);
        Context context = target.getContext();

        NavBarHelper navBarHelper = NavBarHelper.getInstance(context);
        Resources resources = target.getResources();

        // Below is chosen when the anchor's bottom, plus the nav bar height and the label height,
        // still lies above the menu's bottom minus one container height.
        boolean shouldShowBelow = rectF.bottom + navBarHelper.getNavBarHeight() + ScreenDimens.getLabelHeight() <
                menuLoc[1] + menu.getHeight() - wigetH;

        int resourceDimensionSize = resources.getDimensionPixelSize(R.dimen.menu_container_margin);
        int top, bottom;

        if (shouldShowBelow) {
            // Below the anchor, the pivot is at the container's top edge; above it, the pivot is
            // at the bottom edge. In both cases the edge nearest the anchor stays in place when
            // scaled.
            top = itemY + rectF.height() + wigetH - ScreenDimens.getLabelHeight() + resourceDimensionSize;
            bottom = top + wigetH;
            target.setPivotY(0.0F);
        } else {
            top = itemY + ScreenDimens.getLabelHeight() - resourceDimensionSize;
            bottom = top + wigetH;
            target.setPivotY(wigetH);

        }

        Rect result = new Rect(itemX, top, itemX2, bottom);

        MethodRecorder.o(17530);
        return result;

    }
}
