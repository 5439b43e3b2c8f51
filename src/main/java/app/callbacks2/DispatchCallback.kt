/*
 * Routes a one-argument callback to one of many small handlers, chosen by the typeId fixed at
 * construction, with target holding the object the handler works on and p0 the value passed in.
 * Most branches cast target and p0 to the exact types they expect, so pairing a typeId with the
 * wrong kind of target or argument ends in a ClassCastException. Branches cover pager page
 * changes, id, package and timestamp predicates, value-to-literal formatting, toggle and setting
 * changes, widget edit preview setup, search history recording, lazy history page inflation and
 * hourly step totals. The return value is Unit, null, a Boolean or a computed value depending on
 * the branch, and any typeId without a branch returns null. Nothing is kept between calls except
 * what a branch writes into its target.
 */
package app.callbacks2

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.download.DownloadTaskInfo
import selletec.core.DispatchRunnable
import text.tokens.Sentence
import androidx.core.content.ContextCompat
import app.util4.TaskExecutor
import app.finder.match.SportsLiveSectionViewHolder
import app.finder.widgetmenu.WidgetMenuItem
import finder.config.SearchConfig
import app.json2.GsonProvider
import app.tracking2.AiSearchTracker
import app.history.AnswersHistoryAdapter
import app.history.AnswersHistoryView
import app.history.HistoryClickListener
import app.toggle.state.ToggleStateManager
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.database.AlteFenDialogueDBManager
import com.mi.ai.search.business.answers.view.HistoryDividerDecoration
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage
import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType
import com.mi.selletec.ui.globalsearch.settings.SettingsFragment
import com.mi.selletec.ui.globalsearch.zeroPage.bean.CategoryItem
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import com.mi.selletec.ui.globalsearch.zeroPage.game.SubChannelTabView
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryUtil
import com.mi.globalminusscreen.maml.MamlEditCallback
import com.mi.globalminusscreen.maml.MamlEditContext
import com.mi.globalminusscreen.maml.MamlEditFragment
import com.mi.globalminusscreen.picker.business.detail.adapter.PickerDetailAdapter
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.mi.globalminusscreen.picker.business.home.pages.MainWidgetCenterFragment
import com.mi.globalminusscreen.picker.business.search.fragment.MainWidgetCenterSearchFragment
import com.mi.globalminusscreen.service.health.steps.StepDetail
import com.mi.globalminusscreen.service.screentime.extension.Event
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneCardBean
import com.mi.globalminusscreen.service.top.dynamiczone.ui.DynamicZoneVerticalOrHorizontalView
import com.miui.maml.widget.edit.MamlViewBuilder
import com.miui.maml.widget.edit.MamlWidget
import com.miui.maml.widget.edit.WidgetEditSave
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Calendar

/**
 * Both properties are read-only, so one instance always runs the same branch against the same
 * target.
 */
