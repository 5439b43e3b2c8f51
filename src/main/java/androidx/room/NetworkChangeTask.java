package androidx.room;

import com.mi.globalminusscreen.service.top.AssistantReceiver;

import app.utils.CommonUtils;

import java.lang.ref.WeakReference;

/**
 * Merged deferred task, told apart by kind. Kind 2 is the network receiver's run, posted on the
 * main thread 1000 ms after each connectivity broadcast.
 */
public final class NetworkChangeTask implements Runnable {

    public final Object target;
    public final int kind;

    public NetworkChangeTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // The receiver belongs to the singleton, the only AssistantReceiver ever built.
                AssistantReceiver receiver = AssistantReceiver.instance;
                if (receiver == null) {
                    return;
                }
                // enabled is updated first: the listeners read it (the widget controller sends
                // its NETWORK_CHANGED broadcast from it) and skip a state they already had.
                receiver.enabled = CommonUtils.isNetworkConnected(AssistantReceiver.app);
                if (receiver.networkListeners != null) {
                    for (WeakReference<AssistantReceiver.INetworkListener> reference : receiver.networkListeners) {
                        AssistantReceiver.INetworkListener listener = reference.get();
                        if (listener != null) {
                            listener.onNetworkChanged();
                        }
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
