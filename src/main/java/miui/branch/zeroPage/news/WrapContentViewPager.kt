/*
 * Wraps a ViewPager so that its height follows the current page and touch paging can be switched
 * off. The constructor registers a page-change listener that is given this pager. Setting
 * scrollable to false makes onTouchEvent consume touches without passing them to ViewPager's own
 * handling.
 */
package miui.branch.zeroPage.news

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class WrapContentViewPager : ViewPager {
  private var scrollable = true
  var pageSelectListener: PageSelectListener? = null

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    addOnPageChangeListener(AlteFenDialogueAdapter(this))
  }

  /**
   * Measures the child at index currentItem with unbounded height, then fixes the pager to exactly
   * that height; with no such child the height is 0.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var height = 0
    val child = getChildAt(currentItem)
    if (child != null) {
      child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
      height = child.measuredHeight
    }
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
  }

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    return !scrollable || super.onTouchEvent(ev)
  }

  fun setScrollable(scrollable: Boolean) {
    this.scrollable = scrollable
  }

  fun setSelectedListener(selectListener: PageSelectListener) {
    pageSelectListener = selectListener
  }

  interface PageSelectListener {
    fun onPageSelected()
  }
}
