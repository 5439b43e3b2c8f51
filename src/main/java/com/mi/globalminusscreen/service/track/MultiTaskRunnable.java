package com.mi.globalminusscreen.service.track;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import androidx.camera.core.CameraControl$OperationCanceledException;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.health.HealthWidgetProvider_2x1;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.audio.AudioRendererEventListener;

import app.picker4.WidgetUtils;
import app.camera.Camera2ControlState;
import app.screentime.chart.ChartAnimationController;
import app.evrovan.DispatchTask;
import p.haeg.adapters.qi;

/**
 * Runs one of several unrelated actions chosen by kind. The target must be the type that kind
 * casts it to, or the cast throws a ClassCastException.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public MultiTaskRunnable(int kind, Object target, boolean flag) {

        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    /**
     * Always creates kind 4. The middle boolean is ignored.
     */
    public MultiTaskRunnable(android.support.v4.media.c_2 service, boolean ignored, boolean flag) {

        this.kind = 4;
        this.target = service;
        this.flag = flag;
    }

    @Override
    public final void run() {

        switch (this.kind) {

            case 5: {
                Camera2ControlState controlState = (Camera2ControlState)this.target;
                // Acts only when the active state changes, so repeated calls with the same flag do
                // nothing.
                if (controlState.sessionActive != this.flag) {
                    controlState.sessionActive = this.flag;

                    if (this.flag) {
                        // An update held while inactive is started on activation, and the pending
                        // flag is cleared. Its listener runs on the control's executor.
                        if (controlState.updating) {
                            androidx.camera.camera2.internal.q_2 cameraControl = controlState.cameraControl;
                            androidx.camera.core.impl.utils.futures.j_2.f(androidx.concurrent.futures.m_2.b(
                                    new androidx.camera.camera2.internal.l_2(cameraControl, 1)))
                                    .addListener(new DispatchTask(controlState, 11), controlState.executor);
                            controlState.updating = false;
                        }
                    }

                    else {
                        CameraControl$OperationCanceledException exception = new CameraControl$OperationCanceledException("The camera control has became inactive.");

                        // Fail the pending request, if any, since the control is no longer active.
                        androidx.concurrent.futures.i completer = controlState.completer;
                        if (completer != null) {
                            completer.d(exception);
                            // Cleared after failing, so the same completer is never completed
                            // twice.
                            controlState.completer = null;
                        }
                    }
                }

                return;
            }

            case 4:
                ((android.support.v4.media.c_2)this.target).x(this.flag);
                return;

            case 3: {
                int initialValue = HealthWidgetProvider_2x1.INITIAL_VALUE;
                HealthWidgetProvider_2x1 provider = (HealthWidgetProvider_2x1)this.target;

                StepsUpdateHelper.logAll("Widget-Health_2x1", "updateViewVisibilityAndSetClick");

                // layout of the 2x1 health widget
                RemoteViews views = new RemoteViews(PAApplication.getInstance().getPackageName(), 2131624684);
                // One RemoteViews is filled once and shared by every instance of the widget.
                provider.updateViewContent(views, provider.stepInfo, provider.stepGoal, this.flag);

                AppWidgetManager instance = AppWidgetManager.getInstance(provider.context);
                int[] ids = WidgetUtils.getExistAppWidgetIds(instance, new ComponentName(provider.context, HealthWidgetProvider_2x1.class));

                int len = ids.length;
                int i = 0;

                while (i < len) {
                    // Click intents are set per widget id on the same shared views.
                    provider.setClickIntents(ids[i++], provider.context, views);
                }

                // All instances are updated in one call. When no ids exist, the loop is skipped
                // and an empty array is passed.
                instance.updateAppWidget(ids, views);
                return;
            }

            case 2:
                qi.q((qi)this.target, this.flag);

                    return;

            case 1:
                AudioRendererEventListener.EventDispatcher.d((AudioRendererEventListener.EventDispatcher)this.target, this.flag);
                return;

            case 0:
                ((WidgetCardTrackDelegate)this.target).reportFloorElements(this.flag);

                return;

            // Handles kind 6 and above and negative values: the chart prompt box's delayed dismiss.
            default:
                MethodRecorder.i(2336);
                ((ChartAnimationController) this.target).dismiss(this.flag);
                MethodRecorder.o(2336);
                return;
        }
    }
}
