package io.branch.search.internal.transport;

import io.branch.search.internal.Analytics;
import io.branch.search.internal.ConfigProvider;

import java.io.IOException;
import java.security.GeneralSecurityException;

import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;

/**
 * An {@link Interceptor} that encrypts the request body, attaching the headers of the v2 standard:
 *   "Content-Encoding"      = bncencv2
 *   "X-Branch-IV"           = IV string
 *   "X-Branch-Encryption"   = Encryption ID
 */
public class EncryptionInterceptor implements Interceptor {
    public final ConfigProvider config;
    public final Analytics logger;

    /**
     * Creates a new out-of-the-box {@link Interceptor}
     * @param config current package configuration
     */
    public EncryptionInterceptor(ConfigProvider config, Analytics logger) {
        this.config = config;
        this.logger = logger;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Get parameters
        final String encryptioniv = CryptoUtils.randomString(16);
        // A fresh 16-character IV is made on every call, even when the request turns out to have
        // no body.
        final String encryptionid = config.getCurrentConfig().getEncKeyId();

        // Build request, only if it has a body.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();
        // Bodyless requests pass through unchanged, with no encryption headers.
        if (request.body() == null) {
            return realChain.proceed(request);
        }else{
            Request.Builder builder = request.newBuilder();
            RequestBody encryptedbody = encryptBody(request.body(), encryptioniv);
            builder.method(request.method(), encryptedbody);
            builder.header("X-Branch-Encryption", encryptionid);
            builder.header("X-Branch-IV", encryptioniv);
            builder.addHeader("Content-Encoding", "bncencv2");

            // Then proceed to next interceptor, we are done here!
            return realChain.proceed(builder.build());
        }
    }

    // Returns null for a missing body, otherwise the body wrapped and encrypted with the given IV.
    // It may throw exceptions in the case of invalid/unknown encryption algorithms.
    public final RequestBody encryptBody(RequestBody body, String encryptioniv) throws IOException {
        if (body == null) {
            return null;
        }else{
            String encryptionkey = config.getCurrentConfig().getEncKey();
            Buffer sink = new Buffer();
            body.writeTo(sink);
            byte[] bytes = sink.readByteArray();
            try {
                // The payload is wrapped by wrapV2 before encryption, matching the bncencv2
                // Content-Encoding and the unwrapV2 step on the response side.
                bytes = CryptoUtils.encrypt(PayloadTransforms.wrapV2(bytes), encryptioniv, encryptionkey);
                byte[] finalBytes = bytes;
                // Encryption happens once, and every writeTo call writes the same ciphertext.
                // contentLength reports the ciphertext size rather than the original body's.
                return new RequestBody() {
                    @Override public MediaType contentType() {
                        return body.contentType();
                    }
                    @Override public long contentLength() {
                        return finalBytes.length;
                    }
                    @Override public void writeTo(BufferedSink sink) throws IOException {
                        sink.write(finalBytes);
                        sink.close();
                    }
                };
            }
            catch (GeneralSecurityException e) {
                // Only security exceptions are recorded, and IOExceptions from writing the
                // original body propagate unchanged. Rethrowing as CryptoException stops retries
                // in AnalyticsRetryInterceptor.
                logger.logError("EncryptionInterceptor.maybeEncode", e);
                throw new CryptoUtils.CryptoException(e.getMessage());
            }
        }
    }
}
