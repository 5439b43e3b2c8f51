package io.branch.search.internal.ui

/**
 * Indicates where to load an image from.
 */
internal sealed class ImageSource {
    abstract val resolver: LinkEntityResolver

    /**
     * An image source, based on a [LinkEntityResolver] resolver.
     */
    class ResolverSource(override val resolver: LinkEntityResolver) : ImageSource() {
        override fun equals(other: Any?): Boolean {
            // Equal to any ResolverSource with an equal resolver. Otherwise this falls back to the
            // inherited equality.
            return if (other is ImageSource && other is ResolverSource) {
                resolver == other.resolver
            } else super.equals(other)
        }
    }

    /**
     * An image source based on an index and a [LinkEntityResolver] resolver.
     */
    class IndexedSource(val index: Int, override val resolver: LinkEntityResolver) : ImageSource() {
        override fun equals(other: Any?): Boolean {
            return if (other is ImageSource && other is IndexedSource) {
                // Both the index and the resolver must match.
                resolver == other.resolver && index == other.index
            } else super.equals(other)
        }
    }
}
