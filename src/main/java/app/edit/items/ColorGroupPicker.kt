/*
 * Attaches a ColorGroupAdapter to a RecyclerView, adds spacing decoration and listens for swipes
 * on the list. Each onSwiped position is passed to the adapter with notify = true, so every swipe
 * that changes the index posts it to the selection LiveData exposed here.
 */
package app.edit.items

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.miui.maml.widget.edit.ColorGroupConfig
import com.miui.ixnefen.block.core.MethodRecorder

class ColorGroupPicker(view: RecyclerView, config: ColorGroupConfig) : RecyclerSwipeListener(view) {

    val adapter: ColorGroupAdapter
    val selection = MutableLiveData<Int>()

    init {
        adapter = ColorGroupAdapter(config, view, selection)
        view.adapter = adapter
        val horizontalSpace = view.context.resources.getDimensionPixelSize(R.dimen.pa_edit_item_title_margin_horizontal)
        val middleSpace = view.context.resources.getDimensionPixelSize(R.dimen.pa_edit_item_color_space)
        val isRtl = view.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

        view.addItemDecoration(EdgeSpacingDecoration(isRtl, horizontalSpace,middleSpace))
        view.addOnItemTouchListener(this)
    }

    override fun onSwiped(position: Int) {
        MethodRecorder.i(5673)
        // notify = true is what makes a swipe reach observers of selection.
        adapter.setSelectedIndex(position, true)
        MethodRecorder.o(5673)
    }
}
