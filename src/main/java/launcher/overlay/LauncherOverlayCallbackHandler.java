/*
 * Receives overlay messages and commands from the stub and applies them to a single
 * AssistantOverlayWindow. handleMessage runs as the Handler.Callback of the stub's main-looper
 * handler. Message 1 builds and attaches a window and message 3 detaches it. The other codes
 * forward scroll, open/close, intent, scrim, configuration and launcher-state updates to the
 * current window, and do nothing while there is none. call and invoke are reached directly from
 * the stub's transaction code and fan out to the window's overlay views, while the stub is kept so
 * attach and detach can be reported back through notifyStatusChanged.
 */
package launcher.overlay;

import app.dispatch2.StringBuilderUtil;
import app.overlay.OverlayCallback;
import app.search11.TaskDispatcher;
import logging.Logger;
import app.widget.RecorderUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.work.impl.model.LauncherOverlayController;

import com.bumptech.glide.load.engine.OverlayMessageCallback;
import com.mi.globalminusscreen.core.overlay.AssistantOverlayService;
import com.miui.launcher.overlay.server.pane.SlidingWindow;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import miuix.animation.Folme;

import overlay2.AssistantOverlayWindow;
import overlay2.CallInterface;

public final class LauncherOverlayCallbackHandler extends OverlayMessageCallback {
    public final LauncherOverlayController service;
    public final LauncherOverlayStub stub;
    /**
     * Window currently attached, or null. It is assigned only when message 1 creates one and
     * cleared by message 3 or by a re-attach, so every other case treats null as nothing to do.
     */
    public AssistantOverlayWindow window;

    public LauncherOverlayCallbackHandler(LauncherOverlayController service, LauncherOverlayStub stub) {
        super(2);
        this.service = service;
        this.stub = stub;
    }

    /**
     * Offers the call to each overlay view in list order and returns the first non-null Bundle; it
     * returns null when there is no window or no view answers. The stub calls this straight from
     * onTransact, so it runs on the binder thread rather than the main looper.
     */
    @Override
    public final Bundle call(String method, String arg, Bundle bundle) {
        AssistantOverlayWindow assistantOverlayWindow = this.window;
        if (assistantOverlayWindow != null) {
            MethodRecorder.i(10651);
            for (CallInterface callInterface : assistantOverlayWindow.overlayViews) {
                Bundle result = callInterface.onCall(method, arg, bundle);
                if (result != null) {
                    MethodRecorder.o(10651);
                    return result;
                }
            }
            MethodRecorder.o(10651);
        }
        return null;
    }

    /**
     * Writes the window's own dump between begin and end markers, or a single line when nothing is
     * attached.
     */
    @Override
    public final void dump(FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args) {
        if (this.window == null) {
            printWriter.println("     window is null");
            return;
        }
        printWriter.println("     begin dump window");
        this.window.dump(printWriter);
        printWriter.println("     end dump window");
    }

    /**
     * Counterpart of call with no result, also reached from the binder thread. "pa_scroll_blur" is
     * never offered to the views; it is posted to the window's content container so it runs on
     * that view's thread. Any other command goes to the views in order until one returns true to
     * claim it.
     */
    @Override
    public final void invoke(String method, String arg, Bundle bundle) {
        AssistantOverlayWindow assistantOverlayWindow = this.window;
        if (assistantOverlayWindow != null) {
            MethodRecorder.i(10652);
            if (TextUtils.equals(method, "pa_scroll_blur")) {
                assistantOverlayWindow.contentContainer.post(new TaskDispatcher(5, assistantOverlayWindow, bundle));
                MethodRecorder.o(10652);
                return;
            }
            for (CallInterface callInterface : assistantOverlayWindow.overlayViews) {
                if (callInterface.onInvoke(method, arg, bundle)) {
                    break;
                }
            }
            MethodRecorder.o(10652);
        }
    }

