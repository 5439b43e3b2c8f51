/*
 * Reacts to stack events on home page widget cards, then passes each one to the next listener.
 * Merging a dragged card onto another turns the lower card view into a container holding a new
 * StackHostView with both cards. Adding puts a card into an existing stack and, for operation
 * stacks, records the stack id in a region-keyed preference that isOperationStackChanged reads
 * back. An update that leaves one card unwraps the stack into a plain card again. stackHosts maps
 * widget ids to live stack hosts, and tracking and persistence work goes to TaskExecutor.
 */
package app.widget.stack;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import widget.StackItemTask;
import widget.WidgetContainer;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.core.view.WidgetCardView;
import com.mi.globalminusscreen.database.repository.StackLocalCacheRepository;
import com.mi.globalminusscreen.homepage.stack.StackHostView;
import com.mi.globalminusscreen.homepage.stack.StackItemInfo;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.background.DispatchRunnable;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.wrapper.ObjectHolder;
import app.widget.AssistHolderController;
import app.widget.RecorderUtils;
import app.widget.card.WidgetCard;
import app.widget.drag.DragObject;

import miuix.animation.Folme;
import miuix.animation.IStateStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.property.ViewProperty;

public final class StackWidgetDelegate implements StackListener {
    public final Context context;
    public final WidgetContainer scheduler;
    public final StackListener next;
    /**
     * Live stacks by widget id; entries are added on merge and removed on stack removal or when a
     * stack collapses to one card.
     */
    public final HashMap<Integer, StackHostView> stackHosts;
    /** The stacks' local record cache (ObjectHolder kind 19), apart from ObjectHolder's own instance, the picker's event bus. */
    static volatile ObjectHolder recordCache;

    public StackWidgetDelegate(Context context, WidgetContainer scheduler, StackListener next) {
        stackHosts = new HashMap<>();
        this.context = context;
        this.scheduler = scheduler;
        this.next = next;
        MethodRecorder.i(17385);
        // Lazily creates the shared holder with double-checked locking
        if (recordCache == null) {
            try {
                // The field is volatile so a thread that skips the lock still sees a fully built
                // holder.
                synchronized (AssistHolderController.class) {
                    if (recordCache == null) {
                        recordCache = new ObjectHolder(19);
                    }
                }
            } catch (Throwable e) {
                // Closes the recorder span before rethrowing so begin and end calls stay paired.
                MethodRecorder.o(17385);
                throw e;
            }
        }
        ObjectHolder helper = recordCache;
        MethodRecorder.o(17385);
        MethodRecorder.i(17389);
        // Each new delegate queues one background DispatchRunnable with code 7 on the shared
        // holder.
        TaskExecutor.execute(new DispatchRunnable(helper, 7));
        MethodRecorder.o(17389);
    }

    /**
     * Reads the region's saved list of changed stack ids, stored as dash-joined text by
     * onCardAdded, and tests for a whole-id match. Wrapping both sides in dashes stops partial
     * hits: with stored "STACK-12-7", id 7 finds "-7-" in "-STACK-12-7-" and returns true, while
     * id 1 does not match inside 12. A missing preference returns false.
     */
    public static boolean isOperationStackChanged(int testStackId) {
        String key = RecorderUtils.newRecordedBuilder(17425, "operation_stack_view_changed_").append(DeviceUtils2.getCachedRegion()).toString();
        String changedStackIds = com.bumptech.glide.PrefHelpers.getString(key);
        if (changedStackIds != null && ("-" + changedStackIds + "-").contains("-" + testStackId + "-")) {
            Logger2.debug("StackWidgetDelegate", "isOperationStackChanged: test stack id = " + testStackId + ", changed stack ids = " + changedStackIds);
            MethodRecorder.o(17425);
            return true;
        }
        MethodRecorder.o(17425);
        return false;
    }

    public void restoreCard(StackHostView stackHostView, WidgetCardView card) {
        MethodRecorder.i(17426);
        // Expects the stack host to sit inside a WidgetCardView and the card's host view to carry
        // an ItemInfo tag; otherwise the casts fail.
        WidgetCardView parent = (WidgetCardView) stackHostView.getParent();
        View woodenPart = (View) card.getHostView();
        // The host view is detached from its card first because a view can have only one parent;
        // adding it while still attached would throw.
        card.removeView(woodenPart);
        parent.removeView(stackHostView);
        parent.addView(woodenPart, 0, woodenPart.getLayoutParams());
        Context context = this.context;
        int startEndPadding = context.getResources().getDimensionPixelSize(R.dimen.stack_shadow_width);
        int topBottomPadding = context.getResources().getDimensionPixelSize(R.dimen.stack_shadow_height);
        // Restores the shadow insets that the merge cleared to zero, using the same dimensions
        // ShadowDrawable reads.
        parent.setPadding(startEndPadding, topBottomPadding, startEndPadding, topBottomPadding);
        ItemInfo woodItemInfo = (ItemInfo) woodenPart.getTag();
        woodItemInfo.stackSource = -1;
        woodItemInfo.stackId = -1;
        // -1 in all three stack fields marks the item as no longer in any stack before setup
        // rebinds the parent with it.
        woodItemInfo.orderInStack = -1;
        parent.setup(parent.getLayoutParams(), woodItemInfo);
        MethodRecorder.o(17426);
    }

