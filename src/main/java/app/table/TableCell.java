/*
 * A MarkdownNode subtype that carries two mutable values for each cell: a header flag and a GFM
 * column alignment.
 */
package app.table;

import org.commonmark.ext.gfm.tables.TableCell$Alignment;

public final class TableCell extends markdown.MarkdownNode {

    public boolean header;

    public TableCell$Alignment alignment;

}
