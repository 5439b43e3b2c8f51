package io.branch.search.internal.ui

/**
 * Where can this be pulling text from?
 */
sealed class TextSource {

    /**
     * EmptyText, NullText and UnspecifiedText are separate singletons, so an exhaustive when over
     * TextSource must handle each of them.
     */
    internal object EmptyText : TextSource()

    internal object NullText : TextSource()

    internal object UnspecifiedText : TextSource()

    /**
     * Text from a dictionary key.
     */
    internal data class Dictionary internal constructor(val key: String) : TextSource()

    /**
     * Constant text.
     */
    internal data class Constant internal constructor(val value: String) : TextSource()

    /**
     * Text from a template.
     */
    internal data class Template internal constructor(
        val template: String,
        val field: TextSource
    ) : TextSource()
}