    /**
     * Animates the containing card back to full opacity, no vertical shift and normal scale, then
     * refreshes the stack's cards. With exactly one card left, the stack is unwrapped into that
     * card, dropped from stackHosts, tracked as deleted and its local record cache removed. Any
     * other count, including zero, keeps the stack, and the next listener is called in every case.
     */
    @Override
    public void onCardsUpdated(StackHostView stackHostView, ArrayList<WidgetCardView> cardViews, List list) {
        MethodRecorder.i(17417);
        WidgetCardView card = (WidgetCardView) stackHostView.getParent();
        AnimState toState = new AnimState("updateStack")
                .add(ViewProperty.ALPHA, 1.0)
                .add(ViewProperty.TRANSLATION_Y, 0.0)
                .add(ViewProperty.SCALE_X, 1.0)
                .add(ViewProperty.SCALE_Y, 1.0);
        IStateStyle style = Folme.useAt(card).state();

        style.to(toState, new AnimConfig().setEase(-2, 0.95f, 0.5f));
        stackHostView.updateStack(cardViews);
        if (cardViews.size() == 1) {
            restoreCard(stackHostView, cardViews.get(0));
            stackHosts.remove(stackHostView.getWidgetId());

            // Action 3 falls to the default branch of StackTrackRunnable, the same delete report
            // as action 2.
            TaskExecutor.execute(new StackTrackRunnable(stackHostView, 3));
            StackLocalCacheRepository.getInstance(PAApplication.getInstance()).deleteLocalRecordCacheById(stackHostView.getWidgetId());
        }
        StackListener stackListener = next;
        if (stackListener != null) {
            stackListener.onCardsUpdated(stackHostView, cardViews, list);
        }
        MethodRecorder.o(17417);
    }

    /**
     * Forgets the stack, queues a delete report with action 2 and forwards the event.
     */
    @Override
    public void onStackRemoved(StackHostView stackHostView) {
        MethodRecorder.i(17418);
        stackHosts.remove(stackHostView.getWidgetId());

        TaskExecutor.execute(new StackTrackRunnable(stackHostView, 2));
        StackListener stackListener = next;
        if (stackListener != null) {
            stackListener.onStackRemoved(stackHostView);
        }
        MethodRecorder.o(17418);
    }

