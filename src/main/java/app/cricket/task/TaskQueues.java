/*
 * Declares three shared static queues of capacity one, so each holds at most one pending item at a
 * time; the class is abstract.
 */
package app.cricket.task;

import com.tiktok.appevents.SingleSlotBase;

import java.util.concurrent.ArrayBlockingQueue;

public abstract class TaskQueues extends SingleSlotBase {

    public static final ArrayBlockingQueue pendingMatchListQueue = new ArrayBlockingQueue(1);
    public static final ArrayBlockingQueue pendingFavoriteQueue = new ArrayBlockingQueue(1);
    public static final ArrayBlockingQueue pendingResultQueue = new ArrayBlockingQueue(1);

}
