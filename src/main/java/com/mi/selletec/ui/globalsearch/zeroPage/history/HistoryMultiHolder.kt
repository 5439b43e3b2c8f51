/*
 * Bundles unrelated interface implementations: each method casts source, holder and target to the
 * types it needs, so only the methods that match how the slots were filled will work, and the
 * others fail on the cast. The integer constructor with 7 stores i_2.c of a random UUID, f0_2.h
 * and an empty list. Any other integer builds an empty deque in holder and a single-thread
 * executor in source, which executeNext uses. The pool methods expect a pool in target, a factory
 * in source and a resetter in holder, and the decoder methods expect a ByteBuffer in source.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.history

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.q1_2

import app.stream.ByteBufferInputStream
import buffers.ByteBuffers

import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.engine.bitmap_recycle.f_2
import com.bumptech.glide.load.engine.y_2
import com.bumptech.glide.load.resource.bitmap.x
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPageListAdapter
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsCardItem
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnTabSelectListener

import decoding.DecodeOptions
import decoding.HeaderParser

import items.TaggedItem

import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import okhttp3.f0_2

import okio.i_2

import pools.PoolFactory
import pools.Poolable
import pools.Resetter

import requests.TagRequest

import tasks.QueuedTask

import transcoding.GifDrawableTranscoder
import transcoding.Transcoder

/**
 * Holds three untyped slots whose meaning depends on the constructor that filled them.
 */
