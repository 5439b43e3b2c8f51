/*
 * Builds a view binder for the full-screen interstitial layout. It tells the binder which view id
 * in that layout holds the title, body, media, icon, call-to-action button, choices container and
 * other ad parts. Each call returns a new binder.
 */
package com.xiaomi.miglobaladsdk.internal.interstitial;

import com.xiaomi.miglobaladsdk.R;
import com.xiaomi.miglobaladsdk.nativead.streamad.NativeViewBinder;

public abstract class NativeBinderFactory {

    public static NativeViewBinder createBinder() {
            return new NativeViewBinder.Builder(R.layout.style_native_interstitial_full_screen_layout)
                    .parentId(R.id.ll_adView)
                    .titleId(R.id.tv_title)
                    .summaryId(R.id.tv_body)
                    .mediaId(R.id.mv_media)
                    .iconId(R.id.iv_icon)
                    .callToActionId(R.id.bt_cta)
                    .dislikeId(R.id.tv_adx)
                    .adChoicesContainerId(R.id.ad_choices_container)
                    .yandexAdId(R.id.tv_ady)
                    .extraContainerID(R.id.rl_container)
                    .dislikeAdContainerId(R.id.adx_container)
                    .ydAdContainer(R.id.yd_container)
                    .build();
    }
}
