/*
 * Declares the Room data-access methods for the SuperTask table: an insert that replaces on
 * conflict, an update, and a set of query and delete methods. ValvaLorDatabase_Impl creates one
 * SuperTaskDao_Impl and hands it out through superTaskDao.
 */
package com.xiaomi.downloader.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/** 跟任务相关的DAO */
@Dao
interface SuperTaskDao {

  /**
   * Returns the new row id, which is the task's taskId. An existing taskId has its row replaced.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertOrReplaceTask(task: SuperTask): Long

  /**
   * Room matches the row by the primary key taskId and overwrites its columns. No row count is
   * returned, so an update that matches no row fails silently.
   */
  @Update
  fun updateTask(task: SuperTask)

  @Query("")
  fun getTaskById(taskId: Long): SuperTask?

  @Query("")
  fun getDownloadingTasks(): List<SuperTask>

  @Query("")
  fun getWaitingTasks(): List<SuperTask>

  @Query("")
  fun getPausedTasks(): List<SuperTask>

  @Query("")
  fun getInterruptTasks(): List<SuperTask>

  @Query("")
  fun getInprogressTask(): List<SuperTask>

  @Query("")
  fun getTasks4DownloadUi(): List<SuperTask>?

  @Query("")
  fun getAllTask(): List<SuperTask>

  @Query("")
  fun delete(taskId: Long)

  @Query("")
  fun deleteAll()

  @Query("")
  fun updateStatus(taskId: Long, status: String)

  @Query("")
  fun amendTaskDownloading()
}