class HistoryMultiHolder : FutureCallback<Void?>,
    androidx.core.util.c_2<Any>, x, OnTabSelectListener, Transcoder<Drawable, ByteArray> {

    @JvmField
    var source: Any? = null
    @JvmField
    var holder: Any? = null
    @JvmField
    var target: Any? = null

    /**
     * Only 7 picks the first layout. In the other, core and maximum size are both 1 and the queue
     * is unbounded, so queued tasks run one at a time.
     */
    constructor(type: Int) {
        when (type) {
            7 -> {
                val randomUUID: String = UUID.randomUUID().toString()
                this.source = i_2.c(randomUUID)
                this.holder = f0_2.h
                this.target = ArrayList<Any?>()
            }
            else -> {
                holder = ArrayDeque<Any?>()
                target = null
                val queue = LinkedBlockingQueue<Runnable>()
                source = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, queue)
            }
        }
    }

    constructor(target: Any?, source: Any?, holder: Any?) {
        this.target = target
        this.source = source
        this.holder = holder
    }

    /**
     * checkWarnings is not stored; the other three arguments go to source, holder and target in
     * that order.
     */
    constructor(resultCallback: Any?, checkWarnings: Boolean, warnForDeprecations: Any?, cache: Any?) {
        this.source = resultCallback
        this.holder = warnForDeprecations
        this.target = cache
    }

    constructor()

    override fun onSuccess(result: Void?) {
        (target as androidx.camera.view.h).e = null
    }

    /**
     * Each callback in source is passed to holder's d, then the list is emptied so a later failure
     * does not pass the same callbacks again.
     */
    override fun onFailure(e: Throwable) {
        (target as androidx.camera.view.h).e = null
        val callbacks = source as ArrayList<androidx.camera.core.impl.f_2>
        if (callbacks.isEmpty()) return
        for (callback in callbacks) {
            (holder as androidx.camera.camera2.internal.y_2).d(callback)
        }
        callbacks.clear()
    }

    /**
     * Marks a Poolable released and resets it before returning it to the pool; the result is the
     * pool's release result, which is false when the pool is already full.
     */
    override fun a(obj: Any): Boolean {
        if (obj is Poolable) {
            obj.getPoolState().released = true
        }
        (holder as Resetter<Any>).reset(obj)
        return (target as androidx.core.util.Pools.SynchronizedPool<Any>).release(obj)
    }

    override fun acquire(): Any? {
        var obj: Any? = (target as androidx.core.util.Pools.SynchronizedPool<Any>).acquire()
        // An empty pool falls back to the factory; the log line appears only when VERBOSE (level
        // 2) logging is enabled for the tag.
        if (obj == null) {
            obj = (source as PoolFactory<Any>).create()
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + obj!!.javaClass)
            }
        }
        // Clears the released flag that a sets, so a reused object is marked live again.
        if (obj is Poolable) {
            obj.getPoolState().released = false
        }
        return obj
    }

    override fun transcode(
        originalResource: y_2<Drawable>,
        options: DecodeOptions
    ): y_2<ByteArray>? {
        // A BitmapDrawable is wrapped with source's bitmap pool and passed to holder's b, a b_2
        // drawable goes to the GIF transcoder in target, and any other drawable yields null.
        val drawable: Drawable = originalResource.get()
        if (drawable is BitmapDrawable) {
            val bitmapResource = com.bumptech.glide.load.resource.bitmap.d_2.a(
                drawable.bitmap,
                source as com.bumptech.glide.load.engine.bitmap_recycle.a_2
            )
            return (holder as q1_2).b(bitmapResource, options)
        }
        return if (drawable !is com.bumptech.glide.load.resource.gif.b_2) null else (target as GifDrawableTranscoder).transcode(
            originalResource,
            options
        )
    }

    override fun d() {}

    override fun c(options: BitmapFactory.Options): Bitmap? {
        // Rewinds first so decoding starts at position 0 even if the buffer was read before.
        val buffer = ByteBuffers.rewind(source as ByteBuffer)
        return BitmapFactory.decodeStream(ByteBufferInputStream(buffer), null, options)
    }

    override fun onTabSelected(position: Int) {
        val newsCardItem = holder as NewsCardItem
        val adapter: SearchZeroPageListAdapter = source as SearchZeroPageListAdapter
        // Exposure is reported before curSelectedPager is updated, then the image view in target
        // is hidden.
        SearchZeroPageListAdapter.reportTabExposure(newsCardItem, position)
        newsCardItem.curSelectedPager = position
        (target as AppCompatImageView).visibility = View.GONE
        app.kotlin.reflect.LogShortcuts.u(adapter.logTag, "onTabSelect: $position")
    }

    /**
     * Linear scan that returns the first item whose tag equals the request tag; a null or empty
     * list, or no match, gives null.
     */
    fun findByTag(request: TagRequest): TaggedItem? {
        val list = holder as ArrayList<TaggedItem>?
        if (list != null && list.size != 0) {
            for (i in list.indices) {
                val entity = list[i]
                if (entity.getTag().equals(request.tag)) {
                    return entity
                }
            }
        }
        return null
    }

    fun executeNext() {
        val queue: ArrayDeque<*> = holder as ArrayDeque<*>
        // poll returns null on an empty deque, so target is cleared and nothing runs; otherwise
        // target keeps the task just handed to the executor.
        val task = queue.poll() as QueuedTask?
        target = task
        task?.executeOnExecutor(source as ThreadPoolExecutor)
    }

    @Throws(IOException::class)
    override fun g(): Int {
        val byteBuffer: ByteBuffer? = ByteBuffers.rewind(source as ByteBuffer)
        val arrayPool = target as f_2
        // Returns -1 without trying any parser when rewind gives no buffer.
        if (byteBuffer == null) {
            return -1
        }
        val parsers = holder as ArrayList<*>
        val size: Int = parsers.size
        // Parsers are tried in list order and the first result other than -1 wins; for example
        // results [-1, 6] return 6, and an empty list returns -1.
        for (i in 0 until size) {
            val parser = parsers[i] as HeaderParser
            val orientation: Int
            // The finally resets the position even when a parser throws, though the exception
            // still propagates out of g.
            try {
                orientation = parser.getOrientation(byteBuffer, arrayPool)
            } finally {
                // Rewind so the next parser reads from the start
                (byteBuffer as Buffer).position(0)
            }
            if (orientation != -1) {
                return orientation
            }
        }
        return -1
    }

    @Throws(IOException::class)
    override fun h(): ImageHeaderParser.ImageType {
        val buffer = ByteBuffers.rewind(source as ByteBuffer)
        return com.bumptech.glide.PrefHelpers.o(
            holder as ArrayList<HeaderParser>,
            buffer
        )
    }
}
