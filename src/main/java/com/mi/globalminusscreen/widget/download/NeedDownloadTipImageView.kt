/*
 * Download-status icon: setDownloadStatus maps each status code to an icon, a visibility and a
 * spin animation, and setVisibility keeps the spin in step with visibility. A repeated status is
 * ignored, so the animation is not restarted by the same code twice.
 */
package com.mi.globalminusscreen.widget.download

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

class NeedDownloadTipImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * One full turn about the view's centre every 2000 ms at constant speed, repeating forever.
     */
    internal val rotateAnimation: RotateAnimation = RotateAnimation(
        0f, 360f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 2000
        interpolator = LinearInterpolator()
        repeatCount = Animation.INFINITE
        repeatMode = Animation.RESTART
    }
    /**
     * Starts at -1 so that the first status set, even 0, is always applied.
     */
    internal var downloadStatus: Int = -1

    /**
     * Hiding cancels the spin, and showing while the status is 2 restarts it. The visibility
     * assignments in setDownloadStatus also pass through here.
     */
    override fun setVisibility(visibility: Int) {
        MethodRecorder.i(8761)
        super.setVisibility(visibility)
        if (visibility != VISIBLE) {
            rotateAnimation.cancel()
        } else if (downloadStatus == 2) {
            startAnimation(rotateAnimation)
        }
        MethodRecorder.o(8761)
    }

    fun setDownloadStatus(status: Int) {
        MethodRecorder.i(8763)
        if (downloadStatus == status) {
            MethodRecorder.o(8763)
            return
        }

        downloadStatus = status

        // 0 and 4 hide the icon, 1 and 3 show the static normal icon, and 2 shows the spinning
        // in-progress icon. Any other value is only recorded, so going from 2 to 7 leaves the icon
        // spinning.
        when (status) {
            0 -> {
                visibility = INVISIBLE
            }
            1 -> {
                setImageResource(R.drawable.ixbeno_download_normal_icon)
                rotateAnimation.cancel()
                this.visibility = VISIBLE
            }
            2 -> {
                setImageResource(R.drawable.ixbeno_download_ing_icon)
                startAnimation(rotateAnimation)
                this.visibility = VISIBLE
            }
            3 -> {
                setImageResource(R.drawable.ixbeno_download_normal_icon)
                rotateAnimation.cancel()
                this.visibility = VISIBLE
            }
            4 -> {
                this.visibility = INVISIBLE
            }
        }
        MethodRecorder.o(8763)
    }
}
