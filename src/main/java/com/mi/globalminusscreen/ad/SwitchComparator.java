package com.mi.globalminusscreen.ad;

import app.widget.card.WidgetCard;

import com.mi.selletec.common.bean.IFinderEntity;
import com.mi.selletec.ui.globalsearch.searchPage.bean.FinderExtendsGroupBean;
import com.mi.globalminusscreen.service.operation.OperationManager;
import com.mi.globalminusscreen.service.operation.bean.Operation;
import com.mi.globalminusscreen.service.track.ModuleConfigCallback;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import io.branch.search.internal.j6_2;
import io.branch.search.internal.v1_2;
import io.branch.search.sesame_lite.internal.SesameLiteImpl$zeroState$2;
import io.branch.search.sesame_lite.internal.ShortcutEntity;
import io.branch.search.ui.BranchEntity;

import util.AppLog;

import search.SearchItem;

import searchresult.BestMatchResult;
import searchresult.SearchResultCallback;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

/**
 * One raw comparator serves several unrelated sorts: kind picks the ordering, and the type target
 * must have depends on kind.
 */
public final class SwitchComparator implements Comparator {

    public final int kind;

    public final Object target;

    public SwitchComparator(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Any kind outside 0 to 5 and 7 takes the default branch, which behaves like 7, so target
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
                OperationManager operationManager = (OperationManager) target;
                WidgetCard widgetCard = (WidgetCard) o1;
                WidgetCard widgetCard2 = (WidgetCard) o2;
                MethodRecorder.i(10087);
                Operation findOperationForWidget = null;
                ItemInfo itemInfo = widgetCard.getItemInfo();
                // A card without ItemInfo gets no operation, which falls through to the logged tie
                // below.
                Operation findOperationForWidget2 = itemInfo == null ? null : operationManager.getOperationByItemInfo(itemInfo);
                MethodRecorder.o(10087);
                MethodRecorder.i(10087);
                ItemInfo itemInfo2 = widgetCard2.getItemInfo();
                if (itemInfo2 == null) {
                    MethodRecorder.o(10087);
                } else {
                    findOperationForWidget = operationManager.getOperationByItemInfo(itemInfo2);
                    MethodRecorder.o(10087);
                }
                // Ascending by operation position: positions 3 and 5 give -2, so the first card
                // sorts earlier. If either card has no operation, the pair counts as equal.
                if (findOperationForWidget2 != null && findOperationForWidget != null) {
                    return findOperationForWidget2.getPosition() - findOperationForWidget.getPosition();
                }
                AppLog.error("Operation-Manager2", "shouldn't be happen.");
                return 0;
            case 2:
                return j6_2.a((v1_2) target, (BranchEntity.App) o1, (BranchEntity.App) o2);
            case 3:
                SearchItem searchItem = (SearchItem) o1;
                SearchItem searchItem2 = (SearchItem) o2;
                int otherRank = searchItem2.rank;
                int rank = searchItem.rank;
                // Lower rank sorts first: ranks 3 and 5 give -1 for the rank-3 item.
                if (otherRank > rank) {
                    return -1;
                }
                if (otherRank < rank) {
                    return 1;
                }
                // Ties at rank 31 where both entities are FinderExtendsGroupBean are ordered by
                // title using the Collator in target; all other ties return 0.
                if (rank == 31 && (searchItem.entity instanceof FinderExtendsGroupBean)) {
                    IFinderEntity iFinderEntity = searchItem2.entity;
                    if (iFinderEntity instanceof FinderExtendsGroupBean) {
                        return ((Collator) target).compare(((FinderExtendsGroupBean) searchItem.entity).getTitle(), ((FinderExtendsGroupBean) iFinderEntity).getTitle());
                    }
                }
                return 0;
            case 4:
                return SesameLiteImpl$zeroState$2.a((HashMap) target, (ShortcutEntity) o1, (ShortcutEntity) o2);
            case 5:
                BestMatchResult bestMatchResult = (BestMatchResult) o1;
                BestMatchResult bestMatchResult2 = (BestMatchResult) o2;
                // Ascending by type priority, so a lower priority value sorts first.
                return Integer.compare(SearchResultCallback.getTypePriority(bestMatchResult.getType()), SearchResultCallback.getTypePriority(bestMatchResult2.getType()));
            case 7:
                // Kind 7 and the default branch both delegate to the Function2 target.
                return ((Number) ((kotlin.jvm.functions.Function2) target).invoke(o1, o2)).intValue();
            default:
                return ((Number) ((kotlin.jvm.functions.Function2) target).invoke(o1, o2)).intValue();
        }
    }
}
