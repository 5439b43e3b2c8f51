/*
 * Enumerates three content kinds, TAG, HTML and CONTENT, with no data attached to any constant.
 */
package p.haeg.adapters

enum class ContentType {
    TAG, HTML, CONTENT
}
