package app.finder.core;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Supplies separate thread pools for IO, network and compute work.
 */
public interface ExecutorProvider {
    /**
     * Fetch io pool
     */
    ThreadPoolExecutor getIoExecutor();

    /**
     * Fetch network pool
     */
    ThreadPoolExecutor getNetworkExecutor();

    /**
     * Fetch cpu pool
     */
    ThreadPoolExecutor getComputeExecutor();
}
