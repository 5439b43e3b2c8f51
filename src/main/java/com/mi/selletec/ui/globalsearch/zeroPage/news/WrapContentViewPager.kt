package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class WrapContentViewPager(context: Context, attrs: AttributeSet) :
    ViewPager(context, attrs) {

    var scrollable: Boolean = true
    /**
     * Int.MAX_VALUE means no limit was set; onMeasure then keeps the parent's height spec.
     */
    var maxHeight: Int = Integer.MAX_VALUE

    init {
        addOnPageChangeListener(ServiceBinding(this))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is measured exactly as maxHeight once a limit has been set
        if (maxHeight == Integer.MAX_VALUE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While scrollable is false, touches are reported as handled without reaching ViewPager,
        // so the user cannot swipe pages.
        if (!scrollable) {
            return true
        }
        return super.onTouchEvent(event)
    }

    interface PageSelectListener {
        fun onPageSelected(position: Int)
    }

    var pageSelectListener: PageSelectListener? = null

    fun setSelectedListener(selectListener: PageSelectListener) {
        this.pageSelectListener = selectListener
    }
}
