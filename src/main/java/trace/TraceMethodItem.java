package trace;

/**
 * One traced method call of a slow frame: its method id, duration and call depth, and how many
 * consecutive calls at that depth were folded into it (com.bumptech.glide.AppExtensions addTraceItem).
 */
public final class TraceMethodItem {
    public int methodId;
    public int duration;
    public int depth;
    public int count = 1;

    public TraceMethodItem(int methodId, int duration, int depth) {
        this.methodId = methodId;
        this.duration = duration;
        this.depth = depth;
    }

    /** One line of the lag stack: depth, method id, count and duration. */
    @Override
    public String toString() {
        return depth + "," + methodId + "," + count + "," + duration;
    }
}
