/*
 * Runs HTTP GET and form POST calls on a background executor and reports each outcome through a
 * ResponseCallback. newGetRequest and newPostRequest fill a NetworkRequest and hand it to
 * dispatch, which queues submit on the executor. performRequest then builds the OkHttp request
 * from the request's fields, executes it synchronously with the client from OkHttpClientHolder,
 * and maps the result: status 200 goes to onResponse with the headers, a body stream that may be
 * gunzipped and the charset from Content-Type, while any other status or any exception goes to
 * onError with an ErrorCode. The body stream is closed once onResponse returns. TlsSocketFactory
 * wraps the platform SSL socket factory and turns on every protocol each socket supports.
 */
package com.xiaomi.miglobaladsdk.internal.util;

import android.net.SSLCertificateSocketFactory;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.ErrorCode;
import com.xiaomi.miglobaladsdk.internal.config.AdvertisingSettings;
import com.xiaomi.utils.network.OkHttpClientHolder;

import com.xiaomi.utils.ThreadHelper;
import app.util4.Logger2;

import com.xiaomi.onetrack.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.FormBody;
import okhttp3.internal.Util;

import app.ads.Strings;

public abstract class NetworkRequestUtil {

    private static final String GZIP_ENCODING_HEADER_VALUE = "gzip";
    private static final String CONTENT_ENCODING_HEADER = "Content-Encoding";
    /**
     * Requests ask for gzip through the custom AD-Accept-Encoding header, and responses are
     * unzipped only when AD-Content-Encoding names gzip.
     */
    private static final String AD_CONTENT_ENCODING_HEADER = "AD-Content-Encoding";
    private static final String USER_AGENT = "User-Agent";
    private static final String AD_ACCEPT_ENCODING = "AD-Accept-Encoding";
    /**
     * Both request builders queue their work here, so the network call never runs on the caller's
     * thread.
     */
    private static Executor executor = ThreadHelper.CACHED_EXECUTOR;

    /**
     * Request description read by performRequest; the constructor seeds User-Agent, and because
     * headers is a map keyed by name a later addHeaders entry with that name replaces it.
     */
    public static class NetworkRequest {
        private String url;
        // 1 sends a request body, any other value sends none
        private int method = 0;
        private FormBody.Builder body;
        /**
         * Raw POST payload, sent with no content type and only when the form body is null.
         */
        private byte[] bodyBytes;
        private HashMap headers = new HashMap();
        private ResponseCallback callback;
        private boolean redirectAllowed = false;
        private int timeoutMillis = 5000;

        public static String getUrl(NetworkRequest request) {
            return request.url;
        }

        public static int getMethod(NetworkRequest request) {
            return request.method;
        }

        public static HashMap getHeaders(NetworkRequest request) {
            return request.headers;
        }

        public static ResponseCallback getCallback(NetworkRequest request) {
            return request.callback;
        }

        public FormBody.Builder getBody() {
            return body;
        }

        public byte[] getBodyBytes() {
            return bodyBytes;
        }

        /**
         * Null or empty maps are ignored; an entry whose name already exists overwrites the
         * earlier value.
         */
        public void addHeaders(Map headers) {
            if (headers != null && !headers.isEmpty()) {
                this.headers.putAll(headers);
            }
        }

        public void setBody(FormBody.Builder body) {
            this.body = body;
        }

        public void setCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        public void setMethod(int method) {
            this.method = method;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public NetworkRequest() {
            headers.put(USER_AGENT, AdvertisingSettings.getUserAgent());
        }

    }

    /**
     * Runs the request synchronously on the current thread; dispatch calls it from the executor.
     */
    public static void submit(NetworkRequest request) {
        performRequest(request);
    }

    /**
     * E.g. "/p" with "a=1" gives "/p?a=1", and "/p?" gives "/p?a=1" with no second '?'; a null or
     * empty query returns url unchanged. The trim is used only for the check and does not change
     * the returned url.
     */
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
     * With no callback, the error is dropped without logging.
     */
    private static void notifyError(ResponseCallback callback, int code, ErrorCode errorType) {
        if (callback != null) {
            callback.onError(code, errorType);
        }
    }

    /**
     * Skips the first ';' segment, the media type, and returns the first parameter written exactly
     * as charset=value, e.g. "text/html; charset=GBK" gives "GBK". The name match is
     * case-sensitive, so "Charset=GBK" falls through to UTF-8, as null or empty input does.
     */
    public static String parseCharset(String httpHeaderContentType) {
        if (!TextUtils.isEmpty(httpHeaderContentType)) {
            String[] split = httpHeaderContentType.split(";");
            for (int i = 1; i < split.length; i++) {
                String[] contentTypes = split[i].trim().split("=");
                if (contentTypes.length == 2 && contentTypes[0].equals("charset")) {
                    return contentTypes[1];
                }
            }
        }
        return "UTF-8";
    }

