/*
 * Builds a fixed list of nine SearchMore templates and merges it into the template box, reusing
 * stored box ids for matching string ids and removing stored templates that are no longer in the
 * list. importSearchMore resolves two package-dependent values first: which search package to use
 * and the default browser activity. It then builds the list and runs the merge through
 * BoxTransactions. An optional garbage collection and timing logs follow. The whole import is
 * wrapped in one catch-all, so a failure in any step is logged at error level and the import
 * simply stops.
 */
package io.branch.search.sesame_lite.internal

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.search11.RankerHolder
import app.contacts.BoxTransactions
import app.contacts.DurationFormat
import core.ImportContext
import io.branch.search.sesame_lite.R
import io.branch.search.sesame_lite.SesameLiteLogger.Level
import io.objectbox.query.QueryBuilder

internal class SearchMoreMerge(private val x: ImportContext) {

    /**
     * Every step shares one try block, so an exception while resolving packages or reading strings
     * also skips the merge.
     */
    fun importSearchMore() {
        try {

            // A missing preference counts as true, so GC is requested unless the setting is
            // explicitly false.
            val invokeGc = x.settings.prefs.getBoolean("invoke_garbage_collector", true)
            val start = System.nanoTime()

            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= Level.DEBUG.ordinal)
                logger.writer.debug("SSML-Importer", "Building SearchMore templates from static data...")

            // prefer Google Go when it is installed
            val googleSearchPackage = try {
                // getPackageInfo throws NameNotFoundException when the package is not installed,
                // which selects the fallback package; flags 0 asks for no extra package details.
                x.source.context.packageManager.getPackageInfo("com.google.android.apps.searchlite", 0)
                "com.google.android.apps.searchlite"
            } catch (e: PackageManager.NameNotFoundException) {
                "com.google.android.googlequicksearchbox"
            }

            // Resolves whichever activity handles a plain https VIEW intent; if nothing resolves,
            // the chain yields null and the first template gets no activity.
            val defaultBrowser = x.pm.resolveActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://")), 0)?.activityInfo?.let {
                ComponentName(it.packageName, it.name).flattenToShortString()
            }

            // Every template starts with boxId 0, which ObjectBox treats as a new object on put
            // unless mergeTemplates copies a stored id in. The first template's id is fixed even
            // though its packageName varies, so it matches the same stored row whichever search
            // package was chosen.
            val data = arrayListOf(

                    SearchMoreTemplate(
                            boxId = 0L,
                            id = "search_more-com.google.android.googlequicksearchbox-app",
                            packageName = googleSearchPackage,
                            activity = defaultBrowser,
                            label = x.context.getString(R.string.ssml_searchMore_google),
                            shortcutId = "",
                            intent = "intent://www.google.com/search?q=%s#Intent;scheme=https;action=android.intent.action.VIEW;launchFlags=0x10000000;end",
                            default = true
                    ),

                    SearchMoreTemplate(
                            boxId = 0L,
                            id = "search_more-com.google.android.apps.maps-app",
                            packageName = "com.google.android.apps.maps",
                            activity = null,
                            label = x.context.getString(R.string.ssml_searchMore_googleMaps),
                            shortcutId = "",
                            intent = "intent://maps.google.com/maps?q=%s#Intent;scheme=https;launchFlags=0x10000000;package=com.google.android.apps.maps;end",
                            default = true
                    ),

                    SearchMoreTemplate(
                            boxId = 0L,
                            id = "search_more-com.android.vending-app",
                            packageName = "com.android.vending",
                            activity = null,
                            label = x.context.getString(R.string.ssml_searchMore_googlePlayStore),
                            shortcutId = "",
                            intent = "intent://play.google.com/store/search?q=%s&c=apps#Intent;scheme=https;launchFlags=0x10000000;package=com.android.vending;end",
                            default = true
                    ),

                    SearchMoreTemplate(
                            boxId = 0L,
                            id = "search_more-com.google.android.apps.translate-app",
                            packageName = "com.google.android.apps.translate",
                            activity = null,
                            label = x.context.getString(R.string.ssml_searchMore_googleTranslate),
                            shortcutId = "",
                            intent = "intent:#Intent;action=android.intent.action.SEND;type=text/plain;launchFlags=0x10008000;package=com.google.android.apps.translate;S.android.intent.extra.TEXT=%s;end",
                            default = true
                    ),

                    SearchMoreTemplate(
                            boxId = 0L,
                            id = "search_more-com.netflix.mediaclient-app",
                            packageName = "com.netflix.mediaclient",
                            activity = null,
                            label = x.context.getString(R.string.ssml_searchMore_netflix),
                            shortcutId = "",
                            intent = "intent://www.netflix.com/search/%s#Intent;scheme=https;launchFlags=0x10000000;package=com.netflix.mediaclient;end",
                            default = true
                    ),

                    SearchMoreTemplate(
                            boxId = 0L,
                            id = "search_more-com.spotify.music-app",
                            packageName = "com.spotify.music",
                            activity = null,
                            label = x.context.getString(R.string.ssml_searchMore_spotify),
                            shortcutId = "",
                            intent = "intent://open.spotify.com/search/%s#Intent;scheme=https;launchFlags=0x10000000;package=com.spotify.music;end",
                            default = true
                    ),

                    SearchMoreTemplate(
                            boxId = 0L,
                            id = "search_more-org.wikipedia-app",
                            packageName = "org.wikipedia",
                            activity = null,
                            label = x.context.getString(R.string.ssml_searchMore_wikipedia),
                            shortcutId = "",
                            intent = "intent:#Intent;action=android.intent.action.SEND;type=text/plain;launchFlags=0x10000000;package=org.wikipedia;S.android.intent.extra.TEXT=%s;end",
                            default = true
                    ),

                    SearchMoreTemplate(
                            boxId = 0L,
                            id = "search_more-com.google.android.youtube-app",
                            packageName = "com.google.android.youtube",
                            activity = null,
                            label = x.context.getString(R.string.ssml_searchMore_youtube),
                            shortcutId = "",
                            intent = "intent://www.youtube.com/results?search_query=%s#Intent;scheme=https;launchFlags=0x10000000;package=com.google.android.youtube;end",
                            default = true
                    ),

                    SearchMoreTemplate(
                            boxId = 0L,
                            id = "search_more-com.google.android.apps.youtube.music-app",
                            packageName = "com.google.android.apps.youtube.music",
                            activity = null,
                            label = x.context.getString(R.string.ssml_searchMore_youtubeMusic),
                            shortcutId = "",
                            intent = "intent:#Intent;action=android.intent.action.SEARCH;launchFlags=0x10000000;package=com.google.android.apps.youtube.music;S.query=%s;end",
                            default = true
                    )
            )

