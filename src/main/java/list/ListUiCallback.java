package list;

/**
 * The list-screen callback type that the search toggles' ToggleStateManager implements. Nothing in
 * the tree calls a member of it, so it declares none.
 */
public interface ListUiCallback {
}