    /**
     * Returns the queued request, or null when the executor rejects the task; the outcome arrives
     * later on the callback.
     */
    public static NetworkRequest newPostRequest(String url, FormBody.Builder body, Map headerMap, ResponseCallback callback) {
        NetworkRequest request = new NetworkRequest();
        request.setBody(body);
        request.setUrl(url);
        request.setCallback(callback);
        request.setMethod(1);
        if (headerMap != null && !headerMap.isEmpty()) {
            request.addHeaders(headerMap);
        }
        boolean submitSuccess = dispatch(executor, request);
        return (submitSuccess)?request:null;
    }

    /**
     * Returns null when reading fails or decoding throws, e.g. an unknown charset name makes new
     * String throw UnsupportedEncodingException, which is caught and logged.
     */
    public static String readString(InputStream inputStream, String charset) {
        try {
            byte[] bytes = readBytes(inputStream);
            if (bytes != null) {
                return new String(bytes, charset);
            }
        } catch (Exception e) {
            Logger2.error("gbb_stacktrace_tag", "stackerror:", e);
        }
        return null;
    }

    /**
     * true only means the executor accepted the task. Failures inside the task reach the callback
     * as -1 with NETWORK_OTHER_ERROR, while a rejection is logged and returns false without
     * calling the callback.
     */
    private static boolean dispatch(Executor executor, NetworkRequest request) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        NetworkRequestUtil.submit(request);
                    } catch (Exception e) {
                        Logger2.error("stacktrace_tag", "stackerror:", e);
                        notifyError(NetworkRequest.getCallback(request), -1, ErrorCode.NETWORK_OTHER_ERROR);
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
     * param is appended as a raw query string through appendQuery, with no encoding applied.
     */
    public static NetworkRequest newGetRequest(String url, String param, ResponseCallback callback) {
        NetworkRequest request = new NetworkRequest();
        request.setUrl(appendQuery(url, param));
        request.setCallback(callback);
        request.setMethod(0);
        boolean submitSuccess = dispatch(executor, request);
        return (submitSuccess)?request:null;
    }

    /**
     * Reads to end of stream in 1024-byte chunks without closing the stream; any exception
     * discards what was read so far and returns null.
     */
    public static byte[] readBytes(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return out.toByteArray();
        } catch (Exception e) {
            Logger2.error("stacktrace_tag", "stackerror:", e);
        }
        return null;
    }

