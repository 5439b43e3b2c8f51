/*
 * Lists internal search events and sends each one to the listeners registered for it. Calling
 * dispatch on a constant hands it, with an optional bundle, to the shared EventListenerMap. The
 * companion builds a separate map that is keyed by event name. Its values map the canonical names
 * of ActionBase and SearchRequestBase to a constant int.
 */
package io.branch.search.internal

import android.os.Bundle
import io.branch.search.ActionBase
import io.branch.search.SearchRequestBase

/**
 * Some internal events relating to search.
 */
enum class SearchEvent2 {
    /**
     * The bundle was updated.
     */
    ON_BUNDLE_UPDATED,

    /**
     * Initialization has completed.
     */
    ON_INIT_COMPLETED,

    /**
     * The shortcuts were updated.
     */
    ON_SHORTCUTS_UPDATED,

    /**
     * The app usage data was updated.
     */
    ON_APP_USAGE_UPDATED,

    /**
     * A package was installed.
     */
    ON_PACKAGE_INSTALLED,

    /**
     * A package was uninstalled.
     */
    ON_PACKAGE_UNINSTALLED,

    /**
     * A package changed.
     */
    ON_PACKAGE_CHANGED,

    /**
     * The device language changed.
     */
    ON_LANGUAGE_CHANGED,

    /**
     * The client API was called.
     */
    ON_CLIENT_API_CALL,
    /**
     * The semicolon closes the constant list, and Kotlin requires it here because member functions
     * follow.
     */
    ;

    /**
     * Delegates to the shared map, so only listeners stored under this constant run, and the
     * bundle may be null.
     */
    fun dispatch(bundle: Bundle?) {
        EventListenerMap.dispatch(this, bundle)
    }

    companion object Companion {

        /**
         * Builds a new map on each call. ON_SHORTCUTS_UPDATED and ON_CLIENT_API_CALL get no entry,
         * and ON_APP_USAGE_UPDATED maps to an empty inner map.
         */
        fun buildListenerMap(): HashMap<String, HashMap<String?, Int>> {
            val INT_REQUIRED = 0

            // Java's canonicalName can return null, which is why the inner keys are typed String?.
            val actionBase = ActionBase::class.java.canonicalName
            val searchRequestBase = SearchRequestBase::class.java.canonicalName

            // Keys come from the constant's name, so renaming a constant changes its key.
            return hashMapOf(
                ON_BUNDLE_UPDATED.name to hashMapOf(
                    actionBase to INT_REQUIRED,
                    searchRequestBase to INT_REQUIRED
                ),
                ON_INIT_COMPLETED.name to hashMapOf(
                    actionBase to INT_REQUIRED,
                    searchRequestBase to INT_REQUIRED
                ),
                ON_APP_USAGE_UPDATED.name to hashMapOf(),
                ON_PACKAGE_CHANGED.name to hashMapOf(
                    actionBase to INT_REQUIRED,
                    searchRequestBase to INT_REQUIRED
                ),
                ON_PACKAGE_INSTALLED.name to hashMapOf(
                    actionBase to INT_REQUIRED,
                    searchRequestBase to INT_REQUIRED
                ),
                ON_PACKAGE_UNINSTALLED.name to hashMapOf(
                    actionBase to INT_REQUIRED,
                    searchRequestBase to INT_REQUIRED
                ),
                ON_LANGUAGE_CHANGED.name to hashMapOf(
                    actionBase to INT_REQUIRED,
                    searchRequestBase to INT_REQUIRED
                )
            )
        }
    }
}
