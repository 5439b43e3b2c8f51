/*
 * Binds search results into list rows: each row shows a title, its icon view is handed to a
 * TypedWrapper along with an intent aimed at the entity's component, and the whole row gets a
 * click listener.
 */
package app.search2

import android.content.Context
import android.content.Intent
import android.os.Process
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import app.finder.bean.SearchResultEntity
import app.talraren.AppInfo2
import app.search.ui.ViewClickListener
import selletec.core.TypedWrapper
import com.mi.selletec.ui.R
import ui.adapter.BaseAdapter2
import ui.adapter.BaseViewHolder2

class AppSearchAdapter(context: Context, layoutRes: Int) :
    BaseAdapter2<Any?, BaseViewHolder2>(layoutRes, context, null) {

    val context4: Context = context

    override fun convert(helper: BaseViewHolder2?, item: Any?) {
        // Every item must be a SearchResultEntity; anything else throws ClassCastException.
        val bean = item as SearchResultEntity
        helper?.getView<TextView>(R.id.tv_title)?.let {
            // TextUtils.isEmpty is also true for null, so text2 is shown whenever text1 is null or
            // empty.
            it.text = if (TextUtils.isEmpty(bean.text1)) bean.text2 else bean.text1
        }
        helper?.getView<ImageView>(R.id.iv_source_icon)?.let { iv ->
            val wrapper = TypedWrapper(iv)
            val intent = Intent()
            // Only AppInfo2 entities supply a component; for any other entity the intent has none
            // and the package passed below is null.
            val componentName = when (bean) {
                is AppInfo2 -> bean.componentName
                else -> null
            }
            intent.setComponent(componentName)
            wrapper.startIntentAsUser(componentName?.packageName, intent, "", Process.myUserHandle())
        }
        helper?.itemView?.setOnClickListener(ViewClickListener(15, bean, this))
    }
}
