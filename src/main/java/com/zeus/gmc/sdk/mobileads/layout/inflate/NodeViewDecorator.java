/*
 * Applies one parsed NodeInfo to a view that already exists. Shared properties come first (minimum
 * size, padding, visibility and background), then extras chosen by the node's kind, and last the
 * layout params built for the parent container's type. Each kind-specific branch checks the view's
 * actual class and does nothing when it does not match. Rounded backgrounds come from
 * applyBackground, which also gives image views the outline they clip to, so it must run before
 * the image branch.
 */
package com.zeus.gmc.sdk.mobileads.layout.inflate;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.R;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.decorator.ViewDecorator;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.NodeInfo;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.ImagePageView;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.PrivacyView;
import com.google.android.flexbox.FlexboxLayout;

/**
 * 根据给定的动态样式信息{@link NodeInfo}装饰View.
 */
public final class NodeViewDecorator implements ViewDecorator {

    /**
     * Skips nodes with neither a color nor rounded corners, so the view keeps its own background.
     * When any corner is rounded, a GradientDrawable is built even for a transparent color, which
     * gives the view a rounded outline; otherwise a plain color fill is set.
     */
    public static void applyBackground(View view, NodeInfo nodeInfo) {
        if (nodeInfo.backgroundColor == Color.TRANSPARENT && !nodeInfo.hasCornerRadius()) {
            return;
        }
        if (nodeInfo.hasCornerRadius()) {
            final GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setShape(GradientDrawable.RECTANGLE);
            // setCornerRadii takes an x and a y radius for each corner, clockwise from top-left,
            // so each value appears twice to make circular corners.
            float[] radius = {
                    nodeInfo.borderRadiusLeftTop,
                    nodeInfo.borderRadiusLeftTop,
                    nodeInfo.borderRadiusRightTop,
                    nodeInfo.borderRadiusRightTop,
                    nodeInfo.borderRadiusRightBottom,
                    nodeInfo.borderRadiusRightBottom,
                    nodeInfo.borderRadiusLeftBottom,
                    nodeInfo.borderRadiusLeftBottom};
            bgDrawable.setCornerRadii(radius);
            bgDrawable.setColor(nodeInfo.backgroundColor);
            view.setBackground(bgDrawable);
        } else {
            view.setBackgroundColor(nodeInfo.backgroundColor);
        }
    }

