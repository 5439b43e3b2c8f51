/*
 * Routes messenger messages addressed to target 1 into a widget controller, choosing by
 * messengerFlag whether to add, finish adding, replace or update widgets, or rebuild or remove a
 * card stack. The handler and widgetController fields are shared by the handling methods and must
 * be set before any message arrives. Adding runs in two steps: prepareAddWidget adds the item with
 * its animation flag off and posts a task to the handler, and finishAddWidget later finds the view
 * by cell and span, shows it and updates it. The stack path compares the picker's new card list
 * with the stack's current cards, then reports the reordered views and the removed items to the
 * controller.
 */
package overlay2;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import widget.StackItemsUpdater;
import widget.StackItemPairTask;
import widget.WidgetController;

import com.mi.globalminusscreen.homepage.stack.StackHostView;
import com.mi.globalminusscreen.maml.update.delegate.AssistantMaMlUpdateDelegate;
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.helper.TaskRunnable;
import app.picker.PickerUpdateStackEvent;
import app.picker4.IxbeNoItem;
import app.picker4.FilterWidgetReplaceData;
import com.mi.globalminusscreen.picker.repository.base.PickerConfig;
import app.stat.PickerStatHelper;
import app.widget.card.WidgetCard;
import app.widget.stack.StackWidgetDelegate;
import data.ConfigPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.util4.Logger2;
import app.util4.TaskExecutor;

import messenger.MessengerMessage;
import messenger.Messenger;

public final class OverlayMessengerAdapter implements Messenger {
    /**
     * Used only by prepareAddWidget to post its follow-up task, so it must be non-null before a
     * flag 1 message with valid data arrives.
     */
    public Handler handler;
    /**
     * The handling methods dereference this without a null check, so it must be assigned before
     * handleMessage is called.
     */
    public WidgetController widgetController;

    /**
     * Handles flags 5 and 6: turns the add animation on before handing the item to the controller,
     * with null as the first argument.
     */
    public final void addWidget(MessengerMessage message) {
        MethodRecorder.i(10575);
        WidgetController controller = widgetController;
        // A null data field also fails instanceof, so it only logs and adds nothing.
        if (!(message.data instanceof ItemInfo)) {
            Logger2.info("OverlayMessengerAdapter", "addWidget ,controller or data error");
        } else {
            ItemInfo itemInfo = (ItemInfo) message.data;
            Logger2.info("OverlayMessengerAdapter", "addWidget cellX" + itemInfo.cellX + "cellY" + itemInfo.cellY);
            itemInfo.showAddAnimation = true;
            controller.addWidget(null, itemInfo);
        }
        MethodRecorder.o(10575);
    }

    /**
     * Second step of the two-step add for flag 2. It needs the view that prepareAddWidget's
     * controller.addWidget created, matched here by the item's cell and span.
     */
    public final void finishAddWidget(MessengerMessage message) {
        MethodRecorder.i(10574);
        WidgetController controller = widgetController;
        if (!(message.data instanceof IxbeNoItem)) {
            Logger2.error("OverlayMessengerAdapter", "addWidget return , data error");
        } else {
            ItemInfo targetInfo = ((IxbeNoItem) message.data).itemInfo;
            targetInfo.showAddAnimation = true;
            Logger2.info("OverlayMessengerAdapter",
                    "finishAddWidget cellX：" + targetInfo.cellX + "cellY:" + targetInfo.cellY);
            View addedView = controller.findWidgetView(targetInfo.cellX, targetInfo.cellY, targetInfo.spanX,
                    targetInfo.spanY);
            if (addedView != null) {
                addedView.setVisibility(View.VISIBLE);
                // The flag was set to true just above, so updateWidget runs whenever the view is
                // found.
                if (targetInfo.showAddAnimation) {
                    controller.updateWidget(addedView, targetInfo);
                }
            } else {
                Logger2.error("OverlayMessengerAdapter", "finishAddWidget findViewByItemInfo is null");
            }
            ItemInfo info = ((IxbeNoItem) message.data).itemInfo;
            // Reads the item's session, which prepareAddWidget and replaceWidget record with
            // recordItemSession, and reports the show event with that session and the message
            // target.
            String session = PickerStatHelper.getItemSession(targetInfo);
            TrackReporter.trackIxbeNoItemShow(message.messengerTo, info, session);
        }
        MethodRecorder.o(10574);
    }

