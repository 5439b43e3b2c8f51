/*
 * Binds each navigator row from a string key ("Images", "Videos" or "Source") to a title, an icon,
 * a click listener and a tracking event. Each bind reads the mix-out data from the answer bean's
 * source value. The Images and Videos rows hand that data to a NavigatorItemClickListener, tagged
 * 0 or 1. The Source row instead pushes the grounding webpage list into the shared
 * AnswersBottomSheetManager. launchMixoutPage starts AlteFenMixoutActivity with the data
 * serialized to JSON.
 */
package com.mi.ai.search.business.answers

import adapter.ItemHolder
import adapter.OptionAdapter
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.bean.AiAnswerSource
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.bean.MixOutData
import app.tracking2.AiSearchTracker

/**
 * answersBean may be null; then mixOutData is null and the Source row submits nothing to the
 * bottom sheet.
 */
class AnswerNavigatorAdapter(
    val context: Context,
    res: Int,
    @JvmField val answersBean: AlteFenBean?,
    @JvmField val bottomSheetManager: AnswersBottomSheetManager,
):
    OptionAdapter(context, res) {
    override fun bindItem(holder: ItemHolder?, item: Any?) {
        // Items must be String or null; any other type throws ClassCastException here.
        val key = item as String?
        val mixOutData = (answersBean?.source?.value as AiAnswerSource?)?.mixOutData
        holder?.itemView?.apply {
            // A null key leaves the row exactly as it was, with no text, icon or listener change.
            if (key == null) return@apply
            // Keys other than the three below also fall through and leave the row unchanged.
            when (key) {
                "Images" -> {
                    findViewById<TextView>(R.id.preference_list_item_title).text = this@AnswerNavigatorAdapter.context.getString(R.string.images)
                    findViewById<ImageView?>(R.id.preference_list_item_icon)?.setImageResource(R.drawable.lib_ai_search_answers_preference_list_images_icon)
                    // The last argument is 0 for Images here and 1 for Videos below.
                    setOnClickListener(NavigatorItemClickListener(this@AnswerNavigatorAdapter, key, mixOutData, 0))
                    // The event fires on every bind, not on click; "type" is 1, 2 or 3 for Images,
                    // Videos or Source.
                    AiSearchTracker.trackEvent("ai_answer_navigator", hashMapOf(
                        "action" to 1.toString(),
                        "type" to 1.toString(),
                    ))
                }

                "Videos" -> {
                    findViewById<TextView>(R.id.preference_list_item_title).text = this@AnswerNavigatorAdapter.context.getString(R.string.videos)
                    findViewById<ImageView?>(R.id.preference_list_item_icon)?.setImageResource(R.drawable.lib_ai_search_answers_preference_list_videos_icon)
                    setOnClickListener(NavigatorItemClickListener(this@AnswerNavigatorAdapter, key, mixOutData, 1))
                    AiSearchTracker.trackEvent("ai_answer_navigator", hashMapOf(
                        "action" to 1.toString(),
                        "type" to 2.toString(),
                    ))
                }

                "Source" -> {
                    findViewById<TextView>(R.id.preference_list_item_title).text = this@AnswerNavigatorAdapter.context.getString(R.string.ai_answers_source)
                    findViewById<ImageView?>(R.id.preference_list_item_icon)?.setImageResource(R.drawable.lib_ai_search_answers_preference_list_source_icon)
                    // 复写点击事件
                    setOnClickListener(BackClickListener(this@AnswerNavigatorAdapter, 6))
                    (answersBean?.source?.value as AiAnswerSource?)?.apply {
                        // The list is submitted at bind time, so the sheet is filled before it is
                        // shown; if grounding info or its list is null, the sheet keeps its
                        // previous list.
                        groundingInfo?.webpageInfoList?.apply {
                            bottomSheetManager.submitList(this)
                        }
                    }

                    AiSearchTracker.trackEvent("ai_answer_navigator", hashMapOf(
                        "action" to 1.toString(),
                        "type" to 3.toString(),
                    ))
                }
            }
        }
    }

    /**
     * A null mixOutData does nothing; otherwise the data goes as Gson JSON under "datas", its
     * track map under "track_map" and the title under "types".
     */
    fun launchMixoutPage(title: String?, mixOutData: MixOutData?,) {
        mixOutData?.apply {
            val intent = Intent(context, AlteFenMixoutActivity::class.java)
            intent.putExtra("datas", Gson().toJson(mixOutData))
            intent.putExtra("track_map", mixOutData.extendsTrackMap)
            intent.putExtra("types", title)

            context.startActivity(intent)
        }
    }
}
