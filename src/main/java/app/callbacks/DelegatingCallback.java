package app.callbacks;

import dramerex.jy0;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import androidx.camera.camera2.internal.o2_2;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Logger;
import androidx.camera.core.f1_2;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.g0_2;
import androidx.camera.core.impl.i1_2;
import androidx.camera.core.impl.n0_2;
import androidx.camera.core.j2_2;
import androidx.camera.core.z0_2;
import androidx.camera.view.PreviewView;
import androidx.camera.view.impl.ZoomGestureDetector;

import app.accessibility.CommandArguments;
import app.accessibility.ViewCommand;
import app.ads.EventCallback;
import app.bridge.ListenerAdapter;
import app.callbacks2.DispatchCallback;
import app.finder.core.AdLoadListener;
import app.util3.AppUtils;
import app.utils.CommonUtils;
import selletec.core.TypedWrapper;
import gesture.ScaleState;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import miui.branch.searchBar.DirectedSearchTypeView;
import miui.branch.searchBar.SearchBar;
import com.mi.selletec.ui.globalsearch.zeroPage.AdViewBinder;
import com.mi.globalminusscreen.valvalor.database.FragmentDao;

import io.branch.search.internal.BranchDeepViewFragment;
import io.branch.search.internal.h0_2$a_2$a;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

// One callback object for many listener types; kind selects what each method does with target.
public final class DelegatingCallback implements ImageReaderProxy.OnImageAvailableListener, AdLoadListener, androidx.concurrent.futures.CallbackToFutureAdapter.Resolver, androidx.camera.core.impl.utils.futures.a_2, ZoomGestureDetector.OnZoomGestureListener, EventCallback, OnUserEarnedRewardListener, DirectedSearchTypeView.OnFocusChangeListener, io.branch.search.internal.z_2.g_2, io.branch.search.internal.analytics.j_2.f_2, ViewCommand, CanvasCompat.CanvasOperation, Deferred.DeferredHandler, Continuation, SuccessContinuation {
    /**
     * kind selects the branch in every method that switches on it, and an unlisted value falls to
     * that method's default branch. Methods that don't switch ignore kind and cast target
     * directly, so a target of the wrong type fails with ClassCastException only when the callback
     * fires.
     */
    public final int kind;
    public final Object target;

    /**
     * No check is made that target has the type the chosen kind's branch casts to.
     */
    public DelegatingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void b(i1_2 data) {
    // Kind 0 pulls the latest image from an o2_2. Every other kind counts the image on an f1_2 and
    // passes it on.
    switch (kind) {
    case 0: {
        o2_2 instance = (o2_2) target;
        final i1_2 imageProxy = data;
        instance.getClass();
        // If c() returns null or throws IllegalStateException, the pending request a, if there is
        // one, gets an error result with code 2. With no pending request the failure is dropped.
        try {
                    z0_2 image= imageProxy.c();
                    if (image != null) {
                        instance.k(image);
                        return;
                    }
                    CaptureRequestInfo currentRequest = (CaptureRequestInfo) instance.a;
                    if (currentRequest != null) {
                        int id = currentRequest.id;
                        ImageCaptureException reason = new ImageCaptureException(2, "Failed to acquire latest image", null);
                        ImageCaptureResult errorResult = new ImageCaptureResult(id, reason);
                        instance.o(errorResult);
                    }
                } catch (IllegalStateException exception) {
                    CaptureRequestInfo currentRequest2 = (CaptureRequestInfo) instance.a;
                    if (currentRequest2 != null) {
                        int id2 = currentRequest2.id;
                        ImageCaptureException reason2 = new ImageCaptureException(2, "Failed to acquire latest image", exception);
                        ImageCaptureResult errorResult2 = new ImageCaptureResult(id2, reason2);
                        instance.o(errorResult2);
                    }
                }
        return;
    }
    default: {
            f1_2 imageReader = (f1_2) target;
            final i1_2 imageProxy = data;
            // Only the counter update holds lock g. e() runs after the lock is released.
            synchronized (imageReader.g) {
                    imageReader.i++;
                }
                imageReader.e(imageProxy);
        return;
    }
    }
    }

    public void onPinchZoom(CommonUtils event) {
        PreviewView.ImplementationMode implementationMode = PreviewView.x;
        PreviewView previewView = (PreviewView) target;
        // Events that aren't ScaleState are ignored. Zoom also needs a controller, attached use
        // cases and r set.
        if (event instanceof ScaleState) {
            androidx.camera.view.c_2 mController = previewView.n;
            if (mController != null) {
                ScaleState detector = (ScaleState) event;
                if (!mController.i()) {
                    Logger.w("CameraController", "Use cases not attached to camera.");
                } else if (!mController.r) {
                    Logger.d("CameraController","Pinch to zoom disabled.");
                } else {
                    float scale = detector.scale;
                    Logger.d("CameraController","Pinch to zoom with scale: " + scale);
                    com.bumptech.glide.f_2.f();
                    j2_2 zoomState = (j2_2) mController.u.d();
                    // With no zoom state yet, the gesture changes nothing.
                    if (zoomState != null) {
                        float zoomRatio = zoomState.d();
                        float f = 1.0F;
                        // Scales below 1 shrink the ratio twice as fast as the pinch. For example,
                        // 0.75 gives f = 1 - 0.25 * 2 = 0.5, and 0.4 gives -0.2.
                        if (scale > 1.0F) {
                            f = AppUtils.mapValue(scale, 1.0F, 2.0F, 1.0F);
                        } else {
                            f = 1.0F - ((1.0F - scale) * 2.0F);
                        }

                        // The result is clamped into [c(), a()]. A ratio of 2.0 with f = 0.5 asks
                        // for 1.0, and a negative f is pulled up to c().
                        float newZoomRatio = Math.min(Math.max(zoomRatio * f, zoomState.c()), zoomState.a());
                        mController.m(newZoomRatio);
                    }
                }
            }
        }
    }

