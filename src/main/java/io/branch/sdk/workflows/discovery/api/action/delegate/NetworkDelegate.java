package io.branch.sdk.workflows.discovery.api.action.delegate;

import java.util.Map;

import pending.PendingResult;

/**
 * This delegate is responsible for making network calls.
 */
public interface NetworkDelegate extends ActionDelegate {
    /**
     * Performs the network request for an API call.
     */
    RequestParams2 doCall(
            RequestType requestType,
            String url,
            String payloadKey,
            Map<String, String> headers,
            Map<String, Object> params,
            Map<String, String> settings,
            PendingResult result,
            String network
    );
}
