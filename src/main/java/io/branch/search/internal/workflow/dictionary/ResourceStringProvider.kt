/*
 * Maps three fixed keys to Android string resources and formats them with the given arguments; any
 * other key yields null instead of throwing.
 */
package io.branch.search.internal.workflow.dictionary

import android.content.Context
import io.branch.search.R
import dictionary.Dictionary

/**
 * Simple provider of strings used by the workflow.
 */
class ResourceStringProvider(
    private val context: Context
) : Dictionary {
    override fun getString(key: String, vararg params: Any?): String? {
        val id = when (key) {
            "search_more" -> R.string.search_more
            "related_apps" -> R.string.related_apps
            "app_store" -> R.string.app_store
            else -> null
        }

        return id?.let {
            // The params are spread into the resource's format arguments.
            context.resources.getString(it, *params)
        }
    }
}
