/*
 * Offers a "remove" entry in a widget menu that takes the currently shown card out of a stack. It
 * places that card on its own in the stack's cell. canHandle caches the stack host and its current
 * card and sets a label that names the card when it has a title. handleClick works only from those
 * cached fields. It marks how the stack lost a card and hands the remaining cards, in order, to
 * the widget controller. It then gives the removed card the stack's position and size and adds it
 * as a separate widget.
 */
package app.landavex

import android.text.TextUtils
import android.view.View
import androidx.camera.video.MultiOpRunnable
import app.widget.AssistHolderController
import app.background.DispatchRunnable
import app.finder.widgetmenu.WidgetMenuEditItem
import app.common3.CommonUtils.Companion.removeWhitespace
import app.util4.TaskExecutor
import app.widget.card.WidgetCard
import app.widget.drag.DragObject
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.core.view.WidgetCardView
import com.mi.globalminusscreen.homepage.cell.view.CellLayout
import com.mi.globalminusscreen.homepage.cell.view.WidgetMenu
import com.mi.globalminusscreen.homepage.stack.StackHostView
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import widget.WidgetController
import java.util.ArrayList

class StackRemoveMenuItem(menu: WidgetMenu, index: Int, order: Int, flags: Int) :
    WidgetMenuEditItem(menu, index, order, flags) {
    var stackHostView: StackHostView? = null
    var cardItem: WidgetCard? = null
    override fun layoutResId(): Int {
        MethodRecorder.i(8906)
        MethodRecorder.o(8906)
        return R.layout.action_item
    }

    override fun reset() {
        MethodRecorder.i(8907)
        MethodRecorder.o(8907)
    }

    /**
     * Returns true for a null card, a card that is not a WidgetCardView, a host that is not a
     * StackHostView, or a stack with no current card. Otherwise it sets the label and returns
     * false. Unlike the edit item, it does not check editUri.
     */
    override fun canHandle(card: WidgetCard?): Boolean {
        MethodRecorder.i(8908)
        if (card == null) {
            MethodRecorder.o(8908)
            return true
        }
        if (card !is WidgetCardView) {
            MethodRecorder.o(8908)
            return true
        }
        val hostView = card.hostView
        if (hostView !is StackHostView) {
            MethodRecorder.o(8908)
            return true
        }
        stackHostView = hostView
        val currentCardView = stackHostView!!.currentCardView
        if (currentCardView == null) {
            MethodRecorder.o(8908)
            return true
        }
        cardItem = currentCardView

        val content: String
        // Falls back to a title-free string when the title is null or empty, so the format pattern
        // is never filled with an empty title.
        if (!TextUtils.isEmpty(currentCardView.itemInfo?.title)) {
            val des = menu.resources.getString(R.string.stack_remove_des)
            val title = cardItem?.itemInfo?.title
            content = String.format(des, removeWhitespace(title))
        } else {
            content = menu.resources.getString(R.string.stack_remove_des_without_title)
        }
        label.text = content
        MethodRecorder.o(8908)
        return false
    }

    override fun handleClick(dragObject: DragObject) {
        MethodRecorder.i(8910)
        // Both fields are set only by canHandle, so a click before canHandle has reached a stacked
        // card does nothing but the recorder calls.
        if (stackHostView != null && cardItem != null) {
            TaskExecutor.execute(
                DispatchRunnable(
                    this@StackRemoveMenuItem,
                    21
                )
            )
            val widgetController = AssistHolderController.getInstance().getWidgetController()
            // The DispatchRunnable above is already queued when this returns, and the card stays
            // in the stack unchanged.
            if (widgetController == null) {
                MethodRecorder.o(8910)
                return
            }
            val widgetContainer = widgetController as WidgetController
            val host = stackHostView
            val cardView = cardItem as WidgetCardView
            // Take the card out of the stack and place it on its own in the stack's cell
            MethodRecorder.i(17196)
            // The stack's own info is marked before onCardsUpdated is called with the reduced card
            // list.
            val itemInfo: ItemInfo? = host?.itemInfo
            itemInfo!!.stackDeleteWay = "shortcut_remove"
            // Keeps every other card in the stack's current order. Only the clicked card is left
            // out and passed to MultiOpRunnable.
            val list = ArrayList<View>()
            val currentOrderAllCards: List<View> = host!!.currentOrderAllCards
            for (i in currentOrderAllCards.indices) {
                if (currentOrderAllCards[i] == cardView) {
                    // If the same view appears more than once in the list, a MultiOpRunnable is
                    // queued for each occurrence.
                    TaskExecutor.execute(MultiOpRunnable(21, host, cardView))
                } else {
                    list.add(currentOrderAllCards[i])
                }
            }
            // Receives only the cards left after the loop, in the stack's current order. For
            // example, with cards [A, B, C] and B clicked, the list is [A, C].
            widgetContainer.onCardsUpdated(host, list as ArrayList<WidgetCardView>, null)
            val cardInfo = cardView.itemInfo
            // The card takes over the stack's cell and span. For example, a stack at cell (0, 2)
            // spanning 4 by 2 gives the card that same 4 by 2 area.
            cardInfo.cellX = itemInfo.cellX
            cardInfo.cellY = itemInfo.cellY
            cardInfo.spanX = itemInfo.spanX
            cardInfo.spanY = itemInfo.spanY
            // The id is reset to -1 instead of keeping the value it had inside the stack.
            cardInfo.id = -1L
            cardInfo.addSource = 998
            cardInfo.shouldWrap = false
            cardView.setup(CellLayout.LayoutParams(-1, -1), cardInfo)
            // The same cell padding is used for left and right, and another for top and bottom.
            val horizontalPadding = cardView.resources.getDimensionPixelSize(R.dimen.pa_cell_padding_horz)
            val verticalPadding = cardView.resources.getDimensionPixelSize(R.dimen.pa_cell_padding_vert)
            cardView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            // A color of 0 is fully transparent in Android's ARGB encoding.
            cardView.setBackgroundColor(0)
            // Added to the cell layout outside the stack, with the layout and padding set above.
            widgetContainer.widgetDelegate!!.addWidget(cardView, cardInfo)
            MethodRecorder.o(17196)
        }
        MethodRecorder.o(8910)
    }

    override fun updateDescription(dragObject: DragObject) {
        MethodRecorder.i(8909)
        val content: String =
            if (!TextUtils.isEmpty(cardItem?.itemInfo?.title)) {
                val des = menu.resources.getString(R.string.stack_remove_des)
                val title = cardItem?.itemInfo?.title
                String.format(des, removeWhitespace(title))
            } else {
                menu.resources.getString(R.string.stack_remove_des_without_title)
            }
        label.contentDescription = content
        MethodRecorder.o(8909)
    }
}
