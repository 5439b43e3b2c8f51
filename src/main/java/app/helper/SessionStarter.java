/*
 * Supplier that starts a session asynchronously. It checks the session is still active, builds a
 * fresh nonce request, records the session ID, and hands a TaskRunnable to a new cached thread
 * pool. A callback holding the session, challenge, listener and request is passed along with that
 * task. get returns TRUE at once without waiting for the task, and failures while starting are
 * pushed into session.result and rethrown.
 */
package app.helper;

import android.util.Log;

import com.mi.selletec.settings.EmptyStateViewHolder;
import com.mi.globalminusscreen.valvalor.database.DrasatiaAttestationClient;

import app.bridge.MultiTypeHolder;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public final class SessionStarter implements Supplier {

    public final DrasatiaSession session;

    public final String clusterUuid;

    public final String challenge;

    public final androidx.camera.camera2.internal.compat.workaround.BooleanFlag listener;

    public SessionStarter(
        DrasatiaSession session,
        String cluster,
        String challenge,
        androidx.camera.camera2.internal.compat.workaround.BooleanFlag listener) {
        this.session = session;
        this.clusterUuid = cluster;
        this.challenge = challenge;
        this.listener = listener;
    }

    @Override
    public final Object get() {
        DrasatiaAttestationClient client;
        MultiTypeHolder typeHolder;
        DrasatiaSession session;
        androidx.camera.camera2.internal.compat.workaround.BooleanFlag listener;
        String token;
        String nonce;
        String sessionId;
        boolean isActive;
        EmptyStateViewHolder callback;
        ExecutorService service;
        session = this.session;
        // The stored clusterUuid is what createRequest places in the request's cluster_uuid field.
        token = clusterUuid;
        nonce = challenge;
        listener = this.listener;
        try {
            isActive = session.active;
            // Inactive sessions abort before any request is built. The CompletionException thrown
            // here is caught below, so session.result is completed exceptionally and the error is
            // rethrown wrapped a second time.
            if (!isActive) {
                Log.w("DrasatiaService", "Session already closed, aborting async task");
                throw new CompletionException(
                        new IllegalStateException("Session inactive"));
            }
            typeHolder = DrasatiaUtils.createRequest(token);
            sessionId = session.sessionId = (String) typeHolder.target;
            client = session.keyRotator;
            callback = new EmptyStateViewHolder(session, nonce, listener, typeHolder);
            // A new pool is made on every call and the runAsync future is not kept, so the task's
            // outcome is reported through callback rather than through get's return value.
            service = Executors.newCachedThreadPool();
            CompletableFuture.runAsync(
                new TaskRunnable(
                    client,
                    0,
                    sessionId,
                    callback),
                    service);
        } catch (Exception e) {
            session.result.completeExceptionally(e);
            throw new CompletionException(e);
        }
        return Boolean.TRUE;
    }

}
