/*
 * Builds a new AmazonBannerAdapter from every params object it is asked to resolve.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdAdapterFactory3 implements AdObjectResolver {


    @Nullable
    @Override
    public VerifiedAd resolve(@NonNull AdNetworkParams params) {
        return new AmazonBannerAdapter(params);
    }


}
