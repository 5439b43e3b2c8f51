/*
 * Packs several unrelated roles into one holder: each constructor fixes the kind and fills target
 * and state, for example a lazy handler source, a decoder paired with a 768-element short array, a
 * database with an insert adapter, a shortcut list backed by a service locator, gradient colour
 * and stop arrays, a plain list, or a chain of stack-trace filters. For the shortcut list,
 * loadShortcuts asks LauncherApps for shortcuts and wraps each one in a WidgetMatchItem. It hands
 * each item to addShortcutIfAbsent, which skips components already bound in the locator or already
 * listed. removeShortcutsByPackage prunes that same list later. getTrimmedStackTrace only works on
 * the filter-chain kind.
 */
package app.bridge

import app.util4.Logger2
import android.content.Context
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.os.Process
import android.text.TextUtils
import android.util.Log

import com.mi.selletec.settings.InsertStatementAdapter
import com.mi.globalminusscreen.service.health.database.ExerciseDatabase_Impl

import java.util.Arrays
import java.util.Collections

import app.keys.PackageUserKey
import app.search.ai.AiSearchManager
import app.search.impl.WidgetMatchItem
import app.codec.LiteralDecoder
import di.container.ServiceLocator
import app.crash.StackTraceFilter

/**
 * Holder that plays one of several roles; [kind] selects the role and
 * [target] and [state] hold that role's data.
 */
open class MultiTypeHolder : StackTraceFilter {
    /**
     * Set by each constructor: 0 database, 3 async handler source, 4 decoder, 5 locator, 7
     * gradient, 9 trim strategies, 10 plain list. Every method casts target and state
     * for one kind only, so calling it on another kind throws ClassCastException.
     */
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?
    @JvmField
    var state: Any?

    constructor(kind: Int, target: Any?, state: Any?){
        // Nothing checks that kind matches the runtime types of target and state, so a wrong
        // pairing only fails later at a cast.
        this.kind = kind
        this.target = target
        this.state = state

    }

    constructor(handlerSource: Lazy<*>) {
        kind = 3
        target = handlerSource
        state = null
    }

    /** Kind 3: the application's async Handler, made on first read. */
    val handlerSource: Lazy<*>
        get() = target as Lazy<*>

    constructor(decoder: LiteralDecoder) {
        kind = 4
        state = decoder
        target = ShortArray(768)
    }

    constructor(strategies: Array<StackTraceFilter>) {
        kind = 9
        target = strategies
        state = AiSearchManager(17)
    }

    constructor(database: ExerciseDatabase_Impl) {
        kind = 0
        target = database
        state = InsertStatementAdapter(6)
    }

    constructor(locator: ServiceLocator) {
        kind = 5
        target = ArrayList<WidgetMatchItem?>()
        state = locator
    }

    /**
     * Kind 10 starts with an empty mutable list and no state.
     */
    constructor() : this(10, ArrayList<Any?>(), null)

    /**
     * Colours and stops are paired by index. positions must hold at least colors.size entries,
     * made of boxed Float, and colors must hold boxed Int, or the loop throws
     * IndexOutOfBoundsException or ClassCastException.
     */
    constructor(colors: ArrayList<*>, positions: ArrayList<*>) {
        kind = 7
        val size = colors.size
        val colorValues = IntArray(size)
        val positionValues = FloatArray(size)
        for (index in 0 until size) {
            colorValues[index] = colors[index] as Int
            positionValues[index] = positions[index] as Float
        }
        target = colorValues
        state = positionValues
    }

