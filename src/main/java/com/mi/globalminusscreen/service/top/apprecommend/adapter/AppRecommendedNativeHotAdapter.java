/*
 * Binds recommendation rows to RecyclerView holders, choosing per view type how the icon is loaded
 * with Glide and which listener handles the load result. convert sizes the row, finds the icon
 * view and, for every view type except 6, the ad wrapper view. It then loads the icon: types 2 and
 * 3 through loadIcon, type 1 directly, type 6 through an IconAdView that also gets an optional
 * transparency button, and type 0 as a fixed default drawable. After binding, an item with a
 * non-zero item type reports a single show event. Static helpers set the underline, the rank badge
 * and the rating text by adapter position, and every method except the constructor pairs
 * MethodRecorder.i with MethodRecorder.o on each exit path.
 */
package com.mi.globalminusscreen.service.top.apprecommend.adapter;

import app.recommendutils.RecommendUtils;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.Strings;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAd;
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAdView;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.ad.NativeAdItem;
import com.mi.globalminusscreen.ad.MediationAdItem;
import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendCardView;
import com.mi.globalminusscreen.service.top.apprecommend.module.AppRecommendMultiItem;
import com.mi.globalminusscreen.service.top.apprecommend.module.InnerDspSiteItem;
import com.mi.globalminusscreen.service.top.apprecommend.view.AdRelativeLayoutParent;
import com.mi.globalminusscreen.service.top.shortcuts.ShortcutClickListener;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.recommend.adapter.GameGlideRequestListener;
import app.recommend.adapter.NativeHotImageListener;
import app.recommend.adapter.AdmobIconImageListener;
import app.recommend.adapter.GameIconImageListener;

import java.math.BigDecimal;
import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.util4.DeviceUtils2;
import app.util4.Logger2;


public class AppRecommendedNativeHotAdapter extends AppRecommendedAdapter {
    public AppRecommendedNativeHotAdapter(
            Context context, ArrayList<AppRecommendMultiItem> arrayList, AppRecommendCardView appRecommendCardView) {
        super(context, arrayList, appRecommendCardView);
        // iconSize is also passed to RoundedCorners as the corner radius for loaded icons, so the
        // rounding grows with this dimension.
        iconSize = context.getResources().getDimensionPixelOffset(R.dimen.app_recommend_shortcuts_icon_size);
    }

    /**
     * Layout for ordinary recommendation rows, returned to the base adapter.
     */
    @Override
    public final int getItemLayout() {
        MethodRecorder.i(14772);
        MethodRecorder.o(14772);
        return R.layout.app_recommend_hot_item;
    }

    /**
     * Layout for ad rows, returned to the base adapter alongside getItemLayout.
     */
    @Override
    public final int getAdItemLayout() {
        MethodRecorder.i(14773);
        MethodRecorder.o(14773);
        return R.layout.app_recommend_hot_native_item;
    }

