/*
 * Wraps several unrelated jobs behind two untyped slots, primary and secondary, whose roles are
 * fixed by the constructor that built the instance. Every method casts the slots to the types it
 * expects, so a method only works on an instance built by the matching constructor. With
 * SentryOptions, lost events are tallied in AtomicLong counters held in the ValueHolder map, and
 * those counters are drained into a ClientReport that is appended to an outgoing envelope. Other
 * instances open Room database connections under a lock, merge FinderContainer lists into a map
 * keyed by container type, dispatch node trees to registered handlers, cache hex digest keys, send
 * Messenger messages or forward single-result callbacks.
 */
package com.mi.globalminusscreen.service.top.shortcuts

import dramerex.SystemEventReceiver
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import androidx.appcompat.app.s0_2
import androidx.room.RoomDatabase
import androidx.room.k0_2
import cache.HexChars
import cache.MemoryCache
import callback.CallbackAdapter
import callback.CallbackSource
import com.mi.selletec.common.bean.FinderContainer
import com.mi.globalminusscreen.PAApplication
import com.miui.ixnefen.block.core.MethodRecorder
import common.ObjectPool
import io.sentry.ValueHolder
import compat.AppCompatBinding
import dblock.DatabaseLock
import digest.DigestHolder
import io.sentry.SentryEnvelope
import finder.ContainerConfig
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.sentry.DataCategory
import io.sentry.SentryEnvelopeHeader
import io.sentry.SentryEnvelopeItem
import io.sentry.SentryItemType
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.c2_2
import io.sentry.clientreport.ClientReport
import io.sentry.clientreport.ClientReportKey
import io.sentry.clientreport.DiscardReason
import io.sentry.clientreport.DiscardedEvent
import io.sentry.clientreport.IClientReportRecorder
import java.nio.channels.FileChannel
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import key.CacheKey
import pool.PoolFactory
import rx.SingleResultObserver
import sql.SqlUtils
import sqlite.DatabaseConnection
import sqlite.DatabaseDriver
import time.DateProvider
import tree.Node
import tree.NodeRegistry

/**
 * Shares two general-purpose slots whose meaning depends on the constructor used.
 */
class ClientReportHelper : DatabaseDriver, SingleResultObserver, IClientReportRecorder {

    companion object {
        @Volatile
        @JvmField
        var instance: ClientReportHelper? = null

        @JvmStatic
        fun getInstance(): ClientReportHelper? {
            MethodRecorder.i(10475)
            if (instance == null) {
                try {
                    synchronized(ClientReportHelper::class.java) {
                        if (instance == null) {
                            val helper = ClientReportHelper()
                            helper.secondary = SystemEventReceiver(1)
                            helper.primary = PAApplication.instance
                            // Publishing only after both slots are set means no thread can see a
                            // half-filled instance.
                            instance = helper
                        }
                    }
                } catch (e: Throwable) {
                    MethodRecorder.o(10475)
                    throw e
                }
            }
            val helper = instance
            MethodRecorder.o(10475)
            return helper
        }

        @JvmStatic
        fun toDataCategory(itemType: SentryItemType?): DataCategory {
            return when (itemType) {
                SentryItemType.Event -> DataCategory.Error
                SentryItemType.Session -> DataCategory.Session
                SentryItemType.Transaction -> DataCategory.Transaction
                SentryItemType.UserFeedback -> DataCategory.UserReport
                SentryItemType.Profile -> DataCategory.Profile
                SentryItemType.Attachment -> DataCategory.Attachment
                else -> DataCategory.Default
            }
        }
    }

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    /**
     * Mode 9 builds the cache and digest pool that hashKey relies on; every other mode fills the
     * slots with the compat pair.
     */
    constructor(mode: Int) {
        when (mode) {
            9 -> {
                primary = MemoryCache(1000L)
                secondary = PoolFactory.create(10, io.sentry.hints.h(15))
            }
            else -> {
                val compat = s0_2(14)
                primary = compat
                secondary = AppCompatBinding(compat, 11)
            }
        }
    }

