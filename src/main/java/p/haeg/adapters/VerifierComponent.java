package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener;
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters;
import com.mibefen.sdk.engine.mediators.AdAnalysisResult;

/**
 * The verdict side of a verifying adapter: analyses an ad for the publisher and gives the
 * verification result known so far.
 */
public interface VerifierComponent {
    @Nullable
    AdAnalysisResult analyzeAd(@NonNull AdAnalysisParameters params, @Nullable AHAnalyzeListener listener);

    AdResult getAdResult();

    @Nullable
    AdResult getUnknownResult();
}
