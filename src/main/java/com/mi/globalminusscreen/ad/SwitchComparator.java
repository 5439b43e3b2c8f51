/*
 * Implements one raw Comparator whose ordering depends on the kind chosen at construction, with
 * target holding the object that kind compares through. Kind 0 delegates to an AdPriceComparator
 * over MediationAdItems. Kind 1 orders WidgetCards by the position of the Operation that an
 * OperationManager finds for each card, and every other kind delegates to a Function2. Because the
 * class is not generic, wrong element or target types surface as ClassCastException inside
 * compare.
 */
package com.mi.globalminusscreen.ad;

import app.widget.card.WidgetCard;

import com.mi.globalminusscreen.service.operation.OperationManager;
import com.mi.globalminusscreen.service.operation.bean.Operation;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

import java.util.Comparator;

public final class SwitchComparator implements Comparator {

    public final int kind;

    public final Object target;

    public SwitchComparator(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Any kind but 0, 1 and 7 takes the default branch, which behaves like 7, so target
        // must then be a Function2.
        switch (kind) {
            case 0:
                MethodRecorder.i(846);
                // target must be an AdPriceComparator; its result is read as a Number and
                // narrowed to int.
                int intValue = ((Number) ((AdPriceComparator) target).invoke((MediationAdItem) o1, (MediationAdItem) o2)).intValue();
                MethodRecorder.o(846);
                return intValue;
            case 1:
                // Kind 1 requires target to be an OperationManager and both items to be
                // WidgetCards.
                OperationManager operationManager = (OperationManager) target;
                WidgetCard widgetCard = (WidgetCard) o1;
                WidgetCard widgetCard2 = (WidgetCard) o2;
                MethodRecorder.i(10087);
                Operation findOperationForWidget = null;
                ItemInfo itemInfo = widgetCard.getItemInfo();
                // This is o1's operation despite the 2 suffix; it is null when the card has no
                // ItemInfo.
                Operation findOperationForWidget2 = itemInfo == null ? null : operationManager.getOperationByItemInfo(itemInfo);
                MethodRecorder.o(10087);
                MethodRecorder.i(10087);
                ItemInfo itemInfo2 = widgetCard2.getItemInfo();
                // o2's operation, held in findOperationForWidget, stays null when its card has no
                // ItemInfo.
                if (itemInfo2 == null) {
                    MethodRecorder.o(10087);
                } else {
                    findOperationForWidget = operationManager.getOperationByItemInfo(itemInfo2);
                    MethodRecorder.o(10087);
                }
                if (findOperationForWidget2 != null && findOperationForWidget != null) {
                    // Ascending by position: positions 3 and 5 give 3 - 5 = -2, so o1 sorts first.
                    return findOperationForWidget2.getPosition() - findOperationForWidget.getPosition();
                }
                // If either card has no Operation, the error is logged and the pair is treated as
                // equal.
                AppLog.error("Operation-Manager2", "shouldn't be happen.");
                return 0;
            case 7:
                // Kind 7 and the default branch both delegate to the Function2 target.
                return ((Number) ((kotlin.jvm.functions.Function2) target).invoke(o1, o2)).intValue();
            default:
                return ((Number) ((kotlin.jvm.functions.Function2) target).invoke(o1, o2)).intValue();
        }
    }
}
