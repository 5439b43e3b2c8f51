/*
 * Reads the operation configuration held by the assistant's content view and turns its cards into
 * widget or MAML item descriptions that can be added to the layout. The lookups getModuleCard,
 * getObriZaCard and getWidgetStyle2 all go through getOperation, which asks the current assistant
 * view's operation manager for the module's Operation. Removal state is kept in preference strings
 * keyed by widget id, MAML id or module code, and the is...Removed checks read those strings.
 * transOperationToItemInfo picks a stack path or a common path, and both end in createItemInfo,
 * which builds an AppWidgetItemInfo or a MaMlItemInfo and sets the same add-way, source and
 * positioning fields on it.
 */
package com.mi.globalminusscreen.service.operation;

import android.appwidget.AppWidgetProviderInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.MultiComparator;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.core.view.AssistContentView;
import com.mi.globalminusscreen.core.view.AssistantBaseView;
import com.mi.globalminusscreen.homepage.stack.StackItemInfo;
import com.mi.globalminusscreen.maml.MamlWidgetCompat;
import com.mi.globalminusscreen.service.operation.bean.Card;
import com.mi.globalminusscreen.service.operation.bean.CardInfo;
import com.mi.globalminusscreen.service.operation.bean.Operation;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.maml.widget.edit.MamlResource;
import com.miui.maml.widget.edit.MamlWidget;
import com.miui.maml.widget.edit.MamlutilKt;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.utils.MD5Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.widget.AssistHolderController;
import app.widget.card.WidgetCard;
import logging.LogHelper;
import app.util4.Logger2;
import app.picker4.PickerWidgetHelper;
import app.picker4.WidgetUtils;

/**
 * Abstract class whose members are all static, so it serves as a holder of helper methods and is
 * not instantiated here.
 */
public abstract class OperationHelper {

    private static final String TAG_OPERATION = "Operation-Helper";

    /**
     * 获取模块配置id。
     *
     * @param moduleCode 模块标识
     * @return 模块配置id
     */
    @NonNull
    public static String getModuleConfigId(@NonNull String moduleCode) {
        // Each method body is wrapped in a MethodRecorder i/o pair with one id, and every return
        // path calls o with that id before returning.
        MethodRecorder.i(13278);
        Logger2.debug(TAG_OPERATION, "getModuleConfigId: " + moduleCode);
        // The key is built per module: moduleCode "news" reads "operation_module_config_id_news",
        // and "000" is returned when nothing is stored under that key.
        String moduleConfigIdKey = "operation_module_config_id_" + moduleCode;
        String configId = PrefHelpers.getString(moduleConfigIdKey, "000");
        MethodRecorder.o(13278);
        return configId;
    }

    /**
     * 获取模块运营配置信息。
     *
     * @param moduleCode 运营模块标识
     * @return 运营配置信息
     */
    @Nullable
    public static Operation getOperation(@Nullable String moduleCode) {
        MethodRecorder.i(13280);
        // A null or empty module code returns null before any view lookup is made.
        if (TextUtils.isEmpty(moduleCode)) {
            Logger2.error(TAG_OPERATION, "getOperationCard: moduleCode cannot be empty.");
            MethodRecorder.o(13280);
            return null;
        }
        // Only an AssistContentView supplies an operation manager here; any other view type, or no
        // view at all, falls through to the null return at the end.
        AssistantBaseView baseView = AssistHolderController.getInstance().getAssistantView();
        if (baseView instanceof AssistContentView) {
            AssistContentView view = (AssistContentView) baseView;
            if (view == null || view.getOperationManager() == null) {
                Logger2.debug(TAG_OPERATION, "getOperationCard: view or manager is null");
                MethodRecorder.o(13280);
                return null;
            }

            // The manager's result is passed through unchanged, so callers still have to handle
            // null.
            Operation operation = view.getOperationManager().findOperation(moduleCode);
            MethodRecorder.o(13280);
            return operation;
        }
        MethodRecorder.o(13280);
        return null;
    }

