/*
 * Holds the shared class-to-pool maps and one factory whose kind 1 makes it serve soft-reference
 * pools.
 */
package miuix.core.util;

import java.util.HashMap;

public abstract class PoolRegistry {
    public static final HashMap softPools = new HashMap();
    public static final HashMap strongPools = new HashMap();
    public static final PoolFactory poolFactory;

    static {
        PoolFactory poolFactory2;
        PoolAllocator poolAllocator = new PoolAllocator(3);
        poolFactory2 = new PoolFactory(poolAllocator, 4, 1);
        poolFactory = poolFactory2;
    }
}