            // data.size is always 9 here because the list is built literally above.
            val mergeLogger = RankerHolder.ranker
            if (mergeLogger.level.ordinal >= Level.DEBUG.ordinal)
                mergeLogger.writer.debug("SSML-Importer", "Merging ${data.size} SearchMore templates")

            val store = x.database.boxStore()
            // The merge receives the freshly built list, and mergeTemplates writes reused box ids
            // back into those same objects.
            BoxTransactions.runInTransaction(store) { mergeTemplates(x, data) }

            // Runtime.gc() is only a request; the JVM may ignore it.
            if (invokeGc) {
                Runtime.getRuntime().gc()
            }

            val elapsed = System.nanoTime() - start
            val finishLogger = RankerHolder.ranker
            if (finishLogger.level.ordinal >= Level.DEBUG.ordinal)
                // The count is read from the box after the merge, so it reflects stored rows
                // rather than the nine templates passed in.
                finishLogger.writer.debug(
                        "SSML-Importer",
                        "Finished merging ${x.database.templateBox().count()} SearchMore templates data (elapsed=${DurationFormat.formatElapsed(elapsed)})"
                )
        } catch (t: Throwable) {
            // Errors are logged and swallowed; callers get no signal that the import failed.
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= Level.ERROR.ordinal)
                logger.writer.error("SSML-Importer", t)
        }
    }

    companion object {

        /**
         * Matches each incoming template to a stored one by string id and copies over the stored
         * boxId, so put overwrites that row instead of adding a duplicate. For example, with
         * stored A(box 5) and B(box 6) and incoming A and C: A takes boxId 5, B is left over and
         * removed, then put updates row 5 and inserts C as new. The method mutates the boxId
         * fields of the passed list.
         */
        fun mergeTemplates(x: ImportContext, data: ArrayList<SearchMoreTemplate>) {

            val store = x.database

            // drop the shortcuts of the search_more group
            store.shortcutBox().query()
                    .k(ShortcutEntity_.groupId, "search_more", QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .build().use {
                        it.k()
                    }

            // keep the box ids of templates that are still present, remove the others
            val existing = store.templateBox().getAll().toMutableList()
            // find is a linear scan, so matching costs stored count times incoming count, which is
            // small with nine templates.
            for (template in data) {
                val match = existing.find { it.id == template.id }
                if (match != null) {
                    template.boxId = match.boxId
                    // Removing the claimed entry lets each stored row be reused at most once. If
                    // data held two templates with the same id, the second would keep boxId 0 and
                    // be inserted as a new row. It also leaves existing holding exactly the rows
                    // to delete.
                    existing.remove(match)
                }
            }
            // Stale rows are removed before the put, and the put then writes every incoming
            // template, whether it reuses an id or is new.
            store.templateBox().remove(existing)
            store.templateBox().put(data)
        }


    }
}
