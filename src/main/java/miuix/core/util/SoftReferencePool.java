/*
 * Pools objects of one class as soft references in an array, so the garbage collector may reclaim
 * idle ones. put fills slots below count in order and get empties them from the top; capacity caps
 * count, and adjustCapacity, get and put all synchronize on the pool.
 */
package miuix.core.util;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class SoftReferencePool implements Pool {
    public final Class type;
    public volatile int capacity;
    public volatile int count;
    public volatile SoftReference[] refs;

    public SoftReferencePool(Class cls, int i) {
        this.type = cls;
        this.capacity = i;
        this.refs = new SoftReference[i];
        this.count = 0;
    }

    /**
     * Shifts capacity by i, dropping the pool from softPools once it would reach zero or less; the
     * array only grows here, e.g. capacity 4 and i = 2 give a new array of 6 with the first count
     * entries copied.
     */
    public final synchronized void adjustCapacity(int i) {
        int i2 = this.capacity + i;
        if (i2 <= 0) {
            HashMap hashMap = PoolRegistry.softPools;
            synchronized (hashMap) {
                hashMap.remove(this.type);
            }
            return;
        }
        this.capacity = i2;
        SoftReference[] softReferenceArr = this.refs;
        int i3 = this.count;
        if (i2 > softReferenceArr.length) {
            SoftReference[] softReferenceArr2 = new SoftReference[i2];
            System.arraycopy(softReferenceArr, 0, softReferenceArr2, 0, i3);
            this.refs = softReferenceArr2;
        }
    }

    @Override // miuix.core.util.Pool
    public final synchronized Object get() {
        int i = this.count;
        SoftReference[] softReferenceArr = this.refs;
        // Walks down from count, discarding cleared references; count drops to the returned slot's
        // index and stays unchanged if nothing is found.
        while (i != 0) {
            i--;
            SoftReference softReference = softReferenceArr[i];
            if (softReference != null) {
                Object obj = softReference.get();
                softReferenceArr[i] = null;
                if (obj != null) {
                    this.count = i;
                    return obj;
                }
            }
        }
        return null;
    }

    @Override // miuix.core.util.Pool
    public final synchronized boolean put(Object obj) {
        int i = this.count;
        SoftReference[] softReferenceArr = this.refs;
        if (i < this.capacity) {
            softReferenceArr[i] = new SoftReference(obj);
            this.count = i + 1;
            return true;
        }
        // full: reuse a slot whose reference was cleared
        for (int i2 = 0; i2 < i; i2++) {
            SoftReference softReference = softReferenceArr[i2];
            if (softReference == null || softReference.get() == null) {
                softReferenceArr[i2] = new SoftReference(obj);
                return true;
            }
        }
        return false;
    }
}