    /**
     * parent is not read here. A null containerView leaves the view's existing layout params in
     * place.
     */
    @Override
    public void decorate(
            NodeInfo node,
            View view,
            ViewGroup containerView,
            NodeInfo parent) {
        // 调整最小宽高
        view.setMinimumWidth(node.minWidth);
        view.setMinimumHeight(node.minHeight);
        // 调整间距
        view.setPadding(node.paddingLeft, node.paddingTop, node.paddingRight, node.paddingBottom);
        // 设置可见性
        view.setVisibility(node.visibility);
        // Privacy views keep their own background; the node's color and radii go to the privacy
        // icon instead, in the branch below.
        if (!node.isPrivacyView()) {
            // 设置背景及圆角
            applyBackground(view, node);
        }
        // 分别设置不同节点的额外属性
        if (node.isTextView()) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(node.textColor);
                // textSize is already in pixels from the parser, hence COMPLEX_UNIT_PX; a value of
                // 0 keeps the view's own size.
                if (node.textSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, node.textSize);
                }
                textView.setMaxLines(node.maxLines);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                int gravity;
                // Node types 2 and 3 align text to the top and start; every other text type is
                // centered.
                switch (node.type) {
                    case 2:
                    case 3:
                        gravity = Gravity.TOP | Gravity.START;
                        break;
                    default:
                        gravity = Gravity.CENTER;
                        break;
                }
                textView.setGravity(gravity);
            }
        } else if (node.isImageView()) {
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                if (node.scaleType != null) {
                    imageView.setScaleType(node.scaleType);
                }
                if (node.colorFilter != Color.TRANSPARENT) {
                    imageView.setColorFilter(node.colorFilter);
                }
                // ImageView 背景圆角用outline实现
                if (node.hasCornerRadius()) {
                    // This relies on applyBackground having already set a rounded
                    // GradientDrawable, whose outline the view clips to by default.
                    imageView.setClipToOutline(true);
                }
                // When the JSON has no maxWidth or maxHeight these are Integer.MAX_VALUE, so no
                // limit applies.
                imageView.setMaxWidth(node.maxWidth);
                imageView.setMaxHeight(node.maxHeight);
            }
        } else if (node.isFlexbox()) {
            if (view instanceof FlexboxLayout) {
                FlexboxLayout flexbox = (FlexboxLayout) view;
                flexbox.setFlexDirection(node.flexDirection);
                flexbox.setJustifyContent(node.justifyContent);
                flexbox.setAlignItems(node.alignItems);
                flexbox.setAlignContent(node.alignContent);
                // One flag drives both clipChildren and clipToPadding.
                flexbox.setClipChildren(node.clipChildren);
                flexbox.setClipToPadding(node.clipChildren);
                flexbox.setFlexWrap(node.flexWrap);
            }
        } else if (node.isPrivacyView()) {
            if (view instanceof PrivacyView) {
                PrivacyView privacyView = (PrivacyView) view;
                TextView privacyTextView = privacyView.getPrivacyTokenTextView();
                if (privacyTextView != null) {
                    privacyTextView.setTextColor(node.textColor);
                    if (node.textSize > 0) {
                        privacyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, node.textSize);
                    }
                }
                ImageView privacyIcon = privacyView.getPrivacyIcon();
                if (privacyIcon != null) {
                    // The icon gets the node's background and rounded corners because the privacy
                    // view itself was skipped above.
                    applyBackground(privacyIcon, node);
                    if (node.colorFilter != Color.TRANSPARENT) {
                        privacyIcon.setColorFilter(node.colorFilter);
                    }
                }
            }
        } else if (node.isImagePage()) {
            if (view instanceof ImagePageView) {
                ImagePageView imagePageView = (ImagePageView) view;
                // The last-page message comes from a string resource, not from the node.
                String lastPageText = imagePageView.getContext()
                        .getString(R.string.columbus_ad_layout_swipe_to_detail_link);
                imagePageView.setLastImageMessage(lastPageText);
                // pWidth and pHeight are pixels, or -1 when the JSON omits them.
                imagePageView.setPreviewSize(node.pWidth, node.pHeight);
                imagePageView.setPageStyle(node.style);
            }
        }
        if (containerView != null) {
            ViewGroup.MarginLayoutParams layoutParams;
            // A FrameLayout parent gets only size and margins. Flex and min/max fields apply only
            // under a FlexboxLayout.
            if (containerView instanceof FrameLayout) {
                layoutParams = new FrameLayout.LayoutParams(node.width, node.height);
                layoutParams.setMargins(node.marginLeft, node.marginTop, node.marginRight,
                        node.marginBottom);
            } else if (containerView instanceof FlexboxLayout) {
                FlexboxLayout.LayoutParams flexboxLayoutParams = new FlexboxLayout.LayoutParams(node.width, node.height);
                flexboxLayoutParams.setFlexShrink(node.flexShrink);
                flexboxLayoutParams.setFlexGrow(node.flexGrow);
                // flexBasis is -1 unless a positive flex was given; in that case 0 starts the
                // child from a zero basis before it grows.
                flexboxLayoutParams.setFlexBasisPercent(node.flexBasis);
                flexboxLayoutParams.setAlignSelf(node.alignSelf);
                flexboxLayoutParams.setMargins(node.marginLeft, node.marginTop, node.marginRight,
                        node.marginBottom);
                // Only non-default bounds are pushed, so 0 and Integer.MAX_VALUE leave the
                // FlexboxLayout.LayoutParams values as they are.
                if (node.minWidth > 0) {
                    flexboxLayoutParams.setMinWidth(node.minWidth);
                }
                if (node.minHeight > 0) {
                    flexboxLayoutParams.setMinHeight(node.minHeight);
                }
                if (node.maxWidth < Integer.MAX_VALUE) {
                    flexboxLayoutParams.setMaxWidth(node.maxWidth);
                }
                if (node.maxHeight < Integer.MAX_VALUE) {
                    flexboxLayoutParams.setMaxHeight(node.maxHeight);
                }
                layoutParams = flexboxLayoutParams;
            } else {
                // Any other container type throws instead of being given default layout params.
                throw new IllegalArgumentException(
                        "parent must be FrameLayout or FlexboxLayout");
            }
            view.setLayoutParams(layoutParams);
        }
    }

}
