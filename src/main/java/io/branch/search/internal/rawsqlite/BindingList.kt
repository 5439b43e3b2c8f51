package io.branch.search.internal.rawsqlite

import io.branch.search.internal.util.toMap
import org.json.JSONObject

/**
 * [BindingResolver] that resolves names with a default binder and also resolves the raw
 * bindings once with each of the repeated bindings.
 */
class BindingList(
    default: BindingResolver,
    repeatedBinding: List<BindingResolver>
) : BindingResolver() {
    private val defaultBinder = default
    private val repeatedBindings = repeatedBinding

    companion object {
        /**
         * Each map becomes one JoinBinding that falls back to default, in the same order as api.
         */
        fun fromMaps(default: BindingResolver, api: List<Map<String, Any?>>): BindingResolver = BindingList(
            default,
            api.map { JoinBinding(it, default) as BindingResolver }
        )
        @JvmStatic
        fun fromJsonObjects(default: BindingResolver, api: List<JSONObject>): BindingResolver {
            return fromMaps(default, api.map { it.toMap() })
        }

        /**
         * A binding payload: each item, a JSON object (the app store's "values") or a map (a
         * workflow's payload), becomes one JoinBinding, as in fromMaps.
         */
        @JvmStatic
        fun fromJson(default: BindingResolver, api: List<*>): BindingList = BindingList(
            default,
            api.map { JoinBinding((it as? JSONObject)?.toMap() ?: it as Map<String, Any?>, default) }
        )
    }

    /**
     * Names resolve through the default binder only, never through the repeated bindings.
     */
    override fun resolve(name: String): String {
        return defaultBinder.resolve(name)
    }

    /**
     * Each repeated binding resolves the same rawBindings, giving one argument set per entry; with
     * no entries this returns null rather than an empty list.
     */
    override fun repeatedBindings(rawBindings: String): List<Array<String>>? {
        // different bindings, same rawBindings
        return repeatedBindings
            .map { it.resolveAll(rawBindings) }
            .takeIf { it.isNotEmpty() }
    }
}
