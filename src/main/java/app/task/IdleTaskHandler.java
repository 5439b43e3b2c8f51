/*
 * Once the main queue goes idle, hands a kind-0 PushTask to the owner's executor.
 */
package app.task;

import android.os.MessageQueue;

public final class IdleTaskHandler implements MessageQueue.IdleHandler {
    public final PushManager owner;

    public IdleTaskHandler(PushManager wrapper) {
        this.owner = wrapper;
    }

    @Override
    public final boolean queueIdle() {
        PushManager pushManager = this.owner;
        pushManager.executor.execute(new PushTask(pushManager, 0));
        // Returning false removes this handler after its first call.
        return false;
    }
}
