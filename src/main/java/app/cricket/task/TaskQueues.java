package app.cricket.task;

import com.tiktok.appevents.a_2;

import java.util.concurrent.ArrayBlockingQueue;

public abstract class TaskQueues extends a_2 {

    public static final ArrayBlockingQueue pendingMatchListQueue = new ArrayBlockingQueue(1);
    public static final ArrayBlockingQueue pendingFavoriteQueue = new ArrayBlockingQueue(1);
    public static final ArrayBlockingQueue pendingResultQueue = new ArrayBlockingQueue(1);

}
