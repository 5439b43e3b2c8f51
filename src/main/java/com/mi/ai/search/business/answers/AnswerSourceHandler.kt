/*
 * Turns grounding source updates for one answer into UI changes. The label list is changed in
 * place and passed to sourceAdapter, so both see the same list object. Whether the source list
 * appears depends on the labels found and on the answer status, both read from answersBean at call
 * time. Finish also puts numbered citation markers into the answer text, renders it again through
 * answerAdapter's markdown renderer, and fills the suggestion row inside suggestionView.
 */
package com.mi.ai.search.business.answers

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.bean.AiAnswerSource
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.bean.AlteFenStatus
import com.mi.ai.search.business.answers.bean.GroundingInfo
import com.mi.ai.search.business.answers.bean.SourceStatus
import com.mi.ai.search.business.answers.view.TimedGradientMarkdownTypewriter
import app.altefen.util.AlteFenUtils.dpToPx

/**
 * Handles each source update. Start clears the labels, Finish builds the tab labels, citation
 * markers and suggestion chips, and Error hides the source list.
 */
internal class AnswerSourceHandler(
    private val sourceLabels: ArrayList<String>,
    private val answersBean: AlteFenBean,
    private val resultRecycler: RecyclerView,
    private val sourceAdapter: AnswerNavigatorAdapter,
    private val answerAdapter: AnswersAdapter,
    private val typewriter: TimedGradientMarkdownTypewriter,
    private val suggestionView: View
) : Function1<AiAnswerSource, Unit> {
    /**
     * groundingInfo is read once. When it is null, every count below is zero, no markers are added
     * and the suggestions are hidden.
     */
    override fun invoke(source: AiAnswerSource) {
        val groundingInfo = source.groundingInfo
        when (source.status) {
            SourceStatus.Start -> {
                sourceLabels.clear()
            }

            SourceStatus.Finish -> {
                // Labels are appended in the fixed order Source, Videos, Images. Finish never
                // clears the list, so only a Start in between stops a second Finish from adding
                // duplicates.
                if ((groundingInfo?.webpageInfoList?.size ?: 0) > 0) {
                    sourceLabels.add("Source")
                }
                if ((source.mixOutData?.videoInfoList?.size ?: 0) > 0) {
                    sourceLabels.add("Videos")
                }
                if ((source.mixOutData?.imageInfoList?.size ?: 0) > 0) {
                    sourceLabels.add("Images")
                }
                if (sourceLabels.size != 0) {
                    // Labels alone are not enough. The list is shown only when the answer status
                    // is STOP, and otherwise it stays hidden until a later Finish.
                    if (answersBean.result.value?.status == AlteFenStatus.STOP) {
                        resultRecycler.visibility = View.VISIBLE
                        sourceAdapter.setNewData(sourceLabels as List<Any>)
                    } else {
                        resultRecycler.visibility = View.GONE
                    }
                } else {
                    resultRecycler.visibility = View.GONE
                }
                // A missing result becomes empty, which skips marker insertion and leaves the
                // rendered text as it was. The markdown is also set again only when supportList
                // has entries.
                val result = answersBean.result.value?.result ?: ""
                try {
                    if (!TextUtils.isEmpty(result)) {
                        if ((groundingInfo?.supportList?.size ?: 0) > 0) {
                            // Segment end indices are used as UTF-8 byte positions. The text is
                            // therefore spliced as bytes and turned back into a String only after
                            // all markers are in.
                            var bytes = result.toByteArray(Charsets.UTF_8)
                            var offset = 0
                            if (groundingInfo != null) {
                                groundingInfo.supportList?.forEach {
                                    // offset is the total number of marker bytes added so far, so
                                    // each original endIndex is moved past earlier markers. For
                                    // example, with end indices 10 then 20 and 60-byte markers,
                                    // the second marker goes in at byte 80. This holds only while
                                    // earlier insertions lie before the current position. A
                                    // support with several chunk indices gets one marker per
                                    // index, placed one after another.
                                    it.groundingChunkIndices.forEach { index ->
                                        val insertPosition = it.segment.endIndex + offset
                                        // Chunk indices are zero-based positions in
                                        // webpageInfoList, but the marker shows index+1, so chunk
                                        // 0 appears as 1. A null list or an index out of range
                                        // throws, and the catch below swallows it.
                                        val url = groundingInfo.webpageInfoList!![index].url
                                        val title = groundingInfo.webpageInfoList!![index].title
                                        // htmlEncode escapes quotes, ampersands and angle brackets
                                        // in url and title, so they cannot end the attribute or
                                        // tag early.
                                        val markdownCircle =
                                            "<circle url=\"${TextUtils.htmlEncode(url)}\" title=\"${TextUtils.htmlEncode(title)}\" position=\"${index + 1}\">${index + 1}</circle>"

                                        val circleBytes =
                                            markdownCircle.toByteArray(Charsets.UTF_8)
                                        // A throw here or above stops the whole loop before
                                        // setMarkdown runs. In that case no marker is shown and
                                        // the earlier markdown stays.
                                        if (insertPosition < 0 || insertPosition > bytes.size) {
                                            throw IllegalArgumentException("Invalid insert position")
                                        }

                                        // 手动分配新数组
                                        val newSize = bytes.size + circleBytes.size
                                        val newBytes = ByteArray(newSize)
                                        // 拷贝前半部分
                                        System.arraycopy(bytes, 0, newBytes, 0, insertPosition)
                                        // 拷贝插入的字节
                                        System.arraycopy(
                                            circleBytes, 0, newBytes, insertPosition, circleBytes.size
                                        )
                                        // 拷贝后半部分
                                        System.arraycopy(
                                            bytes,
                                            insertPosition,
                                            newBytes,
                                            insertPosition + circleBytes.size,
                                            bytes.size - insertPosition
                                        )
                                        offset += circleBytes.size
                                        bytes = newBytes
                                    }
                                }
                            }
                            answerAdapter.markdownRenderer.setMarkdown(
                                typewriter,
                                String(
                                    bytes,
                                    Charsets.UTF_8
                                )
                            )
                        }
                    }
                } catch (e: Throwable) {
                    // Failures while inserting source markers are ignored
                }
                val postData: GroundingInfo? = groundingInfo
                val suggestionList = suggestionView.findViewById<LinearLayout>(R.id.dialogue_suggestion_list)
                // The chips are rebuilt from scratch each time, so a repeated Finish does not
                // stack duplicates. With no suggestions, the whole suggestion view is hidden.
                if (!postData?.searchSuggestionList.isNullOrEmpty()) {
                    suggestionView.visibility = View.VISIBLE

                    suggestionList.removeAllViews()

                    // Each suggestion becomes a chip with 15sp text, 14dp by 7dp padding and an
                    // 8dp start margin, sized to its content. Tapping it passes the option object
                    // to answerAdapter.onSuggestionClickListener.
                    postData?.searchSuggestionList?.forEach { option ->
                        val textView = TextView(answerAdapter.context).apply {
                            text = option.text
                            setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.lib_ai_search_answers_reference_title_color
                                )
                            )
                            setTextSize(
                                TypedValue.COMPLEX_UNIT_SP, 15f
                            )
                            setPadding(
                                dpToPx(14),
                                dpToPx(7),
                                dpToPx(14),
                                dpToPx(7)
                            )
                            setBackgroundResource(R.drawable.lib_ai_answers_suggestion_text_bg)
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                marginStart = dpToPx(8)
                            }
                            setOnClickListener { answerAdapter.onSuggestionClickListener(option) }
                        }
                        suggestionList.addView(textView)
                    }

                } else {
                    suggestionView.visibility = View.GONE
                }
            }

            // Error hides only the source list. The labels, rendered text and suggestions keep
            // their last state.
            SourceStatus.Error -> {
                resultRecycler.visibility = View.GONE
            }
        }
    }
}
