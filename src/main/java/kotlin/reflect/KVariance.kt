/*
 * Variance of a type projection: invariant, in (consumer), out (producer).
 */
package kotlin.reflect

@SinceKotlin("1.1")
public enum class KVariance {

    INVARIANT,

    IN,

    OUT
}
