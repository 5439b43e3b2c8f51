/*
 * Holds the layout, style and content attributes of one node in a tree of dynamically built views,
 * with nested nodes kept in children. DynamicLayoutBuilder reads type to create the view and to
 * decide whether to descend into children. The whole node is also handed to the decorator and the
 * delegate. Every field is final and is set once by the constructor. The predicates classify a
 * node only by its integer type code or a few attribute values.
 */
package com.zeus.gmc.sdk.mobileads.dynamicstyle.node;

import android.widget.ImageView;

import java.util.List;

public class NodeInfo {
    /**
     * isBlurBackground compares blurBackground against this value, 1; any other value, including
     * 0, reads as no blur.
     */
    public static final int BLUR_BACKGROUND_DEFAULT = 1;

    /**
     * Integer code tested by the predicates below; for example, 15 makes isFlexbox and isViewGroup
     * true, and 7 makes isImageView true.
     */
    public final int type;
    public final int width;
    public final int height;
    public final int minWidth;
    public final int maxWidth;
    public final int minHeight;
    public final int maxHeight;
    public final int backgroundColor;

    public final int alignSelf;
    public final float flexGrow;
    public final float flexShrink;
    public final float flexBasis;

    /**
     * isClickActionCTA is true only when this is 1.
     */
    public final int clickAction;

    public final int visibility;

    public final int marginTop;
    public final int marginRight;
    public final int marginBottom;
    public final int marginLeft;

    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    public final int paddingLeft;

    /**
     * hasCornerRadius counts a corner as rounded only when its radius is positive; zero or
     * negative values mean square.
     */
    public final int borderRadiusLeftTop;
    public final int borderRadiusRightTop;
    public final int borderRadiusRightBottom;
    public final int borderRadiusLeftBottom;

    //text node should have below fields
    public final int textSize;
    public final int textColor;
    public final int maxLines;

    //flex container
    public final int flexDirection;
    public final int flexWrap;
    public final int alignContent;
    public final int alignItems;
    public final int justifyContent;
    public final boolean clipChildren;

    //blur background
    public final int blurBackground;
    /**
     * The reference is stored as given and not copied, so later changes to the caller's list show
     * through. Null and an empty list both mean no children, and buildView reads this list only
     * for view-group types.
     */
    public final List<NodeInfo> children;

    // img node
    public final ImageView.ScaleType scaleType;
    public final int colorFilter;

    public final int skipTime;
    public final int style;
    public final int pWidth;
    public final int pHeight;

    /**
     * Assigns each argument to its field with no checks or defaults. The parameter order differs
     * from the field order (backgroundColor comes after the four radii), so positional callers
     * must follow this list.
     */
    public NodeInfo(int type, int width, int height, int minWidth,
                    int maxWidth, int minHeight, int maxHeight,
                    int marginTop, int marginRight, int marginBottom, int marginLeft,
                    int paddingTop, int paddingRight, int paddingBottom, int paddingLeft,
                    int borderRadiusLeftTop, int borderRadiusRightTop,
                    int borderRadiusRightBottom, int borderRadiusLeftBottom,
                    int backgroundColor, int alignSelf, float flexGrow, float flexShrink,
                    float flexBasis, int clickAction, int visibility, int textSize,
                    int textColor, int maxLines, int flexDirection, int flexWrap,
                    int alignContent, int alignItems, int justifyContent, boolean clipChildren,
                    int blurBackground, List<NodeInfo> children, ImageView.ScaleType scaleType, int colorFilter,
                    int skipTime, int style, int pWidth, int pHeight) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;

        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;

        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.paddingLeft = paddingLeft;

        this.borderRadiusLeftTop = borderRadiusLeftTop;
        this.borderRadiusRightTop = borderRadiusRightTop;
        this.borderRadiusRightBottom = borderRadiusRightBottom;
        this.borderRadiusLeftBottom = borderRadiusLeftBottom;

