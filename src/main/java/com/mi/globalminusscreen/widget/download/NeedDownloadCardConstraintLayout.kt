/*
 * Layout whose getDrawingCache returns a bitmap of its preview image's drawable, built on the
 * first call and then reused. onFinishInflate must run first, because it sets the lateinit image
 * view that getDrawingCache reads.
 */
package com.mi.globalminusscreen.widget.download

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.miui.ixnefen.block.core.MethodRecorder

class NeedDownloadCardConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Public, so a caller can clear it to force a rebuild; this class never refreshes a non-null
     * value.
     */
    public var cachedBitmap: Bitmap? = null
    private lateinit var mImageView: ImageView

    override fun onFinishInflate() {
        MethodRecorder.i(8824)
        super.onFinishInflate()
        mImageView = this.findViewById(R.id.preview_image_view)
        MethodRecorder.o(8824)
    }

    override fun getDrawingCache(): Bitmap? {
        MethodRecorder.i(8825)
        //这里将这张图片缓存下来
        if (cachedBitmap == null) {
            // If the drawable cannot be converted, the layout's own drawing cache is used instead.
            // If that is also null, the next call tries again.
            val bitmap = PickerDetailUtil.transDrawableToBitmap(mImageView.drawable, this)
            if (bitmap != null) {
                cachedBitmap = bitmap
            } else {
                cachedBitmap = super.getDrawingCache()
            }
        }
        MethodRecorder.o(8825)
        return cachedBitmap
    }
}
