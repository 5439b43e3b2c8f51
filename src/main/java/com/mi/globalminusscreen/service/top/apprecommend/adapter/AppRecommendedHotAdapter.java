/*
 * Binds the hot app recommendation strip, choosing by item view type how to fill an icon and
 * title. Type 1 native ad items and type 2 and 3 site and game items load their icons through
 * Glide, with request listeners that hold this adapter. Type 6 registers a mediated icon ad and
 * may show a transparency flag, and type 0 shows a no-content placeholder. After binding, each
 * non-placeholder item reports its first exposure once. bindItem and bindRating fill the name, the
 * badge, the ad parent's state, and either a rating or a top-three badge.
 */
package com.mi.globalminusscreen.service.top.apprecommend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.Strings;
import app.recommend.adapter.AdmobGlideRequestListener;
import app.recommend.adapter.GameGlideRequestListener;
import app.recommend.adapter.HotGlideRequestListener;
import app.recommendutils.RecommendUtils;
import app.util4.DeviceUtils2;
import app.util4.Logger2;

import com.mibefen.sdk.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAd;
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAdView;
import com.mi.globalminusscreen.ad.MediationAdItem;
import com.mi.globalminusscreen.ad.NativeAdItem;
import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendCardView;
import com.mi.globalminusscreen.service.top.apprecommend.module.AppRecommendMultiItem;
import com.mi.globalminusscreen.service.top.apprecommend.module.InnerDspSiteItem;
import com.mi.globalminusscreen.service.top.apprecommend.view.AdRelativeLayoutParent;
import com.mi.globalminusscreen.service.top.shortcuts.ShortcutClickListener;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.math.BigDecimal;
import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class AppRecommendedHotAdapter extends AppRecommendedAdapter {

    public AppRecommendedHotAdapter(Context context, ArrayList<AppRecommendMultiItem> data, AppRecommendCardView cardView) {
        super(context, data, cardView);
    }

    /**
     * Returns a one-decimal rating string built from a random value and the two range bounds
     * through Strings.scaleOffset.
     */
    public static String formatRating(double rangeMinValue, double rangeMaxValue) {
        MethodRecorder.i(14769);
        // A fresh Math.random value goes into every call, so the score can change each time an
        // item is rebound.
        BigDecimal valueBigDecimal = new BigDecimal(Strings.scaleOffset(rangeMaxValue, rangeMinValue, Math.random(), rangeMinValue));
        // Rounds to one decimal, half up, so a value of 4.36 becomes 4.4.
        String score = valueBigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
        MethodRecorder.o(14769);
        return score;
    }

    public static void bindRating(boolean highScore, BaseViewHolder viewHolder) {
        MethodRecorder.i(14767);
        int adapterPosition = viewHolder.getAdapterPosition();
        //noinspection MagicNumber
        if (adapterPosition == 0 || adapterPosition == 1 || adapterPosition == 2) {
            // Each view is looked up first, so a layout that lacks the id is skipped instead of
            // failing.
            if (viewHolder.getViewOrNull(R.id.item_badge1) != null) {
                viewHolder.setVisible(R.id.item_badge1, true);
            }
            if (viewHolder.getViewOrNull(R.id.item_score) != null) {
                viewHolder.setVisible(R.id.item_score, false);
            }
        } else {
            MethodRecorder.i(14768);
            if (viewHolder.getViewOrNull(R.id.item_badge1) != null) {
                viewHolder.setVisible(R.id.item_badge1, false);
            }

            if (viewHolder.getViewOrNull(R.id.item_score) != null) {
                viewHolder.setVisible(R.id.item_score, true);
            }

            // High-score items use the 4.3 to 4.6 range arguments, and other items use 4.1 to 4.3.
            if (highScore) {
                String score = AppRecommendedHotAdapter.formatRating(4.3, 4.6);
                if (viewHolder.getViewOrNull(R.id.item_score_number) != null) {
                    viewHolder.setText(R.id.item_score_number, score);
                }
            } else {
                String score = AppRecommendedHotAdapter.formatRating(4.1, 4.3);
                if (viewHolder.getViewOrNull(R.id.item_score_number) != null) {
                    viewHolder.setText(R.id.item_score_number, score);
                }
            }
            MethodRecorder.o(14768);
        }
        MethodRecorder.o(14767);
    }

    @Override
    public final int getAdItemLayout() {
        MethodRecorder.i(14763);
        // Layout for view type 6, registered by the base constructor.
        int layout = R.layout.card_view_app_recommend_item_admob;
        MethodRecorder.o(14763);
        return layout;
    }

    @Override
    public final int getItemLayout() {
        MethodRecorder.i(14762);
        // Layout shared by view types 0, 1, 2 and 3.
        int layout = R.layout.card_view_app_recommend_item_hot;
        MethodRecorder.o(14762);
        return layout;
    }

    @Override
    public final void convert(@NonNull BaseViewHolder helper, AppRecommendMultiItem item) {
        MethodRecorder.i(14764);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Every item gets the base width: a fifth of the content width, or 0 when the adapter was
        // built with null data.
        lp.width = layoutWidth;
        helper.itemView.setLayoutParams(lp);

        ImageView icon = helper.getViewOrNull(R.id.item_icon);
        // Without an icon view nothing is bound and no exposure is tracked.
        if (icon == null) {
            MethodRecorder.o(14764);
            return;
        }
        AdRelativeLayoutParent adParent;
        // Type 6 ad items have no ad parent. Every other type needs one and returns early without
        // it.
        if (helper.getItemViewType() == 6) {
            adParent = null;
        } else {
            adParent = helper.getViewOrNull(R.id.ad_parent);
            if (adParent == null) {
                MethodRecorder.o(14764);
                return;
            }
            adParent.setInfos(item);
        }
        NativeAdItem content = item.getContent();
        // View types not listed here bind nothing beyond the width and the ad parent, then still
        // reach exposure tracking.
        switch (helper.getItemViewType()) {
            // Native ad items need content and a non-empty icon URL. A missing one ends binding
            // without exposure tracking.
            case 1:
                if (content == null) {
                    MethodRecorder.o(14764);
                    return;
                }
                String iconUrl = content.getIcon();
                if (TextUtils.isEmpty(iconUrl)) {
                    MethodRecorder.o(14764);
                    return;
                }
                String title = content.getTitle();
                // On these devices the icon loads as a bitmap. The listener is built with 0 here
                // and with 1 on the other path.
                if (DeviceUtils2.isEarthDevice()) {
                    Glide.with(icon).asBitmap().load(iconUrl)
                            .listener(new HotGlideRequestListener(this, helper, title, adParent, content, icon, 0)).into(icon);
                } else {
                    Glide.with(icon).load(iconUrl)
                            .listener(new HotGlideRequestListener(this, helper, title, adParent, content, icon, 1)).into(icon);
                }
                break;
            case 3:
                // Game items bind only when the content is a PelreDexInfo docs bean.
                if (!(content instanceof PelreDexInfo.DataBean.DocsBean)) {
                    MethodRecorder.o(14764);
                    return;
                }
                String gameIconUrl = content.getIcon();
                if (TextUtils.isEmpty(gameIconUrl)) {
                    MethodRecorder.o(14764);
                    return;
                }
                title = content.getTitle();
                // Game items use the shared image path with rounded corners.
                bindImageItem("RECOMMEND_GAME", helper, icon, adParent, title, gameIconUrl);

                break;
            case 2:
                // Site items bind only when the content is an InnerDspSiteItem, whose name serves
                // as the title.
                if (!(content instanceof InnerDspSiteItem)) {
                    MethodRecorder.o(14764);
                    return;
                }
                String opIconUrl = content.getIcon();
                if (TextUtils.isEmpty(opIconUrl)) {
                    MethodRecorder.o(14764);
                    return;
                }
                title = ((InnerDspSiteItem) content).getName();
                if (Logger2.isDebugEnabled()) {
                    LogAndPrefShortcuts.u("RECOMMEND_OP_AD title = ", title, ",iconUrl = ", opIconUrl, "AppRecommendedHotAdapter");
                }

                bindImageItem("RECOMMEND_OP_AD", helper, icon, adParent, title, opIconUrl);
                break;
            case 6:
                if (content == null) {
                    MethodRecorder.o(14764);
                    return;
                }
                String admobIconUrl = content.getIcon();
                if (TextUtils.isEmpty(admobIconUrl)) {
                    MethodRecorder.o(14764);
                    return;
                }

                String admobTitle;
                IconAdView iconAdView = helper.getViewOrNull(R.id.icon_ad_view);
                // The icon ad view is required, and the icon image is attached to it before any ad
                // is registered.
                if (iconAdView == null) {
                    MethodRecorder.o(14764);
                    return;
                }

                iconAdView.setIconView(icon);
                ImageView adFlag = helper.getViewOrNull(R.id.item_ad_flag);
                // The flag is hidden and its click cleared first, so a recycled view does not keep
                // an earlier item's link. It reappears only if a transparency URL is found below.
                if (adFlag != null) {
                    adFlag.setVisibility(View.GONE);
                    adFlag.setOnClickListener(null);
                }
                Logger2.d("AppRecommendedHotAdapter", "RECOMMEND_ADMOB : Start");

                // Only a mediated item whose ad object is an IconAd is registered with the view.
                // Other type 6 content still gets its icon loaded below.
                if (content instanceof MediationAdItem) {
                    Logger2.d("AppRecommendedHotAdapter", "RECOMMEND_ADMOB : is MediationAdItem");
                    NativeAdItem adItem = content;
                    if (((MediationAdItem) adItem).getNativeAd().getAdObject() != null) {
                        Object adData = ((MediationAdItem) adItem).getNativeAd().getAdObject();
                        if (adData instanceof IconAd) {
                            Logger2.d("AppRecommendedHotAdapter", "RECOMMEND_ADMOB : is IconAd");
                            IconAd iconAd = (IconAd) adData;
                            iconAdView.registerIconAd(iconAd);
                            String transparencyUrl = null;
                            try {
                                transparencyUrl = iconAd.getResponseInfo()
                                        .getResponseExtras()
                                        .getString("ad_transparency_url");
                                Logger2.d("AppRecommendedHotAdapter", "RECOMMEND_ADMOB transparencyUrl = " + transparencyUrl);
                            } catch (Exception ignored) {
                            }
                            if (transparencyUrl != null && !TextUtils.isEmpty(transparencyUrl)) {
                                ImageView mediaView = helper.getViewOrNull(R.id.item_ad_flag);
                                if (mediaView == null) {
                                    Logger2.d("AppRecommendedHotAdapter", "RECOMMEND_ADMOB view is null");
                                } else {
                                    mediaView.setVisibility(View.VISIBLE);
                                    // Clicking the flag hands the transparency URL to a shortcut
                                    // click listener built with kind 1.
                                    mediaView.setOnClickListener(new ShortcutClickListener(1, this,
                                            transparencyUrl));
                                }
                            }
                        }
                    }
                }
                Logger2.d("AppRecommendedHotAdapter", "RECOMMEND_ADMOB : END");

                admobTitle = content.getTitle();
                if (Logger2.isDebugEnabled()) {
                    LogAndPrefShortcuts.u("RECOMMEND_ADMOB title = ", admobTitle, ",iconUrl = ", admobIconUrl,
                            "AppRecommendedHotAdapter");
                }

                if (DeviceUtils2.isEarthDevice()) {
                    // The placeholder shows while loading and on error, and the corners are
                    // rounded with radius iconSize, half the icon dimension.
                    Glide.with(icon).asBitmap().load(admobIconUrl)
                            .placeholder(R.drawable.app_recommend_placeholder_icon).error(R.drawable.app_recommend_placeholder_icon).transform(new RoundedCorners(iconSize))
                            .listener(new AdmobGlideRequestListener(this, helper, admobTitle, adParent, content, iconAdView, icon, 0)).into(icon);
                } else {
                    Glide.with(icon).load(admobIconUrl)
                            .placeholder(R.drawable.app_recommend_placeholder_icon).error(R.drawable.app_recommend_placeholder_icon).transform(new RoundedCorners(iconSize))
                            .listener(new AdmobGlideRequestListener(this, helper, admobTitle, adParent, content, iconAdView, icon, 1)).into(icon);
                }
                break;
            case 0:
                // Type 0 shows the no-content text and placeholder icon and is never reported as
                // exposed.
                if (helper.getViewOrNull(R.id.item_name) != null) {
                    helper.setText(R.id.item_name, R.string.no_content_yet);
                }
                if (helper.getViewOrNull(R.id.item_icon) != null) {
                    helper.setImageResource(R.id.item_icon, R.drawable.app_recommend_placeholder_icon);
                }
                break;
        }
        // The hasExposed flag makes each item report its show event only once, even when it is
        // rebound. Early returns above skip this report.
        if (item.getItemType() != 0 && !item.isHasExposed()) {
            item.setHasExposed(true);
            RecommendUtils.getInstance(getContext());
            TrackReporter.trackElementShow(RecommendUtils.generateAppRecommendedListParams(item));
            if (item.getItemType() == 2) {
                // For type 2, the case above returned unless the content was an InnerDspSiteItem,
                // and this cast relies on that. The item's impression URL is then sent
                // asynchronously.
                AnalyticsTracker.trackListAsync(getContext(), ((InnerDspSiteItem) item.getContent()).getImpTrackUrl(), true);
            }
        }
        MethodRecorder.o(14764);
    }

    /**
     * Loads a site or game icon with rounded corners of radius iconSize.
     */
    public final void bindImageItem(String tag, BaseViewHolder helper, ImageView icon,
            AdRelativeLayoutParent adParent, String title, String opIconUrl) {
        MethodRecorder.i(14765);
        // On these devices the bitmap path uses a listener that carries the tag. Elsewhere the
        // game listener is used for every tag, including site items.
        if (DeviceUtils2.isEarthDevice()) {
            Glide.with(icon).asBitmap().load(opIconUrl)
                    .transform(new RoundedCorners(iconSize))
                    .listener(new HotGlideRequestListener(this, tag, helper, title, adParent, icon)).into(icon);
        } else {
            Glide.with(icon).load(opIconUrl)
                    .transform(new RoundedCorners(iconSize))
                    .listener(new GameGlideRequestListener(this, helper, title, adParent, icon)).into(icon);
        }
        MethodRecorder.o(14765);
    }

    /**
     * Fills the shared views: the title, the icon flag from hasShowBadge, and the ad parent's
     * loaded state from isBackfill, then the rating or the top-three badge.
     */
    public final void bindItem(BaseViewHolder helper, String title, boolean hasShowBadge
            , boolean highScore, AdRelativeLayoutParent adParent, boolean isBackfill) {
        MethodRecorder.i(14766);
        if (helper.getViewOrNull(R.id.item_name) != null) {
            helper.setText(R.id.item_name, title);
        }

        if (helper.getViewOrNull(R.id.item_icon_flag) != null) {
            helper.setVisible(R.id.item_icon_flag, hasShowBadge);
        }

        // A null ad parent, as with type 6 items, skips only the loaded-state update.
        if (adParent != null) {
            adParent.setHasLoadedAd(isBackfill);
        }
        AppRecommendedHotAdapter.bindRating(highScore, helper);
        MethodRecorder.o(14766);
    }
}
