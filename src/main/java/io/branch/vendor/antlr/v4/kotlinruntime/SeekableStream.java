/*
 * Interface that adds nothing to TokenCursor and only inherits its cursor methods.
 */
package io.branch.vendor.antlr.v4.kotlinruntime;

public interface SeekableStream extends TokenCursor {}
