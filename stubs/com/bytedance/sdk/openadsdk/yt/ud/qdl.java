// Stand-in for the Pangle (ByteDance ad SDK) string holder that app.ads.Strings.createWithValue fills: ud(value) sets, ud() reads.
package com.bytedance.sdk.openadsdk.yt.ud;

public class qdl {
    private String value;

    public void ud(String value) {
        this.value = value;
    }

    public String ud() {
        return value;
    }
}
