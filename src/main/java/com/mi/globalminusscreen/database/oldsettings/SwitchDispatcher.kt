/*
 * Maps a fixed integer kind to one of many small operations and runs that operation each time the
 * object is called as a one-argument function. The kinds cover several jobs: predicates over usage
 * events, map entries, app info and widget provider info; reads and status rewrites over a SQLite
 * connection for the SuperTask, Fragment, origin_session and step_detail tables; a score import
 * from a stream; and small value conversions. Most branches cast the input to the type that kind
 * expects without checking it first, so the caller must pair each kind with a matching input.
 * Every database branch prepares one statement on the given connection, steps it, and closes it in
 * a finally block. The dispatcher itself keeps no state between calls, since kind is its only
 * property.
 */
package com.mi.globalminusscreen.database.oldsettings

import android.appwidget.AppWidgetProviderInfo

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.SearchItemBean
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.mi.globalminusscreen.valvalor.database.DrasatiaAttestationClient

import app.support3.AppHelper
import helpers.ThrowHelper
import app.util4.WidgetCompat
import app.hotscore.ScoresMessage
import app.core.CommonUtils
import app.frequency.Frequency
import app.finder.bean.AppContainer
import app.talraren.AppInfo2
import widget.session.SessionRecord
import finder.config.SearchConfig

import java.io.InputStream


import app.util4.Logger2

/**
 * Implements the Kotlin function type (Any?) -> Any?, so an instance can be passed wherever a
 * one-argument function is expected. The kind is a val set at construction and does not change, so
 * one instance always runs the same branch; callers wanting a different operation need a new
 * instance. Results are typed Any?, so the caller must cast them back to what the chosen kind
 * returns, such as Boolean, List<SuperTask>, Int or String.
 */
class SwitchDispatcher(val kind: Int) : (Any?) -> Any? {

    /**
     * Builds the same dispatcher as the primary constructor by passing kind through, so an
     * instance made this way behaves exactly like one built from kind alone.
     */
    constructor(dao: DrasatiaAttestationClient, kind: Int) : this(kind)

