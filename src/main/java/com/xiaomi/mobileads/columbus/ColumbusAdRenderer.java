/*
 * Renders native ads whose ad object is a Columbus NativeAd into an inflated layout and registers
 * the views that should react to clicks. createAdView must run first: it stores the binder and
 * context and starts the view-to-holder cache that renderAdViewAndGetStatus reads. Each render
 * finds or builds a NativeViewHolder and fills the title, body, media, icon, call-to-action and
 * privacy icon in update. For non-carousel layouts it also builds a row of app-info chips in
 * modifyAppsInfo, where text chips and tag chips share a limit of three. The returned status
 * follows whether registration succeeded.
 */
package com.xiaomi.mobileads.columbus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.miglobaladsdk.internal.config.StyleConfig;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRendererHelper;
import com.xiaomi.miglobaladsdk.nativead.streamad.NativeViewBinder;
import com.xiaomi.miglobaladsdk.nativead.streamad.NativeViewHolder;
import com.xiaomi.miglobaladsdk.nativead.streamad.RendererStatus;
import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.common.GetappsAppInfo;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ColumbusAdRenderer extends AdRenderer {
    private static final String TAG = "ColumbusAdRenderer";
    /**
     * Caps the chips per ad: at most three display fields are read, and tags only fill the slots
     * the text chips leave.
     */
    private static final int MAX_SIZE = 3; // 标签最大数量

    @NonNull
    WeakHashMap<View, NativeViewHolder> mViewHolderMap;
    @NonNull
    private NativeViewBinder mNativeViewBinder;
    private Context mContext;

    @NonNull
    @Override
    public View createAdView(@NonNull Context context, @Nullable NativeViewBinder nativeBindBridge) {
        Logger2.i(TAG, "createAdView");
        mNativeViewBinder = nativeBindBridge;
        mViewHolderMap = new WeakHashMap<>();
        mContext = context;
        return LayoutInflater.from(context).inflate(mNativeViewBinder.layoutId, null, false);
    }

    @Override
    public void renderAdView(@NonNull View view, @NonNull INativeAd nativeAd, Map<String, StyleConfig.Attribute> attributes) {
        renderAdViewAndGetStatus(view, nativeAd, attributes);
    }

    @Override
    public RendererStatus renderAdViewAndGetStatus(@NonNull View view, @NonNull INativeAd nativeAd, Map<String, StyleConfig.Attribute> attributes) {
        Logger2.i(TAG, "renderAdView");
        // Stored before any check, so the attributes are already replaced even if this render
        // returns a failure below.
        mAttributes = (Map<String, StyleConfig.Attribute>) (Map) attributes;
        // Null only when createAdView has not yet been called on this renderer.
        if (mViewHolderMap == null) {
            Logger2.e(TAG, "ViewHolderMap is null");
            return RendererStatus.createInstance().setStatus(false)
                    .addErrorInfo("ViewHolderMap is null");
        }
        NativeViewHolder holder = mViewHolderMap.get(view);
        // A holder is built once per view and reused when the same view is rendered again.
        if (holder == null) {
            holder = NativeViewHolder.fromAdViewBinder(view, mNativeViewBinder);
            mViewHolderMap.put(view, holder);
        }
        if (holder == null) {
            Logger2.e(TAG, "NativeViewHolder is null");
            return RendererStatus.createInstance().setStatus(false)
                    .addErrorInfo("NativeViewHolder is null");
        }
        modifyViewAttributes(holder);

        // The status mirrors update's result, which is the return of registerViewForInteraction;
        // exceptions inside update are logged there and do not change it by themselves.
        boolean updated = update(holder, nativeAd);
        if (updated) {
            return RendererStatus.createInstance().setStatus(true);
        }
        return RendererStatus.createInstance().setStatus(false)
                .addErrorInfo("registerViewForInteraction is fail");
    }

    @Override
    public boolean supports(@NonNull INativeAd nativeAd) {
        // A null ad throws instead of returning false.
        if (nativeAd == null) {
            throw new NullPointerException("ColumbusAdRenderer supports: nativeAd is null!");
        }
        return nativeAd.getAdObject() instanceof NativeAd;
    }

    /**
     * Fills each bound view from the ad, collects the views that should react to clicks and
     * registers them on the main view. The try block covers the filling steps but not the
     * registration, so an exception part way through still registers the views collected before
     * it.
     */
    private boolean update(@NonNull NativeViewHolder holder, @NonNull final INativeAd nativeAd) {
        List<View> viewList = new ArrayList<>();
        try {
            AdRendererHelper.addTextView(holder.titleView, nativeAd.getAdTitle());
            if (holder.titleView != null && !TextUtils.isEmpty(nativeAd.getAdTitle())) {
                holder.titleView.setVisibility(View.VISIBLE);
            }
            AdRendererHelper.addTextView(holder.summaryView, nativeAd.getAdBody());
            if (holder.summaryView != null && !TextUtils.isEmpty(nativeAd.getAdBody())) {
                holder.summaryView.setVisibility(View.VISIBLE);
            }
            // A fresh MediaView is made on every render, even without a media slot, because the
            // clickability check below is applied to it.
            final MediaView mediaView = new MediaView(mContext);
            if (holder.mediaView != null) {
                // The custom view is taken before the slot is cleared, then added back after the
                // new MediaView.
                View customView = extraContentViewAdd(holder.mediaView);
                holder.mediaView.removeAllViews();
                holder.mediaView.addView(mediaView);
                if (customView != null) {
                    holder.mediaView.addView(customView);
                }
                if (nativeAd.getAdObject() instanceof NativeAd) {
                    mediaView.setNativeAd((NativeAd) nativeAd.getAdObject());
                }
            }
            final ImageView iconImageView = new ImageView(mContext);
            //图片填充模式
            iconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (holder != null && holder.iconView != null) {
                holder.iconView.removeAllViews();
                holder.iconView.addView(iconImageView);
            }
            // Columbus ads set the icon themselves; for any other ad object the icon URL load is
            // posted to the UI thread.
            if (nativeAd.getAdObject() instanceof NativeAd) {
                ((NativeAd) nativeAd.getAdObject()).setIcon(iconImageView);
            } else {
                ThreadHelper.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdRendererHelper.loadImageView(iconImageView, nativeAd.getAdIconUrl());
                    }
                });
            }
            AdRendererHelper.addCtaButton(holder.callToActionView, nativeAd.getAdCallToAction());
            if (holder != null && holder.adChoicesContainerView != null) {
                if (nativeAd.getAdObject() instanceof NativeAd) {
                    // Cleared first, so a re-rendered view holds only the current ad's privacy
                    // icon.
                    holder.adChoicesContainerView.removeAllViews();
                    ((NativeAd) nativeAd.getAdObject()).setAdPrivacyIconView(holder.adChoicesContainerView, true);
                }
            }
            if (isTitleClickable(holder.titleView)) {
                viewList.add(holder.titleView);
            }
            if (isSummaryClickable(holder.summaryView)) {
                viewList.add(holder.summaryView);
            }
            if (isMediaClickable(mediaView)) {
                viewList.add(mediaView);
            }
            if (isIconClickable(iconImageView)) {
                viewList.add(iconImageView);
            }
            // The call-to-action view is added unconditionally, unlike the optional clickable
            // views above.
            viewList.add(holder.callToActionView);

            if (holder.callToActionView != null) {
                holder.callToActionView.setTag(Integer.valueOf(101));
            }
            // Carousel layouts skip the chip row entirely, so their container is neither cleared
            // nor refilled here.
            if (!mIsCarousel) {
                Logger2.b(TAG, "mIsCarousel: false");
                //重新设置标签样式规则，并返回将要设置点击事件的view集合
                List<TextView> textViewList = modifyAppsInfo(holder, nativeAd);
                if (textViewList != null && !textViewList.isEmpty()) {
                    viewList.addAll(textViewList);
                }

            } else {
                Logger2.b(TAG, "mIsCarousel: ture");
            }
            //广告点击事件监听
            setAdxClickListener(mContext, nativeAd, holder);
        } catch (Exception e) {
            Logger2.f(TAG, "modifyAppsInfo error", e);
        }
        return nativeAd.registerViewForInteraction(holder.mainView, viewList);
    }

    /**
     * Rebuilds the chip row in adContainer and returns the chips so they can be registered as
     * clickable. The container is cleared and hidden first, so any early return leaves it empty
     * and hidden instead of showing the previous ad's chips. The ad object is cast to NativeAd
     * without a check; a failed cast or any other exception is logged and the list built so far is
     * returned.
     */
    private List<TextView> modifyAppsInfo(@NonNull NativeViewHolder holder, @NonNull final INativeAd nativeAd) {
        List<TextView> textInfo = new ArrayList<>();
        try {
            if (holder.adContainer != null) {
                holder.adContainer.removeAllViews();
                holder.adContainer.setVisibility(View.GONE);
            }
            GetappsAppInfo getappsAppInfo = ((NativeAd) nativeAd.getAdObject()).getGetappsAppInfo();
            if (getappsAppInfo == null) {
                Logger2.e(TAG, "getappsAppInfo is null");
                return Collections.emptyList();
            }
            // first holds the comma-separated display field ids; second says whether store tags
            // may be shown.
            Pair<String, Boolean> appstoreStyleInfo = getAppstoreInfo();
            if (appstoreStyleInfo == null) {
                Logger2.e(TAG, "appstoreStyleInfo is null");
                return Collections.emptyList();
            }

            textInfo = getAppsTextInfo(getappsAppInfo, appstoreStyleInfo.first);
            // Tags get the slots the text chips leave, e.g. two text chips leave room for one tag.
            List<TextView> tagInfo = getAppsTagInfo(getappsAppInfo, textInfo.size(), appstoreStyleInfo.second);
            // The container stays empty and hidden when there is nothing to show.
            if (textInfo.isEmpty() && tagInfo.isEmpty()) {
                Logger2.e(TAG, "textInfo and TagInfo is null");
                return Collections.emptyList();
            }

            if (holder.adContainer != null) {
                int margin = modifyContainerAttr(holder);
                LinearLayout layout = new LinearLayout(mContext);
                // Text chips come first, then tags, in one row; when adContainer is null the tags
                // are left out and only text chips are returned.
                textInfo.addAll(tagInfo);
                modify(textInfo, layout, margin);

                holder.adContainer.removeAllViews();
                holder.adContainer.addView(layout);
                holder.adContainer.setVisibility(View.VISIBLE);
            }

            return textInfo;

        } catch (Exception e) {
            Logger2.f(TAG, "error:", e);
        }
        return textInfo;
    }

    /**
     * 自定义并收集textview布局
     */
    private void modify(List<TextView> textList, LinearLayout layout, int margin) {
        layout.removeAllViews();
        for (int i = 0; i < textList.size(); i++) {
            TextView view = textList.get(i);
            // Every chip but the last gets an end margin, so gaps appear only between chips;
            // margin is the container's side margin and feeds the chip width cap.
            modifyTextViewAttr(view, margin, i < textList.size() - 1);
            layout.addView(textList.get(i));
        }
    }

    /**
     * Turns display field ids into chips with an icon and a label. Only the first MAX_SIZE ids are
     * read, and an id is skipped if it is unknown or its text or icon is missing, so fewer chips
     * can come back: for "2,9,3,1" the ids 2, 9 and 3 are read, 9 falls to default and is dropped,
     * and 1 is never reached, giving two chips. An empty field string gives none.
     */
    private List<TextView> getAppsTextInfo(GetappsAppInfo getappsAppInfo, String displayFieldValue) {
        List<TextView> textView = new ArrayList<>();
        if (TextUtils.isEmpty(displayFieldValue)) {
            return textView;
        }
        String[] showItems = displayFieldValue.split(",");

        int size = Math.min(showItems.length, MAX_SIZE);
        try {
            for (int i = 0; i < size; i++) {
                //TextView对象
                TextView txtView = new TextView(mContext);
                //当前标签id
                String item = showItems[i];

                //文字 , 分数 , 下载次数
                String text = null;
                //图标
                Drawable itemDrawable = null;

                //category: 1
                //rating: 2
                //downloadcount: 3
                //topkey: 4
                //publishername: 5
                //date: 6
                switch (item) {
                    //安装包分类逻辑
                    case "1":
                        text = GetAppsInfoUtils.getCategoryName(getappsAppInfo.getCategoryname());
                        itemDrawable = mContext.getResources().getDrawable(R.drawable.ic_category, null);
                        break;

                    //评分逻辑
                    case "2":
                        text = getappsAppInfo.getRatingscore();
                        itemDrawable = mContext.getResources().getDrawable(R.drawable.ic_star, null);
                        break;

                    //下载量逻辑
                    case "3":
                        text = GetAppsInfoUtils.getDownloadCount(getappsAppInfo.getDownloadcount());
                        itemDrawable = mContext.getResources().getDrawable(R.drawable.ic_download, null);
                        break;

                    //排名逻辑
                    case "4":
                        // The empty check runs after the concatenation, so an empty key drops the
                        // chip instead of showing a bare "NO.".
                        text = "NO." + getappsAppInfo.getTopkey();
                        if (TextUtils.isEmpty(getappsAppInfo.getTopkey())) {
                            text = null;
                            itemDrawable = null;
                        } else {
                            itemDrawable = mContext.getResources().getDrawable(R.drawable.ic_rank, null);
                        }
                        break;

                    //发行商
                    case "5":
                        text = getappsAppInfo.getPublishername();
                        itemDrawable = mContext.getResources().getDrawable(R.drawable.ic_publisher, null);
                        break;

                    //上次更新时间
                    case "6":
                        text = GetAppsInfoUtils.formatDate(getappsAppInfo.getApkupdatetime());
                        itemDrawable = mContext.getResources().getDrawable(R.drawable.ic_updatetime, null);
                        break;

                    default:
                        break;
                }
                // A skipped item still uses up one of the three slots without producing a chip.
                if (TextUtils.isEmpty(text) || itemDrawable == null) {
                    continue;
                }
                // setCompoundDrawables draws using the drawable's bounds, so they are set to its
                // minimum size first; the paddings below are in pixels.
                itemDrawable.setBounds(0, 0, itemDrawable.getMinimumWidth(), itemDrawable.getMinimumHeight());
                txtView.setCompoundDrawablePadding(8);
                //设置图标
                txtView.setCompoundDrawables(itemDrawable, null, null, null);
                //内部文字和图片样式边距
                txtView.setPadding(11, 0, 24, 0);
                //设置文字样式
                txtView.setText(text);
                textView.add(txtView);
            }

        } catch (Exception e) {
            Logger2.f(TAG, "list text error", e);
        }
        return textView;
    }

    /**
     * Builds plain chips from the store tags, only when displayTag is true. offset is the number
     * of text chips: 0 leaves three slots, 1 leaves two, 3 leaves none; the count is then capped
     * by the list size, e.g. offset 1 with five tags gives two chips.
     */
    private List<TextView> getAppsTagInfo(GetappsAppInfo getappsAppInfo, int offset, boolean displayTag) {
        List<TextView> textView = new ArrayList<>();
        if (!displayTag) {
            return textView;
        }
        List<String> tagList = getappsAppInfo.getIntltags();
        if (tagList == null || tagList.isEmpty()) {
            return textView;
        }

        int size = offset == 0 ? MAX_SIZE : MAX_SIZE - offset;
        size = Math.min(size, tagList.size());
        for (int i = 0; i < size; i++) {
            TextView txtView = new TextView(mContext);
            txtView.setText(tagList.get(i));
            txtView.setPadding(32, 0, 32, 0);
            textView.add(txtView);
        }
        return textView;
    }

    /**
     * 修改文字样式
     */
    private void modifyTextViewAttr(@NonNull TextView view, int padding, boolean paddingMargin) {
        //设置最大宽度
        int w = mContext.getResources().getDisplayMetrics().widthPixels;
        int h = mContext.getResources().getDisplayMetrics().heightPixels;
        // Caps each chip at a third of the shorter screen side, after removing 20 px on each side
        // and the container margin on each side; e.g. 1080 by 2400 with margin 30 gives (1080 - 40
        // - 60) / 3 = 326 px after integer division.
        int width = (Math.min(w, h) - 20 * 2 - padding * 2) / 3;
        view.setMaxWidth(width);

        //设置字体大小
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        //设置样式居中
        view.setGravity(Gravity.CENTER);
        //设置单行
        view.setSingleLine(true);
        //末尾显示省略
        view.setEllipsize(TextUtils.TruncateAt.END);
        //设置背景
        int resId = isDarkMode(mContext) ? R.drawable.text_round_night : R.drawable.text_round_light;
        view.setBackground(mContext.getResources().getDrawable(resId, null));
        //设置高度
        view.setHeight(60);
        //设置文字颜色
        view.setTextColor(Color.parseColor("#0496FF"));
        // Chips flagged by modify get a 20 px end margin; the last chip gets none.
        if (paddingMargin) {
            modifyViewMarginEnd(view, 20);
        }
    }

    /**
     * 设置右边Margin样式
     */
    private void modifyViewMarginEnd(@NonNull View view, int margin) {
        // Replaces any existing params with new wrap-content LinearLayout params for the chip row;
        // setting both right and end margins keeps the gap on the trailing side in either layout
        // direction.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = margin;
        layoutParams.setMarginEnd(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * adContainer 容器修改Margin
     */
    private int modifyContainerAttr(@NonNull NativeViewHolder holder) {
        try {
            // Expects the container to sit in a RelativeLayout; other params types or missing
            // params throw, are logged and yield 0. The existing params object is changed in
            // place.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.adContainer.getLayoutParams();
            //左右两边外部边距设置
            int margin = getMediaMarginLeft();
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.setMarginStart(margin);
            layoutParams.setMarginEnd(margin);
            // The returned margin feeds the chip width cap in modifyTextViewAttr.
            return layoutParams.leftMargin;
        } catch (Exception e) {
            Logger2.f(TAG, "modifyContainerAttr error", e);
        }
        return 0;
    }

}
