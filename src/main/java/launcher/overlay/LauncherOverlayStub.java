/*
 * Binder endpoint the launcher binds to in order to drive the overlay. onTransact unmarshals each
 * transaction code and rejects callers whose uid differs from the one given at construction. Most
 * requests become Messages on a main-looper Handler whose callback is messageCallback, while call
 * and invoke reach messageCallback directly on the binder thread. messageCallback starts as a
 * plain OverlayMessageCallback and is swapped, together with a fresh Handler, for a
 * LauncherOverlayCallbackHandler when windowAttached brings client options with bit 0 set. The
 * OverlayCallback received on attach is kept so notifyStatusChanged can report back to the
 * launcher.
 */
package launcher.overlay;

import app.dispatch2.StringBuilderUtil;
import app.overlay.OverlayCallback;
import app.overlay.OverlayCallbackProxy;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import androidx.work.impl.model.LauncherOverlayController;

import com.bumptech.glide.load.engine.OverlayMessageCallback;

public final class LauncherOverlayStub extends Binder implements IInterface {
    /**
     * Uid the launcher binds with; checkCaller compares every request against it.
     */
    public final int clientUid;
    /**
     * Replaced together with messageCallback when options change, so posts go to the handler
     * paired with the current callback.
     */
    public Handler handler;
    public final int scrollMode;
    public OverlayMessageCallback messageCallback;
    /**
     * Set on each windowAttached; while it is null, notifyStatusChanged does nothing.
     */
    public OverlayCallback overlayCallback;
    public final LauncherOverlayController service;
    public final int windowMode;
    /**
     * Last client_options seen on attach. It starts at 0, so an attach with options 0 keeps the
     * default callback.
     */
    public int clientOptions;

