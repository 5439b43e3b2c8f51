/*
 * Binds a list of ads into an e-commerce widget's views, one slot per ad, for no more slots than
 * layoutType allows. For each slot index it looks up the container, title, image and price views
 * through the parallel id arrays, fills them from the MediationAdItem and registers them as
 * clickables. It then tags their click listeners by slot position and sets the matching
 * DpaExposureFlags slot flag. The last bound slot also gets the shared blank, headline and
 * store-image views as clickables. After the loop the whole root is bound and an exposure report
 * is sent, but only for a non-empty list.
 */
package app.widget.ecommerce;

import app.ecommerce.ZenteNexUtils;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.ad.MediationAdItem;
import com.mi.globalminusscreen.ad.NativeAdWrapper;
import com.mi.globalminusscreen.service.zentenex.DpaExposureFlags;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

import util.AppLog;
import app.util.ImageUtil;

public final class DpaHookTask implements Runnable {

    /**
     * The ads to bind, each cast to MediationAdItem; a null or empty list skips all work,
     * including the final binding and exposure report.
     */
    public final List ads;
    /**
     * Caps the number of slots bound and picks the click-tracking layout key: 4 and 6 have their
     * own keys, and any other value maps to "commerce_dpa1".
     */
    public final int layoutType;
    /**
     * This array and the title, image and price id arrays are indexed by slot; an array shorter
     * than the slot count leaves later slots without that view.
     */
    public final int[] containerIds;
    public final View root;
    public final int[] titleIds;
    public final int[] imageIds;
    public final int[] priceIds;
    public final AppWidgetItemInfo widgetInfo;
    /**
     * Items whose ad event listener has already been set; this list is changed here and is shared
     * with whoever built the task.
     */
    public final ArrayList registeredAds;

