/*
 * Shows category template entries in a RecyclerView. Each row is inflated from the quick-link
 * layout and bound from the inherited items list as a CategoryTemplateInfo. Each row also gets a
 * click listener built from this adapter, the holder and the row position.
 */
package app.picker2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util4.Logger2
import com.mi.ai.search.business.answers.AnswersClickListener
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.miui.ixnefen.block.core.MethodRecorder

class CategoryTemplateAdapter : ItemListAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(8393)
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.page_icon_quicklink_layout2, parent, false)
        val holder1 = CategoryViewHolder(view)
        MethodRecorder.o(8393)
        return holder1
    }

    override fun getItemCount(): Int {
        MethodRecorder.i(8395)
        val l = items.size
        MethodRecorder.o(8395)
        return l
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder1 = holder as CategoryViewHolder
        MethodRecorder.i(8394)
        try {
            // If the item isn't a CategoryTemplateInfo, the cast throws; the catch logs it, so
            // that row stays unbound and gets no new click listener, and the list keeps working.
            holder1.bindItem(items[position] as PickerStreamTemplate.CategoryTemplateInfo, position)
            holder1.itemView.setOnClickListener(AnswersClickListener(this, holder1, position))
            holder1.position = position
        } catch (e: Exception) {
            Logger2.errorWithThrowable(TAG, "onBindViewHolder", e)
        }
        MethodRecorder.o(8394)
    }

    companion object {
        private val TAG = "IconTopQuickLinkFragment"
    }

}
