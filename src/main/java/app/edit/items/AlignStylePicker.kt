/*
 * Connects an AlignStyleAdapter to a RecyclerView and turns swipe reports into selection changes.
 * The picker registers itself as the list's item touch listener. Each onSwiped position goes to
 * the adapter, which posts the new index to the selection LiveData exposed here.
 */
package app.edit.items

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.miui.maml.widget.edit.AlignStyleConfig
import com.miui.ixnefen.block.core.MethodRecorder

class AlignStylePicker(view: RecyclerView, config: AlignStyleConfig) : RecyclerSwipeListener(view) {

    val adapter: AlignStyleAdapter
    val selection = MutableLiveData<Int>()

    init {
        val inflater = LayoutInflater.from(view.context)
        adapter = AlignStyleAdapter(config, inflater, selection)
        view.adapter = adapter
        val horizontalSpace = view.context.resources.getDimensionPixelSize(R.dimen.pa_edit_item_title_margin_horizontal)
        val isRtl = view.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

        // The third argument is zero here, where the color pickers pass pa_edit_item_color_space.
        view.addItemDecoration(EdgeSpacingDecoration(isRtl, horizontalSpace, 0))
        view.addOnItemTouchListener(this)
    }

    override fun onSwiped(position: Int) {
        MethodRecorder.i(5713)
        adapter.setSelectedIndex(position)
        MethodRecorder.o(5713)
    }
}
