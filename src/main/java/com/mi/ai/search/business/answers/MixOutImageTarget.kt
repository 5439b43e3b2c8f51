/*
 * Receives one image of a batch loaded through Glide. Whether the load succeeds or fails, it fills
 * imageInfo with a display height and a drawable. It then decrements the counter that the batch's
 * targets share and passes the remaining count to the activity's onPageSelected.
 */
package com.mi.ai.search.business.answers

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.bean.MixOutImageInfo
import kotlin.jvm.internal.Ref

class MixOutImageTarget(
    val imageInfo: MixOutImageInfo,
    val activity: AlteFenMixoutActivity,
    val pendingCount: Ref.IntRef
) : CustomTarget<Drawable>() {
    override fun onLoadCleared(drawable: Drawable?) {}
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        // 加载失败的处理：使用默认占位图
        imageInfo.imageH = activity.calculateImageWidth()
        // A failed image shows the placeholder in a square slot whose height equals the width.
        imageInfo.imageD = activity.resources.getDrawable(R.drawable.lib_ai_search_answers_image_load_placeloader_icon, null)
        pendingCount.element--
        activity.onPageSelected(pendingCount.element)
    }

    override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        // 计算等比例缩放的高度
        if (intrinsicWidth == 0 || intrinsicHeight == 0) {
            imageInfo.imageH = activity.calculateImageWidth()
        } else {
            // 高度 = 图片宽度 * (原图高度 / 原图宽度) → 等比例缩放
            imageInfo.imageH = activity.calculateImageWidth() * intrinsicHeight / intrinsicWidth
        }
        imageInfo.imageD = drawable
        pendingCount.element--
        activity.onPageSelected(pendingCount.element)
    }
}
