package functions;

/**
 * The type of Result2's secondary slot; nothing in the tree calls a member of it.
 */
public interface CopyErrorHandler {
}
