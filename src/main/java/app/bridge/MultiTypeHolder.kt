package app.bridge

import app.util4.Logger2
import android.content.Context
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.os.Process
import android.text.TextUtils
import android.util.Log

import androidx.camera.camera2.internal.h1_2
import androidx.camera.core.impl.h2_2
import androidx.camera.core.impl.i2_2
import androidx.camera.core.impl.s2_2
import androidx.camera.core.impl.v2_2

import com.mi.selletec.settings.InsertStatementAdapter
import com.mi.globalminusscreen.service.health.database.ExerciseDatabase_Impl

import io.branch.vendor.antlr.v4.kotlinruntime.r_2
import io.sentry.ILogger
import io.sentry.e1_2

import java.io.IOException
import java.io.Writer
import java.util.Arrays
import java.util.Collections

import app.keys.PackageUserKey
import app.parse.ParserConfig
import app.search.ai.AiSearchManager
import app.search.impl.WidgetMatchItem
import app.codec.LiteralDecoder
import di.container.ServiceLocator
import stacktrace.TrimmingStrategy
import tree.Node
import tree.NodeRegistry

/**
 * Holder that plays one of several roles; [kind] selects the role and
 * [target] and [state] hold that role's data.
 */
open class MultiTypeHolder : e1_2, TrimmingStrategy {
    /**
     * Set by each constructor: 0 database, 1 camera id, 2 dfa, 3 async handler source, 4 decoder, 5 locator, 6 writer, 7
     * gradient, 9 trim strategies, 10 plain list, 11 registry. Every method casts target and state
     * for one kind only, so calling it on another kind throws ClassCastException.
     */
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?
    @JvmField
    var state: Any?

