/*
 * Holds four untyped values and lets several unrelated callback interfaces each read them as the
 * types that callback needs. Every method casts g, i, j and h on each call, so an instance works
 * only for the callback whose value types it was built with, and a mismatch fails with
 * ClassCastException at call time rather than at construction. The four values are fixed at
 * construction and shared by all methods. Work goes out to the picker view and edit context, the
 * ad SDK, ObjectBox queries, a future, the main thread or Sentry.
 */
package androidx.camera.camera2.internal

import android.content.Context
import android.os.Looper
import android.widget.DatePicker
import android.widget.TextView
import app.ads.columbus.ColumbusNativeEntity
import app.finder.bean.AppContainer
import app.logging2.ShortcutRow
import app.search.source.SearchConfig
import app.search.source.LazadaSource
import app.search5.SearchResultListener
import selletec.core.TypedWrapper
import com.mi.globalminusscreen.maml.MamlEditContext
import com.mi.selletec.common.bean.FinderContainer
import com.miui.maml.widget.edit.DateSetConfig
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.BranchSearchViewHolder
import com.xiaomi.miglobaladsdk.SdkInnerInitializationListener
import com.xiaomi.miglobaladsdk.internal.Memsmmmmmem.Meeeddmedsm
import executor.AppExecutors
import globalsearch.bestmatch.BestMatchResult
import io.branch.search.sesame_lite.internal.SearchAlias
import io.branch.search.sesame_lite.internal.SearchAlias_
import io.branch.search.sesame_lite.internal.ShortcutEntity
import io.branch.search.sesame_lite.internal.ShortcutUsage
import io.branch.search.sesame_lite.internal.ShortcutUsage_
import io.objectbox.query.BreakForEach
import io.objectbox.query.Query
import io.sentry.ILogger
import io.sentry.SentryLevel
import kotlin.jvm.internal.Ref
import miuix.appcompat.app.`DatePickerDialog$OnDateSetListener`
import p.haeg.adapters.AdObjectType
import p.haeg.adapters.ReflectionUtils
import p.haeg.adapters.SafeCallable2
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CompletableFuture

