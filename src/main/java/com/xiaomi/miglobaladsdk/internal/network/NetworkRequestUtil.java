/*
 * Runs HTTP GET and form POST requests on a background executor through a shared OkHttp client and
 * reports each result to a Callback. getAsync and postAsync fill a Request and hand it to submit,
 * which queues performRequest on the executor. performRequest builds the OkHttp call from the
 * Request's URL, headers and method, executes it, and then either passes status, headers, a
 * possibly gunzipped body stream and charset to onResponse, or maps the failure to an ErrorCode
 * through onError. The body stream is closed as soon as the callback returns, so a callback must
 * read it before returning.
 */
package com.xiaomi.miglobaladsdk.internal.network;


import android.net.SSLCertificateSocketFactory;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.ErrorCode;
import com.xiaomi.miglobaladsdk.internal.config.AdvertisingSettings;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.utils.ThreadHelper;
import com.xiaomi.utils.network.OkHttpClientHolder;

import app.ads.Strings;
import app.util4.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;


import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public abstract class NetworkRequestUtil {
    /**
     * Shared by getAsync and postAsync; each call passes it to submit rather than creating its own
     * thread.
     */
    private static Executor executor = ThreadHelper.CACHED_EXECUTOR;

    /**
     * Method 1 means POST; performRequest sends every other value, including the default 0, as
     * GET.
     */
    public static class Request {
        private String url;
        private Callback callback;
        private FormBody.Builder requestBody;
        private byte[] bodyBytes;
        private int method = 0;
        /**
         * Keyed by header name, so a repeated name replaces the earlier value; the constructor
         * seeds User-Agent, which setHeaders can overwrite.
         */
        private HashMap headers = new HashMap();
        private boolean retryOnFailure = false;
        private int timeout = 5000;

        public static String getUrl(Request request) {
            return request.url;
        }

        public static Callback getCallback(Request request) {
            return request.callback;
        }

        public FormBody.Builder getRequestBody() {
            return this.requestBody;
        }

        public byte[] getBodyBytes() {
            return this.bodyBytes;
        }

        /**
         * A null or empty map leaves the headers unchanged; otherwise entries are merged in, and
         * keys already present are replaced.
         */
        public void setHeaders(Map map) {
            if (map != null && !map.isEmpty()) {
                this.headers.putAll(map);
            }
        }

        public void setRequestBody(FormBody.Builder requestBody) {
            this.requestBody = requestBody;
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        public void setMethod(int i) {
            this.method = i;
        }

        public void setUrl(String str) {
            this.url = str;
        }

        public Request() {
            this.headers.put("User-Agent", AdvertisingSettings.getUserAgent());
        }

        public static int getMethod(Request request) {
            return request.method;
        }

        public static HashMap getHeaders(Request request) {
            return request.headers;
        }
    }

    /**
     * onError receives the HTTP status, or -1 when no response arrived; onResponse receives
     * status, response headers, body stream, charset and content length, which OkHttp reports as
     * -1 when unknown.
     */
    public interface Callback {
        void onError(int i, ErrorCode errorType);

        void onResponse(int i, HashMap<String, String> hashMap, InputStream inputStream, String str, long j);
    }

    public static class TlsSocketFactory extends SSLSocketFactory {
        private SSLSocketFactory delegate;

        public String[] getDefaultCipherSuites() {
            return this.delegate.getDefaultCipherSuites();
        }

        public String[] getSupportedCipherSuites() {
            return this.delegate.getSupportedCipherSuites();
        }

        // Enables every TLS protocol the socket supports, leaving out the SSL ones.
        private void enableAllProtocols(Socket socket) {
            if (socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) socket;
                List<String> protocols = new ArrayList<String>();
                for (String protocol : sslSocket.getSupportedProtocols()) {
                    if (protocol != null && !protocol.toUpperCase(Locale.ROOT).startsWith("SSL")) {
                        protocols.add(protocol);
                    }
                }
                if (!protocols.isEmpty()) {
                    sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
                }
            }
        }

        /**
         * Every createSocket overload delegates and then narrows the protocol list on the socket
         * it returns; this overload wraps an already connected socket.
         */
        public Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException {
            socket = this.delegate.createSocket(socket, str, i, z);
            enableAllProtocols(socket);
            return socket;
        }

        public Socket createSocket(String str, int i) throws IOException {
            Socket socket = this.delegate.createSocket(str, i);
            enableAllProtocols(socket);
            return socket;
        }

        public Socket createSocket(String str, int i, InetAddress inetAddress, int i2) throws IOException {
            Socket socket = this.delegate.createSocket(str, i, inetAddress, i2);
            enableAllProtocols(socket);
            return socket;
        }

        public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
            Socket socket = this.delegate.createSocket(inetAddress, i);
            enableAllProtocols(socket);
            return socket;
        }

        public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
            Socket socket = this.delegate.createSocket(inetAddress, i, inetAddress2, i2);
            enableAllProtocols(socket);
            return socket;
        }

        public Socket createSocket() throws IOException {
            Socket createSocket = this.delegate.createSocket();
            enableAllProtocols(createSocket);
            return createSocket;
        }

        /**
         * i is passed as the handshake timeout in milliseconds, with no session cache; the private
         * constructor makes this the only way in, so delegate is never null.
         */
        public static TlsSocketFactory create(int i) {
            TlsSocketFactory tlsSocketFactory = new TlsSocketFactory();
            tlsSocketFactory.delegate = SSLCertificateSocketFactory.getDefault(i, null);
            return tlsSocketFactory;
        }

        private TlsSocketFactory() {}
    }

    /**
     * Runs the request synchronously on the caller's thread; only getAsync and postAsync go
     * through the executor.
     */
    public static void execute(Request request) {
        performRequest(request);
    }

    public static String appendQuery(String url, String query) {
        if (!TextUtils.isEmpty(query)) {
            if (url.trim().endsWith("?")) {
                url = Strings.concat(url, query);
            } else {
                url = Strings.concat(url, "?", query);
            }
        }
        return url;
    }

    /**
     * Tolerates a null callback so callers can report errors without checking first.
     */
    private static void notifyError(Callback callback, int i, ErrorCode errorType) {
        if (callback != null) {
            callback.onError(i, errorType);
        }
    }

    // Reads the charset parameter that follows the first ';'-separated part.
    public static String parseCharset(String str) {
        // Example: "text/html; charset=GBK" splits into "text/html" and " charset=GBK"; the second
        // part is trimmed and split on '=', and "GBK" is returned. The key match is case
        // sensitive, and UTF-8 is returned for a null header or one with no charset.
        if (!TextUtils.isEmpty(str)) {
            String[] parts = str.split(";");
            for (int i = 1; i < parts.length; i++) {
                String[] pair = parts[i].trim().split("=");
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }
        return "UTF-8";
    }

    /**
     * Returns the queued request, or null when the executor rejects the task.
     */
    public static Request postAsync(String str, FormBody.Builder requestBody, Map map, Callback callback) {
        Request request = new Request();
        request.setRequestBody(requestBody);
        request.setUrl(str);
        request.setCallback(callback);
        request.setMethod(1);
        if (!(map == null || map.isEmpty())) {
            request.setHeaders(map);
        }
        return submit(executor, request) ? request : null;
    }

    /**
     * Returns null when reading fails or str names an unsupported charset, since both exceptions
     * are caught here; the stream is not closed.
     */
    public static String readString(InputStream inputStream, String str) {
        try {
            byte[] bytes = readBytes(inputStream);
            if (bytes != null) {
                return new String(bytes, str);
            }
        } catch (Exception e) {
            Logger2.error("gbb_stacktrace_tag", "stackerror:", e);
        }
        return null;
    }

    /**
     * True only means the task was queued. Exceptions thrown while it runs are logged and reach the
     * callback as an error.
     */
    private static boolean submit(Executor executor, final Request request) {
        try {
            executor.execute(new Runnable() {
                public final void run() {
                    try {
                        // An exception that escapes here is reported to the callback as -1 with
                        // NETWORK_OTHER_ERROR.
                        NetworkRequestUtil.execute(request);
                    } catch (Exception e) {
                        Logger2.error("stacktrace_tag", "stackerror:", e);
                        notifyError(Request.getCallback(request), -1, ErrorCode.NETWORK_OTHER_ERROR);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            Logger2.error("stacktrace_tag", "stackerror:", e);
            return false;
        }
    }

    /**
     * str2 is attached as the query string through appendQuery; GET requests carry no body.
     */
    public static Request getAsync(String str, String str2, Callback callback) {
        Request request = new Request();
        request.setUrl(appendQuery(str, str2));
        request.setCallback(callback);
        request.setMethod(0);
        return submit(executor, request) ? request : null;
    }

    /**
     * Reads in 1024-byte chunks until read returns -1; a read failure or a null stream yields null
     * and drops any bytes already read. The stream is left open.
     */
    public static byte[] readBytes(InputStream inputStream) {
        try {
            int read;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                read = inputStream.read(buffer);
                if (read < 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Logger2.error("stacktrace_tag", "stackerror:", e);
            return null;
        }
    }

    private static void performRequest(Request request) {
        Callback callback = Request.getCallback(request);
        // Stays -1 until a response arrives, so failures before that report -1 as the code.
        int code = -1;
        if (TextUtils.isEmpty(Request.getUrl(request))) {
            notifyError(callback, -1, ErrorCode.NETWORK_URL_ERROR);
            return;
        }
        OkHttpClient okHttpClient = OkHttpClientHolder.getOkHttpClient();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(Request.getUrl(request));
        HashMap headers = Request.getHeaders(request);
        for (String str : (Set<String>) headers.keySet()) {
            builder.addHeader(str, (String) headers.get(str));
        }
        // A custom header that OkHttp does not interpret; the matching AD-Content-Encoding
        // response header decides below whether the body is gunzipped.
        builder.addHeader("AD-Accept-Encoding", "gzip");
        InputStream inputStream = null;
        // For POST, a form body wins over raw bytes, which are sent with no media type; with
        // neither, an empty body is posted.
        if (Request.getMethod(request) == 1) {
            FormBody.Builder requestBody = request.getRequestBody();
            byte[] bodyBytes = request.getBodyBytes();
            if (requestBody != null) {
                builder.post(requestBody.build());
            } else if (bodyBytes != null) {
                builder.post(RequestBody.create(null, bodyBytes));
            } else {
                builder.post(Util.EMPTY_REQUEST);
            }
        } else {
            builder.get();
        }
        try {
            Response response = okHttpClient.newCall(builder.build()).execute();
            ResponseBody body = response.body();
            code = response.code();
            // Only 200 counts as success; any other status, including other 2xx codes, closes the
            // body and reports NETWORK_RESPONSE_ERROR.
            if (code == 200) {
                HashMap hashMap = new HashMap();
                Headers responseHeaders = response.headers();
                // Repeated header names keep only their last value in the map.
                for (int i = 0; i < responseHeaders.size(); i++) {
                    hashMap.put(responseHeaders.name(i), responseHeaders.value(i));
                }
                inputStream = body.byteStream();
                String charset = parseCharset(response.header("Content-Type", null));
                String adEncoding = response.header("AD-Content-Encoding", null);
                if (!TextUtils.isEmpty(adEncoding)) {
                    adEncoding = adEncoding.toLowerCase(Locale.ROOT);
                    // The value is lowercased and searched for "gzip", so "X-GZIP" also matches.
                    if (!TextUtils.isEmpty(adEncoding) && adEncoding.contains("gzip")) {
                        inputStream = new GZIPInputStream(body.byteStream());
                    }
                }
                if (callback != null) {
                    // If onResponse throws, the catch below reports the exception through onError,
                    // so one request can reach both callback methods.
                    callback.onResponse(code, hashMap, inputStream, charset, body.contentLength());
                } else {
                    // With no callback, the body is read fully here so it can be logged before the
                    // finally block closes it.
                    Logger2.debug("NetWorkRequestUtil", "Discarded response data: " + readString(inputStream, charset));
                }
            } else {
                // Closing the unread body releases the connection before the error is reported.
                Util.closeQuietly(body);
                notifyError(callback, code, ErrorCode.NETWORK_RESPONSE_ERROR);
            }
        } catch (SocketTimeoutException e) {
            // code is still -1 if the timeout happened before the response was received.
            notifyError(callback, code, ErrorCode.NETWORK_TIMEOUT_ERROR);
        } catch (Exception e) {
            // Exceptions are classified by message prefix; a message with no known prefix is
            // attached to NETWORK_OTHER_ERROR, and an empty message gives the plain error.
            String message = e.getMessage();
            if (TextUtils.isEmpty(message)) {
                notifyError(callback, code, ErrorCode.NETWORK_OTHER_ERROR);
            } else if (message.startsWith("ENCODING_ERROR_TAG:")) {
                notifyError(callback, code, ErrorCode.NETWORK_ENCODING_ERROR);
            } else if (message.startsWith("PROTOCOL_ERROR_TAG:")) {
                notifyError(callback, code, ErrorCode.NETWORK_PROTOCOL_ERROR);
            } else if (message.startsWith("REDIRECT_ERROR_TAG:")) {
                notifyError(callback, code, ErrorCode.NETWORK_REDIRECT_ERROR);
            } else {
                notifyError(callback, code, ErrorCode.NETWORK_OTHER_ERROR.withMessage(message));
            }
        } finally {
            // Closes the stream handed to the callback once it returns; on the non-200 and error
            // paths inputStream is still null.
            IoUtils.closeQuietly(inputStream);
        }
    }
}
