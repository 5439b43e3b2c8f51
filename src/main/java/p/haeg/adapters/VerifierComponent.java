package p.haeg.adapters;

import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener;
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters;
import com.mibefen.sdk.engine.mediators.AdAnalysisResult;

/**
 * The verdict side of a verifying adapter: analyses an ad for the publisher and gives the
 * verification result known so far.
 */
public interface VerifierComponent {
    AdAnalysisResult analyzeAd(AdAnalysisParameters params, AHAnalyzeListener listener);

    AdResult getAdResult();

    AdResult getUnknownResult();
}