    /**
     * Two colours get stops at 0 and 1, so the blend spans the whole range.
     */
    constructor(startColor: Int, endColor: Int) {
        kind = 7
        target = intArrayOf(startColor, endColor)
        state = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three colours get stops 0, 0.5 and 1, which puts the centre colour exactly halfway.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        kind = 7
        target = intArrayOf(startColor, centerColor, endColor)
        state = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

/**
 * Kind 5 only. An item without a source is ignored. Otherwise it is appended unless its component
 * is a locator binding or another listed item has an equal component.
 */
fun addShortcutIfAbsent(app: WidgetMatchItem){
    val source = app.source ?: return
    val bindings = (this.state as ServiceLocator).bindings
    val compName = source.component
    if (bindings.contains(compName)) {
        return
    }
    val shortcuts = this.target as ArrayList<WidgetMatchItem?>
    var pendingItem: WidgetMatchItem? = null
    // With a null component the scan is skipped, so such an item is always appended.
    if (compName != null) {
        for (element in shortcuts) {
            if (element == null) {
                continue
            }
            val elementSource = element.source
            if (elementSource == null || !compName.equals(elementSource.component)) {
                continue
            }
            pendingItem = element
            break
        }
    }
    if(pendingItem == null){
        shortcuts.add(app)
    }

}

/**
 * Kind 5 only. Each shortcut found is run through addShortcutIfAbsent, so duplicates by component
 * are not added again.
 */
fun loadShortcuts(context: Context, packageName: String?) {
    var launcherApps: LauncherApps?
    try {
        launcherApps = context.getSystemService(LauncherApps::class.java)
    } catch (e: SecurityException) {
        Log.e("SystemServiceCreator", "Failed to getLauncherApps", e)
        launcherApps = null
    } catch (e: IllegalStateException) {
        Log.e("SystemServiceCreator", "Failed to getLauncherApps", e)
        launcherApps = null
    }
    var shortcuts: List<ShortcutInfo>
    // When the service lookup throws, the method still finishes and simply adds nothing.
    if (launcherApps == null) {
        shortcuts = Collections.emptyList()
    } else {
        shortcuts = ArrayList()

        val q: LauncherApps.ShortcutQuery = LauncherApps.ShortcutQuery()
        var hasPermission: Boolean
        try {
            // This second lookup uses !!, so a null service here throws NullPointerException
            // instead of being caught.
            hasPermission = context.getSystemService(
                LauncherApps::class.java
            )!!.hasShortcutHostPermission()
        } catch (e: SecurityException) {
            Logger2.e(
                "AllShortcutList",
                "Failed to make shortcut manager call",
                e
            )
            hasPermission = false
        } catch (e: IllegalStateException) {
            Logger2.e(
                "AllShortcutList",
                "Failed to make shortcut manager call",
                e
            )
            hasPermission = false
        }
        if (hasPermission) {
            q.setQueryFlags(
                LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC or LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST or
                        LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED
            )
            // An empty or null package name leaves the query unfiltered across packages.
            if (!TextUtils.isEmpty(packageName)) {
                q.setPackage(packageName)
            }
            try {
                // If this call throws, shortcuts stays the empty ArrayList made above.
                shortcuts = launcherApps.getShortcuts(q, Process.myUserHandle())!!
                Logger2.d("AllShortcutList", "getShortcuts():${shortcuts.size}")
            } catch (e: SecurityException) {
                Logger2.e("AllShortcutList", "Exception:", e)
            } catch (e: IllegalStateException) {
                Logger2.e("AllShortcutList", "Exception:", e)
            }
            Logger2.d("AllShortcutList", "hasShortcutsPermission")
        }
        Logger2.d("AllShortcutList", "loadDeepShortcuts():${shortcuts.size}")
    }
    for (it in shortcuts) {
        val key = PackageUserKey(it.`package`, Process.myUserHandle(), it.id)
        val shortLabel = it.shortLabel
        val longLabel = it.longLabel
        val id = it.id
        val dynamic = it.isDynamic
        val rank = it.rank
        it.lastChangedTimestamp
        // The packageName argument is passed rather than each shortcut's own package. Missing
        // labels become empty strings.
        addShortcutIfAbsent(WidgetMatchItem(
            shortLabel?.toString()?:"", longLabel?.toString()?:"", packageName,
            key,
            id, dynamic, rank
        )
        )
    }
}

fun removeShortcutsByPackage(pkg: String){
    val shortcuts =
        (this.target as ArrayList<WidgetMatchItem?>)
    // Walking backwards means removeAt never shifts an index that has not been visited yet.
    for (i in shortcuts.indices.reversed()) {
        val shortcut = shortcuts[i]
        if(shortcut == null){
            continue
        }
        val source = shortcut.key
        // Items whose key is null or empty are kept.
        if (!TextUtils.isEmpty(source) && pkg == source) {
            shortcuts.removeAt(i)
        }
    }
}

    /**
     * Kind 9 only. With 1500 frames, strategies[0] trims first. If it returns 1200, the
     * AiSearchManager held in state trims that result. Traces of 1024 frames or fewer come back
     * unchanged.
     */
    override fun getTrimmedStackTrace(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        if (stackTrace.size <= 1024) {
            return stackTrace
        }
        val strategies = this.target as Array<StackTraceFilter>
        var result = stackTrace
        // Only the first strategy runs, so the array must hold at least one filter. It receives
        // the untrimmed input.
        for (index in 0 until 1) {
            val transformer = strategies[index]
            if (result.size <= 1024) {
                break
            }
            result = transformer.getTrimmedStackTrace(stackTrace)
        }
        // The state manager is the fallback whenever the first strategy still leaves more than
        // 1024 frames.
        if (result.size > 1024) {
            return (this.state as AiSearchManager).getTrimmedStackTrace(result)
        }
        return result
    }
}
