package androidx.work;

import app.ads.columbus.ColumbusComponent;
import app.finder.core.AdLoadListener;

import columbus.ColumbusMediation;

import com.mi.selletec.common.bean.AdRequestBean;
import com.mi.selletec.common.bean.FinderContainer;

import java.util.ArrayList;

/**
 * The container callback that the ad components hand to each item's load (the app's own class under
 * the name its callers give it). Kind 2 (ColumbusComponent.loadAd) and kind 3 (its requestAd) gather
 * the loaded containers in the shared list and, once every item has answered, report them on the
 * live path; kind 5 (ColumbusMediation.requestAd) counts the item and hands it to handleCachedResult.
 */
public final class AdContainerCallback implements app.ads.columbus.ContainerCallback, columbus.ContainerCallback {
    public final Object owner;
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final int kind;

    public AdContainerCallback(Object owner, Object a, Object b, Object c, Object d, int kind) {
        this.owner = owner;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.kind = kind;
    }

    @Override
    public void onContainerLoaded(FinderContainer container) {
        if (kind == 5) {
            // (mediation, request, item, shared list, listener)
            ColumbusMediation mediation = (ColumbusMediation) owner;
            mediation.loadedCount++;
            mediation.handleCachedResult((AdRequestBean) a, (AdRequestBean.AdRequestItem) b, container,
                    (ArrayList) c, (AdLoadListener) d, false);
            return;
        }
        // (component, shared list, item, listener, request): a null container still counts as answered.
        ColumbusComponent component = (ColumbusComponent) owner;
        ArrayList data = (ArrayList) a;
        if (container != null) {
            data.add(container);
        }
        int answered = kind == 2 ? ++component.searchRequestId : ++component.zeroStateRequestId;
        if (answered >= ((AdRequestBean) d).mAdItems.size()) {
            ColumbusComponent.notifyLoadResult(false, data, (AdLoadListener) c);
        }
    }
}
