/*
 * Attaches a ColorAdapter built from the config's color strings to a RecyclerView and reacts to
 * swipes on it. Each onSwiped position updates the adapter's selection, which posts the chosen
 * color value to the selection LiveData. After that, callback runs if one is set.
 */
package app.edit.items

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.miui.maml.widget.edit.ColorConfig
import com.miui.ixnefen.block.core.MethodRecorder

class ColorPicker(view: RecyclerView, config: ColorConfig) : RecyclerSwipeListener(view) {
    val adapter: ColorAdapter
    val selection = MutableLiveData<Int>()

    /**
     * This optional hook runs after every swipe, even one that lands on the already selected
     * position, because the adapter's early return does not skip it.
     */
    var callback: Runnable? = null

    init {
        adapter = ColorAdapter(config.values, view, selection)
        view.adapter = adapter
        val horizontalSpace = view.context.resources.getDimensionPixelSize(R.dimen.pa_edit_item_title_margin_horizontal)
        val middleSpace = view.context.resources.getDimensionPixelSize(R.dimen.pa_edit_item_color_space)
        val isRtl = view.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        view.addItemDecoration(EdgeSpacingDecoration(isRtl, horizontalSpace,middleSpace))
        view.addOnItemTouchListener(this)
    }

    override fun onSwiped(position: Int) {
        MethodRecorder.i(5676)
        adapter.setSelectedIndex(position)
        callback?.run()
        MethodRecorder.o(5676)
    }
}