    /**
     * 获取模块对应的资讯卡片。
     *
     * @param moduleCode 运营模块标识
     * @return 卡片信息
     */
    @Nullable
    public static Card getModuleCard(@NonNull String moduleCode) {
        MethodRecorder.i(13281);
        Operation operation = getOperation(moduleCode);
        // The first entry is checked for null here because the non-stack branch below reads index
        // 0 directly.
        if (operation == null || operation.getCardInfos() == null || operation.getCardInfos().isEmpty() || operation.getCardInfos().get(0) == null) {
            Logger2.debug(TAG_OPERATION, "getOperationCard null: " + operation);
            MethodRecorder.o(13281);
            return null;
        }

        // A stack module holds several cards, and the card returned is the first one whose
        // extend-data card type equals moduleCode. For example, with card types "a" and "b" and
        // moduleCode "b", the second card is returned. If nothing matches, the result is null even
        // though the list is not empty.
        if (operation.isStackModuleType()) {
            List<CardInfo> cardInfos = operation.getCardInfos();

            if (cardInfos == null) {
                MethodRecorder.o(13281);
                return null;
            }
            for (CardInfo cardInfo : cardInfos) {
                if (cardInfo.getExtendData() != null && TextUtils.equals(cardInfo.getExtendData().getCardType(), moduleCode)) {
                    Card card = cardInfo.getCard();
                    MethodRecorder.o(13281);
                    return card;
                }
            }
            MethodRecorder.o(13281);
            return null;
        } else {
            // A non-stack module only ever uses its first card.
            Card card = operation.getCardInfos().get(0).getCard();
            MethodRecorder.o(13281);
            return card;
        }
    }

    /**
     * 获取免费类型插屏卡片
     *
     * @param widgetIndex 插屏的几个拼接插屏
     * @return 卡片信息
     */
    @Nullable
    public static Card getObriZaCard(int widgetIndex, @NonNull String moduleCode) {
        MethodRecorder.i(13282);
        Operation operation = getOperation(moduleCode);
        if (operation == null || operation.getCardInfos() == null || operation.getCardInfos().isEmpty()) {
            Logger2.debug(TAG_OPERATION, "getOperationObriZaCard empty");
            MethodRecorder.o(13282);
            return null;
        }

        final List<CardInfo> cardInfos = operation.getCardInfos();
        // Only the entry at position widgetIndex can match, and only when its target type is 1.
        // With widgetIndex 2 and three entries, only the third entry is tested. An index that is
        // negative or past the end finds nothing and returns null.
        for (int index = 0; index < cardInfos.size(); index++) {
            CardInfo info = cardInfos.get(index);
            if (index == widgetIndex && info.getTargetType() == 1) {
                // In a stack module the entry must also pass isStackModuleFreeCardType. In any
                // other module a matching entry is accepted as it is.
                if (!operation.isStackModuleType() || operation.isStackModuleFreeCardType(info)) {
                    Card card = info.getCard();
                    MethodRecorder.o(13282);
                    return card;
                }
            }
        }
        MethodRecorder.o(13282);
        return null;
    }

    /**
     * 获取卡片尺寸标识，用于上报。
     *
     * @param styleType 运营配置style值 （1 for 2*2, 2 for 4*2, 3 for 4*1, 4 for 4*4, 5 for 1*2, 6 for 2*1, 7 for 2*3, else unknown）
     */
    @NonNull
    public static String getCardSizeCode(int styleType) {
        MethodRecorder.i(13284);
        // Fixed mapping from style to size code: styleType 3 gives "4_1", and a value outside 1..7
        // such as 9 gives "unknown_9".
        if (styleType == 1) {
            MethodRecorder.o(13284);
            return "2_2";
        } else if (styleType == 2) {
            MethodRecorder.o(13284);
            return "4_2";
        } else if (styleType == 3) {
            MethodRecorder.o(13284);
            return "4_1";
        } else if (styleType == 4) {
            MethodRecorder.o(13284);
            return "4_4";
        } else if (styleType == 5) {
            MethodRecorder.o(13284);
            return "1_2";
        } else if (styleType == 6) {
            MethodRecorder.o(13284);
            return "2_1";
        } else if (styleType == 7) {
            MethodRecorder.o(13284);
            return "2_3";
        }
        String value = "unknown_" + styleType;
        MethodRecorder.o(13284);
        return value;
    }

