/*
 * A Comparator whose ordering is fixed by sortType at construction, with sortTarget supplying
 * whatever that ordering needs. Type 0 calls a CompareFunction held in sortTarget, while 6 and any
 * unlisted type call a kotlin.coroutines.c_2 target; both unbox the Number it returns. Type 1
 * orders WidgetCards by the positions of their operations, 2 orders by best-match type priority, 3
 * and 5 hand the pair and target to helper functions, and 4 ranks entries by their class. A
 * mismatched argument or target fails with ClassCastException when compare runs.
 */
package com.mi.globalminusscreen.ad;

import android.media.MediaCodec;

import androidx.camera.core.k2_2;
import androidx.camera.core.n1_2;

import com.mi.globalminusscreen.service.operation.OperationManager;
import com.mi.globalminusscreen.service.operation.bean.Operation;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import io.branch.search.internal.i6;
import io.branch.search.internal.v1_2;
import io.branch.search.sesame_lite.internal.SesameLiteImpl$zeroState$2;
import io.branch.search.sesame_lite.internal.ShortcutEntity;
import io.branch.search.ui.BranchEntity;

import java.util.Comparator;
import java.util.HashMap;

import bestmatch.BestMatchCandidate;
import bestmatch.BestMatchController;
import app.widget.card.WidgetCard;
import app.util5.AppLogger;

public final class SortComparator implements Comparator {
    public final Object sortTarget;
    public final int sortType;

    public SortComparator(Object sortTarget, int sortType) {
        this.sortType = sortType;
        this.sortTarget = sortTarget;
    }

    @Override
    public final int compare(Object arg1, Object arg2) {
        switch (this.sortType) {
            case 0:
                MethodRecorder.i(697);
                // The function may return any Number subclass; only its int value is used as the
                // comparison result.
                int comparison = ((Number) ((CompareFunction) sortTarget).invoke(arg1, arg2)).intValue();
                MethodRecorder.o(697);
                return comparison;
            case 1:
                WidgetCard firstCard = (WidgetCard) arg1;
                WidgetCard secondCard = (WidgetCard) arg2;
                OperationManager operationManager = (OperationManager) sortTarget;
                MethodRecorder.i(9862);
                ItemInfo itemInfo = firstCard.getItemInfo();
                Operation operation = null;
                // A card with no ItemInfo gets a null operation, which sends the pair to the equal
                // branch below.
                Operation findMatchingOperation = itemInfo == null ? null : operationManager.getOperationByItemInfo(itemInfo);
                MethodRecorder.o(9862);
                MethodRecorder.i(9862);
                ItemInfo itemInfo2 = secondCard.getItemInfo();
                if (itemInfo2 != null) {
                    operation = operationManager.getOperationByItemInfo(itemInfo2);
                }

                MethodRecorder.o(9862);
                int position;
                // For example, operation positions 3 and 5 give 3 - 5 = -2, so the first card
                // sorts ahead of the second.
                if (operation != null && findMatchingOperation != null) {
                    position = findMatchingOperation.getPosition() - operation.getPosition();
                } else {
                    AppLogger.error("Operation-Manager2", "shouldn't be happen.");
                    // When either card has no matching operation, an error is logged and the pair
                    // is treated as equal.
                    position = 0;
                }
                return position;
            case 2:
                BestMatchCandidate bestMatchCandidate = (BestMatchCandidate) arg1;
                BestMatchCandidate bestMatchCandidate2 = (BestMatchCandidate) arg2;
                // Integer.compare puts the lower priority number first and cannot overflow, unlike
                // subtracting the two values.
                return Integer.compare(BestMatchController.getTypePriority(bestMatchCandidate.getType()), BestMatchController.getTypePriority(bestMatchCandidate2.getType()));
            case 3:
                BranchEntity.App firstApp = (BranchEntity.App) arg1;
                BranchEntity.App secondApp = (BranchEntity.App) arg2;
                v1_2 branchTarget = (v1_2) sortTarget;
                // The helper's result is returned unchanged, so its sign decides the order.
                return i6.a(branchTarget, firstApp, secondApp);
            case 4:
                androidx.camera.core.impl.t_2 firstEntry = (androidx.camera.core.impl.t_2) arg1;
                androidx.camera.core.impl.t_2 secondEntry = (androidx.camera.core.impl.t_2) arg2;
                // MediaCodec and k2_2 rank 2, n1_2 ranks 0, anything else 1
                Class firstClass = firstEntry.f;
                int firstRank = firstClass == k2_2.class || firstClass == MediaCodec.class ? 2 : firstClass == n1_2.class ? 0 : 1;
                Class secondClass = secondEntry.f;
                // For example, a k2_2 entry against an n1_2 entry gives 2 - 0 = 2, so n1_2 entries
                // sort first and MediaCodec or k2_2 entries sort last.
                return firstRank - (secondClass == k2_2.class || secondClass == MediaCodec.class ? 2 : secondClass == n1_2.class ? 0 : 1);
            case 5:
                HashMap map = (HashMap) sortTarget;
                // The raw HashMap is passed straight to the helper together with both shortcuts.
                return SesameLiteImpl$zeroState$2.a(map, (ShortcutEntity) arg1, (ShortcutEntity) arg2);
            case 6:
                return ((Number) ((kotlin.coroutines.c_2) sortTarget).invoke(arg1, arg2)).intValue();
            default:
                // Any sortType above 6 behaves like 6, so it needs a c_2 target to avoid a
                // ClassCastException.
                return ((Number) ((kotlin.coroutines.c_2) sortTarget).invoke(arg1, arg2)).intValue();
        }
    }
}
