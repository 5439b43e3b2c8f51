/*
 * Pools objects of one class in a ring of e_2 nodes, where get takes from the head and put stores
 * at the tail. Each end has its own spin lock, taken by compareAndSet from 0 to -1 and freed by
 * setting it back to 0, so a getter and a putter can work at once. adjustCount records in the
 * queue's size field how many nodes the ring may gain (negative) or should drop (positive), and
 * put applies that change one node at a time.
 */
package miuix.core.util;

import androidx.work.impl.model.e_2;
import concurrent.LinkedQueue;
import java.util.HashMap;

public final class ClassPool implements Pool {
    public final Class type;
    public final LinkedQueue queue;

    public ClassPool(Class cls, int i) {
        this.type = cls;
        this.queue = new LinkedQueue(i);
    }

    /**
     * Shifts the pool's target count by i; if the total would reach zero or less, the pool is
     * removed from PoolRegistry.strongPools and the queue is left untouched.
     */
    public final synchronized void adjustCount(int i) {
        LinkedQueue linkedQueue = this.queue;
        int i2 = linkedQueue.size;
        // Pending drops are added back before the check: count 4, size 2 and i = -6 give 4 + 2 - 6
        // = 0, so the pool is unregistered.
        int i3 = i + (i2 > 0 ? linkedQueue.count + i2 : linkedQueue.count);
        if (i3 <= 0) {
            HashMap hashMap = PoolRegistry.strongPools;
            synchronized (hashMap) {
                hashMap.remove(this.type);
            }
            return;
        }
        if (i > 0) {
            LinkedQueue linkedQueue2 = this.queue;
            if (i > 0) {
                // spin until the tail lock is taken
                while (linkedQueue2.tailLock.get() != 0 || !linkedQueue2.tailLock.compareAndSet(0, -1)) {
                    Thread.yield();
                }
                linkedQueue2.size = -i;
                linkedQueue2.count += i;
                linkedQueue2.tailLock.set(0);
                return;
            }
            return;
        }
        LinkedQueue linkedQueue3 = this.queue;
        int i4 = -i;
        if (i4 > 0) {
            while (linkedQueue3.tailLock.get() != 0 || !linkedQueue3.tailLock.compareAndSet(0, -1)) {
                Thread.yield();
            }
            linkedQueue3.count -= i4;
            linkedQueue3.size = i4;
            linkedQueue3.tailLock.set(0);
        }
    }

    /**
     * Returns the first filled slot from head toward tail, or null; head moves, to the node past
     * the taken one, only when something was found.
     */
    @Override // miuix.core.util.Pool
    public final Object get() {
        LinkedQueue linkedQueue = this.queue;
        // spin until the head lock is taken
        while (linkedQueue.headLock.get() != 0 || !linkedQueue.headLock.compareAndSet(0, -1)) {
            Thread.yield();
        }
        e_2 node = linkedQueue.head;
        e_2 tail = linkedQueue.tail;
        Object obj = null;
        // take the first filled slot between head and tail, clearing the ones passed
        for (; obj == null && node != tail; node = (e_2) node.h, tail = linkedQueue.tail) {
            obj = node.g;
            node.g = null;
        }
        if (obj != null) {
            linkedQueue.head = node;
        }
        linkedQueue.headLock.set(0);
        return obj;
    }

    @Override // miuix.core.util.Pool
    public final boolean put(Object obj) {
        LinkedQueue linkedQueue = this.queue;
        // spin until the tail lock is taken
        while (linkedQueue.tailLock.get() != 0 || !linkedQueue.tailLock.compareAndSet(0, -1)) {
            Thread.yield();
        }
        boolean z = true;
        e_2 dataHolder = linkedQueue.head;
        e_2 dataHolder2 = linkedQueue.tail;
        int i = linkedQueue.size;
        e_2 dataHolder3 = (e_2) dataHolder2.h;
        if (dataHolder3 == dataHolder) {
            // Tail's next being head means there is no free slot: a new node is linked in only
            // while growth is pending, otherwise false is returned.
            if (i < 0) {
                e_2 dataHolder4 = new e_2();
                dataHolder2.h = dataHolder4;
                dataHolder4.h = dataHolder;
                dataHolder2.g = obj;
                linkedQueue.size = i + 1;
                linkedQueue.tail = (e_2) dataHolder2.h;
            } else {
                z = false;
            }
        } else {
            dataHolder2.g = obj;
            e_2 dataHolder5 = (e_2) dataHolder3.h;
            // With drops pending, the free node after tail is unlinked unless it is the last one
            // before head, and size counts down by one.
            if (dataHolder5 != dataHolder && i > 0) {
                dataHolder2.h = dataHolder5;
                linkedQueue.size = i - 1;
            }
            linkedQueue.tail = (e_2) dataHolder2.h;
        }
        linkedQueue.tailLock.set(0);
        return z;
    }
}
