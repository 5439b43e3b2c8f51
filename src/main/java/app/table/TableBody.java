/*
 * Declares a final MarkdownNode subtype with no fields or methods, so only its type sets it apart.
 */
package app.table;

public final class TableBody extends markdown.MarkdownNode {
}
