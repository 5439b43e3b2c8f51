package callback;

/**
 * Receives what an ad request ends with: the loaded ads (a list or one ad), or null when none came.
 */
public interface AdCallback {

    void onResult(Object result);
}
