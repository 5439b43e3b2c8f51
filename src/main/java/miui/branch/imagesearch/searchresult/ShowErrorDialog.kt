/*
 * Runs as a no-argument function when a search fails. It closes the observer's loading dialog and
 * shows a short toast whose message depends on whether the search type is 1.
 */
package miui.branch.imagesearch.searchresult

import android.widget.Toast

import miui.browser.branch.R

class ShowErrorDialog(private val observer: ImageSearchObserver) : () -> Unit {
    override fun invoke() {
        observer.activity.dismissDialog()
        val context = observer.activity
        val text = if (observer.searchType == 1) {
            context.getString(R.string.ai_search_result_identify_failed_desc)
        } else {
            context.getString(R.string.ai_search_word_recognition_failed_desc)
        }
        Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show()
    }
}
