package functions;

/**
 * The type of Result2's primary slot; nothing in the tree calls a member of it.
 */
public interface SuspendFunction2 {
}
