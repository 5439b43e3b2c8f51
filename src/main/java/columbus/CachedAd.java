/*
 * Pairs a loaded ad container with the millisecond time it was stored.
 */
package columbus;

import com.mi.selletec.common.bean.FinderContainer;

public final class CachedAd {
    public FinderContainer container;
    public long cachedAt;
}
