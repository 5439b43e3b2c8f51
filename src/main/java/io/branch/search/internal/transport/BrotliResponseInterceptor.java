/*
 * Decodes encrypted responses like its parent, but the new body is a stream rather than a byte
 * array. Bodies marked bncencv2 or bncencv3z are decrypted and then Brotli-decompressed, and other
 * bodies go through decryption only.
 */
package io.branch.search.internal.transport;

import io.branch.search.internal.ConfigProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Okio;
import org.brotli.dec.BrotliInputStream;

/**
 * @see ResponseDecryptInterceptor
 */
public class BrotliResponseInterceptor extends ResponseDecryptInterceptor {
    /**
     * {@inheritDoc}
     */
    public BrotliResponseInterceptor(ConfigProvider config) {
        super(config);
    }

    @Override
    public Response decodeResponse(Response response, String encmethod, String iv, String encryptionkey) throws IOException {
        ResponseBody body = response.body();
        if (body != null) {
            try {
                Response.Builder newBuilder = response.newBuilder();
                // The length is -1 because the decompressed size is unknown until the stream is
                // read, and the media type is always JSON.
                newBuilder.body(ResponseBody.create(
                        Okio.buffer(Okio.source(decodeBrotli(body, encmethod, iv, encryptionkey))),
                        TransportConstants.jsonMediaType, -1L));
                return newBuilder.build();
            } finally {
                // Closing the original body leaves the new one intact, since decryptBody has
                // already read all of its bytes into memory.
                body.close();
            }
        }else{
            if (body != null) body.close();
            return response;
        }
    }

    public final InputStream decodeBrotli(ResponseBody body, String encmethod, String iv, String encryptionkey) throws IOException {
        boolean v2 = "bncencv2".equals(encmethod);
        boolean v3 = "bncencv3z".equals(encmethod);
        boolean v3_ = "bncencv3".equals(encmethod);
        try {
            byte[] bytes = decryptBody(body, v2, v3, v3_, iv, encryptionkey);
            // Brotli is applied only for bncencv2 and bncencv3z, so bncencv3 or any other value
            // yields the decrypted bytes unchanged.
            if (!v2 && !v3) {
                return new ByteArrayInputStream(bytes);
            }
            return new BrotliInputStream(new ByteArrayInputStream(bytes));
        } catch (GeneralSecurityException | IOException e) {
            // Security and I/O failures both become CryptoException, which the retry interceptor
            // does not retry.
            throw new CryptoUtils.CryptoException(e.getMessage());
        }
    }
}
