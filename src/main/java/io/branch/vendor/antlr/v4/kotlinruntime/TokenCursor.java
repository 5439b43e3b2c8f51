package io.branch.vendor.antlr.v4.kotlinruntime;

/** Seekable cursor over an indexed stream of int symbols. */
public interface TokenCursor {
    /**
     * seek and index() share one int index space over the stream.
     */
    void consume();

    int index();

    int lookAhead(int i);

    void seek(int i);

    int size();
}