    private static void performRequest(NetworkRequest request) {
        ResponseCallback callback = NetworkRequest.getCallback(request);
        // An empty URL fails at once with NETWORK_URL_ERROR, before any client work.
        if (TextUtils.isEmpty(NetworkRequest.getUrl(request))) {
            notifyError(callback, -1, ErrorCode.NETWORK_URL_ERROR);
            return;
        }
        InputStream in = null;
        // Stays -1 when the call throws before a response arrives, so onError then receives -1.
        int statusCode = -1;
        Response response = null;
        OkHttpClient okHttpClient = OkHttpClientHolder.getOkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(NetworkRequest.getUrl(request));
        //add headers
        Map<String, String> headers = NetworkRequest.getHeaders(request);
        // Headers go out in HashMap iteration order; addHeader appends rather than replaces.
        Iterator iterator = headers.keySet().iterator();
        while (iterator.hasNext()) {
            String next = (String) iterator.next();
            String value = headers.get(next);
            builder.addHeader(next, value);
        }
        // Added after the caller's headers, so a caller-supplied AD-Accept-Encoding is sent
        // alongside this value, not replaced.
        builder.addHeader(AD_ACCEPT_ENCODING, GZIP_ENCODING_HEADER_VALUE);
        int method = NetworkRequest.getMethod(request);
        // A form body wins over bodyBytes; with neither, the empty request body is sent.
        if (method == 1) {
            FormBody.Builder body = request.getBody();
            byte[] bodyBytes = request.getBodyBytes();
            if (body != null) {
                builder.post(body.build());
            } else if (bodyBytes != null) {
                builder.post(RequestBody.create(null, bodyBytes));
            } else {
                builder.post(Util.EMPTY_REQUEST);
            }
        } else {
            builder.get();
        }
        try {
            // execute blocks this executor thread until the response headers arrive or a client
            // timeout fires; a timeout surfaces as SocketTimeoutException below.
            response = okHttpClient.newCall(builder.build()).execute();
            statusCode = response.code();
            ResponseBody responseBody = response.body();
            // Only exactly 200 counts as success; any other code, including 204, is closed and
            // reported as NETWORK_RESPONSE_ERROR.
            if (statusCode == 200) {// status code is ok
                HashMap<String, String> resHeaders = new HashMap<>();
                Headers allHeaders = response.headers();
                // Copying into a map keeps only the last value of a repeated header name.
                for (int j = 0; j < allHeaders.size(); j++) {
                    resHeaders.put(allHeaders.name(j), allHeaders.value(j));
                }
                InputStream resInputStream = responseBody.byteStream();
                in = resInputStream;

                String charset = response.header("Content-Type", null);
                charset = parseCharset(charset);
                // Any value containing "gzip" in any case, e.g. "GZIP" or "x-gzip", wraps the body
                // in GZIPInputStream. If the body is not gzip data, that constructor throws and
                // the catch below reports the error.
                String gzipEncoding = response.header(AD_CONTENT_ENCODING_HEADER, null);

                if (!TextUtils.isEmpty(gzipEncoding)) {
                    gzipEncoding = gzipEncoding.toLowerCase(Locale.ROOT);
                    if (!TextUtils.isEmpty(gzipEncoding) && gzipEncoding.contains(GZIP_ENCODING_HEADER_VALUE)) {
                        in = new GZIPInputStream(responseBody.byteStream());

                    }
                }

                if (callback != null) {
                    // The stream is usable only during this call, because the finally block closes
                    // it afterwards. contentLength is the raw body length, -1 when unknown, and
                    // for gzip bodies it is the compressed size.
                    callback.onResponse(statusCode, resHeaders, in, charset, responseBody.contentLength());
                } else {
                    // With no callback, the body is still read to the end and logged before the
                    // stream is closed.
                    Logger2.debug("NetWorkRequestUtil", "Discarded response data: " + readString(in, charset));
                }

            } else {// status code is error
                // The body is never read on this path, so the response is closed here to release
                // the connection.
                response.close();
                notifyError(callback, statusCode, ErrorCode.NETWORK_RESPONSE_ERROR);
            }
        } catch (SocketTimeoutException e) {
            notifyError(callback, statusCode, ErrorCode.NETWORK_TIMEOUT_ERROR);
        } catch (Exception e) {
            // Message prefixes select the ErrorCode, e.g. "PROTOCOL_ERROR_TAG: bad frame" maps to
            // NETWORK_PROTOCOL_ERROR. An unmatched message is carried in NETWORK_OTHER_ERROR, and
            // a null or empty one uses plain NETWORK_OTHER_ERROR.
            String message = e.getMessage();
            if (!TextUtils.isEmpty(message)) {
                if (message.startsWith("ENCODING_ERROR_TAG:")) {
                    notifyError(callback, statusCode, ErrorCode.NETWORK_ENCODING_ERROR);
                } else if (message.startsWith("PROTOCOL_ERROR_TAG:")) {
                    notifyError(callback, statusCode, ErrorCode.NETWORK_PROTOCOL_ERROR);
                } else if (message.startsWith("REDIRECT_ERROR_TAG:")) {
                    notifyError(callback, statusCode, ErrorCode.NETWORK_REDIRECT_ERROR);
                } else {
                    notifyError(callback, statusCode, ErrorCode.NETWORK_OTHER_ERROR.withMessage(message));
                }
            } else {
                notifyError(callback, statusCode, ErrorCode.NETWORK_OTHER_ERROR);
            }
        } finally {
            // Closes the body stream or its gzip wrapper on every path; in is still null when the
            // status was not 200 or the call threw before the body.
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * onResponse receives only status 200; onError receives the status code, or -1 when none
     * arrived, plus an ErrorCode category.
     */
    public interface ResponseCallback {
        void onResponse(int code, HashMap headers, InputStream in, String charset, long contentLength);

        void onError(int code, ErrorCode type);
    }

    /**
     * Passes every call to the platform's SSLCertificateSocketFactory and, on each socket it
     * creates, enables every protocol that socket supports rather than only those enabled by
     * default.
     */
    public static class TlsSocketFactory extends SSLSocketFactory {

        private SSLSocketFactory delegate;

        /**
         * Private so the delegate is always set through create; without it each call would hit a
         * null delegate.
         */
        private TlsSocketFactory() {}

        @Override
        public String[] getDefaultCipherSuites() {

            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {

            return delegate.getSupportedCipherSuites();
        }

        /**
         * Non-SSL sockets pass through untouched; sockets from the no-argument createSocket get
         * the setting before they connect.
         */
        private void enableAllProtocols(Socket socket) {
            if (socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) socket;
                sslSocket.setEnabledProtocols(sslSocket.getSupportedProtocols());
            }
        }

        @Override
        public Socket createSocket() throws IOException {
            Socket socket = delegate.createSocket();
            enableAllProtocols(socket);
            return socket;
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            Socket socket = delegate.createSocket(host, port);
            enableAllProtocols(socket);
            return socket;
        }

        /**
         * timeOut becomes the handshake timeout in milliseconds for
         * SSLCertificateSocketFactory.getDefault, and the null argument gives it no session cache.
         */
        public static TlsSocketFactory create(int timeOut) {
            TlsSocketFactory socketFactory = new TlsSocketFactory();
            socketFactory.delegate = SSLCertificateSocketFactory.getDefault(timeOut, null);
            return socketFactory;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            Socket socket = delegate.createSocket(host, port, localHost, localPort);
            enableAllProtocols(socket);
            return socket;
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            Socket socket = delegate.createSocket(host, port);
            enableAllProtocols(socket);
            return socket;
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            Socket socket = delegate.createSocket(address, port, localAddress, localPort);
            enableAllProtocols(socket);
            return socket;
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            Socket socket = delegate.createSocket(s, host, port, autoClose);
            enableAllProtocols(socket);
            return socket;
        }
    }
}
