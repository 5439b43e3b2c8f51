/*
 * Builds a fixed list of SearchMore templates, one per target app, and merges them into the
 * database in place of the stored set. importTemplates picks which Google search package to
 * launch, finds the default browser's component, reads display names from string resources, then
 * hands the list to mergeTemplates through CommonUtils.runWithRetry. mergeTemplates clears the
 * search_more shortcut group, moves row ids from stored templates onto new ones of the same type,
 * and passes both the unmatched stored ones and the new list to the template box. All output goes
 * through RankerHolder.ranker, gated on its level.
 */
package io.branch.search.sesame_lite.internal

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.core.CommonUtils
import io.branch.search.sesame_lite.R
import io.branch.search.sesame_lite.SesameLiteLogger.Level
import io.objectbox.query.QueryBuilder
import app.search11.ShortcutImporter
import sesame.formatNanosShort
import app.search11.RankerHolder.ranker as logger

/**
 * Holds only the ShortcutImporter, which supplies the preferences, context, package manager and
 * lazily opened database used by both methods.
 */
internal class SearchMoreImporter(
    private val repository: ShortcutImporter
) {

    /**
     * Runs the whole import inside one try, so a Throwable from a lookup, a resource read or the
     * merge is logged instead of reaching the caller; a failure before the merge call leaves the
     * stored templates as they were.
     */
    fun importTemplates() {
        try {
            // Read once at the start; a missing key counts as true, so the forced collection at
            // the end runs unless the preference is explicitly false.
            val gc = repository.prefs.prefs.getBoolean("invoke_garbage_collector", true)

            val startTime = System.nanoTime()

            // Each log site re-reads the logger alias and checks the level ordinal first, so a
            // message and its interpolated text are only built when the ordinal is at least
            // DEBUG's.
            val log = logger
            if (log.level.ordinal >= Level.DEBUG.ordinal) {
                log.writer.debug(TAG, "Building SearchMore templates from static data...")
            }

            // Prefers the lite search app when getPackageInfo finds it; NameNotFoundException
            // falls back to the full search app. The first template's type string names the full
            // app either way, so the merge key stays the same whichever package is chosen.
            val googleSearchApp = try {
                repository.config.context.packageManager.getPackageInfo("com.google.android.apps.searchlite", 0)
                "com.google.android.apps.searchlite"
            } catch (e: PackageManager.NameNotFoundException) {
                "com.google.android.googlequicksearchbox"
            }

            // Component of the default browser, if any
            val browser = repository.packageManager
                .resolveActivity(Intent("android.intent.action.VIEW").setData(Uri.parse("https://")), 0)?.activityInfo
                ?.run { ComponentName(packageName, name) }
                ?.flattenToShortString()

            // mergeTemplates later overwrites each template's rowId with that of a stored template
            // of the same type, so the 0L given here remains only for types not yet stored. The
            // browser component, which is null when no activity resolves an https VIEW intent,
            // goes only to this first template; every other template gets null.
            val templates = arrayListOf(
                SearchMoreTemplate(
                    0L,
                    "search_more-com.google.android.googlequicksearchbox-app",
                    googleSearchApp,
                    browser,
                    repository.context.getString(R.string.ssml_searchMore_google),
                    "",
                    "intent://www.google.com/search?q=%s#Intent;scheme=https;action=android.intent.action.VIEW;launchFlags=0x10000000;end",
                    true
                )
            )

            // Maps
            templates += SearchMoreTemplate(
                0L,
                "search_more-com.google.android.apps.maps-app",
                "com.google.android.apps.maps",
                null,
                repository.context.getString(R.string.ssml_searchMore_googleMaps),
                "",
                "intent://maps.google.com/maps?q=%s#Intent;scheme=https;launchFlags=0x10000000;package=com.google.android.apps.maps;end",
                true
            )

            // Play store
            templates += SearchMoreTemplate(
                0L,
                "search_more-com.android.vending-app",
                "com.android.vending",
                null,
                repository.context.getString(R.string.ssml_searchMore_googlePlayStore),
                "",
                "intent://play.google.com/store/search?q=%s&c=apps#Intent;scheme=https;launchFlags=0x10000000;package=com.android.vending;end",
                true
            )

            // Translate
            templates += SearchMoreTemplate(
                0L,
                "search_more-com.google.android.apps.translate-app",
                "com.google.android.apps.translate",
                null,
                repository.context.getString(R.string.ssml_searchMore_googleTranslate),
                "",
                "intent:#Intent;action=android.intent.action.SEND;type=text/plain;launchFlags=0x10008000;package=com.google.android.apps.translate;S.android.intent.extra.TEXT=%s;end",
                true
            )

            // Netflix
            templates += SearchMoreTemplate(
                0L,
                "search_more-com.netflix.mediaclient-app",
                "com.netflix.mediaclient",
                null,
                repository.context.getString(R.string.ssml_searchMore_netflix),
                "",
                "intent://www.netflix.com/search/%s#Intent;scheme=https;launchFlags=0x10000000;package=com.netflix.mediaclient;end",
                true
            )

            // Spotify
            templates += SearchMoreTemplate(
                0L,
                "search_more-com.spotify.music-app",
                "com.spotify.music",
                null,
                repository.context.getString(R.string.ssml_searchMore_spotify),
                "",
                "intent://open.spotify.com/search/%s#Intent;scheme=https;launchFlags=0x10000000;package=com.spotify.music;end",
                true
            )

            // Wikipedia
            templates += SearchMoreTemplate(
                0L,
                "search_more-org.wikipedia-app",
                "org.wikipedia",
                null,
                repository.context.getString(R.string.ssml_searchMore_wikipedia),
                "",
                "intent:#Intent;action=android.intent.action.SEND;type=text/plain;launchFlags=0x10000000;package=org.wikipedia;S.android.intent.extra.TEXT=%s;end",
                true
            )

            // Youtube
            templates += SearchMoreTemplate(
                0L,
                "search_more-com.google.android.youtube-app",
                "com.google.android.youtube",
                null,
                repository.context.getString(R.string.ssml_searchMore_youtube),
                "",
                "intent://www.youtube.com/results?search_query=%s#Intent;scheme=https;launchFlags=0x10000000;package=com.google.android.youtube;end",
                true
            )

            // YoutubeMusic
            templates += SearchMoreTemplate(
                0L,
                "search_more-com.google.android.apps.youtube.music-app",
                "com.google.android.apps.youtube.music",
                null,
                repository.context.getString(R.string.ssml_searchMore_youtubeMusic),
                "",
                "intent:#Intent;action=android.intent.action.SEARCH;launchFlags=0x10000000;package=com.google.android.apps.youtube.music;S.query=%s;end",
                true
            )

            // This count is the in-memory list size, taken before any database work.
            val mergeLog = logger
            if (mergeLog.level.ordinal >= Level.DEBUG.ordinal) {
                mergeLog.writer.debug(TAG, "Merging ${templates.size} SearchMore templates")
            }
            // The merge runs as one block through runWithRetry with the box store; if an exception
            // still escapes, the catch below logs it and the collection and finish log are
            // skipped.
            CommonUtils.runWithRetry(repository.databaseLazy.value.boxStore) { mergeTemplates(repository, templates) }
            if (gc) {
                Runtime.getRuntime().gc()
            }

            // Elapsed time covers template building, the merge and the optional collection,
            // measured from the monotonic start timestamp.
            val elapsed = System.nanoTime() - startTime
            val finishLog = logger
            if (finishLog.level.ordinal >= Level.DEBUG.ordinal) {
                // The count in this message is read from the template box after the merge, not
                // from the list size logged before it.
                finishLog.writer.debug(
                    TAG,
                    "Finished merging ${repository.database.searchMoreTemplatesBox.b()} SearchMore templates data (elapsed=${formatNanosShort(
                        elapsed
                    )})"
                )
            }
        } catch (t: Throwable) {
            // Errors are logged with the throwable only when the level ordinal is at least
            // ERROR's, and are never rethrown.
            val log = logger
            if (log.level.ordinal >= Level.ERROR.ordinal) {
                log.writer.error(TAG, t)
            }
        }
    }

    companion object {

        /**
         * Tag shared by every log call in this class.
         */
        private const val TAG = "SSML-Importer"

        /**
         * Mutates the caller's list: each template whose type is already stored receives that
         * row's rowId. The shortcut step runs first, all matching finishes next, and only then do
         * the two template box calls run.
         */
        internal fun mergeTemplates(
            importer: ShortcutImporter,
            templates: ArrayList<SearchMoreTemplate>
        ) {
            // Remove the shortcuts of the search_more group
            val builder = importer.databaseLazy.value.shortcutBox.j()
            builder.j(ShortcutEntity_.groupId, "search_more", QueryBuilder.StringOrder.CASE_SENSITIVE)
            val query = builder.c()
            // use closes the query whether q() returns or throws; an exception still propagates to
            // runWithRetry.
            query.use { it.q() }

            // Reuse the row ids of stored templates, drop the stored ones no longer present and store the new set
            val lazyDatabase = importer.databaseLazy
            // A mutable copy of the stored templates that shrinks as matches are removed, so
            // afterwards it holds only stored templates with no counterpart. Example: stored types
            // A, B, C and new types A, B, D leave current = [C]; A and B take the old row ids, and
            // D keeps its own.
            val current = lazyDatabase.value.searchMoreTemplatesBox.e().toMutableList()
            for (template in templates) {
                // Because each match is removed, a stored row is claimed by at most one new
                // template; if two stored rows share a type, the second one stays in current.
                val existing = current.firstOrNull { it.type == template.type }
                if (existing != null) {
                    template.rowId = existing.rowId
                    current.remove(existing)
                }
            }
            lazyDatabase.value.searchMoreTemplatesBox.n(current)
            lazyDatabase.value.searchMoreTemplatesBox.i(templates)
        }
    }
}
