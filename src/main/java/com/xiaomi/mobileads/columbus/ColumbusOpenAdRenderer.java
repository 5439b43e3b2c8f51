/*
 * Renders a native ad into a view inflated from the binder's layout, and keeps one
 * NativeViewHolder per view in a weak map so a reused view keeps its holder. createAdView must run
 * first, because it sets the binder, the map and the context that rendering reads; without it,
 * rendering returns a failed status. Each render calls modifyOpenAdView, then moves the Columbus
 * privacy icon next to the holder's adx view, then fills the title, body, media, icon and
 * call-to-action and registers them for clicks. The returned status reflects only whether
 * registerViewForInteraction succeeded.
 */
package com.xiaomi.mobileads.columbus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ColumbusOpenAdRenderer extends AdRenderer {

    private static final String TAG = "ColumbusOpenAdRenderer";

    /**
     * View id given to the privacy-icon frame, so a later render can find and remove the earlier
     * frame and the adx view's layout rules can refer to it.
     */
    private static final int ID_TOKEN_ID = 1001;

    private Context mContext;

    /**
     * Weak keys let views the host drops be collected together with their holders. The map is
     * replaced on every createAdView call, so holders built for earlier views are discarded.
     */
    @NonNull
    WeakHashMap<View, NativeViewHolder> mViewHolderMap;

    @NonNull
    private NativeViewBinder mNativeViewBinder;

    @Override
    @NonNull
    public View createAdView(@NonNull Context context, @Nullable NativeViewBinder nativeViewBinder) {
        Logger2.i(TAG, "createAdView");
        // The parameter is marked nullable, but its layoutId is read at once, so a null binder
        // throws a NullPointerException here.
        mNativeViewBinder = nativeViewBinder;
        mViewHolderMap = new WeakHashMap<>();
        mContext = context;
        return LayoutInflater.from(context).inflate(mNativeViewBinder.layoutId, null, false);
    }


    @Override
    public void renderAdView(@NonNull View view, @NonNull INativeAd nativeAd, Map<String, StyleConfig.Attribute> attributeMap) {
        // The status from the full render is discarded on this path.
        renderAdViewAndGetStatus(view, nativeAd, attributeMap);
    }

    @Override
    public RendererStatus renderAdViewAndGetStatus(@NonNull View view, @NonNull INativeAd nativeAd, Map<String, StyleConfig.Attribute> styleConfigList) {
        Logger2.i(TAG, "renderAdView");
        // The style attributes are stored before any check, so they are kept even when the render
        // then fails.
        mAttributes = (Map<String, StyleConfig.Attribute>) (Map) styleConfigList;
        // A null map means createAdView has not run on this renderer.
        if (mViewHolderMap == null) {
            Logger2.e(TAG, "ViewHolderMap is null");
            return RendererStatus.createInstance().setStatus(false).addErrorInfo("ViewHolderMap is null");
        }
        NativeViewHolder viewHolder = mViewHolderMap.get(view);
        if (viewHolder == null) {
            // The holder is built only on the first render of a view; later renders reuse it.
            viewHolder = NativeViewHolder.fromAdViewBinder(view, mNativeViewBinder);
            mViewHolderMap.put(view, viewHolder);
        }

        if (viewHolder == null) {
            Logger2.e(TAG, "NativeViewHolder is null");
            return RendererStatus.createInstance().setStatus(false).addErrorInfo("NativeViewHolder is null");
        }

        // The token layout runs before update, so the adx view is already repositioned when the
        // ad's views are filled and registered.
        modifyOpenAdView(viewHolder, mContext);

        renderAdToken(viewHolder, nativeAd);

        boolean registerResult = update(viewHolder, nativeAd);
        if (registerResult) {
            return RendererStatus.createInstance().setStatus(true);
        } else {
            return RendererStatus.createInstance().setStatus(false).addErrorInfo("registerViewForInteraction is fail");
        }
    }

    @Override
    public boolean supports(@NonNull INativeAd nativeAd) {
        // A null ad throws instead of returning false; only ads whose wrapped object is a Columbus
        // NativeAd are accepted.
        if (nativeAd == null)
            throw new NullPointerException("ColumbusOpenAdRenderer supports: nativeAd is null!");

        return (nativeAd.getAdObject() instanceof NativeAd);
    }

    /**
     * Fills the holder's views and collects the clickable ones. An exception partway through is
     * logged, and registration still runs with whatever views were added before it, so the return
     * value comes only from registerViewForInteraction.
     */
    private boolean update(@NonNull final NativeViewHolder nativeViewHolder, @NonNull final INativeAd nativeAd) {
        boolean ret = false;
        List<View> clickableViewList = new ArrayList<>();
        try {
            AdRendererHelper.addTextView(nativeViewHolder.titleView, nativeAd.getAdTitle());
            AdRendererHelper.addTextView(nativeViewHolder.summaryView, nativeAd.getAdBody());

            // A new MediaView is made on each render. Clearing the container first stops views
            // from earlier renders piling up in a reused layout.
            final MediaView mediaView = new MediaView(mContext);
            if (nativeViewHolder.mediaView != null) {
                nativeViewHolder.mediaView.removeAllViews();
                nativeViewHolder.mediaView.addView(mediaView);

                if (nativeAd.getAdObject() instanceof NativeAd) {

                    NativeAd columbusNativeAd = (NativeAd) nativeAd.getAdObject();

                    mediaView.setNativeAd(columbusNativeAd);
                }
            }

            final ImageView iconView = new ImageView(mContext);
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (nativeViewHolder.iconView != null) {
                nativeViewHolder.iconView.removeAllViews();
                nativeViewHolder.iconView.addView(iconView);
            }

            // Columbus ads fill the icon through the SDK; any other ad loads its icon URL on the
            // UI thread.
            if (nativeAd.getAdObject() instanceof NativeAd) {
                NativeAd columbusNativeAd = (NativeAd) nativeAd.getAdObject();
                columbusNativeAd.setIcon(iconView);
            } else { // image download
                ThreadHelper.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdRendererHelper.loadImageView(iconView, nativeAd.getAdIconUrl());
                    }
                });
            }

            AdRendererHelper.addCtaButton(nativeViewHolder.callToActionView, nativeAd.getAdCallToAction());

            // Entries are added even when the holder lacks that view, so the list can contain
            // nulls. The media and icon views are added even when no container holds them.
            clickableViewList.add(nativeViewHolder.titleView);
            clickableViewList.add(nativeViewHolder.summaryView);
            clickableViewList.add(mediaView);
            clickableViewList.add(iconView);
            clickableViewList.add(nativeViewHolder.callToActionView);

            if (nativeViewHolder.callToActionView != null) {
                nativeViewHolder.callToActionView.setTag(101);
            }

        } catch (Exception e) {
            Logger2.f(TAG, "modifyAppsInfo error", e);
        }

        ret = nativeAd.registerViewForInteraction(nativeViewHolder.mainView, clickableViewList);
        return ret;
    }

    /**
     * Puts the SDK's privacy icon in a 25dp frame at the top-end corner of the adx view's
     * RelativeLayout parent, then moves adx to the icon's start side, lined up with it. Nothing
     * changes if adx has no RelativeLayout parent or if the SDK does not set the icon.
     */
    private void renderAdToken(NativeViewHolder nativeViewHolder, INativeAd nativeAd) {
        if (mContext == null || nativeAd == null || nativeViewHolder == null) {
            Logger2.b(TAG, "initTokenAd null Object");
            return;
        }

        if (!(nativeAd.getAdObject() instanceof NativeAd)) {
            // not Columbus ads, do not init token
            Logger2.b(TAG, "nativeAd isn't columbusAd");
            return;
        }

        final NativeAd columbusAd = (NativeAd) nativeAd.getAdObject();
        final View tokenView = nativeViewHolder.adx;

        try {
            if (tokenView != null) {
                ViewParent vpParent = tokenView.getParent();
                if (vpParent == null) {
                    Logger2.b(TAG, "vpParent null");
                    return;
                }
                if (!(vpParent instanceof RelativeLayout)) {
                    Logger2.b(TAG, "vpParent error");
                    return;
                }

                final RelativeLayout relativeLayout = ((RelativeLayout) vpParent);
                //除掉原布局中的间距
                if (nativeViewHolder.iconView != null) {
                    nativeViewHolder.iconView.setCardElevation(0);
                }
                final FrameLayout frameLayout = new FrameLayout(mContext);
                //创建一个view，使用广告sdk方法设置广告图标
                boolean setTokenViewResult = columbusAd.setAdPrivacyIconView(frameLayout, false);
                if (setTokenViewResult) {
                    //set成功之后，开始做layout布局调整，注意这里的按照dp转化成px。
                    frameLayout.setId(ID_TOKEN_ID);
                    int sizeDp25 = AndroidUtils.dp2px(mContext, 25);

                    // Margins are copied from adx's current params. First render: adx with top 8px
                    // and right 12px gives the frame top 8 and right 12, and adx then gets top 0
                    // and right 5dp. On a reused view, the next render reads those new values
                    // instead.
                    final RelativeLayout.LayoutParams tokenParamsRemoveMid = (RelativeLayout.LayoutParams) tokenView.getLayoutParams();
                    final int tokenTopMargin = tokenParamsRemoveMid.topMargin;
                    final int tokenRightMargin = tokenParamsRemoveMid.rightMargin;

                    RelativeLayout.LayoutParams tokenParamsTokenView = new RelativeLayout.LayoutParams(sizeDp25, sizeDp25);
                    tokenParamsTokenView.topMargin = tokenTopMargin;
                    // In right-to-left layouts the end side is the left, so the copied right
                    // margin becomes a left margin.
                    if (AndroidUtils.isRTL(mContext)) {
                        tokenParamsTokenView.leftMargin = tokenRightMargin;
                    } else {
                        tokenParamsTokenView.rightMargin = tokenRightMargin;
                    }
                    tokenParamsTokenView.addRule(RelativeLayout.ALIGN_PARENT_END);// 设定为 token占据 右上角位置
                    tokenParamsTokenView.addRule(RelativeLayout.ALIGN_PARENT_TOP);// token View top在父Layout的顶部
                    // Removing the earlier frame keeps a single icon in the layout across repeated
                    // renders.
                    View oldTokenFrame = relativeLayout.findViewById(ID_TOKEN_ID);
                    if (oldTokenFrame != null) {
                        relativeLayout.removeView(oldTokenFrame);
                    }
                    relativeLayout.addView(frameLayout, tokenParamsTokenView);

                    //原来的文字广告需要重新布局，
                    RelativeLayout.LayoutParams tokenParamsTxt = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Placing adx at the icon's start and pinning it to the icon's top and bottom
                    // makes it span the 25dp frame's height.
                    tokenParamsTxt.addRule(RelativeLayout.START_OF, ID_TOKEN_ID);// 在 token view的 左边
                    tokenParamsTxt.addRule(RelativeLayout.ALIGN_TOP, ID_TOKEN_ID); // token view垂直居中
                    tokenParamsTxt.addRule(RelativeLayout.ALIGN_BOTTOM, ID_TOKEN_ID); // token view垂直居中
                    tokenParamsTxt.topMargin = 0;
                    if (AndroidUtils.isRTL(mContext)) {
                        tokenParamsTxt.leftMargin = AndroidUtils.dp2px(mContext, 5);
                    } else {
                        tokenParamsTxt.rightMargin = AndroidUtils.dp2px(mContext, 5);
                    }

                    tokenView.setLayoutParams(tokenParamsTxt);

                }
            }

        } catch (Exception e) {
            // An exception here is only logged, so layout changes made before it stay in place.
            Logger2.e(TAG, "renderTokenAd error : " + e.getMessage());
        }
    }
}
