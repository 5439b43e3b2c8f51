/*
 * Service holding cross-app floating-activity state, exposed through its binder: a callback list,
 * per-task stacks of identity strings and an identity-to-index map. The neighbour lookups read
 * this state, mapping task id 0 to the lowest stored task, and the service stops itself on unbind.
 */
package miuix.appcompat.app.floatingactivity.multiapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FloatingService extends Service {

    public static final int DEFAULT_TASK_ID = 0;

    public final RemoteCallbackList mCallbacks = new RemoteCallbackList();

    /**
     * Task id to a LinkedList of identity strings in stack order; both lookups read it.
     */
    public final SparseArray mTaskStacks = new SparseArray();

    /**
     * Identity string to Integer position; being a concurrent map, it can be iterated while other
     * threads change it.
     */
    public final ConcurrentHashMap mIdentityIndices = new ConcurrentHashMap();

    public final FloatingBinder mBinder = new FloatingBinder(this);

    // Looks for the identity following the given one, first by index, then in the task's stack.
    public final String getNextIdentity(int taskId, String identity) {
        Integer index = (Integer) mIdentityIndices.get(identity);
        // An unknown identity gives target -1, so only a key stored with -1 could match; e.g.
        // index 2 looks for the key whose value is 3.
        int targetIndex = index == null ? -1 : index + 1;
        Set<String> keys = mIdentityIndices.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Integer value = (Integer) mIdentityIndices.get(key);
            if (value != null && value == targetIndex) {
                return key;
            }
        }
        taskId = resolveTaskId(taskId);
        LinkedList<String> identities = (LinkedList<String>) mTaskStacks.get(taskId);
        if (identities != null) {
            boolean matchFit = false;
            for (String item : identities) {
                if (matchFit) {
                    return item;
                }
                // Set after the check, so the element right after a match is returned; a match at
                // the end of the list yields null.
                matchFit = TextUtils.equals(identity, item);
            }
        }
        return null;
    }

    // Returns the identity before the given one in the task's stack, or the last one if it is not found.
    public final String getPreviousIdentity(int taskId, String identity) {
        taskId = resolveTaskId(taskId);
        LinkedList<String> identities = (LinkedList<String>) mTaskStacks.get(taskId);
        if (identities != null) {
            String lastItem = null;
            for (String item : identities) {
                if (TextUtils.equals(identity, item)) {
                    return lastItem;
                }
                lastItem = item;
            }
            return lastItem;
        }
        return null;
    }

    public final int resolveTaskId(int taskId) {
        // SparseArray keeps keys sorted, so with keys 5 and 9 a task id of 0 becomes 5; with no
        // stacks it stays 0.
        if (taskId == DEFAULT_TASK_ID && mTaskStacks.size() > 0) {
            taskId = mTaskStacks.keyAt(0);
        }
        return taskId;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        stopSelf();
        return super.onUnbind(intent);
    }
}
