package callback;

/**
 * Receives the result of a load, such as the ad list an ad request hands back.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
