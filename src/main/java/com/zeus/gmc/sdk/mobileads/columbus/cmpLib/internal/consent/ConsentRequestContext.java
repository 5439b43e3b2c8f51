/*
 * Carries one consent request's activity for UMP calls, its showForms flag (copied into
 * ConsentManager.showConsentForm), and the application context used when logging results.
 */
package com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.consent;

import android.app.Activity;
import android.content.Context;

/**
 * 请求用户信息所需的关联参数对象
 */
public final class ConsentRequestContext {
    public final Activity activity;
    public final boolean showForms;
    public final Context applicationContext;

    public ConsentRequestContext(Activity activity, boolean showForms, Context applicationContext) {
        this.activity = activity;
        this.showForms = showForms;
        this.applicationContext = applicationContext;
    }
}
