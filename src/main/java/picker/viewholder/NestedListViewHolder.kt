/*
 * Hosts a horizontal list of template items for stream templates whose templateType is 20, binding
 * the template's generalItems into a TemplateStreamAdapter on an inner RecyclerView. Download,
 * description, title and subtitle events arrive at this outer holder. Each is routed to the inner
 * TemplateItemViewHolder whose template has the matching unique code, found by scanning the
 * laid-out positions. Inner holders are read through findViewHolderForAdapterPosition, so items
 * that are not laid out receive no updates and contribute no shadow layouts.
 */
package picker.viewholder

import app.utils.CommonUtils
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wrapper.DownloadItem
import com.mi.selletec.ui.globalsearch.zeroPage.news.MultiModeItemDecoration
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.miui.ixnefen.block.core.MethodRecorder

class NestedListViewHolder(itemView: View) : PickerViewHolder(itemView) {

    val recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
    val adapter: TemplateStreamAdapter = TemplateStreamAdapter(this, R.layout.picker_info_item_view_2)

    init {
        // The layout manager and adapter are set once per holder; later binds only swap the
        // adapter's data.
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(MultiModeItemDecoration(2, this, itemView))
    }

    override fun accepts(item: Any?): Boolean {
        MethodRecorder.i(7992)
        val templateItem = item as PickerStreamTemplate?
        val result = templateItem != null && templateItem.templateType == 20
        MethodRecorder.o(7992)
        return result
    }

    /**
     * Passes GONE to applyVisibility and empties the adapter, so no items from an earlier bind
     * stay in the inner list.
     */
    override fun onBindHidden(position: Int) {
        MethodRecorder.i(7994)
        applyVisibility(View.GONE)
        adapter.setNewInstance(null)
        MethodRecorder.o(7994)
    }

    override fun onBind(position: Int, item: Any?) {
        MethodRecorder.i(7993)
        val streamTemplate = item as PickerStreamTemplate?
        val generalTemplateInfos = streamTemplate?.generalItems
        // A null template, null generalItems or an empty list all take the hidden path and return
        // early.
        if (generalTemplateInfos.isNullOrEmpty()) {
            onBindHidden(position)
            MethodRecorder.o(7993)
            return
        }
        // Removing before adding keeps repeated binds of the same holder from registering it as an
        // attach listener more than once.
        itemView.removeOnAttachStateChangeListener(this)
        itemView.addOnAttachStateChangeListener(this)
        applyVisibility(View.VISIBLE)
        adapter.setNewInstance(generalTemplateInfos)
        // Only the row at position 0 shows the title and subtitle; for example, position 3 hides
        // both.
        if (position == 0) {
            titleView.visibility = View.VISIBLE
            subtitleView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.GONE
            subtitleView.visibility = View.GONE
        }
        MethodRecorder.o(7993)
    }

    override fun collectShadowLayouts(): MutableList<com.mi.globalminusscreen.views.ShadowLayout> {
        MethodRecorder.i(7991)
        val rv: MutableList<com.mi.globalminusscreen.views.ShadowLayout> = ArrayList()
        // Walks every adapter position and skips those with no laid-out TemplateItemViewHolder.
        // Each holder adds at most one layout, the one held by its download button, to a list
        // created anew on each call.
        for (i in 0 until adapter.itemCount) {
            val holder = recyclerView.findViewHolderForAdapterPosition(i)
            if (holder is TemplateItemViewHolder) {
                MethodRecorder.i(7937)
                val itemHolder = holder.downloadButton
                val layouts: List<com.mi.globalminusscreen.views.ShadowLayout> =
                    if (itemHolder != null && itemHolder.shadowLayout != null) {
                        listOf(itemHolder.shadowLayout)
                    } else {
                        emptyList()
                    }
                MethodRecorder.o(7937)
                rv.addAll(layouts)
            }
        }
        MethodRecorder.o(7991)
        return rv
    }

    override fun onEventImp(download: DownloadItem) {
        MethodRecorder.i(7998)
        super.onEventImp(download)
        val tag = download.getTag()
        // Only maml_download events with a tag go to an inner holder. The tag is cast to String,
        // so a non-String tag throws, and the super call has already run whatever the type.
        if (TextUtils.equals(download.getTypeName(), "maml_download") && tag != null) {
            val holder = findHolderByUniqueCode(tag as String)
            holder?.onEventImp(download)
        }
        MethodRecorder.o(7998)
    }

    override fun onDescriptionChanged(implCode: String?) {
        MethodRecorder.i(7996)
        // A null implCode throws here; when no laid-out holder matches, nothing changes and no
        // toast appears.
        val holder = findHolderByUniqueCode(implCode!!)
        if (holder != null) {
            MethodRecorder.i(7943)
            holder.downloadButton?.updateDownloadStatus(0)
            // The add label is set first and then replaced with the download label when the
            // holder's parent adapter is disabled.
            holder.actionText.setText(R.string.label_add)
            if (holder.parentAdapter.disabled) {
                holder.actionText.setText(R.string.label_download)
            }
            CommonUtils.showToast(holder.contentLayout.context, R.string.description_added_to_home)
            MethodRecorder.o(7943)
        }
        MethodRecorder.o(7996)
    }

    override fun onTitleChanged(implCode: String?) {
        MethodRecorder.i(7997)
        val holder = findHolderByUniqueCode(implCode!!)
        if (holder != null) {
            MethodRecorder.i(7944)
            holder.downloadButton?.updateDownloadStatus(3)
            CommonUtils.showToast(holder.contentLayout.context, R.string.title_added_to_home)
            MethodRecorder.o(7944)
        }
        MethodRecorder.o(7997)
    }

    override fun onSubtitleChanged(implCode: String?) {
        MethodRecorder.i(7995)
        val holder = findHolderByUniqueCode(implCode!!)
        if (holder != null) {
            MethodRecorder.i(7942)
            holder.downloadButton?.updateDownloadStatus(2)
            MethodRecorder.o(7942)
        }
        MethodRecorder.o(7995)
    }

    override fun onRecycled() {
        MethodRecorder.i(7989)
        for (i in 0 until adapter.itemCount) {
            val holder = recyclerView.findViewHolderForLayoutPosition(i)
            if (holder is TemplateItemViewHolder) {
                MethodRecorder.i(7936)
                MethodRecorder.o(7936)
            }
        }
        MethodRecorder.o(7989)
    }

    /**
     * The search skips positions without a bound TemplateItemViewHolder. A match is found only
     * among laid-out positions.
     */
    private fun findHolderByUniqueCode(implCode: String): TemplateItemViewHolder? {
        MethodRecorder.i(7999)
        for (i in 0 until adapter.itemCount) {
            val holder = recyclerView.findViewHolderForAdapterPosition(i) as? TemplateItemViewHolder
            if (holder == null) {
                continue
            }
            MethodRecorder.i(7947)
            // implCode is non-null, so a holder whose templateInfo is null never matches; the
            // first match in adapter order is returned.
            val matches = holder.templateInfo?.implUniqueCode == implCode
            MethodRecorder.o(7947)
            if (matches) {
                MethodRecorder.o(7999)
                return holder
            }
        }
        MethodRecorder.o(7999)
        return null
    }
}
