/*
 * Click handler that opens a web page in AlteFenWebViewActivity, passing a title, a URL and a
 * light-mode flag as extras. Mode 0 takes the page from a SearchSuggestion and launches from an
 * AnswersAdapter's context. Every other mode takes a WebpageInfo, launches from an
 * AnswersBottomSheetManager's context and first sends an ai_answer_refer_web event.
 */
package com.mi.ai.search.business.answers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mi.ai.search.business.answers.bean.SearchSuggestion;
import com.mi.ai.search.business.answers.bean.WebpageInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import app.identity.AiConfig;
import app.registry.ConfigProvider;
import app.registry.ServiceLocator;
import app.tracking2.AiSearchTracker;
import app.altefen.util.AlteFenUtils;

public final class ConfigRequestCallback implements View.OnClickListener {
    /**
     * Decides how both target and data are cast on click; a mismatched pair throws
     * ClassCastException there, not at construction.
     */
    public final int mode;
    public final Object target;
    public final Object data;

    public ConfigRequestCallback(int i, Object target, Object data) {
        this.mode = i;
        this.target = target;
        this.data = data;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AnswersAdapter answersAdapter;
        Context context;
        AnswersBottomSheetManager answersBottomSheetManager;
        Context context2;
        switch (this.mode) {
            case 0:
                answersAdapter = (AnswersAdapter) this.target;
                Intent intent = new Intent(answersAdapter.context, AlteFenWebViewActivity.class);
                SearchSuggestion searchSuggestion = (SearchSuggestion) this.data;
                intent.putExtra("extra_title", searchSuggestion.getText());
                intent.putExtra("extra_url", searchSuggestion.getUrl());
                context = answersAdapter.context;
                // The flag is the negation of night mode, so it is true in day mode and false at
                // night.
                intent.putExtra("extra_ui_mode", !AlteFenUtils.isNightMode(context));
                context.startActivity(intent);
                return;
            default:
                Map map = new LinkedHashMap();
                map.put("action", String.valueOf(2));
                // The service is cast to ConfigProvider and later to AiConfig, so a provider of
                // another class throws.
                ConfigProvider config = (ConfigProvider) ServiceLocator.getService();
                // When ServiceLocator returns null the boxed value is null, and String.valueOf
                // stores the text null for limit_num instead of a number.
                map.put("limit_num", String.valueOf(config != null ? Integer.valueOf(((AiConfig) config).getConfig().limitNum) : null));
                map.put("from", String.valueOf(1));
                AiSearchTracker.trackEvent("ai_answer_refer_web", map);
                answersBottomSheetManager = (AnswersBottomSheetManager) this.target;
                Intent intent2 = new Intent(answersBottomSheetManager.context, AlteFenWebViewActivity.class);
                WebpageInfo webpageInfo = (WebpageInfo) this.data;
                intent2.putExtra("extra_title", webpageInfo.getTitle());
                intent2.putExtra("extra_url", webpageInfo.getUrl());
                context2 = answersBottomSheetManager.context;
                // Same light-mode flag as in mode 0: true unless the context is in night mode.
                intent2.putExtra("extra_ui_mode", !AlteFenUtils.isNightMode(context2));
                context2.startActivity(intent2);
                return;
        }
    }
}
