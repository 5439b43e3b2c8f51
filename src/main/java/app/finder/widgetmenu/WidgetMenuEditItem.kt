/*
 * Implements one widget-menu entry whose behavior is picked by mType, with three known values.
 * Type 0 opens a card's edit page, type 1 tracks a delete and runs the drag object's cleanup, and
 * type 2 (or any other value) opens a card's edit intent and preloads stacks. Every override
 * switches on mType, so a new type must be added to each when block or it silently falls into the
 * else branch. canHandle judges a card, handleClick acts on the dragged object, and layoutResId,
 * updateDescription and applyTheme shape the label.
 */
package app.finder.widgetmenu

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.cleanup.CleanUpRunnable
import app.util4.Logger2
import app.util4.TaskExecutor
import app.util7.AppUtils.Companion.getVectorDrawable
import app.widget.card.WidgetCard
import app.widget.drag.DragController
import app.widget.drag.DragObject
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.homepage.cell.view.WidgetMenu
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.widget.WidgetConfigBridgeActivity
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * mType is fixed at construction and is public; only TYPE_IMAGE_WIDGET can be named from outside,
 * because the constants for 0 and 2 are private.
 */
open class WidgetMenuEditItem(
    menu: WidgetMenu,
    labelId: Int,
    containerId: Int,
    val mType: Int,
) : WidgetMenuItem(menu, labelId, containerId) {

    override fun layoutResId(): Int {
        // Types 1 and 2 share the edit layout; type 0 and any unknown value use the superclass
        // layout.
        return when (mType) {
            TYPE_IMAGE_WIDGET -> {
                MethodRecorder.i(17531)
                MethodRecorder.o(17531)
                R.layout.edit_menu_item_layout
            }
            TYPE_STACK_EDIT -> {
                MethodRecorder.i(8912)
                MethodRecorder.o(8912)
                R.layout.edit_menu_item_layout
            }
            else -> {
                super.layoutResId()
            }
        }
    }

    override fun canHandle(item: WidgetCard?): Boolean {
        return when (mType) {
            TYPE_MUIWIDGET -> {
                MethodRecorder.i(17536)
                // true for stacks and for items that can't be edited
                val editUri = item!!.editUri
                val itemInfo = item.itemInfo
                // item!! makes a non-null card a precondition for type 0, and a null card throws.
                // Example: a non-stack AppWidgetItemInfo with an empty editUri and
                // isReconfigurable true gives false, because it can still open the config screen.
                val result =
                    if (itemInfo is StackItemInfo) {
                        true
                    } else {
                        TextUtils.isEmpty(editUri)
                                && (itemInfo !is AppWidgetItemInfo
                                || !itemInfo.isReconfigurable)
                    }
                MethodRecorder.o(17536)
                result
            }

            TYPE_IMAGE_WIDGET -> {
                MethodRecorder.i(17532)
                // Type 1 accepts only cards whose widgetType equals 9; a null card gives false
                // because null == 9 is false.
                val result = item?.widgetType == 9
                if (Logger2.isDebugEnabled()) {
                    Logger2.debugConcat("RemoveMenuItem", "filterItem , is stack = ", result)
                }
                MethodRecorder.o(17532)
                result
            }

            else -> {
                MethodRecorder.i(8914)
                // For the default type a null card counts as handled and gives true.
                if (item == null) {
                    MethodRecorder.o(8914)
                    true
                } else {
                    val isStackType = item.itemInfo is StackItemInfo
                    // A stack gives false, but first queues a background load with FLAG_HIDE_LABEL
                    // on TaskExecutor; the answer is returned without waiting for that load.
                    if (isStackType) {
                        TaskExecutor.execute {
                            item.loadInBackground(WidgetCard.FLAG_HIDE_LABEL)
                        }
                    }
                    MethodRecorder.o(8914)
                    !isStackType
                }
            }
        }
    }

    override fun reset() {
        // Every branch is empty, so reset changes no state for any type.
        when (mType) {
            TYPE_MUIWIDGET -> {
                MethodRecorder.i(17540)
                //no-op
                MethodRecorder.o(17540)
            }

            TYPE_IMAGE_WIDGET -> {
                MethodRecorder.i(17535)
                //no-op
                MethodRecorder.o(17535)
            }
            else -> {
                MethodRecorder.i(8913)
                //no-op
                MethodRecorder.o(8913)
            }
        }
    }

    override fun handleClick(dragObject: DragObject) {
        when (mType) {
            TYPE_MUIWIDGET -> {
                MethodRecorder.i(17537)
                (dragObject.view as? WidgetCard)?.let { openEditPage(it) }
                MethodRecorder.o(17537)
            }

            TYPE_IMAGE_WIDGET -> {
                MethodRecorder.i(17533)
                // The click is tracked as a delete under the item's display name. The drag
                // object's own callback is preferred; when it is null, a CleanUpRunnable built
                // from the same drag object runs instead.
                val callback = dragObject.callback
                TrackReporter.trackCardClickAsync(
                    app.utils.CommonUtils.getItemDisplayName(dragObject.itemInfo),
                    "delete"
                )
                (callback ?: CleanUpRunnable(dragObject)).onCleanup()
                MethodRecorder.o(17533)
            }
            else -> {
                MethodRecorder.i(8915)
                val context = container.context
                val view = dragObject.view
                // A null view ends the click with nothing done.
                if (view == null) {
                    MethodRecorder.o(8915)
                    return
                }
                if (view is WidgetCard) {
                    val editUri: String = view.editUri
                    // Only a WidgetCard with a non-empty editUri opens anything. The PICK_UP bind
                    // check is queued on TaskExecutor, and startActivity does not wait for it.
                    if (!TextUtils.isEmpty(editUri)) {
                        TaskExecutor.execute {
                            AppWidgetHelper.appWidgetBindCheck(view, DragController.PICK_UP)
                        }
                        // Launch failures are logged and swallowed rather than passed to the
                        // caller.
                        try {
                            context.startActivity(view.editIntent)
                        } catch (e: Exception) {
                            Logger2.errorWithThrowable(
                                "StackEditMenuItem",
                                "open edit page error",
                                e
                            )
                        }
                        MethodRecorder.o(8915)
                        return
                    }
                }
                MethodRecorder.o(8915)
            }
        }
    }

    override fun updateDescription(dragObject: DragObject) {
        when (mType) {
            // Type 2 always uses the delete-widget string and ignores dragObject; other types keep
            // the superclass description.
            TYPE_STACK_EDIT -> {
                MethodRecorder.i(8916)
                val label =
                    menu.resources.getString(R.string.home_edit_mode_delete_widget_content_description)
                this.label.contentDescription = label
                MethodRecorder.o(8916)
            }
            else -> {
                super.updateDescription(dragObject)
            }
        }
    }

    /**
     * Analytics are sent before any launch, so an edit event is logged even when no page opens. A
     * non-empty editUri wins; otherwise only a reconfigurable AppWidgetItemInfo opens
     * WidgetConfigBridgeActivity for its appWidgetId, and every other card opens nothing. Any
     * exception from tracking or launching is logged, not thrown.
     */
    open fun openEditPage(item: WidgetCard) {
        MethodRecorder.i(17538)
        try {
            val bundle = Bundle()
            val widgetName = app.utils.CommonUtils.getItemDisplayName(item.itemInfo)
            bundle.putString("widget_name", widgetName)
            AnalyticsTracker.getInstance().logEvent(bundle, "widget_edit")
            TrackReporter.trackCardClickAsync(widgetName, "edit")
            val context = container.context
            if (!TextUtils.isEmpty(item.editUri)) {
                context.startActivity(item.editIntent)
            } else {
                val itemInfo: ItemInfo? = item.itemInfo
                if (itemInfo is AppWidgetItemInfo) {
                    val appWidgetId = itemInfo.appWidgetId

                    if (itemInfo.isReconfigurable) {
                        val intent: Intent =
                            WidgetConfigBridgeActivity.createIntent(appWidgetId, context)
                        context.startActivity(intent)
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable("WidgetMenu.EditMenuItem", "open edit page error", e)
        }
        MethodRecorder.o(17538)
    }

    /**
     * Final, so subclasses cannot change theming. super.applyTheme runs first in each branch, so
     * the padding, tint and icon set here override the base values.
     */
    final override fun applyTheme() {
        when (mType) {
            TYPE_MUIWIDGET -> {
                MethodRecorder.i(17539)
                super.applyTheme()
                val ctx = label.context
                // Only horizontal padding comes from dimens; top and bottom keep what the base
                // theme set.
                label.setPadding(
                    ctx.resources.getDimensionPixelSize(R.dimen.widget_menu_item_padding_left),
                    label.paddingTop,
                    ctx.resources.getDimensionPixelSize(R.dimen.widget_menu_item_padding_right),
                    label.paddingBottom
                )
                label.compoundDrawablePadding =
                    ctx.resources.getDimensionPixelSize(R.dimen.app_container_item_drawable_padding)
                // Each existing compound drawable is tinted and null slots are skipped, so a label
                // without icons is unchanged.
                label.compoundDrawables.forEach {
                    it?.setTint(ctx.getColor(R.color.widget_menu_item_text_color))
                }
                MethodRecorder.o(17539)
            }

            TYPE_IMAGE_WIDGET -> {
                MethodRecorder.i(17534)
                // Type 1 themes its label exactly as type 0 does.
                super.applyTheme()
                val ctx = label.context
                label.setPadding(
                    ctx.resources.getDimensionPixelSize(R.dimen.widget_menu_item_padding_left),
                    label.paddingTop,
                    ctx.resources.getDimensionPixelSize(R.dimen.widget_menu_item_padding_right),
                    label.paddingBottom
                )
                label.compoundDrawablePadding =
                    ctx.resources.getDimensionPixelSize(R.dimen.app_container_item_drawable_padding)
                label.compoundDrawables.forEach {
                    it?.setTint(ctx.getColor(R.color.widget_menu_item_text_color))
                }
                MethodRecorder.o(17534)
            }

            else -> {
                MethodRecorder.i(8917)
                super.applyTheme()
                // The default type puts the rubbish-bin vector in the left slot and clears the
                // top, right and bottom slots.
                label.setCompoundDrawablesWithIntrinsicBounds(
                    getVectorDrawable(label.context, R.drawable.ic_widget_rubbish_bin),
                    null,
                    null,
                    null
                )
                MethodRecorder.o(8917)
            }
        }
    }

    companion object {
        private const val TYPE_MUIWIDGET = 0
        const val TYPE_IMAGE_WIDGET = 1
        private const val TYPE_STACK_EDIT = 2
    }
}
