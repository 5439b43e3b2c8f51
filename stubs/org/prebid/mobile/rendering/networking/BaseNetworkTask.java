// Stand-in for Prebid Mobile's BaseNetworkTask (its request task, looked up by type; get() hands its result).
package org.prebid.mobile.rendering.networking;

public class BaseNetworkTask {

    /** The result of the request this task ran; none runs here. */
    protected GetUrlResult result;

    public GetUrlResult get() {
        return result;
    }

    /** A request's outcome: the response text. */
    public static class GetUrlResult {
        public String responseString;
    }
}
