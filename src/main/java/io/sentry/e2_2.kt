/*
 * Bundles several unrelated helpers in one class with two untyped slots, primary and secondary,
 * which each constructor fills with a different pair of objects. Each method casts the slots to
 * the types one constructor supplied, so a method only works on an instance built with the
 * matching pair; otherwise the cast throws ClassCastException. updateContainers routes each
 * incoming container either to mergeContainers or to putContainer. getOrCreateList records tags
 * and their lists, which findMatching later scans. The remaining methods forward to the slot
 * objects: observer callbacks, stop-work requests, lock release, and the call-adapter pair.
 */
@file:Suppress("UNCHECKED_CAST")

package io.sentry

import com.bumptech.glide.util.Preconditions
import com.mi.selletec.common.bean.FinderContainer
import app.finder.drawer.IconLoadCallback
import app.ads.ContainerPolicy
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import locks.LockEntry
import observer.CompletionObserver
import registry.ClassPair
import retrofit2.Call
import retrofit2.CallAdapter
import state.StateHolder
import app.utils.CommonHelper
import work.WorkTaskRunner
import java.lang.ref.ReferenceQueue
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/**
 * Holder with two slots whose meaning depends on the constructor that filled them.
 */
class e2_2 : CompletionObserver, CallAdapter<Any?, Any?> {

    companion object {
        @Volatile
        @JvmField
        var instance: e2_2? = null

        @JvmStatic
        fun getInstance(): e2_2 {
            // Lazily builds one shared instance with variant 0, which reaches the else branch and
            // fills both slots with CopyOnWriteArraySet. The volatile field and the second null
            // check inside the lock keep concurrent first calls from publishing two instances.
            if (instance == null) {
                synchronized(e2_2::class.java) {
                    if (instance == null) {
                        instance = e2_2(0)
                    }
                }
            }
            return instance!!
        }
    }

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    constructor()

    constructor(primary: Any?, secondary: Any?) {
        this.primary = primary
        this.secondary = secondary
    }

    constructor(header: x1_2?, items: ArrayList<*>?) {
        CommonHelper.requireNonNullArg(header, "SentryEnvelopeHeader is required.")
        primary = header
        secondary = items
    }

    /**
     * Fills both slots with the collections used by the given variant.
     */
    constructor(variant: Int) {
        // Variant 10 yields the list-and-map pair that getOrCreateList and findMatching read.
        // Variant 8 yields a HashMap and a StateHolder, the slot types release casts to.
        when (variant) {
            1 -> {
                primary = androidx.lifecycle.f0_2()
                secondary = HashMap<Any, Any>()
            }
            3 -> {
                primary = ConcurrentHashMap<Any, Any>()
                secondary = ReferenceQueue<Any>()
            }
            8 -> {
                primary = HashMap<Any, Any>()
                secondary = StateHolder(19)
            }
            10 -> {
                primary = ArrayList<Any>()
                secondary = HashMap<Any, Any>()
            }
            else -> {
                primary = CopyOnWriteArraySet<Any>()
                secondary = CopyOnWriteArraySet<Any>()
            }
        }
    }

    constructor(headerId: io.sentry.protocol.r_2?, headerInfo: io.sentry.protocol.p_2?, item: a2_2?) {
        primary = x1_2(headerId, headerInfo, null)
        // The single item is wrapped in a one-element list so secondary has the same list shape as
        // the header-and-items constructor.
        val items = ArrayList<Any?>(1)
        items.add(item)
        secondary = items
    }

    constructor(processor: androidx.work.impl.d_2, workTaskExecutor: WorkTaskRunner) {
        primary = processor
        secondary = workTaskExecutor
    }

    /**
     * Merges the elements of a new container into the stored one when both have elements.
     */
    fun mergeContainers(containerType: Int, container: FinderContainer, existing: FinderContainer) {
        val existingElements = existing.mElements
        // Merging happens only when both the stored and the incoming element lists are non-null
        // and non-empty; otherwise the stored container is left untouched.
        if (existingElements != null && !existingElements.isEmpty()) {
            val newElements = container.mElements
            if (newElements != null && !newElements.isEmpty()) {
                val oldElements = existing.mElements
                val incomingElements = container.mElements
                // The stored list's size is read before the policy call and passed as its last
                // argument.
                val size = oldElements.size
                (primary as ContainerPolicy).mergeElements(oldElements, incomingElements, containerType, size)
            }
        }
    }

    fun getContainers(): ArrayList<Any?> {
        // Returns a copy of the map values, so later puts do not show up in the returned list.
        return ArrayList((secondary as HashMap<*, *>).values)
    }

    fun updateContainers(callback: IconLoadCallback) {
        // A null item list ends the update without changes.
        val items = callback.items as List<FinderContainer>? ?: return
        for (container in items) {
            val containerType = container.mContainerType
            val existing = (secondary as HashMap<Int, FinderContainer?>)[containerType]
            // Mergeable types are never written to the map here. A mergeable container with no
            // stored counterpart is dropped, and one with a counterpart is merged into it.
            if ((primary as ContainerPolicy).isMergeable(containerType)) {
                if (existing != null) {
                    mergeContainers(containerType, container, existing)
                }
                continue
            }
            // Every other type is replaced through putContainer with mode 2, so the mode-1 branch
            // there is reached only by other callers.
            putContainer(containerType, container, 2, existing)
        }
    }

