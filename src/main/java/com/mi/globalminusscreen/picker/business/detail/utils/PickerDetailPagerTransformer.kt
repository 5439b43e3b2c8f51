/*
 * Page animation for the detail ViewPager2 that runs only while a user scroll is in progress. It
 * slides neighbouring pages toward the centre, fades their item container and calls its
 * onPageChanging. Pages that are not ObserveVp2PageChangeConstraint are left untouched. The
 * companion mCurrentPage is shared by all instances and held weakly. It marks one page whose item,
 * while unrotated, is not told about page changes.
 */
package com.mi.globalminusscreen.picker.business.detail.utils

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.picker.business.detail.widget.ObserveVp2PageChangeConstraint
import com.miui.ixnefen.block.core.MethodRecorder

import java.lang.ref.WeakReference

class PickerDetailPagerTransformer : ViewPager2.PageTransformer {

    companion object {
        const val TAG = "PickerDetailPagerTransformer"
        var mCurrentPage: WeakReference<ObserveVp2PageChangeConstraint>? = null
    }

    override fun transformPage(page: View, position: Float) {
        MethodRecorder.i(7263)
        if (!PickerDetailActivity.isVpPerformUserScroll) {
            MethodRecorder.o(7263)
            return
        }
        if (page !is ObserveVp2PageChangeConstraint) {
            MethodRecorder.o(7263)
            return
        }

        // Only the centred page gets elevation 1, so it draws above its neighbours.
        page.translationZ = if (position == 0f) 1f else 0f
        when {
            // Offsets use half the gap between page width and container width. With a page of 1000
            // and a container of 800 the half-gap is 100, so a page beyond -1 sits at +100 with
            // alpha 0.5, matching the edges of the next ranges.
            position < -1 -> {
                page.currentItemContainer()?.apply {
                    page.translationX = (page.width - width) / 2f
                    alpha = 0.5f
                }
            }
            position <= 0 -> {
                val curContainer = page.currentItemContainer()
                if (curContainer != null) {
                    val pageTransXRealLeftRight = (page.width - curContainer.width) / 2f
                    // A position of -0.5 gives translationX 50 and alpha 0.75; at 0 the page is
                    // unshifted with alpha 1.
                    page.translationX = -position * pageTransXRealLeftRight
                    curContainer.alpha = 0.5f + (position + 1) * 0.5f
                    // skip when this is the current page and its item is not rotated
                    val isAlreadySwipa = mCurrentPage?.let {
                        (page === mCurrentPage?.get() && mCurrentPage?.get()?.mItemContainer?.rotationY == 0f)
                    } ?: false
                    if (!isAlreadySwipa) {
                        // Pages on the left report progress -position, running from 0 at the
                        // centre to 1 at -1.
                        curContainer.onPageChanging(true, -position)
                    }
                }
            }
            position <= 1 -> {
                page.currentItemContainer()?.let {
                    val pageTransXRealLeftRight = (page.width - it.width) / 2f
                    page.translationX = -position * pageTransXRealLeftRight
                    // A position of 0.5 gives translationX -50 and alpha 0.75.
                    it.alpha = 1 - position * 0.5f
                    // skip when this is the current page and its item is not rotated
                    val isAlreadySwipa = mCurrentPage?.let {
                        (page === mCurrentPage?.get() && mCurrentPage?.get()?.mItemContainer?.rotationY == 0f)
                    } ?: false
                    if (!isAlreadySwipa) {
                        it.onPageChanging(false, position)
                    }
                }
            }
            else -> {
                page.currentItemContainer()?.apply {
                    // Pages beyond +1 rest at minus the half-gap with alpha 0.5, matching the
                    // value at position 1.
                    page.translationX = -((page.width - width) / 2f)
                    alpha = 0.5f
                }
            }
        }
        MethodRecorder.o(7263)
    }
}
