/*
 * Turns pair arguments, read as maps with "first" and "second" keys, into a map from first to
 * second.
 */
package io.branch.workfloworchestration.prelude.collection

@Suppress("UNCHECKED_CAST")
public object ToPairs {
    public suspend operator fun invoke(input: List<Any?>): Map<Any?, Any?> {
        require(input.all { it.isPair() }) { "All arguments must be pair" }

        // Unlike ToMap, this keeps null keys and null values. For a duplicate first, the later
        // pair wins.
        return mapOf(
            *input.map {
                it as Map<String, Any?>
                val first = it["first"]
                val second = it["second"]
                Pair(first, second)
            }.toTypedArray(),
        )
    }
}
