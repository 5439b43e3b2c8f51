/*
 * Models one operation from an OperationResponse: a moduleType code, placement fields and a list
 * of CardInfo entries whose first entry drives most checks. The is...Type predicates sort
 * moduleType codes into groups. canBeAdded combines those groups with removal lookups in
 * OperationHelper and an installed-app check on the first card's pkgs. isForbidByActiveTargeting
 * asks ActiveTargetingHelper about each related package. getConfigWidgetTypeImages gathers image
 * strings of config widget cards. associateOperationIdWithStackId keeps a stack id per operation
 * id in PrefHelpers storage.
 */
package com.mi.globalminusscreen.service.operation.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.service.operation.OperationHelper;
import com.mi.globalminusscreen.service.operation.targeting.active.ActiveTargetingHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.util4.Logger2;

import app.widget.RecorderUtils;

import app.widget.stack.StackUtils;

public class Operation {

    private static final String TAG = "Operation-Extend";

    private int id;
    private int position;
    /**
     * Codes tested below: 1, 3, 4, 11 and 12 are config widgets; 2 is recommend; 80 is MAML; 90 is
     * widget; 99 is stack widget; 100 is user widgets; 110 and 120 are stack modules.
     */
    private int moduleType;
    private String moduleName;
    private String moduleCode;
    private List<CardInfo> cardInfos;
    private ExtendData extendData;

    /**
     * Reads the id from the argument, not from this. Only when the lookup keyed
     * "stack_with_opera_id" + id returns -1 does it advance the counter, store the new factor and
     * store the new stack id under that key.
     */
    public void associateOperationIdWithStackId(Operation operation) {
        MethodRecorder.i(13165);
        int id = operation.id;
        // Inner recorder pairs are closed in reverse order: 17390 inside the if, then 13270, then
        // 13165.
        MethodRecorder.i(13270);
        int stackId = PrefHelpers.getInt("stack_with_opera_id" + id, -1);
        if (stackId == -1) {
            // No stack id stored for this operation yet: advance the stack id factor
            AtomicInteger counter = StackUtils.stackIdFactor;
            MethodRecorder.i(17390);
            // The stored factor is the counter alone. For example, the counter going from 4 to 5
            // stores 5. The operation keeps the new stack id, made as StackItemInfo makes one.
            int factor = counter.incrementAndGet();
            PrefHelpers.putInt("key_stack_id_factor", factor);
            // Stack id is factor + uid * 1000; with uid 3 and a new factor of 5 it stores 3005.
            // Once stored, later calls find it and leave both keys untouched.
            PrefHelpers.putInt("stack_with_opera_id" + id, factor + StackUtils.uid * 1000);
            MethodRecorder.o(17390);
        }
        MethodRecorder.o(13270);
        MethodRecorder.o(13165);
    }

