/*
 * Stores per-card click counts through a DAO that is fetched again on every call, with one shared
 * instance handed out by getInstance. recordClick reads the card's current row, then either
 * increments it or starts a new row at one, and writes the result back. getAllClickRecords first
 * deletes rows whose last click is more than seven days old, then returns the rest. If the
 * database or DAO cannot be obtained, or a DAO call throws, neither method passes an exception to
 * the caller: recordClick just returns and getAllClickRecords returns an empty list.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.data

import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.top.dynamiczone.dao.CardClickRecord
import com.mi.globalminusscreen.service.top.dynamiczone.dao.DynamicZoneDB
import com.mi.globalminusscreen.service.top.dynamiczone.dao.DynamicZoneDao
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2

class DynamicZoneClickRecordRepository {
    companion object {
        @Volatile
        private var instance: DynamicZoneClickRecordRepository? = null

        fun getInstance(): DynamicZoneClickRecordRepository =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                instance ?: DynamicZoneClickRecordRepository().also { instance = it }
            }

        /**
         * Returns null both when the database instance is null and when getting it throws; the
         * exception is logged, not rethrown.
         */
        fun getDao(): DynamicZoneDao? {
            MethodRecorder.i(4592)
            try {
                val db = DynamicZoneDB.getInstance(PAApplication.instance)

                val daoNullable = db?.getDynamicZoneDao()
                MethodRecorder.o(4592)
                return daoNullable
            } catch (e: Exception) {
                Logger2.errorWithThrowable("DynamicZoneClickRecoderRepository", "getDao failed", e)
            }
            MethodRecorder.o(4592)
            return null
        }
    }

    /**
     * 记录卡片点击
     */
    suspend fun recordClick(cardId: String) {
        MethodRecorder.i(4593)
        val dao = getDao()
        // A missing DAO is logged at debug level only, and the click is dropped.
        if (dao == null) {
            Logger2.debug("DynamicZoneClickRecoderRepository", "recordClick: DAO not initialized")
            MethodRecorder.o(4593)
            return
        }
        try {
            val existingRecord = dao.getClickRecord(cardId)
            // Example: an existing count of 3 becomes 4 with a fresh timestamp, while a card with
            // no row starts at count 1.
            val newRecord = if (existingRecord != null) {
                existingRecord.copy(
                    clickCount = existingRecord.clickCount + 1,
                    lastClickTime = System.currentTimeMillis()
                )
            } else {
                CardClickRecord(cardId, 1, System.currentTimeMillis())
            }
            dao.insertOrUpdateClickRecord(newRecord)
            MethodRecorder.i(2)
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug(
                        "DynamicZoneClickRecoderRepository",
                        "recordClick: cardId=$cardId, clickCount=${newRecord.clickCount}"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(2)
        } catch (e: Exception) {
            // Failures in the lookup or the write are logged and swallowed, so the click is simply
            // not counted.
            Logger2.errorWithThrowable("DynamicZoneClickRecoderRepository", "recordClick failed", e)
        }
        MethodRecorder.o(4593)
    }

    /**
     * 获取所有卡片的点击记录
     */
    suspend fun getAllClickRecords(): List<CardClickRecord> {
        MethodRecorder.i(4594)
        val dao = getDao()
        if (dao == null) {
            MethodRecorder.o(4594)
            return emptyList()
        }
        return try {
            // 清除过期记录 (older than 7 days)
            val expiration = System.currentTimeMillis() - 604800000L
            dao.deleteExpiredRecords(expiration)
            dao.getAllClickRecords()
        } catch (e: Exception) {
            Logger2.errorWithThrowable("DynamicZoneClickRecoderRepository", "getAllClickRecords failed", e)
            emptyList()
        } finally {
            // The finally block makes the closing o call run on both the success and the failure
            // path.
            MethodRecorder.o(4594)
        }
    }
}
