/*
 * Four visibility levels a Kotlin declaration can be given, most to least open.
 */
package kotlin.reflect

@SinceKotlin("1.1")
public enum class KVisibility {

    PUBLIC,

    PROTECTED,

    INTERNAL,

    PRIVATE
}
