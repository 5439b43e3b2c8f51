/*
 * Routes a click on one SearchItem by type. Types 0 and 1 treat the owner as an
 * AiAnswerInputAdapter and hand the item, cast to FileInfo, to that adapter's item listener. Any
 * other type treats the owner as an AnswerSourceSheet and the item as a WebpageInfo. It logs an
 * ai_answer_refer_web event, then opens the page in AlteFenWebViewActivity.
 */
package com.mi.ai.search.business.answers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.tracking2.AiSearchTracker;
import com.mi.ai.search.business.answers.bean.FileInfo;
import com.mi.ai.search.business.answers.bean.WebpageInfo;
import app.registry.ConfigProvider;
import app.registry.ServiceLocator;
import model.SearchItem;
import app.altefen.util.AlteFenUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ItemClickListener implements View.OnClickListener {

    public final int type;
    public final Object owner;
    public final SearchItem item;

    public ItemClickListener(Object listener, SearchItem info, int type) {
        this.type = type;
        this.owner = listener;
        this.item = info;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                // The listener is read at click time, so a listener set after construction is
                // used, and a null one makes the click do nothing.
                AiAnswerInputFileAdapter$OnItemClickListener listener = ((AiAnswerInputAdapter) owner).itemClickListener;
                if (listener != null) {
                    listener.onItemClick((FileInfo) item);
                }
            }
            return;
            case 1: {
                AiAnswerInputFileAdapter$OnItemClickListener listener = ((AiAnswerInputAdapter) owner).itemClickListener;
                if (listener != null) {
                    listener.onItemClick((FileInfo) item);
                }
            }
            return;
        }

        Map<String, String> eventParams = new LinkedHashMap<>();
        eventParams.put("action", String.valueOf(2));
        ConfigProvider config = (ConfigProvider) ServiceLocator.getService();
        // The ternary yields a boxed Integer, so a missing provider gives null, which
        // String.valueOf writes as the text "null" instead of throwing.
        eventParams.put("limit_num", String.valueOf(config != null ? Integer.valueOf(config.getConfig().limitNum) : null));
        eventParams.put("from", String.valueOf(1));
        AiSearchTracker.trackEvent("ai_answer_refer_web", eventParams);

        AnswerSourceSheet holder = (AnswerSourceSheet) owner;

        Intent intent = new Intent(holder.context, AlteFenWebViewActivity.class);
        WebpageInfo webInfo = (WebpageInfo) item;
        intent.putExtra("extra_title", webInfo.getTitle());
        intent.putExtra("extra_url", webInfo.getUrl());
        Context context = holder.context;
        // extra_ui_mode is the negation of isNightMode, so it is true in light mode and false in
        // night mode.
        intent.putExtra("extra_ui_mode", !AlteFenUtils.isNightMode(context));
        context.startActivity(intent);
    }
}