    @Override
    public final void onAdLoaded(TypedWrapper input) {
        List ads = (List) input.payload;
        // Only a non-empty list is forwarded, so null or empty results are dropped without notice.
        if (ads != null && !ads.isEmpty()) {
            ((AdViewBinder) target).onResult(input);
        }
    }

    @Override
    public final void handle(Provider event) {
        // Only kind 21 goes to the native-component proxy. Every other kind goes to the
        // remote-config proxy.
        if (kind != 21) {
            RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener)target, event);
        } else {
            CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy)target, event);
        }
    }

    @Override
    public Object attachCompleter(androidx.concurrent.futures.CallbackToFutureAdapter.Completer result) {
    switch (kind) {
        case 2: {
            androidx.camera.core.v_2 cameraVar = (androidx.camera.core.v_2) target;
            final androidx.concurrent.futures.CallbackToFutureAdapter.Completer dest = result;
            cameraVar.n.e();
            n0_2 cameraRepository = cameraVar.a_5;
            ListenableFuture deinitFuture;
            // Repository state is read and changed under lock a. With no cameras, the existing
            // deinit future d is reused, or l_2.i if d is null.
            synchronized (cameraRepository.a) {
                if (cameraRepository.b.isEmpty()) {
                    deinitFuture = cameraRepository.d;
                    if (deinitFuture == null) {
                        deinitFuture = androidx.camera.core.impl.utils.futures.l_2.i;
                    }
                } else {
                    ListenableFuture pendingFuture = cameraRepository.d;
                    // d is created once and reused while releases are pending, so repeated
                    // shutdowns share one future.
                    if (pendingFuture == null) {
                        pendingFuture = androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(new DelegatingCallback(cameraRepository, 4));
                        cameraRepository.d = pendingFuture;
                    }
                    // Every camera is copied into c before b is cleared. Each one is then
                    // released, with a DispatchTask 19 listener on the g_2.n() executor.
                    cameraRepository.c.addAll(cameraRepository.b.values());
                    for (final g0_2 camera : (Collection<g0_2>) cameraRepository.b.values()) {
                        camera.release().addListener(new DispatchTask(19, cameraRepository, camera), com.bumptech.glide.g_2.n());
                    }
                    cameraRepository.b.clear();
                    deinitFuture = pendingFuture;
                }
            }
            // dest is handled by DispatchTask 13 on executor cameraVar.d once deinitFuture
            // finishes.
            deinitFuture.addListener(new DispatchTask(13, cameraVar, dest), cameraVar.d);
            return "CameraX shutdownInternal";
        }
        case 4: {
            n0_2 repository = (n0_2) target;
            androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer = result;
            synchronized (repository.a) {
                // The completer is stored under lock a. Case 2 creates this future while already
                // holding a, and Java monitors are reentrant, so a same-thread call does not
                // block.
                repository.e = completer;
            }
            return "CameraRepository-deinit";
        }
            case 5: {
                FragmentDao dao = (FragmentDao) target;
                dao.getClass();
                // The fetch is handed to executor A(). The returned text carries uptime millis, so
                // calls made at different moments differ.
                com.bumptech.glide.g_2.A().execute(new DispatchTask(24, dao, result));
                return dao + " [fetch@" + SystemClock.uptimeMillis() + "]";
            }
            case 8: {
                ((androidx.camera.view.z_2) target).k.set(result);
                return "textureViewImpl_waitForNextFrame";
            }
            default: {
                // Completes result immediately. target must be a ListenerAdapter that wraps an
                // m_2.
                result.setException(((androidx.javascriptengine.m_2) ((ListenerAdapter) target).target).a());
                return "evaluateJavascript Future";
            }
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        jy0.a((jy0)this.target, item);
    }

    @Override
    public final boolean perform(View view, CommandArguments ev) {
        return BottomSheetDragHandleView.d((BottomSheetDragHandleView)this.target, view);
    }

    @Override
    public void run(Canvas canvas) {
        MaskableFrameLayout.b((MaskableFrameLayout)this.target, canvas);
    }

    @Override
    public void a(io.branch.search.internal.analytics.j_2.e_2 record) {
        h0_2$a_2$a.a((JSONObject) target, record);
    }

    @Override
    public ListenableFuture apply(Object reports) {
        return (ListenableFuture) ((DispatchCallback) target).invoke(reports);
    }

    @Override
    public Task then(final Object data) {
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse)target, (ConfigContainer) data);
    }

    @Override
    public void a(boolean success, JSONObject result) {
        BranchDeepViewFragment.a((io.branch.search.internal.n_2) target, success, result);
    }

    @Override
    public Object then(Task task) {
        // Kinds 23 to 26 are listed. Any other kind needs target to be a Task.
        return switch (kind) {
            case 23 -> SessionReportingCoordinator.b((SessionReportingCoordinator) target, task);
            case 24 -> Utils.a((CountDownLatch) target, task);
            case 25 -> CrashlyticsWorker.d((Runnable) target, task);
            case 26 -> CrashlyticsWorker.e((SuccessContinuation) target, task);
            default -> FirebaseRemoteConfig.d((Task) target, task);
        };
    }

    @Override
    public void onSearchFocusChanged(boolean hasFocus) {
        final SearchBar searchBar = (SearchBar) target;
        // The logic is inverted relative to the event: losing focus requests focus on input, and
        // gaining focus clears it.
        if (!hasFocus) {
            View search = searchBar.input;
            search.requestFocus();
        } else {
            View search = searchBar.input;
            search.clearFocus();
        }
    }


}