    fun putContainer(type: Int, container: FinderContainer, mode: Int, existing: FinderContainer?) {
        val policy = primary as ContainerPolicy
        var current = container
        if (existing != null) {
            val existingElements = existing.mElements
            // With mode 2, a non-empty stored list and a passing policy check, the result keeps
            // the new title but takes the stored type and elements.
            if (existingElements != null && !existingElements.isEmpty() && mode == 2
                && policy.checkElements(type, existing.mElements, current.mElements)
            ) {
                current = FinderContainer(current.mTitle, existing.mContainerType, existing.mElements)
            }
        }
        // Mode 1 stores a fresh container with the same fields when the policy accepts the
        // elements against null; in every other case the current container object itself is
        // stored, replacing any earlier entry for the type.
        val result = if (mode == 1 && policy.checkElements(type, current.mElements, null)) {
            FinderContainer(current.mTitle, current.mContainerType, current.mElements)
        } else {
            current
        }
        (secondary as HashMap<Int, FinderContainer>)[type] = result
    }

    @Synchronized
    fun getOrCreateList(key: String): MutableList<Any?> {
        // The key is added to the ordered tag list only once, and repeated calls return the same
        // list object.
        if (!(primary as ArrayList<String>).contains(key)) (primary as ArrayList<String>).add(key)
        return (secondary as HashMap<String, MutableList<Any?>>).getOrPut(key) { ArrayList() }
    }

    @Synchronized
    fun findMatching(baseType: Class<*>, implType: Class<*>): ArrayList<Any?> {
        val result = ArrayList<Any?>()

        for (tag in (primary as ArrayList<String>)) {
            val registrations = (secondary as HashMap<String?, MutableList<ClassPair>>)[tag] ?: continue
            for (registration in registrations) {
                // A registration matches when its base type is the query base type or one of its
                // supertypes, and its implementation type is implType or a subtype. For example,
                // (Object, String) queried with (String, CharSequence) adds String. The contains
                // check keeps an implementation that is found under several tags from being added
                // twice.
                if (registration.baseType.isAssignableFrom(baseType) &&
                    implType.isAssignableFrom(registration.implType) &&
                    !result.contains(registration.implType)
                ) {
                    result.add(registration.implType)
                }
            }
        }

        return result
    }

    fun enqueueStopWork(workSpecId: androidx.work.impl.i_2, reason: Int) {
        val stopWorkRunnable = androidx.work.impl.utils.l_2(
            primary as androidx.work.impl.d_2, workSpecId, false, reason
        )
        (secondary as WorkTaskRunner).execute(stopWorkRunnable)
    }

    override fun onComplete() {
        (secondary as CompletionObserver).onComplete()
    }

    override fun onError(e: Throwable?) {
        (secondary as CompletionObserver).onError(e)
    }

    override fun onSubscribe(d: Disposable?) {
        // DisposableHelper.replace stores d without disposing the previous value, and disposes d
        // if the reference already holds the disposed marker.
        DisposableHelper.replace(primary as AtomicReference<Disposable>, d)
    }

    /**
     * Releases one hold on the lock of the given key; the last release returns the entry to the pool.
     */
    fun release(key: String) {
        val entry = synchronized(this) {
            val found = (primary as HashMap<String, Any?>)[key]
            Preconditions.checkNotNull(found, "Argument must not be null")
            val lockEntry = found as LockEntry
            val held = lockEntry.holdCount
            // Releasing an entry whose count is already below 1 throws before the count changes.
            if (held < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: " + key +
                            ", interestedThreads: " + lockEntry.holdCount
                )
            }
            lockEntry.holdCount = held - 1
            // For example, a count of 2 drops to 1 and the entry stays mapped; a count of 1 drops
            // to 0, the entry is unmapped and offered to the pool.
            if (lockEntry.holdCount == 0) {
                val removed = (primary as HashMap<String, Any?>).remove(key) as LockEntry
                if (removed != lockEntry) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: " + lockEntry +
                                ", but actually removed: " + removed + ", safeKey: " + key
                    )
                }
                val pool = (secondary as StateHolder).state as ArrayDeque<LockEntry>
                synchronized(pool) {
                    // The pool keeps at most 10 entries; extra ones are not pooled.
                    if (pool.size < 10) {
                        pool.offer(removed)
                    }
                }
            }
            lockEntry
        }
        // The unlock runs after the monitor on this is released, so the map bookkeeping and the
        // unlock never hold both locks at once.
        entry.lock.unlock()
    }

    override fun responseType(): Type? {
        return primary as Type?
    }

    override fun adapt(call: Call<Any?>?): Any? {
        val executor = secondary as Executor?
        return if (executor != null) retrofit2.k_2(executor, call) else call
    }
}
