/*
 * Adapts an OkHttp request body into a Cronet UploadDataProvider and may throw IOException.
 */
package app.ads;

import java.io.IOException;

import org.chromium.net.UploadDataProvider;

public interface UploadDataProviderFactory {
    UploadDataProvider create(okhttp3.RequestBody request, int resultSize) throws IOException;
}
