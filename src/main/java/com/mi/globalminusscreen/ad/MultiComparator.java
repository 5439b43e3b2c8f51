/*
 * Implements one Comparator whose behaviour is chosen by the type code given at construction, with
 * target supplying the object each case casts and uses. Types 0, 6 and any unlisted code call
 * target's invoke with both arguments and return the int value of the Number it yields. Type 1
 * orders cards by operation position, type 2 orders search items by type priority, types 3 and 4
 * pass the pair and target to static helpers, and type 5 ranks items by the class in their f
 * field. Callers must pair each type code with a matching target and element type, or the casts
 * throw ClassCastException.
 */
package com.mi.globalminusscreen.ad;

import android.media.MediaCodec;

import androidx.camera.core.l2_2;
import androidx.camera.core.n1_2;

import com.mi.globalminusscreen.service.operation.OperationManager;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import io.branch.search.internal.i6_2;
import io.branch.search.internal.v1_2;
import io.branch.search.sesame_lite.internal.SesameLiteImpl$zeroState$2;
import io.branch.search.sesame_lite.internal.ShortcutEntity;
import io.branch.search.ui.BranchEntity;

import camera.SurfaceSorter;
import card.CardComponent;
import app.util5.AppLogger;
import search.bestmatch.SearchItem;
import search.bestmatch.SearchItemRegistry;

import java.util.Comparator;
import java.util.HashMap;

public final class MultiComparator implements Comparator {

    /**
     * The required class depends on type: GdprConsent, OperationManager, SearchItemRegistry, v1_2,
     * HashMap, SurfaceSorter or c_2.
     */
    public final Object target;

    public final int type;

    public MultiComparator(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.type) {
            case 0:
                MethodRecorder.i(5506);
                int intValue = ((Number) ((GdprConsent) this.target).invoke(obj, obj2)).intValue();
                MethodRecorder.o(5506);
                return intValue;
            case 1:
                CardComponent cardComponent = (CardComponent) obj;
                CardComponent cardComponent2 = (CardComponent) obj2;
                OperationManager operationManager = (OperationManager) this.target;
                com.mi.globalminusscreen.service.operation.bean.Operation findOperation2;
                com.mi.globalminusscreen.service.operation.bean.Operation findOperation3;
                // Only a null check, so a null target throws NullPointerException before any
                // lookup.
                operationManager.getClass();
                MethodRecorder.i(8881);
                ItemInfo itemInfo = cardComponent.getItemInfo();
                // A card without item info gets no operation, which leads to the equal result
                // below.
                if (itemInfo == null) {
                    MethodRecorder.o(8881);
                    findOperation2 = null;
                } else {
                    findOperation2 = operationManager.getOperationByItemInfo(itemInfo);
                    MethodRecorder.o(8881);
                }
                MethodRecorder.i(8881);
                ItemInfo itemInfo2 = cardComponent2.getItemInfo();
                if (itemInfo2 == null) {
                    findOperation3 = null;
                    MethodRecorder.o(8881);
                } else {
                    findOperation3 = operationManager.getOperationByItemInfo(itemInfo2);
                    MethodRecorder.o(8881);
                }
                // Returning 0 treats the pair as equal, so sorting goes on instead of throwing.
                if (findOperation2 == null || findOperation3 == null) {
                    AppLogger.error("Operation-Manager2", "shouldn't be happen.");
                    return 0;
                }
                // Ascending by position: positions 3 and 7 give -4, so the first card sorts ahead.
                return findOperation2.getPosition() - findOperation3.getPosition();
            case 2:
                SearchItem searchItem = (SearchItem) obj;
                SearchItem searchItem2 = (SearchItem) obj2;
                ((SearchItemRegistry) this.target).getClass();
                // Lower priority values sort first; getTypePriority is called statically, so the
                // registry instance is only null-checked.
                return Integer.compare(SearchItemRegistry.getTypePriority(searchItem.getType()), SearchItemRegistry.getTypePriority(searchItem2.getType()));
            case 3:
                return i6_2.a((v1_2) this.target, (BranchEntity.App) obj, (BranchEntity.App) obj2);
            case 4:
                return SesameLiteImpl$zeroState$2.a((HashMap) this.target, (ShortcutEntity) obj, (ShortcutEntity) obj2);
            case 5:
                androidx.camera.core.impl.s_2 surface = (androidx.camera.core.impl.s_2) obj;
                androidx.camera.core.impl.s_2 surface2 = (androidx.camera.core.impl.s_2) obj2;
                ((SurfaceSorter) this.target).getClass();
                // Rank by container class: n1_2 first, MediaCodec / l2_2 last, everything else between
                Class cls = surface.f;
                // Example: a MediaCodec item scores 2 and an n1_2 item scores 0, giving 2, so the
                // MediaCodec item sorts after.
                int priority = (cls == MediaCodec.class || cls == l2_2.class) ? 2 : cls == n1_2.class ? 0 : 1;
                Class cls2 = surface2.f;
                int priority2;
                if (cls2 != MediaCodec.class && cls2 != l2_2.class) {
                    priority2 = cls2 == n1_2.class ? 0 : 1;
                } else {
                    priority2 = 2;
                }
                return priority - priority2;
            case 6:
                return ((Number) ((kotlin.coroutines.c_2) this.target).invoke(obj, obj2)).intValue();
            default:
                // Any type not listed above, including negative codes, behaves exactly like type
                // 6.
                return ((Number) ((kotlin.coroutines.c_2) this.target).invoke(obj, obj2)).intValue();
        }
    }
}