    public boolean canBeAdded() {
        MethodRecorder.i(13172);
        // A missing or empty card list, a null first entry or a null first card makes the
        // operation unaddable.
        if (cardInfos == null || cardInfos.isEmpty() || cardInfos.get(0) == null || cardInfos.get(0).getCard() == null) {
            Logger2.error(TAG, "canBeAdded: error operation " + moduleCode);
            MethodRecorder.o(13172);
            return false;
        }
        // Stack module types 110 and 120 pass without the removal check or the related-app check.
        if (isStackModuleType()) {
            MethodRecorder.o(13172);
            return true;
        }

        CardInfo cardInfo = cardInfos.get(0);
        Card card = cardInfo.getCard();
        boolean isRemoved;
        // Config widget types are tested before the switch, so 11 and 12 never reach it; their
        // removal key comes from getConfigIdForRemove.
        if (isConfigWidgetsType()) {
            String configId = getConfigIdForRemove(cardInfo);
            isRemoved = OperationHelper.isConfigOperationRemoved(moduleCode, configId);
        } else {
            switch (moduleType) {
                case 90:
                    isRemoved = OperationHelper.isWidgetRemoved(card.getWdId());
                    break;
                case 80:
                    isRemoved = OperationHelper.isMamlRemoved(card.getMlId());
                    break;
                // Every other code, including 2, 99 and 100, is rejected. Every exit closes with
                // MethodRecorder.o(13172), so any new return needs the same call.
                default:
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug(TAG, "unknown module type: " + moduleType + " for cardId: " + card.getCwId() + ", skip!");
                    }
                    MethodRecorder.o(13172);
                    return false;
            }
        }
        if (isRemoved) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "canBeAdded: operation card was removed" + card.getCwId() + ", skip!");
            }
            MethodRecorder.o(13172);
            return false;
        }

        String pkgs = cardInfo.getPkgs();
        // The whole comma-separated pkgs string goes to isRelatedAppsExist; a null or empty pkgs
        // skips this check and the operation is accepted.
        if (!TextUtils.isEmpty(pkgs)) {
            boolean relatedAppsExist = OperationHelper.isRelatedAppsExist(TAG, pkgs);
            if (!relatedAppsExist) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(TAG, "canBeAdded: related apps not installed, skip [" + moduleType + "]!");
                    Logger2.debug(TAG, "related app: " + cardInfo.getPkgs());
                }
                MethodRecorder.o(13172);
                return false;
            }
        }
        MethodRecorder.o(13172);
        return true;
    }

    public List<CardInfo> getCardInfos() {
        MethodRecorder.i(13154);
        List<CardInfo> cardInfos = this.cardInfos;
        MethodRecorder.o(13154);
        return cardInfos;
    }

    /**
     * Precondition: for codes other than 11 and 12, cardInfo.getCard() must be non-null, because
     * its cwId is read directly. Example: moduleType 1 returns the card's cwId, while moduleType
     * 12 with card id 7 returns "fw_7".
     */
    public String getConfigIdForRemove(@NonNull CardInfo cardInfo) {
        MethodRecorder.i(13166);
        if (isObriZa()) {
            String configId = "fw_" + cardInfo.getId();
            MethodRecorder.o(13166);
            return configId;
        }
        String cwId = cardInfo.getCard().getCwId();
        MethodRecorder.o(13166);
        return cwId;
    }

    /**
     * Returns null for non-config types and for a null or empty card list. Otherwise it returns a
     * set, possibly empty, that holds the background image, the icon and each content icon. The
     * HashSet removes duplicates and does not keep order. Null entries and entries with null cards
     * are skipped, but each element of contents must be non-null.
     */
    public Set<String> getConfigWidgetTypeImages() {
        MethodRecorder.i(13174);
        if (!isConfigWidgetsType()) {
            MethodRecorder.o(13174);
            return null;
        }
        if (cardInfos == null || cardInfos.isEmpty()) {
            MethodRecorder.o(13174);
            return null;
        }
        Set<String> set = new HashSet<>();
        for (CardInfo cardInfo : cardInfos) {
            if (cardInfo == null || cardInfo.getCard() == null) {
                continue;
            }
            Card card = cardInfo.getCard();
            if (!TextUtils.isEmpty(card.getBgImage())) {
                set.add(card.getBgImage());
            }
            if (!TextUtils.isEmpty(card.getIcon())) {
                set.add(card.getIcon());
            }
            List<Card.Content> contents = card.getContents();
            if (contents != null && !contents.isEmpty()) {
                for (Card.Content content : contents) {
                    if (!TextUtils.isEmpty(content.getIcon())) {
                        set.add(content.getIcon());
                    }
                }
            }
        }
        MethodRecorder.o(13174);
        return set;
    }

    public ExtendData getExtendData() {
        MethodRecorder.i(13156);
        ExtendData extendData = this.extendData;
        MethodRecorder.o(13156);
        return extendData;
    }

    public int getId() {
        MethodRecorder.i(13144);
        int id = this.id;
        MethodRecorder.o(13144);
        return id;
    }

    public String getModuleCode() {
        MethodRecorder.i(13152);
        String moduleCode = this.moduleCode;
        MethodRecorder.o(13152);
        return moduleCode;
    }

    public String getModuleName() {
        MethodRecorder.i(13150);
        String moduleName = this.moduleName;
        MethodRecorder.o(13150);
        return moduleName;
    }

    public int getModuleType() {
        MethodRecorder.i(13148);
        int moduleType = this.moduleType;
        MethodRecorder.o(13148);
        return moduleType;
    }

    public int getPosition() {
        MethodRecorder.i(13146);
        int position = this.position;
        MethodRecorder.o(13146);
        return position;
    }

    public boolean isBasisMamlModuleType() {
        MethodRecorder.i(13168);
        boolean result = moduleType == 80;
        MethodRecorder.o(13168);
        return result;
    }

    public boolean isBasisWidgetModuleType() {
        MethodRecorder.i(13169);
        boolean result = moduleType == 90;
        MethodRecorder.o(13169);
        return result;
    }


    public boolean isWidgetModuleType() {
        MethodRecorder.i(13167);
        // True for codes 1, 3, 4, 11, 12 and 90.
        boolean result = isConfigWidgetsType() || isBasisWidgetModuleType();
        MethodRecorder.o(13167);
        return result;
    }

    public boolean isStackModuleType() {
        MethodRecorder.i(13170);
        boolean result = moduleType == 110 || moduleType == 120;
        MethodRecorder.o(13170);
        return result;
    }

    public boolean isObriZa() {
        MethodRecorder.i(13162);
        boolean result = moduleType == 11 || moduleType == 12;
        MethodRecorder.o(13162);
        return result;
    }

    public boolean isStackWidget() {
        MethodRecorder.i(13163);
        boolean result = moduleType == 99;
        MethodRecorder.o(13163);
        return result;
    }

    public boolean isConfigWidgetsType() {
        MethodRecorder.i(13161);
        boolean result = moduleType == 1
                || moduleType == 3
                || moduleType == 4
                || isObriZa();
        MethodRecorder.o(13161);
        return result;
    }

    public boolean isRecommendWidgetsType() {
        MethodRecorder.i(13160);
        boolean result = moduleType == 2;
        MethodRecorder.o(13160);
        return result;
    }

    public boolean isUserWidgetsType() {
        MethodRecorder.i(13158);
        boolean result = moduleType == 100;
        MethodRecorder.o(13158);
        return result;
    }

    /**
     * A malformed operation returns false, meaning it is not forbidden. The id argument goes
     * unchanged to each isCanNotShow call.
     */
    public boolean isForbidByActiveTargeting(String id) {
        MethodRecorder.i(13173);
        if (cardInfos == null
                || cardInfos.isEmpty()
                || cardInfos.get(0) == null
                || cardInfos.get(0).getCard() == null) {
            Logger2.error(TAG, "isForbidByActiveTargeting: error operation " + moduleCode);
            MethodRecorder.o(13173);
            return false;
        }
        String pkgs = cardInfos.get(0).getPkgs();
        if (TextUtils.isEmpty(pkgs)) {
            MethodRecorder.o(13173);
            return false;
        }
        // Pieces are not trimmed: "a, b" checks "a" and " b". The loop stops at the first package
        // that cannot be shown.
        String[] relateds = pkgs.split(",");
        for (String pkg : relateds) {
            if (ActiveTargetingHelper.isCanNotShow(pkg, id)) {
                MethodRecorder.o(13173);
                return true;
            }
        }
        MethodRecorder.o(13173);
        return false;
    }

    public boolean isOfflineStatus() {
        MethodRecorder.i(13159);
        // Looks only at the first card; an operation with no cards counts as online.
        boolean result = cardInfos != null
                && !cardInfos.isEmpty()
                && cardInfos.get(0).getCard() != null
                && cardInfos.get(0).getCard().isOffline();
        MethodRecorder.o(13159);
        return result;
    }

    public boolean isStackModuleFreeCardType(CardInfo cardInfo) {
        MethodRecorder.i(13171);
        if (cardInfo == null) {
            MethodRecorder.o(13171);
            return false;
        }
        if (!isStackModuleType()) {
            MethodRecorder.o(13171);
            return false;
        }
        if (cardInfo.getExtendData() == null) {
            MethodRecorder.o(13171);
            return false;
        }
        String cardType = cardInfo.getExtendData().getCardType();
        // Only stack module types whose card type equals one of these two strings exactly count as
        // free cards.
        boolean result = TextUtils.equals("free_widget_2x2_1", cardType) || TextUtils.equals("free_widget_2x2_2", cardType);
        MethodRecorder.o(13171);
        return result;
    }

    public void setCardInfos(List<CardInfo> cardInfos) {
        MethodRecorder.i(13155);
        this.cardInfos = cardInfos;
        MethodRecorder.o(13155);
    }

    public void setExtendData(ExtendData extendData) {
        MethodRecorder.i(13157);
        this.extendData = extendData;
        MethodRecorder.o(13157);
    }

    public void setId(int id) {
        MethodRecorder.i(13145);
        this.id = id;
        MethodRecorder.o(13145);
    }

    public void setModuleCode(String moduleCode) {
        MethodRecorder.i(13153);
        this.moduleCode = moduleCode;
        MethodRecorder.o(13153);
    }

    public void setModuleName(String moduleName) {
        MethodRecorder.i(13151);
        this.moduleName = moduleName;
        MethodRecorder.o(13151);
    }

    public void setModuleType(int moduleType) {
        MethodRecorder.i(13149);
        this.moduleType = moduleType;
        MethodRecorder.o(13149);
    }

    public void setPosition(int position) {
        MethodRecorder.i(13147);
        this.position = position;
        MethodRecorder.o(13147);
    }

    public boolean stackOperationInfoIsValid() {
        MethodRecorder.i(13164);
        // Requires code 99 and at least two card infos; size() > 1 already implies the list is
        // non-empty.
        boolean result = moduleType == 99 && cardInfos != null && !cardInfos.isEmpty() && cardInfos.size() > 1;
        MethodRecorder.o(13164);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        // cardInfos prints through List.toString, which calls CardInfo.toString for each entry.
        String s = RecorderUtils.newRecordedBuilder(13175, "Operation{id=").append(id)
                .append(", position=").append(position)
                .append(", moduleType=").append(moduleType)
                .append(", moduleName='").append(moduleName)
                .append("', moduleCode='").append(moduleCode)
                .append("', cardInfos=").append(cardInfos)
                .append(", extendData=").append(extendData)
                .append('}').toString();
        MethodRecorder.o(13175);
        return s;
    }

    public static final class ExtendData {
        private int widgetSize;
        private int uiType;

        public int getUiType() {
            MethodRecorder.i(13192);
            int uiType = this.uiType;
            MethodRecorder.o(13192);
            return uiType;
        }

        public int getWidgetSize() {
            MethodRecorder.i(13190);
            int widgetSize = this.widgetSize;
            MethodRecorder.o(13190);
            return widgetSize;
        }

        public void setUiType(int uiType) {
            MethodRecorder.i(13193);
            this.uiType = uiType;
            MethodRecorder.o(13193);
        }

        public void setWidgetSize(int widgetSize) {
            MethodRecorder.i(13191);
            this.widgetSize = widgetSize;
            MethodRecorder.o(13191);
        }
    }
}
