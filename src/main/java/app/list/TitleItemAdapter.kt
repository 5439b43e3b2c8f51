/*
 * Shows TitleItem entries as plain title rows: getLayoutId names the item_title layout,
 * createViewHolder wraps each row in a TitleViewHolder, and bind copies the item's title into its
 * text view.
 */
package app.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import football.data.TitleItem
import com.mi.globalminusscreen.service.screentime.adapter.ScreenTimeBaseAdapter
import com.miui.ixnefen.block.core.MethodRecorder

class TitleItemAdapter : ScreenTimeBaseAdapter() {

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        MethodRecorder.i(2375)
        val titleViewHolder = TitleViewHolder(view)
        MethodRecorder.o(2375)
        return titleViewHolder
    }

    override fun getLayoutId(): Int {
        MethodRecorder.i(2374)
        MethodRecorder.o(2374)
        return R.layout.item_title
    }

    /**
     * Both arguments are cast unchecked, so only TitleViewHolder holders and TitleItem items may
     * arrive here.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val titleViewHolder = holder as TitleViewHolder
        val titleItem = item as TitleItem
        MethodRecorder.i(2376)
        MethodRecorder.i(2353)
        MethodRecorder.o(2353)
        titleViewHolder.titleView.text = titleItem.title
        MethodRecorder.o(2376)
    }
}
