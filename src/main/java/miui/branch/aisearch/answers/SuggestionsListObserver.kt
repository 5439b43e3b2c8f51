/*
 * Shows the suggestions list when it has entries and hides and clears it when empty, sending the
 * associated-input analytics event only when InputStateObserver has set the pending flag.
 */
package miui.branch.aisearch.answers

import android.view.View
import analytics.Analytics

internal class SuggestionsListObserver(
    private val controller: AlteFenBottomBarController
) : (List<String>) -> Unit {
    override fun invoke(list: List<String>) {
        if (list.isNotEmpty()) {
            controller.suggestionsAdapter.setNewData(list)
            if (controller.associatedReportPending) {
                Analytics.track("ai_input_associated", "action", "1")
                // Clearing the flag makes later non-empty lists send nothing until state 2 sets it
                // again.
                controller.associatedReportPending = false
            }
            controller.suggestionsContainer.visibility = View.VISIBLE
        } else {
            controller.suggestionsAdapter.setNewData(null)
            controller.suggestionsContainer.visibility = View.GONE
        }
    }
}
