/*
 * Runs when the user confirms deleting the selected history sessions. It logs a clean-all event
 * when every row was selected, then deletes all turns of those sessions in one SQL statement,
 * reloads the list and leaves selection mode.
 */
package app.history

import android.content.DialogInterface
import app.tracking2.AiSearchTracker
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.database.AlteFenDialogueDBManager
import com.mi.ai.search.business.answers.database.AlteFenDialogueDB_Impl
import com.mi.ai.search.business.answers.database.IndexedCallback

class DeleteConfirmListener(
    val expectedCount: Int,
    val owner: AnswersHistoryView,
    val selectedItems: ArrayList<AlteFenBean>,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val h = owner
        val adapterData = h.adapter?.data
        // expectedCount is the selection size when the confirmation was built; e.g. 5 of 5 rows
        // logs the event, while 3 of 5 does not.
        if (adapterData != null && expectedCount == adapterData.size) {
            val channel = h.viewModel.outputChannel
            val params = HashMap<String?, String?>()
            params.put("output_channel", channel)
            AiSearchTracker.trackEvent("ai_answer_history_clean_all", params)
        }
        val ids = ArrayList<String>()
        for (item in selectedItems) {
            val sid = item.sessionId
            if (sid != null) ids.add(sid)
        }
        val database = AlteFenDialogueDBManager.database
        if (database != null) {
            val dao = database.dialogueDao()
            if (dao != null) {
                val builder = StringBuilder("DELETE FROM ai_answers where sessionId IN (")
                // Adds one placeholder per id, so two ids give IN (?,?); null session ids were
                // skipped above.
                androidx.room.util.appendPlaceholders(builder, ids.size)
                val sql = builder.append(")").toString()
                val deleteStatement = IndexedCallback(1, sql, ids)
                androidx.room.util.performBlocking(dao.db as AlteFenDialogueDB_Impl, false, true, deleteStatement)
            }
        }
        // Reloads from the database and passes -1 so no scroll happens; this runs before
        // exitSelectionMode, so its clearSelection walks the fresh list.
        h.setHistoryItems(AlteFenDialogueDBManager.loadAnswers(), -1, -1)
        dialog.dismiss()
        h.exitSelectionMode()
    }
}
