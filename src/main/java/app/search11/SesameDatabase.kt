/*
 * Opens a named ObjectBox store, binds seven boxes to it, and offers close, delete and on-disk
 * size operations. The constructor runs openStore, which builds the store and assigns every
 * lateinit box together. If anything throws, it deletes the database files and tries once more. If
 * that second build also fails, it gives up without throwing, leaving store null and the boxes
 * unset. closeStore and deleteStore lock on the class object, so they are serialized across all
 * instances, while openStore takes no lock.
 */
package app.search11

import android.content.Context
import android.util.Log
import io.branch.search.sesame_lite.SesameLiteLogger
import io.branch.search.sesame_lite.internal.CachedAlias
import io.branch.search.sesame_lite.internal.CachedLink
import io.branch.search.sesame_lite.internal.ContactActions
import io.branch.search.sesame_lite.internal.SearchAlias
import io.branch.search.sesame_lite.internal.SearchMoreTemplate
import io.branch.search.sesame_lite.internal.ShortcutEntity
import io.branch.search.sesame_lite.internal.ShortcutUsage
import io.objectbox.Box
import io.objectbox.BoxStore
import io.branch.search.sesame_lite.internal.MyObjectBox
import java.io.File

/**
 * Database manager for Sesame.
 *
 * This class manages lifecycle of database resources, which are kept in an ObjectBox store.
 *
 * If the database fails to open, its files are deleted with [deleteStore] and opening
 * is retried.
 *
 * @param context context used to locate the database files
 * @param dbName name of the database
 */
internal class SesameDatabase(
    private val context: Context,
    private val dbName: String
) {
    /**
     * Stays null if every build attempt fails, and in that case boxStore throws.
     */
    var store: BoxStore? = null

    /**
     * The getter reads RankerHolder.ranker on each access, so a change of logger or level takes
     * effect on the next log call.
     */
    private val logger get() = RankerHolder.ranker

    /** Table of [ShortcutEntity] */
    lateinit var shortcutBox: Box<ShortcutEntity>

    /** Table of [ShortcutUsage] */
    lateinit var usageBox: Box<ShortcutUsage>

    /** Table of [ContactActions] */
    lateinit var contactActionsBox: Box<ContactActions>

    /** Table of [SearchAlias] */
    lateinit var searchAliasBox: Box<SearchAlias>

    /**
     * Like the boxes above, this and the next two boxes are assigned only in openStore, so reading
     * them after a failed open throws UninitializedPropertyAccessException.
     */
    lateinit var searchMoreTemplatesBox: Box<SearchMoreTemplate>

    lateinit var cachedLinkBox: Box<CachedLink>

    lateinit var cachedAliasBox: Box<CachedAlias>

    init {
        val now = System.nanoTime()
        openStore()
        // A message is written only when the logger's level ordinal is at or above DEBUG's
        // ordinal.
        if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
            logger.writer.debug("SSML-Database", "Finished initializing DB: elapsed=${Formats.formatNanos(System.nanoTime() - now)}")
        }
    }
    companion object {
        /**
         * The counter is incremented before this limit is checked, so at most two builds are
         * tried. The first failure makes attempts 2, and since 2 < 3 the files are deleted and the
         * build is retried. The second failure makes attempts 3, and since 3 < 3 is false,
         * openStore returns.
         */
        private const val MAX_ATTEMPTS = 3
    }

    /**
     * Attempts to open the database, deleting its files and retrying on failure.
     */
    private fun openStore() {
        var attempts = 1

        while (true) {
            try {
                val isInit = store != null
                // The `!!` cannot fail here because `&&` evaluates it only after isInit has
                // confirmed store is not null.
                val isClosed = isInit && store!!.isClosed

                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug("SSML-Database", "Initializing DB store: isInit=$isInit, isClosed=$isClosed")
                }

                // A closed store is never reused: a new one is built and every box is rebound to
                // it.
                if (!isInit || isClosed) {
                    if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                        logger.writer.debug("SSML-Database", "Creating new store and box: attempt=$attempts")
                    }

                    val builder = MyObjectBox.builder()
                    builder.androidContext(context)
                    builder.name(dbName)
                    store = builder.build()

                    // This local copy shadows the field, so every boxFor call uses the store just
                    // built.
                    val store = store!!
                    shortcutBox = store.boxFor(ShortcutEntity::class.java)
                    usageBox = store.boxFor(ShortcutUsage::class.java)
                    contactActionsBox = store.boxFor(ContactActions::class.java)
                    searchAliasBox = store.boxFor(SearchAlias::class.java)
                    searchMoreTemplatesBox = store.boxFor(SearchMoreTemplate::class.java)
                    cachedLinkBox = store.boxFor(CachedLink::class.java)
                    cachedAliasBox = store.boxFor(CachedAlias::class.java)
                } else {
                    if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                        logger.writer.debug("SSML-Database", "Skipping re-init")
                    }
                }

                break
            } catch (t: Throwable) {
                if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                    logger.writer.error("SSML-Database", t, "Failed to open DB file $dbName")
                }

                attempts++

                if (attempts < MAX_ATTEMPTS) {
                    // A failed or throwing delete is only logged, and the loop retries the build
                    // regardless.
                    var deleted = false
                    try {
                        deleted = deleteStore()
                    } catch (t: Throwable) {
                        if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                            logger.writer.error("SSML-Database", t, "Failed to delete DB file $dbName")
                        }
                    }

                    if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                        logger.writer.debug("SSML-Database", "Deleted database $dbName: success=$deleted")
                    }
                } else {
                    // Returning here lets the constructor finish normally, leaving a possibly
                    // unopened database.
                    return
                }
            }
        }
    }

    /**
     * Closes the database store.
     */
    fun closeStore() {
        // Locking on the class object means one lock is shared by every SesameDatabase instance.
        synchronized(SesameDatabase::class.java) {
            if (!(store == null || store!!.isClosed)) {
                if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug("SSML-Database", "Closing store")
                }
                store!!.close()
            }
        }
    }

    /**
     * Deletes the store.
     *
     * @return true if the database was deleted
     */
    fun deleteStore(): Boolean {
        synchronized(SesameDatabase::class.java) {
            if (store == null) {
                // Throws IllegalStateException while a store on these files is still open
                return BoxStore.deleteAllFiles(context, dbName)
            }
            // The store is closed first because the instance deleteAllFiles requires a closed
            // store.
            if (!store!!.isClosed) store!!.close()
            return store!!.deleteAllFiles()
        }
    }

    /** Gets the size of the database on disk. Returns -1 on failure. */
    val sizeOnDisk: Long
        get() {
            try {
                return if (!(store == null || store!!.isClosed)) {
                    val store = store!!
                    store.sizeOnDisk()
                } else {
                    // Uses ObjectBox's default location, filesDir/objectbox/<dbName>.
                    val dbFile = File(context.filesDir, "objectbox" + File.separatorChar + dbName)
                    if (dbFile.exists() && dbFile.isDirectory) {
                        // Only the sizes of the directory's immediate entries are summed, and a
                        // null listing yields -1.
                        dbFile.listFiles()?.sumOf { it.length() } ?: -1L
                    } else {
                        -1
                    }
                }
            } catch (t: Throwable) {
                // Failures here go to Android's Log rather than the Sesame logger, and are not
                // gated by its level.
                Log.e("SSML-Database", null, t)

                return -1
            }
        }

    /**
     * Throws instead of returning null, so callers get a non-null store or an exception.
     */
    val boxStore: BoxStore get() = store ?: throw UninitializedPropertyAccessException("lateinit property store has not been initialized")
}
