package com.miui.ixnefen.record;

import android.view.View;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

@Keep
public class EventRecorder implements RecorderLifecycle {
    private static final int maxQueueSize = 100;
    /**
     * A queue containing user events.
     */
    private static final LinkedList<UserEvent> queue = new LinkedList<>();

    /**
     * Maximum age of user events in milliseconds.
     */
    private static final long maxEventAge = TimeUnit.MINUTES.toMillis(3);

    /**
     * A lock used to ensure thread safety when adding or getting events from the queue.
     */
    private static final ReentrantLock lock = new ReentrantLock();

    public static void recordViewClick(View view, String action){
        if (view != null) {
            lock.lock();
            try {
                // Remove the oldest event if the queue is full
                while (queue.size() >= maxQueueSize) {
                    queue.removeLast();
                }
                // Add the new event to the queue
                UserEvent event = new UserEvent(LIFECYCLE_TYPE_VIEW_CLICK,Integer.toString(view.getId()) , action, System.currentTimeMillis());
                queue.addFirst(event);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Release the lock
                lock.unlock();
            }
        }
    }

    public static void recordUserEvent(int eventType,String name, String action) {

        // Acquire the lock to ensure thread safety
        lock.lock();
        try {
            // Remove the oldest event if the queue is full
            while (queue.size() >= maxQueueSize) {
                queue.removeLast();
            }
            // Add the new event to the queue
            UserEvent event = new UserEvent(eventType, name, action, System.currentTimeMillis());
            queue.addFirst(event);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Release the lock
            lock.unlock();
        }
    }

    public static ArrayList<UserEvent> getUserActionEvents() {
        // Acquire the lock to ensure thread safety
        lock.lock();
        try {
            long currentTime = System.currentTimeMillis();
            Iterator<UserEvent> iterator = queue.iterator();
            while (iterator.hasNext()) {
                UserEvent event = iterator.next();
                if (currentTime - event.timestamp > maxEventAge) {
                    // Remove the event from the queue if it's too old
                    iterator.remove();
                }
            }
            // Return a copy of the user events queue
            return new ArrayList<>(queue);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Release the lock
            lock.unlock();
        }
        return new ArrayList<>();
    }

    public static class UserEvent{
        public final int type;
        public final String name;
        public final String action;
        public final long timestamp;

        public UserEvent(int type, String name, String action, long timestamp) {
            this.type = type;
            this.name = name;
            this.action = action;
            this.timestamp = timestamp;
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean isAlive() {
        return false;
    }
}
