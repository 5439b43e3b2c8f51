/*
 * Drives an answer's reference panel from a stream of AiAnswerSource updates. Start puts the panel
 * into a loading state and empties the reference adapter. Finish with web pages fills the adapter,
 * sets a counted title, wires the expand arrow, and re-renders the answer with numbered citation
 * markers spliced in at byte offsets through the private ByteArray.insert extension. Finish
 * without pages, or Error, hides the panel. The first-click flag and the exposure set come from
 * the caller, so their state outlives a single handler.
 */
package miui.branch.aisearch.answers

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import answer.AiAnswersBean
import miui.utils.PrefsUtils
import kotlin.jvm.internal.Ref
import miui.branch.aisearch.answers.bean.AiAnswerSource
import miui.branch.aisearch.answers.bean.SourceStatus
import miui.branch.aisearch.answers.bean.WebpageInfo
import miui.browser.branch.R
import miuix.androidbasewidget.widget.ProgressBar
import analytics.Analytics

/**
 * Callback invoked with each AiAnswerSource for one answer item; answersReferenceHasClick and
 * exposureItems are caller-owned, so the first-tap flag and the set passed to reportExposure
 * persist between invocations.
 */
internal class AlteFenReferenceHandler(
    private val answersReferenceLayout: View,
    private val answersReferenceRv: RecyclerView,
    private val answersReferenceArrow: ImageView,
    private val answersReferenceArrowLoadding: ProgressBar,
    private val answersReferenceArrowContainer: View,
    private val answersReferenceTitle: TextView,
    private val adapter: AlteFenDialogueAdapter,
    private val referenceAdapter: AlteFenReferenceAdapter,
    private val item: AiAnswersBean,
    private val resultTv: TextView,
    private val answersReferenceHasClick: Ref.BooleanRef,
    private val exposureItems: HashSet<Int>,
) : Function1<AiAnswerSource, Unit> {
    override fun invoke(it: AiAnswerSource) {
        when (it.status) {

            SourceStatus.Start -> {
                this.answersReferenceLayout.visibility = View.VISIBLE
                this.answersReferenceRv.visibility = View.GONE
                this.answersReferenceArrow.setRotation(0f)
                this.answersReferenceArrowLoadding.visibility = View.VISIBLE
                this.answersReferenceArrowContainer.visibility = View.GONE
                this.answersReferenceTitle.setText(this.adapter.context.resources.getString(R.string.ai_answers_result_page_reference_finding))
                // The old list is cleared and loadingState set to 1 before results arrive, and the
                // list scrolls to the top so it starts at the first item.
                referenceAdapter.apply {
                    references = arrayListOf()
                    loadingState = 1
                }
                this.answersReferenceRv.scrollToPosition(0)
            }

            SourceStatus.Finish -> {
                val groundingInfo = it.groundingInfo
                val webpageInfoList = groundingInfo?.webpageInfoList
                // A null grounding info or page list counts as size 0, which takes the hide branch
                // below.
                val destinationSize = webpageInfoList?.size ?: 0
                if (webpageInfoList != null && destinationSize > 0) {
                    referenceAdapter.references = webpageInfoList
                    // showCount is a stored setting defaulting to 2. With 5 pages the adapter
                    // shows pages 0 and 1 plus the placeholder; with 2 or fewer it shows them all,
                    // while references always keeps the full list.
                    val showCount = PrefsUtils.getInstance().getInt("source_display_number", 2)
                    if (showCount < destinationSize) {
                        // Show only the first entries followed by a placeholder item
                        referenceAdapter.setNewData(
                            webpageInfoList.subList(0, showCount).plus(
                                WebpageInfo("", "", "", "", "", 1)
                            )
                        )
                    } else {
                        referenceAdapter.setNewData(webpageInfoList)
                    }
                    // Action 1 is logged on every Finish that has pages, whether or not the user
                    // ever expands the list.
                    Analytics.trackEvent("ai_answer_refer_expand", linkedMapOf("action" to 1.toString()))
                    this.answersReferenceLayout.visibility = View.VISIBLE
                    this.answersReferenceArrowLoadding.visibility = View.GONE
                    this.answersReferenceArrowContainer.visibility = View.VISIBLE
                    this.answersReferenceTitle.setText(
                        this.adapter.context.resources.getQuantityString(
                            R.plurals.ai_answers_result_reference_web,
                            destinationSize,
                            destinationSize
                        )
                    )
                    // Each tap toggles the list. The checks below read the visibility before the
                    // final assignment changes it, so opening rotates the arrow to 180 and
                    // schedules an exposure report, and closing rotates it back to 0.
                    this.answersReferenceArrowContainer.setOnClickListener {
                        if (this.answersReferenceRv.visibility != View.VISIBLE) {
                            // Posted 200 ms later, so the report runs after this handler has made
                            // the list visible.
                            this.answersReferenceRv.postDelayed({
                                this.adapter.reportExposure(
                                    answersReferenceRv,
                                    referenceAdapter,
                                    exposureItems
                                )
                            }, 200)
                        }
                        this.answersReferenceArrow.setRotation(
                            if (this.answersReferenceRv.visibility != View.VISIBLE) 180f else 0f
                        )
                        this.answersReferenceRv.visibility = if (
                            this.answersReferenceRv.visibility != View.VISIBLE
                        ) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        // Because the flag is shared, action 2 is logged only on the first tap,
                        // not on every toggle.
                        if (!answersReferenceHasClick.element) {
                            Analytics.trackEvent(
                                "ai_answer_refer_expand",
                                linkedMapOf("action" to 2.toString())
                            )
                            answersReferenceHasClick.element = true
                        }
                    }
                    // The text comes from the live data's current value; if it is empty or has no
                    // supports, resultTv keeps whatever was rendered before.
                    var answerText = ""
                    val groundingInfo = it.groundingInfo
                    val answer = item.answersLiveData.value
                    answerText = answer?.content ?: ""
                    // A chunk index past webpageInfoList or an offset outside the byte array
                    // throws here.
                    try {
                        if (!TextUtils.isEmpty(answerText)) {
                            val supportList = groundingInfo?.supportList
                            val supportSize = supportList?.size ?: 0
                            if (supportSize > 0) {
                                // Insert citation markers at the UTF-8 byte offsets given by each segment
                                var text: ByteArray = answerText.toByteArray()
                                // addLength counts the bytes already inserted and shifts each
                                // later offset. Example: after a 60-byte marker at endIndex 4, a
                                // segment ending at original byte 8 gets its marker at 68. This
                                // holds while segments come in ascending endIndex order.
                                var addLength = 0
                                groundingInfo?.supportList?.forEach {
                                    // Each chunk index yields its own marker, numbered index + 1,
                                    // placed one after another at the segment end; url and title
                                    // are HTML-escaped so they cannot break the quoted attributes.
                                    it.groundingChunkIndices?.forEach { index ->
                                        val replaceIndex = it.segment.endIndex + addLength
                                        val replaceStr =
                                            "<circle url=\"${TextUtils.htmlEncode(groundingInfo.webpageInfoList[index].url)}\" title=\"${TextUtils.htmlEncode(groundingInfo.webpageInfoList[index].title)}\">${index + 1}</circle>"
                                        text =
                                            text.insert(replaceIndex, replaceStr.toByteArray())
                                        addLength += replaceStr.toByteArray().size
                                    }
                                }
                                // The whole answer is rendered again from the spliced bytes,
                                // decoded as UTF-8.
                                adapter.textRenderer.render(resultTv, String(text))
                            }
                        }
                    } catch (e: Throwable) {
                        // Keep the answer text as it is when citations cannot be inserted
                    }


                } else {
                    answersReferenceLayout.visibility = View.GONE
                }
            }

            SourceStatus.Error -> {
                answersReferenceLayout.visibility = View.GONE
            }

            else -> {}
        }

    }


}

/**
 * Builds a new array by copying the prefix, then the inserted bytes, then the rest. For [a,b,c]
 * with index 1 and [x,y] the result is [a,x,y,b,c]. An index equal to size appends. An index
 * outside 0..size throws IllegalArgumentException, which the citation code catches.
 */
private fun ByteArray.insert(index: Int, bytes: ByteArray): ByteArray {
    if (index < 0 || index > this.size) {
        throw IllegalArgumentException("Invalid insert position")
    }
    val result = ByteArray(this.size + bytes.size)
    System.arraycopy(this, 0, result, 0, index)
    System.arraycopy(bytes, 0, result, index, bytes.size)
    System.arraycopy(this, index, result, bytes.size + index, this.size - index)
    return result
}
