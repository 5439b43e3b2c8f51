package app.queue;

import java.util.concurrent.ArrayBlockingQueue;

import com.tiktok.appevents.a_2;

public abstract class SingleSlotQueueBase extends a_2 {
    /**
     * Holds at most one element; further puts block until it is taken.
     */
    public static final ArrayBlockingQueue slotQueue = new ArrayBlockingQueue(1);
}
