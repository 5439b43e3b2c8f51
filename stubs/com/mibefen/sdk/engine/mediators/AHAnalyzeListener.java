// Stand-in for the ad-quality SDK's listener that gets the result of analysing an ad.
package com.mibefen.sdk.engine.mediators;

import com.mibefen.sdk.engine.listeners.AdIncidentInfo;

public interface AHAnalyzeListener {
    void onAdAnalyzed(AdAnalysisResult result, AdIncidentInfo info);
}
