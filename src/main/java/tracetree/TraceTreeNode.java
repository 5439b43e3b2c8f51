package tracetree;

import java.util.LinkedList;

import trace.TraceMethodItem;

/**
 * A node of the call tree that com.bumptech.glide.AppExtensions buildTraceTree rebuilds from a lag list.
 */
public final class TraceTreeNode {
    public TraceMethodItem item;
    public TraceTreeNode parent;
    public LinkedList<TraceTreeNode> children;
}
