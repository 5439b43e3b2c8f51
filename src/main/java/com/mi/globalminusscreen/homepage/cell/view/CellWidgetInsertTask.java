/*
 * Holds one of two deferred jobs, chosen by kind and carried out later through run. Kind 0 is
 * built from a CellLayout. It works out where a newly added widget view belongs among the layout's
 * children, reorders the ordered child list, lays out the layout again in that order, and then
 * reports the addition through the layout's change callback and notifyWidgetsChanged. Kind 1 only
 * holds the arguments for CustomTabsConnection.runMayLaunchUrl. Both kinds share the eight final
 * fields, so what each field means depends on kind, and run casts each one back to the type its
 * constructor stored.
 */
package com.mi.globalminusscreen.homepage.cell.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.mi.globalminusscreen.core.view.MiuiWidgetCardView;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.dalrero.customtabs.CustomTabsSessionToken;
import com.dalrero.instantweb.service.CustomTabsConnection;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;

import app.anim.AnimatedWidgetCard;
import logging.WidgetLog;
import widget.WidgetChangeCallback;

public final class CellWidgetInsertTask implements Runnable {
    // 0: insert a widget into a CellLayout, otherwise: forward to CustomTabsConnection
    public final int kind;
    public final Object owner;
    public final Object subject;
    public final int position;
    public final Cloneable extra;
    public final boolean flag;
    public final Object data;
    public final Object other;

    /**
     * dragCell is stored as extra and run reads only its index 1. flag selects the drag-drop path,
     * which is the only path that reads dragCell and the anchor view.
     */
    public CellWidgetInsertTask(CellLayout cellLayout, View view, int position, int[] dragCell, boolean flag, ItemInfo itemInfo, View anchorView) {
        this.kind = 0;
        this.owner = cellLayout;
        this.subject = view;
        this.position = position;
        this.extra = dragCell;
        this.flag = flag;
        this.data = itemInfo;
        this.other = anchorView;
    }

