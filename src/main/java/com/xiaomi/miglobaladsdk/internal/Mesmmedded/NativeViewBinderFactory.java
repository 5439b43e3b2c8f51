/*
 * Builds a view binder for one fixed ad layout, mapping the title, body, media, icon,
 * call-to-action, dislike, ad-choices container and ydAdContainer elements to their view ids; each
 * call returns a new binder.
 */
package com.xiaomi.miglobaladsdk.internal.Mesmmedded;

import com.xiaomi.miglobaladsdk.R;
import com.xiaomi.miglobaladsdk.nativead.streamad.NativeViewBinder;

public class NativeViewBinderFactory {
    public static NativeViewBinder createViewBinder() {
        return new NativeViewBinder.Builder(R.layout.style_open_ad_5_13_1_layout)
                .parentId(R.id.ll_adView)
                .titleId(R.id.tv_title)
                .summaryId(R.id.tv_body)
                .mediaId(R.id.mv_media)
                .iconId(R.id.iv_icon)
                .callToActionId(R.id.bt_cta)
                .dislikeId(R.id.tv_adx)
                .adChoicesContainerId(R.id.ad_choices_container)
                .ydAdContainer(R.id.yd_container)
                .build();
    }
}