class DispatchCallback(
    val target: Any?,
    val typeId: Int
) : Function1<Any?, Any?> {
    /**
     * Each call runs exactly one branch of the when below and returns straight from it.
     */
    override fun invoke(p0: Any?): Any? {
        when (typeId) {
            0 -> {
                // The page must be a non-null Int; passing true to setCurrentItem animates the
                // move to that page.
                val page = p0 as Int
                MethodRecorder.i(5411);
                ((target as TabSyncCallback).pagerView as ViewPager2).setCurrentItem(page, true)
                MethodRecorder.o(5411);
                return Unit
            }

            3 -> {
                val task = p0 as DownloadTaskInfo
                MethodRecorder.i(9087);
                // TextUtils.equals also counts two null task ids as equal, so this predicate
                // matches any task that has the same id as the captured one.
                val equals: Boolean =
                    TextUtils.equals(task.getTaskId(), (target as DownloadTaskInfo).getTaskId())
                MethodRecorder.o(9087);
                return equals
            }

            4 -> {
                // Formats the value as a JavaScript literal
                val s: String
                // A null value becomes the bare word null, not a quoted string.
                if (p0 == null) {
                    s = "null"
                } else if (p0 is String) {
                    // Backslashes are doubled first so the backslashes added by the later
                    // replacements are not doubled again; for example a"b becomes "a\"b" and a
                    // line break becomes \n inside the double quotes.
                    s = "\"" + p0.replace("\\", "\\\\", false)
                        .replace("\"", "\\\"", false)
                        .replace("\n", "\\n", false)
                        .replace("\r", "\\r", false)
                        .replace("\t", "\\t", false) + "\""
                } else if (p0 is Char) {
                    // Chars are wrapped in single quotes, so here the single quote is escaped,
                    // while a double quote is left as it is.
                    val escaped = when (p0) {
                        '\t' -> "\\t"
                        '\n' -> "\\n"
                        '\r' -> "\\r"
                        '\'' -> "\\'"
                        '\\' -> "\\\\"
                        else -> p0.toString()
                    }
                    s = "'" + escaped + "'"
                } else if (p0 is Number) {
                    // Numbers use their own toString, so 1.5 becomes 1.5 and 7 becomes 7, without
                    // quotes.
                    s = p0.toString()
                } else if (p0 is Boolean) {
                    s = p0.toString()
                } else {
                    // Any other object is written as JSON by the shared Gson instance.
                    s = GsonProvider.gson.toJson(p0)
                }
                return s
            }

            5 -> {
                val curState = p0 as Boolean
                // The manager is read from the delegate of the search-page toggle manager; when
                // the delegate is null, the safe call below dispatches nothing.
                val toggleManager = (target as com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager).delegate as ToggleStateManager?
                toggleManager?.dispatchState(ToggleType.HOTSPOT, curState)
                // This branch returns null rather than Unit.
                return null
            }

            8 -> {
                val checked = p0 as Boolean
                // The new value is saved to the preference first, then the on-screen switch is set
                // to match, then a click event is sent.
                SearchConfig.setPrefEnabled("local_rag_setting_switch", checked)
                (target as SettingsFragment).aiRagPreference?.setChecked(checked)
                val event = Sentence("local_rag_setting_click")
                event.y("chunk_type", "1")
                app.tracking.TrackingEvent.w(event, 3)
                return Unit
            }

            9 -> {
                val it2 = p0 as MamlWidget
                MethodRecorder.i(6298)
                val fragment = target as MamlEditFragment
                val context = fragment.requireContext()
                val resPath = it2.resPath
                MethodRecorder.i(6289)
                // A new preview view is built from the widget's resource path each time a widget
                // arrives.
                val mamlView = MamlViewBuilder(context, resPath).create()
                fragment.mamlView = mamlView
                // The container is emptied before adding, so it only ever holds the newest
                // preview.
                fragment.container.removeAllViews()
                fragment.container.addView(mamlView)
                WidgetEditSave.setInPreviewMode(mamlView, true)
                MethodRecorder.i(6287)
                val editRoot = fragment.contentLayout
                val viewModel = fragment.viewModel
                val confirmButton = fragment.mConfirmButton
                val id = fragment.mId
                val xy = fragment.mXY
                // Edit mode reuses the existing widget's id string, while a new widget uses
                // mamlId converted to text.
                val widgetId = if (fragment.isReEdit) fragment.launcherLocalId else fragment.mamlId.toString()
                val language = fragment.localeTag
                // This context object bundles the edit root, views and ids for the preview, and is
                // shared by both result paths below and by editItems.
                val callback = MamlEditContext(
                    editRoot, fragment, viewModel, mamlView,
                    confirmButton, language, resPath, id, xy, widgetId
                )
                // Re-editing loads the saved config and observes the view model's result data; a
                // new widget goes through observeResults instead.
                if (fragment.isReEdit) {
                    val editViewModel = fragment.viewModel
                    val from = fragment.mFrom
                    val configPath = fragment.configPath
                    MethodRecorder.i(5776)
                    // The load is only started when a non-empty configPath exists; the observer is
                    // attached either way.
                    if (configPath != null && configPath.length > 0) {
                        TaskExecutor.execute(DispatchRunnable(from, 22, editViewModel, configPath))
                    }
                    val configData = editViewModel.resultLiveData
                    MethodRecorder.o(5776)
                    val action = MamlEditCallback(mamlView, fragment, resPath, callback, 0)
                    // Observing with viewLifecycleOwner ties the observer to the fragment's view,
                    // and each result is handed to MamlEditCallback.
                    configData.observe(fragment.viewLifecycleOwner) { action(it) }
                } else {
                    fragment.observeResults(resPath, callback)
                }
                // editItems keeps the same context object that the result handlers were given.
                fragment.editItems = callback
                MethodRecorder.o(6287)
                MethodRecorder.o(6289)
                // Prefer the title for the current language, then the default title, then any title
                var title: String? = it2.info?.title
                val titleMap = it2.info?.titleMap
                // A title in titleMap for localeTag wins even over info.title. Otherwise a
                // non-empty info.title is kept, then the first titleMap value, then the literal
                // "no title".
                if (titleMap != null && titleMap.containsKey(fragment.localeTag)) {
                    // For example, with localeTag fr, titleMap holding fr to X and info.title Y,
                    // the shown title is X.
                    title = titleMap[fragment.localeTag]
                } else if (title == null || title.length == 0) {
                    title = if (titleMap != null && !titleMap.isEmpty()) {
                        // The fallback takes the first value in the map's iteration order,
                        // whatever its key.
                        titleMap.values.first()
                    } else {
                        "no title"
                    }
                }
                fragment.titleView.text = title
                // This assignment must come before the confirm-button block, which reads
                // mamlWidget with !!.
                fragment.mamlWidget = it2
                MethodRecorder.i(6284)
                // The bottom bar is shown in both the re-edit and the new-widget paths.
                fragment.bottomBar.visibility = View.VISIBLE
                if (fragment.isReEdit) {
                    // In re-edit mode the primary button reads as save, its content description
                    // copies that text, and the secondary button is always hidden.
                    fragment.mConfirmButton.text = fragment.getString(R.string.maml_edit_save)
                    val button = fragment.mConfirmButton
                    button.contentDescription = button.text
                    fragment.mConfirmButtonSecondary.visibility = View.GONE
                    MethodRecorder.o(6284)
                } else {
                    val from = fragment.mFrom
                    // Only when mFrom is pa can the secondary button appear, and then only for
                    // widget sizes that PickerDetailUtil does not reject.
                    if (from == "pa") {
                        // The widget's xy pair gives the span width in first and the span height
                        // in second, both cut to Int.
                        val spanX = fragment.mamlWidget!!.xy.first.toInt()
                        val spanY = fragment.mamlWidget!!.xy.second.toInt()
                        if (PickerDetailUtil.isUnSupportAddToPASize(spanX = spanX, spanY = spanY)) {
                            fragment.mConfirmButtonSecondary.visibility = View.GONE
                        } else {
                            fragment.mConfirmButtonSecondary.visibility = View.VISIBLE
                        }
                    } else {
                        fragment.mConfirmButtonSecondary.visibility = View.GONE
                    }
                    // The primary button's visibility follows mShowConfirmButton.
                    if (!fragment.mShowConfirmButton) {
                        fragment.mConfirmButton.visibility = View.GONE
                    } else {
                        fragment.mConfirmButton.visibility = View.VISIBLE
                    }
                    // The refresh runs after both buttons have their visibility set.
                    fragment.refreshConfirmButtons()
                    MethodRecorder.o(6284)
                }
                MethodRecorder.o(6298)
                return Unit
            }

            10 -> {
                // The adapter's own click handler is called with this adapter and the clicked
                // view, and its result is returned as is.
                return PickerDetailAdapter.onModifyButtonClick(target as PickerDetailAdapter, p0 as View)
            }

            12 -> {
                val hint = p0 as String?
                MethodRecorder.i(8068)
                // A null hint leaves the existing text in place, and the safe call skips the
                // update when searchHintView is null.
                if (hint != null) {
                    (target as MainWidgetCenterFragment).searchHintView?.setText(hint)
                }
                MethodRecorder.o(8068)
                return Unit
            }

            13 -> {
                val entry = p0 as MutableMap.MutableEntry<String, Event>
                MethodRecorder.i(2538)
                val packageName = entry.value.packageName
                val event = target as Event
                // True only for an entry from the same package that is older; for example, entry
                // time 100 against event time 200 for the same package gives true, and equal times
                // give false.
                val isOlder = packageName == event.packageName &&
                        entry.value.timeStamp < event.timeStamp
                MethodRecorder.o(2538)
                return isOlder
            }

            14 -> {
                val entry = p0 as MutableMap.MutableEntry<String, Event>
                MethodRecorder.i(2540)
                // True when the entry's package name is in the captured set.
                val contains = (target as LinkedHashSet<String>).contains(entry.value.packageName)
                MethodRecorder.o(2540)
                return contains
            }

            16 -> {
                val cardBean = p0 as DynamicZoneCardBean
                MethodRecorder.i(4719)
                (target as DynamicZoneVerticalOrHorizontalView).onCardClicked(cardBean)
                MethodRecorder.o(4719)
                return Unit
            }

            18 -> {
                val event = p0 as MotionEvent?
                val branchPage = target as DirectedBranchSearchResultPage
                // Only ACTION_DOWN records anything, and the trimmed text is added only when it is
                // non-empty and differs from pendingQuery; touching twice with the same text adds
                // one history entry.
                if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                    val usingQuery: String = branchPage.jumpToBrowserText.trim()
                    if (!TextUtils.isEmpty(usingQuery) && (TextUtils.isEmpty(branchPage.pendingQuery) ||
                                usingQuery != branchPage.pendingQuery)
                    ) {
                        HistoryUtil.addHistory(usingQuery, System.currentTimeMillis())
                        // pendingQuery remembers the last recorded text, so the duplicate check
                        // above works on the next touch.
                        branchPage.pendingQuery = usingQuery
                    }
                }
                return null
            }

            19 -> {
                val event = p0 as MotionEvent?
                val searchResultPage = target as SearchResultPage
                // Same rule as the branch-page handler above, applied to the main search result
                // page.
                if (event?.getAction() === MotionEvent.ACTION_DOWN) {
                    val usingQuery: String = searchResultPage.jumpToBrowserText.trim()
                    if (!TextUtils.isEmpty(usingQuery) && (TextUtils.isEmpty(searchResultPage.pendingQuery) ||
                                usingQuery != searchResultPage.pendingQuery)
                    ) {
                        HistoryUtil.addHistory(usingQuery, System.currentTimeMillis())
                        searchResultPage.pendingQuery = usingQuery
                    }
                }

                return null
            }

            20 -> {
                // A null hint leaves the hint text unchanged.
                val hint = p0 as String?
                MethodRecorder.i(7857)
                if (hint != null) {
                    (target as MainWidgetCenterSearchFragment).hintView.setText(hint)
                }
                MethodRecorder.o(7857)
                return Unit
            }

            21 -> {
                val mode = p0 as Int?
                val historyView = target as AnswersHistoryView
                // Any mode other than 4, including null, hides the history container; if it was
                // never inflated, the safe call does nothing.
                if (mode == null || mode != 4) {
                    historyView.historyContainer?.visibility = View.GONE
                } else {
                    // Inflate the history page lazily on first use
                    if (historyView.historyContainer == null) {
                        // The stub is inflated only once; after that historyContainer is non-null
                        // and this whole setup block is skipped.
                        val inflated = historyView.historyStub.inflate()
                        historyView.historyContainer = inflated
                        historyView.actionBar = inflated?.findViewById(R.id.head_container)
                        historyView.backIcon = historyView.historyContainer?.findViewById(R.id.title_back)
                        historyView.titleText = historyView.historyContainer?.findViewById(R.id.title_tv)
                        historyView.editIcon = historyView.historyContainer?.findViewById(R.id.title_menu)
                        historyView.emptyState = historyView.historyContainer?.findViewById(R.id.history_empty_layout)
                        historyView.titleText?.setText(R.string.ai_answers_history)
                        historyView.backIcon?.setImageResource(R.drawable.lib_ai_search_answers_back_arrow)
                        val recycler = historyView.historyContainer?.findViewById<RecyclerView>(R.id.history_recycler)
                        historyView.recyclerView = recycler
                        if (recycler != null) {
                            // Items are laid out in one vertical, non-reversed list.
                            recycler.layoutManager =
                                LinearLayoutManager(recycler.context, LinearLayoutManager.VERTICAL, false)
                            val divider = ContextCompat.getDrawable(
                                recycler.context,
                                R.drawable.lib_ai_search_answers_history_item_divider
                            )
                            // The divider decoration is only added when the drawable resolves.
                            if (divider != null) {
                                val decoration = HistoryDividerDecoration(recycler.context)
                                decoration.divider = divider
                                recycler.addItemDecoration(decoration)
                            }
                            // The bottom inset becomes bottom padding, but only when the recycler
                            // view was found.
                            historyView.historyContainer?.setPadding(0, 0, 0, historyView.bottomInset)
                        }
                        val deleteLayout = historyView.historyContainer?.findViewById<View>(R.id.history_delete_layout)
                        historyView.footerBar = deleteLayout
                        // The delete footer and the tools divider start hidden.
                        deleteLayout?.visibility = View.GONE
                        historyView.deleteIcon = historyView.historyContainer?.findViewById(R.id.ic_history_tools_delete)
                        historyView.deleteText = historyView.historyContainer?.findViewById(R.id.history_tools_delete)
                        val toolsDivider = historyView.historyContainer?.findViewById<View>(R.id.history_tools_divider)
                        historyView.headerBar = toolsDivider
                        toolsDivider?.visibility = View.GONE
                        // Footer clicks go to HistoryClickListener with 0, and edit icon clicks go
                        // to it with 1 further down.
                        historyView.footerBar?.setOnClickListener(HistoryClickListener(historyView, 0))
                    }
                    val root = historyView.historyContainer
                    val answersPage = historyView.viewModel
                    if (root != null) {
                        root.visibility = View.VISIBLE
                        // A new adapter is made and attached on every show, not only on first
                        // inflation.
                        val adapter = AnswersHistoryAdapter(
                            root.context,
                            R.layout.lib_ai_search_answers_history_item,
                            answersPage
                        )
                        historyView.adapter = adapter
                        historyView.recyclerView?.adapter = adapter
                        val restoreScroll = historyView.pendingFlag
                        val scrollPosition = historyView.pendingPosition
                        val scrollOffset = historyView.pendingOffset
                        // A pending restore applies the saved position and offset once and then
                        // clears the flag; otherwise -1, -1 is passed and the saved position and
                        // offset are reset to 0.
                        if (restoreScroll) {
                            historyView.setHistoryItems(
                                AlteFenDialogueDBManager.loadAnswers(),
                                scrollPosition,
                                scrollOffset
                            )
                            historyView.pendingFlag = false
                        } else {
                            historyView.setHistoryItems(AlteFenDialogueDBManager.loadAnswers(), -1, -1)
                            historyView.pendingPosition = 0
                            historyView.pendingOffset = 0
                        }
                        historyView.adapter?.selectionCallback =
                            android.support.v4.media.MultiRoleCallback(historyView, 14)
                        historyView.editIcon?.setOnClickListener(HistoryClickListener(historyView, 1))
                    }
                    // The pageview event, tagged with the view model's output channel, is sent
                    // every time mode 4 arrives, even if no container exists.
                    val channel = answersPage.outputChannel
                    val params = HashMap<String, String>()
                    params["output_channel"] = channel
                    AiSearchTracker.trackEvent("ai_answer_history_pageview", params)
                }
                return Unit
            }

            22 -> {
                val curState = p0 as Boolean
                (target as ToggleStateManager).dispatchState(ToggleType.HOTSPOT, curState)
                return null
            }

            23 -> {
                val element = p0 as Doc
                // Predicate that is true when the doc ids are equal.
                return (element.docId == (target as Doc).docId)
            }


            24 -> {
                val item = p0 as CategoryItem
                val tabView = target as SubChannelTabView
                val selected = tabView.selectedCategory
                // Choosing the category that is already selected does nothing; the listener is
                // told about the new item before applySelection runs.
                if (item.id != selected?.id) {
                    tabView.onCategorySelectedListener?.invoke(item)
                    tabView.applySelection(item)
                }
                return Unit
            }

            25 -> {
                val link = p0 as String?
                (target as SportsLiveSectionViewHolder).openLink(link, true)
                return Unit
            }

            26 -> {
                val itemId = p0 as Int?
                val menuItem = target as WidgetMenuItem
                // The incoming id is not used; the click is made with the item's own label.
                menuItem.onClick(menuItem.label)
                return null
            }

            27 -> {
                // Sums the step counts per hour of day
                val details = p0 as MutableList<StepDetail>
                MethodRecorder.i(11344)
                // The list starts with 25 zero entries, indexed by hour of day.
                val hourlySteps = ArrayList<Int>()
                for (hour in 0 until 25) {
                    hourlySteps.add(hour, 0)
                }
                val calendar = Calendar.getInstance()
                for (index in 0 until details.size) {
                    val detail = details[index]
                    // Each detail counts toward the hour of its endTime in the default time zone;
                    // for example, an endTime of 09:30 with 120 steps adds 120 to slot 9.
                    calendar.timeInMillis = detail.endTime
                    val hour = calendar.get(Calendar.HOUR_OF_DAY)
                    val steps = hourlySteps[hour]
                    hourlySteps[hour] = detail.steps + steps
                }
                MethodRecorder.o(11344)
                return hourlySteps
            }

            28 -> {
                // Comparing by identity stops a collection that contains itself from being
                // rendered recursively; a null element becomes the text null.
                return if (p0 === target) "(this Collection)" else p0.toString()
            }

            else -> return null

        }

    }
}
