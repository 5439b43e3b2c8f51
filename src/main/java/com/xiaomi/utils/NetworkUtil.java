/*
 * Turns HTTP requests described by Request objects into OkHttp calls that run on a shared
 * executor. newGetRequest and newPostRequest fill a Request and submit it; the queued task calls
 * execute2, which runs doRequest synchronously on the worker thread. doRequest maps the method,
 * headers and body onto an OkHttp request, then reports either onResponse with a body stream,
 * possibly wrapped for gzip, or onError with an ErrorCode. The body stream is closed in
 * doRequest's finally block as soon as onResponse returns, so callbacks must read it before
 * returning. TlsSocketFactory and the stream, query and charset helpers support this flow.
 */
package com.xiaomi.utils;

import android.net.SSLCertificateSocketFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.miglobaladsdk.ErrorCode;
import com.xiaomi.miglobaladsdk.internal.config.AdvertisingSettings;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.utils.network.OkHttpClientHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.internal.Util;

import app.util4.Logger2;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests run on ThreadHelper.CACHED_EXECUTOR, so callbacks fire on that executor's threads.
 */
public class NetworkUtil {
    /**
     * Both factory methods queue their requests here, so all network work runs off the caller's
     * thread.
     */
    private static Executor executor = ThreadHelper.CACHED_EXECUTOR;