    @Override
    public final boolean handleMessage(MessengerMessage message) {
        MethodRecorder.i(10572);
        if (message.messengerTo != 1) {
            MethodRecorder.o(10572);
            return false;
        }

        try {
            // Flags 5 and 6 share one handler; any flag not listed, including 4, returns false.
            switch (message.messengerFlag) {
                case 1:
                    prepareAddWidget(message);
                    break;
                case 2: // add widget
                    finishAddWidget(message);
                    break;
                case 3:
                    updateWidget(message);
                    break;
                case 5:
                    addWidget(message);
                    break;
                case 6:
                    addWidget(message);
                    break;
                case 7: // replace widget
                    replaceWidget(message);
                    break;
                case 114: // Update Stack
                    updateOrRemoveStackByPickerEvent(message);
                    break;
                default:
                    MethodRecorder.o(10572);
                    return false;
            }
        } catch (Exception e) {
            // Any exception from a handler is logged here and reported as unhandled rather than
            // thrown to the messenger.
            Logger2.errorWithThrowable("OverlayMessengerAdapter", "handleMessage exception", e);
            MethodRecorder.o(10572);
            return false;
        }
        MethodRecorder.o(10572);
        return true;
    }

    /**
     * First step of the two-step add for flag 1. On bad data the message listener, if any,
     * receives applyBounds(null) before the error is logged.
     */
    public final void prepareAddWidget(MessengerMessage message) {
        MethodRecorder.i(10573);
        WidgetController controller = widgetController;
        if (!(message.data instanceof IxbeNoItem)) {
            if (message.listener != null) {
                message.listener.applyBounds(null);
            }
            Logger2.error("OverlayMessengerAdapter", "addWidget return , data error");
        } else {
            final ItemInfo itemInfo = ((IxbeNoItem) message.data).itemInfo;
            PickerStatHelper.recordItemSession(itemInfo);
            Logger2.info("OverlayMessengerAdapter",
                    "prepareAddWidget cellX：" + itemInfo.cellX + "cellY:" + itemInfo.cellY);
            // The add animation stays off in this step; finishAddWidget turns it on once the view
            // exists.
            itemInfo.showAddAnimation = false;
            controller.addWidget(null, itemInfo);
            // The posted TaskRunnable holds this adapter, the item and the original message, and
            // runs later on the handler's thread, after this message has returned.
            handler.post(new TaskRunnable(this, 14, itemInfo, message));
        }
        MethodRecorder.o(10573);
    }

    /**
     * Replaces the card whose widget id matches the replace data with the item carried in that
     * data.
     */
    public final void replaceWidget(MessengerMessage message) {
        MethodRecorder.i(10576);
        Logger2.info("OverlayMessengerAdapter", "replaceWidget message : " + message);
        if (!(message.data instanceof FilterWidgetReplaceData)) {
            Logger2.error("OverlayMessengerAdapter", "replaceWidget abort, data mismatch");
        } else {
            FilterWidgetReplaceData replaceData = (FilterWidgetReplaceData) message.data;
            ItemInfo replacingInfo = replaceData.getItemInfo();
            // A matching implUniqueCode is only logged; the replacement still goes ahead.
            if (replacingInfo.implUniqueCode.equals(replaceData.getImplUniqueCode())) {
                Logger2.info("OverlayMessengerAdapter", "replaceWidget same implUniqueCode!");
            }
            // The session is recorded before the widget id check, so it is recorded even when the
            // replacement aborts.
            PickerStatHelper.recordItemSession(replacingInfo);
            int widgetId = replaceData.getWidgetId();
            // Zero or negative ids abort the replacement.
            if (widgetId <= 0) {
                Logger2.error("OverlayMessengerAdapter", "replaceWidget abort, illegal widget id");
            } else {
                // handleMessage only dispatches target 1, so this holds on that path; a direct
                // call with another target replaces nothing.
                if (message.messengerTo == 1) {
                    WidgetController controller = widgetController;
                    ItemInfo replacedInfo = null;
                    // Linear scan over all cards; the first card with the same widget id supplies
                    // the item to replace.
                    for (WidgetCard card : (List<WidgetCard>) controller.getAllWidgets()) {
                        if (card.getWidgetId() == widgetId) {
                            replacedInfo = card.getItemInfo();
                            break;
                        }
                    }
                    if (replacedInfo != null) {
                        controller.replaceWidget(null, replacingInfo, replacedInfo);
                    } else {
                        Logger2.error("OverlayMessengerAdapter", "replaceWidget abort, replacedInfo not found");
                    }
                }
            }
        }
        MethodRecorder.o(10576);
    }

