/*
 * Creates every pool thread as a CleanupThread that wraps the given task, passing 4 as its second
 * argument.
 */
package app.executor;

import app.search.CleanupThread;

import java.util.concurrent.ThreadFactory;

public final class DefaultThreadFactory implements ThreadFactory {
    public final Thread newThread(Runnable r) {
        return new CleanupThread(r, 4);
    }
}
