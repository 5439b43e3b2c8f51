package com.mi.selletec.settings;

import app.bridge.MultiTypeHolder;
import app.helper.DrasatiaSession;
import app.helper.SessionCallback;
import app.helper.SessionManager;

/**
 * The attestation reply of a session being opened (SessionStarter): a reply sets the session up
 * through SessionManager.initSession, which completes session.result; a failed request or a
 * failed setup completes it exceptionally with the reason, so openSession's wait ends either way.
 */
public final class EmptyStateViewHolder implements SessionCallback {

    public final DrasatiaSession session;

    public final String token;

    public final androidx.camera.camera2.internal.compat.workaround.BooleanFlag listener;

    public final MultiTypeHolder request;

    public EmptyStateViewHolder(DrasatiaSession session, String token,
            androidx.camera.camera2.internal.compat.workaround.BooleanFlag listener, MultiTypeHolder request) {
        this.session = session;
        this.token = token;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onSuccess2(String response) {
        try {
            SessionManager.initSession(session, token, listener, request, response);
        } catch (Exception e) {
            session.result.completeExceptionally(e);
        }
    }

    @Override
    public void onFailure2(String errorMessage) {
        session.result.completeExceptionally(new IllegalStateException(errorMessage));
    }
}