        this.backgroundColor = backgroundColor;
        this.alignSelf = alignSelf;
        this.flexGrow = flexGrow;
        this.flexShrink = flexShrink;
        this.flexBasis = flexBasis;
        this.clickAction = clickAction;
        this.visibility = visibility;
        this.textSize = textSize;
        this.textColor = textColor;
        this.maxLines = maxLines;
        this.flexDirection = flexDirection;
        this.flexWrap = flexWrap;
        this.alignContent = alignContent;
        this.alignItems = alignItems;
        this.justifyContent = justifyContent;
        this.clipChildren = clipChildren;
        this.blurBackground = blurBackground;
        this.children = children;
        this.scaleType = scaleType;
        this.colorFilter = colorFilter;

        this.skipTime = skipTime;
        this.style = style;
        this.pWidth = pWidth;
        this.pHeight = pHeight;
    }

    /**
     * Only code 15 counts as a flexbox.
     */
    public static boolean isFlexbox(int type) {
        return type == 15;
    }

    /**
     * Delegates to isFlexbox, so 15 is the only code treated as a container; buildView uses this
     * to decide whether to add children.
     */
    public static boolean isViewGroup(int type) {
        return isFlexbox(type);
    }

    public boolean isClickActionCTA() {
        return clickAction == 1;
    }

    /**
     * True if any corner is positive; for example, radii 0, 0, 8, 0 give true, and all zeros give
     * false.
     */
    public boolean hasCornerRadius() {
        return borderRadiusLeftTop > 0 || borderRadiusRightTop > 0 || borderRadiusRightBottom > 0 || borderRadiusLeftBottom > 0;
    }

    public boolean isBlurBackground() {
        return BLUR_BACKGROUND_DEFAULT == blurBackground;
    }

    public boolean isFlexbox() {
        return isFlexbox(this.type);
    }

    /**
     * Codes 7, 8, 11 and 12; none of them is among the text codes, so at most one of isImageView
     * and isTextView holds for a node.
     */
    public boolean isImageView() {
        return (type == 7 || type == 8
                || type == 11 || type == 12);
    }

    /**
     * Codes 2 to 6, 13 and 16; codes 10 and 17 fall under neither this nor isImageView and have
     * their own predicates.
     */
    public boolean isTextView() {
        return (type == 2 || type == 3
                || type == 5 || type == 6
                || type == 4 || type == 13 || type == 16);
    }

    public boolean isImagePage() {
        return type == 17;
    }

    public boolean isPrivacyView() {
        return type == 10;
    }

    /**
     * Appending children calls toString on each child node in turn, so the output covers the whole
     * subtree and grows with it.
     */
    @Override
    public String toString() {
        return "NodeInfo{" +
                "type=" + type +
                ", width=" + width +
                ", height=" + height +
                ", minWidth=" + minWidth +
                ", maxWidth=" + maxWidth +
                ", minHeight=" + minHeight +
                ", maxHeight=" + maxHeight +
                ", backgroundColor=" + backgroundColor +
                ", alignSelf=" + alignSelf +
                ", flexGrow=" + flexGrow +
                ", flexShrink=" + flexShrink +
                ", flexBasis=" + flexBasis +
                ", clickAction=" + clickAction +
                ", visibility=" + visibility +
                ", marginTop=" + marginTop +
                ", marginRight=" + marginRight +
                ", marginBottom=" + marginBottom +
                ", marginLeft=" + marginLeft +
                ", paddingTop=" + paddingTop +
                ", paddingRight=" + paddingRight +
                ", paddingBottom=" + paddingBottom +
                ", paddingLeft=" + paddingLeft +
                ", borderRadiusLeftTop=" + borderRadiusLeftTop +
                ", borderRadiusRightTop=" + borderRadiusRightTop +
                ", borderRadiusRightBottom=" + borderRadiusRightBottom +
                ", borderRadiusLeftBottom=" + borderRadiusLeftBottom +
                ", textSize=" + textSize +
                ", textColor=" + textColor +
                ", maxLines=" + maxLines +
                ", flexDirection=" + flexDirection +
                ", flexWrap=" + flexWrap +
                ", alignContent=" + alignContent +
                ", alignItems=" + alignItems +
                ", justifyContent=" + justifyContent +
                ", clipChildren=" + clipChildren +
                ", blurBackground=" + blurBackground +
                ", children=" + children +
                ", scaleType=" + scaleType +
                ", colorFilter=" + colorFilter +
                ", skipTime=" + skipTime +
                ", style=" + style +
                ", pWidth=" + pWidth +
                ", pHeight=" + pHeight +
                '}';
    }
}
