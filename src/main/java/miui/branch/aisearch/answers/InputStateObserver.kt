/*
 * Maps an integer input state to the bottom bar's look by writing directly to the controller's
 * views and view model. State 1 resets the field to its default hint, clears the text and the
 * shared query, and posts the input field to the context's handler. State 2 shows the status bar
 * and sets a one-shot flag that SuggestionsListObserver later reads and clears. State 3 switches
 * to the continue hint and watches the current answer's result LiveData, so the stop and
 * regenerate buttons follow its status. Null or any other value changes nothing.
 */
package miui.branch.aisearch.answers

import android.os.Message
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import entity.AiAnswersBean
import entity.AiAnswersResult
import miui.branch.aisearch.answers.bean.AlteFenStatus
import miui.browser.branch.R
import app.altefen.util.AlteFenUtils

/**
 * Implemented as a function from Int? to Unit, so it can be passed wherever a plain callback is
 * expected; all state it touches lives on the controller.
 */
internal class InputStateObserver(
    private val controller: AlteFenBottomBarController
) : (Int?) -> Unit {
    override fun invoke(state: Int?) {
        when (state) {
            1 -> {
                controller.statusBar.visibility = View.VISIBLE
                controller.suggestionsContainer.visibility = View.GONE
                controller.inputEditText.hint =
                    controller.context.getString(R.string.ai_answers_edit_text_hint)
                controller.inputEditText.setText(null as String?)
                // The shared query value is set to null as well as the visible text, so both are
                // empty after the reset.
                controller.viewModel.state.queryLiveData.value = null
                // Hand the input field to the context's handler
                Message.obtain(
                    AlteFenUtils.getHandler(controller.context),
                    0,
                    controller.inputEditText
                ).sendToTarget()
            }

            2 -> {
                controller.statusBar.visibility = View.VISIBLE
                // SuggestionsListObserver sends the ai_input_associated event on the next
                // non-empty list and then clears this flag, so the event goes out at most once per
                // entry into state 2.
                controller.associatedReportPending = true
            }

            3 -> {
                controller.suggestionsContainer.visibility = View.GONE
                controller.inputEditText.hint =
                    controller.context.getString(R.string.ai_answers_edit_text_continue_hint)
                controller.inputEditText.setText(null as String?)

                val currentAnswers: AiAnswersBean? = controller.viewModel.currentAnswers()
                // With no current answers, or with no result LiveData on them, only the hint and
                // the text change.
                if (currentAnswers != null) {
                    val liveData: LiveData<AiAnswersResult>? = currentAnswers.c
                    if (liveData != null) {
                        val controller2: AlteFenBottomBarController = controller
                        // The observer is tied to the activity's lifecycle, so LiveData stops
                        // delivering updates once that activity is destroyed.
                        liveData.observe(
                            controller2.activity,
                            Observer {
                                // TYPING and WAITING show stop and hide regenerate, STOP does the
                                // reverse, both error statuses hide the whole status bar, and any
                                // other status leaves the views unchanged.
                                when (it.b) {
                                    AlteFenStatus.TYPING,
                                    AlteFenStatus.WAITING -> {
                                        controller2.statusBar.visibility = View.VISIBLE
                                        controller2.regenerateButton.visibility = View.GONE
                                        controller2.stopButton.visibility = View.VISIBLE
                                    }

                                    AlteFenStatus.STOP -> {
                                        controller2.statusBar.visibility = View.VISIBLE
                                        controller2.regenerateButton.visibility = View.VISIBLE
                                        controller2.stopButton.visibility = View.GONE
                                    }

                                    AlteFenStatus.NETWORK_ERROR,
                                    AlteFenStatus.ERROR -> {
                                        controller2.statusBar.visibility = View.GONE
                                    }

                                    else -> {}
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