    /**
     * Flag 3: passes configuration entries to the controller's delegate, either upgrading
     * resources or refreshing views in batches.
     */
    public final void updateWidget(MessengerMessage message) {
        MethodRecorder.i(10577);
        WidgetController controller = widgetController;
        if (message.messengerTo != 1) {
            MaMlUpdateLogger.INSTANCE.warn("OverlayMessengerAdapter",
                    "updateWidget return, only update mamls in assistant.");
        } else if (!(message.data instanceof ConfigPayload)) {
            MaMlUpdateLogger.INSTANCE.warn("OverlayMessengerAdapter", "updateWidget return , data error");
        } else {
            MaMlUpdateLogger.INSTANCE.info("OverlayMessengerAdapter", "received a message for update maml widget");
            ConfigPayload configPayload = (ConfigPayload) message.data;
            MethodRecorder.i(17215);
            // When the update setting is off, the message is accepted but does nothing.
            if (PickerConfig.isMaMlUpdateEnabled()) {
                // Only counts 1 and 2 are acted on; a count of 3, for example, logs a warning and
                // stops.
                if (configPayload == null || (configPayload.count != 1 && configPayload.count != 2)) {
                    MaMlUpdateLogger.INSTANCE.warn("Widget-Controller", "");
                } else if (configPayload.entries != null && !configPayload.entries.isEmpty()) {
                    // The delegate is created once and then reused, but its widget container is
                    // set again on every update.
                    if (controller.getAssistantMaMlDelegate() == null) {
                        controller.setAssistantMaMlDelegate(new AssistantMaMlUpdateDelegate());
                    }
                    controller.getAssistantMaMlDelegate().setWidgetContainer(controller.getWidgetDelegate());
                    // type 1 upgrades the resources, type 2 refreshes the views
                    if (configPayload.count == 1) {
                        MaMlUpdateLogger.INSTANCE.info("Widget-Controller", "upgradeMaMlResource");
                        controller.getAssistantMaMlDelegate().upgradeMaMlResource(controller.context, configPayload.entries);
                    } else if (configPayload.count == 2) {
                        MaMlUpdateLogger.INSTANCE.info("Widget-Controller", "postUpdateMaMlViewsByBatch");
                        controller.getAssistantMaMlDelegate().postUpdateMaMlViewsByBatch(configPayload.entries);
                    }
                }
            }
            MethodRecorder.o(17215);
        }
        MethodRecorder.o(10577);
    }

