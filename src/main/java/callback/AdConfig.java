package callback;

/**
 * A callback that the app recommend DPA ad manager keeps while its ads load: told the loaded ad list,
 * or null when a request ended with none.
 */
public interface AdConfig {

    void onAdResult(Object result);
}
