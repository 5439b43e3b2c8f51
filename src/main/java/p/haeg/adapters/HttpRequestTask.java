/*
 * Runs one HTTP request, described by an HttpRequest2, as a callable task. call answers payloads
 * at or above a size limit with a locally built 413 response and hands everything else to
 * executeRequest. executeRequest opens an HTTPS connection, sets the method and headers, writes
 * any body through gzip, and wraps the status code, body text and the request's listener in an
 * ApiResponse. Exceptions are reported and give a null result, and the connection is disconnected
 * on every path. Two tasks are equal when their request and response type are equal.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Objects;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequestTask<T> implements RequestInfo<ApiResponse<T>> {

    /**
     * Read once, when the class loads, from the SDK config key "req_limit"; the default is 409600.
     */
    public static final int maxRequestSize = SdkConfigHolder.INSTANCE.getSdkReader().getInt("req_limit", 400 * 1024 ); // 400kb

    @NonNull
    public final HttpRequest2<T> request;
    @Nullable
    public final Class<T> responseType;

    public HttpRequestTask(@NonNull HttpRequest2<T> request, @Nullable Class<T> responseType) {

        this.request = request;
        this.responseType = responseType;
    }

    @Override
    public ApiResponse<T> call() throws Exception {
        String data = request.getServerDataString();
        // The limit is compared with the string's char count, not its bytes: with the default,
        // 409,600 chars gets 413 and 409,599 is sent. A null body skips the check.
        if (data != null && data.length() >= maxRequestSize) {
            return new ApiResponse<>(413, null, null, request.getListener());
        }
        return executeRequest(data);
    }

    @Nullable
    public final ApiResponse<T> executeRequest(String data) {
        ApiResponse<T> response = null;
        HttpsURLConnection urlConnection = null;

        try {
            // A missing field throws into the catch below, so the caller gets null.
            if (request == null || request.getAdUnitId() == null || request.getNetwork() == null) {
                throw new Exception();
            }

            URL url = new URL(request.getAdUnitId());
            // A URL that is not https makes this cast throw; the exception is caught and the
            // result is null.
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            // A chunk length of 0 lets the platform choose the chunk size, so no Content-Length is
            // sent.
            urlConnection.setChunkedStreamingMode(0);
            urlConnection.setRequestMethod(request.getNetworkName());
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    urlConnection.setRequestProperty(header.getKey(), header.getValue());
                }
            }


            // Requests without data send no body.
            if (data != null) {
                urlConnection.setDoOutput(true);
                try (OutputStream os = new DataOutputStream(urlConnection.getOutputStream())) {
                    // Closing the gzip stream before the outer stream writes the gzip trailer;
                    // both payload choices below are gzipped.
                    try (GZIPOutputStream gzipOS = new GZIPOutputStream(os)) {
                        gzipOS.write(request.isEnabled() ? request.getCompressedServerData().getBytes() : data.getBytes());
                        gzipOS.flush();
                    }
                }
            }

            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            // Any code other than 200, including other 2xx codes, is read from the error stream,
            // which may be null; readStream then returns "".
            String body = responseCode == HttpURLConnection.HTTP_OK ? readStream(urlConnection.getInputStream()) :
                    readStream(urlConnection.getErrorStream());

            response = new ApiResponse<>(responseCode, body, responseType, request.getListener());
            if(response.hasBodyClass()) {
                response.getParsedBody();
            }

        } catch (Exception e) {
            ErrorReporter.INSTANCE.report(e, "saved_exception", ErrorCode.SDK_EXCEPTION, "exception", null);

        } catch (OutOfMemoryError eOom) {
            SdkLogger.logException(eOom);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return response;
    }

    @Override
    public void clear() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HttpRequestTask<?> that = (HttpRequestTask<?>) o;
        return request.equals(that.request) && Objects.equals(responseType, that.responseType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(request, responseType);
    }

    // Converting InputStream to a String
    public final String readStream(InputStream in) {
        // Lines are joined with no separator, so a body of "a\nb" becomes "ab".
        StringBuffer sb = new StringBuffer();
        if (in == null) {
            return sb.toString();
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String read;
            while ((read = reader.readLine()) != null) {
                sb.append(read);
            }
        } catch (IOException e) {
            SdkLogger.logException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    SdkLogger.logException(e);
                }
            }
        }
        return sb.toString();
    }

}
