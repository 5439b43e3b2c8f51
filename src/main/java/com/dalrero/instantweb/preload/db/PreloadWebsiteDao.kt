/*
 * Declares the Room operations on the preload_website_list table: inserts, whole-row updates, and
 * SQL updates that either clear or overwrite a row's cache columns. The conditional clears match
 * on both the cache task id and a time bound. As a result, they only change rows still tied to
 * that task whose update_html_time is later than the given value. Reads return every row, the
 * oldest enabled rows that hold a cache, or a count of cached rows. Deletes go by entity or by
 * url.
 */
package com.dalrero.instantweb.preload.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.dalrero.instantweb.preload.been.WebsiteInfo

@Dao
interface PreloadWebsiteDao {

    @Insert
    fun insertAll(infoList: List<WebsiteInfo>)

    @Insert
    fun insert(info: WebsiteInfo)

    @Update
    fun update(websiteInfo: WebsiteInfo)

    /**
     * Clears only the task id and keeps the other cache fields. A row whose task id differs, or
     * whose update_html_time is not strictly greater than updateHtmlTime, is left unchanged.
     */
    @Query(
        """ update preload_website_list set cache_task_id = ""
        where cache_download_url = :downloadUrl and cache_task_id = :taskId
        and update_html_time > :updateHtmlTime """
    )
    suspend fun updateCacheByDownloadUrl(
        downloadUrl: String,
        taskId: String,
        updateHtmlTime: Long
    )

    /**
     * Resets every cache column and zeroes update_html_time for rows in cacheDir still bound to
     * taskId. Under the same time condition as above, no rows match once the task id has changed.
     */
    @Query(
        """ update preload_website_list set cache_task_id = "",
        cache_download_url = "" , cache_version = "", cache_size = 0,
        cache_md5 = "", cache_dir = "", update_html_time = 0
        where cache_dir = :cacheDir and cache_task_id = :taskId
        and update_html_time > :updateHtmlTime """
    )
    suspend fun updateCacheByCacheDir(
        cacheDir: String,
        taskId: String,
        updateHtmlTime: Long
    )

    /**
     * Performs the same full reset, keyed by primary key, and applies no time condition.
     */
    @Query(
        """ update preload_website_list set cache_task_id = "",
        cache_download_url = "" , cache_version = "", cache_size = 0,
        cache_md5 = "", cache_dir = "", update_html_time = 0
        where id = :id and cache_task_id = :taskId """
    )
    suspend fun update(id: Int, taskId: String)

    /**
     * Overwrites all cache fields and the disabled flag on every row with this url. The schema has
     * no unique index on url, so more than one row can change.
     */
    @Query(
        """ update preload_website_list set cache_task_id = :cacheTaskId,
        cache_download_url = :cacheDownloadUrl , cache_version = :cacheVersion, cache_size = :cacheSize,
        cache_md5 = :cacheMd5, cache_dir = :cacheDir, update_html_time = :updateHtmlTime, 
        disabled = :disabled
        where url = :url """
    )
    suspend fun update(
        url: String,
        cacheTaskId: String,
        cacheDownloadUrl: String,
        cacheVersion: String,
        cacheSize: Long,
        cacheMd5: String,
        cacheDir: String,
        updateHtmlTime: Long,
        disabled: Int
    )

    @Query("""select * from preload_website_list""")
    fun queryAll(): List<WebsiteInfo>

    /**
     * Sorts by oldest update_html_time first and returns at most limit rows. Disabled rows and
     * rows without a cache are skipped.
     */
    @Query(
        """select * from preload_website_list
        where cache_size > 0 and disabled = 0
        order by update_html_time ASC limit :limit 
        """
    )
    suspend fun queryNonEmptyCacheASC(limit: Int): List<WebsiteInfo>

    /**
     * Unlike the list query above, this count includes disabled rows.
     */
    @Query(
        """select count(*) from preload_website_list
        where cache_size > 0
        """
    )
    suspend fun countNonEmptyCache(): Int

    @androidx.room.Delete
    suspend fun delete(info: WebsiteInfo)

    @Query("""delete from preload_website_list where url = :url""")
    fun delete(url: String)
}
