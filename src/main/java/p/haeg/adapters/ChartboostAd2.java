package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * The Chartboost full-screen ad's data holder while the ad is not ready (ChartboostAdFactory,
 * RewardedCreator): the ad view held weakly, with its format's config. Nothing in the tree says
 * where a Chartboost ad keeps its markup or creative id, so the data type stays unknown and the
 * data, markup and creative id answer none.
 */
public class ChartboostAd2 extends BaseAdAdapter3<Object> {

    public final FormatSettings config;
    public WeakReference<Object> adRef;

    public ChartboostAd2(FormatSettings config) {
        this.config = config;
    }

    @Override
    public void setAdRef(@NonNull WeakReference<Object> adRef) {
        this.adRef = adRef;
    }

    @Nullable
    @Override
    public Object getData() {
        return null;
    }

    @NonNull
    @Override
    public String getSdkName() {
        return "";
    }

    @Nullable
    public String getCreativeId() {
        return null;
    }

    @Override
    public void load() {
        adRef = null;
    }

    @Override
    public void clear() {
        load();
    }
}
