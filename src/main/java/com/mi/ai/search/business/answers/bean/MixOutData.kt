/*
 * Holds the image and video results of an answer and turns them into one list of VideoItem2
 * entries for display. assembleMixedList puts all videos before all images and folds any overflow
 * into a MixOutMore. updateImageInfo copies icons from a webpage list into images by their
 * webpageIndex, so it must run before image icons are read. extendsTrackMap is transient tracking
 * data filled by updateExtendsTrack.
 */
package com.mi.ai.search.business.answers.bean

import android.os.Bundle
import android.text.TextUtils
import app.media.model.VideoItem2
import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class MixOutData(
    var intent:String? = "",
    val multimodalErrorCode: Int = 0,
    val imageInfoList: List<MixOutImageInfo>? = null,
    val videoInfoList: List<MixOutVideoInfo>? = null
){
    @Transient
    var extendsTrackMap: Bundle = Bundle()

    fun isNotEmpty():Boolean{
        return !imageInfoList.isNullOrEmpty() || !videoInfoList.isNullOrEmpty()
    }

    fun assembleMixedList(): List<VideoItem2> {
        val videoList = videoInfoList?.toList() ?: emptyList()
        val imageList = imageInfoList?.toList() ?: emptyList()
        val combinedList: List<VideoItem2> = videoList + imageList

        // At most five entries; the fifth one bundles everything from index 4 on
        val result = combinedList.take(5).toMutableList()

        // Example: 3 videos and 4 images give 7 items, so slot 4 becomes a MixOutMore holding
        // items 4 to 6; exactly 5 items still yields a MixOutMore that holds only the last one.
        if (result.size == 5) {
            result[4] = MixOutMore(
                datas = combinedList.subList(4, combinedList.size).toMutableList()
            )
        }

        return result
    }

    fun updateExtendsTrack(
        inputType: String,
        channel: String,
        from: String
    ) {
        extendsTrackMap.putString("type", inputType)
        extendsTrackMap.putString("channel", channel)
        extendsTrackMap.putString("from", from)
    }

    fun updateImageInfo(webpageInfoList: List<WebpageInfo>){
        imageInfoList?.forEach {
            if (it != null && !TextUtils.isEmpty(it.webpageIndex)){
                // The index is zero-based into webpageInfoList; an index at or past its size
                // leaves the icon unchanged.
                val index = it.webpageIndex?.toInt() ?: 0
                if (index < webpageInfoList.size) {
                    it.icon = webpageInfoList[index].icon
                }
            }
        }
    }
}
