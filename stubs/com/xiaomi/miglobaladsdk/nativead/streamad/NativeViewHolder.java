// Stand-in for the ad SDK's native ad view holder (the views a NativeViewBinder names), written from its callers.
package com.xiaomi.miglobaladsdk.nativead.streamad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public final class NativeViewHolder {
    public View mainView;
    public ViewGroup adView;
    public TextView titleView;
    public TextView summaryView;
    public Button callToActionView;
    public ViewGroup mediaView;
    public ViewGroup iconView;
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
        holder.adView = view.findViewById(binder.parentId);
        holder.titleView = view.findViewById(binder.titleId);
        holder.summaryView = view.findViewById(binder.summaryId);
        holder.callToActionView = view.findViewById(binder.callToActionId);
        holder.mediaView = view.findViewById(binder.mediaId);
        holder.iconView = view.findViewById(binder.iconId);
        holder.adChoicesContainerView = view.findViewById(binder.adChoicesContainerId);
        holder.adx = view.findViewById(binder.dislikeId);
        holder.ady = view.findViewById(binder.yandexAdId);
        holder.adContainer = view.findViewById(binder.extraContainerID);
        holder.ydAdContainer = view.findViewById(binder.ydAdContainer);
        holder.dislikeAdContainerId = view.findViewById(binder.dislikeAdContainerId);
        return holder;
    }
}
