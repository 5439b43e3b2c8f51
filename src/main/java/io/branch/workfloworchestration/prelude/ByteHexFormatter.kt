/*
 * Renders a byte as two lowercase hex digits.
 */
package io.branch.workfloworchestration.prelude

internal object ByteHexFormatter : (Byte) -> CharSequence {
    override fun invoke(byte: Byte): CharSequence {
        // Negative bytes print unsigned, e.g. -1 gives ff.
        return "%02x".format(byte)
    }
}
