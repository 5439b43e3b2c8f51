/*
 * With action 0, positions a WidgetMenu's item container beside its anchor view using a
 * MenuPositioner keyed by the anchor's spanX, starts the container's show animation, and passes
 * the drag object to each menu item through a FinderConsumer. Any other action lays out a
 * CellLayout's children again in their current order and reports the change. The constructor's
 * group must match the action, since run casts it to WidgetMenu or CellLayout accordingly.
 */
package com.mi.globalminusscreen.homepage.cell.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

import app.filefilter.FinderConsumer;
import app.widget.drag.DragObject;
import app.finder.widgetmenu.MenuPositionRegistry;
import app.finder.widgetmenu.MenuPositioner;
import app.layout.ScreenDimens;
import logging.WidgetLog;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;
import miuix.animation.utils.EaseManager;

public final class MenuLocateRunnable implements Runnable {
    public final int action;
    public final ViewGroup group;
    public final DragObject dragObject;

    @Override // java.lang.Runnable
    public final void run() {
        DragObject dragObject = this.dragObject;
        ViewGroup group = this.group;
        switch (this.action) {
            case 0:
                {
                    WidgetMenu widgetMenu = (WidgetMenu) group;
                    View anchorView = widgetMenu.anchorView;
                    // A null anchor skips everything, including the show animation.
                    if (anchorView != null) {
                        MethodRecorder.i(17543);
                        // A bad tag or a missing positioner skips only the layout step. The show
                        // animation and the item loop still run, and the container keeps its
                        // previous bounds.
                        if (!(anchorView.getTag() instanceof ItemInfo)) {
                            WidgetLog.warn("MenuLocation", "locate error, illegal itemInfo");
                            MethodRecorder.o(17543);
                        } else {
                            ItemInfo tag = (ItemInfo) anchorView.getTag();
                            MenuPositioner positioner = (MenuPositioner) MenuPositionRegistry.positions.get(tag.spanX);
                            if (positioner != null) {
                                Rect rect;
                                // Type 0 aligns the menu to the anchor's left or right edge by its column
                                switch (positioner.offset) {
                                    case 0:
                                        {
                                            MethodRecorder.i(17527);
                                            rect = positioner.computeRect(widgetMenu, anchorView);
                                            ItemInfo anchorInfo = (ItemInfo) anchorView.getTag();
                                            Rect visibleRect = new Rect();
                                            anchorView.getGlobalVisibleRect(visibleRect);
                                            // For the leftmost column, the rect is shifted so its
                                            // left edge sits at the anchor's visible left plus the
                                            // screen offset. For example, a visible left of 40,
                                            // rect.left of 100 and offset of 16 shift the rect by
                                            // -44, giving rect.left 56.
                                            if (anchorInfo.cellX == 0) {
                                                MethodRecorder.i(17528);
                                                int delta = visibleRect.left - rect.left;
                                                int offset = ScreenDimens.getOffset() + delta;
                                                rect.left += offset;
                                                rect.right += offset;
                                                MethodRecorder.o(17528);
                                            } else {
                                                MethodRecorder.i(17529);
                                                // For other columns, the rect's right edge lands at
                                                // the anchor's visible right minus the offset. For
                                                // example, a visible right of 1000, rect.right of
                                                // 900 and offset of 16 shift the rect by 84, giving
                                                // rect.right 984.
                                                int offset = visibleRect.right - rect.right - ScreenDimens.getOffset();
                                                rect.left += offset;
                                                rect.right += offset;
                                                MethodRecorder.o(17529);
                                            }
                                            MethodRecorder.o(17527);
                                            break;
                                        }
                                    default:
                                        {
                                            // Other positioner offsets always use the left-edge
                                            // alignment, whatever the column.
                                            MethodRecorder.i(17544);
                                            rect = positioner.computeRect(widgetMenu, anchorView);
                                            Rect visibleRect = new Rect();
                                            anchorView.getGlobalVisibleRect(visibleRect);
                                            int delta = visibleRect.left - rect.left;
                                            int offset = ScreenDimens.getOffset() + delta;
                                            rect.left += offset;
                                            rect.right += offset;
                                            MethodRecorder.o(17544);
                                            break;
                                        }
                                }
                                // The menu container is laid out using the shifted rect in the
                                // coordinates computed above.
                                widgetMenu.getItemContainer().layout(rect.left, rect.top, rect.right, rect.bottom);
                            } else {
                                WidgetLog.warn("MenuLocation", "locator not found : " + tag);
                            }
                            MethodRecorder.o(17543);
                        }
                        MethodRecorder.i(17550);
                        // Scales and fades the item container (the view hide() animates out) to
                        // full size and opacity with the given ease.
                        Folme.useAt(widgetMenu.getItemContainer()).state().setup("show").add(ViewProperty.SCALE_X, 1.0F)
                                .add(ViewProperty.SCALE_Y, 1.0F).add(ViewProperty.ALPHA, 1.0F)
                                .to("show",
                                new AnimConfig[]{new AnimConfig()
                                .setEase(EaseManager.getStyle(-2, new float[]{0.8F, 0.25F}))});
                        MethodRecorder.o(17550);
                        // The drag object goes to every menu item only after the show animation
                        // has been started.
                        widgetMenu.menuItems.forEach(new FinderConsumer(dragObject, 10));
                    }
                    return;
                }
            default:
                {
                    // Same relayout-and-notify sequence as the tail of an insert. The dragged
                    // view was dropped on another target, so it is kept out of the changed list.
                    CellLayout cellLayout = (CellLayout) group;
                    ArrayList arrayList = cellLayout.collectChildrenInOrder();
                    cellLayout.relayoutInOrder(arrayList);
                    cellLayout.notifyWidgetsChanged(dragObject.getView(), arrayList);
                    return;
                }
        }
    }

    /**
     * Action 0 expects a WidgetMenu. Every other action expects a CellLayout and uses dragObject's
     * view in the change notification.
     */
    public MenuLocateRunnable(ViewGroup viewGroup, DragObject dragObject, int action) {
        this.action = action;
        this.group = viewGroup;
        this.dragObject = dragObject;
    }
}