    constructor(kind: Int, target: Any?, state: Any?){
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

    constructor(strategies: Array<TrimmingStrategy>) {
        kind = 9
        target = strategies
        state = AiSearchManager(17)
    }

    constructor(writer: Writer, maxDepth: Int) {
        kind = 6
        target = io.sentry.vendor.gson.stream.JsonWriter(writer)
        state = io.sentry.JsonObjectSerializer(maxDepth)
    }

    constructor(dfa: h1_2, vocabulary: r_2) {
        kind = 2
        target = dfa
        state = vocabulary
    }

    constructor(database: ExerciseDatabase_Impl) {
        kind = 0
        target = database
        state = InsertStatementAdapter(6)
    }

    constructor(cameraId: String) {
        kind = 1
        // LinkedHashMap keeps insertion order, so every query lists use cases in the order they
        // were added.
        state = LinkedHashMap<String, s2_2>()
        target = cameraId
    }

    constructor(locator: ServiceLocator) {
        kind = 5
        target = ArrayList<WidgetMatchItem?>()
        state = locator
    }

    constructor(registry: NodeRegistry, model: androidx.work.impl.model.i) {
        kind = 11
        state = registry
        target = model
    }

    /**
     * Kind 10 starts with an empty list and a null state.
     */
    constructor() : this(10, ArrayList<Any?>(), null)

    /**
     * positions must hold at least colors.size entries, and every element must be an Int or Float,
     * or the casts throw. For example, colors [red, blue] and positions [0.0, 1.0] give a two-stop
     * gradient.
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
     * Two stops are placed at 0.0 and 1.0.
     */
    constructor(startColor: Int, endColor: Int) {
        kind = 7
        target = intArrayOf(startColor, endColor)
        state = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three stops are placed at 0.0, 0.5 and 1.0, so the center color sits at the midpoint.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        kind = 7
        target = intArrayOf(startColor, centerColor, endColor)
        state = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

fun addShortcutIfAbsent(app: WidgetMatchItem){
    // Items without a source are dropped. Items whose component is already in the locator's
    // bindings are also skipped.
    val source = app.source ?: return
    val bindings = (this.state as ServiceLocator).bindings
    val compName = source.component
    if (bindings.contains(compName)) {
        return
    }
    val shortcuts = this.target as ArrayList<WidgetMatchItem?>
    var pendingItem: WidgetMatchItem? = null
    // A null component skips the duplicate scan, so such items are always appended.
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
    // If LauncherApps cannot be obtained, or the call throws, the loop below runs over an empty
    // list.
    if (launcherApps == null) {
        shortcuts = Collections.emptyList()
    } else {
        shortcuts = ArrayList()

        val q: LauncherApps.ShortcutQuery = LauncherApps.ShortcutQuery()
        var hasPermission: Boolean
        try {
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
        // Without shortcut host permission no query is made and the list stays empty.
        if (hasPermission) {
            q.setQueryFlags(
                LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC or LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST or
                        LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED
            )
            // A null or empty package name leaves the query unfiltered, matching every package.
            if (!TextUtils.isEmpty(packageName)) {
                q.setPackage(packageName)
            }
            try {
                // If getShortcuts throws, shortcuts keeps the empty list created above.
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
        // The key always uses the calling process's user, not a user taken from the shortcut.
        val key = PackageUserKey(it.`package`, Process.myUserHandle(), it.id)
        val shortLabel = it.shortLabel
        val longLabel = it.longLabel
        val id = it.id
        val dynamic = it.isDynamic
        val rank = it.rank
        it.lastChangedTimestamp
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
    // Walking backwards lets removeAt drop items without shifting indices not yet visited.
    for (i in shortcuts.indices.reversed()) {
        val shortcut = shortcuts[i]
        if(shortcut == null){
            continue
        }
        val source = shortcut.key
        // Items whose key is null or empty are never removed.
        if (!TextUtils.isEmpty(source) && pkg == source) {
            shortcuts.removeAt(i)
        }
    }
}

        fun getActiveUseCases(): h2_2 {
            val activeAndAttachedUseCaseGroup = h2_2()
            val useCaseNames = ArrayList<String>()
            for ((key, state) in this.state as LinkedHashMap<String, s2_2>) {
                // A use case needs both f and e to count here; getAllUseCases needs only e.
                if (state.f && state.e) {
                    activeAndAttachedUseCaseGroup.a(state.a)
                    useCaseNames.add(key)
                }
            }
            androidx.camera.core.Logger.d("UseCaseAttachState",
                "Active and attached use case: $useCaseNames for camera: ${target as String}"
            )
            return activeAndAttachedUseCaseGroup
        }

        fun getAllUseCases(): h2_2 {
            val allUseCases = h2_2()
            val useCases = ArrayList<String>()
            for ((key, state) in this.state as LinkedHashMap<String, s2_2>) {
                if (state.e) {
                    allUseCases.a(state.a)
                    useCases.add(key)
                }
            }
            androidx.camera.core.Logger.d(
                "UseCaseAttachState", "All use case: $useCases for camera: ${this.target as String}"
            )
            return allUseCases
        }

        fun getAttachedConfigs(): Collection<Any?> {
            val result = ArrayList<Any?>()
            for ((_, state) in this.state as LinkedHashMap<String, s2_2>) {
                if (state.e) {
                    result.add(state.a)
                }
            }
            // The result is a fresh list wrapped read-only, so callers cannot alter it or the map.
            return Collections.unmodifiableCollection(result)
        }

        fun getAttachedStreamSpecs(): Collection<Any?> {
            val result = ArrayList<Any?>()
            for ((_, state) in this.state as LinkedHashMap<String, s2_2>) {
                if (state.e) {
                    result.add(state.b)
                }
            }
            return Collections.unmodifiableCollection(result)
        }

        fun isUseCaseAttached(useCaseName: String): Boolean {
            val useCases = this.state as LinkedHashMap<String, s2_2>
            // Checking the key first makes an unknown name return false instead of failing on a
            // null lookup.
            if (!useCases.containsKey(useCaseName)) {
                return false
            }
            return (useCases[useCaseName] as s2_2).e
        }

        fun updateUseCase(
            useCaseName: String,
            sessionConfig: i2_2,
            useCaseConfig: v2_2,
            streamSpec: androidx.camera.core.impl.r_2,
            captureTypes: List<Any?>
        ) {
            val useCases = this.state as LinkedHashMap<String, s2_2>
            // Unknown names are ignored here, not added; entries only enter the map elsewhere.
            if (!useCases.containsKey(useCaseName)) {
                return
            }
            val newState = s2_2(sessionConfig, useCaseConfig, streamSpec, captureTypes)
            val oldState = useCases[useCaseName] as s2_2
            // The new configs replace the old ones, but the e and f flags carry over from the
            // previous state.
            newState.e = oldState.e
            newState.f = oldState.f
            useCases[useCaseName] = newState
        }

    @Throws(IOException::class)
    fun beginObject(): MultiTypeHolder {
        (this.target as io.sentry.vendor.gson.stream.JsonWriter).beginObject()
        return this
    }

    @Throws(IOException::class)
    fun endObject(): MultiTypeHolder {
        (this.target as io.sentry.vendor.gson.stream.JsonWriter).endObject()
        return this
    }

    fun name(name: String?): MultiTypeHolder {
        // A null name, a second name before a value, or a closed writer throws.
        (this.target as io.sentry.vendor.gson.stream.JsonWriter).name(name)
        return this
    }

    @Throws(IOException::class)
    fun value(value: Long): MultiTypeHolder {
        (this.target as io.sentry.vendor.gson.stream.JsonWriter).value(value)
        return this
    }

    @Throws(IOException::class)
    fun value(logger: ILogger, value: Any?): MultiTypeHolder {
        (this.state as io.sentry.JsonObjectSerializer).serialize(this, logger, value)
        return this
    }

    @Throws(IOException::class)
    fun value(value: Boolean?): MultiTypeHolder {
        // A null is written as the JSON null literal.
        (this.target as io.sentry.vendor.gson.stream.JsonWriter).value(value)
        return this
    }

    @Throws(IOException::class)
    fun value(value: Number?): MultiTypeHolder {
        // NaN and Infinity are rejected before anything is written.
        (this.target as io.sentry.vendor.gson.stream.JsonWriter).value(value)
        return this
    }

    @Throws(IOException::class)
    fun value(value: String?): MultiTypeHolder {
        (this.target as io.sentry.vendor.gson.stream.JsonWriter).value(value)
        return this
    }

    @Throws(IOException::class)
    fun value(value: Boolean): MultiTypeHolder {
        (this.target as io.sentry.vendor.gson.stream.JsonWriter).value(value)
        return this
    }

    override fun getTrimmedStackTrace(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        // Traces of 1024 frames or fewer are returned as the same array, untouched.
        if (stackTrace.size <= 1024) {
            return stackTrace
        }
        val strategies = this.target as Array<TrimmingStrategy>
        var result = stackTrace
        // Only strategies[0] is consulted, and only when the trace is still over 1024 frames.
        for (index in 0 until 1) {
            val transformer = strategies[index]
            if (result.size <= 1024) {
                break
            }
            result = transformer.getTrimmedStackTrace(stackTrace)
        }
        // If the first strategy leaves more than 1024 frames, the AiSearchManager in state makes
        // the final trim.
        if (result.size > 1024) {
            return (this.state as AiSearchManager).getTrimmedStackTrace(result)
        }
        return result
    }

    override fun toString(): String {
        return when(this.kind) {
            2 -> {
                val dfa = this.target as h1_2
                if ((dfa.l as ParserConfig?) != null) {
                    val result = StringBuilder()
                    // HashMap key order is not fixed, so configs are sorted by alt to give stable
                    // output.
                    val nodes = ArrayList<ParserConfig>((dfa.i_2 as HashMap<ParserConfig, *>).keys)
                    if (nodes.size > 1) {
                        nodes.sortWith(Comparator { left, right ->
                            java.lang.Integer.compare(
                                left.alt,
                                right.alt
                            )
                        })
                    }
                    for (network in nodes) {
                        val maxAlt = network.children?.size ?: 0
                        for (alt in 0 until maxAlt) {
                            val successor = network.children!![alt]
                            // Null successors and those with alt equal to Integer.MAX_VALUE
                            // produce no edge.
                            if (successor == null || successor.alt == java.lang.Integer.MAX_VALUE) {
                                continue
                            }
                            result.append(formatNode(network))
                            // Child index alt is labelled with entry alt - 1, so index 1 takes
                            // label 0.
                            val label = (this.state as r_2).a(alt - 1)
                            result.append("-")
                                .append(label)
                                .append("->")
                                .append(formatNode(successor))
                                .append('\n')
                        }
                    }
                    val edgesString = result.toString()
                    if (edgesString.isNotEmpty()) {
                        return edgesString
                    }
                }
                "null"
            }
            else -> {
                super.toString()
            }
        }
    }

    companion object {
        @JvmStatic
        fun formatNode(b: ParserConfig): String{
            // Example: alt 3, suppressed, no predicate gives "s3^". With a predicate and no
            // actions, it gives ":s3=>" followed by depth.
            val b_ = (if (b.hasPredicate) ":" else "") + "s" + b.alt +
                    (if (b.suppressed) "^" else "")
            if (b.hasPredicate) {
                val actions = b.actions
                if (actions != null) {
                    return b_ + "=>" + actions.joinToString()
                }
                return b_ + "=>" + b.depth
            }
            return b_
        }
    }

/**
 * Disabled entries and their children are skipped. When a handler is found, it receives the entry
 * and its children are not visited here; otherwise the children are walked, and null children
 * count as none.
 */
fun applyEntries(entries: List<Node>){
    for (entry in entries) {
        if (!entry.isEnabled()) {
            continue
        }
        val key = entry.name as String
        val registry = this.state as NodeRegistry
        val entryAdapter = registry.findHandler(key)
        if (entryAdapter != null) {
            entryAdapter.handle(target as androidx.work.impl.model.i, registry, entry)
            continue
        }
        val value = entry.children as ArrayList<Node>?
        applyEntries(if (value == null) Collections.emptyList() else Collections.unmodifiableList(value))
    }

}
}
