// Stand-in for the ad-quality SDK's holder of an in-app bidding response (Amazon or Nimbus).
package com.mibefen.sdk.engine.adnetworks.inappbidding;

public class InAppBidding {
    private final Object data;

    public InAppBidding(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /** The response when it is Amazon's, else null. */
    public Object getAmazonObject() {
        return isFrom("com.amazon.") ? data : null;
    }

    /** The response when it is Nimbus', else null. */
    public Object getNimbusObject() {
        return isFrom("com.adsbynimbus.") ? data : null;
    }

    private boolean isFrom(String packagePrefix) {
        return data != null && data.getClass().getName().startsWith(packagePrefix);
    }
}
