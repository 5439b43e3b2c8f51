package io.branch.search.internal

import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.os.Parcelable
import android.os.Process
import android.os.UserHandle
import android.os.UserManager
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * One way of opening a result, parsed from an entry of the result's "linking" JSON array:
 * "@type" "app" (package, activity, user), "shortcut" (id, package, user, isDynamic),
 * "uri_intent" (uri, isDynamic) or "group" (handlers, tried in order).
 */
internal abstract class LinkHandler : Parcelable {

    /** Answer of [tryOpen]. */
    class Response(@JvmField val successful: Boolean)

    /** Told whether the handler opened, with the handler's JSON (or the failure) as info. */
    fun interface Callback {
        fun onResult(success: Boolean, info: JSONObject?)
    }

    /** True once a probe or an open of this handler has succeeded. */
    private var valid = false

    fun isValid(): Boolean = valid

    abstract val type: String

    protected abstract fun toJson(): JSONObject

    /** Opens the link; false when it can't be opened here. */
    protected abstract fun open(context: Context, entity: NamedEntity, reporting: ReportingParcelable): Boolean

    protected abstract fun check(context: SdkContext, entity: NamedEntity, shortcuts: ShortcutHandler): ProbeResult

    fun tryOpen(context: Context, entity: NamedEntity, reporting: ReportingParcelable, callback: Callback): Response {
        val opened = try {
            open(context, entity, reporting)
        } catch (e: Exception) {
            false
        }
        if (opened) valid = true
        callback.onResult(opened, if (opened) toJson() else toJson().put("error", "Unable to open"))
        return Response(opened)
    }

    /** [shortcuts] validates shortcut links (the search configuration's handler). */
    fun probe(context: SdkContext, entity: NamedEntity, shortcuts: ShortcutHandler): ProbeResult =
        check(context, entity, shortcuts).also { if (it.successful) valid = true }

    /** Opens an activity of an app, or one of its launcher shortcuts when [shortcutId] is set. */
    @Parcelize
    class ActivityHandler(
        @JvmField val packageName: String?,
        private val activity: String?,
        @JvmField val shortcutId: String?,
        private val isDynamic: Boolean,
        @JvmField val userHandle: UserHandle
    ) : LinkHandler() {
        override val type: String get() = if (shortcutId != null) "shortcut" else "app"

        /**
         * The user and the shortcut id as the Kotlin callers read them. An app target has no
         * shortcut id, so "" (its shortcut image falls back to the app's icon).
         */
        val user: UserHandle get() = userHandle
        val id: String get() = shortcutId.orEmpty()

        override fun toJson(): JSONObject = JSONObject().put("@type", type).put("package", packageName)
            .put("activity", activity).put("id", shortcutId).put("isDynamic", isDynamic)

        override fun open(context: Context, entity: NamedEntity, reporting: ReportingParcelable): Boolean {
            val pkg = packageName ?: entity.packageName
            if (shortcutId != null) {
                return ShortcutHandler.DEFAULT.launchShortcut(context, shortcutId, pkg, userHandle)
            }
            if (!reporting.isAvailable(context, pkg, userHandle)) return false
            val intent = if (activity != null) {
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(pkg, activity)
            } else {
                context.packageManager.getLaunchIntentForPackage(pkg) ?: return false
            }
            reporting.dispatch(context, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return true
        }

        override fun check(context: SdkContext, entity: NamedEntity, shortcuts: ShortcutHandler): ProbeResult {
            val pkg = packageName ?: entity.packageName
            if (shortcutId != null) {
                return shortcuts.validateShortcut(context.context, shortcutId, pkg, userHandle)
            }
            val launcherApps = context.context.getSystemService(LauncherApps::class.java)
            val activities = launcherApps?.getActivityList(pkg, userHandle).orEmpty()
            return if (activities.any { activity == null || it.componentName.className == activity }) {
                ProbeResult.success()
            } else {
                ProbeResult.failure("Activity not found.")
            }
        }
    }

    /** Opens an intent given as an intent: URI. */
    @Parcelize
    class UriIntentHandler(private val uri: String, private val isDynamic: Boolean) : LinkHandler() {
        override val type: String get() = "uri_intent"

        override fun toJson(): JSONObject = JSONObject().put("@type", type).put("uri", uri).put("isDynamic", isDynamic)

        private fun intent(): Intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)

        override fun open(context: Context, entity: NamedEntity, reporting: ReportingParcelable): Boolean {
            val intent = intent()
            if (intent.resolveActivity(context.packageManager) == null) return false
            reporting.dispatch(context, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return true
        }

        override fun check(context: SdkContext, entity: NamedEntity, shortcuts: ShortcutHandler): ProbeResult =
            try {
                if (intent().resolveActivity(context.context.packageManager) != null) ProbeResult.success()
                else ProbeResult.failure("Intent does not resolve.")
            } catch (e: Exception) {
                ProbeResult.failure("Intent uri invalid.")
            }
    }

    /** Tries its handlers in order; the first that opens wins. */
    @Parcelize
    class GroupHandler(val handlers: List<LinkHandler>) : LinkHandler() {
        override val type: String get() = "group"

        override fun toJson(): JSONObject = JSONObject().put("@type", type)

        override fun open(context: Context, entity: NamedEntity, reporting: ReportingParcelable): Boolean =
            handlers.any { it.tryOpen(context, entity, reporting) { _, _ -> }.successful }

        override fun check(context: SdkContext, entity: NamedEntity, shortcuts: ShortcutHandler): ProbeResult =
            handlers.map { it.probe(context, entity, shortcuts) }.firstOrNull { it.successful }
                ?: ProbeResult.failure("No handler of the group is valid.")
    }

    companion object {
        /** Parses one entry of a "linking" array; an unknown "@type" throws JSONException. */
        @JvmStatic
        @Throws(JSONException::class)
        fun from(json: JSONObject): LinkHandler = when (val type = json.getString("@type")) {
            "app", "shortcut" -> ActivityHandler(
                packageName = json.optString("package").takeIf { it.isNotEmpty() && !json.isNull("package") },
                activity = json.optString("activity").takeIf { it.isNotEmpty() && !json.isNull("activity") },
                shortcutId = if (type == "shortcut") json.getString("id") else null,
                isDynamic = json.optBoolean("isDynamic"),
                userHandle = userFor(json.optLong("user", -1))
            )
            "uri_intent" -> UriIntentHandler(json.getString("uri"), json.optBoolean("isDynamic"))
            "group" -> json.getJSONArray("handlers").let { array ->
                GroupHandler((0 until array.length()).map { from(array.getJSONObject(it)) })
            }
            else -> throw JSONException("Unknown link type: $type")
        }

        /** The user of a serial number; this process's user when there is none or it is unknown. */
        private fun userFor(serial: Long): UserHandle {
            val context = BranchSearch.getInstance()?.getContext()
            val user = if (serial < 0 || context == null) null
                else context.getSystemService(UserManager::class.java)?.getUserForSerialNumber(serial)
            return user ?: Process.myUserHandle()
        }

        /** The event name of a handler: its "@type". */
        @JvmStatic
        fun getHandlerName(handler: LinkHandler): String = handler.type
    }
}