    /**
     * Only WidgetCard views are handled; any other view is ignored and not forwarded.
     */
    @Override
    public void onCardAdded(WidgetCardView WidgetCardViewView, DragObject dragObject, View view) {
        MethodRecorder.i(17416);
        boolean isWidgetCard = view instanceof WidgetCard;
        if (isWidgetCard) {
            view.setOnLongClickListener(null);
            WidgetCard widgetCard = (WidgetCard) view;
            ItemInfo woodItemInfo = widgetCard.getItemInfo();
            woodItemInfo.cellPositionChanged = true;
            StackHostView stackHostView = (StackHostView) WidgetCardViewView.getHostView();
            // Queues a StackItemTask with code 1 for the card's item info, after marking its cell
            // position as changed.
            TaskExecutor.execute(new StackItemTask(stackHostView, woodItemInfo, 1));
            MethodRecorder.i(17364);
            if (!isWidgetCard) {
                Logger2.error("StackHostView", "StackHostView.addCard: card is not WidgetCard");
                MethodRecorder.o(17364);
            } else {
                ItemInfo cardItemInfo = widgetCard.getItemInfo();
                StackItemInfo stackItemInfo = stackHostView.stackItemInfo;
                View addedView = stackItemInfo.addItemInfo(view, cardItemInfo);
                // If the stack info refuses the item, no view is added, but the event is still
                // forwarded and addSource still set below.
                if (addedView == null) {
                    Logger2.error("StackHostView", "StackHostView.addCard: card add to stack itemInfo fail");
                    MethodRecorder.o(17364);
                } else {
                    // 1 is View.IMPORTANT_FOR_ACCESSIBILITY_YES, so accessibility services read
                    // the new card.
                    addedView.setImportantForAccessibility(1);
                    if (addedView instanceof ViewGroup) {
                        StackHostView.makeChildrenFocusable((ViewGroup) addedView);
                    }
                    WidgetCard currentCard = stackHostView.getCurrentCardView();
                    WidgetCard addedCard = (WidgetCard) addedView;
                    // Hides the card currently shown and shows the added one before it joins the
                    // loop view.
                    StackHostView.doChildCardInVisible(currentCard);
                    StackHostView.doChildCardVisible(addedCard);
                    stackHostView.loopView.addCardView(addedView);
                    MethodRecorder.i(17375);
                    int stackSource = stackItemInfo.stackSource;
                    int stackId = stackItemInfo.stackId;
                    // Only operation stacks (source 997) record user changes
                    if (stackSource != 997) {
                        Logger2.debug("StackHostView",
                                "setUserChangedIds: set returned stackSource = " + stackSource + ", stackId = "
                                + stackId);
                        MethodRecorder.o(17375);
                    } else {
                        // Stored as "STACK" followed by dash-joined ids: with nothing saved, the
                        // default "STACK" and stack id 12 give "STACK-12", then adding 7 gives
                        // "STACK-12-7". An id already present, matched with the same dash wrapping
                        // as isOperationStackChanged, is not added twice.
                        String key = "operation_stack_view_changed_" + DeviceUtils2.getCachedRegion();
                        String changedStackIds = com.bumptech.glide.PrefHelpers.getString(key, "STACK");
                        if (!("-" + changedStackIds + "-").contains("-" + stackId + "-")) {
                            String newChangedStackIds = changedStackIds + "-" + stackId;
                            Logger2.debug("StackHostView", "setUserChangedIds: changedStackIds = " + newChangedStackIds);
                            com.bumptech.glide.PrefHelpers.putString(key, newChangedStackIds);
                        }
                        MethodRecorder.o(17375);
                    }
                    MethodRecorder.o(17364);
                }
            }
            StackListener stackListener = next;
            if (stackListener != null) {
                // The next listener runs before addSource is set to 998, so it sees the previous
                // value.
                stackListener.onCardAdded(WidgetCardViewView, dragObject, view);
            }
            if (stackHostView.getItemInfo() != null) {
                stackHostView.getItemInfo().addSource = 998;
            }
        }
        MethodRecorder.o(17416);
    }

    /**
     * Turns the card under the drop, WidgetCardViewView, into a stack holding its current content
     * and the dragged view. The new StackItemInfo copies the lower card's cell position and span
     * with source 998. The card is retagged and set up with it and its padding cleared, and a
     * TaskRunnable with code 27 is queued with the dragged and lower item infos. Only WidgetCard
     * views are handled.
     */
    @Override
    public void onCardMergedIntoStack(WidgetCardView WidgetCardViewView, DragObject dragObject, View view) {
        MethodRecorder.i(17415);
        if (view instanceof WidgetCard) {
            view.setOnLongClickListener(null);
            WidgetCard widgetCard = (WidgetCard) view;
            ItemInfo woodItemInfo = WidgetCardViewView.getItemInfo();
            ItemInfo woodItemInfo2 = widgetCard.getItemInfo();
            woodItemInfo.cellPositionChanged = true;
            woodItemInfo2.cellPositionChanged = true;
            View child = WidgetCardViewView.getChildAt(0);
            // The lower card's existing content is detached here so it can become the first card
            // of the new stack.
            WidgetCardViewView.removeView(child);
            StackItemInfo stackItemInfo = new StackItemInfo(woodItemInfo.cellX, woodItemInfo.cellY, woodItemInfo.spanX, woodItemInfo.spanY, -1, 998);
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("StackWidgetDelegate", "cardChangeToStack: underCardItemInfo = " + woodItemInfo);
            }
            WidgetCardViewView.setTag(stackItemInfo);
            WidgetCardViewView.setup(WidgetCardViewView.getLayoutParams(), stackItemInfo);
            WidgetCardViewView.setPadding(0, 0, 0, 0);
            TaskExecutor.execute(new com.miui.maml.util.TaskRunnable(stackItemInfo, 27, woodItemInfo2, woodItemInfo));
            ArrayList<View> woodElements = new ArrayList();
            woodElements.add(child);
            woodElements.add(view);
            StackHostView stackHostView = new StackHostView(this.context, stackItemInfo, woodElements);

            WidgetCardViewView.addView(stackHostView, 0, stackHostView.getLayoutParams());
            // Registered under the new host's widget id so a later removal or unwrap can find and
            // drop it.
            stackHosts.put(stackHostView.getWidgetId(), stackHostView);

            StackListener stackListener = next;
            if (stackListener != null) {
                stackListener.onCardMergedIntoStack(WidgetCardViewView, dragObject, view);
            }
        }
        MethodRecorder.o(17415);
    }
}
