/*
 * Sends a tracking event and then opens a webpage reference in the in-app web view activity. The
 * event records the action, the configured limit number and which row kind was tapped: mode 0
 * reports from 1, and any other mode from 2. The title and URL extras come from the info, and a
 * UI-mode flag comes from the night-mode check.
 */
package com.mi.ai.search.business.answers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mi.ai.search.business.answers.bean.WebpageInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import app.identity.AiConfig;
import app.registry.ConfigProvider;
import app.registry.ServiceLocator;
import app.tracking2.AiSearchTracker;
import app.altefen.util.AlteFenUtils;

public final class WebpageClickListener implements View.OnClickListener {
    public final int type;
    public final WebpageReferenceAdapter adapterRef;
    public final WebpageInfo info;

    public WebpageClickListener(WebpageReferenceAdapter adapterRef, WebpageInfo info, int type) {
        this.type = type;
        this.adapterRef = adapterRef;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        Map<String, String> event = new LinkedHashMap<>();
        event.put("action", "2");
        ConfigProvider provider = (ConfigProvider) ServiceLocator.getService();
        // With no config provider, String.valueOf on a null Integer puts the text "null" in the
        // event.
        event.put("limit_num", String.valueOf(provider != null ? Integer.valueOf(((AiConfig) provider).getConfig().limitNum) : null));
        switch (type) {
            case 0:
                event.put("from", "1");
                break;
            default:
                event.put("from", "2");
                break;
        }
        AiSearchTracker.trackEvent("ai_answer_refer_web", event);
        Intent intent = new Intent(adapterRef.activity, AlteFenWebViewActivity.class);
        intent.putExtra("extra_title", info != null ? info.getTitle() : null);
        intent.putExtra("extra_url", info != null ? info.getUrl() : null);
        Context context = adapterRef.activity;
        // The extra is true when night mode is off.
        intent.putExtra("extra_ui_mode", !AlteFenUtils.isNightMode(context));
        context.startActivity(intent);
    }
}
