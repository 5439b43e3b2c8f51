package io.branch.search.internal.multiprocess

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import io.branch.search.internal.util.AppScopes
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Shared utility methods dealing with [Parcelable] conversion.
 */
object ParcelUtils {

    /**
     * Converts the input [map] into an array of [Pair], making it easy to create a map
     * to pass to a content provider.
     */
    fun toPairArray(map: Map<out String, String>): Array<Pair<String, String>> =
        map.entries.map { Pair(it.key, it.value) }.toTypedArray()

    /**
     * Unmarshalls the given input [bytes] into a Parcelable of type [c].
     */
    fun unmarshallParcelable(bytes: ByteArray, c: KClass<*>) : Parcelable {
        val p = Parcel.obtain()
        p.unmarshall(bytes, 0, bytes.size)
        p.setDataPosition(0)
        // The class loader of c resolves the class name stored in the bytes; the !! throws if a
        // null parcelable was written.
        val result = p.readParcelable<Parcelable>(c.java.classLoader)!!
        // Returns the parcel to the shared pool; the parcelable has already been read out.
        p.recycle()
        return result
    }

    /**
     * Marshalls [p] into a byte array.
     */
    fun marshall(p: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        // writeParcelable stores the class name ahead of the contents, so readers must use
        // readParcelable, as unmarshallParcelable and fromCursor do.
        parcel.writeParcelable(p, 0)
        val result = parcel.marshall()
        parcel.recycle()
        return result
    }

    /**
     * Unmarshalls the given input [bytes] into a Parcelable of type [c].
     */
    fun parseParcelable(bytes: ByteArray, c: KClass<*>) : Parcelable = unmarshallParcelable(bytes, c)

    /**
     * Gets the query param associated with the given [key] in decoded (UTF-8) form.
     */
    fun Uri.getQueryParam(key: String) = getQueryParameter(key)?.let {
        // Null when key is absent. URLDecoder also turns "+" into a space, so "a+b" becomes "a b".
        URLDecoder.decode(it, StandardCharsets.UTF_8.name())
    }

    /**
     * The dispatcher to use for workflow handling (8 core threads, up to 64).
     */
    private val dispatcher: ExecutorCoroutineDispatcher =
        ThreadPoolExecutor(
            8,
            64,
            5L,
            TimeUnit.MINUTES,
            LinkedBlockingQueue()
        ).asCoroutineDispatcher()

    /**
     * A coroutine scope which safely catches children on failure.
     */
    val workflowScope = CoroutineScope(
        CoroutineName("WORKFLOW-SCOPE") + dispatcher + SupervisorJob() + AppScopes.exceptionHandler
    )
}
