// Stand-in for the ad SDK's native ad view holder (the views a NativeViewBinder names), written from its callers.
package com.xiaomi.miglobaladsdk.nativead.streamad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class NativeViewHolder {
    public View mainView;
    public ViewGroup adView;
    public TextView titleView;
    public TextView summaryView;
    public Button callToActionView;
    public CardView mediaView;
    public CardView iconView;
    public ViewGroup adChoicesContainerView;
    public TextView adx;
    public TextView ady;
    public ViewGroup adContainer;
    public ViewGroup ydAdContainer;
    public ViewGroup dislikeAdContainerId;

    /** mainView is the inflated ad view; the others are looked up in it by the binder's ids. */
    public static NativeViewHolder fromAdViewBinder(View view, NativeViewBinder binder) {
        NativeViewHolder holder = new NativeViewHolder();
        holder.mainView = view;
        holder.adView = find(view, binder.parentId, "parentId", binder);
        holder.titleView = find(view, binder.titleId, "titleId", binder);
        holder.summaryView = find(view, binder.summaryId, "summaryId", binder);
        holder.callToActionView = find(view, binder.callToActionId, "callToActionId", binder);
        holder.mediaView = find(view, binder.mediaId, "mediaId", binder);
        holder.iconView = find(view, binder.iconId, "iconId", binder);
        holder.adChoicesContainerView = find(view, binder.adChoicesContainerId, "adChoicesContainerId", binder);
        holder.adx = find(view, binder.dislikeId, "dislikeId", binder);
        holder.ady = find(view, binder.yandexAdId, "yandexAdId", binder);
        holder.adContainer = find(view, binder.extraContainerID, "extraContainerID", binder);
        holder.ydAdContainer = find(view, binder.ydAdContainer, "ydAdContainer", binder);
        holder.dislikeAdContainerId = find(view, binder.dislikeAdContainerId, "dislikeAdContainerId", binder);
        return holder;
    }

    /** A view the binder names (id not 0) that the ad view lacks is noted in the binder's error info. */
    private static <T extends View> T find(View view, int id, String name, NativeViewBinder binder) {
        T found = view.findViewById(id);
        if (found == null && id != 0) {
            binder.addErrorInfo(name + " not found");
        }
        return found;
    }
}
