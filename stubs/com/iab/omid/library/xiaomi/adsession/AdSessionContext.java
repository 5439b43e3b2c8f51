// Stand-in for the Open Measurement SDK's AdSessionContext (no measurement service here): it keeps
// what a session is created with: the partner, the ad's web view (HTML and JavaScript sessions;
// null for native ones), the OM SDK script, the verification resources, the custom reference data
// and the context type. Nothing is loaded or sent.
package com.iab.omid.library.xiaomi.adsession;

import android.webkit.WebView;

import java.util.List;

public final class AdSessionContext {
    public final Object partner;
    public final WebView webView;
    public final String omidJsScriptContent;
    public final List<?> verificationScriptResources;
    public final String customReferenceData;
    public final AdSessionContextType adSessionContextType;

    public AdSessionContext(Object partner, WebView webView, String omidJsScriptContent, List<?> verificationScriptResources,
                            String customReferenceData, AdSessionContextType adSessionContextType) {
        this.partner = partner;
        this.webView = webView;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = verificationScriptResources;
        this.customReferenceData = customReferenceData;
        this.adSessionContextType = adSessionContextType;
    }
}
