/*
 * Groups the state a picker screen shares around one RecyclerView: the search view model, the
 * multi-select flag, the activity, two adapters and a status value.
 */
package picker

import androidx.recyclerview.widget.RecyclerView
import app.picker.holder.HeaderFooterAdapter
import app.status.StatusCode
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.business.search.viewmodel.PickerSearchSuggestViewModel
import picker.home.adapter.PickerHomeAdapter

class PickerTargetHolder(
    mTargetView: RecyclerView,
    val viewModel: PickerSearchSuggestViewModel?,
    val multiSelect: Boolean
) {
    val mTargetView: RecyclerView

    /**
     * Declared lateinit, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mActivity: PickerActivity<*>
    var mPickerAdapter: PickerHomeAdapter? = null
    var mBatteryWidget: HeaderFooterAdapter? = null
    var mWidgetState: StatusCode? = null

    init {
        this.mTargetView = mTargetView
    }
}
