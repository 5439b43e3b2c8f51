package io.branch.sdk.workflows.discovery.api.action.delegate;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import app.metrics2.ResultSource;

/**
 * This delegate validates a set of Branch Ads.
 */
public interface AdsValidationDelegate extends ActionDelegate {

    /**
     * Validate some Branch Ads.
     *
     * @param ads      The ads to be validated.
     * @param fullMode whether to use full mode.
     * @param source   the source of the results
     */
    Object doValidateAds(
            List<Map<String, Object>> ads,
            boolean fullMode,
            ResultSource source,
            Continuation continuation
    );
}
