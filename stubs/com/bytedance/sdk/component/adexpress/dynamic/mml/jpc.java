// Stand-in for the Pangle (ByteDance ad SDK) render option whose value app.ads.Strings.matchesValue compares: to() gives its holder.
package com.bytedance.sdk.component.adexpress.dynamic.mml;

import com.bytedance.sdk.openadsdk.yt.ud.qdl;

public class jpc {
    private final qdl value = new qdl();

    public qdl to() {
        return value;
    }
}