public class MultiListener(
    @JvmField val g: Any?,
    @JvmField val i: Any?,
    @JvmField val j: Any?,
    @JvmField val h: Any?
) :
    `DatePickerDialog$OnDateSetListener`, Meeeddmedsm.Mddsesesmd, SafeCallable2.Body2<Any?>, SearchResultListener, io.objectbox.query.QueryConsumer<Any?> {

    /**
     * The list parameter comes last here but is stored as i, because the arguments are passed on
     * in the order g, i, j, h.
     */
    constructor(g: Any?, j: Any?, h: Any?, i: List<*>?) : this(g, i, j, h)

    // DatePickerDialog's answer for the MaML editor's date row (g its calendar, i its text, j the edit context, h
    // its config): the picked day, at the time of day shown, is shown, set on the preview and kept with its repeat.
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val calendar = g as miuix.pickerwidget.date.Calendar
        // The picker calendar's time is copied first so that set(year, month, dayOfMonth) changes
        // only the day and keeps its hour, minute and second; with a time of 14:30 and day 5
        // picked, the result is day 5 at 14:30. As in java.util.Calendar, month is zero-based.
        val picked = java.util.Calendar.getInstance().apply {
            timeInMillis = calendar.timeInMillis
            set(year, month, dayOfMonth)
        }.timeInMillis
        // The picker calendar is moved to the picked instant, so the next opening of the dialog
        // starts from it.
        calendar.setTimeInMillis(picked)
        val context = j as MamlEditContext
        val config = h as DateSetConfig
        (i as TextView).text = context.formatDateTime(picked)
        context.mamlView.putVariableNumber(config.name, picked, 1)
        // Runs after the variable is written, so the redraw uses the new value.
        context.mamlView.requestUpdate()
        context.viewModel.updateDateSetConfig(config, picked, -1)
    }

    // Meeeddmedsm.Mddsesesmd
    override fun Meeeddmedsm() {
        // Passes the fields on in the order manager, weak reference, set, listener; swapping any
        // of them breaks the casts.
        com.xiaomi.miglobaladsdk.internal.adapter.AdapterConfigurationManager.dispatchInit(g as com.xiaomi.miglobaladsdk.internal.adapter.AdapterConfigurationManager, i as WeakReference<*>?, j as Set<*>?, h as SdkInnerInitializationListener?)
    }

    // Body2
    override fun execute(): Any? {
        val value = j
        // h may be null, so a nullable index is passed on.
        val index = h as Int?
        return ReflectionUtils.resolve(g as AdObjectType, i as Class<*>, value, index)
    }

    // SearchResultListener
    override fun onResult(p0: TypedWrapper?) {
        g as LazadaSource
        val appContainer = j as AppContainer
        // If p0 or its payload is null, nothing is added, but the future below is still completed
        // with the container unchanged.
        p0?.let {
            val resultList = it.payload as List<*>? ?: return@let
            app.util4.Logger2.d("LazadaSource", "${i as String?} getSuggestions FinderCallback : ${resultList.size}")
            // Within each FinderContainer, only ColumbusNativeEntity elements are kept, and each
            // one becomes one SearchConfig card. Any other element type is skipped, and a payload
            // item that isn't a FinderContainer throws.
            appContainer.mElements.addAll(resultList.flatMap {
                (it as FinderContainer).mElements.filterIsInstance<ColumbusNativeEntity>().map {
                    SearchConfig().apply {
                        text1 = it.title.toString()
                        text1OfCharSequence = it.title
                        purchasePrice = it.description + it.rating
                        cardImage = it.nativeAd?.adCoverImageUrl
                        coverStyle = "wide_small"
                        config = it
                    }
                }
            })
        }
        val future = h as CompletableFuture<AppContainer>
        // This is reached on every path, so a caller waiting on the future always gets the
        // container, possibly with no new elements.
        future.complete(appContainer)
    }

    fun a(list: ArrayList<*>) {
        val items = i as List<*>
        val holder = g as BranchSearchViewHolder
        val context = j as Context
        val bestMatchResult = h as BestMatchResult
        val task = androidx.work.MultiCaseRunnable(list, holder, context, bestMatchResult, items, 1)
        // On the main thread the task runs at once; on any other thread it is posted to the main
        // handler. Either way it runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
            return
        }
        AppExecutors.mainHandler.execute(task)
    }

    /**
     * This is called once per entity during a query's forEach, and it fills rows in order.
     */
    override fun accept(p0: Any?) {
        val entity = p0 as ShortcutEntity
        val counter = g as Ref.IntRef
        val rows = i as Array<ShortcutRow?>
        val aliasQuery = j as Query<SearchAlias>
        val usageQuery = h as Query<ShortcutUsage>
        // The counter goes up before the bound check, so it is the slot for this entity. When it
        // reaches rows.size, BreakForEach stops the forEach and this entity is dropped. With 3
        // rows, the entity that moves the counter to 3 ends the loop.
        counter.element++
        if (counter.element >= rows.size) {
            throw BreakForEach()
        }
        // Both queries are reused for every entity, so their idHash parameter is set again before
        // each find.
        aliasQuery.setParameter(SearchAlias_.idHash, entity.idHash)
        val aliases = aliasQuery.find()
        usageQuery.setParameter(ShortcutUsage_.idHash, entity.idHash)
        val shortcutUsage = usageQuery.findFirst()
        rows[counter.element] = ShortcutRow().also {
            it.id = entity.id
            it.idHash = entity.idHash
            it.groupId = entity.groupId
            it.type = entity.type
            it.userSerial = entity.userSerial
            it.packageName = entity.packageName
            it.component = entity.component
            it.isDefault = entity.isDefault
            it.displayLabel = entity.displayLabel
            it.iconUri = entity.iconUri
            it.intentUri = entity.intentUri
            it.deactivatedOn = entity.deactivatedOn
            // An entity with no usage record gets empty arrays rather than null.
            it.searchTimes = shortcutUsage?.searchOpenTimes ?: LongArray(0)
            it.usageTimes = shortcutUsage?.usageStatsTimes ?: LongArray(0)
            it.aliases = aliases.map { alias -> alias.matchDisplay }.toTypedArray()
            it.typeData1 = entity.typeData1
            it.typeData2 = entity.typeData2
            it.typeData3 = entity.typeData3
            it.typeData4 = entity.typeData4
        }
    }

    /**
     * Logs at DEBUG before and after processing the directory; source is used only in the
     * messages.
     */
    fun b() {
        val directory = h as File
        val source = i as String?
        val logger = g as ILogger
        logger.log(SentryLevel.DEBUG, "Started processing cached files from %s", source)
        // The outbox sender reads, sends and deletes each cached envelope file of the directory.
        (j as io.sentry.OutboxSender).processDirectory(directory)
        logger.log(SentryLevel.DEBUG, "Finished processing cached files from %s", source)
    }

}
