/*
 * Base type for block parsers. Subclasses must implement tryStart and getBlock, while addLine,
 * closeBlock and setLineSource do nothing by default. The paragraph and container checks are
 * decided only by the concrete class.
 */
package app.markdown;

import nodes.MarkdownBlock;

import org.commonmark.internal.a_2;
import org.commonmark.internal.c_2;
import org.commonmark.internal.g_2;
import org.commonmark.internal.l_2;

import parsers.ParagraphBlockParser;

public abstract class BlockParser {
    public abstract a_2 tryStart(g_2 parserState);

    public boolean isParagraphBlock() {
        return this instanceof ParagraphBlockParser;
    }

    public boolean isContainer() {
        return this instanceof c_2;
    }

    /**
     * Ignores its argument: any c_2 instance accepts every block, and other parsers accept none.
     */
    public boolean canContain(MarkdownBlock block) {
        return this instanceof c_2;
    }

    public abstract MarkdownBlock getBlock();

    public void addLine(CharSequence line) {
    }

    public void closeBlock() {
    }

    public void setLineSource(l_2 lineSource) {
    }
}