    /**
     * Every listed kind returns from inside its branch, so only kinds outside 0..28 (and 0, 4, 5,
     * 13, 14, 18, 26) reach the final line.
     */
    override operator fun invoke(input: Any?): Any? {
        // The branch is chosen only by the kind fixed at construction, and the input's type is not
        // checked before the cast inside a branch. A mismatched input therefore fails with a cast
        // exception in its branch rather than falling through to the string conversion at the end.
        when (kind) {
            // Returns true when the event passes any of three CommonUtils checks. Because || stops
            // at the first true result, a device-state event is never passed to the keyguard or
            // activity checks.
            1 -> {
            // A null input or anything other than a UsageEvents.Event fails this cast before any
            // check runs.
            val it = input as android.app.usage.UsageEvents.Event
            return CommonUtils.isDeviceStateEvent(it) || CommonUtils.isKeyguardEvent(it) || CommonUtils.isActivityEvent(it)
            }
            // Evaluates the same expression as kind 1, so kinds 1 and 2 give equal results for the
            // same event; editing one branch does not change the other.
            2 -> {
            val it = input as android.app.usage.UsageEvents.Event
            return CommonUtils.isDeviceStateEvent(it) || CommonUtils.isKeyguardEvent(it) || CommonUtils.isActivityEvent(it)
            }
            // Tests whether a map entry's key begins with the prefix "detail"; the entry's value
            // is not read.
            3 -> {
            // The entry is cast with star projections, so the key is typed Any?; the String cast
            // on the next line is where a non-String or null key fails.
            val it = input as Map.Entry<*, *>
            // The false argument makes the match case-sensitive. For example, "detail_price" and
            // "details" both give true, while "Detail_price" and "item_detail" give false.
            return (it.key as String).startsWith("detail", false)
            }
            // Rewrites the status column of the Fragment table and returns nothing useful.
            6 -> {
            val sqliteConn = input as SQLiteConnection
            // Only rows in 'downloading' or 'connecting' become 'paused'. Rows in any other status
            // keep their value, and no other column is changed.
            val sql = "update Fragment set status = 'paused' where status = 'downloading' or status = 'connecting'"
            val stmt = sqliteConn.prepare(sql)
            try {
                // A data-changing statement with no result rows completes in one step, so a single
                // step() applies the update to every matching row. Its Boolean return value is not
                // needed here.
                stmt.step()
            } finally {
                // Closing in finally releases the prepared statement even when step() throws; the
                // exception still reaches the caller.
                stmt.close()
            }
            // Returns null rather than a row count, so the caller cannot tell how many rows were
            // paused, including when none were.
            return null
            }
            // Reads every SuperTask row and maps each one to a SuperTask object.
            7 -> {
            val sqliteConn = input as SQLiteConnection
            // There is no ORDER BY, so rows come back in whatever order SQLite produces them, and
            // callers must not rely on that order.
            val sql = "select * from SuperTask"
            val stmt = sqliteConn.prepare(sql)
            // The list is created before the try block, so an empty table yields an empty list
            // rather than null.
            val _tmpResult = ArrayList<SuperTask>()
            try {
                // Each column position is looked up once by name before the loop and then reused
                // for every row. A column missing from the result makes getColumnIndexOrThrow
                // throw before any row is read, and the finally still closes the statement.
                // Looking columns up by name keeps select * working if the table's column order
                // changes.
                val _columnIndexOfUri = getColumnIndexOrThrow(stmt, "uri")
                val _columnIndexOfLocalFileUri = getColumnIndexOrThrow(stmt, "localFileUri")
                val _columnIndexOfAllowedOverMetered = getColumnIndexOrThrow(stmt, "allowedOverMetered")
                val _columnIndexOfMimeType = getColumnIndexOrThrow(stmt, "mimeType")
                val _columnIndexOfTotalBytes = getColumnIndexOrThrow(stmt, "totalBytes")
                val _columnIndexOfCurrentBytes = getColumnIndexOrThrow(stmt, "currentBytes")
                val _columnIndexOfNotificationVisibility = getColumnIndexOrThrow(stmt, "notificationVisibility")
                val _columnIndexOfFileIconUri = getColumnIndexOrThrow(stmt, "fileIconUri")
                val _columnIndexOfTitle = getColumnIndexOrThrow(stmt, "title")
                val _columnIndexOfDescription = getColumnIndexOrThrow(stmt, "description")
                val _columnIndexOfPackageName = getColumnIndexOrThrow(stmt, "packageName")
                val _columnIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
                val _columnIndexOfReason = getColumnIndexOrThrow(stmt, "reason")
                val _columnIndexOfPausedByUser = getColumnIndexOrThrow(stmt, "pausedByUser")
                val _columnIndexOfVisibleInDownloadsUi = getColumnIndexOrThrow(stmt, "visibleInDownloadsUi")
                val _columnIndexOfLastModifyTimeStamp = getColumnIndexOrThrow(stmt, "lastModifyTimeStamp")
                val _columnIndexOfMultiSourceHosts = getColumnIndexOrThrow(stmt, "multiSourceHosts")
                val _columnIndexOfPriority = getColumnIndexOrThrow(stmt, "priority")
                val _columnIndexOfSpeed = getColumnIndexOrThrow(stmt, "speed")
                val _columnIndexOfDomainName = getColumnIndexOrThrow(stmt, "domainName")
                val _columnIndexOfDnsStartTime = getColumnIndexOrThrow(stmt, "dnsStartTime")
                val _columnIndexOfDnsEndTime = getColumnIndexOrThrow(stmt, "dnsEndTime")
                val _columnIndexOfConnectStartTime = getColumnIndexOrThrow(stmt, "connectStartTime")
                val _columnIndexOfConnectEndTime = getColumnIndexOrThrow(stmt, "connectEndTime")
                val _columnIndexOfSecureConnectStartTime = getColumnIndexOrThrow(stmt, "secureConnectStartTime")
                val _columnIndexOfSecureConnectEndTime = getColumnIndexOrThrow(stmt, "secureConnectEndTime")
                val _columnIndexOfRequestHeadersStartTime = getColumnIndexOrThrow(stmt, "requestHeadersStartTime")
                val _columnIndexOfRequestHeadersEndTime = getColumnIndexOrThrow(stmt, "requestHeadersEndTime")
                val _columnIndexOfResponseHeadersStartTime = getColumnIndexOrThrow(stmt, "responseHeadersStartTime")
                val _columnIndexOfResponseHeadersEndTime = getColumnIndexOrThrow(stmt, "responseHeadersEndTime")
                val _columnIndexOfResponseBodyStartTime = getColumnIndexOrThrow(stmt, "responseBodyStartTime")
                val _columnIndexOfResponseBodyEndTime = getColumnIndexOrThrow(stmt, "responseBodyEndTime")
                val _columnIndexOfNetworkStartTime = getColumnIndexOrThrow(stmt, "networkStartTime")
                val _columnIndexOfNetworkEndTime = getColumnIndexOrThrow(stmt, "networkEndTime")
                val _columnIndexOfSpeedValue = getColumnIndexOrThrow(stmt, "speedValue")
                val _columnIndexOfTaskId = getColumnIndexOrThrow(stmt, "taskId")
                // step() moves to the next row and returns false after the last one, so the loop
                // body runs once per row; with zero rows it never runs.
                while (stmt.step()) {
                    val _item: SuperTask
                    val _tmpUri: String?
                    if (stmt.isNull(_columnIndexOfUri)) {
                        _tmpUri = null
                    } else {
                        _tmpUri = stmt.getText(_columnIndexOfUri)
                    }
                    val _tmpLocalFileUri: String?
                    if (stmt.isNull(_columnIndexOfLocalFileUri)) {
                        _tmpLocalFileUri = null
                    } else {
                        _tmpLocalFileUri = stmt.getText(_columnIndexOfLocalFileUri)
                    }
                    val _tmpAllowedOverMetered: Boolean
                    val _tmp: Int
                    // Flags are stored as integers, and any non-zero value counts as true, so 1
                    // and 2 both give true and 0 gives false. A NULL here has no null check and is
                    // read through the integer getter, which under SQLite's conversion rules
                    // yields 0 and therefore false.
                    _tmp = stmt.getLong(_columnIndexOfAllowedOverMetered).toInt()
                    _tmpAllowedOverMetered = _tmp != 0
                    val _tmpMimeType: String?
                    if (stmt.isNull(_columnIndexOfMimeType)) {
                        _tmpMimeType = null
                    } else {
                        _tmpMimeType = stmt.getText(_columnIndexOfMimeType)
                    }
                    val _tmpTotalBytes: Long
                    // Byte counts are read straight as Long with no null check, so a NULL in
                    // totalBytes or currentBytes arrives as 0 under SQLite's integer conversion.
                    _tmpTotalBytes = stmt.getLong(_columnIndexOfTotalBytes)
                    val _tmpCurrentBytes: Long
                    _tmpCurrentBytes = stmt.getLong(_columnIndexOfCurrentBytes)
                    val _tmpNotificationVisibility: Boolean
                    val _tmp_1: Int
                    _tmp_1 = stmt.getLong(_columnIndexOfNotificationVisibility).toInt()
                    _tmpNotificationVisibility = _tmp_1 != 0
                    val _tmpFileIconUri: String?
                    if (stmt.isNull(_columnIndexOfFileIconUri)) {
                        _tmpFileIconUri = null
                    } else {
                        _tmpFileIconUri = stmt.getText(_columnIndexOfFileIconUri)
                    }
                    val _tmpTitle: String?
                    if (stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpDescription: String?
                    if (stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpPackageName: String?
                    if (stmt.isNull(_columnIndexOfPackageName)) {
                        _tmpPackageName = null
                    } else {
                        _tmpPackageName = stmt.getText(_columnIndexOfPackageName)
                    }
                    val _tmpStatus: String?
                    if (stmt.isNull(_columnIndexOfStatus)) {
                        _tmpStatus = null
                    } else {
                        _tmpStatus = stmt.getText(_columnIndexOfStatus)
                    }
                    val _tmpReason: Int?
                    if (stmt.isNull(_columnIndexOfReason)) {
                        _tmpReason = null
                    } else {
                        // reason keeps the low 32 bits of the stored value when it is narrowed to
                        // Int. For example, 2147483648 becomes -2147483648, while values inside
                        // the Int range pass through unchanged.
                        _tmpReason = stmt.getLong(_columnIndexOfReason).toInt()
                    }
                    val _tmpPausedByUser: Boolean
                    val _tmp_2: Int
                    _tmp_2 = stmt.getLong(_columnIndexOfPausedByUser).toInt()
                    _tmpPausedByUser = _tmp_2 != 0
                    val _tmpVisibleInDownloadsUi: Boolean
                    val _tmp_3: Int
                    _tmp_3 = stmt.getLong(_columnIndexOfVisibleInDownloadsUi).toInt()
                    _tmpVisibleInDownloadsUi = _tmp_3 != 0
                    val _tmpLastModifyTimeStamp: Long
                    _tmpLastModifyTimeStamp = stmt.getLong(_columnIndexOfLastModifyTimeStamp)
                    val _tmpMultiSourceHosts: List<String>?
                    val _tmp_4: String?
                    if (stmt.isNull(_columnIndexOfMultiSourceHosts)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = stmt.getText(_columnIndexOfMultiSourceHosts)
                    }
                    // The raw text, or null when the column is NULL, is handed to
                    // AppHelper.splitComma. The cast to List<String>? checks only that the result
                    // is a List or null; element types are erased at runtime, so they are not
                    // verified here.
                    _tmpMultiSourceHosts = AppHelper.splitComma(_tmp_4) as List<String>?
                    val _tmpPriority: Int
                    _tmpPriority = stmt.getLong(_columnIndexOfPriority).toInt()
                    val _tmpSpeed: String?
                    if (stmt.isNull(_columnIndexOfSpeed)) {
                        _tmpSpeed = null
                    } else {
                        _tmpSpeed = stmt.getText(_columnIndexOfSpeed)
                    }
                    val _tmpDomainName: String?
                    if (stmt.isNull(_columnIndexOfDomainName)) {
                        _tmpDomainName = null
                    } else {
                        _tmpDomainName = stmt.getText(_columnIndexOfDomainName)
                    }
                    val _tmpDnsStartTime: Long
                    _tmpDnsStartTime = stmt.getLong(_columnIndexOfDnsStartTime)
                    val _tmpDnsEndTime: Long
                    _tmpDnsEndTime = stmt.getLong(_columnIndexOfDnsEndTime)
                    val _tmpConnectStartTime: Long
                    _tmpConnectStartTime = stmt.getLong(_columnIndexOfConnectStartTime)
                    val _tmpConnectEndTime: Long
                    _tmpConnectEndTime = stmt.getLong(_columnIndexOfConnectEndTime)
                    val _tmpSecureConnectStartTime: Long
                    _tmpSecureConnectStartTime = stmt.getLong(_columnIndexOfSecureConnectStartTime)
                    val _tmpSecureConnectEndTime: Long
                    _tmpSecureConnectEndTime = stmt.getLong(_columnIndexOfSecureConnectEndTime)
                    val _tmpRequestHeadersStartTime: Long
                    _tmpRequestHeadersStartTime = stmt.getLong(_columnIndexOfRequestHeadersStartTime)
                    val _tmpRequestHeadersEndTime: Long
                    _tmpRequestHeadersEndTime = stmt.getLong(_columnIndexOfRequestHeadersEndTime)
                    val _tmpResponseHeadersStartTime: Long
                    _tmpResponseHeadersStartTime = stmt.getLong(_columnIndexOfResponseHeadersStartTime)
                    val _tmpResponseHeadersEndTime: Long
                    _tmpResponseHeadersEndTime = stmt.getLong(_columnIndexOfResponseHeadersEndTime)
                    val _tmpResponseBodyStartTime: Long
                    _tmpResponseBodyStartTime = stmt.getLong(_columnIndexOfResponseBodyStartTime)
                    val _tmpResponseBodyEndTime: Long
                    _tmpResponseBodyEndTime = stmt.getLong(_columnIndexOfResponseBodyEndTime)
                    val _tmpNetworkStartTime: Long
                    _tmpNetworkStartTime = stmt.getLong(_columnIndexOfNetworkStartTime)
                    val _tmpNetworkEndTime: Long
                    _tmpNetworkEndTime = stmt.getLong(_columnIndexOfNetworkEndTime)
                    val _tmpSpeedValue: String?
                    if (stmt.isNull(_columnIndexOfSpeedValue)) {
                        _tmpSpeedValue = null
                    } else {
                        _tmpSpeedValue = stmt.getText(_columnIndexOfSpeedValue)
                    }
                    val _tmpTaskId: Long
                    _tmpTaskId = stmt.getLong(_columnIndexOfTaskId)
                    // SuperTask is built with the argument 0, and every mapped property is then
                    // assigned from the row, with taskId set from its own column near the end of
                    // this sequence.
                    _item = SuperTask(0)
                    _item.uri = _tmpUri
                    _item.localFileUri = _tmpLocalFileUri
                    _item.allowedOverMetered = _tmpAllowedOverMetered
                    // mimeType, status, speed, domainName and speedValue are asserted non-null
                    // when they are assigned. A NULL in any of these columns throws
                    // NullPointerException, which ends the whole read; rows already collected are
                    // not returned, although the finally still closes the statement.
                    _item.mimeType = _tmpMimeType!!
                    _item.totalBytes = _tmpTotalBytes
                    _item.currentBytes = _tmpCurrentBytes
                    _item.notificationVisibility = _tmpNotificationVisibility
                    _item.fileIconUri = _tmpFileIconUri
                    _item.title = _tmpTitle
                    _item.description = _tmpDescription
                    _item.packageName = _tmpPackageName
                    _item.status = _tmpStatus!!
                    _item.reason = _tmpReason
                    _item.pausedByUser = _tmpPausedByUser
                    _item.visibleInDownloadsUi = _tmpVisibleInDownloadsUi
                    _item.lastModifyTimeStamp = _tmpLastModifyTimeStamp
                    _item.multiSourceHosts = _tmpMultiSourceHosts
                    _item.priority = _tmpPriority
                    _item.speed = _tmpSpeed!!
                    _item.domainName = _tmpDomainName!!
                    _item.dnsStartTime = _tmpDnsStartTime
                    _item.dnsEndTime = _tmpDnsEndTime
                    _item.connectStartTime = _tmpConnectStartTime
                    _item.connectEndTime = _tmpConnectEndTime
                    _item.secureConnectStartTime = _tmpSecureConnectStartTime
                    _item.secureConnectEndTime = _tmpSecureConnectEndTime
                    _item.requestHeadersStartTime = _tmpRequestHeadersStartTime
                    _item.requestHeadersEndTime = _tmpRequestHeadersEndTime
                    _item.responseHeadersStartTime = _tmpResponseHeadersStartTime
                    _item.responseHeadersEndTime = _tmpResponseHeadersEndTime
                    _item.responseBodyStartTime = _tmpResponseBodyStartTime
                    _item.responseBodyEndTime = _tmpResponseBodyEndTime
                    _item.networkStartTime = _tmpNetworkStartTime
                    _item.networkEndTime = _tmpNetworkEndTime
                    _item.speedValue = _tmpSpeedValue!!
                    _item.taskId = _tmpTaskId
                    // Rows are appended in the order step() produced them, so the list keeps the
                    // query's ordering.
                    _tmpResult.add(_item)
                }
            } finally {
                stmt.close()
            }
            // Returns a mutable ArrayList that the caller owns; it holds one SuperTask per row, or
            // no elements for an empty table.
            return _tmpResult
            }
            // Reads the SuperTask rows whose status is 'paused' and whose pausedByUser column is
            // 0, using the same row mapping as kind 7.
            8 -> {
            val sqliteConn = input as SQLiteConnection
            // ORDER BY priority desc puts higher numbers first, so priorities 5, 9 and 1 come back
            // as 9, 5, 1; rows with equal priority have no defined order. Kind 9 rewrites statuses
            // without touching pausedByUser, so rows it pauses that have pausedByUser 0 are
            // returned here.
            val sql = "select * from SuperTask where pausedByUser = 0 and status = 'paused' order by priority desc"
            val stmt = sqliteConn.prepare(sql)
            val _tmpResult = ArrayList<SuperTask>()
            try {
                // Positions are resolved again for this statement rather than shared with kind 7,
                // because each branch prepares its own statement.
                val _columnIndexOfUri = getColumnIndexOrThrow(stmt, "uri")
                val _columnIndexOfLocalFileUri = getColumnIndexOrThrow(stmt, "localFileUri")
                val _columnIndexOfAllowedOverMetered = getColumnIndexOrThrow(stmt, "allowedOverMetered")
                val _columnIndexOfMimeType = getColumnIndexOrThrow(stmt, "mimeType")
                val _columnIndexOfTotalBytes = getColumnIndexOrThrow(stmt, "totalBytes")
                val _columnIndexOfCurrentBytes = getColumnIndexOrThrow(stmt, "currentBytes")
                val _columnIndexOfNotificationVisibility = getColumnIndexOrThrow(stmt, "notificationVisibility")
                val _columnIndexOfFileIconUri = getColumnIndexOrThrow(stmt, "fileIconUri")
                val _columnIndexOfTitle = getColumnIndexOrThrow(stmt, "title")
                val _columnIndexOfDescription = getColumnIndexOrThrow(stmt, "description")
                val _columnIndexOfPackageName = getColumnIndexOrThrow(stmt, "packageName")
                val _columnIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
                val _columnIndexOfReason = getColumnIndexOrThrow(stmt, "reason")
                val _columnIndexOfPausedByUser = getColumnIndexOrThrow(stmt, "pausedByUser")
                val _columnIndexOfVisibleInDownloadsUi = getColumnIndexOrThrow(stmt, "visibleInDownloadsUi")
                val _columnIndexOfLastModifyTimeStamp = getColumnIndexOrThrow(stmt, "lastModifyTimeStamp")
                val _columnIndexOfMultiSourceHosts = getColumnIndexOrThrow(stmt, "multiSourceHosts")
                val _columnIndexOfPriority = getColumnIndexOrThrow(stmt, "priority")
                val _columnIndexOfSpeed = getColumnIndexOrThrow(stmt, "speed")
                val _columnIndexOfDomainName = getColumnIndexOrThrow(stmt, "domainName")
                val _columnIndexOfDnsStartTime = getColumnIndexOrThrow(stmt, "dnsStartTime")
                val _columnIndexOfDnsEndTime = getColumnIndexOrThrow(stmt, "dnsEndTime")
                val _columnIndexOfConnectStartTime = getColumnIndexOrThrow(stmt, "connectStartTime")
                val _columnIndexOfConnectEndTime = getColumnIndexOrThrow(stmt, "connectEndTime")
                val _columnIndexOfSecureConnectStartTime = getColumnIndexOrThrow(stmt, "secureConnectStartTime")
                val _columnIndexOfSecureConnectEndTime = getColumnIndexOrThrow(stmt, "secureConnectEndTime")
                val _columnIndexOfRequestHeadersStartTime = getColumnIndexOrThrow(stmt, "requestHeadersStartTime")
                val _columnIndexOfRequestHeadersEndTime = getColumnIndexOrThrow(stmt, "requestHeadersEndTime")
                val _columnIndexOfResponseHeadersStartTime = getColumnIndexOrThrow(stmt, "responseHeadersStartTime")
                val _columnIndexOfResponseHeadersEndTime = getColumnIndexOrThrow(stmt, "responseHeadersEndTime")
                val _columnIndexOfResponseBodyStartTime = getColumnIndexOrThrow(stmt, "responseBodyStartTime")
                val _columnIndexOfResponseBodyEndTime = getColumnIndexOrThrow(stmt, "responseBodyEndTime")
                val _columnIndexOfNetworkStartTime = getColumnIndexOrThrow(stmt, "networkStartTime")
                val _columnIndexOfNetworkEndTime = getColumnIndexOrThrow(stmt, "networkEndTime")
                val _columnIndexOfSpeedValue = getColumnIndexOrThrow(stmt, "speedValue")
                val _columnIndexOfTaskId = getColumnIndexOrThrow(stmt, "taskId")
                // The row-to-SuperTask mapping below is a copy of the one in kind 7, and the same
                // copy appears in kinds 10 and 11. A change to the table's columns or to SuperTask
                // must be made in all four copies to keep them consistent.
                while (stmt.step()) {
                    val _item: SuperTask
                    val _tmpUri: String?
                    if (stmt.isNull(_columnIndexOfUri)) {
                        _tmpUri = null
                    } else {
                        _tmpUri = stmt.getText(_columnIndexOfUri)
                    }
                    val _tmpLocalFileUri: String?
                    if (stmt.isNull(_columnIndexOfLocalFileUri)) {
                        _tmpLocalFileUri = null
                    } else {
                        _tmpLocalFileUri = stmt.getText(_columnIndexOfLocalFileUri)
                    }
                    val _tmpAllowedOverMetered: Boolean
                    val _tmp: Int
                    // The same non-zero-is-true rule applies here. Rows reaching this loop passed
                    // pausedByUser = 0, so that flag maps to false for every row of this query.
                    _tmp = stmt.getLong(_columnIndexOfAllowedOverMetered).toInt()
                    _tmpAllowedOverMetered = _tmp != 0
                    val _tmpMimeType: String?
                    if (stmt.isNull(_columnIndexOfMimeType)) {
                        _tmpMimeType = null
                    } else {
                        _tmpMimeType = stmt.getText(_columnIndexOfMimeType)
                    }
                    val _tmpTotalBytes: Long
                    _tmpTotalBytes = stmt.getLong(_columnIndexOfTotalBytes)
                    val _tmpCurrentBytes: Long
                    _tmpCurrentBytes = stmt.getLong(_columnIndexOfCurrentBytes)
                    val _tmpNotificationVisibility: Boolean
                    val _tmp_1: Int
                    _tmp_1 = stmt.getLong(_columnIndexOfNotificationVisibility).toInt()
                    _tmpNotificationVisibility = _tmp_1 != 0
                    val _tmpFileIconUri: String?
                    if (stmt.isNull(_columnIndexOfFileIconUri)) {
                        _tmpFileIconUri = null
                    } else {
                        _tmpFileIconUri = stmt.getText(_columnIndexOfFileIconUri)
                    }
                    val _tmpTitle: String?
                    if (stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpDescription: String?
                    if (stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpPackageName: String?
                    if (stmt.isNull(_columnIndexOfPackageName)) {
                        _tmpPackageName = null
                    } else {
                        _tmpPackageName = stmt.getText(_columnIndexOfPackageName)
                    }
                    val _tmpStatus: String?
                    if (stmt.isNull(_columnIndexOfStatus)) {
                        _tmpStatus = null
                    } else {
                        _tmpStatus = stmt.getText(_columnIndexOfStatus)
                    }
                    val _tmpReason: Int?
                    if (stmt.isNull(_columnIndexOfReason)) {
                        _tmpReason = null
                    } else {
                        // Unlike the other integer columns, reason turns NULL into null instead of
                        // 0. This lets callers tell a missing reason apart from a stored 0.
                        _tmpReason = stmt.getLong(_columnIndexOfReason).toInt()
                    }
                    val _tmpPausedByUser: Boolean
                    val _tmp_2: Int
                    _tmp_2 = stmt.getLong(_columnIndexOfPausedByUser).toInt()
                    _tmpPausedByUser = _tmp_2 != 0
                    val _tmpVisibleInDownloadsUi: Boolean
                    val _tmp_3: Int
                    _tmp_3 = stmt.getLong(_columnIndexOfVisibleInDownloadsUi).toInt()
                    _tmpVisibleInDownloadsUi = _tmp_3 != 0
                    val _tmpLastModifyTimeStamp: Long
                    _tmpLastModifyTimeStamp = stmt.getLong(_columnIndexOfLastModifyTimeStamp)
                    val _tmpMultiSourceHosts: List<String>?
                    val _tmp_4: String?
                    if (stmt.isNull(_columnIndexOfMultiSourceHosts)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = stmt.getText(_columnIndexOfMultiSourceHosts)
                    }
                    // A NULL multiSourceHosts column sends null to splitComma. Whatever the helper
                    // returns for null is what SuperTask receives.
                    _tmpMultiSourceHosts = AppHelper.splitComma(_tmp_4) as List<String>?
                    val _tmpPriority: Int
                    _tmpPriority = stmt.getLong(_columnIndexOfPriority).toInt()
                    val _tmpSpeed: String?
                    if (stmt.isNull(_columnIndexOfSpeed)) {
                        _tmpSpeed = null
                    } else {
                        _tmpSpeed = stmt.getText(_columnIndexOfSpeed)
                    }
                    val _tmpDomainName: String?
                    if (stmt.isNull(_columnIndexOfDomainName)) {
                        _tmpDomainName = null
                    } else {
                        _tmpDomainName = stmt.getText(_columnIndexOfDomainName)
                    }
                    val _tmpDnsStartTime: Long
                    _tmpDnsStartTime = stmt.getLong(_columnIndexOfDnsStartTime)
                    val _tmpDnsEndTime: Long
                    _tmpDnsEndTime = stmt.getLong(_columnIndexOfDnsEndTime)
                    val _tmpConnectStartTime: Long
                    _tmpConnectStartTime = stmt.getLong(_columnIndexOfConnectStartTime)
                    val _tmpConnectEndTime: Long
                    _tmpConnectEndTime = stmt.getLong(_columnIndexOfConnectEndTime)
                    val _tmpSecureConnectStartTime: Long
                    _tmpSecureConnectStartTime = stmt.getLong(_columnIndexOfSecureConnectStartTime)
                    val _tmpSecureConnectEndTime: Long
                    _tmpSecureConnectEndTime = stmt.getLong(_columnIndexOfSecureConnectEndTime)
                    val _tmpRequestHeadersStartTime: Long
                    _tmpRequestHeadersStartTime = stmt.getLong(_columnIndexOfRequestHeadersStartTime)
                    val _tmpRequestHeadersEndTime: Long
                    _tmpRequestHeadersEndTime = stmt.getLong(_columnIndexOfRequestHeadersEndTime)
                    val _tmpResponseHeadersStartTime: Long
                    _tmpResponseHeadersStartTime = stmt.getLong(_columnIndexOfResponseHeadersStartTime)
                    val _tmpResponseHeadersEndTime: Long
                    _tmpResponseHeadersEndTime = stmt.getLong(_columnIndexOfResponseHeadersEndTime)
                    val _tmpResponseBodyStartTime: Long
                    _tmpResponseBodyStartTime = stmt.getLong(_columnIndexOfResponseBodyStartTime)
                    val _tmpResponseBodyEndTime: Long
                    _tmpResponseBodyEndTime = stmt.getLong(_columnIndexOfResponseBodyEndTime)
                    val _tmpNetworkStartTime: Long
                    _tmpNetworkStartTime = stmt.getLong(_columnIndexOfNetworkStartTime)
                    val _tmpNetworkEndTime: Long
                    _tmpNetworkEndTime = stmt.getLong(_columnIndexOfNetworkEndTime)
                    val _tmpSpeedValue: String?
                    if (stmt.isNull(_columnIndexOfSpeedValue)) {
                        _tmpSpeedValue = null
                    } else {
                        _tmpSpeedValue = stmt.getText(_columnIndexOfSpeedValue)
                    }
                    val _tmpTaskId: Long
                    _tmpTaskId = stmt.getLong(_columnIndexOfTaskId)
                    _item = SuperTask(0)
                    _item.uri = _tmpUri
                    _item.localFileUri = _tmpLocalFileUri
                    _item.allowedOverMetered = _tmpAllowedOverMetered
                    // A NULL mimeType aborts this read with NullPointerException, in the same way
                    // described for kind 7.
                    _item.mimeType = _tmpMimeType!!
                    _item.totalBytes = _tmpTotalBytes
                    _item.currentBytes = _tmpCurrentBytes
                    _item.notificationVisibility = _tmpNotificationVisibility
                    _item.fileIconUri = _tmpFileIconUri
                    _item.title = _tmpTitle
                    _item.description = _tmpDescription
                    _item.packageName = _tmpPackageName
                    _item.status = _tmpStatus!!
                    _item.reason = _tmpReason
                    _item.pausedByUser = _tmpPausedByUser
                    _item.visibleInDownloadsUi = _tmpVisibleInDownloadsUi
                    _item.lastModifyTimeStamp = _tmpLastModifyTimeStamp
                    _item.multiSourceHosts = _tmpMultiSourceHosts
                    _item.priority = _tmpPriority
                    _item.speed = _tmpSpeed!!
                    _item.domainName = _tmpDomainName!!
                    _item.dnsStartTime = _tmpDnsStartTime
                    _item.dnsEndTime = _tmpDnsEndTime
                    _item.connectStartTime = _tmpConnectStartTime
                    _item.connectEndTime = _tmpConnectEndTime
                    _item.secureConnectStartTime = _tmpSecureConnectStartTime
                    _item.secureConnectEndTime = _tmpSecureConnectEndTime
                    _item.requestHeadersStartTime = _tmpRequestHeadersStartTime
                    _item.requestHeadersEndTime = _tmpRequestHeadersEndTime
                    _item.responseHeadersStartTime = _tmpResponseHeadersStartTime
                    _item.responseHeadersEndTime = _tmpResponseHeadersEndTime
                    _item.responseBodyStartTime = _tmpResponseBodyStartTime
                    _item.responseBodyEndTime = _tmpResponseBodyEndTime
                    _item.networkStartTime = _tmpNetworkStartTime
                    _item.networkEndTime = _tmpNetworkEndTime
                    _item.speedValue = _tmpSpeedValue!!
                    _item.taskId = _tmpTaskId
                    _tmpResult.add(_item)
                }
            } finally {
                stmt.close()
            }
            // Returns the paused, not-user-paused tasks in descending priority, or an empty list
            // when none match.
            return _tmpResult
            }
            // Moves every SuperTask in 'downloading' or 'connecting' to 'paused'; pausedByUser and
            // the other columns are left as they were.
            9 -> {
            val sqliteConn = input as SQLiteConnection
            // 'pending' and 'waiting' rows do not match this WHERE, so the rows that kinds 10 and
            // 11 read by those statuses stay in place.
            val sql = "update SuperTask set status = 'paused' where status = 'downloading' or status = 'connecting'"
            val stmt = sqliteConn.prepare(sql)
            try {
                // One step() runs the whole UPDATE, because the statement returns no rows.
                stmt.step()
            } finally {
                stmt.close()
            }
            // Returns null whether zero or many rows changed.
            return null
            }
            // Reads the SuperTask rows in 'pending' or 'connecting', highest priority first, with
            // the shared row mapping.
            10 -> {
            val sqliteConn = input as SQLiteConnection
            // The trailing space in the SQL has no effect. 'connecting' rows are included here,
            // but kind 9 turns them into 'paused', so whether a connecting task appears depends on
            // which of the two runs first on the same data.
            val sql = "select * from SuperTask where status = 'pending' or status = 'connecting' order by priority desc "
            val stmt = sqliteConn.prepare(sql)
            val _tmpResult = ArrayList<SuperTask>()
            try {
                // A missing column makes the lookup throw before any row is mapped.
                val _columnIndexOfUri = getColumnIndexOrThrow(stmt, "uri")
                val _columnIndexOfLocalFileUri = getColumnIndexOrThrow(stmt, "localFileUri")
                val _columnIndexOfAllowedOverMetered = getColumnIndexOrThrow(stmt, "allowedOverMetered")
                val _columnIndexOfMimeType = getColumnIndexOrThrow(stmt, "mimeType")
                val _columnIndexOfTotalBytes = getColumnIndexOrThrow(stmt, "totalBytes")
                val _columnIndexOfCurrentBytes = getColumnIndexOrThrow(stmt, "currentBytes")
                val _columnIndexOfNotificationVisibility = getColumnIndexOrThrow(stmt, "notificationVisibility")
                val _columnIndexOfFileIconUri = getColumnIndexOrThrow(stmt, "fileIconUri")
                val _columnIndexOfTitle = getColumnIndexOrThrow(stmt, "title")
                val _columnIndexOfDescription = getColumnIndexOrThrow(stmt, "description")
                val _columnIndexOfPackageName = getColumnIndexOrThrow(stmt, "packageName")
                val _columnIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
                val _columnIndexOfReason = getColumnIndexOrThrow(stmt, "reason")
                val _columnIndexOfPausedByUser = getColumnIndexOrThrow(stmt, "pausedByUser")
                val _columnIndexOfVisibleInDownloadsUi = getColumnIndexOrThrow(stmt, "visibleInDownloadsUi")
                val _columnIndexOfLastModifyTimeStamp = getColumnIndexOrThrow(stmt, "lastModifyTimeStamp")
                val _columnIndexOfMultiSourceHosts = getColumnIndexOrThrow(stmt, "multiSourceHosts")
                val _columnIndexOfPriority = getColumnIndexOrThrow(stmt, "priority")
                val _columnIndexOfSpeed = getColumnIndexOrThrow(stmt, "speed")
                val _columnIndexOfDomainName = getColumnIndexOrThrow(stmt, "domainName")
                val _columnIndexOfDnsStartTime = getColumnIndexOrThrow(stmt, "dnsStartTime")
                val _columnIndexOfDnsEndTime = getColumnIndexOrThrow(stmt, "dnsEndTime")
                val _columnIndexOfConnectStartTime = getColumnIndexOrThrow(stmt, "connectStartTime")
                val _columnIndexOfConnectEndTime = getColumnIndexOrThrow(stmt, "connectEndTime")
                val _columnIndexOfSecureConnectStartTime = getColumnIndexOrThrow(stmt, "secureConnectStartTime")
                val _columnIndexOfSecureConnectEndTime = getColumnIndexOrThrow(stmt, "secureConnectEndTime")
                val _columnIndexOfRequestHeadersStartTime = getColumnIndexOrThrow(stmt, "requestHeadersStartTime")
                val _columnIndexOfRequestHeadersEndTime = getColumnIndexOrThrow(stmt, "requestHeadersEndTime")
                val _columnIndexOfResponseHeadersStartTime = getColumnIndexOrThrow(stmt, "responseHeadersStartTime")
                val _columnIndexOfResponseHeadersEndTime = getColumnIndexOrThrow(stmt, "responseHeadersEndTime")
                val _columnIndexOfResponseBodyStartTime = getColumnIndexOrThrow(stmt, "responseBodyStartTime")
                val _columnIndexOfResponseBodyEndTime = getColumnIndexOrThrow(stmt, "responseBodyEndTime")
                val _columnIndexOfNetworkStartTime = getColumnIndexOrThrow(stmt, "networkStartTime")
                val _columnIndexOfNetworkEndTime = getColumnIndexOrThrow(stmt, "networkEndTime")
                val _columnIndexOfSpeedValue = getColumnIndexOrThrow(stmt, "speedValue")
                val _columnIndexOfTaskId = getColumnIndexOrThrow(stmt, "taskId")
                // Each pass maps one row, and the loop ends when step() reports that no rows
                // remain.
                while (stmt.step()) {
                    val _item: SuperTask
                    val _tmpUri: String?
                    if (stmt.isNull(_columnIndexOfUri)) {
                        _tmpUri = null
                    } else {
                        _tmpUri = stmt.getText(_columnIndexOfUri)
                    }
                    val _tmpLocalFileUri: String?
                    if (stmt.isNull(_columnIndexOfLocalFileUri)) {
                        _tmpLocalFileUri = null
                    } else {
                        _tmpLocalFileUri = stmt.getText(_columnIndexOfLocalFileUri)
                    }
                    val _tmpAllowedOverMetered: Boolean
                    val _tmp: Int
                    // allowedOverMetered is true for any non-zero stored value, for example 1
                    // gives true and 0 gives false.
                    _tmp = stmt.getLong(_columnIndexOfAllowedOverMetered).toInt()
                    _tmpAllowedOverMetered = _tmp != 0
                    val _tmpMimeType: String?
                    if (stmt.isNull(_columnIndexOfMimeType)) {
                        _tmpMimeType = null
                    } else {
                        _tmpMimeType = stmt.getText(_columnIndexOfMimeType)
                    }
                    val _tmpTotalBytes: Long
                    _tmpTotalBytes = stmt.getLong(_columnIndexOfTotalBytes)
                    val _tmpCurrentBytes: Long
                    _tmpCurrentBytes = stmt.getLong(_columnIndexOfCurrentBytes)
                    val _tmpNotificationVisibility: Boolean
                    val _tmp_1: Int
                    _tmp_1 = stmt.getLong(_columnIndexOfNotificationVisibility).toInt()
                    _tmpNotificationVisibility = _tmp_1 != 0
                    val _tmpFileIconUri: String?
                    if (stmt.isNull(_columnIndexOfFileIconUri)) {
                        _tmpFileIconUri = null
                    } else {
                        _tmpFileIconUri = stmt.getText(_columnIndexOfFileIconUri)
                    }
                    val _tmpTitle: String?
                    if (stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpDescription: String?
                    if (stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpPackageName: String?
                    if (stmt.isNull(_columnIndexOfPackageName)) {
                        _tmpPackageName = null
                    } else {
                        _tmpPackageName = stmt.getText(_columnIndexOfPackageName)
                    }
                    val _tmpStatus: String?
                    if (stmt.isNull(_columnIndexOfStatus)) {
                        _tmpStatus = null
                    } else {
                        _tmpStatus = stmt.getText(_columnIndexOfStatus)
                    }
                    val _tmpReason: Int?
                    if (stmt.isNull(_columnIndexOfReason)) {
                        _tmpReason = null
                    } else {
                        // Narrowing to Int keeps only the low 32 bits, so a stored reason of
                        // 4294967297 reads as 1.
                        _tmpReason = stmt.getLong(_columnIndexOfReason).toInt()
                    }
                    val _tmpPausedByUser: Boolean
                    val _tmp_2: Int
                    _tmp_2 = stmt.getLong(_columnIndexOfPausedByUser).toInt()
                    _tmpPausedByUser = _tmp_2 != 0
                    val _tmpVisibleInDownloadsUi: Boolean
                    val _tmp_3: Int
                    _tmp_3 = stmt.getLong(_columnIndexOfVisibleInDownloadsUi).toInt()
                    _tmpVisibleInDownloadsUi = _tmp_3 != 0
                    val _tmpLastModifyTimeStamp: Long
                    _tmpLastModifyTimeStamp = stmt.getLong(_columnIndexOfLastModifyTimeStamp)
                    val _tmpMultiSourceHosts: List<String>?
                    val _tmp_4: String?
                    if (stmt.isNull(_columnIndexOfMultiSourceHosts)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = stmt.getText(_columnIndexOfMultiSourceHosts)
                    }
                    // The unchecked cast lets a List with non-String elements through; such an
                    // element would only fail later, when a caller reads it as String.
                    _tmpMultiSourceHosts = AppHelper.splitComma(_tmp_4) as List<String>?
                    val _tmpPriority: Int
                    _tmpPriority = stmt.getLong(_columnIndexOfPriority).toInt()
                    val _tmpSpeed: String?
                    if (stmt.isNull(_columnIndexOfSpeed)) {
                        _tmpSpeed = null
                    } else {
                        _tmpSpeed = stmt.getText(_columnIndexOfSpeed)
                    }
                    val _tmpDomainName: String?
                    if (stmt.isNull(_columnIndexOfDomainName)) {
                        _tmpDomainName = null
                    } else {
                        _tmpDomainName = stmt.getText(_columnIndexOfDomainName)
                    }
                    val _tmpDnsStartTime: Long
                    _tmpDnsStartTime = stmt.getLong(_columnIndexOfDnsStartTime)
                    val _tmpDnsEndTime: Long
                    _tmpDnsEndTime = stmt.getLong(_columnIndexOfDnsEndTime)
                    val _tmpConnectStartTime: Long
                    _tmpConnectStartTime = stmt.getLong(_columnIndexOfConnectStartTime)
                    val _tmpConnectEndTime: Long
                    _tmpConnectEndTime = stmt.getLong(_columnIndexOfConnectEndTime)
                    val _tmpSecureConnectStartTime: Long
                    _tmpSecureConnectStartTime = stmt.getLong(_columnIndexOfSecureConnectStartTime)
                    val _tmpSecureConnectEndTime: Long
                    _tmpSecureConnectEndTime = stmt.getLong(_columnIndexOfSecureConnectEndTime)
                    val _tmpRequestHeadersStartTime: Long
                    _tmpRequestHeadersStartTime = stmt.getLong(_columnIndexOfRequestHeadersStartTime)
                    val _tmpRequestHeadersEndTime: Long
                    _tmpRequestHeadersEndTime = stmt.getLong(_columnIndexOfRequestHeadersEndTime)
                    val _tmpResponseHeadersStartTime: Long
                    _tmpResponseHeadersStartTime = stmt.getLong(_columnIndexOfResponseHeadersStartTime)
                    val _tmpResponseHeadersEndTime: Long
                    _tmpResponseHeadersEndTime = stmt.getLong(_columnIndexOfResponseHeadersEndTime)
                    val _tmpResponseBodyStartTime: Long
                    _tmpResponseBodyStartTime = stmt.getLong(_columnIndexOfResponseBodyStartTime)
                    val _tmpResponseBodyEndTime: Long
                    _tmpResponseBodyEndTime = stmt.getLong(_columnIndexOfResponseBodyEndTime)
                    val _tmpNetworkStartTime: Long
                    _tmpNetworkStartTime = stmt.getLong(_columnIndexOfNetworkStartTime)
                    val _tmpNetworkEndTime: Long
                    _tmpNetworkEndTime = stmt.getLong(_columnIndexOfNetworkEndTime)
                    val _tmpSpeedValue: String?
                    if (stmt.isNull(_columnIndexOfSpeedValue)) {
                        _tmpSpeedValue = null
                    } else {
                        _tmpSpeedValue = stmt.getText(_columnIndexOfSpeedValue)
                    }
                    val _tmpTaskId: Long
                    _tmpTaskId = stmt.getLong(_columnIndexOfTaskId)
                    _item = SuperTask(0)
                    _item.uri = _tmpUri
                    _item.localFileUri = _tmpLocalFileUri
                    _item.allowedOverMetered = _tmpAllowedOverMetered
                    // Any NULL among the five non-null-asserted columns throws here or a few lines
                    // below, and the rows collected so far are discarded with the exception.
                    _item.mimeType = _tmpMimeType!!
                    _item.totalBytes = _tmpTotalBytes
                    _item.currentBytes = _tmpCurrentBytes
                    _item.notificationVisibility = _tmpNotificationVisibility
                    _item.fileIconUri = _tmpFileIconUri
                    _item.title = _tmpTitle
                    _item.description = _tmpDescription
                    _item.packageName = _tmpPackageName
                    _item.status = _tmpStatus!!
                    _item.reason = _tmpReason
                    _item.pausedByUser = _tmpPausedByUser
                    _item.visibleInDownloadsUi = _tmpVisibleInDownloadsUi
                    _item.lastModifyTimeStamp = _tmpLastModifyTimeStamp
                    _item.multiSourceHosts = _tmpMultiSourceHosts
                    _item.priority = _tmpPriority
                    _item.speed = _tmpSpeed!!
                    _item.domainName = _tmpDomainName!!
                    _item.dnsStartTime = _tmpDnsStartTime
                    _item.dnsEndTime = _tmpDnsEndTime
                    _item.connectStartTime = _tmpConnectStartTime
                    _item.connectEndTime = _tmpConnectEndTime
                    _item.secureConnectStartTime = _tmpSecureConnectStartTime
                    _item.secureConnectEndTime = _tmpSecureConnectEndTime
                    _item.requestHeadersStartTime = _tmpRequestHeadersStartTime
                    _item.requestHeadersEndTime = _tmpRequestHeadersEndTime
                    _item.responseHeadersStartTime = _tmpResponseHeadersStartTime
                    _item.responseHeadersEndTime = _tmpResponseHeadersEndTime
                    _item.responseBodyStartTime = _tmpResponseBodyStartTime
                    _item.responseBodyEndTime = _tmpResponseBodyEndTime
                    _item.networkStartTime = _tmpNetworkStartTime
                    _item.networkEndTime = _tmpNetworkEndTime
                    _item.speedValue = _tmpSpeedValue!!
                    _item.taskId = _tmpTaskId
                    _tmpResult.add(_item)
                }
            } finally {
                stmt.close()
            }
            // Returns the pending and connecting tasks in descending priority, or an empty list.
            return _tmpResult
            }
            // Reads the SuperTask rows in status 'waiting', highest priority first.
            11 -> {
            val sqliteConn = input as SQLiteConnection
            // Kind 9 does not change 'waiting' rows, so they are returned here whether or not that
            // update has run; with priorities 3 and 7, the row with 7 comes first.
            val sql = "select * from SuperTask where status = 'waiting' order by priority desc "
            val stmt = sqliteConn.prepare(sql)
            val _tmpResult = ArrayList<SuperTask>()
            try {
                val _columnIndexOfUri = getColumnIndexOrThrow(stmt, "uri")
                val _columnIndexOfLocalFileUri = getColumnIndexOrThrow(stmt, "localFileUri")
                val _columnIndexOfAllowedOverMetered = getColumnIndexOrThrow(stmt, "allowedOverMetered")
                val _columnIndexOfMimeType = getColumnIndexOrThrow(stmt, "mimeType")
                val _columnIndexOfTotalBytes = getColumnIndexOrThrow(stmt, "totalBytes")
                val _columnIndexOfCurrentBytes = getColumnIndexOrThrow(stmt, "currentBytes")
                val _columnIndexOfNotificationVisibility = getColumnIndexOrThrow(stmt, "notificationVisibility")
                val _columnIndexOfFileIconUri = getColumnIndexOrThrow(stmt, "fileIconUri")
                val _columnIndexOfTitle = getColumnIndexOrThrow(stmt, "title")
                val _columnIndexOfDescription = getColumnIndexOrThrow(stmt, "description")
                val _columnIndexOfPackageName = getColumnIndexOrThrow(stmt, "packageName")
                val _columnIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
                val _columnIndexOfReason = getColumnIndexOrThrow(stmt, "reason")
                val _columnIndexOfPausedByUser = getColumnIndexOrThrow(stmt, "pausedByUser")
                val _columnIndexOfVisibleInDownloadsUi = getColumnIndexOrThrow(stmt, "visibleInDownloadsUi")
                val _columnIndexOfLastModifyTimeStamp = getColumnIndexOrThrow(stmt, "lastModifyTimeStamp")
                val _columnIndexOfMultiSourceHosts = getColumnIndexOrThrow(stmt, "multiSourceHosts")
                val _columnIndexOfPriority = getColumnIndexOrThrow(stmt, "priority")
                val _columnIndexOfSpeed = getColumnIndexOrThrow(stmt, "speed")
                val _columnIndexOfDomainName = getColumnIndexOrThrow(stmt, "domainName")
                val _columnIndexOfDnsStartTime = getColumnIndexOrThrow(stmt, "dnsStartTime")
                val _columnIndexOfDnsEndTime = getColumnIndexOrThrow(stmt, "dnsEndTime")
                val _columnIndexOfConnectStartTime = getColumnIndexOrThrow(stmt, "connectStartTime")
                val _columnIndexOfConnectEndTime = getColumnIndexOrThrow(stmt, "connectEndTime")
                val _columnIndexOfSecureConnectStartTime = getColumnIndexOrThrow(stmt, "secureConnectStartTime")
                val _columnIndexOfSecureConnectEndTime = getColumnIndexOrThrow(stmt, "secureConnectEndTime")
                val _columnIndexOfRequestHeadersStartTime = getColumnIndexOrThrow(stmt, "requestHeadersStartTime")
                val _columnIndexOfRequestHeadersEndTime = getColumnIndexOrThrow(stmt, "requestHeadersEndTime")
                val _columnIndexOfResponseHeadersStartTime = getColumnIndexOrThrow(stmt, "responseHeadersStartTime")
                val _columnIndexOfResponseHeadersEndTime = getColumnIndexOrThrow(stmt, "responseHeadersEndTime")
                val _columnIndexOfResponseBodyStartTime = getColumnIndexOrThrow(stmt, "responseBodyStartTime")
                val _columnIndexOfResponseBodyEndTime = getColumnIndexOrThrow(stmt, "responseBodyEndTime")
                val _columnIndexOfNetworkStartTime = getColumnIndexOrThrow(stmt, "networkStartTime")
                val _columnIndexOfNetworkEndTime = getColumnIndexOrThrow(stmt, "networkEndTime")
                val _columnIndexOfSpeedValue = getColumnIndexOrThrow(stmt, "speedValue")
                // taskId is read later with getLong and no null check, so a NULL id would arrive
                // as 0 under SQLite's integer conversion.
                val _columnIndexOfTaskId = getColumnIndexOrThrow(stmt, "taskId")
                // The loop runs once per waiting row, and zero matches leave the list empty.
                while (stmt.step()) {
                    val _item: SuperTask
                    val _tmpUri: String?
                    if (stmt.isNull(_columnIndexOfUri)) {
                        _tmpUri = null
                    } else {
                        _tmpUri = stmt.getText(_columnIndexOfUri)
                    }
                    val _tmpLocalFileUri: String?
                    if (stmt.isNull(_columnIndexOfLocalFileUri)) {
                        _tmpLocalFileUri = null
                    } else {
                        _tmpLocalFileUri = stmt.getText(_columnIndexOfLocalFileUri)
                    }
                    val _tmpAllowedOverMetered: Boolean
                    val _tmp: Int
                    _tmp = stmt.getLong(_columnIndexOfAllowedOverMetered).toInt()
                    _tmpAllowedOverMetered = _tmp != 0
                    val _tmpMimeType: String?
                    if (stmt.isNull(_columnIndexOfMimeType)) {
                        _tmpMimeType = null
                    } else {
                        _tmpMimeType = stmt.getText(_columnIndexOfMimeType)
                    }
                    val _tmpTotalBytes: Long
                    _tmpTotalBytes = stmt.getLong(_columnIndexOfTotalBytes)
                    val _tmpCurrentBytes: Long
                    _tmpCurrentBytes = stmt.getLong(_columnIndexOfCurrentBytes)
                    val _tmpNotificationVisibility: Boolean
                    val _tmp_1: Int
                    _tmp_1 = stmt.getLong(_columnIndexOfNotificationVisibility).toInt()
                    _tmpNotificationVisibility = _tmp_1 != 0
                    val _tmpFileIconUri: String?
                    if (stmt.isNull(_columnIndexOfFileIconUri)) {
                        _tmpFileIconUri = null
                    } else {
                        _tmpFileIconUri = stmt.getText(_columnIndexOfFileIconUri)
                    }
                    val _tmpTitle: String?
                    if (stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpDescription: String?
                    if (stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpPackageName: String?
                    if (stmt.isNull(_columnIndexOfPackageName)) {
                        _tmpPackageName = null
                    } else {
                        _tmpPackageName = stmt.getText(_columnIndexOfPackageName)
                    }
                    val _tmpStatus: String?
                    if (stmt.isNull(_columnIndexOfStatus)) {
                        _tmpStatus = null
                    } else {
                        _tmpStatus = stmt.getText(_columnIndexOfStatus)
                    }
                    val _tmpReason: Int?
                    if (stmt.isNull(_columnIndexOfReason)) {
                        _tmpReason = null
                    } else {
                        _tmpReason = stmt.getLong(_columnIndexOfReason).toInt()
                    }
                    val _tmpPausedByUser: Boolean
                    val _tmp_2: Int
                    _tmp_2 = stmt.getLong(_columnIndexOfPausedByUser).toInt()
                    _tmpPausedByUser = _tmp_2 != 0
                    val _tmpVisibleInDownloadsUi: Boolean
                    val _tmp_3: Int
                    _tmp_3 = stmt.getLong(_columnIndexOfVisibleInDownloadsUi).toInt()
                    _tmpVisibleInDownloadsUi = _tmp_3 != 0
                    val _tmpLastModifyTimeStamp: Long
                    _tmpLastModifyTimeStamp = stmt.getLong(_columnIndexOfLastModifyTimeStamp)
                    val _tmpMultiSourceHosts: List<String>?
                    val _tmp_4: String?
                    if (stmt.isNull(_columnIndexOfMultiSourceHosts)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = stmt.getText(_columnIndexOfMultiSourceHosts)
                    }
                    _tmpMultiSourceHosts = AppHelper.splitComma(_tmp_4) as List<String>?
                    val _tmpPriority: Int
                    _tmpPriority = stmt.getLong(_columnIndexOfPriority).toInt()
                    val _tmpSpeed: String?
                    if (stmt.isNull(_columnIndexOfSpeed)) {
                        _tmpSpeed = null
                    } else {
                        _tmpSpeed = stmt.getText(_columnIndexOfSpeed)
                    }
                    val _tmpDomainName: String?
                    if (stmt.isNull(_columnIndexOfDomainName)) {
                        _tmpDomainName = null
                    } else {
                        _tmpDomainName = stmt.getText(_columnIndexOfDomainName)
                    }
                    val _tmpDnsStartTime: Long
                    _tmpDnsStartTime = stmt.getLong(_columnIndexOfDnsStartTime)
                    val _tmpDnsEndTime: Long
                    _tmpDnsEndTime = stmt.getLong(_columnIndexOfDnsEndTime)
                    val _tmpConnectStartTime: Long
                    _tmpConnectStartTime = stmt.getLong(_columnIndexOfConnectStartTime)
                    val _tmpConnectEndTime: Long
                    _tmpConnectEndTime = stmt.getLong(_columnIndexOfConnectEndTime)
                    val _tmpSecureConnectStartTime: Long
                    _tmpSecureConnectStartTime = stmt.getLong(_columnIndexOfSecureConnectStartTime)
                    val _tmpSecureConnectEndTime: Long
                    _tmpSecureConnectEndTime = stmt.getLong(_columnIndexOfSecureConnectEndTime)
                    val _tmpRequestHeadersStartTime: Long
                    _tmpRequestHeadersStartTime = stmt.getLong(_columnIndexOfRequestHeadersStartTime)
                    val _tmpRequestHeadersEndTime: Long
                    _tmpRequestHeadersEndTime = stmt.getLong(_columnIndexOfRequestHeadersEndTime)
                    val _tmpResponseHeadersStartTime: Long
                    _tmpResponseHeadersStartTime = stmt.getLong(_columnIndexOfResponseHeadersStartTime)
                    val _tmpResponseHeadersEndTime: Long
                    _tmpResponseHeadersEndTime = stmt.getLong(_columnIndexOfResponseHeadersEndTime)
                    val _tmpResponseBodyStartTime: Long
                    _tmpResponseBodyStartTime = stmt.getLong(_columnIndexOfResponseBodyStartTime)
                    val _tmpResponseBodyEndTime: Long
                    _tmpResponseBodyEndTime = stmt.getLong(_columnIndexOfResponseBodyEndTime)
                    val _tmpNetworkStartTime: Long
                    _tmpNetworkStartTime = stmt.getLong(_columnIndexOfNetworkStartTime)
                    val _tmpNetworkEndTime: Long
                    _tmpNetworkEndTime = stmt.getLong(_columnIndexOfNetworkEndTime)
                    val _tmpSpeedValue: String?
                    if (stmt.isNull(_columnIndexOfSpeedValue)) {
                        _tmpSpeedValue = null
                    } else {
                        _tmpSpeedValue = stmt.getText(_columnIndexOfSpeedValue)
                    }
                    val _tmpTaskId: Long
                    _tmpTaskId = stmt.getLong(_columnIndexOfTaskId)
                    // The constructor argument is a placeholder for this mapping; the taskId
                    // assignment near the end of this sequence sets the value from the row.
                    _item = SuperTask(0)
                    _item.uri = _tmpUri
                    _item.localFileUri = _tmpLocalFileUri
                    _item.allowedOverMetered = _tmpAllowedOverMetered
                    _item.mimeType = _tmpMimeType!!
                    _item.totalBytes = _tmpTotalBytes
                    _item.currentBytes = _tmpCurrentBytes
                    _item.notificationVisibility = _tmpNotificationVisibility
                    _item.fileIconUri = _tmpFileIconUri
                    _item.title = _tmpTitle
                    _item.description = _tmpDescription
                    _item.packageName = _tmpPackageName
                    _item.status = _tmpStatus!!
                    _item.reason = _tmpReason
                    _item.pausedByUser = _tmpPausedByUser
                    _item.visibleInDownloadsUi = _tmpVisibleInDownloadsUi
                    _item.lastModifyTimeStamp = _tmpLastModifyTimeStamp
                    _item.multiSourceHosts = _tmpMultiSourceHosts
                    _item.priority = _tmpPriority
                    _item.speed = _tmpSpeed!!
                    _item.domainName = _tmpDomainName!!
                    _item.dnsStartTime = _tmpDnsStartTime
                    _item.dnsEndTime = _tmpDnsEndTime
                    _item.connectStartTime = _tmpConnectStartTime
                    _item.connectEndTime = _tmpConnectEndTime
                    _item.secureConnectStartTime = _tmpSecureConnectStartTime
                    _item.secureConnectEndTime = _tmpSecureConnectEndTime
                    _item.requestHeadersStartTime = _tmpRequestHeadersStartTime
                    _item.requestHeadersEndTime = _tmpRequestHeadersEndTime
                    _item.responseHeadersStartTime = _tmpResponseHeadersStartTime
                    _item.responseHeadersEndTime = _tmpResponseHeadersEndTime
                    _item.responseBodyStartTime = _tmpResponseBodyStartTime
                    _item.responseBodyEndTime = _tmpResponseBodyEndTime
                    _item.networkStartTime = _tmpNetworkStartTime
                    _item.networkEndTime = _tmpNetworkEndTime
                    // speedValue is the last non-null-asserted column, so a NULL here throws only
                    // after every earlier property of this row has been assigned.
                    _item.speedValue = _tmpSpeedValue!!
                    _item.taskId = _tmpTaskId
                    _tmpResult.add(_item)
                }
            } finally {
                stmt.close()
            }
            // Returns the waiting tasks in descending priority order.
            return _tmpResult
            }
            // Reads every origin_session row into a SessionRecord holding three values.
            12 -> {
            val sqliteConn = input as SQLiteConnection
            // There is no ORDER BY, so the list follows whatever order SQLite returns the rows in.
            val sql = "select * from origin_session"
            val stmt = sqliteConn.prepare(sql)
            val _tmpResult = ArrayList<SessionRecord>()
            try {
                // The column names differ from the SessionRecord properties they fill:
                // originWidgetId goes to priority, sessionFrom goes to sessionKey, and addTime
                // goes to startTime. The local variable names follow the properties, not the
                // columns, so renaming a column means changing the string here, not the variable.
                val _columnIndexOfPriority = getColumnIndexOrThrow(stmt, "originWidgetId")
                val _columnIndexOfSessionKey = getColumnIndexOrThrow(stmt, "sessionFrom")
                val _columnIndexOfStartTime = getColumnIndexOrThrow(stmt, "addTime")
                while (stmt.step()) {
                    val _item: SessionRecord
                    val _tmpPriority: Int
                    // originWidgetId is narrowed to Int and has no null check, so a NULL reads as
                    // 0.
                    _tmpPriority = stmt.getLong(_columnIndexOfPriority).toInt()
                    val _tmpSessionKey: String?
                    if (stmt.isNull(_columnIndexOfSessionKey)) {
                        _tmpSessionKey = null
                    } else {
                        _tmpSessionKey = stmt.getText(_columnIndexOfSessionKey)
                    }
                    val _tmpStartTime: Long
                    _tmpStartTime = stmt.getLong(_columnIndexOfStartTime)
                    _item = SessionRecord()
                    _item.priority = _tmpPriority
                    // A NULL sessionFrom throws NullPointerException and ends the read; the
                    // statement is still closed in finally.
                    _item.sessionKey = _tmpSessionKey!!
                    _item.startTime = _tmpStartTime
                    _tmpResult.add(_item)
                }
            } finally {
                stmt.close()
            }
            // Returns one SessionRecord per row, or an empty list when the table is empty.
            return _tmpResult
            }
            // Returns the input unchanged, but only after it passes the Int cast. Any other type
            // throws ClassCastException and null also fails the cast; an input of 7 returns 7.
            15 -> {
            val it = input as Int
            return it
            }
            // Returns a fresh iterator over the sequence without consuming it, so no element is
            // produced until the caller iterates. A sequence that can be iterated only once throws
            // if iterator() is asked for a second time.
            16 -> {
            val m = input as Sequence<*>
            return m.iterator()
            }
            // Returns the input exactly as given with no cast. Unlike the fallback at the end, a
            // null input stays null rather than becoming text.
            17 -> {
            val m = input
            return m
            }
            // Returns the container's mElements, or an empty list when that field is null, so the
            // caller never receives null. A non-null empty list is returned as is.
            19 -> {
            val it = input as AppContainer
            return it.mElements ?: emptyList<FinderEntity>()
            }
            // Returns true only when both text1 and text2 are non-null and non-empty. For example,
            // text1 "a" with text2 "b" gives true, while text1 "a" with text2 "" or null gives
            // false.
            20 -> {
            val info = input as AppInfo2
            return !info.text2.isNullOrEmpty() && !info.text1.isNullOrEmpty()
            }
            // Parses a ScoresMessage from the stream, logs the results, and stores items only when
            // the list built here has any. The stream is not closed in this branch, so the caller
            // keeps ownership of it.
            21 -> {
            val data = input as InputStream
            // Parsing reads from the stream's current position, so the caller must not have
            // consumed the message bytes beforehand.
            val scoresMessage = ScoresMessage.parseFrom(data)
            val scoreItemList = mutableListOf<SearchItemBean>()
            // The message and its list are both treated as nullable, so a null message or a null
            // list skips the check below and leaves scoreItemList empty.
            val scores = scoresMessage?.scoresList
            if (scores != null) {
                val iterator = scores.iterator()
                // score entries are not converted; any entry ends in the helper's error
                if (iterator.hasNext()) {
                    throw ThrowHelper.unexpectedElement(iterator)
                }
            }
            // This log is reached only after the check above did not throw. It prints the list
            // size, or null when the message or list is missing.
            Logger2.d("HotScoreRequestApi", "downloadPBFile success, response body: ${scoresMessage?.scoresList?.size}")
            // The insert and the timestamp write happen only when scoreItemList has entries. The
            // time is stored after the insert, so an insert that throws leaves the previous
            // timestamp in place.
            if (scoreItemList.isNotEmpty()) {
                SearchItemDbManager.SearchItemDao.insertItems(scoreItemList)
                val time = System.currentTimeMillis()
                // The stored value is System.currentTimeMillis(), which counts milliseconds since
                // the Unix epoch, under the key shown.
                SearchConfig.getPrefs().putLong("score_last_update_time_localApp", time)
            }
            Logger2.d("HotScoreRequestApi", "requestHotScore success, insertItems: ${scoreItemList.size}")
            // Returns Unit, so callers get no count back; the count appears only in the log line
            // above.
            return Unit
            }
            // Returns the smallest non-negative julianDay in step_detail, as an Int.
            22 -> {
            val db = input as SQLiteConnection
            // The WHERE clause drops negative days before the minimum is taken, so rows holding
            // -1, 3 and 8 give 3.
            val sql = "select min(julianDay) from step_detail where julianDay >= 0"
            val stmt = db.prepare(sql)
            val _tmpResult: Int
            try {
                // An aggregate query without GROUP BY yields one row even when nothing matches, so
                // step() is true in that case too. The minimum is then NULL, which the integer
                // getter reads as 0 under SQLite's rules, so a result of 0 can mean either no rows
                // or a real day 0.
                _tmpResult = if (stmt.step()) {
                    val _tmp: Int
                    // Column 0 is the query's only column. Narrowing to Int keeps the low 32 bits
                    // of the stored value.
                    _tmp = stmt.getLong(0).toInt()
                    _tmp
                } else {
                    0
                }
            } finally {
                // The statement is closed even when reading fails, and any error still propagates.
                stmt.close()
            }
            return _tmpResult
            }
            // Joins the two halves of a Pair with a hyphen, in the order first then second.
            23 -> {
            val dateAndTime = input as Pair<*, *>
            // Each half goes through string templating, so Pair(12, 30) gives "12-30" and Pair(12,
            // null) gives "12-null". If a half already contains a hyphen, the result cannot be
            // split back unambiguously.
            return "${dateAndTime.first}-${dateAndTime.second}"
            }
            // Returns true when the provider has the hide-from-picker feature bit or when
            // WidgetCompat.isMiuiWidget accepts it for the application instance. Because of ||,
            // the second check is skipped when the bit is set.
            24 -> {
            val it = input as AppWidgetProviderInfo
            // The AND keeps only the hide-from-picker bit of widgetFeatures. Any non-zero result
            // means that bit is set, regardless of which other feature bits are present.
            return (it.widgetFeatures and AppWidgetProviderInfo.WIDGET_FEATURE_HIDE_FROM_PICKER) != 0 || WidgetCompat.isMiuiWidget(it, PAApplication.instance)
            }
            // Gives the same Boolean as kind 24 for the same provider, but computes both values
            // before combining them.
            25 -> {
            val it = input as AppWidgetProviderInfo
            // The result is the same feature-bit test as in kind 24, stored here in a local value.
            val isHiddenAPIResizable = (it.widgetFeatures and AppWidgetProviderInfo.WIDGET_FEATURE_HIDE_FROM_PICKER) != 0
            // isMiuiWidget runs for every provider that passes the cast, including those where the
            // feature bit alone already decides the result.
            val isMIUIResizable = WidgetCompat.isMiuiWidget(it, PAApplication.instance)
            return (isHiddenAPIResizable || isMIUIResizable)
            }
            // Ignores the input without casting it, so any value including null is accepted, and
            // returns Unit.
            27 -> {
            return Unit
            }
            // Casts the input to Frequency and returns its current value converted with toString;
            // a null or non-Frequency input fails the cast.
            28 -> {
            val it = input as Frequency
            return it.current.toString()
            }
        }
        // This fallback is used for unmatched kinds and accepts any input without throwing. It
        // returns the input's toString, so 42 gives "42" and null gives the four-character text
        // "null".
        return input?.toString() ?: "null"
    }
}