    /**
     * Kind 1 stores its arguments so run() can pass them back to CustomTabsConnection.runMayLaunchUrl in the
     * same order.
     */
    public CellWidgetInsertTask(CustomTabsConnection connection, boolean flag, CustomTabsSessionToken sessionToken, int position, String value, Bundle bundle, List list) {
        this.kind = 1;
        this.owner = connection;
        this.flag = flag;
        this.subject = sessionToken;
        this.position = position;
        this.other = value;
        this.extra = bundle;
        this.data = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object data = this.data;
        Cloneable extra = this.extra;
        Object subject = this.subject;
        Object other = this.other;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                {
                    CellLayout layout = (CellLayout) owner;
                    WidgetLog.info("CellLayout", "insertWidget");
                    // A snapshot of the children in layout order. It is edited in place and then
                    // passed to relayoutInOrder and notifyWidgetsChanged.
                    ArrayList list = layout.collectChildrenInOrder();
                    // The MethodRecorder i and o calls bracket a section using matching numbers.
                    // Every exit of the position search below calls o(17735) exactly once.
                    MethodRecorder.i(17735);
                    View view = (View) subject;
                    ItemInfo info = CellLayout.getChildInfo(view);
                    boolean flag = this.flag;
                    // Index in the ordered child list to move the view to, -1 keeps it in place
                    int insertIndex = -1;
                    if (info == null) {
                        WidgetLog.warn("CellLayout", "rearrangeInsertPosition null ItemInfo");
                        MethodRecorder.o(17735);
                    } else {
                        // This is the row just above the inserted view's own top row. With flag
                        // false, position must fall in 0..maxOccupiedY; for example, cellY 3
                        // allows rows 0 to 2. Any other position leaves insertIndex at -1.
                        int maxOccupiedY = info.cellY - 1;
                        WidgetLog.info("CellLayout", "rearrangeInsertPosition maxOccupiedYBeforeInsert = " + maxOccupiedY);
                        int position = this.position;
                        if (!flag && (position < 0 || position > maxOccupiedY)) {
                            MethodRecorder.o(17735);
                        } else {
                            // Finds the child at row position in cellGrid[0]. If getChildInfo
                            // returns null, the search ends and insertIndex stays -1.
                            ItemInfo targetInfo = CellLayout.getChildInfo(layout.cellGrid[0][position]);
                            if (targetInfo == null) {
                                WidgetLog.warn("CellLayout", "rearrangeInsertPosition null targetCellInfo");
                                MethodRecorder.o(17735);
                            } else {
                                int targetY = targetInfo.cellY;
                                int targetEndY = targetInfo.spanY + targetY;
                                // Past the target's middle, the insert row moves below the target
                                if (position - targetY >= targetEndY - position) {
                                    // Example: cellY 2 and spanY 2 give an end of 4. Position 3
                                    // yields 1 >= 1, so the row becomes 4, while position 2 keeps
                                    // row 2.
                                    targetY = targetEndY;
                                }
                                if (flag) {
                                    if (info.spanX == 2) {
                                        // Reads dragCell[1]. If it is set (not -1) and lies above
                                        // position, the view goes at the target child's index;
                                        // otherwise it goes one past that index. For example,
                                        // position 3 with dragY 1 gives the target's index, while
                                        // dragY 5 or -1 gives its index plus 1.
                                        int dragY = ((int[]) extra)[1];
                                        if (dragY != -1 && dragY < position) {
                                            insertIndex = list.indexOf(layout.cellGrid[0][targetY]);
                                            MethodRecorder.o(17735);
                                        } else {
                                            insertIndex = list.indexOf(layout.cellGrid[0][targetY]) + 1;
                                            MethodRecorder.o(17735);
                                        }
                                    } else {
                                        // Here the view takes the target child's index. If the
                                        // target is not in the list, indexOf returns -1 and the
                                        // order stays unchanged.
                                        insertIndex = list.indexOf(layout.cellGrid[0][targetY]);
                                        MethodRecorder.o(17735);
                                    }
                                } else {
                                    insertIndex = list.indexOf(layout.cellGrid[0][targetY]);
                                    MethodRecorder.o(17735);
                                }
                            }
                        }
                    }
                    ItemInfo itemInfo = (ItemInfo) data;
                    // A flagged two-column item gets full opacity back whether or not it moves.
                    if (flag && itemInfo.spanX == 2) {
                        view.setAlpha(1.0F);
                    }
                    // Removal happens before insertion. If the view sat before insertIndex, it
                    // ends up just after the child that held that index. For example, [A,V,B,C]
                    // with index 2 becomes [A,B,V,C].
                    if (insertIndex >= 0 && insertIndex != list.indexOf(view)) {
                        list.remove(view);
                        list.add(insertIndex, view);
                        View anchorView;
                        // When an anchor view is given, the card animates from the anchor's
                        // parent-relative bounds. This requires the view to be a
                        // MiuiWidgetCardView.
                        if (flag && (anchorView = (View) other) != null) {
                            ((MiuiWidgetCardView) view)
                                    .setAnimationRect(new Rect(anchorView.getLeft(), anchorView.getTop(), anchorView.getRight(),
                                    anchorView.getBottom()));
                        } else {
                            // Without an anchor, each child skips its next automatic layout
                            // animation. Every child must be an AnimatedWidgetCard.
                            for (View child : (ArrayList<View>) list) {
                                ((AnimatedWidgetCard) child).setSkipNextAutoLayoutAnimation(true);
                            }
                        }
                        layout.relayoutInOrder(list);
                    }
                    // This runs whether or not the view moved, including when the position search
                    // stopped early.
                    WidgetChangeCallback callback = layout.mOnWidgetChangeCallback;
                    if (callback != null) {
                        callback.onWidgetAdded(view, itemInfo);
                    }
                    layout.notifyWidgetsChanged(view, list);
                    return;
                }
            default:
                {
                    CustomTabsConnection connection = (CustomTabsConnection) owner;
                    // Passes the stored values back in the same order the kind 1 constructor
                    // received them.
                    CustomTabsConnection.runMayLaunchUrl(connection, flag, (CustomTabsSessionToken) subject, position, (String) other, (Bundle) extra, (List) data);
                    return;
                }
        }
    }
}
