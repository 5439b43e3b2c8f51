@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPE_PARAMETER_BOUND", "UNCHECKED_CAST")

package flow

import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot
import kotlinx.coroutines.flow.internal.x_2

/**
 * Abstract [SharedFlow] with slots for collectors.
 *
 * @param S type of the flow slot allocated for each subscriber.
 */
internal abstract class AbstractSharedFlow<S : AbstractSharedFlowSlot<*>>() {
    @JvmField
    var slots: Serializable? = null // allocated when needed
    @JvmField
    var nCollectors = 0 // number of allocated (!free) slots
    @JvmField
    var nextIndex = 0  // oracle for the next free slot index
    @JvmField
    var subscriptionCount: Any? = null // lazily initialized

    // The same fields hold a name, a value map and a count here; the index starts unset
    constructor(name: String, values: Map<*, *>, count: Int) : this() {
        nextIndex = -1
        slots = name
        nCollectors = count
        subscriptionCount = values
    }

    fun freeSlot(slot: S) {
        // Decrement the number of collectors
        val subscriptionCount: x_2?
        val resumes: Array<Continuation<Unit>?>
        synchronized(this) {
            nCollectors--
            subscriptionCount = this.subscriptionCount as x_2?
            if (nCollectors == 0) nextIndex = 0
            resumes = (slot as AbstractSharedFlowSlot<Any>).freeLocked(this) // wake up others
        }
        // Continuations are resumed outside the lock, so their code never runs while holding this
        // monitor.
        for (cont in resumes) cont?.resumeWith(Result.success(Unit))
        subscriptionCount?.z(-1)
    }

    fun getValues(): Map<*, *> = subscriptionCount as Map<*, *>

    abstract fun allocateSlotFunctio(): S
    abstract fun copyOfSlotsFunc(): Array<S?>
    abstract fun snapshot(): Snapshot
    abstract fun isValid(): Boolean

    fun allocateSlot(): S {
        // Allocate the slot, until strictly more slots than the number of collectors are allocated
        val subscriptionCount: x_2?
        val slot = synchronized(this) {
            // The array is created on first use and doubled when full (size 2 with 2 collectors
            // becomes 4). This keeps a free slot available so the search loop ends.
            val slots = (this.slots as Array<S?>?).let {
                when (it) {
                    null -> copyOfSlotsFunc()
                        .also { aList -> this.slots = aList as Serializable }
                    else -> {
                        if (nCollectors >= it.size) {
                            it.copyOf(it.size * 2)
                                .also { aList -> this.slots = aList as Serializable }
                        } else
                            it
                    }
                }
            }
            var index = nextIndex
            var slot: S
            while (true) {
                // Empty entries get a slot object on demand.
                slot = slots[index]
                    ?: allocateSlotFunctio().also { slots[index] = it }
                index++
                if (index >= slots.size) index = 0
                if ((slot as AbstractSharedFlowSlot<Any>).allocateLocked(this)) break // break when found and allocated free slot
            }
            // The next search starts just after the slot taken here.
            nextIndex = index
            nCollectors++
            subscriptionCount = this.subscriptionCount as x_2?
            slot
        }
        // increments subscription count
        subscriptionCount?.z(1)
        return slot
    }

    /**
     * The count starts at the current nCollectors. It is created under the same lock as allocate
     * and free, so no change is missed.
     */
    fun getOrCreateSubscriptionCount(): x_2 = synchronized(this) {
        (this.subscriptionCount as x_2?) ?: x_2(
            1,
            Int.MAX_VALUE,
            BufferOverflow.DROP_OLDEST
        ).also {
            it.a(nCollectors)
            this.subscriptionCount = it
        }
    }

    /**
     * False only while nextIndex keeps the -1 set by the secondary constructor.
     */
    fun hasIndex(): Boolean = nextIndex > -1
}
