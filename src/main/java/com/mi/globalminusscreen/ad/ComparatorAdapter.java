/*
 * Orders pairs of unrelated element types through one Comparator: the constructor fixes a helper
 * object and a kind, and compare switches on kind, casting both arguments to the type that branch
 * expects. Some branches rank by a number taken from each element, such as an operation position,
 * a search entity type or a resolved payload type, while others pass the pair with target to an
 * outside function. Neither field changes after construction, so one instance gives the same
 * ordering on every call.
 */
package com.mi.globalminusscreen.ad;

import com.mi.selletec.common.bean.IFinderEntity;
import com.mi.selletec.ui.globalsearch.searchPage.bean.FinderExtendsGroupBean;
import com.mi.globalminusscreen.service.operation.OperationManager;
import com.mi.globalminusscreen.service.operation.bean.Operation;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import io.branch.search.internal.j6_2;
import io.branch.search.internal.v1_2;
import io.branch.search.sesame_lite.internal.SesameLiteImpl$zeroState$2;
import io.branch.search.sesame_lite.internal.ShortcutEntity;
import io.branch.search.ui.BranchEntity;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

import app.widget.card.WidgetCard;
import logging.Logger;
import payload.PayloadTypeResolver;
import payload.ResultPayload;
import app.globalsearch.card.SearchEntityWrapper;

// Shared comparator; kind selects the ordering and target holds what it needs.
public final class ComparatorAdapter implements Comparator {
    /**
     * Values 0 to 5 and 7 select a branch, and any other value uses the same ordering as 7. Each
     * branch casts target and both arguments, so a kind that doesn't match them throws
     * ClassCastException.
     */
    public final int kind;
    /**
     * Helper the chosen branch reads, cast to AdPriceComparator, OperationManager, Collator, v1_2,
     * HashMap or Function2 depending on kind; kind 3 never reads it.
     */
    public final Object target;

    /**
     * Takes the helper first and the kind second, the reverse of the field order.
     */
    public ComparatorAdapter(Object object, int i) {
        this.kind = i;
        this.target = object;
    }

    @Override
    public final int compare(Object object, Object object2) {
        switch (this.kind) {
            case 0:
                MethodRecorder.i(1637);
                // The stored AdPriceComparator must return a Number; its int value is the result.
                int intValue = ((Number)((AdPriceComparator)this.target).invoke((MediationAdItem)object, (MediationAdItem)object2)).intValue();
                MethodRecorder.o(1637);
                return intValue;
            case 1:
                WidgetCard widgetCard = (WidgetCard)object;
                WidgetCard widgetCard2 = (WidgetCard)object2;
                OperationManager operationManager = (OperationManager)this.target;
                // Zero stays the result when either card has no operation, so such pairs count as
                // equal.
                int returnValue = 0;
                Operation widgetOperation1 = null;
                Operation widgetOperation2 = null;
                MethodRecorder.i(12931);
                ItemInfo widgetItemInfo = widgetCard.getItemInfo();
                // A card without ItemInfo gets a null operation instead of a lookup.
                if (widgetItemInfo == null) {
                    MethodRecorder.o(12931);
                    widgetOperation1 = null;
                } else {
                    widgetOperation1 = operationManager.getOperationByItemInfo(widgetItemInfo);
                    MethodRecorder.o(12931);
                }
                MethodRecorder.i(12931);
                ItemInfo widgetItemInfo2 = widgetCard2.getItemInfo();
                if (widgetItemInfo2 == null) {
                    MethodRecorder.o(12931);
                    widgetOperation2 = null;
                } else {
                    widgetOperation2 = operationManager.getOperationByItemInfo(widgetItemInfo2);
                    MethodRecorder.o(12931);
                }

                if(widgetOperation1 != null && widgetOperation2 != null) {
                    // Lower position sorts first: positions 2 and 5 give -3, placing the first
                    // card ahead.
                    returnValue = widgetOperation1.getPosition() - widgetOperation2.getPosition();
                } else {
                    // Only logs; nothing is thrown and the result stays 0.
                    Logger.errorLog("Operation-Manager2", "shouldn't be happen.");
                }
                return returnValue;
            case 2:
                SearchEntityWrapper searchEntityWrapper = (SearchEntityWrapper)object;
                SearchEntityWrapper searchEntityWrapper2 = (SearchEntityWrapper)object2;
                int returnValue2 = 0;
                int type2 = searchEntityWrapper2.type;
                int type = searchEntityWrapper.type;
                // Smaller type sorts first: types 4 and 9 give -1 for the first wrapper, while 9
                // and 4 give 1.
                if(type2 > type) {
                    returnValue2 = -1;
                } else if(type2 < type) {
                    returnValue2 = 1;
                } else if(type == 31) {
                    IFinderEntity entity0 = searchEntityWrapper.entity;
                    if(entity0 instanceof FinderExtendsGroupBean && searchEntityWrapper2.entity instanceof FinderExtendsGroupBean) {
                        returnValue2 = ((Collator)this.target).compare(((FinderExtendsGroupBean)entity0).getTitle(), ((FinderExtendsGroupBean)searchEntityWrapper2.entity).getTitle());
                    }
                }
                return returnValue2;
            case 3:
                ResultPayload payload1 = (ResultPayload)object;
                ResultPayload payload2 = (ResultPayload)object2;
                // Both raw types go through PayloadTypeResolver first, and Integer.compare gives
                // -1, 0 or 1 on the mapped values without subtracting them.
                return Integer.compare(PayloadTypeResolver.typeOf(payload1.getType()), PayloadTypeResolver.typeOf(payload2.getType()));
            case 4:
                BranchEntity.App app = (BranchEntity.App)object;
                BranchEntity.App app2 = (BranchEntity.App)object2;
                // The ordering comes entirely from j6_2.a, which receives target cast to v1_2
                // along with both apps.
                return j6_2.a((v1_2)this.target, app, app2);
            case 5:
                ShortcutEntity shortcutEntity = (ShortcutEntity)object;
                ShortcutEntity shortcutEntity2 = (ShortcutEntity)object2;
                // The ordering comes from the helper, which receives target cast to HashMap along
                // with both shortcuts.
                return SesameLiteImpl$zeroState$2.a((HashMap)this.target, shortcutEntity, shortcutEntity2);
            case 7:
                // Target must be a Function2 that returns a Number, and its int value is the
                // result, the same as for any unlisted kind.
                return ((Number)((kotlin.jvm.functions.Function2)this.target).invoke(object, object2)).intValue();
            default:
                return ((Number)((kotlin.jvm.functions.Function2)this.target).invoke(object, object2)).intValue();
        }
    }
}
