/*
 * Connects an ImageAdapter to a horizontal RecyclerView and turns swipe reports into image
 * selection. The adapter receives this picker and reads its config for item sizes and its
 * resourceManager for bitmaps. Both are constructor properties, so they are set before init builds
 * the adapter. Each onSwiped position goes to the adapter, which posts the selected image name to
 * selection.
 */
package app.edit.items

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.miui.maml.ResourceManager
import com.miui.maml.widget.edit.ImageSelectConfig
import com.miui.ixnefen.block.core.MethodRecorder

class ImageSelectPicker(
    view: RecyclerView,
    val config: ImageSelectConfig,
    val resourceManager: ResourceManager
) : RecyclerSwipeListener(view) {
    val adapter: ImageAdapter

    val selection = MutableLiveData<String>()

    init {
        adapter = ImageAdapter(this, config.values, view, selection)

        view.adapter = adapter
        // This picker sets its own horizontal LinearLayoutManager, so the list scrolls sideways
        // whatever the layout declared.
        view.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        val horizontalSpace = view.context.resources.getDimensionPixelSize(R.dimen.pa_edit_item_title_margin_horizontal)
        val middleSpace = view.context.resources.getDimensionPixelSize(R.dimen.pa_edit_item_color_space)
        val isRtl = view.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

        view.addItemDecoration(EdgeSpacingDecoration(isRtl, horizontalSpace,middleSpace))
        view.addOnItemTouchListener(this)
    }

    override fun onSwiped(position: Int) {
        MethodRecorder.i(5739)
        adapter.setSelectedIndex(position)
        MethodRecorder.o(5739)
    }
}
