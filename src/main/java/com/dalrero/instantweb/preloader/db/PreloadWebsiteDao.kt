/*
 * Declares the Room queries and writes on the preload_website_list table, most of them keyed by
 * url. The count and oldest-first queries skip rows whose website_type is 0. deleteExpiresCache
 * sets expired rows back to type 0 and clears every cache column, so a type of 0 goes together
 * with an empty cache.
 */
package com.dalrero.instantweb.preloader.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.dalrero.instantweb.preloader.been.WebsiteInfo

@Dao
interface PreloadWebsiteDao {

    @Query("SELECT * FROM preload_website_list WHERE website_type = :type")
    suspend fun queryByType(type: Int): List<WebsiteInfo>

    /**
     * Returns at most limit rows with a non-zero type, least recently updated first. For example,
     * update times 5, 9 and 12 with limit 2 give the rows at 5 and 9.
     */
    @Query("SELECT * FROM preload_website_list WHERE website_type != 0 ORDER BY update_html_time ASC LIMIT :limit")
    suspend fun queryNonEmptyCacheASC(limit: Int): List<WebsiteInfo>

    @Query("SELECT count(*) FROM preload_website_list WHERE website_type != 0")
    suspend fun countNonEmptyCache(): Int

    /**
     * Rows with expire_time 0 (the default that the version 4 migration adds) match any
     * non-negative time, because the NOT NULL test does not exclude them.
     */
    @Query("SELECT * FROM preload_website_list WHERE expire_time Is NOT Null AND expire_time <= :time")
    suspend fun queryExpiresCache(time: Long): List<WebsiteInfo>

    @Insert
    suspend fun insert(websiteInfo: WebsiteInfo)

    /**
     * This is not suspend, and neither are queryAll, delete(url) and update(websiteInfo). Room
     * rejects these on the main thread, because the builder does not allow main-thread queries.
     */
    @Insert
    fun insertAll(list: List<WebsiteInfo>)

    @Query("SELECT * FROM preload_website_list")
    fun queryAll(): List<WebsiteInfo>

    /**
     * Removes every row with this url. Several rows can share a url, because only id is the
     * primary key.
     */
    @Query("DELETE FROM preload_website_list WHERE url = :url")
    fun delete(url: String)

    /**
     * Matches the row by its primary key id and returns the number of rows changed, or 0 if that
     * id is absent.
     */
    @Update
    fun update(websiteInfo: WebsiteInfo): Int

    @Query("UPDATE preload_website_list SET website_type = :type WHERE url = :url")
    suspend fun update(type: Int, url: String)

    /**
     * url is the seventh argument, before updateHtmlTime and websiteType, so positional callers
     * must follow this order rather than the column order.
     */
    @Query("UPDATE preload_website_list SET cache_task_id = :cacheTaskId, cache_download_url = :cacheDownloadUrl, cache_version = :cacheVersion, cache_md5 = :cacheMd5, cache_size = :cacheSize, cache_dir = :cacheDir, update_html_time = :updateHtmlTime, website_type = :websiteType WHERE url = :url")
    suspend fun update(cacheTaskId: String, cacheDownloadUrl: String, cacheVersion: String, cacheMd5: String, cacheSize: Long, cacheDir: String, url: String, updateHtmlTime: Long, websiteType: Int)

    /**
     * Updates every row that shares this download url, so one download's md5 and size reach all
     * sites using it.
     */
    @Query("UPDATE preload_website_list SET cache_md5 = :cacheMd5, cache_size = :cacheSize WHERE cache_download_url = :cacheDownloadUrl")
    suspend fun updateCacheByDownloadUrl(cacheDownloadUrl: String, cacheMd5: String, cacheSize: Long)

    /**
     * Updates every row that shares this cache directory.
     */
    @Query("UPDATE preload_website_list SET cache_md5 = :cacheMd5, cache_size = :cacheSize WHERE cache_dir = :cacheDir")
    suspend fun updateCacheByCacheDir(cacheDir: String, cacheMd5: String, cacheSize: Long)

    @Delete
    suspend fun delete(websiteInfo: WebsiteInfo)

    /**
     * Removes no rows: it only changes website_type from 0 to type on every row that currently has
     * 0.
     */
    @Query("UPDATE preload_website_list SET website_type = :type WHERE website_type = 0")
    suspend fun deleteEmptyCache(type: Int)

    /**
     * 若需删除某些站点的本地html缓存，只需要将可以允许返回实时页面的PreloadWebSiteType置为0即可
     */
    @Query("UPDATE preload_website_list SET website_type = 0, cache_task_id = null, cache_download_url = null, cache_version = null, cache_md5 = null, cache_size = 0, cache_dir = null, update_html_time = 0  WHERE expire_time Is NOT Null AND expire_time <= :time")
    suspend fun deleteExpiresCache(time: Long)
}