    public LauncherOverlayStub(LauncherOverlayController service, int callerUid, int launcherState, int sessionFlags) {
        // Registers this object under the descriptor so queryLocalInterface in the same process
        // returns it directly.
        attachInterface(this, "com.miui.launcher.overlay.ILauncherOverlay");
        this.service = service;
        this.clientUid = callerUid;
        this.scrollMode = launcherState;
        this.windowMode = sessionFlags;
        this.messageCallback = new OverlayMessageCallback(2);
        this.handler = new Handler(Looper.getMainLooper(), this.messageCallback);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    /**
     * Branches read arguments in the order the client wrote them and run checkCaller before
     * posting or calling anything. A rejected caller gets an exception before any message is
     * queued.
     */
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Bundle bundle;
        OverlayCallback callback;
        boolean isInMultiWindowMode;
        Configuration configuration;
        // Interface descriptor query
        if (code == 1598968902) {
            reply.writeString("com.miui.launcher.overlay.ILauncherOverlay");
            return true;
        }
        // Shared slot for the optional Bundle or Intent argument; it stays null when the presence
        // int is 0.
        Object payload = null;
        switch (code) {
            case 1:
                data.enforceInterface("com.miui.launcher.overlay.ILauncherOverlay");
                String method = data.readString();
                String arg = data.readString();
                if (data.readInt() != 0) {
                    payload = Bundle.CREATOR.createFromParcel(data);
                }
                Log.d("LauncherOverlay", "call:" + method + "," + arg);
                checkCaller();
                Bundle result = this.messageCallback.call(method, arg, (Bundle) payload);
                // Reply layout: no exception, then either 1 followed by the Bundle or a lone 0
                // when there is no result. The write flag 1 is
                // Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 2:
                data.enforceInterface("com.miui.launcher.overlay.ILauncherOverlay");
                Log.d("LauncherOverlay", "startScroll");
                checkCaller();
                Message.obtain(this.handler, 4).sendToTarget();
                return true;
            case 3:
                data.enforceInterface("com.miui.launcher.overlay.ILauncherOverlay");
                float progress = data.readFloat();
                Log.d("LauncherOverlay", "onScroll:" + progress);
                checkCaller();
                // A scroll update cancels any open or close request (what 7) still queued.
                this.handler.removeMessages(7);
                Message scrollMessage = Message.obtain(this.handler, 5, Float.valueOf(progress));
                // Marked asynchronous so synchronization barriers on the main looper do not hold
                // it back.
                scrollMessage.setAsynchronous(true);
                scrollMessage.sendToTarget();
                return true;
            case 4:
                data.enforceInterface("com.miui.launcher.overlay.ILauncherOverlay");
                checkCaller();
                Message.obtain(this.handler, 6).sendToTarget();
                Log.d("LauncherOverlay", "endScroll");
                return true;
            case 5:
                data.enforceInterface("com.miui.launcher.overlay.ILauncherOverlay");
                if (data.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(data);
                } else {
                    bundle = null;
                }
                IBinder binder = data.readStrongBinder();
                if (binder == null) {
                    callback = null;
                } else {
                    // A callback from the same process is used directly; otherwise the raw binder
                    // is wrapped in a proxy that calls it remotely.
                    IInterface localInterface = binder.queryLocalInterface("com.miui.launcher.overlay.ILauncherOverlayCallback");
                    if (localInterface == null || !(localInterface instanceof OverlayCallback)) {
                        OverlayCallbackProxy launcherOverlayCallback = new OverlayCallbackProxy();
                        launcherOverlayCallback.remote = binder;
                        callback = launcherOverlayCallback;
                    } else {
                        callback = (OverlayCallback) localInterface;
                    }
                }
                checkCaller();
                this.overlayCallback = callback;
                // Options come from the attach Bundle's client_options and default to 0.
                int options = bundle.getInt("client_options", 0);
                StringBuilderUtil.logIntWithPrefix(options, "windowAttached:", "LauncherOverlay");
                // On a change, for example clientOptions 0 and options 1, the old handler's queue
                // is cleared and it is sent a detach with arg1 1. Its callback then drops its
                // window without reporting status 0, and a new Handler with the new callback takes
                // later posts.
                if (this.clientOptions != options) {
                    this.clientOptions = options;
                    if ((options & 1) != 0) {
                        this.messageCallback = new LauncherOverlayCallbackHandler(this.service, this);
                    } else {
                        this.messageCallback = new OverlayMessageCallback(2);
                    }
                    // Clearing comes before the detach post; otherwise the detach itself would be
                    // removed.
                    this.handler.removeCallbacksAndMessages(null);
                    Message.obtain(this.handler, 3, 1, 0).sendToTarget();
                    this.handler = new Handler(Looper.getMainLooper(), this.messageCallback);
                    Log.d("LauncherOverlay", "updateOptions:" + this.messageCallback);
                }
                // The attach goes to the current handler, so after a swap it reaches the new
                // callback.
                Message.obtain(this.handler, 1, Pair.create(bundle, callback)).sendToTarget();
                return true;
            case 6:
                data.enforceInterface("com.miui.launcher.overlay.ILauncherOverlay");
                // The flag is normalized to 0 or 1 and becomes arg1; a non-zero value stops the
                // handler from reporting status 0.
                int detachFlag = data.readInt() != 0 ? 1 : 0;
                checkCaller();
                Log.d("LauncherOverlay", "windowDetached:" + (detachFlag != 0));
                Message.obtain(this.handler, 3, detachFlag, 0).sendToTarget();
                return true;
            case 7:
                data.enforceInterface("com.miui.launcher.overlay.ILauncherOverlay");
                int closeOptions = data.readInt();
                checkCaller();
                StringBuilderUtil.logIntWithPrefix(closeOptions, "closeOverlay:", "LauncherOverlay");
                // Only the latest open or close request stays queued. arg1 0 marks a close and
                // arg2 carries the options.
                this.handler.removeMessages(7);
                Message.obtain(this.handler, 7, 0, closeOptions).sendToTarget();
                return true;
            case 8:
                data.enforceInterface("com.miui.launcher.overlay.ILauncherOverlay");
                int openOptions = data.readInt();
                checkCaller();
                StringBuilderUtil.logIntWithPrefix(openOptions, "openOverlay:", "LauncherOverlay");
                this.handler.removeMessages(7);
                // arg1 1 marks an open.
                Message.obtain(this.handler, 7, 1, openOptions).sendToTarget();
                return true;
            case 9:
                data.enforceInterface("com.miui.launcher.overlay.ILauncherOverlay");
                int activityState = data.readInt();
                checkCaller();
                StringBuilderUtil.logIntWithPrefix(activityState, "setActivityState:", "LauncherOverlay");
                // Only pending activity-state messages are collapsed; message 15 with the same
                // state is posted every time.
                this.handler.removeMessages(2);
                Message.obtain(this.handler, 2, activityState, 0).sendToTarget();
                Message.obtain(this.handler, 15, activityState, 0).sendToTarget();
                return true;
            case 10:
                data.enforceInterface("com.miui.launcher.overlay.ILauncherOverlay");
                // The Intent is null when the presence int is 0.
                if (data.readInt() != 0) {
                    payload = Intent.CREATOR.createFromParcel(data);
                }
                checkCaller();
                Log.d("LauncherOverlay", "onNewIntent:" + payload);
                Message.obtain(this.handler, 8, payload).sendToTarget();
                return true;
            case 11:
                data.enforceInterface("com.miui.launcher.overlay.ILauncherOverlay");
                float scale = data.readFloat();
                checkCaller();
                Log.d("LauncherOverlay", "setScale:" + scale);
                Message.obtain(this.handler, 9, Float.valueOf(scale)).sendToTarget();
                return true;
            case 12:
                data.enforceInterface("com.miui.launcher.overlay.ILauncherOverlay");
                float alpha = data.readFloat();
                checkCaller();
                Log.d("LauncherOverlay", "setAlpha:" + alpha);
                Message.obtain(this.handler, 10, Float.valueOf(alpha)).sendToTarget();
                return true;
            case 13:
                data.enforceInterface("com.miui.launcher.overlay.ILauncherOverlay");
                float newAlpha = data.readFloat();
                float newScale = data.readFloat();
                checkCaller();
                Log.d("LauncherOverlay", "setAlphaAndScale:" + newAlpha + "," + newScale);
                // Alpha and scale travel in one Pair so the handler applies both from a single
                // message.
                Message.obtain(this.handler, 11, Pair.create(Float.valueOf(newAlpha), Float.valueOf(newScale))).sendToTarget();
                return true;
            case 14:
                data.enforceInterface("com.miui.launcher.overlay.ILauncherOverlay");
                if (data.readInt() != 0) {
                    isInMultiWindowMode = true;
                } else {
                    isInMultiWindowMode = false;
                }
                if (data.readInt() != 0) {
                    configuration = Configuration.CREATOR.createFromParcel(data);
                } else {
                    configuration = null;
                }
                checkCaller();
                Log.d("LauncherOverlay", "onMultiWindowModeChanged:" + isInMultiWindowMode + "," + configuration);
                Message.obtain(this.handler, 13, Pair.create(Boolean.valueOf(isInMultiWindowMode), configuration)).sendToTarget();
                return true;
            case 15:
                data.enforceInterface("com.miui.launcher.overlay.ILauncherOverlay");
                String invokeMethod = data.readString();
                String invokeArg = data.readString();
                if (data.readInt() != 0) {
                    payload = Bundle.CREATOR.createFromParcel(data);
                }
                Log.d("LauncherOverlay", "call:" + invokeMethod + "," + invokeArg);
                checkCaller();
                // invoke runs synchronously on the binder thread; "scroll_to_end" additionally
                // queues message 14 for the main looper.
                this.messageCallback.invoke(invokeMethod, invokeArg, (Bundle) payload);
                if ("scroll_to_end".equals(invokeMethod)) {
                    Message.obtain(this.handler, 14).sendToTarget();
                }
                return true;
            default:
                // Unknown codes fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }

    // Only the bound launcher process may drive the overlay.
    public final void checkCaller() {
        // A mismatch throws RuntimeException out of onTransact.
        if (Binder.getCallingUid() != this.clientUid) {
            throw new RuntimeException("Invalid client");
        }
    }

    /**
     * Reports status through onPageSwitched: 1 after a successful attach and 0 after a detach that
     * was not suppressed. A RemoteException, for example from a launcher that has died, is printed
     * and swallowed.
     */
    public final void notifyStatusChanged(int status) {
        if (this.overlayCallback != null) {
            try {
                Log.d("LauncherOverlay", "notifyOverlayStatusChanged:" + status);
                this.overlayCallback.onPageSwitched(status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
