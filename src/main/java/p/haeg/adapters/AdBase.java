package p.haeg.adapters;

import com.mibefen.sdk.engine.AdResult;

/**
 * What every mediated-ad handler the SDK makes is (AbstractAdHandler, AbstractAdLoader,
 * AdMediator): the factories hand them out and the registry keeps them under this type.
 */
public interface AdBase {
    Object getAdUnitId();

    AdResult getAdResult();
}
