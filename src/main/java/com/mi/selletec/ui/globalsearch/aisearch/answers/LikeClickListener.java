/*
 * Toggles one view of a like/dislike pair and keeps the bean's like and not-like flags matched to
 * the views' selected state. Type 0 treats target as the like view, and any other type treats it
 * as the dislike view. Selecting one side clears the other, so at most one is selected at a time.
 * Each new selection reports an answer click with the bean's mix-out data, as 2 for like and 3 for
 * dislike.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.view.View;

import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenBean;

public final class LikeClickListener implements View.OnClickListener {
    public final int type;
    public final View target;
    public final View other;
    public final AlteFenBean bean;
    public final AlteFenAdapter adapter;

    public LikeClickListener(View target, View other, AlteFenBean bean, AlteFenAdapter adapter, int type) {
        this.type = type;
        this.target = target;
        this.other = other;
        this.bean = bean;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch(this.type) {
            case 0:
                this.target.setSelected(!this.target.isSelected());
                // If both views end up selected, the other one is cleared together with its flag,
                // keeping the pair mutually exclusive.
                if (this.other.isSelected() && this.target.isSelected()) {
                    this.other.setSelected(false);
                    this.bean.setNotLike(false);
                }

                if (this.target.isSelected()) {
                    this.bean.setLike(true);
                    this.adapter.reportAnswerClick(2, AlteFenAdapter.extractMixOutData(this.bean));
                } else {
                    this.bean.setLike(false);
                }
                break;
            default:
                // Mirror of case 0 for the dislike side. Clearing a previous like resets setLike,
                // and a new selection reports code 3.
                this.target.setSelected(!this.target.isSelected());
                if (this.target.isSelected() && this.other.isSelected()) {
                    this.other.setSelected(false);
                    this.bean.setLike(false);
                }

                if (this.target.isSelected()) {
                    this.bean.setNotLike(true);
                    this.adapter.reportAnswerClick(3, AlteFenAdapter.extractMixOutData(this.bean));
                } else {
                    this.bean.setNotLike(false);
                }
        }

    }
}
