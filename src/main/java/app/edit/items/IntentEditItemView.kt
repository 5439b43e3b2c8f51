package app.edit.items

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.support.EditItemCallback
import com.mi.globalminusscreen.R
import com.miui.maml.component.MamlView
import com.miui.maml.widget.edit.IntentConfig

/**
 * The edit row of an IntentConfig. While its fragment's view lives it is registered with the host
 * BasicActivity, which calls updateMamlView for a result of requestCode; the fragment sets
 * isActive to false when it releases the row.
 */
class IntentEditItemView(
    @JvmField val mamlView: MamlView?,
    inflater: LayoutInflater,
    editRoot: LinearLayout,
    productId: String?,
    mamlId: String?,
    sourcePath: String?,
    val editItem: IntentConfig
) : EditItemCallback {
    val itemView: View = inflater.inflate(R.layout.pa_maml_edit_intent, editRoot, false)
    var activity: Activity? = null
    var isActive = true

    /** -1 until a screen is started for a result: no result matches it. */
    @JvmField
    var requestCode = -1

    init {
        itemView.findViewById<TextView>(R.id.title).text = editItem.displayTitle
    }

    fun updateMamlView() {
        mamlView?.requestUpdate()
    }
}
