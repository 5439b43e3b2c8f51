package io.branch.sdk.workflows.discovery.action;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.a0_2;
import kotlinx.coroutines.d0_2;
import kotlinx.coroutines.y0_2;

/**
 * Scope and dispatcher used for network operations.
 */
public abstract class NetworkScopes {
    /**
     * The queue is unbounded, so the pool never grows past its 16 core threads. Extra tasks wait
     * in the queue, and the maximum of 64 is never reached.
     */
    public static final y0_2 dispatcher = new y0_2(new ThreadPoolExecutor(
            16,
            64,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>()
    ));
    public static final kotlinx.coroutines.internal.c_2 scope = d0_2.b(
            new a0_2("NETWORK-SCOPE").plus(dispatcher)
    );
}
