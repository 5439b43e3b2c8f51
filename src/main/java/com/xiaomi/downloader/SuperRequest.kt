/*
 * Holds the settings for one download, with an APK MIME type by default, and turns them into a
 * SuperTask record. Callers build it, may add headers, then call convert2Task.
 */
package com.xiaomi.downloader

import android.net.Uri
import com.xiaomi.downloader.database.SuperTask

data class SuperRequest(
    var uri: Uri,
    var packageName: String,
    var mimeType: String = "application/vnd.android.package-archive",
    var destinationUri: Uri? = null,
    var allowedOverMetered: Boolean = true,
    var headers : HashMap<String,String> = HashMap(),
    var title: String? = null,
    var description: String? = null,
    var notificationVisibility: Boolean = false,
    /**
     * 在系统download中是否显示
     */
    var visibleInDownloadsUi: Boolean = true
){
    /**
     * Package name comes from ValvaLor.context, falling back to an empty name when that is null.
     */
    constructor(mUri: Uri) : this(mUri, ValvaLor.context.packageName ?: "") {
        uri = mUri
    }

    fun addHeader(header:String,value:String){
        headers[header] = value
    }

    fun convert2Task(): SuperTask {
        val task = SuperTask()
        task.run {
            uri = this@SuperRequest.uri.toString()
            // Only the path of destinationUri is kept, and having no destination leaves
            // localFileUri null.
            localFileUri = this@SuperRequest.destinationUri?.path
            allowedOverMetered = this@SuperRequest.allowedOverMetered
            packageName = this@SuperRequest.packageName
            mimeType = this@SuperRequest.mimeType
            notificationVisibility = true
            title = this@SuperRequest.title
            description = this@SuperRequest.description
            visibleInDownloadsUi = this@SuperRequest.visibleInDownloadsUi

            // The timestamp is taken at conversion time, so each call yields a fresh value.
            lastModifyTimeStamp = System.currentTimeMillis()
        }
        return task
    }
}
