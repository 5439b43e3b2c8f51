/*
 * Holds one shared thread pool and a named coroutine scope that runs on it, for network work.
 */
package io.branch.sdk.workflows.discovery.action;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

/**
 * Scope and dispatcher used for network operations.
 */
public abstract class NetworkScopes {
    /**
     * With an unbounded queue, tasks beyond the 16 core threads wait in the queue rather than
     * starting threads up to the maximum of 64.
     */
    public static final ExecutorCoroutineDispatcher dispatcher = ExecutorsKt.from(new ThreadPoolExecutor(
            16,
            64,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>()
    ));
    /**
     * The coroutine name is added to the dispatcher's context, so coroutines launched here carry
     * the name.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(
            new CoroutineName("NETWORK-SCOPE").plus(dispatcher)
    );
}
