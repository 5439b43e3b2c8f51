/*
 * Abstract base that carries an input cursor, a parse tree, a list of children and a state number
 * starting at -1, with subclasses supplying newContext.
 */
package io.branch.vendor.antlr.v4.kotlinruntime;

import java.util.ArrayList;
import java.util.WeakHashMap;

import parsing.ParseTree;
import parsing.RuleContext;

public abstract class RuleContextHolder {
    static {
        new WeakHashMap<>();
        new WeakHashMap<>();
    }

    public TokenCursor input;

    public ParseTree tree;

    public final ArrayList children = new ArrayList<>();
    public int state = -1;

    public abstract RuleContext newContext();
}
