/*
 * One ContentObserver type serving two owners, chosen by the constructor: a NavBarHelper or an
 * AssistantReceiver, each held weakly. Each onChange overload does work only for its own owner
 * type and otherwise defers to the platform implementation. Because the platform's
 * onChange(boolean, Uri) forwards to onChange(boolean), a receiver-owned observer reaches its
 * handler through the default branch of the two-argument overload.
 */
package app.assistant;

import android.database.ContentObserver;
import android.net.Uri;

import com.mi.globalminusscreen.service.top.AssistantReceiver;
import com.mi.globalminusscreen.service.top.AssistantReceiver.IUpdateListener;
import com.mi.globalminusscreen.utils.NavBarHelper.OnNavBarChangeListener;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util4.Logger2;
import app.util4.NavBarHelper;

public final class SettingsChangeObserver extends ContentObserver {
    // 0: observer owned by AssistantReceiver, 1: observer owned by NavBarHelper
    public final int type;
    public final WeakReference ref;

    public SettingsChangeObserver(NavBarHelper helper) {
        // A null Handler makes onChange run directly on whichever thread delivers the
        // notification.
        super(null);
        type = 1;
        // The owner is held weakly, so the observer does not keep it alive; once it is collected,
        // the callbacks do nothing for it.
        this.ref = new WeakReference(helper);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        switch (type) {
            case 1: {
                MethodRecorder.i(386);
                // This super call forwards to onChange(boolean), where type 1 falls to the default
                // branch and does nothing further.
                super.onChange(selfChange, uri);
                Logger2.debug("NavBarHelper", "onChange selfChange = " + selfChange + " uri = " + uri);
                NavBarHelper helper = (NavBarHelper) ref.get();
                if (helper != null) {
                    // The helper re-runs init before notifying, so listeners see state read after
                    // the change.
                    helper.init();
                    List listeners = helper.pendingListeners;
                    if (listeners != null) {
                        for (OnNavBarChangeListener listener : (List<OnNavBarChangeListener>) listeners) {
                            listener.onNavBarChanged();
                        }
                    }
                }
                MethodRecorder.o(386);
                return;
            }
            default:
                // For a receiver-owned observer, this super call forwards the change into
                // onChange(boolean), which handles type 0.
                super.onChange(selfChange, uri);
                return;
        }
    }

    public SettingsChangeObserver(AssistantReceiver ref) {
        super(null);
        type = 0;
        this.ref = new WeakReference(ref);
    }

    @Override
    public void onChange(boolean b) {
        switch (type) {
            case 0: {
                MethodRecorder.i(15092);
                super.onChange(b);
                Logger2.debug("Widget-AssistantReceiver", "onChange() called with: selfChange = [" + b + "]");
                MethodRecorder.i(15093);
                Logger2.debug("Widget-AssistantReceiver", "updateBrowserIconBackground: ");
                MethodRecorder.i(15094);
                Logger2.debug("Widget-AssistantReceiver", "updateBrowserIconData: ");
                Reference reference = this.ref;
                AssistantReceiver assistantReceiver = reference == null ? null : (AssistantReceiver) reference.get();
                if (assistantReceiver != null) {
                    CopyOnWriteArrayList updateListeners = assistantReceiver.updateListeners;
                    if (updateListeners != null) {
                        // Each update listener is told the browser icon changed; the copy-on-write
                        // list lets the loop run while others add or remove listeners.
                        if (!updateListeners.isEmpty()) {
                            for (IUpdateListener listener : (CopyOnWriteArrayList<IUpdateListener>) updateListeners) {
                                listener.onBrowserIconChanged();
                            }
                        }
                    }
                }
                MethodRecorder.o(15094);
                MethodRecorder.o(15093);
                MethodRecorder.o(15092);
                return;
            }
            default:
                super.onChange(b);
                return;
        }
    }
}