    /**
     * Dispatches on the what codes the stub posts. Every branch returns true, including unknown
     * codes, so the Handler treats each message as consumed.
     */
    @Override
    public final boolean handleMessage(Message message) {
        int flag = 0;
        LauncherOverlayStub launcherStub = this.stub;
        switch (message.what) {
            case 1:
                Log.i("LauncherOverlayCallback", "handleMessage WHAT_WINDOW_ATTACHED");
                // Only one window is kept: a leftover window is detached before the new one is
                // built.
                OverlayWindow previousWindow = this.window;
                if (previousWindow != null) {
                    previousWindow.detachOverlay();
                    this.window = null;
                }
                // obj is the Pair of attach Bundle and OverlayCallback posted by the stub's
                // windowAttached transaction.
                Pair pair = (Pair) message.obj;
                Configuration configuration = (Configuration) ((Bundle) pair.first).getParcelable("configuration");
                this.service.getClass();
                MethodRecorder.i(2036);
                // Only uiMode and screenLayout are cleared from the launcher's configuration
                // before it is used to derive the window's context. Without a configuration, the
                // existing service.context is used unchanged.
                if (configuration != null) {
                    configuration.uiMode = 0;
                    configuration.screenLayout = 0;
                    this.service.context = ((AssistantOverlayService) this.service.service).createConfigurationContext(configuration);
                }
                Logger.info("WidgetOverlayController", "AssistantOverlayWindow.create");
                AssistantOverlayWindow assistantOverlayWindow = new AssistantOverlayWindow((Context) this.service.context);
                MethodRecorder.o(2036);
                this.window = assistantOverlayWindow;
                // A successful attach reports status 1 to the launcher.
                try {
                    assistantOverlayWindow.attachOverlay((Bundle) pair.first, (OverlayCallback) pair.second);
                    launcherStub.notifyStatusChanged(1);
                    return true;
                } catch (Throwable t) {
                    Message detachMessage = Message.obtain();
                    detachMessage.what = 3;
                    handleMessage(detachMessage);
                    detachMessage.recycle();
                    return true;
                }
            case 2:
                Log.i("LauncherOverlayCallback", "handleMessage WHAT_ACTIVITY_STATE_CHANGED what：" + message.arg1);
                // Activity state from setActivityState is applied as given; the stub posts the
                // same value again as message 15.
                OverlayWindow activityWindow = this.window;
                if (activityWindow == null) return true;
                activityWindow.setState(message.arg1);
                return true;
            case 3:
                Log.i("LauncherOverlayCallback", "handleMessage WHAT_WINDOW_DETACHED");
                OverlayWindow attachedWindow = this.window;
                if (attachedWindow == null) return true;
                attachedWindow.detachOverlay();
                this.window = null;
                // A non-zero arg1 suppresses the status report. The stub sets it for the detach
                // caused by swapping callbacks and passes the launcher's own flag on
                // windowDetached.
                if (message.arg1 != 0) return true;
                launcherStub.notifyStatusChanged(0);
                return true;
            case 4:
                // Scroll phases pass the message's scheduled time so the window can time the
                // gesture; message 5 also carries the progress Float from onScroll.
                AssistantOverlayWindow startWindow = this.window;
                if (startWindow == null) return true;
                startWindow.startScroll(message.getWhen());
                return true;
            case 5:
                SlidingWindow scrollWindow = this.window;
                if (scrollWindow == null) return true;
                scrollWindow.updateScroll((Float) message.obj, message.getWhen());
                return true;
            case 6:
                Log.i("LauncherOverlayCallback", "handleMessage WHAT_END_SCROLL");
                AssistantOverlayWindow endWindow = this.window;
                if (endWindow == null) return true;
                endWindow.endScroll(message.getWhen());
                return true;
            case 7:
                Log.i("LauncherOverlayCallback", "handleMessage WHAT_SWITCH_OVERLAY");
                AssistantOverlayWindow switchWindow = this.window;
                if (switchWindow == null) return true;
                // arg1 1 comes from openOverlay and 0 from closeOverlay; arg2 carries the caller's
                // options.
                if (message.arg1 == 1) {
                    switchWindow.showOverlay(message.arg2);
                    return true;
                }
                switchWindow.closeOverlay(message.arg2);
                return true;
            case 8:
                Log.i("LauncherOverlayCallback", "handleMessage WHAT_NEW_INTENT");
                AssistantOverlayWindow intentWindow = this.window;
                if (intentWindow == null) return true;
                Intent intent = (Intent) message.obj;
                Logger.debug("AssistantOverlayWindow", RecorderUtils.newRecordedBuilder(10631, "onNewIntent mResumeNow=").append(intentWindow.resumed).append(" intent=").append(intent).toString());
                // An intent arriving while the window is resumed always closes it with options 1.
                if (intentWindow.resumed) {
                    Logger.debug("AssistantOverlayWindow", " onNewIntent   :   mResumeNow is  true");
                    intentWindow.closeOverlay(1);
                    MethodRecorder.o(10631);
                    return true;
                }
                boolean filterFlag = intent.getBooleanExtra("filter_flag", false);
                // Otherwise it closes only if the window paused at most 100 ms ago or the intent
                // sets filter_flag. For example, paused 250 ms ago without the flag, the intent is
                // ignored; paused 50 ms ago with state 3, it closes with options 1.
                if (SystemClock.uptimeMillis() - intentWindow.lastPauseUptime > 100 && !filterFlag) {
                    MethodRecorder.o(10631);
                    return true;
                }
                // Window state bit 1 (active) is passed on as the close options.
                if ((intentWindow.state & 1) != 0) {
                    flag = 1;
                }
                intentWindow.closeOverlay(flag);
                MethodRecorder.o(10631);
                return true;
            case 9:
                OverlayWindow scaleWindow = this.window;
                if (scaleWindow == null) return true;
                float scaleX = ((Float) message.obj).floatValue();
                // The same value scales both X and Y of the scrim, and nothing happens if the
                // window has no scrim view.
                View view = scaleWindow.scrimView;
                if (view == null) return true;
                view.setScaleX(scaleX);
                scaleWindow.scrimView.setScaleY(scaleX);
                return true;
            case 10:
                AssistantOverlayWindow alphaWindow = this.window;
                if (alphaWindow == null) return true;
                alphaWindow.setScrimAlpha((Float) message.obj);
                return true;
            case 11:
                AssistantOverlayWindow alphaScaleWindow = this.window;
                if (alphaScaleWindow == null) return true;
                Pair alphaAndScale = (Pair) message.obj;
                float alpha = ((Float) alphaAndScale.first).floatValue();
                float scale = ((Float) alphaAndScale.second).floatValue();
                // Alpha is applied even when there is no scrim view; only the scale depends on the
                // view.
                alphaScaleWindow.setScrimAlpha(alpha);
                View alphaScaleView = alphaScaleWindow.scrimView;
                if (alphaScaleView == null) return true;
                alphaScaleView.setScaleX(scale);
                alphaScaleWindow.scrimView.setScaleY(scale);
                return true;
            case 12:
                Log.i("LauncherOverlayCallback", "handleMessage WHAT_CONFIGURATION_CHANGE");
                AssistantOverlayWindow configWindow = this.window;
                if (configWindow == null) return true;
                configWindow.onConfigurationChanged((Configuration) message.obj);
                return true;
            case 13:
                SlidingWindow slidingWindow = this.window;
                if (slidingWindow == null) return true;
                Pair multiWindowArgs = (Pair) message.obj;
                ((Boolean) multiWindowArgs.first).getClass();
                // The configuration sent with onMultiWindowModeChanged goes to the window like a
                // plain configuration change.
                slidingWindow.onConfigurationChanged((Configuration) multiWindowArgs.second);
                return true;
            case 14:
                Log.i("LauncherOverlayCallback", "handleMessage WHAT_SCROLL_TO_END");
                if (this.window == null) return true;
                Log.i("LauncherOverlay.SlidingWindow", "scrollToEnd");
                // Ends the animation running under the "folme_anim" value, and only while a window
                // is attached.
                Folme.useValue("folme_anim").end(new Object[0]);
                return true;
            case 15:
                Log.i("LauncherOverlayCallback", "handleMessage WHAT_LAUNCHER_STATE what：" + message.arg1);
                OverlayWindow stateWindow = this.window;
                if (stateWindow == null) return true;
                int newState = message.arg1;
                StringBuilderUtil.logIntWithPrefix(newState, "launcherState ", "LauncherOverlay.Window");
                // A repeated state is ignored; the comparison is against the normalized value
                // stored last time.
                if (stateWindow.pendingState == newState) return true;
                // bit 2: resumed, bit 1: set whenever either bit is set
                int resumedNow = (stateWindow.pendingState & 2) != 0 ? 1 : 0;
                boolean startedNew = (newState & 1) != 0;
                int resumedNew = (newState & 2) != 0 ? 1 : 0;
                // Worked example: pendingState 3 with newState 0 gives resumedNow 1, resumedNew 0
                // and state 0, so the pause is logged. newState 2 stores 3 instead, and newState 1
                // stores 1.
                int state = resumedNew != 0 ? 2 : 0;
                if (startedNew || resumedNew != 0) state |= 1;
                stateWindow.pendingState = state;
                Log.d("LauncherOverlay.Window", "resumedStateNow " + resumedNow + ",resumedStateNew = " + resumedNew);
                // Only a transition out of resumed reaches the pause log, and that branch does
                // nothing but log.
                if (resumedNow == 0 || resumedNew != 0) return true;
                Log.d("LauncherOverlay.Window", "launcherPause ");
                return true;
            default:
                return true;
        }
    }
}
