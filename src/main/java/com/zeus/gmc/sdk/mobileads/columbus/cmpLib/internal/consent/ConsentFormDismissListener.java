/*
 * Once a consent form is dismissed, logs the GDPR and AC content that CMPLib reports for the
 * stored context, but only when LogUtil.level is 1000; the FormError argument is ignored and no
 * other work is done.
 */
package com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.consent;

import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.CMPLib;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.util.LogUtil;

/**
 * 同意框关闭之后的回调
 */
public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener{
    public final Context context;

    public ConsentFormDismissListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {

        if (LogUtil.level == 1000) {
            // Both strings are read only for logging; nothing is returned or stored.
            String GDPRContent = CMPLib.getGDPRContent(context);
            StringBuilder sb = new StringBuilder("getGDPRContent: ");
            sb.append(GDPRContent);
            LogUtil.logDebug("CMPLib", sb.toString());
            String ACContent = CMPLib.getACContent(context);
            StringBuilder sb2 = new StringBuilder("getACContent: ");
            sb2.append(ACContent);
            LogUtil.logDebug("CMPLib", sb2.toString());
        }
    }
}
