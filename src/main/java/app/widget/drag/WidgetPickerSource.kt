/*
 * Drag source that receives IxsaZoEvent messages and sends each drag step down one of two routes.
 * One is the local DragController, through handleDragMessage; the other forwards to the card
 * state's dragSender, through handlePickerMessage. mLastDropTargetId records the chosen route:
 * -100 means no drag yet, -1 means local and 1 means forwarded. mPendingPickerFlag is set by
 * onDropCompleted or the "drag_from_home_picker" invoke, and it makes the next message act as a
 * drag start. reset clears both values after a drag ends. On construction the object registers
 * itself as an overlay view and binds the gadget drag provider asynchronously.
 */
package app.widget.drag

import android.graphics.Bitmap
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import app.stat.PickerStatHelper
import logging.Logger
import app.util4.TasksManager
import com.mi.globalminusscreen.homepage.cell.view.DeviceInfoImageListener
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import messenger.Messenger
import messenger.MessengerMessage
import overlay2.CallInterface
import overlay2.CardState
import picker.drag.IxsaZoEvent

class WidgetPickerSource(
    cardState: CardState
) : DragSource, Messenger, CallInterface {

    /**
     * The constructor requires cardState to also be a ContextThemeWrapper, or this cast throws.
     * Later code casts mContext back to CardState.
     */
    val mContext: ContextThemeWrapper = cardState as ContextThemeWrapper

    var mDragDelegate: OverlayDragDelegate? = null
    var mDragData: DragObject? = null // 当前拖拽中的 DragObject

    // 当前拖拽是否由 Picker 发起
    var mIsIxsaZoStart = false

    // drop 目标视图的id
    var mLastDropTargetId = -100
    // 用于判定选择器的首次drag状态
    var mPendingPickerFlag = -100

    init {
        cardState.addOverlayView(this)
        // The provider is requested off the calling thread and then bound with its result.
        // resolveMessageFlag repeats this on every real drag start.
        TasksManager.callAsync {
            IxsaZoProvider.requestGadgetDragProvider(mContext)
        }.then {
            IxsaZoProvider.prepareBind(mContext, it)
        }
    }

    /**
     * 返回视图 id
     */
    override fun getSourceId(): Int =
        0

    override fun setDragDelegate(dragDelegate: OverlayDragDelegate?) {
        mDragDelegate = dragDelegate
    }

    /**
     * Storing targetId makes the next message become a drag start. d.target!! throws if the drop
     * object has no target.
     */
    override fun onDropCompleted(targetId: Int, d: DragObject) {
        mPendingPickerFlag = targetId

        mLastDropTargetId = d.target!!.getTargetId()
    }

    override fun acceptsDrop(): Boolean = mIsIxsaZoStart

    /**
     * Leaves mDragDelegate and mIsIxsaZoStart untouched.
     */
    fun reset() {
        mDragData = null
        mLastDropTargetId = -100
        mPendingPickerFlag = -100
    }

    override fun handleMessage(msg: MessengerMessage): Boolean {
        // Returning false leaves non-IxsaZoEvent messages to other handlers.
        if (msg.data !is IxsaZoEvent) {
            return false
        }
        // While the overlay scrolls, every IxsaZoEvent message is consumed. Only end (102), which
        // stops any active local drag and resets, and bounds requests (105), which are answered
        // with null, take effect; starts and moves are dropped.
        if ((mContext as CardState).isScrolling()) {
            Logger.i("WidgetPickerSource", "Overlay is Scrolling")
            // Flag 101 (drag move) is left out of the log.
            if (msg.messengerFlag != 101) {
                Logger.i("WidgetPickerSource", "message : $msg")
            }

            when (msg.messengerFlag) {
                102 -> {
                    val dragDelegate = mDragDelegate
                    if (dragDelegate != null && (dragDelegate as DragController).currentDragObject != null) {
                        (mDragDelegate as DragController).animateDragEnd()
                    }
                    reset()
                }
                105 -> {
                    msg.listener?.applyBounds(null)
                }
            }

            return true
        }

        // Example: with messengerTo 1 and no drag yet (-100), the message takes the local route.
        // With any other messengerTo and -100, it is forwarded. A recorded route of -1 or 1
        // overrides the default.
        return when (msg.messengerTo) {
            1 -> {
                if (mLastDropTargetId == 1) {
                    handlePickerMessage(msg)
                } else {
                    handleDragMessage(msg)
                }
            }
            else -> {
                if (mLastDropTargetId == -1) {
                    handleDragMessage(msg)
                } else {
                    handlePickerMessage(msg)
                }
            }
        }
    }

    fun handleDragMessage(msg: MessengerMessage): Boolean {
        val event = msg.data as IxsaZoEvent
        when (resolveMessageFlag(msg)) {
            105 -> {
                val dragData = mDragData
                // Replies with the current target's drag bounds, or null when no drag is in
                // progress.
                msg.listener?.applyBounds(if (dragData != null) dragData.target!!.getDragBounds(dragData) else null)
                return true
            }
            100 -> {
                // Only the first start claims the local route; a route that is already set is
                // kept.
                if (mLastDropTargetId == -100) {
                    mLastDropTargetId = -1
                }
                val data = event.itemInfo
                if (data == null) {
                    Logger.e("WidgetPickerSource", "onMessageAccept: MESSAGE_DRAG_START itemInfo is null!")
                    return false
                }
                data.showAddAnimation = true
                val dragObj = DragObject(data).also {
                    mDragData = it
                    it.source = this
                    // The target is whatever is registered under key -1, and it may be null.
                    it.target = DropTarget.dropTargets.get(-1) as DropTarget?
                    it.motionEvent = event.motionEvent
                }

                val dragDelegate = mDragDelegate
                if (dragDelegate == null) {
                    Logger.e("WidgetPickerSource", "mDragDelegate is null, cannot startDrag!")
                    return false
                }
                Logger.i("WidgetPickerSource", "startDrag: $event")
                PickerStatHelper.recordItemSession(data)
                (dragDelegate as DragController).startDrag(
                    dragObj,
                    DeviceInfoImageListener(null as Bitmap?).apply {
                        // The drag image starts at the event's left and top.
                        left = event.left
                        top = event.top
                    }
                )
                return true
            }
            101 -> {
                val dragDelegate = mDragDelegate
                if (dragDelegate == null) {
                    Logger.e("WidgetPickerSource", "mDragDelegate is null, cannot drag!")
                    return false
                }
                (dragDelegate as DragController).onDragMove(event.motionEvent)
                return true
            }
            102 -> {
                val dragDelegate = mDragDelegate
                if (dragDelegate == null) {
                    Logger.e("WidgetPickerSource", "mDragDelegate is null, cannot endDrag!")
                    return false
                }

                (dragDelegate as DragController).animateDragEnd()

                // Statistics use the provider's short class name for app widgets, and
                // implUniqueCode (or an empty string) for MaMl items.
                val info = event.itemInfo
                if (info is AppWidgetItemInfo) {
                    val shortClassName = info.provider!!.shortClassName
                    PickerStatHelper.recordWidgetSession(info.originWidgetId, info.widgetId, shortClassName)
                } else if (info is MaMlItemInfo) {
                    PickerStatHelper.recordWidgetSession(info.originWidgetId, info.gadgetId, info.implUniqueCode ?: "")
                }
                // Resetting here lets the next drag choose its route afresh.
                reset()
                return true
            }
        }
        Logger.e("WidgetPickerSource", "onMessengerAccept failed: unknown flag.")
        return false
    }

    fun handlePickerMessage(msg: MessengerMessage): Boolean {
        val event = msg.data as IxsaZoEvent
        // Without a dragSender the method returns false before resolving the flag, so a pending
        // start is not consumed.
        val homeManager = (mContext as CardState).dragSender ?: return false
        when (resolveMessageFlag(msg)) {
            100 -> {
                if (mLastDropTargetId == -100) {
                    mLastDropTargetId = 1
                }

                // Unless the drag started in the picker, the offset sent home is zeroed.
                if (!mIsIxsaZoStart) {
                    event.left = 0
                    event.top = 0
                }
                homeManager.sendDragToHomeStart("picker", event.motionEvent, event.view, event.itemInfo, intArrayOf(event.left, event.top))
                return true
            }
            101 -> {
                val me = event.motionEvent
                Logger.i("f", "ixsaZoToHome $me")
                val params = Bundle().also {
                    // MotionEvent.obtain gives the bundle its own copy of the event.
                    it.putParcelable("drag_event", MotionEvent.obtain(me))
                }
                homeManager.dispatch(params, "dragging")
                return true
            }
            102 -> {
                homeManager.sendDragEnd(event.motionEvent)
                reset()
                return true
            }
            103 -> {
                homeManager.sendDragPointer(event.motionEvent)
                return true
            }
            105 -> {
                val me = event.motionEvent
                Logger.i("f", "ixsaZoToHomeEndPrepare $me")
                val arg = Bundle().also {
                    it.putParcelable("drag_event", MotionEvent.obtain(me))
                }
                // The bounds reply is sent later, from the callback.
                homeManager.requestPrepare("drag_end_prepare", arg) { rect ->
                    msg.listener?.applyBounds(rect)
                }
                return true
            }
            else -> {
                // Flags such as 104 fall through to this branch and return false.
                Logger.e("WidgetPickerSource", "invokeHomeMethod failed: unknown flag.")
            }
        }
        return false
    }

    fun resolveMessageFlag(msg: MessengerMessage): Int {
        var flag = msg.messengerFlag

        // A pending start overrides the message's own flag once and then clears itself. The offset
        // comes from the down position; for example, downX 120.7 gives left 120.
        when {
            // 存在待切换的拖拽目标时，按拖拽开始处理
            mPendingPickerFlag != -100 -> {
                mPendingPickerFlag = -100

                val event = msg.data as IxsaZoEvent
                event.left = event.downX.toInt()
                event.top = event.downY.toInt()
                flag = 100
            }
            // A genuine start keeps flag 100 and rebinds the drag provider in the background.
            flag == 100 -> {
                TasksManager.callAsync {
                    IxsaZoProvider.requestGadgetDragProvider(mContext)
                }.then {
                    IxsaZoProvider.prepareBind(mContext, it)
                }
            }
        }
        return flag
    }

    /**
     * Reports support for switching the picker drop target; any other method gets null.
     */
    override fun onCall(method: String?, arg: String?, extras: Bundle?): Bundle? =
        when (method) {
            "support_picker_drop_target_switch" -> {
                Bundle().also {
                    it.putBoolean("picker_drop_target_switch_support", true)
                }
            }
            else -> null
        }

    override fun onInvoke(method: String?, param: String?, extras: Bundle?): Boolean {
        Logger.i("WidgetPickerSource", "onInvoke $method")
        when (method) {
            "drag_from_home_picker" -> {
                Logger.i("WidgetPickerSource", "METHOD_DRAG_FROM_HOME_PICKER")
                // Route -1 sends the next message through handleDragMessage whatever its
                // messengerTo, and the pending flag turns that message into a start.
                mPendingPickerFlag = 1
                mLastDropTargetId = -1
                return true
            }
            else -> return false
        }
    }
}
