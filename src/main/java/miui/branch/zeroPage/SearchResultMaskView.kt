/*
 * A pull-to-refresh layout wrapping a list whose rows come from a MaskListController that is
 * created and attached in onFinishInflate. Pulling calls a MaskRefreshListener bound to this view,
 * and each time the view itself turns visible the controller refreshes. The history-clear listener
 * is forwarded to the controller, so it only takes effect once inflation has created that
 * controller.
 */
package miui.branch.zeroPage

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import miui.browser.branch.R
import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout
import searchbar.SearchBarController

class SearchResultMaskView  constructor(context: Context, attrs: AttributeSet) : EasyRefreshLayout(context, attrs) {
    private lateinit var recyclerView: RecyclerView
    var maskAdapter: MaskListController? = null
    private var searchBarController: SearchBarController? = null

    companion object {
        const val DEFAULT_MODE: Int = 0
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onFinishInflate() {
        super.onFinishInflate()
        recyclerView = findViewById<RecyclerView>(R.id.rv_list)
        maskAdapter = MaskListController(context)
        maskAdapter!!.attachRecyclerView(recyclerView)
        // The header is inflated with a null parent, so it reaches setRefreshHeadView unattached.
        setRefreshHeadView(LayoutInflater.from(this.context).inflate(R.layout.selletec_ui_branch_pull_to_keyboard_header, null))
        setEnablePullToRefresh(true)
        setFastScrollMode(true)
        setOnRefreshListener(MaskRefreshListener( this))
    }


    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Visibility changes of ancestors also arrive here, so this check limits refreshes to this
        // view turning VISIBLE.
        if (changedView == this && visibility == VISIBLE) {
            maskAdapter?.refresh()
        }
    }

    fun setHistoryClearListener(historyClearListener: BranchMaskListAdapter.HistoryClearListener) {
        maskAdapter?.historyClearListener = historyClearListener
    }

    fun setSearchBarController(searchBarController: SearchBarController?) {
        this.searchBarController = searchBarController
    }

}
