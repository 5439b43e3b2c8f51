/*
 * Keeps a per-key count of UAN events in the "uan_table" store, where a key is the five columns in
 * compositePrimaryKey, and lets callers read every row in timestamp order or delete a timestamp
 * range. createOrUpdateUAN reads the stored quantity for the key, adds one and writes the row
 * back, all while holding one shared mutex. The mutex stops two concurrent updates through this
 * object from reading the same count and losing an increment. Every public call switches to
 * Dispatchers.IO.
 */
package com.mibefen.sdk.engine.features.uan

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import p.haeg.adapters.useDataBase
import p.haeg.adapters.TableQuery
import p.haeg.adapters.UanDataRecordMapper

object UANDataHandler {

    private val dataConvertorUAN by lazy { UanDataRecordMapper() }

    private val uanWriteMutex = Mutex()

    private val compositePrimaryKey = arrayOf("fr", "desc", "p_a_f", "an_ver", "an")

    private fun getExistingQuantity(data: UANData): Int {
        // Asks for one row whose five key columns all equal the event's values, sorted by ts
        // descending; when no row matches, the count is 0.
        val query = TableQuery("uan_table", compositePrimaryKey, primaryKeySelectionArgs(data), TableQuery.Comparison.EQUAL, TableQuery.SortOrder.DESCENDING, "ts", 1)
        return useDataBase().readOne(query, dataConvertorUAN)?.quantity ?: 0
    }

    /**
     * The order of these values must match compositePrimaryKey, because the two arrays are paired
     * column by column.
     */
    private fun primaryKeySelectionArgs(data: UANData): Array<String> = arrayOf(
        data.failureReason?.toString() ?: "",
        data.description,
        data.presentationAdFormat.toString(),
        data.adNetworkVersion,
        data.adNetwork.toString()
    )

    suspend fun createOrUpdateUAN(data: UANData) {
        withContext(Dispatchers.IO) {
            uanWriteMutex.withLock {
                // For example, a stored quantity of 3 is written back as 4, and a key seen for the
                // first time is written with 1.
                val newQuantity = getExistingQuantity(data) + 1
                val updatedData = data.copy(quantity = newQuantity)
                val query = TableQuery("uan_table", compositePrimaryKey, primaryKeySelectionArgs(updatedData), dataConvertorUAN.toContentValues(updatedData))
                useDataBase().write(query)
            }
        }
    }

    suspend fun fetchAllUANEvents() : List<UANData> =
        withContext(Dispatchers.IO) {
            // Selects every row whose ts is not "0", oldest first.
            val query = TableQuery("uan_table", arrayOf("ts"), arrayOf("0"), TableQuery.Comparison.NOT_EQUAL, TableQuery.SortOrder.ASCENDING, "ts", null)
            return@withContext useDataBase().readMany(query, dataConvertorUAN)
        }

    suspend fun removeUANEvents(events: List<UANData>) {
        withContext(Dispatchers.IO) {
            if (events.isEmpty())
                return@withContext

            // Only the first and last timestamps are sent as the two ts bounds, so callers should
            // pass the list in the ascending order that fetchAllUANEvents returns.
            val firstEventTimestamp = events.first().timestamp
            val lastEventTimestamp = events.last().timestamp
            val selectionArgs = arrayOf(firstEventTimestamp.toString(), lastEventTimestamp.toString())
            val query = TableQuery("uan_table", arrayOf("ts", "ts"), selectionArgs)
            useDataBase().delete(query)
        }
    }
}
