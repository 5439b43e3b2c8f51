/*
 * Holds the per-session attestation state that SessionManager and SessionStarter fill in. That
 * state is the ephemeral EC key pair, the derived session key, the verified claims, a completion
 * future, and a rotation client built from this session and the token.
 */
package app.helper;

import com.mi.globalminusscreen.valvalor.database.DrasatiaAttestationClient;

import jwt.token.TypedClaims;

import java.security.KeyPair;
import java.util.concurrent.CompletableFuture;

public final class DrasatiaSession {

    public final Object lock = new Object();

    public KeyPair keyPair;

    public byte[] sessionKey;

    public TypedClaims payload;

    /**
     * Volatile so that a write from any thread is seen by SessionStarter.get, which aborts the
     * start when this is false.
     */
    public volatile boolean active = true;

    public final CompletableFuture result;

    public final String clusterUuid;

    public final DrasatiaAttestationClient keyRotator;

    public String sessionId;

    public DrasatiaSession(String clusterUuid, String token) {
        this.clusterUuid = clusterUuid;
        DrasatiaAttestationClient client;
        client = new DrasatiaAttestationClient(this, token);
        this.keyRotator = client;
        this.result = new CompletableFuture();
    }

}
