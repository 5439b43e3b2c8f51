package app.search2

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.common3.CommonUtils
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsBean
import com.mi.selletec.ui.globalsearch.zeroPage.ListDiffCallback
import ui.adapter.BaseAdapter2
import ui.adapter.BaseViewHolder2

/**
 * Rows of one extends group (ExtendsGroupBean.contents), by the group's contactType as
 * SearchResultPage names them: 0 contacts, 2 settings, 3 local files. A contact row dials or texts
 * bean.intent from its two action icons; a file row opens bean.uri with its mime type.
 */
class SearchResultAdapter(
    context: Context,
    layoutResId: Int,
    private val contactType: Int,
    bestMatch: Boolean,
    showAll: Boolean
) : BaseAdapter2<ExtendsBean, BaseViewHolder2>(layoutResId, context, null) {

    override fun convert(holder: BaseViewHolder2?, item: ExtendsBean) {
        holder?.getView<TextView>(R.id.tv_content)?.text = item.content
        holder?.getView<TextView>(R.id.tv_path)?.let {
            it.text = item.path
            it.visibility = if (item.path.isNotEmpty()) View.VISIBLE else View.GONE
        }
        val isContact = contactType == 0
        holder?.getView<ImageView>(R.id.action_call)?.let {
            it.visibility = if (isContact) View.VISIBLE else View.GONE
            // The image view comes first for the dial action, the bean first for SMS.
            if (isContact) it.setOnClickListener(ActionClickListener(it, item))
        }
        holder?.getView<ImageView>(R.id.action_message)?.let {
            it.visibility = if (isContact) View.VISIBLE else View.GONE
            if (isContact) it.setOnClickListener(ActionClickListener(item, it))
        }
        val uri = item.uri
        if (uri != null) {
            holder?.itemView?.setOnClickListener { view ->
                val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, item.mimeType)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                CommonUtils.startActivitySafely(view.context, intent)
            }
        }
    }

    override fun setNewData(data: List<ExtendsBean>?) {
        // Null clears the list without diffing.
        if (data == null) {
            super.setNewData(null)
            return
        }
        val result = DiffUtil.calculateDiff(ListDiffCallback(this, data, 1), false)
        replaceData(data)
        result.dispatchUpdatesTo(this)
    }
}
