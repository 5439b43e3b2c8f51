/*
 * Offers an "edit" entry in a widget menu for the card currently shown in a stack. canHandle
 * inspects the card and caches the stack host and its current card in the two fields. It also sets
 * the label text from the card's title. handleClick and updateDescription then work from the
 * cached cardItem, so they depend on an earlier canHandle call. Each return path calls
 * MethodRecorder.o with the number passed to MethodRecorder.i on entry.
 */
package app.landavex

import android.text.TextUtils
import app.background.DispatchRunnable
import app.finder.widgetmenu.WidgetMenuEditItem
import app.common3.CommonUtils.Companion.removeWhitespace
import app.util4.TaskExecutor
import app.widget.card.WidgetCard
import app.widget.drag.DragObject
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.core.view.WidgetCardView
import com.mi.globalminusscreen.homepage.cell.view.WidgetMenu
import com.mi.globalminusscreen.homepage.stack.StackHostView
import com.miui.ixnefen.block.core.MethodRecorder

class StackEditMenuItem(
    menu: WidgetMenu,
    index: Int,
    contentDescriptionLabelRes: Int,
    actionLabelRes: Int
) : WidgetMenuEditItem(menu, index, contentDescriptionLabelRes, actionLabelRes) {

    /**
     * Set only by canHandle. reset() clears neither field, so a value from an earlier canHandle
     * call stays until it is overwritten.
     */
    var stackHostView: StackHostView? = null
    var cardItem: WidgetCard? = null

    override fun layoutResId(): Int {
        MethodRecorder.i(8920)
        MethodRecorder.o(8920)
        return R.layout.action_item
    }

    /**
     * Returns true for a null card, a card that is not a WidgetCardView, a host that is not a
     * StackHostView, a stack with no current card, or a card with an empty editUri. It returns
     * false only after the label is set.
     */
    override fun canHandle(card: WidgetCard?): Boolean {
        MethodRecorder.i(8922)
        if (card == null) {
            MethodRecorder.o(8922)
            return true
        }
        if (card !is WidgetCardView) {
            MethodRecorder.o(8922)
            return true
        }
        val hostView = card.hostView
        if (hostView !is StackHostView) {
            MethodRecorder.o(8922)
            return true
        }
        stackHostView = hostView
        val currentCardView = stackHostView!!.currentCardView
        if (currentCardView == null) {
            MethodRecorder.o(8922)
            return true
        }
        // Stored before the editUri check, so a card with an empty editUri is still cached here
        // even though true is returned.
        cardItem = currentCardView
        if (TextUtils.isEmpty(currentCardView.editUri)) {
            MethodRecorder.o(8922)
            return true
        }
        val des = menu.resources.getString(R.string.card_edit_des)
        // The resource string is the format pattern, and the card title with its whitespace
        // removed is its argument.
        val content = String.format(des, removeWhitespace(cardItem?.itemInfo?.title))
        label.text = content
        MethodRecorder.o(8922)
        return false
    }

    override fun reset() {
        MethodRecorder.i(8921)
        MethodRecorder.o(8921)
    }

    override fun handleClick(dragObject: DragObject) {
        MethodRecorder.i(8924)
        // With no cached card, a click does nothing apart from the recorder calls.
        cardItem?.let {
            TaskExecutor.execute(
                DispatchRunnable(
                    this@StackEditMenuItem,
                    20
                )
            )
            openEditPage(it)
        }
        MethodRecorder.o(8924)
    }

    /**
     * Builds the same text as canHandle, but sets it as the label's content description rather
     * than its text.
     */
    override fun updateDescription(dragObject: DragObject) {
        MethodRecorder.i(8923)
        val des = menu.resources.getString(R.string.card_edit_des)
        val content = String.format(des, removeWhitespace(cardItem?.itemInfo?.title))
        label.contentDescription = content
        MethodRecorder.o(8923)
    }
}
