// Stand-in for the ad SDK's render result (outside ad SDK), written from its callers: success or fail, with the errors met on the way.
package com.xiaomi.miglobaladsdk.nativead.streamad;

import android.text.TextUtils;

public final class RendererStatus {
    private boolean status;
    private final StringBuilder errorInfo = new StringBuilder();

    private RendererStatus() {
    }

    public static RendererStatus createInstance() {
        return new RendererStatus();
    }

    public RendererStatus setStatus(boolean status) {
        this.status = status;
        return this;
    }

    /** Empty text adds nothing; further errors follow the earlier ones. */
    public RendererStatus addErrorInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            if (errorInfo.length() > 0) {
                errorInfo.append("; ");
            }
            errorInfo.append(info);
        }
        return this;
    }

    /** "success" or "fail", as the render report takes it. */
    public String getStatus() {
        return status ? "success" : "fail";
    }

    public String getErrorInfo() {
        return errorInfo.toString();
    }
}