    public DpaHookTask(List ads, int layoutType, int[] containerIds, View root, int[] titleIds, int[] imageIds, int[] priceIds, ArrayList registeredAds, AppWidgetItemInfo widgetInfo) {
        this.ads = ads;
        this.layoutType = layoutType;
        this.containerIds = containerIds;
        this.root = root;
        this.titleIds = titleIds;
        this.imageIds = imageIds;
        this.priceIds = priceIds;
        this.registeredAds = registeredAds;
        this.widgetInfo = widgetInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MethodRecorder.i(4182);
        if (AppLog.isDebugEnabled()) {
            AppLog.debug("ZenteNexUtils", "hookZenteNexView: result -> " + (this.ads != null ? Integer.valueOf(this.ads.size()) : null));
        }
        List result = this.ads;
        if (result != null && !result.isEmpty()) {
            int size = result.size();
            int index = 0;
            while (true) {
                ArrayList providers = ZenteNexUtils.getEmptySlots();
                // Stops at the smaller of the ad count and layoutType; for example, 5 ads with
                // layoutType 4 bind slots 0 to 3 only.
                if (index >= size || index >= this.layoutType) {
                    break;
                }
                MediationAdItem item = (MediationAdItem) result.get(index);
                ArrayList loadClickableArray = new ArrayList();
                int[] containerIds = this.containerIds;
                // Each lookup is guarded by its own array length, so mismatched arrays give null
                // views instead of an index error; findViewById may also return null.
                View rl_container = index < containerIds.length ? (RelativeLayout) this.root.findViewById(containerIds[index]) : null;
                int[] titleIds = this.titleIds;
                TextView titleItem = index < titleIds.length ? (TextView) this.root.findViewById(titleIds[index]) : null;
                int[] imageIds = this.imageIds;
                ImageView imgItem = index < imageIds.length ? (ImageView) this.root.findViewById(imageIds[index]) : null;
                int[] priceIds = this.priceIds;
                TextView priceItem = index < priceIds.length ? (TextView) this.root.findViewById(priceIds[index]) : null;
                if (imgItem != null) {
                    // The corner radius comes from the panel radius dimension, converted to pixels
                    // for the current display.
                    ImageUtil.loadWithRadius(item.getCoverImageUrl(), imgItem, this.root.getContext().getResources().getDimensionPixelSize(R.dimen.mini_component_panel_radius), -1, -1);
                    loadClickableArray.add(imgItem);
                }
                if (titleItem != null) {
                    AppLog.debug("ZenteNexUtils", "hookZenteNexView: titleItem -> " + ((Object) titleItem.getText()));
                    titleItem.setText(item.getTitle());
                    loadClickableArray.add(titleItem);
                }
                if (priceItem != null) {
                    NativeAdWrapper nativeAd = item.getNativeAd();
                    Object ad = nativeAd != null ? nativeAd.getAdObject() : null;
                    // A price is shown only when the underlying ad object is a Columbus NativeAd;
                    // otherwise the price view keeps its earlier content and is not added as a
                    // clickable.
                    if (ad instanceof NativeAd) {
                        NativeAd columbusAd = (NativeAd) ad;
                        AppLog.debug("ZenteNexUtils", columbusAd.getCurrency() + " -- " + columbusAd.getPrice() + " -- " + columbusAd.getDcprice());
                        String priceText;
                        if (TextUtils.isEmpty(String.valueOf(columbusAd.getPrice()))) {
                            priceText = "";
                        } else {
                            String currency = columbusAd.getCurrency();
                            if (currency == null) {
                                currency = "";
                            }
                            // A missing currency becomes empty, so the text is just the price.
                            priceText = currency + columbusAd.getPrice();
                        }
                        String dcPriceText;
                        if (TextUtils.isEmpty(String.valueOf(columbusAd.getDcprice()))) {
                            dcPriceText = "";
                        } else {
                            String currency = columbusAd.getCurrency();
                            if (currency == null) {
                                currency = "";
                            }
                            dcPriceText = currency + columbusAd.getDcprice();
                        }
                        StringBuilder builder = new StringBuilder();
                        builder.append(priceText);
                        builder.append(" ");
                        builder.append(dcPriceText);
                        // The full text is the price, a space, then the discount price; for
                        // example, currency "$", price 10 and discount price 8 give "$10 $8", with
                        // a priceText length of 3.
                        String fullText = builder.toString();
                        SpannableString spannableString = new SpannableString(fullText);
                        int length = priceText.length();
                        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The strikethrough and the discount
                        // colour both run from the end of priceText to the end of the text, which
                        // is " $8" (indices 3 to 6) in the example, while the original colour
                        // covers "$10" (0 to 3).
                        spannableString.setSpan(new StrikethroughSpan(), length, fullText.length(), 33);
                        spannableString.setSpan(new ForegroundColorSpan(PAApplication.getInstance2().getColor(R.color.price_original_color_light)), 0, length, 33);
                        spannableString.setSpan(new ForegroundColorSpan(PAApplication.getInstance2().getColor(R.color.price_discount_color_light)), length, fullText.length(), 33);
                        priceItem.setText(spannableString);
                        // 0 is View.VISIBLE, so a price view hidden in the layout appears once a
                        // price is bound.
                        priceItem.setVisibility(0);
                        loadClickableArray.add(priceItem);
                    }
                }
                if (AppLog.isDebugEnabled()) {
                    String title = item.getTitle();
                    String coverImageUrl = item.getCoverImageUrl();
                    NativeAdWrapper debugNativeAd = item.getNativeAd();
                    Object debugAd = debugNativeAd != null ? debugNativeAd.getAdObject() : null;
                    AppLog.debug("ZenteNexUtils", "hookZenteNexView: addCallBack item-> " + title + " -- " + coverImageUrl + " -- " + debugAd);
                    AppLog.debug("ZenteNexUtils", "hookZenteNexView: addCallBack item -> " + imgItem + " -- " + titleItem + " -- " + priceItem);
                }
                if (rl_container == null) {
                    // Without a container, the image view, or failing that the title, becomes the
                    // registered ad view; if all three are null the item gets no view
                    // registration.
                    rl_container = imgItem != null ? imgItem : titleItem;
                }
                View blankView = null;
                View headlineView = null;
                View iconView = null;
                // The last-item check uses the number of slots bound, min(ads.size(), layoutType).
                if (rl_container != null) {
                    // The extra clickable areas belong to the last item only
                    blankView = index == Math.min(result.size(), this.layoutType) - 1 ? this.root.findViewById(R.id.blank) : null;
                    if (blankView != null) {
                        loadClickableArray.add(blankView);
                    }
                    headlineView = index == Math.min(result.size(), this.layoutType) - 1 ? this.root.findViewById(R.id.ad_headline) : null;
                    if (headlineView != null) {
                        loadClickableArray.add(headlineView);
                    }
                    iconView = index == Math.min(result.size(), this.layoutType) - 1 ? this.root.findViewById(R.id.ad_store_image) : null;
                    if (iconView != null) {
                        loadClickableArray.add(iconView);
                    }
                    // Registers the container together with the clickables gathered for this slot,
                    // including the last-slot extras.
                    item.registerViewWithClickables(rl_container, loadClickableArray);
                }
                // contains uses equals, so an item already recorded here, for example by an
                // earlier run that shares the same list, does not get its event listener set
                // again.
                if (!this.registeredAds.contains(item)) {
                    item.setAdEventListener();
                    this.registeredAds.add(item);
                }
                int layoutType = this.layoutType;
                // For example, layoutType 4 gives "commerce_dpa2", 6 gives "commerce_dpa4_4", and
                // 3 or any other value gives "commerce_dpa1".
                String layoutKey = layoutType != 4 ? layoutType != 6 ? "commerce_dpa1" : "commerce_dpa4_4" : "commerce_dpa2";
                AppWidgetItemInfo appWidgetItemInfo = this.widgetInfo;
                int appWidgetId = appWidgetItemInfo.appWidgetId;
                // Click tags use 1-based positions, so slot index 0 is tagged "img_1", "title_1"
                // and "sku_1".
                int position = index + 1;
                ZenteNexUtils.reflectSetClickListener(imgItem, appWidgetId, "img_" + position, "sku_" + position, layoutKey);
                ZenteNexUtils.reflectSetClickListener(titleItem, appWidgetItemInfo.appWidgetId, "title_" + position, "sku_" + position, layoutKey);
                // The price view reuses its slot's title tag, so price and title clicks are
                // reported alike.
                ZenteNexUtils.reflectSetClickListener(priceItem, appWidgetItemInfo.appWidgetId, "title_" + position, "sku_" + position, layoutKey);
                // Blank, icon and headline carry no sku; these views are null except on the last
                // bound slot with a non-null container.
                ZenteNexUtils.reflectSetClickListener(blankView, appWidgetItemInfo.appWidgetId, "blank", "", layoutKey);
                ZenteNexUtils.reflectSetClickListener(iconView, appWidgetItemInfo.appWidgetId, "icon", "", layoutKey);
                ZenteNexUtils.reflectSetClickListener(headlineView, appWidgetItemInfo.appWidgetId, "headline", "", layoutKey);
                boolean slot3Exposed = DpaExposureFlags.slot3Exposed;
                MethodRecorder.i(5894);
                // Marks the slot as exposed by its 1-based position; positions above 6 set no
                // flag.
                switch (position) {
                    case 1:
                        DpaExposureFlags.slot1Exposed = true;
                        break;
                    case 2:
                        DpaExposureFlags.slot2Exposed = true;
                        break;
                    case 3:
                        DpaExposureFlags.slot3Exposed = true;
                        break;
                    case 4:
                        DpaExposureFlags.slot4Exposed = true;
                        break;
                    case 5:
                        DpaExposureFlags.slot5Exposed = true;
                        break;
                    case 6:
                        DpaExposureFlags.slot6Exposed = true;
                        break;
                }
                MethodRecorder.o(5894);
                // Advances index by one, since position is index + 1.
                index = position;
            }
            // Runs once after every slot has been filled, then reports exposure for the whole
            // batch.
            ZenteNexUtils.bindEcommerceView(this.root);
            DpaExposureFlags.reportExposure("ads");
        }
        MethodRecorder.o(4182);
    }
}
