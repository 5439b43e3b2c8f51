package miui.utils;

/**
 * A page that clears its state when the search screens are reset.
 */
public interface ResetListener {
    void onReset();
}
