/*
 * Single-method callback that receives a loaded FinderContainer; ColumbusQuery.loadAds takes one.
 */
package app.ads.columbus;

import com.mi.selletec.common.bean.FinderContainer;

public interface ContainerCallback {
    void onContainerLoaded(FinderContainer container);
}
