/*
 * Routes clicks to one of several behaviours, picked by the integer type given at construction,
 * with target cast to the class that branch expects. The branches cover a list footer reset, an
 * edit dialog for a key/value entry, two-button dialog handling, two star-rating layouts, an AM/PM
 * toggle, a finish call, outside-touch cancelling of a bottom sheet and expand/collapse of a
 * stretchable widget. Any type without its own branch falls to the stretchable-widget code, so a
 * mismatched type and target fails with a ClassCastException at the cast. Each MethodRecorder i/o
 * pair with the same number brackets one branch's work.
 */
package app.ratecard

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.devmode.DevModeDialogClickListener
import com.mi.globalminusscreen.devmode.DialogDismissListener
import com.mi.globalminusscreen.devmode.FirebaseConfigListFragment
import com.mi.globalminusscreen.devmode.FirebaseConfigSaveClickListener
import com.mi.globalminusscreen.devmode.MultiTextWatcher
import com.mi.globalminusscreen.service.health.dialog.CommonDialog
import com.mi.globalminusscreen.settings.RateForVaultLayout
import com.mi.globalminusscreen.settings.rate.RateForAppBaseView
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import miuix.androidbasewidget.widget.EditText
import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.base.AnimSpecialConfig
import miuix.animation.property.ViewProperty
import miuix.appcompat.internal.app.widget.o_2
import miuix.bottomsheet.BottomSheetDialog
import miuix.pickerwidget.widget.TimePicker
import miuix.stretchablewidget.R
import miuix.stretchablewidget.StretchableWidget
import ui.adapter.BaseAdapter2
import ui.adapter.BaseViewHolder2

/**
 * 通用的OnClickListener，用于处理点击事件
 * type 决定由哪一段逻辑处理 target 上的点击
 */
