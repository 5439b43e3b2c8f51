package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Gets the outcome of an SDK HTTP request: the parsed body on success (of getResponseClass, when
 * one is given), or the failure code and message.
 */
public abstract class AdListener2<T> {

    public abstract void onSuccess(@NonNull String url, @NonNull String body, @Nullable T response);

    public abstract void onFailure(String url, int code, @Nullable String message);

    /** The class the body is parsed into; null keeps it unparsed. */
    @Nullable
    public Class<T> getResponseClass() {
        return null;
    }

    /** Whether the response may be cached. */
    public boolean shouldCache() {
        return false;
    }
}
