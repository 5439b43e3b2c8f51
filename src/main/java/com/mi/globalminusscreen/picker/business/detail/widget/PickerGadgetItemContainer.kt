/*
 * Picker item container, built on InterceptShadowLayout, that follows its host's lifecycle and
 * tilts as pages scroll. When attached to a window whose context is a LifecycleOwner, it registers
 * itself as an observer once, guarded by isObserveLifecycle. When that lifecycle is destroyed, it
 * unregisters and clears the flag. After inflation it looks up the drag image child, and
 * onPageChanging turns a scroll fraction into an immediate Y rotation.
 */
package com.mi.globalminusscreen.picker.business.detail.widget

import android.content.Context
import android.os.UserHandle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.util4.Logger2
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.views.InterceptShadowLayout
import com.miui.ixnefen.block.core.MethodRecorder

class PickerGadgetItemContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : InterceptShadowLayout(
    context, attrs, defStyleAttr
), DefaultLifecycleObserver {
    private var mShowingView: View? = null
    private lateinit var mImageView: ImageView

    private var isObserveLifecycle = false

    private var mSpanX: Int
    private var mSpanY: Int

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PickerItemContainer)
        mSpanX = array.getInteger(0, 2)
        mSpanY = array.getInteger(1, 2)
        array.recycle()
    }

    override fun onAttachedToWindow() {
        MethodRecorder.i(7444)
        super.onAttachedToWindow()
        // The flag stops a repeated attach from adding this observer a second time.
        if (!isObserveLifecycle && context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.addObserver(this)
            isObserveLifecycle = true
            Logger2.debug(TAG, "observe lifecycle")
        }
        MethodRecorder.o(7444)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        MethodRecorder.i(7445)
        Logger2.debug(TAG, "onDestroy")
        if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.removeObserver(this)
            Logger2.debug(TAG, "unObserve lifecycle")
            // Clearing the flag lets a later attach register again.
            isObserveLifecycle = false
        }
        MethodRecorder.o(7445)
    }

    override fun onFinishInflate() {
        MethodRecorder.i(7443)
        super.onFinishInflate()
        // mImageView is lateinit, so reading it before inflation finishes throws.
        mImageView = findViewById(R.id.picker_drag_image)
        MethodRecorder.o(7443)
    }

    fun showPreviewImage(index: Int, user: UserHandle) {
        MethodRecorder.i(7446)
        MethodRecorder.o(7446)
    }

    /**
     * Tilts the item around the Y axis, strongest at the middle of the page scroll.
     */
    fun onPageChanging(left: Boolean, percent: Float) {
        MethodRecorder.i(7447)
        val targetY = if (left) ROTATE_Y_RADIUS else -ROTATE_Y_RADIUS
        // Rises linearly to 1 at half scroll, then falls back to 0. For example, 0.25 and 0.75
        // both give 0.5, so with left true the rotation is 10 degrees.
        val rotatePercent = if (percent >= ROTATE_Y_TARGET_SCROLL_PERCENT) {
            (1 - percent) / ROTATE_Y_TARGET_SCROLL_PERCENT
        } else if (percent <= ROTATE_Y_TARGET_SCROLL_PERCENT) {
            percent / ROTATE_Y_TARGET_SCROLL_PERCENT
        } else {
            -1f
        }
        // Percent values above 1 or below 0 give a negative factor, so the rotation is left
        // unchanged.
        if (rotatePercent >= 0) {
            val rotateY = targetY * rotatePercent
            // A zero duration applies the rotation at once rather than animating it.
            animate()
                .rotationY(rotateY)
                .setDuration(0)
                .start()
        }
        MethodRecorder.o(7447)
    }

    companion object {
        private const val TAG = "PickerGadgetItemContainer"
        const val ROTATE_Y_TARGET_SCROLL_PERCENT = 0.5f
        const val ROTATE_Y_RADIUS = 20f
    }
}
