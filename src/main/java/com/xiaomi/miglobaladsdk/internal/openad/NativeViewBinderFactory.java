/*
 * Builds a new NativeViewBinder for the open-ad layout on each call, mapping the parent, title,
 * body, media, icon, call-to-action, dislike and container slots to their view ids in that layout.
 */
package com.xiaomi.miglobaladsdk.internal.openad;

import com.xiaomi.miglobaladsdk.R;
import com.xiaomi.miglobaladsdk.nativead.streamad.NativeViewBinder;

public abstract class NativeViewBinderFactory {
    public static NativeViewBinder createViewBinder() {
        return (new NativeViewBinder.Builder(R.layout.style_open_ad_5_13_1_layout))
                .parentId(R.id.ll_adView)
                .titleId(R.id.tv_title)
                .summaryId(R.id.tv_body)
                .mediaId(R.id.mv_media)
                .iconId(R.id.iv_icon)
                .callToActionId(R.id.bt_cta)
                .dislikeId(R.id.tv_adx)
                .ydAdContainer(R.id.yd_container)
                .build();
    }
}
