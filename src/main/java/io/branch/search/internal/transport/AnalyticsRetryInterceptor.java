package io.branch.search.internal.transport;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.Random;

import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

import org.json.JSONObject;

import io.branch.search.internal.Analytics;
import io.branch.search.internal.logger.api.BranchLogger;

/**
 * This {@link Interceptor} executes the API call with retries and records the call details.
 * If attachPayload is set, the interceptor adds a header to the response with the API call details, otherwise, it records them.
 *
 * It uses an {@link Analytics} instance to record API calls, and a {@link Channel2} to determine how retries are done.
 */
public class AnalyticsRetryInterceptor implements Interceptor {
    public final Analytics logger;

    public final Channel2 retryPolicy;

    public final boolean attachPayload;

    /**
     * Creates an instance
     *
     * @param attachPayload attach the API call details to the response instead of recording them.
     * @param logger configured {@link Analytics}.
     * @param retryPolicy the {@link Channel2} to use.
     */
    public AnalyticsRetryInterceptor(boolean attachPayload, Analytics logger, Channel2 retryPolicy) {
        this.attachPayload = attachPayload;
        this.logger = logger;
        this.retryPolicy = retryPolicy;
    }

    /**
     * Executes the API call, retrying as the policy allows.
     * If attachPayload is set, this adds a header to the response with the API call details, otherwise, it records them.
     *
     * @param chain The {@link Interceptor.Chain} of OkHttp3.
     * @return the {@link Response} of the API call.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Only the concrete RealInterceptorChain is accepted; any other chain fails the cast.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request originalRequest = realChain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();

        //set up our retrying variables
        long requestTime = System.currentTimeMillis();
        Exception lastError = null;
        Response response = null;
        boolean shouldRetry = true;
        // Starts at -1 so the first attempt sends X-Branch-Retry 0; at most maxRetries + 1
        // attempts run.
        int retryCount = -1; //-1 because we inc at start
        int callCount = 0;

        do {
            try {
                retryCount++;

                if (response != null) response.close();

                requestBuilder.removeHeader("X-Branch-Retry").addHeader("X-Branch-Retry", Integer.toString(retryCount));
                Request request = requestBuilder.build();
                response = realChain.proceed(request);
                // Sums X-Branch-API-Call-Size over every attempt, including the ones that are
                // retried.
                callCount += getApiCallSize(response);

                //retry here if we are not a success
                if (retryPolicy.baseDelayMillis > 0 && retryCount < retryPolicy.maxRetries) {
                    int code = response.code();
                    // Retries happen only with a positive base delay and attempts left. Status
                    // 200, 300–308 and 400–404 end the loop; any other, such as 201, 429 or 500,
                    // is retried after a backoff.
                    if ((code < 400 || code > 404) && !isRedirectCode(code) && (code != 200)) {
                        BranchLogger.error("url :" + originalRequest.url() + ", failed with " + code + ", attempting retry");

                        //attempt backoff
                        try {
                            Thread.sleep(backoffDelay(retryCount, retryPolicy));
                        } catch (InterruptedException ignored) {
                            //if this interrupts, we just want to resume immediately.
                        }
                    } else {
                        shouldRetry = false;
                    }
                } else {
                    shouldRetry = false;
                }

                // Clears errors from earlier attempts, so a final success returns without one.
                lastError = null;
            }
            catch (
                StreamResetException
                | SocketException
                | SocketTimeoutException e
            ) {
                // Resets and timeouts keep shouldRetry set and retry at once, without the backoff
                // sleep.
                lastError = e;
            }
            catch (
                TransportException
                | CryptoUtils.CryptoException e
            ) {
                lastError = e;

                // These end the loop at once; both are IOExceptions, so they are rethrown below.
                shouldRetry = false;
            }
            catch (
                UnknownHostException
                | UnknownServiceException e
            ) {
                lastError = e;

                String message = e.getMessage();
                if ((message != null && message.toLowerCase().contains("cleartext")) || !retryPolicy.isRetryableIoError()) {
                    // A cleartext message always stops retries; other host or service errors retry
                    // only if isRetryableIoError is true.
                    shouldRetry = false;
                }
            }
            catch (IllegalArgumentException e) {
                lastError = e;

                if (retryPolicy.isRetryableError()) shouldRetry = false;
            }
            catch (IOException | RuntimeException e) {
                lastError = e;

                if (lastError instanceof IOException && lastError.getMessage() != null) {
                    if (lastError.getMessage().toLowerCase().contains("cancel") && !retryPolicy.isRetryableIoError()) {
                        shouldRetry = false;
                    }
                }

                if (hasEofCause(lastError) && retryPolicy.isRetryableError()) shouldRetry = false;
            }
            catch (Exception e) {
                lastError = e;

                if (!retryPolicy.isRetryableIoError()) shouldRetry = false;
            }

        } while (shouldRetry && retryCount < retryPolicy.maxRetries);

        //log the api call, or attach a header
        JSONObject logObject = TransportUtils.buildRequestLog(
                requestTime,
                System.currentTimeMillis(),
                callCount,
                retryCount,
                retryPolicy,
                originalRequest,
                response,
                lastError);

        // A final error is recorded and rethrown even when attachPayload is set.
        if (lastError instanceof RuntimeException) {
            logAnalytics(logObject);
            throw (RuntimeException) lastError;
        } else if (lastError instanceof IOException) {
            logAnalytics(logObject);
            throw (IOException) lastError;
        } else if (attachPayload) {
            return response.newBuilder().addHeader("X-Branch-Analytics-Payload",
                    logObject.toString())
                    .build();
        } else {
            logAnalytics(logObject);
            return response;
        }
    }

    public final boolean isRedirectCode(int code) {
        return code >= 300 && code <= 308;
    }

    /**
     * Checks the whole cause chain, so an EOFException wrapped at any depth counts.
     */
    public final boolean hasEofCause(Throwable throwable) {
        boolean hasEofCause = false;
        Throwable current = throwable;
        while (!hasEofCause && current != null) {
            hasEofCause = current instanceof EOFException;
            current = current.getCause();
        }
        return hasEofCause;
    }

    public final void logAnalytics(JSONObject analyticsLog) {
        logger.trackEvent("api_calls", analyticsLog, false);
    }

    /**
     * Doubles per attempt, caps at 30000 ms, then subtracts a random amount below half the base.
     * With base 1000, attempt 0 waits 1501–2000 ms and attempt 1 waits 3501–4000 ms.
     * baseDelayMillis must be at least 2, since nextInt rejects a zero bound.
     */
    public final int backoffDelay(int attempt, Channel2 policy) {
        int variance = new Random().nextInt(policy.baseDelayMillis / 2);
        return (int) Math.min(policy.baseDelayMillis * Math.pow(2, attempt+1), 30000.0) - variance;
    }

    /**
     * Missing, empty or non-numeric values count as 0; a parse failure is recorded, not thrown.
     */
    public final long getApiCallSize(Response response) {
        String size = response.header("X-Branch-API-Call-Size", null);
        if (size != null && !size.isEmpty()) {
            try {
                return Long.parseLong(size);
            } catch (NumberFormatException e) {
                logger.logError("AnalyticsAndRetryInterceptor.getApiCallSize", size, e);
            }
        }
        return 0;
    }
}
