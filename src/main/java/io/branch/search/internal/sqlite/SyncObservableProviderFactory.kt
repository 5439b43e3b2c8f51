package io.branch.search.internal.sqlite

import androidx.room.RoomDatabase
import io.branch.search.internal.threading.BackgroundExecutor

/**
 * Creates [SyncObservableProvider]s for tables of one database.
 */
class SyncObservableProviderFactory(private val roomDatabase: RoomDatabase, private val runner: BackgroundExecutor) {

    /**
     * @param tableName the table to observe
     * @param readMethod reads all rows of the table
     * @return the observable for the table
     */
    fun createObservable(tableName: String, readMethod: () -> List<ContentRow>): FlowSyncer =
        SyncObservableProvider(roomDatabase, tableName, readMethod, runner)
}