    /**
     * 尺寸标识符。
     *
     * @return 尺寸标识符
     */
    public static int getWidgetStyle2(@NonNull String moduleCode) {
        MethodRecorder.i(13283);
        Operation operation = getOperation(moduleCode);
        // Returns -1 when the operation has no usable first card. Otherwise the style is taken
        // from the first card whether or not the module is a stack.
        if (operation == null || operation.getCardInfos() == null || operation.getCardInfos().isEmpty() || operation.getCardInfos().get(0) == null
            || operation.getCardInfos().get(0).getCard() == null) {
            MethodRecorder.o(13283);
            return -1;
        }
        // This reads getWidgetStyle, which is a different accessor from the getStyle and
        // getWidgetSize values that createItemInfo uses to size items.
        int style = operation.getCardInfos().get(0).getCard().getWidgetStyle();
        MethodRecorder.o(13283);
        return style;
    }

    /**
     * 检查maml是否已经删除。
     *
     * @return true：已经删除的。false：未删除
     */
    public static boolean isMamlRemoved(String mamlId) {
        MethodRecorder.i(13268);
        // An empty id logs a fresh Throwable so the caller's stack is recorded, and the id is
        // reported as not removed.
        if (TextUtils.isEmpty(mamlId)) {
            Logger2.errorWithThrowable(TAG_OPERATION, "isMamlRemoved: null, ERROR", new Throwable());
            MethodRecorder.o(13268);
            return false;
        }

        // All removed MAML ids live in one preference string. The test is a plain substring search
        // on that whole string, with no splitting into separate ids. A missing or empty value
        // means nothing has been removed.
        final String appMamlRemovedIds = PrefHelpers.getString("app_removed_maml_ids");
        boolean removed = !TextUtils.isEmpty(appMamlRemovedIds) && appMamlRemovedIds.contains(mamlId);
        MethodRecorder.o(13268);
        return removed;
    }

    /**
     * 检查插屏是否已经删除。
     *
     * @return true：已经删除的。false：未删除
     */
    public static boolean isWidgetRemoved(String wdId) {
        MethodRecorder.i(13266);
        if (TextUtils.isEmpty(wdId)) {
            Logger2.errorWithThrowable(TAG_OPERATION, "isWidgetRemoved: null, ERROR", new Throwable());
            MethodRecorder.o(13266);
            return false;
        }

        // Same substring test as for MAML ids, but against the separate preference string of
        // removed widget ids.
        final String widgetRemovedIds = PrefHelpers.getString("app_removed_widget_ids");
        boolean removed = !TextUtils.isEmpty(widgetRemovedIds) && widgetRemovedIds.contains(wdId);
        MethodRecorder.o(13266);
        return removed;
    }

    /**
     * 运营配置是否已经被删除
     *
     * @return 是否已经删除的
     */
    public static boolean isConfigOperationRemoved(String moduleCode, String cwId) {
        MethodRecorder.i(13264);
        if (TextUtils.isEmpty(cwId)) {
            Logger2.errorWithThrowable(TAG_OPERATION, "isConfigOperationRemoved: cwId null, ERROR", new Throwable());
            MethodRecorder.o(13264);
            return false;
        }

        // Removed config ids are stored per code: moduleCode "x" reads
        // "operation_removed_cwids_x". The stack path passes the card type as this code, so each
        // card type has its own list.
        String key = "operation_removed_cwids_" + moduleCode;
        final String cwIds = PrefHelpers.getString(key);
        boolean removed = !TextUtils.isEmpty(cwIds) && cwIds.contains(cwId);
        MethodRecorder.o(13264);
        return removed;
    }

    /**
     * 检查关联的应用是否存在。
     */
    public static boolean isRelatedAppsExist(@NonNull String tag, String relatedApps) {
        MethodRecorder.i(13263);
        // relatedApps is a comma-separated list of package names. The method returns true at the
        // first installed package, logging it under the caller's tag, and returns false if none is
        // installed.
        for (String packageName : relatedApps.split(",")) {
            if (AppUtils.isAppInstalled(PAApplication.getInstance(), packageName, false)) {
                Logger2.debug(tag, "isRelatedAppsExist: found related app [" + packageName + "] exist.");
                MethodRecorder.o(13263);
                return true;
            }
        }
        MethodRecorder.o(13263);
        return false;
    }

