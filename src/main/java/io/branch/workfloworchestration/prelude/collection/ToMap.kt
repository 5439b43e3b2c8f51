/*
 * Builds a string-keyed map from pair arguments, which it reads as maps with "first" and "second"
 * keys.
 */
package io.branch.workfloworchestration.prelude.collection

@Suppress("UNCHECKED_CAST", "MoveVariableDeclarationIntoWhen")
public object ToMap {
    public suspend operator fun invoke(input: List<Any?>): Map<String, Any> {
        // Every argument is validated before any entry is built, so one bad argument rejects the
        // whole call.
        require(input.all { it == null || it.isPair() }) { "All arguments must be pair or null" }

        // A HashMap keeps no argument order.
        return HashMap<String, Any>().apply {
            input.forEach {
                when (it) {
                    null -> {}

                    is Map<*, *> -> {
                        it as Map<String, Any?>
                        // Keys are stringified. A pair with a null first or second is skipped, and
                        // a later duplicate key overwrites an earlier one.
                        val first = it["first"]?.toString()
                        val second = it["second"]
                        if (first != null && second != null) {
                            put(first, second)
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}
