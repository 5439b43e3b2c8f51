/*
 * Request type that passes all fifteen constructor arguments, in the same order, to the tm base.
 */
package app.ads;

import dramerex.h60;
import dramerex.hb3;
import dramerex.hv_2;
import dramerex.hw2;
import dramerex.hz0;
import dramerex.tm;
import dramerex.xh3;
import dramerex.yn2;

import com.google.android.libraries.ads.mobile.sdk.common.BaseRequest;

public final class ReportingRequest extends tm {
    public ReportingRequest(int reason, long startTime, BaseRequest request,
                            dramerex.h1_2 app, dramerex.ti_2 device,
                            hv_2 asset, yn2 header,
                            hw2 context, hb3 user,
                            h60 cookies, hz0 session,
                            xh3 shipping, String category,
                            CrashInfo crashInfo, kotlinx.coroutines.b0 scope) {
        // No state is added here, so all behaviour comes from tm, and any change to tm's
        // constructor signature must be mirrored in this call.
        super(reason, startTime, request, app, device, asset, header, context, user, cookies, session, shipping, category, crashInfo, scope);
    }
}
