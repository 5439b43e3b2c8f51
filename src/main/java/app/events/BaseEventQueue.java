/*
 * Shares one static blocking queue with room for a single pending item across all subclasses.
 */
package app.events;

import java.util.concurrent.ArrayBlockingQueue;

import com.tiktok.appevents.SingleSlotBase;

public abstract class BaseEventQueue extends SingleSlotBase {
    public static final ArrayBlockingQueue pendingEvents = new ArrayBlockingQueue(1);
}
