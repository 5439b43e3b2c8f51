/*
 * Clears locally stored data one storage target at a time. restore() wipes databases, the files
 * area, shared preferences, the icon cache and the SSML store, and nukeTargets can clear any
 * chosen subset. Each target maps to one delete helper that catches and logs failures, per file
 * where it lists files, so one undeletable item does not stop the rest. The SSML branch reads its
 * database name from its own preferences file. It deletes that database under filesDir/objectbox
 * and clears the preferences only once the database is gone or was never there.
 */
package io.branch.search.internal.restore

import android.content.Context
import android.net.Uri
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.rawsqlite.BlueGreen
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.internal.util.StorageTarget
import io.branch.search.internal.util.StorageTarget.DATABASES
import io.branch.search.internal.util.StorageTarget.FILES
import io.branch.search.internal.util.StorageTarget.ICON_CACHE
import io.branch.search.internal.util.StorageTarget.SHARED_PREFERENCES
import io.branch.search.sesame_lite.R
import io.branch.search.sesame_lite.SesameLiteLogger
import app.search11.RankerHolder
import java.io.File

/**
 * RestoreHandler that nukes all files and storage locations
 */
internal class NukeOption(private val context: BranchAppContext) : RestoreHandler {

    override fun restore() {
        nukeTargets(
            context,
            DATABASES,
            FILES,
            SHARED_PREFERENCES,
            ICON_CACHE,
            StorageTarget.SSML
        )
    }

    /**
     * @param targets storage targets to be cleared
     */
    fun nukeTargets(context: BranchAppContext, vararg targets: StorageTarget) {

        // distinct() drops repeated targets, so each is cleared at most once. The else branch
        // silently skips any StorageTarget not handled here.
        targets.distinct().forEach {
            when (it) {
                DATABASES -> deleteDatabases(context)
                FILES -> deleteFilesDirectory(context)
                SHARED_PREFERENCES -> deletePreferences(context)
                ICON_CACHE -> deleteImagesCache(context)
                StorageTarget.SSML -> {
                    try {
                        // From here on, context is the underlying Android Context, which shadows
                        // the BranchAppContext parameter for the rest of this branch.
                        val context = context.context
                        val prefs = context.getSharedPreferences("__ssml_lib_preferences", Context.MODE_PRIVATE)

                        // Builds the icon resource URIs; the results are not used
                        Uri.parse("android.resource://${context.packageName}/${R.drawable.ic_baseline_call_48}").toString()
                        Uri.parse("android.resource://${context.packageName}/${R.drawable.ic_baseline_sms_48}").toString()
                        Uri.parse("android.resource://${context.packageName}/${R.drawable.ic_baseline_email_48}").toString()

                        // Falls back to __ssml.db both when the key is missing and when the stored
                        // value is null.
                        val databaseFileRelative = prefs.getString(
                            "db_name",
                            "__ssml.db"
                        ) ?: "__ssml.db"

                        // With the default name the path is filesDir/objectbox/__ssml.db.
                        // deleteRecursively handles it whether that path is a file or a directory.
                        val databaseFileAbsolute = File(
                            context.filesDir,
                            "objectbox" + File.separatorChar + databaseFileRelative
                        )

                        if (databaseFileAbsolute.exists()) {
                            // Only remove the shared prefs if the DB file was removed successfully.
                            if (databaseFileAbsolute.deleteRecursively()) {
                                // commit() writes synchronously. Its boolean result is ignored, so
                                // a failed write goes unreported.
                                prefs.edit().clear().commit() // Delete everything!
                            }
                        } else {
                            // No DB file, so clear the prefs that track it.
                            prefs.edit().clear().commit()
                        }
                    } catch (e: Exception) {
                        // Any exception in this branch, including from reading preferences, goes
                        // to the ranker's logger. It is written only when the logger's level
                        // ordinal is at or above ERROR's.
                        val logger = RankerHolder.ranker
                        if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                            logger.writer.error(
                                "SesameLite",
                                e,
                                "Failed to delete DB and SharedPrefs files"
                            )
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private fun deleteDatabases(context: BranchAppContext) {
        // BlueGreen supplies the file list, with false passed as its flag. Each file is deleted on
        // its own. File.delete reports most failures by returning false, which is not checked, so
        // the catch sees only thrown exceptions.
        val files = BlueGreen.listDatabaseFiles(context, false)
        files.forEach { file ->
            try {
                file.delete()
            } catch (e: Exception) {
                AnalyticsLogger.logError("NukeOption.deleteDatabases", e)
            }
        }
    }

    private fun deleteFilesDirectory(context: BranchAppContext) {
        // Keeps only directories whose names start with bnc, plus any entry named FLAG_BNC_INIT,
        // so other contents of the directory survive. listFiles returns null when the path is not
        // a readable directory, and the safe call then makes this a no-op.
        context.getBranchDirectory(FILES)
            .listFiles { file -> (file.isDirectory && file.name.startsWith("bnc")) || file.name == "FLAG_BNC_INIT" }
            ?.forEach { nukeFile ->
                try {
                    nukeFile.deleteRecursively()
                } catch (e: Exception) {
                    AnalyticsLogger.logError("NukeOption.deleteFilesDirectory", e)
                }
            }
    }

    private fun deleteImagesCache(context: BranchAppContext) {
        // Removes the whole icon cache directory, including the directory itself. A single try
        // covers the entire recursive delete, so a thrown error is logged once and stops the rest.
        val images = context.getBranchDirectory(ICON_CACHE)
        try {
            images.deleteRecursively()
        } catch (e: Exception) {
            AnalyticsLogger.logError("NukeOption.deleteImagesCache", e)
        }
    }

    private fun deletePreferences(context: BranchAppContext) {
        // Deletes preference files on disk directly instead of through the SharedPreferences API.
        // Only names starting with BNC_ are touched.
        context.getBranchDirectory(SHARED_PREFERENCES)
            .listFiles { _, name -> name.startsWith("BNC_") }?.forEach { nukeFile ->
                try {
                    nukeFile.delete()
                } catch (e: Exception) {
                    AnalyticsLogger.logError("NukeOption.deletePreference", e)
                }
            }
    }

    companion object
}
