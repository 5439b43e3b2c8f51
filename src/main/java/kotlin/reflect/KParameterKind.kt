/*
 * Three roles a callable's parameter can take: instance, extension receiver, value.
 */
package kotlin.reflect

public enum class `KParameter$Kind` {

    INSTANCE,

    EXTENSION_RECEIVER,

    VALUE
}
