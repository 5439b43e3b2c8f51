/*
 * Builds nonce-bearing attestation requests, verifies a signed response against that nonce and the
 * expected cluster UUID, picks the secure-channel public key from the verified claims, and seals
 * payloads with AES-GCM into a JSON envelope. SessionManager.initSession passes the response and
 * the request's nonce bytes to verifyResponse. It then feeds the claims to getCurrentKeyId and
 * getSecureChannelPublicKey in that order, because the key ID chosen by the first selects the
 * entry the second returns. encryptPayload stands apart and takes an AES key and key ID from the
 * caller.
 */
package app.helper;

import android.util.Log;

import app.ads.Strings;
import app.bridge.MultiTypeHolder;
import app.common.ValueHolder;
import jwt.token.ResponseVerifier;
import jwt.token.TypedClaims;

import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DrasatiaUtils {

    /**
     * getSecureChannelPublicKey searches these claim names in this order, so when a key ID appears
     * in more than one set, the previous set wins over current and next.
     */
    public static final String[] CERTIFICATE_KEY_SETS = {"certificate_key_set_previous", "certificate_key_set_current", "certificate_key_set_next"};

    /**
     * Shared generator for the request nonces made in createRequest.
     */
    public static final SecureRandom RANDOM = new SecureRandom();

    /**
     * verify response to check clusterUuid、certificateChain and nonce.
     *
     * @return jwt payload
     * @throws Exception if verification fails
     */
    public static ValueHolder verifyResponse(String responseBody, String clusterUuid, byte[] nonce) throws Exception {
        // Every failure below is rethrown wrapped in one "Response verification failed:" exception
        // with the original as its cause, including JSON parse errors and a chain shorter than two
        // entries.
        try {
            Log.w("DrasatiaUtils", "Begin verifying response");

            ResponseVerifier verifier = new ResponseVerifier();
            verifier.name = new JSONObject(responseBody);
            verifier.header = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEoDCE0pn9qA8FQhD9DLfPXAPYPRL33QotJRu6DLh56-zonr2MWruAeWp2Zbx8_BruRfzP5FVBbGsRcL_0ZDubVw";
            JSONObject response = (JSONObject) verifier.name;
            // A missing "description" field throws JSONException, and any value other than the
            // exact string "success" rejects the response.
            if (!response.getString("description").equals("success")) {
                throw new Exception("description is not success");
            }

            Log.w("DrasatiaUtils", "Finish verifying response");

            TypedClaims claims = (TypedClaims) verifier.toClaims();
            // Binds the response to the requested cluster: the claims must carry a cluster_uuid
            // string equal to the one the caller expects.
            String actualUuid = (String) claims.getRequiredValue(String.class, "cluster_uuid");
            if (!clusterUuid.equals(actualUuid)) {
                throw new Exception("Drasatia Cluster UUID mismatch. Expected: " + clusterUuid + ", Actual: " + actualUuid);
            }

            Log.w("DrasatiaUtils", "Begin verifying certificateChain");

            ArrayList certificateChain = new ArrayList();

            JSONArray jsonArray = response.getJSONObject("data").getJSONArray("certificate_chain");

            for (int i = 0; i < jsonArray.length(); i = i + 1) {
                certificateChain.add(jsonArray.getString(i));
            }

            // Entry 1 and entry 0 of the chain are passed in that order to obtain the EC key that
            // signed the nonce; a chain with fewer than two entries fails here with an index
            // error.
            ECPublicKey publicKey = com.fasterxml.jackson.annotation.PushAndAttestationHelpers.c(
                    (String) certificateChain.get(1),
                    (String) certificateChain.get(0)
            );

            // nonce_signature is URL-safe Base64 and must decode to an ECDSA signature over
            // exactly the raw nonce bytes the caller passed in.
            byte[] nonceSignature = Base64.getUrlDecoder().decode(
                    response.getJSONObject("data").getString("nonce_signature"));

            Signature signature = Signature.getInstance("SHA256withECDSA");

            signature.initVerify(publicKey);

            signature.update(nonce);
            // Ties the response to this request: a signature over a different or earlier nonce
            // fails here.
            if (!signature.verify(nonceSignature)) {
                throw new Exception("drasatia verify nonce failed");
            }

            Log.w("DrasatiaUtils", "Finish verifying certificateChain");

            ValueHolder holder = new ValueHolder();
            holder.value = claims;
            return holder;
        } catch (Exception e) {
            throw new Exception("Response verification failed:", e);
        }
    }

    public static String getCurrentKeyId(TypedClaims payloadJson) {
        // An empty claim map is rejected outright, so no key ID is ever returned from an empty
        // payload.
        if (payloadJson.delegate.isEmpty()) {
            throw new RuntimeException("Drasatia payload is null");
        }

        Object certificateKeySetValue = payloadJson.delegate.get("certificate_key_set_current");

        // A missing or non-map entry yields the empty string instead of throwing. Non-string keys
        // are dropped when copying, and a key_id that is not a String fails the cast on return.
        if (certificateKeySetValue instanceof Map<?, ?>) {
            Map<?, ?> rawMap = (Map<?, ?>) certificateKeySetValue;

            Map<String, Object> certificateKeySet = new HashMap<>();
            for (Map.Entry<?, ?> entry : rawMap.entrySet()) {
                if (entry.getKey() instanceof String) {
                    certificateKeySet.put((String) entry.getKey(), entry.getValue());
                }
            }

            return (String) certificateKeySet.get("key_id");
        } else {
            Log.e("DrasatiaUtils", "certificate_key_set_current is not a Map or is null");
            return "";
        }
    }

    /**
     * Returns secure_channel_session_public_key from the first set whose key_id equals keyId,
     * which must be non-null. Sets that are missing or not maps are logged and skipped, and the
     * empty string is returned when none match.
     */
    public static String getSecureChannelPublicKey(TypedClaims payloadJson, String keyId) {
        for (String key : CERTIFICATE_KEY_SETS) {
            Object certificateKeySetValue = payloadJson.delegate.get(key);

            if (!(certificateKeySetValue instanceof Map<?, ?>)) {
                Log.e("DrasatiaUtils", "Unexpected type for certificateKeySet: "
                        + (certificateKeySetValue == null ? "null" : String.valueOf(certificateKeySetValue.getClass())));
                continue;
            }

            Map<?, ?> rawMap = (Map<?, ?>) certificateKeySetValue;

            Map<String, Object> certificateKeySet = new HashMap<>();
            for (Map.Entry<?, ?> entry : rawMap.entrySet()) {
                if (entry.getKey() instanceof String) {
                    certificateKeySet.put((String) entry.getKey(), entry.getValue());
                }
            }

            if (keyId.equals(certificateKeySet.get("key_id"))) {
                return (String) certificateKeySet.get("secure_channel_session_public_key");
            }
        }
        return "";
    }

    public static MultiTypeHolder createRequest(String clusterUuid) throws JSONException {

        // 16 random bytes (128 bits); URL-safe Base64 without padding turns them into 22
        // characters in the request.
        byte[] nonce = new byte[16];

        RANDOM.nextBytes(nonce);

        String request = new JSONObject()
                .put("version", 1)
                .put("cluster_uuid", clusterUuid)
                .put(
                        "nonce",
                        Base64.getUrlEncoder().withoutPadding().encodeToString(nonce)
                )
                .toString();

        // The returned holder carries both the JSON text to send and the raw nonce bytes, which
        // the response signature is later checked against.
        return new MultiTypeHolder(8, request, nonce);
    }

    /**
     * key must be a valid AES length (16, 24 or 32 bytes), or init throws InvalidKeyException; the
     * result is a JSON string, not raw bytes.
     */
    public static String encryptPayload(byte[] key, byte[] payload, String keyId, byte[] publicKey)
            throws java.security.InvalidAlgorithmParameterException,
            java.security.InvalidKeyException,
            java.security.NoSuchAlgorithmException,
            javax.crypto.BadPaddingException,
            javax.crypto.IllegalBlockSizeException,
            javax.crypto.NoSuchPaddingException,
            org.json.JSONException
    {

        JSONObject object;
        String ivKey;
        String encodedPublicKey;
        String encodedIv;
        String base64Digest;

        byte[] iv;
        byte[] SHA256hash;
        byte[] cipherBuf;

        // Generate Iv.
        iv = new byte[12];
        // A fresh random 12-byte IV on each call; GCM must not see the same IV twice under one
        // key.
        new java.security.SecureRandom().nextBytes(iv);

        // Encrypt payload with AES key in GCM mode.
        javax.crypto.spec.SecretKeySpec secretKeyObjLocal = new javax.crypto.spec.SecretKeySpec(key, "AES");
        javax.crypto.Cipher objLocal = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        // A 128-bit tag means doFinal appends 16 tag bytes, so an n-byte payload yields n+16 bytes
        // of cipher output.
        javax.crypto.spec.GCMParameterSpec paramObjLocal = new javax.crypto.spec.GCMParameterSpec(128, iv);

        objLocal.init(javax.crypto.Cipher.ENCRYPT_MODE, secretKeyObjLocal, paramObjLocal);
        cipherBuf = objLocal.doFinal(payload);

        // The layout is IV, then ciphertext, then tag. For example, a 100-byte payload gives 12 +
        // 116 = 128 bytes, so a reader has to take the first 12 bytes as the IV.
        byte[] ivWithCipher = new byte[iv.length + cipherBuf.length];

        System.arraycopy(iv, 0, ivWithCipher, 0, iv.length);
        System.arraycopy(cipherBuf, 0, ivWithCipher, iv.length, cipherBuf.length);

        // SHA-256 digest of the plaintext payload.
        SHA256hash = com.fasterxml.jackson.annotation.PushAndAttestationHelpers.f(payload);

        if (ivWithCipher == null || ivWithCipher.length == 0) { //Validate cipherPayload
            throw new IllegalArgumentException(Strings.concat("encryptedData", " cannot be null or empty"));
        }

        // getUrlEncoder keeps '=' padding here, unlike the nonce in createRequest; 128 bytes
        // become 172 characters.
        ivKey = java.util.Base64.getUrlEncoder().encodeToString(ivWithCipher);

        java.util.Base64.getUrlDecoder().decode(ivKey);

        encodedPublicKey = java.util.Base64.getUrlEncoder().encodeToString(publicKey);

        if (SHA256hash == null || SHA256hash.length == 0) { //Validate sha256Hash
            throw new IllegalArgumentException(Strings.concat("sha256Hash", " cannot be null or empty"));
        }
        if (SHA256hash.length != 32) { // SHA-256 always 256 bits
            throw new IllegalArgumentException("Invalid SHA-256 digest length");
        }

        // The 32 digest bytes encode to 44 padded characters.
        base64Digest = java.util.Base64.getUrlEncoder().encodeToString(SHA256hash);
        if (keyId == null || keyId.isEmpty()) {
            throw new IllegalArgumentException("Key ID cannot be null or empty");
        }
        if (encodedPublicKey == null || base64Digest == null || ivKey == null) {
            throw new IllegalStateException("Required fields are missing");
        }

        object = new JSONObject();
        // The envelope carries version 1, the caller's public key, the key ID, the plaintext
        // digest and the IV-prefixed ciphertext under data_bytes.
        encodedIv = object.put("version", 1)
                .put("secure_channel_session_public_key", encodedPublicKey)
                .put("key_id", keyId)
                .put("digest", base64Digest)
                .put("data_bytes", ivKey)
                .toString();

        return encodedIv;
    }
}
