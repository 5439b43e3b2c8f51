/*
 * Supplies threads to executors by handing each runnable to ExecutorHelper.createThread and
 * returning the thread it builds.
 */
package com.miui.maml.util;

import java.util.concurrent.ThreadFactory;

public final class MamlThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return ExecutorHelper.createThread(runnable);
    }
}
