/*
 * Holds one static blocking queue of capacity one that every subclass and instance shares.
 */
package app.queue;

import java.util.concurrent.ArrayBlockingQueue;

import com.tiktok.appevents.SingleSlotBase;

public abstract class SingleSlotQueueBase extends SingleSlotBase {
    public static final ArrayBlockingQueue slotQueue = new ArrayBlockingQueue(1);
}