    /**
     * 转换运营信息为ItemInfo。
     *
     * @param operation ：运营配置信息
     */
    @Nullable
    public static ItemInfo transOperationToItemInfo(Operation operation, @NonNull List<WidgetCard> allWidgets) {
        MethodRecorder.i(13275);
        // Same first-card guard as getWidgetStyle2. operation itself is dereferenced without a
        // check, so it must not be null.
        if (operation.getCardInfos() == null || operation.getCardInfos().isEmpty() || operation.getCardInfos().get(0) == null
            || operation.getCardInfos().get(0).getCard() == null) {
            MethodRecorder.o(13275);
            return null;
        }
        // Stack operations filter each card and may group the survivors into one StackItemInfo.
        // Any other operation builds a single item from its first card.
        ItemInfo result = operation.isStackModuleType() ? transStackOperationToItemInfo(operation, allWidgets) : transCommonOperationToItemInfo(operation, allWidgets);
        MethodRecorder.o(13275);
        return result;
    }

    /**
     * 转换运营卡片信息为ItemInfo，运营堆叠模块。
     * <p>
     * 有卡片加入堆叠时返回 StackItemInfo，否则返回第一个可用的ItemInfo，都没有则返回null。
     * <p>
     *
     * @param operation ：运营配置信息
     */
    @Nullable
    private static ItemInfo transStackOperationToItemInfo(Operation operation, @NonNull List<WidgetCard> allWidgets) {
        MethodRecorder.i(13274);
        Logger2.debug(TAG_OPERATION, "transOperationToItemInfo: operation:" + operation);
        List<CardInfo> cardInfos = operation.getCardInfos();
        if (cardInfos == null || cardInfos.isEmpty()) {
            Logger2.warn(TAG_OPERATION, "operation_stack filter module: cardInfos is null or empty");
            MethodRecorder.o(13274);
            return null;
        }

        // The stack path works only on phone layouts. Anywhere else it returns null, so the
        // operation adds nothing.
        if (!AssistHolderController.isPhoneLayout()) {
            Logger2.warn(TAG_OPERATION, "operation_stack filter module: not support on low level device or fold device or pad");
            MethodRecorder.o(13274);
            return null;
        }

        // Sorts the operation's own list in place, so anyone else holding that list sees the new
        // order. The order decides which card founds the stack and which item comes first in
        // result.
        cardInfos.sort(new MultiComparator(5));
        Logger2.debug(TAG_OPERATION, "transOperationToItemInfo: cardInfos SORTED:" + cardInfos);

        final List<ItemInfo> result = new ArrayList<>();
        StackItemInfo stackItemInfo = null;
        // freeIds collects the id of every card that gets this far, free or not, but it is only
        // consulted for free cards.
        Set<Object> freeIds = new HashSet<>();// used to check if an invalid repeated free module appears.

        int cardsSize = cardInfos.size();

        // Each card goes through the checks in order: required package installed, card present,
        // not removed, not already on screen, and item buildable. Failing any check skips only
        // that card.
        for (int i = 0; i < cardsSize; i++) {
            CardInfo cardInfo = cardInfos.get(i);

            // 检查运营依赖的app是否存在
            final String pkgs = cardInfo.getPkgs();
            if (!TextUtils.isEmpty(pkgs)) {
                // Here pkgs is passed whole as one package name, not split on commas as
                // isRelatedAppsExist does.
                if (!AppUtils.isAppInstalled(PAApplication.getInstance(), pkgs, false)) {
                    Logger2.info(TAG_OPERATION, "operation_stack filter card: not installed: " + pkgs + ", " + cardInfo);
                    continue;
                }
            }

            Card card = cardInfo.getCard();
            if (card == null) {
                Logger2.info(TAG_OPERATION, "operation_stack filter card: card is null");
                continue;
            }

            // 卡片类型
            CardInfo.ExtendData extendData = cardInfo.getExtendData();
            String cardType = extendData != null ? extendData.getCardType() : null;
            // The flags can overlap. The iType chain below resolves them by priority: free card
            // first, then commerce or widget, then MAML.
            final boolean isObriZa = extendData != null &&
                ("free_widget_2x2_1".equals(extendData.getCardType()) || "free_widget_2x2_2".equals(extendData.getCardType()));
            final boolean isWidget = (!TextUtils.isEmpty(card.getWdId()) && card.getWdId().startsWith("wd_")) ||
                (extendData != null && ("basis_module".equals(extendData.getCardType())));
            final boolean isMaml = (!TextUtils.isEmpty(card.getMlId()) && card.getMlId().startsWith("ma_")) ||
                (extendData != null && "basis_maml_module".equals(extendData.getCardType()));
            final boolean isCommerceCard = extendData != null && ("diversion".equals(extendData.getCardType()) || "commerce".equals(extendData.getCardType()) ||
                "social".equals(extendData.getCardType()) || "experience".equals(extendData.getCardType()) || "commerce_dpa".equals(extendData.getCardType()) ||
                "commerce_dpa_4x2_1".equals(extendData.getCardType()) || "commerce_dpa_4x4_1".equals(extendData.getCardType()));

            // card type
            int iType = -1;
            // For example, card type "free_widget_2x2_1" gives 11 even when its wdId starts with
            // "wd_", and "commerce" gives 1. A card that matches no flag keeps -1, so
            // createItemInfo returns null and the card is dropped.
            if (isObriZa) {
                iType = 11;
            } else if (isCommerceCard || isWidget) {
                iType = 1;
            } else if (isMaml) {
                iType = 2;
            }

            // removed?
            boolean isRemoved = false;
            // Plain widget and MAML cards are checked against the shared id lists. Commerce and
            // free cards are checked against config ids stored under their card type. A card that
            // is neither widget nor MAML stays not removed in the first branch.
            if (!isCommerceCard && !isObriZa) {
                String wd = card.getWdId();
                if (isWidget) {// 插屏
                    isRemoved = isWidgetRemoved(wd);
                } else if (isMaml) { // MAML
                    isRemoved = isMamlRemoved(card.getMlId());
                }
            } else {
                String cwId = operation.getConfigIdForRemove(cardInfo);
                isRemoved = isConfigOperationRemoved(cardType, cwId);
            }
            if (isRemoved) {
                Logger2.info(TAG_OPERATION, "operation_stack filter card: already removed: " + cardType + ", " + cardInfo);
                continue;
            }

            // 模块是否已经存在了
            if (OperationManager.containsWidgetForCard(allWidgets, card, cardType)) {
                Logger2.info(TAG_OPERATION, "operation_stack filter card: already exist: " + cardType + ", " + cardInfo);
                continue;
            }

            // create an information for card
            ItemInfo itemInfo = createItemInfo(iType, card, cardType, null);
            if (itemInfo == null) {
                Logger2.warn(TAG_OPERATION, "operation_stack filter card: itemInfo is null");
                continue;
            }

            // result keeps every item that was built, including free cards later left out of the
            // stack. It is only used for the fallback at the end.
            result.add(itemInfo);

            int operationId = operation.getId();
            // The first accepted card founds the stack: its cell position and span, together with
            // the operation id, go into the StackItemInfo. Later cards do not change the stack's
            // span.
            if (stackItemInfo == null) {
                stackItemInfo = new StackItemInfo(itemInfo.cellX, itemInfo.cellY, itemInfo.spanX, itemInfo.spanY, operationId, 997);
                stackItemInfo.addWay = 1012;
                stackItemInfo.addSource = 997;
                // 是否在第一个位置加入。
                stackItemInfo.addAtFirstPosWhenAdd = false;
                stackItemInfo.defaultSource = 0;

                stackItemInfo.autoLocate = false;
                Logger2.info(TAG_OPERATION, "transOperationToItemInfo: new stackItemInfo:" + operationId + " - " + stackItemInfo);
            }

            Logger2.info(TAG_OPERATION, "transOperationToItemInfo: addItemInfo to stackItemInfo:" + itemInfo);
            // 防止重复添加自由卡片
            if (!isObriZa || !freeIds.contains(cardInfo.getId())) {
                MethodRecorder.i(17408);
                if (itemInfo == null) {
                    Logger2.info(stackItemInfo.tag, "StackItemInfo.addItemInfo: view or itemInfo is null");
                    MethodRecorder.o(17408);
                } else {
                    // 加入堆叠时沿用堆叠的来源、id和位置
                    itemInfo.stackSource = stackItemInfo.stackSource;
                    itemInfo.stackId = stackItemInfo.stackId;
                    itemInfo.cellX = stackItemInfo.cellX;
                    itemInfo.cellY = stackItemInfo.cellY;
                    stackItemInfo.itemInfos.add(itemInfo);
                    MethodRecorder.o(17408);
                }
            } else {
                Logger2.info(TAG_OPERATION, "transOperationToItemInfo: skip free module:" + cardInfo.getId() + "-" + itemInfo);
            }
            freeIds.add(cardInfo.getId());
        }
        // Returns the stack when it has members. Otherwise it returns the first built item, or
        // null if no card survived the checks.
        if ((stackItemInfo == null || stackItemInfo.getItemInfos().isEmpty())) {
            if (!result.isEmpty()) {
                ItemInfo ret = result.get(0);
                MethodRecorder.o(13274);
                return ret;
            }

            // 一个也不能添加的情况下
            MethodRecorder.o(13274);
            return null;
        }
        Logger2.info(TAG_OPERATION, "transOperationToItemInfo: result stackItemInfo size:" + stackItemInfo.getItemInfos().size() + "-" + stackItemInfo.cellX
            + "-" + stackItemInfo.cellY + "-" + stackItemInfo.spanX + "-" + stackItemInfo.spanY + "-" + stackItemInfo.stackId + "-" + stackItemInfo.addSource);
        MethodRecorder.o(13274);
        return stackItemInfo;
    }

