/*
 * Binds a media strip with three row kinds, picture, video and a "more" tile, registered as view
 * types 0, 1 and 2. Picture and video rows get a MixMediaClickListener built from this adapter,
 * the item and a type code, and the more tile gets a BackClickListener. reportMediaClick sends a
 * "result_media_click" tracking event from mixOutData, which must be set beforehand or nothing is
 * sent.
 */
package com.mi.ai.search.business.answers

import adapter.BaseMultiItemAdapter
import adapter.ItemHolder
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.lifecycle.MultiFunction1
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.bean.MixOutData
import com.mi.ai.search.business.answers.bean.MixOutMore
import app.media.model.VideoItem2
import app.tracking2.AiSearchTracker
import app.altefen.util.AlteFenUtils

class MixOutAdapter(@JvmField val context: Context, @JvmField val listener: PickFileObserver):BaseMultiItemAdapter<Any>(context) {


    init {
       // These numbers must match the itemViewType the base adapter reports for each item, because
       // convert switches on them.
       addItemType(0,R.layout.lib_ai_search_answers_mixout_pic_item)
        addItemType(1,R.layout.lib_ai_search_answers_mixout_video_item)
        addItemType(2,R.layout.lib_ai_search_answers_mixout_more_item)
    }


    override fun convert(holder: ItemHolder?, item: Any?) {
        // Every item is read as VideoItem2 before the switch. A null item leaves item0 null, so
        // the thumbnail URL and the duration are null as well.
        val item0 = item as VideoItem2?

        when(holder?.itemViewType){
            0->{
                val itemImage = holder.getView<ImageView>(R.id.answer_video_image)
                val imageUrl = item0?.thumb
                val defaultImage = R.drawable.lib_ai_search_answers_image_load_placeloader_icon
                AlteFenUtils.loadImageWithPlaceholder(context, imageUrl, itemImage, defaultImage, defaultImage)
                holder.itemView.setOnClickListener(MixMediaClickListener(this,item0,0))
            }
            1->{
                val itemImage = holder.getView<ImageView>(R.id.answer_video_image)
                val imageUrl = item0?.thumb
                val defaultImage = R.drawable.lib_ai_search_answers_image_load_placeloader_icon
                AlteFenUtils.loadImageWithPlaceholder(context, imageUrl, itemImage, defaultImage, defaultImage)
                val timeView = holder.getView<TextView>(R.id.answer_video_duration)
                timeView.text = item0?.vLength
                holder.itemView.setOnClickListener(MixMediaClickListener(this,item0,1))
            }
            2->{
                val more = item0 as? MixOutMore
                val image1 = holder.getView<ImageView>(R.id.answer_mixout_more_icon1)
                val image2 = holder.getView<ImageView>(R.id.answer_mixout_more_icon2)
                val image3 = holder.getView<ImageView>(R.id.answer_mixout_more_icon3)
                // The list's size decides how many preview icons load. With two entries only icon1
                // and icon2 are loaded and icon3 is not touched.
                val list = more?.collectValues(MultiFunction1(3))
                if (list != null) {
                    val size = list.size

                    val radius = AlteFenUtils.dpToPx(8)
                    val width = AlteFenUtils.dpToPx(32)
                    val height = AlteFenUtils.dpToPx(32)
                    if(size>2){
                        AlteFenUtils.loadRoundedImage(context,list[2] as String?,image3,radius,width,height)
                    }
                    if(size>1){
                        AlteFenUtils.loadRoundedImage(context,list[1] as String?,image2,radius,width,height)
                    }
                    if(size>0){
                        // The first icon goes through Glide directly with the same 32dp override
                        // but no rounding, and its placeholder and error are both 0.
                        Glide.with(context)
                            .load(list[0])
                            .apply(RequestOptions()
                                .override(width, height)
                                .placeholder(0)
                                .error(0))
                            .into(image1)
                    }
                }


                holder.itemView.setOnClickListener(BackClickListener(this,1))
            }

        }

    }

    /**
     * Source of tracking data for reportMediaClick; while it is null, clicks are not reported.
     */
    @JvmField var mixOutData:MixOutData? = null


    fun bundleToMap(bundle: Bundle): Map<String, String> {
        // Each key maps to its value as text. bundle.getString returns null for a non-String
        // value, which the template turns into "null", so an Int stored under "pos" becomes "pos"
        // -> "null".
        return bundle.keySet().associateWith { "${bundle.getString(it)}" }
    }


    fun reportMediaClick(type:Int) {
        // runCatching swallows any exception from building or sending the event, so tracking never
        // breaks the click.
        kotlin.runCatching {
            mixOutData?.extendsTrackMap?.let {bundle->
                val map = mutableMapOf<String, String>()
                map.putAll(bundleToMap(bundle))
                // These puts come after the bundle entries, so they overwrite any bundle keys with
                // the same names.
                map.put("object_type", type.toString())
                map.put("page_from", "1")
                map.put("ai_answer_intent", mixOutData?.intent?.toString() ?: "")
                AiSearchTracker.trackEvent("result_media_click", map)
            }

        }

    }

}