    @Override
    public final void convert(BaseViewHolder holder, AppRecommendMultiItem item) {
        MethodRecorder.i(14774);
        // Every row takes the inherited layoutWidth before any early return, so recycled holders
        // never keep a width from an earlier bind.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.width = layoutWidth;
        holder.itemView.setLayoutParams(params);
        ImageView icon = holder.getViewOrNull(R.id.icon);
        // A row without an icon view is left unbound, and its exposure is not reported either,
        // because the tracking at the end is skipped.
        if (icon == null) {
            MethodRecorder.o(14774);
            return;
        }
        if (item.getContent() != null) {
            icon.setContentDescription(item.getContent().getTitle());
        }
        AdRelativeLayoutParent adView = null;
        // View type 6 rows do not look up the ad wrapper, so adView stays null for them and is
        // passed as null into AdmobIconImageListener.
        if (holder.getItemViewType() != 6) {
            adView = holder.getViewOrNull(R.id.app_recommended_ad);
            if (adView == null) {
                MethodRecorder.o(14774);
                return;
            }
            adView.setInfos(item);
        }
        NativeAdItem nativeAdItem = item.getContent();
        switch (holder.getItemViewType()) {
            case 2:
                // Items of the wrong content class or with an empty icon URL return early, leaving
                // the icon untouched and skipping exposure tracking.
                if (!(nativeAdItem instanceof InnerDspSiteItem)) {
                    MethodRecorder.o(14774);
                    return;
                }
                String iconUrl = nativeAdItem.getIcon();
                if (TextUtils.isEmpty(iconUrl)) {
                    MethodRecorder.o(14774);
                    return;
                }
                String title = ((InnerDspSiteItem) nativeAdItem).getName();
                if (Logger2.isDebugEnabled()) {
                    LogAndPrefShortcuts.u("RECOMMEND_OP_AD title = ", title, ",iconUrl = ", iconUrl, "AppRecommendedHotAdapter");
                }
                // The source string is only used by loadIcon on the bitmap path, where it goes to
                // GameGlideRequestListener.
                loadIcon("RECOMMEND_OP_AD", holder, icon, adView, iconUrl);
                break;
            case 3:
                if (!(nativeAdItem instanceof PelreDexInfo.DataBean.DocsBean)) {
                    MethodRecorder.o(14774);
                    return;
                }
                iconUrl = nativeAdItem.getIcon();
                if (TextUtils.isEmpty(iconUrl)) {
                    MethodRecorder.o(14774);
                    return;
                }
                title = nativeAdItem.getTitle();
                loadIcon("RECOMMEND_GAME", holder, icon, adView, iconUrl);
                break;
            case 1:
                if (nativeAdItem == null) {
                    MethodRecorder.o(14774);
                    return;
                }
                iconUrl = nativeAdItem.getIcon();
                if (TextUtils.isEmpty(iconUrl)) {
                    MethodRecorder.o(14774);
                    return;
                }
                title = nativeAdItem.getTitle();
                // Both branches attach NativeHotImageListener, which differs only in its last
                // argument: 0 for the bitmap request and 1 for the default request.
                if (DeviceUtils2.isEarthDevice()) {
                    Glide.with(icon).asBitmap().load(iconUrl)
                            .listener(new NativeHotImageListener(this, holder, adView, nativeAdItem, icon, 0)).into(icon);
                } else {
                    Glide.with(icon).load(iconUrl)
                            .listener(new NativeHotImageListener(this, holder, adView, nativeAdItem, icon, 1)).into(icon);
                }
                break;
            case 0:
                // View type 0 loads nothing remote and just shows the bundled default drawable.
                if (holder.getViewOrNull(R.id.icon) != null) {
                    holder.setImageResource(R.id.icon, R.drawable.app_recommend_default);
                }
                break;
            case 6:
                if (nativeAdItem == null) {
                    MethodRecorder.o(14774);
                    return;
                }
                iconUrl = nativeAdItem.getIcon();
                if (TextUtils.isEmpty(iconUrl)) {
                    MethodRecorder.o(14774);
                    return;
                }
                IconAdView iconView = holder.getViewOrNull(R.id.icon_layout);
                if (iconView == null) {
                    MethodRecorder.o(14774);
                    return;
                }
                iconView.setIconView(icon);
                // The ad choice button is hidden first because holders are reused, and a row
                // showing the button for an earlier ad would otherwise keep it; it becomes visible
                // again only if this ad supplies a transparency URL.
                ImageView staleAdChoice = holder.getViewOrNull(R.id.ad_choice);
                if (staleAdChoice != null) {
                    staleAdChoice.setVisibility(View.GONE);
                }
                Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB : Start");
                if (nativeAdItem instanceof MediationAdItem) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB : is MediationAdItem");
                    MediationAdItem topAppAdItem = (MediationAdItem) nativeAdItem;
                    // Only a mediation item whose ad object is an IconAd gets registered on the
                    // IconAdView; other items still get their icon image loaded below.
                    if (topAppAdItem.getNativeAd().getAdObject() != null
                            && topAppAdItem.getNativeAd().getAdObject() instanceof IconAd) {
                        Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB : is IconAd");
                        IconAd iconAd = (IconAd) topAppAdItem.getNativeAd().getAdObject();

                        iconView.registerIconAd(iconAd);
                        String transparencyUrl = null;
                        // A missing response info or extras throws inside this chain. The
                        // exception is swallowed, so transparencyUrl stays null and the ad choice
                        // view stays hidden. Bundle.getString also returns null for a missing
                        // key.
                        try {
                            transparencyUrl = iconAd.getResponseInfo().getResponseExtras().getString("ad_transparency_url");
                            Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB transparencyUrl = " + transparencyUrl);
                        } catch (Exception e) {
                            // do nothing.
                        }
                        // Without a non-empty URL the button stays hidden from the reset above,
                        // and no click listener is attached.
                        if (transparencyUrl != null && !TextUtils.isEmpty(transparencyUrl)) {
                            ImageView adChoice = holder.getViewOrNull(R.id.ad_choice);
                            if (adChoice == null) {
                                Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB view is null");
                            } else {
                                adChoice.setVisibility(View.VISIBLE);
                                adChoice.setOnClickListener(new ShortcutClickListener(2, AppRecommendedNativeHotAdapter.this, transparencyUrl));
                            }

                        }
                    }
                }
                Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB : END");
                title = nativeAdItem.getTitle();
                if (Logger2.isDebugEnabled()) {
                    LogAndPrefShortcuts.u("RECOMMEND_ADMOB title = ", title, ",iconUrl = ", iconUrl, "AppRecommendedHotAdapter");
                }
                // Unlike loadIcon, these requests use the default drawable as both placeholder and
                // error image, so the row is never blank while the image loads or after a failure.
                if (DeviceUtils2.isEarthDevice()) {
                    Glide.with(icon).asBitmap().load(iconUrl)
                            .placeholder(R.drawable.app_recommend_default).error(R.drawable.app_recommend_default)
                            .transform(new RoundedCorners(iconSize))
                            .listener(new AdmobIconImageListener(this, holder, adView, nativeAdItem, iconView, icon, title, 0)).into(icon);
                } else {
                    Glide.with(icon).load(iconUrl)
                            .placeholder(R.drawable.app_recommend_default).error(R.drawable.app_recommend_default)
                            .transform(new RoundedCorners(iconSize))
                            .listener(new AdmobIconImageListener(this, holder, adView, nativeAdItem, iconView, icon, title, 1)).into(icon);
                }
                break;
            default:
                break;
        }
        // The hasExposed flag is set before reporting, so each item reports its show event once,
        // however often its row is rebound; item type 0 never reports.
        if (item.getItemType() != 0) {
            if (!item.isHasExposed()) {
                item.setHasExposed(true);
                // The instance fetched here is not kept; params are then built by the static
                // generateAppRecommendedListParams.
                RecommendUtils.getInstance(getContext());
                TrackReporter.trackElementShow(RecommendUtils.generateAppRecommendedListParams(item));
                // Item type 2 additionally sends its own impression URLs through AnalyticsTracker.
                if (item.getItemType() == 2) {
                    InnerDspSiteItem dspSiteItem = ((InnerDspSiteItem) item.getContent());
                    AnalyticsTracker.trackListAsync(getContext(),
                            dspSiteItem.getImpTrackUrl(), true);
                }
            }
        }
        MethodRecorder.o(14774);
    }

    /**
     * Shared by view types 2 and 3. Both branches round corners by iconSize and set no
     * placeholder. The bitmap path uses GameGlideRequestListener, which gets the source tag. The
     * other path uses GameIconImageListener, which does not.
     */
    public final void loadIcon(@NonNull String source, @NonNull BaseViewHolder holder, @NonNull ImageView icon, AdRelativeLayoutParent adView, @NonNull String iconUrl) {
        MethodRecorder.i(14775);
        if (DeviceUtils2.isEarthDevice()) {
            Glide.with(icon).asBitmap().load(iconUrl)
                    .transform(new RoundedCorners(iconSize))
                    .listener(new GameGlideRequestListener(this, source, holder, adView, icon)).into(icon);
        } else {
            Glide.with(icon).load(iconUrl)
                    .transform(new RoundedCorners(iconSize))
                    .listener(new GameIconImageListener(this, holder, adView, icon)).into(icon);
        }
        MethodRecorder.o(14775);
    }

    /**
     * The underline visibility follows haveIcon, the rating area is delegated to bindRatingView,
     * and a null ad wrapper is allowed, in which case the setHasLoadedAd call is skipped.
     */
    public static void bindAdHolder(@NonNull BaseViewHolder holder, boolean haveIcon, boolean isExposed, AdRelativeLayoutParent adRelativeLayoutParent, boolean isGame) {
        MethodRecorder.i(14776);
        final View underline = holder.getViewOrNull(R.id.underline);
        if (underline != null) {
            holder.setVisible(R.id.underline, haveIcon);
        }
        bindRatingView(isExposed, holder);
        if (adRelativeLayoutParent != null) {
            adRelativeLayoutParent.setHasLoadedAd(isGame);
        }
        MethodRecorder.o(14776);
    }

    /**
     * 计算并显示评分
     */
    public static void bindRatingView(boolean isExposed, @NonNull BaseViewHolder holder) {
        MethodRecorder.i(14777);
        // Positions 0 to 2 show the rank badge and hide the rating layout; every other position,
        // including NO_POSITION (-1) for an unbound holder, does the reverse and fills in a rating
        // text.
        int position = holder.getAdapterPosition();
        if (position == 0 || position == 1 || position == 2) {
            final View iconRank = holder.getViewOrNull(R.id.app_recommend_hot_item_icon_rank);
            if (iconRank != null) {
                holder.setVisible(R.id.app_recommend_hot_item_icon_rank, true);
            }
            final View ratingInfoLayout = holder.getViewOrNull(R.id.rating_bar_info_layout);
            if (ratingInfoLayout != null) {
                holder.setVisible(R.id.rating_bar_info_layout, false);
            }
        } else {
            // This nested i/o pair only wraps the else branch and is closed before the outer pair.
            MethodRecorder.i(14778);
            final View iconRank = holder.getViewOrNull(R.id.app_recommend_hot_item_icon_rank);
            if (iconRank != null) {
                holder.setVisible(R.id.app_recommend_hot_item_icon_rank, false);
            }
            final View ratingInfoLayout = holder.getViewOrNull(R.id.rating_bar_info_layout);
            if (ratingInfoLayout != null) {
                holder.setVisible(R.id.rating_bar_info_layout, true);
            }
            // Exposed rows pass bounds 4.3 and 4.6 to formatRating, others pass 4.1 and 4.3; a new
            // text is computed on every bind.
            if (isExposed) {
                String rateRandom = formatRating(4.3, 4.6);
                final View rating = holder.getViewOrNull(R.id.rating);
                if (rating != null) {
                    holder.setText(R.id.rating, rateRandom);
                }
            } else {
                String rateRandom = formatRating(4.1, 4.3);
                final View rating = holder.getViewOrNull(R.id.rating);
                if (rating != null) {
                    holder.setText(R.id.rating, rateRandom);
                }
            }
            MethodRecorder.o(14778);
        }
        MethodRecorder.o(14777);
    }


    /**
     * Each call takes a fresh Math.random() value. It passes that value with both bounds to
     * Strings.scaleOffset and returns the result as text with one decimal place.
     */
    public static String formatRating(double rateStart, double rateEnd) {
        MethodRecorder.i(14779);
        double random = Math.random();
        double rate = Strings.scaleOffset(rateEnd, rateStart, random, rateStart);
        // BigDecimal(double) keeps the exact binary value of the double, so the rounding below
        // works on that value and not on its shortest decimal form.
        BigDecimal ratingBigDecimal = new BigDecimal(rate);
        // ROUND_HALF_UP on the exact value gives, for example, 4.25 (exact in binary) becoming
        // "4.3", while 4.35 is stored as 4.3499999… and also becomes "4.3" rather than "4.4".
        String ratingText = ratingBigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
        MethodRecorder.o(14779);
        return ratingText;
    }


}
