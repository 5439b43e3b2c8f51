/*
 * Binds suggestion items of two view types, each with its own layout but the same view ids. The
 * text shows the suggestion, and the text and an arrow each get a SuggestionClickListener whose
 * mode separates guide clicks from suggestion clicks. After binding, each item fades in on capable
 * devices; elsewhere its alpha is simply set to 1. The adapter keeps the input bar that those
 * listeners call.
 */
package com.mi.ai.search.business.answers;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.mi.ai.search.R;
import com.mi.ai.search.business.answers.bean.SuggestInfo;

import adapter.BaseMultiItemAdapter;
import adapter.ItemHolder;
import device.CpuInfoProvider;
import app.altefen.util.AlteFenUtils;

public final class SuggestionsAdapter extends BaseMultiItemAdapter {
    /**
     * May be null, in which case the listeners ignore clicks.
     */
    public final AlteFenBottomBarController inputBar;

    public SuggestionsAdapter(AlteFenActivity alteFenActivity, AlteFenBottomBarController alteFenInputBar) {
        super(alteFenActivity);
        this.inputBar = alteFenInputBar;
        addItemType(1, R.layout.lib_ai_search_answers_suggestion_item);
        addItemType(2, R.layout.lib_ai_search_answers_multi_suggestion_item);
    }

    @Override
    public final void convert(ItemHolder holder, Object data) {
        SuggestInfo suggestInfo = (SuggestInfo) data;
        // A null holder yields a null view type, so neither branch binds anything.
        Integer num = holder != null ? Integer.valueOf(holder.getItemViewType()) : null;
        if (num != null && num.intValue() == 1) {
            View view = holder.itemView;
            TextView tv_suggestion = view.findViewById(R.id.ai_answers_suggestion);
            if (tv_suggestion != null) {
                tv_suggestion.setText(suggestInfo != null ? suggestInfo.getSug() : null);
                // Text taps use mode 0, which SuggestionClickListener routes to onGuideClick.
                tv_suggestion.setOnClickListener(new SuggestionClickListener(suggestInfo, this, 0));
            }
            View view2 = view.findViewById(R.id.ai_answers_suggestion_arrow);
            if (view2 != null) {
                // In right-to-left layouts the arrow is turned 180 degrees to point the other way.
                if (AlteFenUtils.isRtlLayout()) {
                    view2.setRotation(180.0f);
                }
                // Arrow taps use mode 1, which routes to onSuggestionClick.
                view2.setOnClickListener(new SuggestionClickListener(suggestInfo, this, 1));
            }
        } else if (num != null && num.intValue() == 2) {
            View view3 = holder.itemView;
            TextView tv_suggestion2 = view3.findViewById(R.id.ai_answers_suggestion);
            if (tv_suggestion2 != null) {
                tv_suggestion2.setText(suggestInfo != null ? suggestInfo.getSug() : null);
                tv_suggestion2.setOnClickListener(new SuggestionClickListener(suggestInfo, this, 2));
            }
            View view4 = view3.findViewById(R.id.ai_answers_suggestion_arrow);
            if (view4 != null) {
                if (AlteFenUtils.isRtlLayout()) {
                    view4.setRotation(180.0f);
                }
                view4.setOnClickListener(new SuggestionClickListener(suggestInfo, this, 3));
            }
        }
        // A holder whose position is -1 skips all fade code, so its alpha stays as it was.
        if (holder == null || holder.getPosition() != -1) {
            // Devices below CPU level 4 or performance level 6 get no animation; the item is set
            // straight to full opacity.
            if (CpuInfoProvider.getCpuLevel() < 4 || CpuInfoProvider.getPerformanceLevel() < 6) {
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        itemView.setAlpha(1.0f);
                    }
                }
            } else {
                ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                alphaAnimator.setDuration(160L);
                if (holder != null) {
                    // Items fade in one after another: the delay is 30 ms per position, so
                    // position 3 waits 90 ms before its 160 ms fade.
                    alphaAnimator.setStartDelay(holder.getPosition() * 30);
                }
                alphaAnimator.setInterpolator(new DecelerateInterpolator());
                alphaAnimator.addUpdateListener(new AnimationUpdater(holder, 1));
                int i = AnswerConstants.cpuLevel;
                // Start needs the cpuLevel cached in AnswerConstants at 4 or more and performance
                // at 4 or more, while the check above read the live CPU level.
                if (AnswerConstants.cpuLevel >= 4 && CpuInfoProvider.getPerformanceLevel() >= 4) {
                    alphaAnimator.start();
                }
            }
        }
    }
}
