package block;

import app.helper.ResultHolder;

/**
 * One thread of a stack dump: its id, name and state, and its formatted stack (the stack key in
 * message, the stack text in text).
 */
public final class ThreadSnapshot {
    public final long threadId;
    public final String name;
    public final Thread.State state;
    public final ResultHolder stack;

    public ThreadSnapshot(long threadId, String name, Thread.State state, ResultHolder stack) {
        this.threadId = threadId;
        this.name = name;
        this.state = state;
        this.stack = stack;
    }
}
