package p.haeg.adapters;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * What the verifier (BannerController) tells the ad's controller: the ad was blocked (with the
 * reasons, and in detail with the report reasons), the ad type was extracted (a new WebView or a
 * reset), and the show was requested; and what it asks: whether a blocking or a reporting verdict
 * stands for the current ad.
 */
public interface AdRenderer2 {

    void onBlocked(@NonNull WeakReference<WebView> webViewWeakReference, @NonNull Set<AdBlockReason> blockReasons, @Nullable String adDomain, @Nullable String journey);

    void onBlockedWithReasons(@NonNull WeakReference<WebView> webViewWeakReference, @NonNull Set<AdBlockReason> blockReasons, @NonNull Set<AdBlockReason> reportReasons, @Nullable String adDomain, @Nullable String journey);

    boolean hasReportingVerdict();

    boolean hasBlockingVerdict();

    void onAfterShowRequested();

    void onTypeExtracted();
}
