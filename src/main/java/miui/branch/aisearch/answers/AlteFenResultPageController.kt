/*
 * Shows the answer result panel only while `viewModel.pageState` is 3, and hides it for any other
 * state. On the first entry into state 3 it inflates the `ViewStub`, attaches an
 * `AlteFenDialogueAdapter` to the `RecyclerView`, and starts observing `dialogueList` to push new
 * lists into that adapter. An analytics show event is sent once per entry into state 3. `context`
 * must also be a `LifecycleOwner`, or the cast in `init` throws.
 */
package miui.branch.aisearch.answers

import android.content.Context
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.Analytics
import miui.browser.branch.R
import miuix.recyclerview.widget.RecyclerView

class AlteFenResultPageController(
    private val context: Context,
    private val resultStub: ViewStub,
    private val viewModel: AlteFenViewModel,
    private val fromSource: Boolean
) {

    private var resultView: View? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Assigned only on the first state-3 update, so any access before that throws.
     */
    private lateinit var mDialogueAdapter: AlteFenDialogueAdapter

    /**
     * Null means the panel is not currently counted as shown. The `else` branch resets it so that
     * re-entering state 3 logs again.
     */
    private var lastState: Int? = null
    init {
        viewModel.pageState.observe(context as LifecycleOwner, Observer { state ->
            when(state) {
                3 -> {
                    // A `ViewStub` can be inflated only once, so this guard also ensures the
                    // `dialogueList` observer is registered just once.
                    if(resultView == null) {
                        resultView = resultStub.inflate()
                        recyclerView = resultView?.findViewById(R.id.result_recycler)
                        recyclerView?.let {
                            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        }
                        mDialogueAdapter = AlteFenDialogueAdapter(context, R.layout.ai_search_answers_dialogue_item, viewModel)
                        recyclerView?.adapter = mDialogueAdapter

                        viewModel.dialogueList.observe(context as LifecycleOwner, Observer { dataList ->
                            if(dataList.isNotEmpty()) {
                                mDialogueAdapter.setNewData(dataList)
                                // Scrolls to the newest entry, but only when there is more than
                                // one.
                                if(dataList.size > 1) {
                                    recyclerView?.smoothScrollToPosition(dataList.size - 1)
                                }
                            }
                        })
                    }
                    resultView?.visibility = View.VISIBLE
                    // Only state 3 reaches this branch, so the values differ only after a reset.
                    // For example, the sequence 3, 3 logs once, while 3, 1, 3 logs twice.
                    if(lastState != viewModel.pageState.value) {
                        lastState = viewModel.pageState.value
                        // The "from" value is "2" when `fromSource` is true and "1" otherwise.
                        Analytics.trackEvent("ai_answer_show", "from", if (fromSource) "2" else "1")
                    }
                }
                else -> {
                    resultView?.visibility = View.GONE
                    lastState = null
                }
            }
        })
    }

}
