/*
 * Holds the history screen's views and moves it between browsing and selection mode. On
 * construction it observes the view model's state LiveData, with the context as lifecycle owner,
 * and computes a bottom inset from the system navigation bar. exitSelectionMode undoes what
 * HistoryClickListener sets when selection starts. setHistoryItems is where the adapter's list
 * gets replaced, toggling the empty state and optionally restoring a scroll position;
 * DeleteConfirmListener calls both after a delete.
 */
package app.history

import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.DispatchCallback
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.AlteFenViewModel
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.globalminusscreen.picker.business.home.pages.FunctionObserver

class AnswersHistoryView(
    val context: Context,
    val historyStub: ViewStub,
    val viewModel: AlteFenViewModel,
    ) {
    /**
     * Set true by HistoryClickListener and back to false by exitSelectionMode; it decides whether
     * an edit-icon click enters selection mode or toggles select-all.
     */
    var selectionMode = false
    var historyContainer: View? = null
    @JvmField
    var recyclerView: RecyclerView? = null
    var headerBar: View? = null
    var footerBar: View? = null
    var deleteIcon: ImageView? = null
    var deleteText: TextView? = null
    var actionBar: View? = null
    var emptyState: View? = null
    var backIcon: ImageView? = null
    var titleText: TextView? = null
    var editIcon: ImageView? = null
    var adapter: AnswersHistoryAdapter? = null
    @JvmField
    var pendingPosition: Int = 0
    @JvmField
    var pendingOffset: Int = 0
    @JvmField
    var pendingFlag: Boolean = false

    init {
        // context must be a LifecycleOwner, or this cast throws.
        viewModel.stateLiveData.observe(
            context as LifecycleOwner,
            FunctionObserver(
                DispatchCallback(this, 21),
                6,
            )
        )

    }

    // Navigation bar height, or 0 when the gesture line is hidden.
    val bottomInset: Int = run {
        val res = context.resources
        // getIdentifier returns 0 when the platform has no such dimension, which gives an inset of
        // 0.
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        if (id > 0) {
            val hidden =
                Settings.Global.getInt(context.contentResolver, "hide_gesture_line", 0) != 0
            if (!hidden) res.getDimensionPixelSize(id) else 0
        } else 0
    }

    /**
     * selectable is cleared before clearSelection, so the redraw it triggers already shows rows
     * without checkboxes or extra margins.
     */
    fun exitSelectionMode() {
        selectionMode = false
        editIcon?.setImageResource(R.drawable.lib_ai_search_answers_history_edit)
        backIcon?.setImageResource(R.drawable.lib_ai_search_answers_back_arrow)
        adapter?.apply {
            selectable = false
            clearSelection()
            notifyDataSetChanged()
        }
        titleText?.text = context.resources.getString(R.string.ai_answers_history)
        headerBar?.visibility = View.GONE
        footerBar?.visibility = View.GONE
    }

    fun setHistoryItems(items: List<AlteFenBean?>?, pos: Int, offset: Int) {
        // Starts empty, so a null or empty input still replaces the adapter's data with an empty
        // list.
        var itemsCopy = ArrayList<Any?>()
        if (items != null && !items.isEmpty()) {
            emptyState?.visibility = View.GONE
            editIcon?.visibility = View.VISIBLE
            // Sorting yields a new list, newest session first (by time, which the DAO moves to each
            // session's latest turn), so the caller's list is left untouched and the adapter always
            // gets its own list.
            itemsCopy = ArrayList<Any?>(items.sortedWith(compareByDescending { it?.time }))
        } else {
            emptyState?.visibility = View.VISIBLE
            editIcon?.visibility = View.INVISIBLE
        }
        adapter?.setNewData(itemsCopy)
        // A negative position, as DeleteConfirmListener passes, skips scrolling; otherwise the
        // scroll happens only with a LinearLayoutManager.
        if (pos >= 0) {
            val rv = recyclerView
            val lm = rv?.layoutManager
            val llm = if (lm is LinearLayoutManager) lm else null
            llm?.scrollToPositionWithOffset(pos, offset)
        }
    }
}
