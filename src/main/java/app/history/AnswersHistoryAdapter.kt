/*
 * Shows saved answer-history rows and handles taps on them, in either a browse mode or a
 * multi-select mode set by selectable. convert fills each row with the question, or else the first
 * picked file with an icon chosen by MIME type. It also adds the first line of the stored answer
 * rendered through imageLoader, a relative or full date, and a checkbox whose visibility and end
 * margins follow selectable. In browse mode a tap loads the whole session from the dialogue
 * database, hands it to the shared AlteFenViewModel and logs a tracking event. In select mode a
 * tap toggles the row and reports the selected total through selectionCallback; the flag lives on
 * each AlteFenBean, so it survives rebinding until clearSelection resets it.
 */
package app.history

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import listadapter.ItemHolder
import listadapter.OptionAdapter
import app.renderplugins.TextPlugin
import io.noties.markwon.Markwon
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.AlteFenViewModel
import com.mi.ai.search.business.answers.baseAdapter.base.BaseQuickAdapter
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.bean.AlteFenTableBean
import com.mi.ai.search.business.answers.bean.AlteFenResult
import com.mi.ai.search.business.answers.bean.FileInfo
import com.mi.ai.search.business.answers.database.AlteFenDialogueDBManager
import com.mi.ai.search.business.answers.database.AlteFenDialogueDB_Impl
import com.mi.ai.search.business.answers.database.AlteFenDaoFunction
import app.tracking2.AiSearchTracker
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AnswersHistoryAdapter(
    val context: Context,
    layoutResId: Int,
    val viewModel: AlteFenViewModel
) : OptionAdapter(context, layoutResId), BaseQuickAdapter.OnItemClickListener {

    /**
     * Built once in init and reused for every row's content preview.
     */
    val imageLoader: Markwon
    /**
     * When true, rows show a checkbox and an extra end margin, and taps toggle selection instead
     * of opening a session; AnswersHistoryView and HistoryClickListener flip it and then redraw.
     */
    var selectable: Boolean = false
    /**
     * Told the selected total after every toggle, select-all and clearSelection; when null, counts
     * are simply not reported.
     */
    var selectionCallback: android.support.v4.media.MultiRoleCallback? = null

    init {

        // Starts from a Markwon builder without its core plugin, so only the plugins added here
        // shape how the preview renders.
        val requestBuilder = Markwon.builderNoCore(context)
        requestBuilder.usePlugin(TextPlugin())
        requestBuilder.usePlugin(TextPlugin())
        this.imageLoader = requestBuilder.build()
    }

    override fun onItemClick(adapter: OptionAdapter?, position: Int) {
        val item = adapter?.getItem(position) as AlteFenBean
        if (this.selectable) {
            item.selected = !item.selected
            // Recounts the whole list instead of adding or subtracting one, so the total stays
            // right whatever flags were set elsewhere; e.g. two rows already selected plus this
            // tap reports 3.
            var count = 0
            for (bean in data as List<AlteFenBean>) {
                if (bean.selected) count++
            }
            selectionCallback?.onSelectedCountChanged(count)
            notifyDataSetChanged()
        } else {
            val sessionId = item.sessionId
            // A row without a session id does nothing on tap and logs nothing.
            if (sessionId != null) {
                var entities: List<*>? = null
                val database = AlteFenDialogueDBManager.database
                if (database != null) {
                    val dao = database.dialogueDao()
                    if (dao != null) {
                        val query = AlteFenDaoFunction(dao, sessionId)
                        // Fetches every stored turn of this session through AlteFenDaoFunction and
                        // waits for the result; if the database or DAO is missing, entities stays
                        // null.
                        entities = androidx.room.util.performBlocking(
                            dao.db as AlteFenDialogueDB_Impl, true, false, query
                        ) as List<*>?
                    }
                }
                val beans = AlteFenDialogueDBManager.toBeanList(entities as List<AlteFenTableBean>?)
                val vm = viewModel
                // Only a non-empty session updates the view model, taking the first turn's session
                // id and result before changing state and posting the full list; the tracking
                // event below is sent either way.
                if (beans != null && !beans.isEmpty()) {
                    vm.isHomeShown = true
                    val first = beans.get(0) as AlteFenBean
                    vm.sessionId = first.sessionId
                    vm.currentResult = first.result
                    vm.setState(3)
                    vm.dialogueListLiveData.postValue(beans)
                }
                val channel = vm.outputChannel
                val question = item.question
                val params = HashMap<String?, String?>()
                params.put("output_channel", channel)
                // A null or empty question is logged as an empty query string.
                if (question != null && question.length != 0) {
                    params.put("query", question)
                } else {
                    params.put("query", "")
                }
                AiSearchTracker.trackEvent("ai_answer_history_item_click", params)
            }
        }
    }

    override fun convert(holder: ItemHolder?, item: Any?) {
        val data = item as AlteFenBean?
        if (holder == null) return
        val itemView = holder.itemView
        if (itemView == null) return


        // Recomputed on every bind, so a recycled row loses the extra end space as soon as
        // selectable turns false.
        val container = itemView.findViewById<View?>(R.id.ai_answers_history_title_container)
        if (container != null) {
            val lp = container.layoutParams as ConstraintLayout.LayoutParams
            val ctx = container.context
            val res = ctx.resources
            val end = if (this.selectable) {
                res.getDimensionPixelSize(R.dimen.lib_ai_search_answers_history_item_margin_end)
            } else 0
            lp.marginEnd = end
            container.layoutParams = lp
        }

        val titleView = itemView.findViewById<TextView>(R.id.ai_answers_history_title)
        val fileContainer = itemView.findViewById<View>(R.id.ai_answers_history_title_image_text)
        val fileIcon = fileContainer.findViewById<ImageView>(R.id.ai_answers_history_title_image)
        val fileName = fileContainer.findViewById<TextView>(R.id.ai_answers_history_title_text)
        // Title precedence: a non-empty question wins; otherwise the first picked file is shown,
        // and the question view is hidden.
        if (data != null) {
            if (!TextUtils.isEmpty(data.question)) {
                titleView.text = data.question
                titleView.visibility = View.VISIBLE
                fileContainer.visibility = View.GONE
            } else if (data.pickFileBean != null && data.pickFileBean!!.fileList.size > 0) {
                titleView.visibility = View.GONE
                fileContainer.visibility = View.VISIBLE
                val fileInfo = data.pickFileBean!!.fileList.get(0) as FileInfo
                if (!TextUtils.isEmpty(fileInfo.fileName)) {
                    fileName.text = fileInfo.fileName
                } else {
                    // Without a stored file name, uses the last segment of the URI path; when that
                    // is empty or the path is null, it falls back to the raw path.
                    val path = fileInfo.uri.getPath()
                    val name = if (path != null) File(path).name else null
                    fileName.text =
                        if (TextUtils.isEmpty(name)) fileInfo.uri.getPath() else name
                }

                // Checks run in this order, case-sensitive, and the first match wins; e.g.
                // application/pdf gets the PDF icon, while a type matching none of them gets the
                // image icon.
                val mime = fileInfo.mimeType
                val icon = if (mime.contains("pdf", false)) {
                    R.drawable.lib_ai_search_answers_file_pdf
                } else if (mime.contains("txt", false)) {
                    R.drawable.lib_ai_search_answers_file_txt
                } else if (mime.contains("doc", false)) {
                    R.drawable.lib_ai_search_answers_file_word
                } else if (mime.contains("video", false)) {
                    R.drawable.lib_ai_search_answers_file_video
                } else if (mime.contains("audio", false)) {
                    R.drawable.lib_ai_search_answers_file_music
                } else if (mime.contains("image", false)) {
                    R.drawable.lib_ai_search_answers_file_img
                } else {
                    R.drawable.lib_ai_search_answers_file_img
                }
                fileIcon.setImageResource(icon)
            }
        }

        val contentView = itemView.findViewById<TextView?>(R.id.ai_answers_history_content)
        if (contentView != null) {
            // Only the text before the first newline is shown, so a result of Title followed by a
            // newline and Body previews as Title; a missing result renders an empty string.
            val bean = (data?.result?.value as AlteFenResult?)
            val textRaw = bean?.result
            val firstLine =
                if (textRaw != null) textRaw.substringBefore('\n').toString()
                else ""
            imageLoader.setMarkdown(contentView, firstLine)
            contentView.movementMethod = null
            val lp2 = contentView.layoutParams as ConstraintLayout.LayoutParams
            val ctx2 = contentView.context
            val res2 = ctx2.resources
            val end2 = if (this.selectable) {
                res2.getDimensionPixelSize(R.dimen.lib_ai_search_answers_history_item_margin_end)
            } else 0
            lp2.marginEnd = end2
            contentView.layoutParams = lp2
        }

        val timeView = itemView.findViewById<TextView?>(R.id.ai_answers_history_time)
        if (timeView != null && data != null) {
            val ts = data.time
            var timeText = ""
            // A zero or negative timestamp leaves the label blank.
            if (ts > 0) {
                val date = Date(ts)
                val nowCal = Calendar.getInstance()
                val updateCal = Calendar.getInstance()
                updateCal.time = date
                // Calendar field 1 is YEAR and 6 is DAY_OF_YEAR, so Dec 31 seen on Jan 1 counts as
                // a different year and gets the full date format.
                val isSameYear = updateCal.get(1) == nowCal.get(1)
                val ctx = context
                if (isSameYear) {
                    // Example: updated on day 44 and now day 45 gives 1 and the yesterday string;
                    // day 40 gives 5 and a date without the year; a later time in the same year
                    // gives a negative value and also takes the dated branch.
                    val dayDiff =
                        nowCal.get(6) - updateCal.get(6)
                    timeText = when (dayDiff) {
                        0 -> context.resources.getString(R.string.ai_answers_history_today)
                        1 -> context.resources.getString(R.string.ai_answers_history_yesterday)
                        else -> SimpleDateFormat(
                            ctx.getString(R.string.long_date_format_without_year),
                            Locale.getDefault()
                        ).format(date)
                    }
                } else {
                    timeText = SimpleDateFormat(
                        ctx.getString(R.string.long_date_format),
                        Locale.getDefault()
                    ).format(date)
                }
            }
            timeView.text = timeText
        }

        val checkbox = itemView.findViewById<View?>(R.id.ai_answers_history_checkbox)
        if (checkbox != null) {
            if (this.selectable) {
                checkbox.visibility = View.VISIBLE
            } else {
                checkbox.visibility = View.GONE
            }
            // Mirrors the bean's flag even while the checkbox is hidden, so entering selection
            // mode shows the stored state.
            val isSelected = data?.selected ?: false
            checkbox.isSelected = isSelected
        }
        // Every bind sets this adapter as its own item-click listener; each repeat assigns the
        // same object.
        onItemClickListener = this
    }

    /**
     * Resets every row's flag, reports zero and redraws; both exitSelectionMode and the select-all
     * toggle in HistoryClickListener call it.
     */
    fun clearSelection() {
        for (bean in data as List<AlteFenBean>) {
            bean.selected = false
        }
        selectionCallback?.onSelectedCountChanged(0)
        notifyDataSetChanged()
    }
}
