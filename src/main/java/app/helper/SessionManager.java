/*
 * Completes a session handshake once an attestation response arrives. It verifies the response,
 * generates an ephemeral P-256 key pair, derives the session key with the secure-channel public
 * key chosen from the claims, and schedules recurring work on the session's client. SESSIONS is a
 * shared concurrent map, and buildResultJson formats a result code with a session ID.
 */
package app.helper;

import com.mi.globalminusscreen.valvalor.database.DrasatiaAttestationClient;

import app.background.DispatchRunnable;
import app.bridge.MultiTypeHolder;
import jwt.token.TypedClaims;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SessionManager {

    public static final ConcurrentHashMap SESSIONS = new ConcurrentHashMap();

    /**
     * Produces result and session_id fields, for example result 0 with session_id "abc"; a null
     * sessionId leaves that key out, and null is returned only if JSON building throws.
     */
    public static String buildResultJson(int result, String sessionId) {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("result", result);
            json.put("session_id", sessionId);
            return json.toString();
        } catch (JSONException e2) {
            return null;
        }
    }


    public static void initSession(DrasatiaSession session, String token,
                            androidx.camera.camera2.internal.compat.workaround.BooleanFlag future, MultiTypeHolder request, String response)
            throws Exception {

        String clusterUuid;
        KeyPair keyPair;
        KeyPairGenerator keyGen;

        // 1. Validate application context
        if (AppHelper.appContext == null) {
            throw new IllegalStateException("PackageUtils not initialized! Call init() first.");
        }

        clusterUuid = session.clusterUuid;

        keyGen = KeyPairGenerator.getInstance("EC");
        keyGen.initialize(new ECGenParameterSpec("secp256r1"));
        keyPair = keyGen.generateKeyPair();
        session.keyPair = keyPair;
        // Verification comes first because its claims supply both the current key ID and the
        // public key used below. Any failure throws here before sessionKey or scheduling are set,
        // and this method then leaves session.result untouched.
        session.payload = (TypedClaims) DrasatiaUtils.verifyResponse(response, clusterUuid, (byte[]) request.state).value;
        final String drasatiaKeyId;
        drasatiaKeyId = DrasatiaUtils.getCurrentKeyId(session.payload);
        final String publicKeyStr;
        publicKeyStr = DrasatiaUtils.getSecureChannelPublicKey(session.payload, drasatiaKeyId);

        session.sessionKey = com.fasterxml.jackson.annotation.PushAndAttestationHelpers.e(
                (ECPrivateKey) keyPair.getPrivate(),
                com.fasterxml.jackson.annotation.PushAndAttestationHelpers.b(publicKeyStr)
        );

        DrasatiaAttestationClient scheduledClient = session.keyRotator;
        ScheduledExecutorService executor;
        executor = (ScheduledExecutorService) scheduledClient.second;

        // Reuses the client's executor unless it is absent or shut down, so repeated setups on one
        // client don't pile up threads.
        if ((executor == null) || (executor.isShutdown())) {
            scheduledClient.second = Executors.newSingleThreadScheduledExecutor();
        }

        // DispatchRunnable with argument 9 first runs one day after setup, then 15 days after each
        // run finishes; the returned future is kept in first.
        scheduledClient.first = ((ScheduledExecutorService) scheduledClient.second)
                .scheduleWithFixedDelay(
                        new DispatchRunnable(scheduledClient, 9),
                        1L,
                        15L,
                        TimeUnit.DAYS
                );

        // Waiters on session.result are released only after verification, key derivation and
        // scheduling have all succeeded.
        session.result.complete(Boolean.TRUE);
    }

}
