package app.support;

/**
 * An edit row that BasicActivity hands its activity results to (see IntentEditItemView).
 */
public interface EditItemCallback {
}
