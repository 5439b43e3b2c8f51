package io.branch.search.internal.sqlite

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class InvalidLinksDao {

    /**
     * Creates an observable over the invalid_links table
     * @param provider the factory
     */
    fun createObservable(provider: SyncObservableProviderFactory): FlowSyncer {
        // Each change delivers the whole table through getAll().
        return provider.createObservable("invalid_links") {
            getAll()
        }
    }

    /**
     * A row that conflicts on the table's key replaces the existing one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(invaildLinks: InvalidLinks)

    /**
     * Writes a batch failed link information objects
     * @param invalidLinksList the information object that describes a failed link attempt
     */
    fun insertAll(invalidLinksList: List<InvalidLinks>) {
        for (invalidLinks in invalidLinksList) {
            insert(invalidLinks)
        }
        // After the inserts, only the 20 rows with the highest rowid remain. This runs even for an
        // empty list.
        deleteOlderThan(20)
    }

    @Query("SELECT * FROM invalid_links")
    abstract fun getAll(): List<InvalidLinks>

    /**
     * Updates every row with this linking, across all users.
     */
    @Query("UPDATE invalid_links SET should_retry=:status WHERE linking = :linking")
    abstract fun updateStatus(linking: String, status: Long)

    /**
     * Keeps the size of the table bounded
     */
    @Query(
        "DELETE FROM invalid_links WHERE rowid NOT IN (SELECT rowid FROM invalid_links ORDER BY rowid DESC LIMIT :max)"
    )
    /**
     * max is a row count, not an age. With 25 rows and max 20, the 5 lowest rowids are deleted.
     */
    abstract fun deleteOlderThan(max: Int)

    @Query("DELETE FROM invalid_links")
    abstract fun clear()

    /**
     * Deletes the rows of this package and user.
     */
    @Query("DELETE FROM invalid_links WHERE app_store_id = :packageName AND user_id = :userId")
    abstract fun deleteByPackage(packageName: String, userId: Long)

    companion object
}
