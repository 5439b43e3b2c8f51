/*
 * Enumerates parameter kinds: instance receiver, extension receiver, or ordinary value.
 */
package kotlin.reflect

public interface KParameter {
    public enum class Kind {
        INSTANCE,
        EXTENSION_RECEIVER,
        VALUE;
    }
}
