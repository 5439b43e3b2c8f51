/*
 * Contract for an ad adapter that is driven through load, lifecycle callbacks, show and release,
 * and that reports its params, SDK and verification status. ChartboostAdFactory.createAdapter
 * returns one.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;

public interface VerifiedAd {
    void load(@Nullable Object ad);

    void onAdLoaded(@Nullable Object ad);

    void onAdClicked();

    void reportImpression();

    void onAdClosed();

    void show();

    void release();

    void onStop();

    void clearListener();

    /** Implementers that hold no resources of their own leave these empty. */
    default void destroy() {
    }

    /**
     * Like destroy, pause is optional and does nothing by default.
     */
    default void pause() {
    }

    @NonNull
    AdNetworkParams getAdInfo();

    AdSdk getSdkType();

    VerificationStatus getVerificationStatus();

    AdResult getVerificationResult();
}
