/*
 * Receives the end of one consent request and marks CMPLib as initialized, whether the info update
 * failed, a form was dismissed or the form step was skipped. At LogUtil level 1000 it also logs
 * any error message and code, and the GDPR and AC content CMPLib reports afterwards.
 */
package com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.consent;

import android.content.Context;

import com.google.android.ump.FormError;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.CMPLib;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.util.LogUtil;

/**
 * 用户合规信息收集完成的回调
 */
public final class ConsentGatheringListener {
    public final ConsentRequestContext context;

    public ConsentGatheringListener(ConsentRequestContext consentRequestParams) {
        this.context = consentRequestParams;
    }

    public final void onConsentGatheringComplete(FormError formError) {
        // Set first and unconditionally, so a failed request still counts as initialization done.
        CMPLib.initialized = true;
        String acContent2;
        String gDPRContent;
        String tag = "CMPLib";
        if (LogUtil.level == 1000) {
            StringBuilder append = new StringBuilder("consentGatheringComplete");
            // A null formError means no error; only a non-null one adds its message and code to
            // the log line.
            if (formError != null) {
                append.append(" error: ").append(formError.getMessage()).append(" code: ").append(formError.getErrorCode());
            }
            acContent2 = append.toString();
            LogUtil.logDebug(tag, acContent2);
            // Content is read through the request's application context rather than its activity.
            Context applicationContext = this.context.applicationContext;
            gDPRContent = CMPLib.getGDPRContent(applicationContext);
            StringBuilder sb = new StringBuilder("getGDPRContent: ");
            StringBuilder append2 = sb.append(gDPRContent);
            LogUtil.logDebug(tag, append2.toString());
            Context applicationContext2 = this.context.applicationContext;
            acContent2 = CMPLib.getACContent(applicationContext2);
            StringBuilder sb2 = new StringBuilder("getACContent: ");
            StringBuilder append3 = sb2.append(acContent2);
            LogUtil.logDebug(tag, append3.toString());
        }

    }
}
