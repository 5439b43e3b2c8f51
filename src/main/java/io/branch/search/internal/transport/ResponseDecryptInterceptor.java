package io.branch.search.internal.transport;

import io.branch.search.internal.ConfigProvider;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An {@link Interceptor} decoding the response, and returning a decrypted, decoded, plain JSON payload.
 *
 * Attached request headers:
 *   "X-Branch-Encryption" - the encryption id
 *   "Accept-Encoding" - the encodings supported by the client (bncencv2, bncencv3, bncencv3z)
 */
public class ResponseDecryptInterceptor implements Interceptor {
    public final ConfigProvider config;

    /**
     * Creates a new out-of-the-box {@link Interceptor}
     * @param config current package configuration
     */
    public ResponseDecryptInterceptor(ConfigProvider config) {
        this.config = config;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;

        // Get parameters
        String encryptionkey = config.getCurrentConfig().getEncKey();
        String encryptionid = config.getCurrentConfig().getEncKeyId();

        // Build request.
        Request request = realChain.request();
        Request.Builder builder = request.newBuilder();
        builder.header("X-Branch-Encryption", encryptionid);
        // Advertises exactly the formats decodeBody recognises; a new value here needs a matching
        // branch there.
        builder.header("Accept-Encoding", "bncencv2,bncencv3,bncencv3z");

        // Then proceed to next interceptor. This is the main call.
        Response response = realChain.proceed(builder.build());

        // Decode response.
        String encmethod = response.header("Content-Encoding", null);
        // Without an X-Branch-IV header the body is passed through undecrypted, even when
        // Content-Encoding names an encrypted format.
        String iv = response.header("X-Branch-IV", null);
        return decodeResponse(response, encmethod, iv, encryptionkey);
    }

    // Replaces the response body with its decoded payload.
    // It may throw in case of corrupted data or an invalid/unknown encryption algorithm.
    public Response decodeResponse(Response response, String encmethod, String iv, String encryptionkey) throws IOException {
        // The decoded body always gets the JSON media type. The original body is closed in the
        // finally, whether decoding succeeded or threw.
        ResponseBody body = response.body();
        if (body != null) {
            try {
                Response.Builder newBuilder = response.newBuilder();
                byte[] bytes = decodeBody(body, encmethod, iv, encryptionkey);
                newBuilder.body(ResponseBody.create(TransportConstants.jsonMediaType, bytes));
                return newBuilder.build();
            } finally {
                // The decoded bytes are already read, so the original body can be closed.
                body.close();
            }
        }else{
            if (body != null) body.close();
            return response;
        }
    }

    public final byte[] decodeBody(ResponseBody body, String encmethod, String iv, String encryptionkey) throws IOException {
        // bncencv2 and bncencv3z are decrypted and then unwrapped, and bncencv3 is only decrypted.
        // A missing or unknown encoding returns the bytes unchanged.
        boolean v2 = "bncencv2".equals(encmethod);
        boolean v3z = "bncencv3z".equals(encmethod);
        boolean v3 = "bncencv3".equals(encmethod);

        try {
            byte[] bytes = decryptBody(body, v2, v3z, v3, iv, encryptionkey);
            return v2 ? PayloadTransforms.unwrapV2(bytes) : (v3z ? PayloadTransforms.unwrapV3z(bytes) : bytes);
        } catch (GeneralSecurityException | IOException e) {
            // Security and IO failures both surface as CryptoException, which makes
            // AnalyticsRetryInterceptor give up instead of retrying.
            throw new CryptoUtils.CryptoException(e.getMessage());
        }
    }

    public byte[] decryptBody(ResponseBody body, boolean v2, boolean v3z, boolean v3, String iv, String encryptionkey) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Reads the whole body into memory before decrypting.
        byte[] bytes = body.bytes();
        return (v3 || v2 || v3z) && iv != null ? CryptoUtils.decrypt(bytes, iv, encryptionkey) : bytes;
    }
}