class ClickDispatcher(val target: Any, val type: Int) : View.OnClickListener {
    /**
     * No state is kept between calls. Each branch reads and writes only its target, and v is
     * dereferenced with !! only in the type 11 and default branches, so a null view throws
     * NullPointerException there.
     */
    override fun onClick(v: View?) {
        when (type) {

            6 -> {
                // A footer whose position is 3 is moved to 1 and redrawn. Its row is taken to come
                // right after the data, so with 10 items the footer is at adapter position 10,
                // which is why data.size is passed.
                val adapter = target as BaseAdapter2<*, *>
                adapter.footer.let { footer ->
                    if (footer.position == 3 && footer.position != 2) {
                        footer.position = 1
                        adapter.notifyItemChanged(adapter.data.size)
                    }
                }
            }
            7 -> {
                val holder = target as BaseViewHolder2
                val adapter = holder.adapter
                val devHelper = adapter?.devHelper
                if (adapter != null && devHelper != null) {
                    // layoutPosition is -1 while the holder is not laid out, and this fallback
                    // edits the first entry instead of passing -1 to getItem.
                    val pos = if (holder.layoutPosition >= 0) holder.layoutPosition else 0
                    MethodRecorder.i(5430)
                    val pair = adapter.getItem(pos) as Pair<String, String>
                    val fragment = devHelper.target as FirebaseConfigListFragment
                    val dialogView = LayoutInflater.from(fragment.activity).inflate(R.layout.dialog_edittext_with_innerscroll_layout, null)
                    val text = dialogView.findViewById<EditText>(R.id.dialog_edit_text)
                    text.setText(pair.second)
                    val recyclerView = devHelper.argument as RecyclerView
                    val builder = miuix.appcompat.app.k_2(recyclerView.context)
                    builder.w(pair.first)
                    builder.y(dialogView)
                    builder.l(R.string.privacy_dialog_cancel, DevModeDialogClickListener(0))
                    // The save listener receives the text view, the original pair, the adapter,
                    // the position, the fragment and the list view.
                    builder.s(
                        "OK",
                        FirebaseConfigSaveClickListener(text, pair, adapter, pos, fragment, recyclerView)
                    )
                    val dialog = builder.z()
                    // 输入内容变化前禁用确认按钮
                    dialog.i(-1).isEnabled = false
                    // The -1 passed to i on the line above equals DialogInterface.BUTTON_POSITIVE.
                    // The dismiss listener receives the same text view and watcher instance that
                    // is added here.
                    val watcher = MultiTextWatcher(dialog, 0)
                    text.addTextChangedListener(watcher)
                    dialog.setOnDismissListener(DialogDismissListener(text, 0, watcher))
                    MethodRecorder.o(5430)
                }
            }

            5 -> {
                EventRecorder.recordViewClick(v, "onClick")
                MethodRecorder.i(11728)
                val dlg = target as CommonDialog<*>
                // Buttons are matched by reference. The reason is stored before the listener runs,
                // and dismiss comes last. A click on any other view only records the event.
                if (v == dlg.positiveButton) {
                    dlg.dismissReason = DialogInterface.BUTTON_POSITIVE
                    dlg.listener?.onClick(
                        dlg.dialog, DialogInterface.BUTTON_POSITIVE
                    )
                    dlg.dismiss()
                } else if (v == dlg.negativeButton) {
                    dlg.dismissReason = DialogInterface.BUTTON_NEGATIVE
                    dlg.listener?.onClick(
                        dlg.dialog, DialogInterface.BUTTON_NEGATIVE
                    )
                    dlg.dismiss()
                }
                MethodRecorder.o(11728)
            }

            0 -> {
                EventRecorder.recordViewClick(v, "onClick")
                MethodRecorder.i(10926)
                val self = target as RateForAppBaseView
                // 未找到点击的星星时索引为星星数量
                var index = 0
                // Stars are matched by identity. For example, with five stars, tapping the third
                // gives index 2, so stars 0 to 2 get starSelectedResIds[2] and the button shows
                // rate_no_thanks_2. Only index 4, which equals highestStar, shows rate_not_now.
                while (index < self.starViews.size && self.starViews[index] !== v) {
                    index++
                }
                // The index is stored and resetStars runs before the loop repaints, so the fill
                // for the new index is applied last.
                self.selectedIndex = index
                self.resetStars()
                for (i in 0..index) {
                    self.starViews[i].setImageResource(self.starSelectedResIds[index])
                }

                val highestStar = self.starViews.size - 1
                if (index == highestStar) {
                    self.noThanksButton.setText(R.string.rate_not_now)
                } else {
                    self.noThanksButton.setText(R.string.rate_no_thanks_2)
                }

                // The update view is enabled only when the layout has an update button.
                if (self.updateButton != null) {
                    RateForAppBaseView.enableUpdateView(self)
                }

                self.reportRate()
                // Indexes 0 to 4 map to rate_1 through rate_5, and any other index reports rate_0.
                RateForAppBaseView.reportRateEvent(
                    when (index) {
                        0 -> "rate_1"
                        1 -> "rate_2"
                        2 -> "rate_3"
                        3 -> "rate_4"
                        4 -> "rate_5"
                        else -> "rate_0"
                    }
                )
                MethodRecorder.o(10926)
            }

            11 -> {
                // Focus moves to the clicked view first. Then isAm is flipped, the AM/PM column is
                // refreshed and onTimeChanged runs, in that order.
                v!!.requestFocus()
                val picker = target as TimePicker
                picker.isAm = !picker.isAm
                picker.updateAmPmPicker()
                picker.onTimeChanged()
            }

            12 -> {
                EventRecorder.recordViewClick(v, "onClick")
                MethodRecorder.i(10819)
                val self = target as RateForVaultLayout
                // 未找到点击的星星时索引为星星数量
                var index = 0
                // The search works as in type 0. With five stars and the last one tapped, index 4
                // equals limit, so ratingLabel shows rate_thanks_five; any lower index shows
                // rate_thanks_improve.
                while (index < self.ratingStars.size && self.ratingStars[index] !== v) {
                    index++
                }
                self.selectedPos = index
                // This inner 10793 pair brackets only the star and label refresh, nested inside
                // the 10819 pair for the whole click.
                MethodRecorder.i(10793)
                self.updateStars()
                for (i in 0..index) {
                    self.ratingStars[i].setImageResource(self.inactiveIcons[index])
                }

                val limit = self.ratingStars.size - 1
                if (index == limit) {
                    self.ratingLabel.setText(R.string.rate_thanks_five)
                } else {
                    self.ratingLabel.setText(R.string.rate_thanks_improve)
                }
                MethodRecorder.o(10793)

                // Any star tap enables okButton when the layout has one.
                self.okButton?.let { btn -> btn.isEnabled = true }
                MethodRecorder.o(10819)
            }

            9 -> {
                (target as o_2).a?.finish()
            }

            10 -> {
                val dlg = target as BottomSheetDialog
                // Clicks do nothing unless the sheet is both cancelable and showing.
                if (dlg.cancelable && dlg.isShowing) {
                    // The attribute is read only once. The result is cached in canceledOnTouchOutside, and
                    // canceledTouchChanged marks it as read.
                    if (!dlg.canceledTouchChanged) {
                        val ta = dlg.context.obtainStyledAttributes(
                            intArrayOf(
                                android.R.attr.windowCloseOnTouchOutside
                            )
                        )
                        // If the theme does not set windowCloseOnTouchOutside, getBoolean falls
                        // back to true and the sheet cancels. The TypedArray is recycled right
                        // after this single read.
                        dlg.canceledOnTouchOutside = ta.getBoolean(
                            0,
                            true
                        )
                        ta.recycle()
                        dlg.canceledTouchChanged = true
                    }
                    // The sheet is cancelled only when the cached value is true.
                    if (dlg.canceledOnTouchOutside) {
                        dlg.cancel()
                    }
                }
            }

            else -> {
                // 默认，StretchableWidget的点击事件
                val widget = target as StretchableWidget
                // The flipped flag alone picks the branch. True animates l toward the "start"
                // state and false toward "end", both from zero speed with the same alpha easing,
                // and each branch sets k's background and the visibility of n and m to match.
                widget.o = !widget.o
                val ease =
                    AnimSpecialConfig().setEase(-2, 1F, 0.2F) as AnimSpecialConfig
                if (widget.o) {
                    Folme.useValue(widget.l)
                        .to(
                            "start",
                            AnimConfig()
                                .setFromSpeed(0F)
                                .setSpecial(ViewProperty.ALPHA, ease)
                        )
                    widget.k.setBackgroundResource(R.drawable.miuix_stretchable_widget_state_expand)
                    widget.n.visibility = View.VISIBLE
                    widget.m.visibility = View.VISIBLE
                } else {
                    Folme.useValue(widget.l)
                        .to(
                            "end",
                            AnimConfig()
                                .setFromSpeed(0F)
                                .setSpecial(
                                    ViewProperty.ALPHA,
                                    ease
                                )
                        )
                    widget.k.setBackgroundResource(R.drawable.miuix_stretchable_widget_state_collapse)
                    widget.n.visibility = View.GONE
                    widget.m.visibility = View.GONE
                }
                // r is called only when set, after the state change. The clicked view then
                // announces the text from StretchableWidget.a(widget) for accessibility services.
                widget.r?.a()
                v!!.announceForAccessibility(StretchableWidget.a(widget))

            }
        }
    }
}
