/*
 * Hands out and releases per-class pools, using strong ClassPool instances from
 * PoolRegistry.strongPools when kind is 0 and SoftReferencePool instances from softPools for any
 * other kind. Each lookup and change happens while holding the matching map's lock, so two
 * requests for one class share one pool.
 */
package miuix.core.util;

import com.fasterxml.jackson.databind.util.t_2;
import games.popular.GameWidgetUtils;
import java.util.HashMap;

public final class PoolFactory extends t_2 {
    public final int kind;

    public PoolFactory(GameWidgetUtils gameWidgetUtils, int scale, int kind) {
        super(gameWidgetUtils, scale);
        this.kind = kind;
    }

    /**
     * Returns the class's pool, creating one sized i if absent; an existing pool instead grows by
     * i, so repeated requests add up.
     */
    @Override
    public final Pool t(int i, Class cls) {
        switch (this.kind) {
            case 0:
                HashMap hashMap = PoolRegistry.strongPools;
                synchronized (hashMap) {
                    ClassPool classPool = (ClassPool) hashMap.get(cls);
                    if (classPool == null) {
                        ClassPool classPool2 = new ClassPool(cls, i);
                        hashMap.put(cls, classPool2);
                        return classPool2;
                    }
                    classPool.adjustCount(i);
                    return classPool;
                }
            default:
                HashMap hashMap2 = PoolRegistry.softPools;
                synchronized (hashMap2) {
                    SoftReferencePool softReferencePool = (SoftReferencePool) hashMap2.get(cls);
                    if (softReferencePool == null) {
                        softReferencePool = new SoftReferencePool(cls, i);
                        hashMap2.put(cls, softReferencePool);
                    } else {
                        softReferencePool.adjustCapacity(i);
                    }
                    return softReferencePool;
                }
        }
    }

    /**
     * Releases i units from the pool; if its total falls to zero or below, the pool removes itself
     * from the map and a later t call builds a new one.
     */
    @Override
    public final void v(Pool object, int i) {
        switch (this.kind) {
            case 0:
                ClassPool classPool = (ClassPool) object;
                synchronized (PoolRegistry.strongPools) {
                    classPool.adjustCount(-i);
                }
                return;
            default:
                SoftReferencePool softReferencePool = (SoftReferencePool) object;
                synchronized (PoolRegistry.softPools) {
                    softReferencePool.adjustCapacity(-i);
                }
                return;
        }
    }
}
