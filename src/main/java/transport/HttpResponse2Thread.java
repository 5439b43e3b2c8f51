package transport;

/**
 * The download clients' HTTP/1 switch: the retry interceptor flips it after repeated protocol
 * errors, and a download client is built for HTTP/1.1 only while it is set.
 */
public final class HttpResponse2Thread {
    public static volatile boolean OF_HTTP_V1;
}