    private static void doRequest(@NonNull Request request) {
        Callback callback = Request.getCallback(request);
        // Stays -1 whenever no HTTP status was received, e.g. for an empty URL or a connection
        // failure.
        int responseCode = -1;

        if (TextUtils.isEmpty(Request.getUrl(request))) {
            notifyError(callback, responseCode, ErrorCode.NETWORK_URL_ERROR);
        } else {
            OkHttpClient okHttpClient = OkHttpClientHolder.getOkHttpClient();
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            builder.url(Request.getUrl(request));
            HashMap<String, String> headers = Request.getHeaders(request);

            // These include the User-Agent set in the Request constructor plus any caller headers.
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }

            // Paired with the AD-Content-Encoding check below, which decides whether the response
            // body is gunzipped.
            builder.addHeader("AD-Accept-Encoding", "gzip");
            int method = Request.getMethod(request);
            // Method 1 means POST and every other value means GET. A form body wins over raw
            // bytes, and with neither an empty body is posted.
            if (method == 1) {
                FormBody.Builder formBody = request.getBody();
                byte[] bodyBytes = request.getBodyBytes();
                if (formBody != null) {
                    builder.post(formBody.build());
                } else if (bodyBytes != null) {
                    // A null media type means the raw bytes carry no Content-Type from the body
                    // itself.
                    builder.post(RequestBody.create(null, bodyBytes));
                } else {
                    builder.post(Util.EMPTY_REQUEST);
                }
            } else {
                builder.method("GET", null);
            }

            InputStream inputStream = null;
            try {
                // Blocks the current executor thread until the response headers arrive or an
                // exception is thrown.
                Response response = okHttpClient.newCall(builder.build()).execute();
                responseCode = response.code();
                // Only 200 counts as success; any other status, including other 2xx codes, goes to
                // onError with that code.
                if (responseCode == 200) {
                    HashMap<String, String> responseHeaders = new HashMap();
                    Headers headers1 = response.headers();
                    // A repeated header name keeps only its last value.
                    for (int i = 0; i < headers1.size(); ++i) {
                        String field = headers1.name(i);
                        String value = headers1.value(i);
                        responseHeaders.put(field, value);
                    }
                    inputStream = response.body().byteStream();
                    String encoding = response.header("Content-Type", null);
                    String charset = getCharset(encoding);
                    String adContentEncoding = response.header("AD-Content-Encoding", null);
                    // The body is gunzipped only when this custom header mentions gzip in any
                    // letter case, e.g. "GZIP" becomes "gzip".
                    if (!TextUtils.isEmpty(adContentEncoding)) {
                        String tag = adContentEncoding.toLowerCase(Locale.ROOT);
                        if (!TextUtils.isEmpty(tag) && tag.contains("gzip")) {
                            inputStream = new GZIPInputStream(response.body().byteStream());
                        }
                    }

                    if (callback != null) {
                        // contentLength is the body's length as sent, so for a gzipped body it is
                        // the compressed size, and -1 when unknown.
                        callback.onResponse(responseCode, responseHeaders, inputStream, charset, response.body().contentLength());
                    } else {
                        // With no callback the body is still read to the end and logged at debug
                        // level.
                        String str = readString(inputStream, charset);
                        Logger2.debug("NetWorkRequestUtil", "Discarded response data: " + str);
                    }
                } else {
                    // Closes the unsuccessful response before reporting, since its body is never
                    // read.
                    response.close();
                    notifyError(callback, responseCode, ErrorCode.NETWORK_RESPONSE_ERROR);
                }
            } catch (SocketTimeoutException e) {
                notifyError(callback, responseCode, ErrorCode.NETWORK_TIMEOUT_ERROR);
            } catch (Exception e) {
                String errorMessage = e.getMessage();
                if (!TextUtils.isEmpty(errorMessage)) {
                    // The exception message prefix picks the error code; other messages are
                    // attached to NETWORK_OTHER_ERROR, and an empty message maps to it without
                    // text.
                    if (errorMessage.startsWith("ENCODING_ERROR_TAG:")) {
                        notifyError(callback, responseCode, ErrorCode.NETWORK_ENCODING_ERROR);
                    } else if (errorMessage.startsWith("PROTOCOL_ERROR_TAG:")) {
                        notifyError(callback, responseCode, ErrorCode.NETWORK_PROTOCOL_ERROR);
                    } else if (errorMessage.startsWith("REDIRECT_ERROR_TAG:")) {
                        notifyError(callback, responseCode, ErrorCode.NETWORK_REDIRECT_ERROR);
                    } else {
                        notifyError(callback, responseCode, ErrorCode.NETWORK_OTHER_ERROR.withMessage(errorMessage));
                    }
                } else {
                    notifyError(callback, responseCode, ErrorCode.NETWORK_OTHER_ERROR);
                }
            } finally {
                // Runs after onResponse returns, so the callback can no longer use the stream
                // afterwards.
                IoUtils.closeQuietly(inputStream);
            }
        }

    }

    /**
     * Runs the request synchronously on the calling thread, unlike the factory methods.
     */
    public static void execute2(Request request) {
        doRequest(request);
    }


    /**
     * The query is appended before queuing; the result is null if the executor rejects the task.
     */
    public static Request newGetRequest(String url, String query, Callback callback) {
        Request request = new Request();
        request.setUrl(appendQuery(url, query));
        request.setCallback(callback);
        request.setMethod(0);
        // The returned request is already queued, so changing it afterwards races with the worker
        // thread.
        return !submit(executor, request) ? null : request;
    }

    /**
     * Caller headers are merged after the default User-Agent, so a caller "User-Agent" entry
     * replaces it.
     */
    public static Request newPostRequest(String url, FormBody.Builder formBody, Map<String, String> headers, Callback callback) {
        Request request = new Request();
        request.setBody(formBody);
        request.setUrl(url);
        request.setCallback(callback);
        request.setMethod(1);
        if (headers != null && !headers.isEmpty()) {
            request.addHeaders(headers);
        }

        return !submit(executor, request) ? null : request;
    }

    /**
     * Exceptions from the request are logged inside the task and never reach the caller; false
     * means only that the executor refused the task.
     */
    private static boolean submit(Executor executor, final Request request) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        execute2(request);
                    } catch (Exception ex) {
                        Logger2.error("stacktrace_tag", "stackerror:", ex);
                    }
                }
            });
            return true;
        } catch (Exception ex) {
            Logger2.error("stacktrace_tag", "stackerror:", ex);
            return false;
        }

    }


    /**
     * Returns null when reading fails or the charset name is unsupported, because both cases land
     * in the catch.
     */
    public static String readString(InputStream inputStream, String charset) {
        try {
            byte[] data = readBytes(inputStream);
            if (data != null) {
                return new String(data, charset);
            }
        } catch (Exception e) {
            Logger2.error("gbb_stacktrace_tag", "stackerror:", e);
        }

        return null;
    }

    /**
     * Copies the stream to its end in 1 KB chunks without closing it; a read error or null stream
     * gives null.
     */
    public static byte[] readBytes(InputStream inputStream) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] b = new byte[1024];

            int read;
            while ((read = inputStream.read(b)) >= 0) {
                buffer.write(b, 0, read);
            }

            buffer.flush();
            return buffer.toByteArray();
        } catch (Exception e) {
            Logger2.error("stacktrace_tag", "stackerror:", e);
            return null;
        }
    }

    /**
     * 将URL和查询参数拼接起来。
     *
     * @param url   基本URL
     * @param query 查询参数
     * @return 拼接后的URL字符串
     */
    public static String appendQuery(String url, String query) {
        if (!TextUtils.isEmpty(query)) {
            url = url.trim().endsWith("?") ? url + query : url + "?" + query;
        }
        return url;
    }

    /**
     * 通知回调出错。
     *
     * @param callback   网络请求回调
     * @param statusCode HTTP状态码
     * @param exception  异常信息
     */
    private static void notifyError(Callback callback, int statusCode, ErrorCode exception) {
        // With a null callback the error is dropped silently.
        if (callback != null) {
            callback.onError(statusCode, exception);
        }
    }


    public interface Callback {
        void onResponse(int code, HashMap<String, String> headers, InputStream body, String charset, long contentLength);

        void onError(int code, ErrorCode error);
    }

    /**
     * Mutable request description that doRequest reads through the static accessors below.
     */
    public static class Request {
        private int method = 0;
        private HashMap<String, String> headers = new HashMap();
        private String url;
        private FormBody.Builder body;
        private byte[] bodyBytes;
        private Callback callback;

        public Request() {
            // Every request starts with a User-Agent header from the advertising settings.
            this.headers.put("User-Agent", AdvertisingSettings.getUserAgent());
        }

        public static String getUrl(Request request) {
            return request.url;
        }

        public static Callback getCallback(Request request) {
            return request.callback;
        }

        public static int getMethod(Request request) {
            return request.method;
        }

        /**
         * Returns the live map, so changes to it alter the headers doRequest sends.
         */
        public static HashMap getHeaders(Request request) {
            return request.headers;
        }

        public FormBody.Builder getBody() {
            return this.body;
        }

        public void addHeaders(Map<String, String> headers) {
            if (headers != null && !headers.isEmpty()) {
                this.headers.putAll(headers);
            }

        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public byte[] getBodyBytes() {
            return this.bodyBytes;
        }

        public void setBody(FormBody.Builder body) {
            this.body = body;
        }

        public void setMethod(int method) {
            this.method = method;
        }
    }

    /**
     * Wraps the Android certificate socket factory, created with the given handshake timeout, and
     * turns on every TLS protocol each new socket supports.
     */
    public static class TlsSocketFactory extends SSLSocketFactory {
        private SSLSocketFactory delegate;

        /**
         * Private so that create is the only way in, which guarantees delegate is set.
         */
        private TlsSocketFactory() {
        }

        public static TlsSocketFactory create(int timeout) {
            TlsSocketFactory factory = new TlsSocketFactory();
            factory.delegate = SSLCertificateSocketFactory.getDefault(timeout, null);
            return factory;
        }

        /**
         * Each createSocket overload delegates and then widens the enabled protocols of the new
         * socket.
         */
        @Override
        public Socket createSocket() throws IOException {
            Socket socket = this.delegate.createSocket();
            this.enableAllProtocols(socket);
            return socket;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return this.delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return this.delegate.getSupportedCipherSuites();
        }

        /**
         * Non-SSL sockets are returned unchanged; SSL sockets get every protocol they report as
         * supported.
         */
        private void enableAllProtocols(Socket socket) {
            if (socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) socket;
                String[] protocols = sslSocket.getSupportedProtocols();
                sslSocket.setEnabledProtocols(protocols);
            }

        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            Socket socket = this.delegate.createSocket(host, port);
            this.enableAllProtocols(socket);
            return socket;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            Socket socket = this.delegate.createSocket(host, port, localHost, localPort);
            this.enableAllProtocols(socket);
            return socket;
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            Socket socket = this.delegate.createSocket(host, port);
            this.enableAllProtocols(socket);
            return socket;
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            Socket socket = this.delegate.createSocket(address, port, localAddress, localPort);
            this.enableAllProtocols(socket);
            return socket;
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            Socket socket = this.delegate.createSocket(s, host, port, autoClose);
            this.enableAllProtocols(socket);
            return socket;
        }
    }

    /**
     * 根据 Content-Type 获取字符集编码。
     *
     * @param contentType Content-Type字段的值
     * @return 字符集编码
     */
    public static String getCharset(String contentType) {
        // For "text/html; charset=GBK" the first segment is skipped as the media type, "
        // charset=GBK" is trimmed and split into "charset" and "GBK", and "GBK" is returned. The
        // name match is case-sensitive, "charset=" splits into one part and is skipped, and
        // anything unmatched falls back to UTF-8.
        if (!TextUtils.isEmpty(contentType)) {
            // 按分号分割 Content-Type 字段值
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                // 按等号分割每个参数
                String[] kv = params[i].trim().split("=");
                if (kv.length != 2)
                    continue;
                // 判断参数名是否为 "charset"
                if (kv[0].equals("charset")) {
                    return kv[1];
                }
            }
        }
        return "UTF-8";
    }

}
