/*
 * Sends HTTP requests held in BaseAdHolder2 containers and keeps deferred or failed ones in a
 * static map keyed by UUID, so they can be retried later. A request is run inline
 * (executeRequest), submitted to the shared executor (submitRequest) or scheduled after a delay
 * (scheduleRequest). The first two park the container in the map instead when the scheduler is not
 * initialized or the container may not be sent yet. The response handlers choose between success,
 * dropping the request and storing it for another attempt, based on the container's retry count
 * and whether the error is a client error. sendPendingRequests copies the map under the lock and
 * reschedules eligible entries at staggered delays.
 */
package p.haeg.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.annotation.NonNull;

import ad.util.IntDispatcher;
import ad.util.MultiCallback;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.MibeFen;
import com.google.android.gms.security.ProviderInstaller;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLContext;

public class RequestScheduler {


    /**
     * Lazily created singleton; volatile so that the double-checked locking in getInstance
     * publishes a fully constructed object.
     */
    public static volatile RequestScheduler instance;

    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Guards pendingRequests. Both are static, so every instance shares the same map and lock.
     */
    public static final Object lock = new Object();
    /**
     * A plain HashMap, so each access in this class goes through lock.
     */
    public static final Map<UUID, BaseAdHolder2<?>> pendingRequests = new HashMap<>();

    public static RequestScheduler getInstance() {
        if (instance == null) {
            synchronized (RequestScheduler.class) {
                if (instance == null) {
                    instance = new RequestScheduler();
                }
            }
        }
        return instance;
    }

    public RequestScheduler() {
        // Setting the flag here means deferRequest does not park requests for lack of
        // initialization on a newly built scheduler.
        initialized.set(true);
        // requestQueue is a field initializer, so it is already built when this runs, even though
        // it is declared further down.
        scheduleRecurringCheck();
    }

