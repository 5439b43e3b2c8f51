/*
 * Caches per-stack order records in the stack local cache table. Gson converts each record list to
 * JSON on write and back to a list of untyped elements on read. A single repository instance is
 * created lazily, and getDao supplies its StackLocalCacheDao from PADatabase. Every DAO call is
 * wrapped so that exceptions are logged and swallowed: a failed write then does nothing, and a
 * failed read returns an empty list or null.
 */
package com.mi.globalminusscreen.database.repository

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.database.dao.StackLocalCacheDao
import com.mi.globalminusscreen.database.entity.StackLocalCacheD0
import com.miui.ixnefen.block.core.MethodRecorder
import java.lang.reflect.Type
import app.util4.Logger2
import app.widget.RecorderUtils

/**
 * Description: 堆栈缓存数据库仓库
 *
 */
class StackLocalCacheRepository(context: Context) :
    BaseRepository<StackLocalCacheDao>(context) {

    private val gson: Gson = Gson()
    /**
     * Element types are not recorded, so Gson decodes JSON numbers as Double and JSON objects as
     * maps; for example, a stored [1,2] reads back as [1.0, 2.0].
     */
    private val type: Type = object : TypeToken<List<Any?>?>() {}.type

    companion object {
        private const val TAG = "StackLocalCacheRepository"

        @Volatile
        private var instance: StackLocalCacheRepository? = null

        private val lock = Any()

        /**
         * Lazily creates the singleton with double-checked locking on a private lock. The
         * repository is built with the context passed on the first call, and contexts passed later
         * are ignored.
         */
        @JvmStatic
        fun getInstance(context: Context): StackLocalCacheRepository {
            MethodRecorder.i(2026)
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = StackLocalCacheRepository(context)
                    }
                }
            }
            MethodRecorder.o(2026)
            return instance!!
        }
    }

    override fun getDao(db: PADatabase): StackLocalCacheDao {
        MethodRecorder.i(2019)
        val stackLocalCacheDao = db.stackLocalCacheDao
        MethodRecorder.o(2019)
        return stackLocalCacheDao
    }

    fun deleteLocalRecordCacheById(id: Int) {
        MethodRecorder.i(2022)
        try {
            mDao.deleteLocalRecordCacheById(id)
        } catch (e: Exception) {
            Logger2.error(TAG, "deleteLocalRecordCacheById: error: $e")
        }
        MethodRecorder.o(2022)
    }

    fun getAllLocalRecordCache(): ArrayList<Pair<Int, List<Any?>>> {
        // If parsing a row throws, the rows already added are kept and the rest are dropped, so
        // the result can be partial.
        val resultList = RecorderUtils.newRecordedList(2021) as ArrayList<Pair<Int, List<Any?>>>
        try {
            for (data: StackLocalCacheD0 in mDao.getAllLocalRecordCache()) {
                resultList.add(
                    Pair(
                        data.stackId,
                        gson.fromJson(data.stackOrderRecordJson, type)
                    )
                )
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "getAllLocalRecordCache: error: $e")
        }
        MethodRecorder.o(2021)
        return resultList
    }

    fun getLocalRecordCacheById(id: Int): Pair<Int, List<Any?>?>? {
        MethodRecorder.i(2020)
        var result: Pair<Int, List<Any?>?>? = null
        try {
            val recordCache = mDao.getLocalRecordCacheById(id)
            // A missing row gives null, and a row whose JSON fails to parse also leaves the result
            // null because the exception is caught.
            if (recordCache != null) {
                result = Pair(
                    recordCache.stackId,
                    gson.fromJson(recordCache.stackOrderRecordJson, type)
                )
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "getLocalRecordCacheById: error: $e")
        }
        MethodRecorder.o(2020)
        return result
    }

    fun insertLocalRecordCache(id: Int, stackOrderRecordList: List<Any?>) {
        MethodRecorder.i(2023)
        try {
            // The whole list is stored as one JSON string under the given stack id.
            mDao.insertLocalRecordCache(
                StackLocalCacheD0(
                    id,
                    gson.toJson(stackOrderRecordList)
                )
            )
        } catch (e: Exception) {
            Logger2.error(TAG, "insertLocalRecordCache: error: $e")
        }
        MethodRecorder.o(2023)
    }

    fun updateLocalRecordCache(id: Int, stackOrderRecordList: List<Any?>) {
        MethodRecorder.i(2024)
        try {
            mDao.updateLocalRecordCache(
                StackLocalCacheD0(
                    id,
                    gson.toJson(stackOrderRecordList)
                )
            )
        } catch (e: Exception) {
            Logger2.error(TAG, "updateLocalRecordCache: error: $e")
        }
        MethodRecorder.o(2024)
    }

}