    constructor(primary: Any?, secondary: Any?) {
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Used for client reporting: secondary holds the options (logger and serializer), and primary
     * holds the counter map read by recordCount and attachReportToEnvelope.
     */
    constructor(options: SentryOptions) {
        secondary = options
        primary = ValueHolder(17)
    }

    /**
     * Used by open: secondary is the connection manager and primary is the driver that actually
     * opens the connection.
     */
    constructor(connectionManager: k0_2, actual: DatabaseDriver) {
        secondary = connectionManager
        primary = actual
    }

    constructor(source: CallbackSource) {
        // The adapter is given this helper, so it exists before primary is set.
        secondary = CallbackAdapter(this, 0)
        primary = source
    }

    constructor()

    override fun recordLostEvent(reason: DiscardReason, category: DataCategory) {
        try {
            // Failures are only logged through the options in secondary, so this needs an instance
            // built from SentryOptions.
            recordCount(reason.reason, category.category, 1L)
        } catch (e: Throwable) {
            (secondary as SentryOptions).logger.log(SentryLevel.ERROR, e, "Unable to record lost event.")
        }
    }

    /**
     * Resolves the database path and opens a connection while holding the database lock.
     */
    override fun open(fileName: String): DatabaseConnection {
        // ":memory:" is SQLite's in-memory database name, so it skips path resolution and file
        // locking.
        val connectionManager = secondary as k0_2
        var path = fileName
        if (path != ":memory:") {
            path = connectionManager.c.a.getDatabasePath(path).absolutePath
        }
        // A file lock is requested only when neither manager flag is set and the database is on
        // disk.
        val databaseLock = DatabaseLock(path, !connectionManager.a && !connectionManager.b && path != ":memory:")
        val threadLock = databaseLock.threadLock
        // The thread lock is held for the whole open and released in the outer finally, even when
        // opening throws.
        threadLock.lock()
        try {
            val fileLock: c2_2? = databaseLock.fileLock
            try {
                fileLock?.m()
            } catch (e: Throwable) {
                throw IllegalStateException(
                    "Unable to open database '" + path
                            + "'. Was a proper path / name used in Room's database builder?", e
                )
            }
            try {
                // b is true only while b_2.a runs below, so re-entering open from that call fails
                // here instead of recursing.
                if (connectionManager.b) {
                    throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                }
                val connection = (primary as DatabaseDriver).open(path)
                if (!connectionManager.a) {
                    try {
                        connectionManager.b = true
                        androidx.room.b_2.a(connectionManager, connection)
                    } finally {
                        connectionManager.b = false
                    }
                } else {
                    // WAL journaling gets synchronous NORMAL; every other journal mode gets FULL.
                    if (connectionManager.c.g == RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING) {
                        SqlUtils.execSql("PRAGMA synchronous = NORMAL", connection)
                    } else {
                        SqlUtils.execSql("PRAGMA synchronous = FULL", connection)
                    }
                    androidx.room.b_2.b(connection)
                    connectionManager.d.onOpen(connection)
                }
                return connection
            } finally {
                // Release the file lock channel
                if (fileLock != null) {
                    // Runs on success and on failure; h is cleared even if closing the channel
                    // throws.
                    val channel = fileLock.h as FileChannel?
                    if (channel != null) {
                        try {
                            channel.close()
                        } finally {
                            fileLock.h = null
                        }
                    }
                }
            }
        } finally {
            threadLock.unlock()
        }
    }

    fun mergeContainers(response: com.bumptech.glide.load.engine.SearchRequestResult) {
        // A null container list leaves the map untouched.
        val containers = response.i as List<FinderContainer>? ?: return
        for (first in containers) {
            val containerType = first.mContainerType
            val second = (secondary as HashMap<Int, FinderContainer>)[containerType]
            // Merge-type containers fold into the stored one and are skipped when nothing is
            // stored; all others go through putContainer in mode 2.
            if ((primary as ContainerConfig).isMergeRequired(containerType)) {
                if (second == null) continue
                mergeElements(containerType, first, second)
            }else{
                putContainer(containerType, first, 2, second)
            }
        }
    }

    /**
     * Stores a container under key i, replacing any previous one. In mode 2, when the stored
     * container has elements and isAppended holds, the result keeps the new title but takes the
     * stored type and elements. In mode 1, when isAppended holds, a fresh copy is stored.
     */
    fun putContainer(i:Int,finderContainer: FinderContainer,i2:Int, finderContainer2:FinderContainer?):Unit{
        val config = primary as ContainerConfig
        var finderContainer = finderContainer
        if(finderContainer2!=null){
            val elements = finderContainer2.mElements
            if(elements!=null&&!elements.isEmpty()&&i2==2&&config.isAppended(i,finderContainer2.mElements,finderContainer.mElements)){
                finderContainer = FinderContainer(finderContainer.mTitle,finderContainer2.mContainerType,finderContainer2.mElements)
            }
        }
        val result = if(i2==1&&config.isAppended(i,finderContainer.mElements,null)){
            FinderContainer(finderContainer.mTitle,finderContainer.mContainerType,finderContainer.mElements)
        } else {
            finderContainer
        }
        (secondary as HashMap<Int, FinderContainer>)[i] = result
    }

    /**
     * Depth-first walk: a named element with a registered handler is handed to it and its children
     * are not visited, other elements are descended into, and non-element nodes are skipped.
     */
    fun applyRecursively(nodes: List<*>) {
        for (node in nodes as List<Node>) {
            if (!node.isElement()) {
                continue
            }
            val name = node.name as String
            val registry = secondary as NodeRegistry
            val handler = registry.findHandler(name)
            if (handler != null) {
                handler.handle(primary as androidx.work.impl.model.i_2, registry, node)
                continue
            }
            val children = node.children
            applyRecursively(if (children == null) Collections.emptyList<Any>() else Collections.unmodifiableList(children))
        }
    }

    override fun recordLostEnvelopeItem(reason: DiscardReason, envelopeItem: SentryEnvelopeItem?) {
        val options = secondary as SentryOptions
        // A null item is ignored without logging.
        if (envelopeItem == null) {
            return
        }
        try {
            val itemType = envelopeItem.header.type
            // A lost client report puts its tallies back into the counters, so the counts it
            // carried are sent with a later report.
            if (SentryItemType.ClientReport == itemType) {
                try {
                    restoreCounts(envelopeItem.getClientReport(options.serializer))
                } catch (e: Exception) {
                    options.logger.log(SentryLevel.ERROR, "Unable to restore counts from previous client report.")
                }
            } else {
                recordCount(reason.reason, toDataCategory(itemType).category, 1L)
            }
        } catch (e: Throwable) {
            options.logger.log(SentryLevel.ERROR, e, "Unable to record lost envelope item.")
        }
    }

    override fun recordLostEnvelope(reason: DiscardReason, envelope: SentryEnvelope?) {
        if (envelope == null) {
            return
        }
        try {
            // Each item is counted on its own, so an envelope with three events adds 3 under that
            // reason.
            for (item in envelope.items as ArrayList<SentryEnvelopeItem>) {
                recordLostEnvelopeItem(reason, item)
            }
        } catch (e: Throwable) {
            (secondary as SentryOptions).logger.log(SentryLevel.ERROR, e, "Unable to record lost envelope.")
        }
    }

    fun getContainers(): ArrayList<FinderContainer> {
        // Returns a copy in HashMap iteration order, so later changes to the map do not affect it.
        return ArrayList((secondary as HashMap<Int, FinderContainer>).values)
    }

    /**
     * Returns the hex digest of the key, served from the MemoryCache when present and otherwise
     * computed with a pooled digest that is always released.
     */
    fun hashKey(dataKey: CacheKey): String {
        var safeKey: String? = null
        synchronized(primary as MemoryCache) {
            safeKey = (primary as MemoryCache).get(dataKey) as String?
        }
        if (safeKey == null) {
            val holder = (secondary as ObjectPool).acquire() as DigestHolder
            try {
                dataKey.updateDigest(holder.messageDigest)
                val bytes = holder.messageDigest.digest()
                val chars = HexChars.BUFFER
                // Hex-encode the digest into the shared buffer
                synchronized(chars) {
                    for (index in bytes.indices) {
                        val value = bytes[index]
                        val offset = index * 2
                        val digits = HexChars.DIGITS
                        chars[offset] = digits[(value.toInt() and 0xff) ushr 4]
                        chars[offset + 1] = digits[value.toInt() and 0xf]
                    }
                    safeKey = String(chars)
                }
            } finally {
                (secondary as ObjectPool).release(holder)
            }
        }
        // The key is cached again even on a hit, so the entry is refreshed in the cache.
        synchronized(primary as MemoryCache) {
            (primary as MemoryCache).put(dataKey, safeKey)
            return safeKey!!
        }
    }

    fun mergeElements(
        containerType: Int,
        returnContainer: FinderContainer,
        defaultContainer: FinderContainer
    ) {
        val defaultCheck = defaultContainer.mElements
        // Merging happens only when both lists are non-empty, and the size of the stored list is
        // passed along.
        if (defaultCheck != null && !defaultCheck.isEmpty()) {
            val returnCheck = returnContainer.mElements
            if (returnCheck != null && !returnCheck.isEmpty()) {
                val defaultElements = defaultContainer.mElements
                val returnElements = returnContainer.mElements
                val size = defaultElements.size
                (primary as ContainerConfig).merge(defaultElements, returnElements, containerType, size)
            }
        }
    }

    fun recordCount(reason: String, category: String, quantity: Long?) {
        val key = ClientReportKey(reason, category)
        // Only keys already present in the map are counted; unknown reason and category pairs are
        // ignored.
        val count = ((primary as ValueHolder).map as Map<*, *>)[key] as AtomicLong?
        if (count != null) {
            count.addAndGet(quantity!!)
        }
    }

    /**
     * A null report is ignored; each discarded event is added back with its own quantity.
     */
    fun restoreCounts(clientReport: ClientReport?) {
        if (clientReport == null) {
            return
        }
        for (event in clientReport.discardedEvents as ArrayList<DiscardedEvent>) {
            val reason = event.reason
            val quantity = event.quantity
            recordCount(reason, event.category, quantity)
        }
    }

    @Throws(RemoteException::class)
    fun sendMessage(what:Int,bundle: Bundle?, messageHandler:Messenger?){
        // Message.obtain reuses a pooled message rather than allocating one.
        var message :Message = Message.obtain()
        message.what =what
        message.arg1 = 1
        message.data =bundle
        message.replyTo = messageHandler
        (primary as Messenger).send(message)
    }

    override fun onError(p0:Throwable):Unit{
        (secondary as SingleResultObserver).onError(p0)
    }

    override fun onSubscribe(p0:Disposable):Unit{
        // replace stores the new disposable without disposing the old one, and disposes the new
        // one if the reference is already disposed.
        DisposableHelper.replace(primary as AtomicReference<Disposable>,p0)
    }

    override fun onSuccess(value: Any?) {
        (secondary as SingleResultObserver).onSuccess(value)
    }

    override fun attachReportToEnvelope(envelope: SentryEnvelope): SentryEnvelope {
        val options = secondary as SentryOptions
        val date = DateProvider.currentDateTime()
        val storage = primary as ValueHolder
        val discardedEvents = ArrayList<DiscardedEvent>()
        for (entry in (storage.map as Map<*, *>).entries) {
            // getAndSet drains each counter atomically, so increments made during the drain go to
            // the next report. Counters of 3 and 0 give one DiscardedEvent with quantity 3, and
            // both end at 0.
            val count: Long = (entry.value as AtomicLong).getAndSet(0L)
            if (count > 0L) {
                discardedEvents.add(
                    DiscardedEvent(
                        (entry.key as ClientReportKey).reason,
                        (entry.key as ClientReportKey).category,
                        count
                    )
                )
            }
        }
        val clientReport: ClientReport?
        if (discardedEvents.isEmpty()) {
            clientReport = null
        } else {
            clientReport = ClientReport(date, discardedEvents)
        }
        if (clientReport == null) {
            // With no positive counts the envelope is returned unchanged.
            return envelope
        }
        try {
            options.logger.log(SentryLevel.DEBUG, "Attaching client report to envelope.")
            val envelopeItems = ArrayList<SentryEnvelopeItem>()
            for (item in envelope.items as ArrayList<SentryEnvelopeItem>) {
                envelopeItems.add(item)
            }
            envelopeItems.add(SentryEnvelopeItem.fromClientReport(options.serializer, clientReport))
            // A new envelope with the same header carries the original items followed by the
            // client report.
            return SentryEnvelope(envelope.header as SentryEnvelopeHeader, envelopeItems)
        } catch (e: Throwable) {
            options.logger.log(SentryLevel.ERROR, e, "Unable to attach client report to envelope.")
            return envelope
        }
    }

}