    public final void installSecurityProvider(Context context) {
        try {
            SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {

        }
        // On success the flag is set again and requestQueue is scheduled after one millisecond
        // with the repeat flag off. An install failure is ignored.
        ProviderInstaller.installIfNeededAsync(context.getApplicationContext(),
                new ProviderInstaller.ProviderInstallListener() {
                    @Override
                    public void onProviderInstalled() {
                        initialized.set(true);
                        AdTaskExecutor.getInstance().getExecutor().scheduleRepeating(
                                requestQueue,
                                null,
                                1,
                                TimeUnit.MILLISECONDS,
                                false,
                                ThreadPriority.BACKGROUND
                        );
                    }

                    @Override
                    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {

                    }
                });
    }

    public final void scheduleRecurringCheck() {
        // Schedules requestQueue at a one-minute interval with the repeat flag on.
        AdTaskExecutor.getInstance().getExecutor().scheduleRepeating(
                requestQueue,
                new IntDispatcher(0),
                1,
                TimeUnit.MINUTES,
                true,
                ThreadPriority.BACKGROUND
        );
    }

    public void resetRequests() {
        // Destroys the ad of every pending container but leaves the containers in the map, then
        // schedules requestQueue once with no delay.
        synchronized (lock) {
            for (Map.Entry<UUID, BaseAdHolder2<?>> entry : pendingRequests.entrySet()) {
                entry.getValue().destroyAd();
            }
        }
        AdTaskExecutor.getInstance().getExecutor().scheduleRepeating(
                requestQueue,
                new IntDispatcher(1),
                0,
                TimeUnit.MILLISECONDS,
                false,
                ThreadPriority.BACKGROUND
        );
    }

    /**
     * The task that handles pending requests; the constructor, the security provider callback and
     * resetRequests all schedule it.
     */
    public final SafeCallable requestQueue = new SafeCallable(new MultiCallback(this, 0));

    private void sendPendingRequests() {
        // Copying the map under the lock lets the loop below schedule requests without holding the
        // lock, and removals made while sending do not disturb the iteration.
        Map<UUID, BaseAdHolder2<?>> tempPendingRequests = new HashMap<>();
        synchronized (lock) {
            if (pendingRequests.isEmpty()) {
                return;
            } else {
                tempPendingRequests = new HashMap<>(pendingRequests);
            }
        }
        // Nothing is sent while ClassUtils.isAvailable returns false for the session's package
        // name; the entries stay in the map for a later run.
        if (!ClassUtils.isAvailable(MibeFen.getContext(), SessionManager.INSTANCE.getPackageName())) {
            return;
        }
        int delayMillis = 0;
        // Eligible entries are spaced 250 ms apart, starting at 500 ms: three eligible entries run
        // at 500, 750 and 1000 ms. Skipped entries do not advance the delay.
        for (Map.Entry<UUID, BaseAdHolder2<?>> entry : tempPendingRequests.entrySet()) {
            BaseAdHolder2<?> holder = entry.getValue();
            if (!holder.canRetry() || !canSendRequest(entry.getValue())) {
                continue;
            }
            // Scheduled with the repeat flag false, so handleScheduledResponse clears the listener
            // and releases the container when it finishes.
            scheduleRequest(entry.getValue(), (long) delayMillis + 500, TimeUnit.MILLISECONDS, false);
            delayMillis += 250;

        }
    }

    public <T> void executeRequest(@NonNull BaseAdHolder2<T> container) throws Exception {
        // Exceptions from building or running the call reach the caller, whereas submitRequest
        // catches, logs and reports them.
        if (deferRequest(container)) return;
        Pair<HttpRequestTask<T>, ResponseCallback<ApiResponse<T>>> callData = buildRequestPair(container);
        TaskRunner.callInline(callData.first, callData.second);
    }

    public <T> void submitRequest(@NonNull BaseAdHolder2<T> container) {
        if (!deferRequest(container)) {
            try {
                Pair<HttpRequestTask<T>, ResponseCallback<ApiResponse<T>>> callData = buildRequestPair(container);
                AdTaskExecutor.getInstance().getExecutor().submit(callData.first, callData.second, ThreadPriority.BACKGROUND);
            } catch (Exception e) {
                SdkLogger.logException(e);
                ErrorReporter.INSTANCE.report(e, "saved_exception", ErrorCode.SDK_EXCEPTION, "exception", null);
            }
        }
    }

    public <T> void scheduleRequest(@NonNull BaseAdHolder2<T> container, long delay, @NonNull TimeUnit unit, boolean repeat) {
        HttpRequest2<T> request = container.getRequest();
        AdTaskExecutor.getInstance().getExecutor().scheduleRepeating(
                new HttpRequestTask<>(request, container.getResponseClass()),
                response -> handleScheduledResponse(container, request, repeat, response),
                delay,
                unit,
                repeat,
                ThreadPriority.BACKGROUND
        );
    }

    /**
     * Handles the results of requests scheduled from the pending map. A missing response counts as
     * an attempt and is reported with code 10000; the container is removed only once no retries
     * remain. A success removes the container and reports the body. A failed response is reported;
     * the container is then removed if the error is a client error or no retries remain, and
     * otherwise its attempt count rises and storeRequest is called. With repeat off, the listener
     * is cleared and resources released after a missing response, a success or a dropped failure.
     */
    private void handleScheduledResponse(BaseAdHolder2 container, HttpRequest2 request, boolean repeat, ApiResponse response) {
        if (response == null) {
            container.incrementAttempts();
            if (!container.canRetry()) {
                removeRequest(container.getUuid());
            }
            request.getListener().onFailure(request.getAdUnitId(), 10000, "From some reason no Http Response");
            if (repeat) {
                return;
            }
            request.clearListener();
            container.releaseResources();
            return;
        }

        if (response.isSuccess()) {
            removeRequest(container.getUuid());
            request.getListener().onSuccess(response.getResponseBody(), request.getAdUnitId(), response.getParsedBody());
            if (repeat) {
                return;
            }
            request.clearListener();
            container.releaseResources();
            return;
        }

        request.getListener().onFailure(request.getAdUnitId(), response.getResponseCode(), response.getResponseBody());

        if (response.isClientError() || !container.canRetry()) {
            if (!repeat) {
                request.clearListener();
                container.releaseResources();
            }
            removeRequest(container.getUuid());
            return;
        }

        container.incrementAttempts();
        storeRequest(container);
    }

    public final <T> Pair<HttpRequestTask<T>, ResponseCallback<ApiResponse<T>>> buildRequestPair(@NonNull BaseAdHolder2<T> container) {
        HttpRequest2<T> request = container.getRequest();
        HttpRequestTask<T> task = new HttpRequestTask<>(request, container.getResponseClass());
        ResponseCallback<ApiResponse<T>> callback = response -> handleResponse(container, request, response);
        return new Pair<>(task, callback);
    }

    /**
     * Handles the results of inline or submitted requests. A missing response, or a failure that
     * is not a client error while retries remain, increments the attempt count and passes the
     * container to storeRequest. A success or a dropped failure clears the listener and releases
     * resources. For example, a response whose isClientError is true is reported and released even
     * when retries remain.
     */
    private void handleResponse(BaseAdHolder2 container, HttpRequest2 request, ApiResponse response) {
        if (response == null) {
            container.incrementAttempts();
            storeRequest(container);
            request.getListener().onFailure(request.getAdUnitId(), 10000, "From some reason no Http Response");
            return;
        }

        if (response.isSuccess()) {
            request.getListener().onSuccess(response.getResponseBody(), request.getAdUnitId(), response.getParsedBody());
            request.clearListener();
            container.releaseResources();
            return;
        }

        request.getListener().onFailure(request.getAdUnitId(), response.getResponseCode(), response.getResponseBody());

        if (response.isClientError() || !container.canRetry()) {
            request.clearListener();
            container.releaseResources();
            return;
        }

        container.incrementAttempts();
        storeRequest(container);
    }

    /**
     * Returns true when the container was parked in the pending map instead of being sent: while
     * the scheduler is uninitialized, or while canSendRequest refuses it.
     */
    public final <T> boolean deferRequest(@NonNull BaseAdHolder2<T> container) {
        if (!initialized.get()) {
            storeRequest(container);
            return true;
        }

        if (!canSendRequest(container)) {
            storeRequest(container);
            return true;
        }
        return false;
    }

    public final <T> boolean canSendRequest(@NonNull BaseAdHolder2<T> container) {
        // Once AdQualityManager is initialized, every container may be sent; before that, the
        // container's own isValid decides.
        if (AdQualityManager.INSTANCE.getInitialized().get()) {
            return true;
        }
        return container.isValid();
    }

    public final <T> void storeRequest(@NonNull BaseAdHolder2<T> container) {
        synchronized (lock) {
            // Only containers whose isFirstAttempt is true are added; putting a UUID that is
            // already present replaces the entry under the same key.
            if (container.isFirstAttempt()) {
                pendingRequests.put(container.getUuid(), container);
            }
        }
    }

    public final void removeRequest(@Nullable UUID requestId) {
        if (requestId == null) {
            return;
        }
        synchronized (lock) {
            if (pendingRequests.containsKey(requestId)) {
                BaseAdHolder2<?> baseRequest = pendingRequests.get(requestId);
                // The stored holder's resources are released before the holder is removed from the
                // map.
                baseRequest.releaseResources();
                pendingRequests.remove(requestId);
            }
        }
        return;
    }

    /**
     * Static accessors that give code outside this class, holding an instance, access to
     * requestQueue, sendPendingRequests and the initialized flag.
     */
    public static SafeCallable getRequestQueue(RequestScheduler requestScheduler) {
        return requestScheduler.requestQueue;
    }

    public static void triggerPending(RequestScheduler requestScheduler) {
        requestScheduler.sendPendingRequests();
    }

    public static void ignoreResult(Object rv) {

    }

    public static void ignoreObject(Object tv) {
    }

    public static AtomicBoolean getInitialized(RequestScheduler requestScheduler) {
        return requestScheduler.initialized;
    }
}
