/*
 * Records which result sits at the top of the list whenever scrolling stops. It stores that item's
 * adapter position as selectedPosition on the PickerSearchViewModel from delegate.l(), so
 * SearchStateHandler can scroll back to it.
 */
package app.picker.search2

import androidx.recyclerview.widget.RecyclerView
import app.util4.Logger2
import com.mi.globalminusscreen.picker.business.search.viewmodel.PickerSearchViewModel

class ScrollPositionListener(val delegate: PickerSearchView) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val scrollEnd = (newState == RecyclerView.SCROLL_STATE_IDLE)
        val lm = delegate.resultList.layoutManager
        if (scrollEnd) {
            lm?.let {
                val firstView = it.getChildAt(0)
                // When no child is laid out, as with an empty list, the value is reset to
                // NO_POSITION, which turns the later restore off.
                firstView ?: let {
                    (delegate.l() as PickerSearchViewModel).selectedPosition = RecyclerView.NO_POSITION
                    return
                }
                (delegate.l() as PickerSearchViewModel).selectedPosition = it.getPosition(firstView)
                Logger2.info("PickerSearchCenterDelegate", "onScrollStateChanged: Position: ${(delegate.l() as PickerSearchViewModel).selectedPosition}")
            }
        }
    }
}