    /**
     * Flag 114: rebuilds a stack from the picker's full new card list, or removes the stack when
     * that list is empty. Data of any other type returns at once.
     */
    public final void updateOrRemoveStackByPickerEvent(MessengerMessage message) {
        MethodRecorder.i(10578);
        if (!(message.data instanceof PickerUpdateStackEvent)) {
            MethodRecorder.o(10578);
            return;
        }
        PickerUpdateStackEvent stackEvent = (PickerUpdateStackEvent) message.data;
        WidgetController controller = widgetController;
        MethodRecorder.i(17197);
        StackWidgetDelegate stackDelegate = controller.getStackWidgetDelegate();
        // An unknown stack id, or a stack view without an ItemInfo, skips all work.
        StackHostView stackView = stackDelegate.stackHosts.get(stackEvent.getStackId());
        ItemInfo stackInfo = stackView != null ? stackView.getItemInfo() : null;
        if (stackView != null && stackInfo != null) {
            List<ItemInfo> newAllCardsItemInfoList = stackEvent.getCardItemInfos();
            for (int i = 0; i < newAllCardsItemInfoList.size(); i++) {
                Logger2.debug("Widget-Controller", "updateOrRemoveStackByPickerEvent: newAllCardsItemInfoList index "
                        + i + " itemInfo " + newAllCardsItemInfoList.get(i));
            }
            // The delete way is set before branching, so it applies both to whole-stack removal
            // and to removed cards.
            stackInfo.stackDeleteWay = "edit_to_remove";
            if (newAllCardsItemInfoList.isEmpty()) {
                List<ItemInfo> allItemInfos = stackView.getAllItemInfos();
                // StackItemsUpdater runs with all current items on the task executor before the
                // controller is told the stack is gone.
                TaskExecutor.execute(new StackItemsUpdater(allItemInfos, stackView, 1));
                Logger2.info("Widget-Controller",
                        "updateOrRemoveStackByPickerEvent: new card list is empty, remove stack");
                controller.onStackRemoved(stackView);
            } else {
                // cards without an id are newly added ones
                MethodRecorder.i(17421);
                ArrayList<ItemInfo> newAddCardsItemInfoList = new ArrayList<>();
                for (ItemInfo info : newAllCardsItemInfoList) {
                    // Cards whose id is -1 have no stored id yet and get fresh views below; all
                    // other cards reuse existing views.
                    if (info.id == -1L) {
                        newAddCardsItemInfoList.add(info);
                    }
                }
                MethodRecorder.o(17421);
                for (int i = 0; i < newAddCardsItemInfoList.size(); i++) {
                    Logger2.debug("Widget-Controller", "updateOrRemoveStackByPickerEvent: newAddCardsItemInfoList index "
                            + i + " itemInfo " + newAddCardsItemInfoList.get(i));
                }
                HashMap<ItemInfo, View> newAddCardsMap = new HashMap<>();
                if (!newAddCardsItemInfoList.isEmpty()) {
                    for (ItemInfo info : newAddCardsItemInfoList) {
                        // Each new card gets a created view wrapped as a stack card, then takes
                        // the stack's source, stack id and cell, so it sits at the stack's
                        // position.
                        View cardView = StackHostView.wrapInWidgetCard((View) controller.createWidgetView(info), info);
                        info.stackSource = stackInfo.stackSource;
                        info.stackId = stackInfo.stackId;
                        info.cellX = stackInfo.cellX;
                        info.cellY = stackInfo.cellY;
                        // The map is keyed by the same ItemInfo objects as the event list, so the
                        // lookups below find every new card.
                        newAddCardsMap.put(info, cardView);
                        Logger2.debug("Widget-Controller",
                                "updateOrRemoveStackByPickerEvent: newAddCardsMap itemInfo " + info + " cardView "
                                + cardView);
                    }
                    Logger2.debug("Widget-Controller",
                            "updateOrRemoveStackByPickerEvent: newAddCardsMap size " + newAddCardsMap.size());
                }
                ArrayList<View> newAllCards = new ArrayList<>();
                // Builds the view list in the event's order. New cards also queue a
                // StackItemPairTask with 0; other cards reuse the current view that matches them.
                for (ItemInfo info : newAllCardsItemInfoList) {
                    View cardView = newAddCardsMap.get(info);
                    if (cardView == null) {
                        // reuse the existing card view with the same id
                        MethodRecorder.i(17371);
                        List<View> currentOrderAllCards = stackView.getCurrentOrderAllCards();
                        View existingCard = null;
                        for (int i = 0; i < currentOrderAllCards.size(); i++) {
                            Object tag = currentOrderAllCards.get(i).getTag();
                            // Cards are matched by the id and implUniqueCode on their ItemInfo tag;
                            // when no current card matches both, null is added in its place.
                            if (tag instanceof ItemInfo && ((ItemInfo) tag).id == info.id
                                    && TextUtils.equals(((ItemInfo) tag).implUniqueCode, info.implUniqueCode)) {
                                existingCard = currentOrderAllCards.get(i);
                                break;
                            }
                        }
                        MethodRecorder.o(17371);
                        newAllCards.add(existingCard);
                    } else {
                        newAllCards.add(cardView);
                        TaskExecutor.execute(new StackItemPairTask(stackInfo, info, 0));
                    }
                }
                for (int i = 0; i < newAllCards.size(); i++) {
                    Logger2.debug("Widget-Controller", "updateOrRemoveStackByPickerEvent: newAllCards index "
                            + i + " Cards " + newAllCards.get(i));
                }
                // A current item is removed when no new entry matches both its id and
                // implUniqueCode. For example, with current items A (id 5) and B (id 7) and new
                // list A (id 5) and C (id -1), B is removed, queued with a StackItemPairTask with
                // 1, and C is added.
                ArrayList<ItemInfo> removedCards = new ArrayList<>();
                outer:
                for (ItemInfo info : stackView.getAllItemInfos()) {
                    for (ItemInfo newInfo : newAllCardsItemInfoList) {
                        if (newInfo.id == info.id && TextUtils.equals(newInfo.implUniqueCode, info.implUniqueCode)) {
                            continue outer;
                        }
                    }
                    TaskExecutor.execute(new StackItemPairTask(stackInfo, info, 1));
                    removedCards.add(info);
                }
                // The views go to the controller in reverse event order; event order [A, C] is
                // passed as [C, A].
                Collections.reverse(newAllCards);
                controller.onCardsUpdated(stackView, (ArrayList) newAllCards, removedCards);
            }
        }
        // Closes the inner recorder scope before the outer one, in reverse order of opening.
        MethodRecorder.o(17197);
        MethodRecorder.o(10578);
    }

}
