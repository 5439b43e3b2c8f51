/*
 * Drives one AI answer card by collecting an AiChatViewModel's state flow and redrawing the card
 * for each emitted AiChatBean. Each emission renders the markdown into resultText, then measures
 * line count with a StaticLayout to set canExpand and the expand icon, then calls updateStatus to
 * show the widgets for that AIStatus. The collector and updateStatus share the expanded, canExpand
 * and collapsedMaxLines fields: WAITING resets them, and TYPING reads the canExpand value the
 * collector set just before. The collapsible layout applies only when
 * ConfigHelper.aiAnswerExpandSwitch is 2; each use site loads it from config with default 0 if it
 * is still null. Nothing updates until startListening is called.
 */
package miui.branch.searchpage.viewholder

import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import chat.AiChatBean
import com.airbnb.lottie.LottieAnimationView
import common.ConfigHelper
import common.EventTracker
import io.noties.markwon.Markwon
import logging.Logger
import miui.branch.searchpage.bean.AIStatus
import miui.branch.searchpage.viewmodel.AiChatViewModel
import miui.browser.branch.R
import java.util.LinkedHashMap

class AiChatCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val logTag = "AiChatCardViewHolder"

    companion object {

        /**
         * Sends an "ai_answer_click" event whose only parameter is the given type.
         */
        fun reportClick(type: Int) {
            val map = LinkedHashMap<String, Any>()
            map["type"] = type
            EventTracker.track("ai_answer_click", map)
        }
    }

    val cardBg: View = itemView.findViewById(R.id.cl_bg)
    val resultText: TextView = itemView.findViewById(R.id.tv_ai_result)
    val titleText: TextView = itemView.findViewById(R.id.tv_title)
    val expandIcon: View = itemView.findViewById(R.id.iv_ai_result_expand)
    val typingAnim: LottieAnimationView = itemView.findViewById(R.id.iv_ai_typing_anim)
    val finishGroup: Group = itemView.findViewById(R.id.group_ai_finish_group)
    val likeIcon: View = itemView.findViewById(R.id.iv_ai_result_like)
    val notLikeIcon: View = itemView.findViewById(R.id.iv_ai_result_not_like)
    val copyIcon: View = itemView.findViewById(R.id.iv_ai_result_copy)
    val refreshIcon: View = itemView.findViewById(R.id.iv_ai_result_refresh)
    val loadingView: LottieAnimationView = itemView.findViewById(R.id.loading_view)
    val stopWrap: View = itemView.findViewById(R.id.ai_stop_wrap)
    val errorMsg: TextView = itemView.findViewById<TextView>(R.id.tv_ai_error_msg)
    val retryButton: TextView = itemView.findViewById<TextView>(R.id.btn_ai_error_retry)
    val errorGroup: Group = itemView.findViewById(R.id.group_ai_error_group)


    /**
     * While true, the collector keeps the expand icon visible and forces canExpand to false,
     * whatever the line count.
     */
    var expanded = false
    var canExpand = false
    /**
     * Captures the layout's original maxLines at construction, so WAITING can restore the
     * collapsed limit even after maxLines was set to Integer.MAX_VALUE.
     */
    var collapsedMaxLines = resultText.maxLines

    val renderer: Markwon = Markwon.create(itemView.context)

    val typeface: Typeface

    init {
        cardBg.setBackgroundResource(R.drawable.item_card_bg)
        typeface = androidx.core.content.res.ResourcesCompat.getFont(itemView.context, R.font.mi_sans_latin_vf)!!
        // 开关值为 2 时为折叠布局
        if (ConfigHelper.aiAnswerExpandSwitch == null) {
            ConfigHelper.aiAnswerExpandSwitch = ConfigHelper.getInt(0, "ai_answer_expand_switch")
        }
        // Sets only the initial icon visibility; when the switch is 2, the collector recomputes it
        // for every result.
        if (ConfigHelper.aiAnswerExpandSwitch!! == 2) {
            expandIcon.visibility = View.VISIBLE
        } else {
            expandIcon.visibility = View.GONE
        }
    }

    /**
     * 监听ViewModel返回的状态和文案
     */
    fun startListening(model: AiChatViewModel) {
        // Collection runs in the view model's scope, so it lasts as long as that scope, not as
        // long as this view.
        model.launchInViewModelScope {
            Logger.log(logTag, "status: ${model.state.value.status}" + "bean.result : ${model.state.value.result}")
            model.state.collect(ResultCollector(this@AiChatCardViewHolder))
        }
    }

    /**
     * 根据传入的状态改变控件的状态
     */
    private fun updateStatus(status: AIStatus) {
        // Each status shows one indicator: the loading animation for WAITING, the typing animation
        // and stop control for TYPING, the error group for both error statuses, and the finish
        // group for STOP.
        when(status) {
            AIStatus.WAITING -> {
                loadingView.visibility = View.VISIBLE
                finishGroup.visibility = View.GONE
                stopWrap.visibility = View.GONE
                // WAITING begins a new answer, so expansion state, icon rotation and the line
                // limit are reset to keep the previous answer's state from carrying over.
                expanded = false
                expandIcon.setRotationX(0f)
                canExpand = false
                if (ConfigHelper.aiAnswerExpandSwitch == null) {
                    ConfigHelper.aiAnswerExpandSwitch = ConfigHelper.getInt(0, "ai_answer_expand_switch")
                }
                if (ConfigHelper.aiAnswerExpandSwitch!! == 2) {
                    // When the switch is not 2, the text is never clipped, and canExpand stays
                    // false.
                    resultText.maxLines = collapsedMaxLines
                } else {
                    resultText.maxLines = Integer.MAX_VALUE
                }
                errorGroup.visibility = View.GONE

                typingAnim.visibility = View.GONE
                loadingView.playAnimation()
            }

            AIStatus.TYPING -> {
                loadingView.visibility = View.GONE
                finishGroup.visibility = View.GONE
                stopWrap.visibility = View.VISIBLE

                errorGroup.visibility = View.GONE
                // canExpand means the text already fills the collapsed limit, so the typing
                // animation is hidden. Example: maxLines 3 with 4 measured lines and not expanded
                // gives canExpand true, so the animation is hidden.
                if (canExpand) {
                    typingAnim.visibility = View.GONE
                } else {
                    typingAnim.visibility = View.VISIBLE
                    // Prevents the animation from restarting on every TYPING emission.
                    if (!typingAnim.isAnimating()) {
                        typingAnim.playAnimation()
                    }
                }
            }

            AIStatus.NETWORK_ERROR -> {
                loadingView.visibility = View.GONE
                finishGroup.visibility = View.GONE
                stopWrap.visibility = View.GONE
                typingAnim.visibility = View.GONE

                errorMsg.text = itemView.context.getString(R.string.search_card_ai_network_error)
                errorGroup.visibility = View.VISIBLE
            }

            AIStatus.ERROR -> {
                loadingView.visibility = View.GONE
                finishGroup.visibility = View.GONE
                stopWrap.visibility = View.GONE
                typingAnim.visibility = View.GONE

                errorMsg.text = itemView.context.getString(R.string.search_card_ai_loading_error)
                errorGroup.visibility = View.VISIBLE
            }

            AIStatus.STOP -> {
                finishGroup.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
                stopWrap.visibility = View.GONE
                errorGroup.visibility = View.GONE
                typingAnim.visibility = View.GONE
            }
        }
    }

    /**
     * 收集ViewModel的状态变化
     */
    class ResultCollector<T>(val holder: AiChatCardViewHolder) : kotlinx.coroutines.flow.FlowCollector<T> {
        override suspend fun emit(value: T) {
            val bean: AiChatBean = value as AiChatBean
            val result = bean.result
            // A null result skips rendering and measuring, but the status is still applied below.
            if (result != null) {
                holder.renderer.setMarkdown(holder.resultText, result)

                // Measures the raw markdown source, not the rendered spans, using the TextView's
                // paint, width and spacing, so markup characters count toward line wrapping.
                val layout = StaticLayout.Builder.obtain(
                    result, 0, result.length,
                    holder.resultText.paint, holder.resultText.width
                )
                    .setLineSpacing(holder.resultText.lineSpacingExtra, holder.resultText.lineSpacingMultiplier)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .build()

                if (ConfigHelper.aiAnswerExpandSwitch == null) {
                    ConfigHelper.aiAnswerExpandSwitch = ConfigHelper.getInt(0, "ai_answer_expand_switch")
                }
                if (ConfigHelper.aiAnswerExpandSwitch!! == 2) {
                    val lineCount = layout.lineCount

                    // Example with maxLines 3: 3 or more lines and not expanded gives canExpand
                    // true and a visible icon; 2 lines gives false and a hidden icon; when
                    // expanded, canExpand is false and the icon stays visible.
                    holder.canExpand = lineCount >= holder.resultText.maxLines && !holder.expanded

                    if (lineCount < holder.resultText.maxLines && !holder.expanded) {
                        holder.expandIcon.visibility = View.GONE
                    } else {
                        holder.expandIcon.visibility = View.VISIBLE
                    }
                }
            }

            // Runs after canExpand is updated, so the TYPING branch sees this emission's value.
            holder.updateStatus(bean.status)
        }
    }

}