    /**
     * 转换运营卡片信息为ItemInfo。<br/>
     * 运营普通模块。
     *
     * @param operation ：运营配置信息
     */
    @Nullable
    private static ItemInfo transCommonOperationToItemInfo(Operation operation, @NonNull List<WidgetCard> allWidgets) {
        MethodRecorder.i(13273);
        Logger2.debug(TAG_OPERATION, "transCommonOperationToItemInfo: operation:" + operation);
        // The common path uses only the first card, and its type comes from operation-level flags
        // rather than the card type. A free operation also needs extend data; without it, the
        // widget and MAML checks decide.
        Card card = operation.getCardInfos().get(0).getCard();
        Operation.ExtendData extendData = operation.getExtendData();

        int ty = -1;
        if (operation.isObriZa() && extendData != null) {
            ty = 11;
        } else if (operation.isWidgetModuleType()) {
            ty = 1;
        } else if (operation.isBasisMamlModuleType()) {
            ty = 2;
        }

        // create an information for card
        ItemInfo itemInfo = createItemInfo(ty, card, operation.getModuleCode(), extendData);
        MethodRecorder.o(13273);
        return itemInfo;
    }

    /**
     * 根据卡片信息创建ItemInfo。
     */
    @Nullable
    public static ItemInfo createItemInfo(int ty, @NonNull Card card, @Nullable String moduleCode, @Nullable Operation.ExtendData extendData) {
        MethodRecorder.i(13276);
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(new StringBuilder("transfer: type:").append(ty).append(", card:").append(card)
            .append(", moduleCode:").append(moduleCode).append(", extendData:").append(extendData), ", isAddToTop:false", TAG_OPERATION);

        ItemInfo itemInfo;
        // Types 1 and 11 build an app widget item and type 2 builds a MAML item. Any other value,
        // including -1, returns null.
        switch (ty) {
            case 1:
            case 11:
                // A provider registered for the module takes priority and is sized by
                // card.getWidgetSize(). When there is none, the card's own provider name and
                // card.getStyle() are used instead.
                String providerClassName = OperationFactory.getProviderClassName(moduleCode);
                int style = card.getWidgetSize();
                if (TextUtils.isEmpty(providerClassName)) {
                    providerClassName = card.getProviderName();
                    style = card.getStyle();
                }
                LogHelper.logValue("getItemInfo WIDGET provider name: ", providerClassName, TAG_OPERATION);
                // Free cards override the style with the extend data's widget size, or 1 when
                // there is none. The stack path always passes null extend data, so its free cards
                // get style 1.
                if (ty == 11) {// 免费自由（下发参数）
                    style = extendData != null ? extendData.getWidgetSize() : 1;
                }

                if (TextUtils.isEmpty(providerClassName)) {
                    Logger2.error(TAG_OPERATION, "provider is null");
                    MethodRecorder.o(13276);
                    return null;
                }

                // The provider class must resolve to an AppWidgetProviderInfo; if it does not, no
                // item is created.
                AppWidgetProviderInfo info = WidgetUtils.findProviderInfo(PAApplication.getInstance(), providerClassName);
                if (info == null) {
                    Logger2.error(TAG_OPERATION, "providerInfo is null");
                    MethodRecorder.o(13276);
                    return null;
                }

                itemInfo = new AppWidgetItemInfo(info);

                // Without a wd id, a unique code is built as "wd_" plus the MD5 of the provider
                // class name, so the same provider always gives the same code.
                if (TextUtils.isEmpty(card.getWdId())) {
                    itemInfo.implUniqueCode = "wd_" + MD5Util.md5(providerClassName);
                } else {
                    itemInfo.implUniqueCode = card.getWdId();
                }
                itemInfo.alias = card.getAlias();
                itemInfo.tags = card.getTags();
                // The span comes from the style chosen above, which may be the module size, the
                // card style or the free-card size.
                PickerWidgetHelper.setSpanByStyle(itemInfo, style);
                break;
            case 2:
                final PAApplication context = PAApplication.getInstance();
                final MaMlItemInfo info2 = new MaMlItemInfo();
                itemInfo = info2;

                // Each call takes a new gadget id, so two items built from the same card get
                // different ids.
                info2.gadgetId = MamlWidgetCompat.nextGadgetId();

                info2.productId = card.getProductId();
                // Span is set from card.getStyle() before the type, resPath and the local lookup
                // below, which all read spanX and spanY.
                PickerWidgetHelper.setSpanByStyle(itemInfo, card.getStyle());
                info2.type = MamlWidgetCompat.toSizeString(itemInfo.spanX, itemInfo.spanY);

                info2.versionCode = card.getMlVersion();
                // The zip path depends on version and product, and findWidgetResPath then picks
                // the resource path for the span set above.
                String versionRestZipPath = MamlWidgetCompat.getVersionResZipPath(info2.versionCode, context, info2.productId);
                // MAML组件的资源路径
                info2.resPath = MamlWidgetCompat.findWidgetResPath(itemInfo.spanX, itemInfo.spanY, info2.productId, versionRestZipPath);
                itemInfo.implUniqueCode = card.getMlId();
                itemInfo.alias = card.getAlias();
                itemInfo.tags = card.getTags();
                info2.maMlTag = card.getTypeTag();

                String versionResDir = MamlWidgetCompat.getVersionResDir(context, info2.versionCode, info2.productId);
                // The local MAML lookup must return at least one widget for this product and span.
                // Only the first one is used.
                List<MamlWidget> list = MamlutilKt.findLocalMamlInfo(context, versionResDir, info2.productId, itemInfo.spanX, itemInfo.spanY);
                if (list.isEmpty()) {
                    Logger2.error(TAG_OPERATION, "maml widgets is empty");
                    MethodRecorder.o(13276);
                    return null;
                }
                MamlWidget widget = list.get(0);
                info2.isEditable = widget.getEditable();
                // A config path and edit link are set only for editable widgets. The link is built
                // from product id, type, resPath and configPath, so all of these must be set
                // before this point.
                if (info2.isEditable) {
                    info2.configPath = MamlWidgetCompat.getConfigPath(info2.gadgetId, context);
                    itemInfo.editUri = MamlutilKt.createLink(info2.productId, info2.type, info2.resPath, info2.configPath, true);
                }
                MamlResource resource = widget.getInfo();
                itemInfo.title = resource.getTitle();
                info2.maMlTagId = MamlWidgetCompat.getTypeTagKey(resource);
                itemInfo.appPackageName = MamlWidgetCompat.getTypeTagValue(resource);
                info2.customEditUri = widget.getCustomEditLink();
                info2.maMlDownloadUrl = card.getDownUrl();

                break;
            default:
                Logger2.error(TAG_OPERATION, "error operation " + moduleCode);
                MethodRecorder.o(13276);
                return null;
        }

        // These fields are shared by both item kinds and match the values the stack path sets on
        // its StackItemInfo.
        itemInfo.addWay = 1012;
        itemInfo.addSource = 997;

        // 是否在第一个位置加入。
        itemInfo.addAtFirstPosWhenAdd = false;
        itemInfo.defaultSource = 0;

        itemInfo.autoLocate = false;
        MethodRecorder.o(13276);
        return itemInfo;
    }
}
