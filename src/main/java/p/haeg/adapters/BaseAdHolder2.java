/*
 * Base for holders that build one request for an ad and count its load attempts. The subclass
 * builds the request lazily, and the holder keeps it. attempts drives the retry checks, which cap
 * retries at three, and uuid identifies the instance. releaseResources frees the request listener
 * and the report callback, and destroyAd frees the params.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * Base class for ad loaders that need retry capability.
 *
 * @param <T> The type of ad object
 */
public abstract class BaseAdHolder2<T> {

    public final @NonNull AdParams adParams;
    @Nullable public Class<T> adClass;
    @Nullable public ReportCallback<T> reportCallback;
    public HttpRequest2<T> adRequest;
    /**
     * isFirstAttempt holds at 0 or 1, hasAttempted from 1 on, and canRetry from 0 to 2; after
     * three increments, for example, canRetry is false.
     */
    public int attempts = 0;

    /** Unique identifier for the ad instance. */
    public volatile UUID uuid = UUID.randomUUID();

    @NonNull
    public abstract HttpRequest2<T> buildRequest();

    @Nullable
    public abstract Class<T> getResponseClass();


    public BaseAdHolder2(
            @NonNull final AdParams adParams,
            @Nullable final Class<T> adClass,
            @Nullable final ReportCallback<T> reportCallback
    ) {
        this.adParams = adParams;
        this.reportCallback = reportCallback;
        this.adClass = adClass;
    }

    public abstract boolean isValid();

    @NonNull
    public HttpRequest2<T> getRequest() {
        // Built once; releaseResources clears this request's listener.
        if (adRequest == null) {
            adRequest = buildRequest();
        }
        return adRequest;
    }

    @NonNull
    public UUID getUuid() {
        return uuid;
    }

    public void incrementAttempts() {
        attempts++;
    }

    public boolean isFirstAttempt() {
        return attempts <= 1;
    }

    public boolean hasAttempted() {
        return attempts > 0;
    }

    public boolean canRetry() {
        return attempts < 3;
    }

    /**
     * Releases only the params; the request and the report callback are left as they are.
     */
    public void destroyAd() {
        if (adParams != null) {
            adParams.release();
        }
    }

    public void releaseResources() {
        if (adRequest != null) {
            adRequest.clearListener();
        }
        // After this call the holder holds no report callback.
        reportCallback = null;
    }

}
