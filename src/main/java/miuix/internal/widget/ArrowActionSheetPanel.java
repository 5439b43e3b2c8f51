/*
 * Arranges two child views, an arrow image and a content group, according to an arrow mode set
 * from outside: stacked, with the arrow above or below, or side by side, with the arrow left or
 * right. Measuring picks the arrow's vector drawable from the mode, night mode and layout
 * direction when the arrow has none. It then caps the content height and sizes the panel as the
 * sum of both children along the stacking axis. Layout places the arrow against the content's
 * measured box, then derives the content's position back from the arrow's. setArrowMode must be
 * called, and inflation finished, before the first measure pass, since both passes switch on the
 * mode and read both children.
 */
package miuix.internal.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.util7.AppUtils;

import miuix.appcompat.R;

import miuix.core.util.DisplayUtils;

/**
 * Panel that holds the arrow and the content and sizes itself tightly around them; the arrow's
 * link offset and the height cap come from dimension resources resolved once at construction.
 */
public class ArrowActionSheetPanel extends FrameLayout {
    /**
     * Found in onFinishInflate; onMeasure sets its drawable only while it has none, so a later
     * mode change keeps the earlier arrow image unless the drawable is cleared.
     */
    public AppCompatImageView arrowView;
    /**
     * Read by onMeasure and onLayout without a null check; switching on a null enum throws a
     * NullPointerException, so this must be set before the first measure.
     */
    public ActionSheet.ArrowMode arrowMode;
    /**
     * Distance in pixels between the arrow and the content's near corner in the corner modes, such
     * as top left or right bottom; the centred modes ignore it.
     */
    public final int arrowLinkOffset;
    public final Context context;
    /**
     * Found in onFinishInflate; onMeasure may remeasure it with a capped height, and its measured
     * size drives both the arrow position and the panel size.
     */
    public ViewGroup contentView;

    /**
     * Upper bound in pixels on height: in stacked modes it covers arrow plus content, in side
     * modes the content alone.
     */
    public final int maxContentHeight;

    public ArrowActionSheetPanel(@NonNull Context context) {
        this(context, null, 0);
    }

    public ArrowActionSheetPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Dimensions are resolved here in pixels for the current display density; the child views are
     * looked up later in onFinishInflate, once inflation has added them.
     */
    public ArrowActionSheetPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_content_panel_radius);
        this.arrowLinkOffset = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_arrow_icon_link_offset);
        context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_arrow_icon_long_side);
        context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_arrow_icon_short_side);
        this.maxContentHeight = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_arrow_content_panel_max_height);
    }

    /**
     * Looks up both children after inflation; a layout missing either id leaves that field null,
     * and the first measure pass then fails on it.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.arrowView = (AppCompatImageView) findViewById(R.id.action_sheet_arrow_view);
        this.contentView = (ViewGroup) findViewById(R.id.action_sheet_content);
    }

    /**
     * Lets FrameLayout lay out both children, then moves each with an explicit layout call; the
     * arrow's origin comes from the content's measured size and the content's origin from the
     * arrow's, so both stay within the size set in onMeasure.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout lays each child out at its measured size, so getWidth and getHeight on the
        // arrow below already equal its measured width and height.
        super.onLayout(changed, left, top, right, bottom);
        ActionSheet.ArrowMode arrowMode = this.arrowMode;
        // Position of the arrow, mirrored horizontally for right-to-left layouts
        Point point = new Point();
        // 1 is View.LAYOUT_DIRECTION_RTL; in RTL each left-side mode is placed like the matching
        // right-side mode and vice versa, while the centred top and bottom modes are unaffected.
        boolean isRtl = getLayoutDirection() == 1;
        int linkOffset = this.arrowLinkOffset;
        switch (arrowMode) {
            case ARROW_TOP_MODE:
                // Centred: for a content width of 300 and an arrow width of 30, x = 150 - 15 =
                // 135, so the arrow's middle sits over the content's middle.
                point.x = (this.contentView.getMeasuredWidth() / 2) - (this.arrowView.getWidth() / 2);
                point.y = 0;
                break;
            case ARROW_TOP_LEFT_MODE:
                if (isRtl) {
                    point.x = (this.contentView.getMeasuredWidth() - linkOffset) - this.arrowView.getWidth();
                    point.y = 0;
                    break;
                } else {
                    point.x = linkOffset;
                    point.y = 0;
                    break;
                }
            case ARROW_TOP_RIGHT_MODE:
                if (isRtl) {
                    point.x = linkOffset;
                    point.y = 0;
                    break;
                } else {
                    // Corner placement from the right edge: with content width 300, link offset 24
                    // and arrow width 30, x = 300 - 24 - 30 = 246, leaving the arrow's right edge
                    // 24 pixels in from the content's right edge.
                    point.x = (this.contentView.getMeasuredWidth() - linkOffset) - this.arrowView.getWidth();
                    point.y = 0;
                    break;
                }
            case ARROW_BOTTOM_MODE:
                point.x = (this.contentView.getMeasuredWidth() / 2) - (this.arrowView.getWidth() / 2);
                // Bottom modes put the arrow's top at the content's measured height, directly
                // under the content, which occupies y from 0 to that height.
                point.y = this.contentView.getMeasuredHeight();
                break;
            case ARROW_BOTTOM_LEFT_MODE:
                if (isRtl) {
                    point.x = (this.contentView.getMeasuredWidth() - linkOffset) - this.arrowView.getWidth();
                    point.y = this.contentView.getMeasuredHeight();
                    break;
                } else {
                    point.x = linkOffset;
                    point.y = this.contentView.getMeasuredHeight();
                    break;
                }
            case ARROW_BOTTOM_RIGHT_MODE:
                if (isRtl) {
                    point.x = linkOffset;
                    point.y = this.contentView.getMeasuredHeight();
                    break;
                } else {
                    point.x = (this.contentView.getMeasuredWidth() - linkOffset) - this.arrowView.getWidth();
                    point.y = this.contentView.getMeasuredHeight();
                    break;
                }
            case ARROW_LEFT_MODE:
                if (isRtl) {
                    // The arrow sits past the content's right edge, which fits because onMeasure
                    // made the panel as wide as arrow plus content.
                    point.x = this.contentView.getMeasuredWidth();
                    point.y = (this.contentView.getMeasuredHeight() / 2) - (this.arrowView.getHeight() / 2);
                    break;
                } else {
                    point.x = 0;
                    point.y = (this.contentView.getMeasuredHeight() / 2) - (this.arrowView.getHeight() / 2);
                    break;
                }
            case ARROW_LEFT_TOP_MODE:
                if (isRtl) {
                    point.x = this.contentView.getMeasuredWidth();
                    point.y = linkOffset;
                    break;
                } else {
                    point.x = 0;
                    point.y = linkOffset;
                    break;
                }
            case ARROW_LEFT_BOTTOM_MODE:
                if (isRtl) {
                    point.x = this.contentView.getMeasuredWidth();
                    // Bottom-anchored side placement: content height 200, link offset 24 and arrow
                    // height 30 give y = 146, so the arrow's bottom is 24 pixels above the
                    // content's bottom.
                    point.y = (this.contentView.getMeasuredHeight() - linkOffset) - this.arrowView.getMeasuredHeight();
                    break;
                } else {
                    point.x = 0;
                    point.y = (this.contentView.getMeasuredHeight() - linkOffset) - this.arrowView.getHeight();
                    break;
                }
            case ARROW_RIGHT_MODE:
                if (isRtl) {
                    point.x = 0;
                    point.y = (this.contentView.getMeasuredHeight() / 2) - (this.arrowView.getHeight() / 2);
                    break;
                } else {
                    point.x = this.contentView.getMeasuredWidth();
                    point.y = (this.contentView.getMeasuredHeight() / 2) - (this.arrowView.getHeight() / 2);
                    break;
                }
            case ARROW_RIGHT_TOP_MODE:
                if (isRtl) {
                    point.x = 0;
                    point.y = linkOffset;
                    break;
                } else {
                    point.x = this.contentView.getMeasuredWidth();
                    point.y = linkOffset;
                    break;
                }
            case ARROW_RIGHT_BOTTOM_MODE:
                if (isRtl) {
                    point.x = 0;
                    point.y = (this.contentView.getMeasuredHeight() - linkOffset) - this.arrowView.getHeight();
                    break;
                } else {
                    point.x = this.contentView.getMeasuredWidth();
                    point.y = (this.contentView.getMeasuredHeight() - linkOffset) - this.arrowView.getMeasuredHeight();
                    break;
                }
        }
        // The arrow keeps its measured size; only its origin changes.
        this.arrowView.layout(point.x, point.y, point.x + this.arrowView.getMeasuredWidth(), point.y + this.arrowView.getMeasuredHeight());
        // Content panel is placed relative to the arrow's position
        ActionSheet.ArrowMode arrowMode2 = this.arrowMode;
        Point point2 = new Point();
        boolean rtl = getLayoutDirection() == 1;
        // Each case undoes the arrow offset from the first switch, so the content lands at 0 on
        // the axis it shares with the arrow and just past the arrow on the other; integer halving
        // in the centred modes can leave it one pixel off zero.
        switch (arrowMode2) {
            case ARROW_TOP_MODE:
                // With content 300 and arrow 30 wide, 135 - (270 / 2) = 0, and y equals the
                // arrow's height, so the content starts right below the arrow.
                point2.x = point.x - ((this.contentView.getMeasuredWidth() - this.arrowView.getMeasuredWidth()) / 2);
                point2.y = point.y + this.arrowView.getMeasuredHeight();
                break;
            case ARROW_TOP_LEFT_MODE:
                if (rtl) {
                    // RTL top left mirrors LTR top right: from the arrow at x = 246 in the earlier
                    // example, 246 - ((300 - 30) - 24) = 0.
                    point2.x = point.x - ((this.contentView.getMeasuredWidth() - this.arrowView.getMeasuredWidth()) - linkOffset);
                    point2.y = point.y + this.arrowView.getMeasuredHeight();
                    break;
                } else {
                    point2.x = point.x - linkOffset;
                    point2.y = point.y + this.arrowView.getMeasuredHeight();
                    break;
                }
            case ARROW_TOP_RIGHT_MODE:
                if (rtl) {
                    point2.x = point.x - linkOffset;
                    point2.y = point.y + this.arrowView.getMeasuredHeight();
                    break;
                } else {
                    point2.x = point.x - ((this.contentView.getMeasuredWidth() - this.arrowView.getMeasuredWidth()) - linkOffset);
                    point2.y = point.y + this.arrowView.getMeasuredHeight();
                    break;
                }
            case ARROW_BOTTOM_MODE:
                point2.x = point.x - ((this.contentView.getMeasuredWidth() - this.arrowView.getMeasuredWidth()) / 2);
                point2.y = point.y - this.contentView.getMeasuredHeight();
                break;
            case ARROW_BOTTOM_LEFT_MODE:
                if (rtl) {
                    point2.x = point.x - ((this.contentView.getMeasuredWidth() - this.arrowView.getMeasuredWidth()) - linkOffset);
                    point2.y = point.y - this.contentView.getMeasuredHeight();
                    break;
                } else {
                    point2.x = point.x - linkOffset;
                    point2.y = point.y - this.contentView.getMeasuredHeight();
                    break;
                }
            case ARROW_BOTTOM_RIGHT_MODE:
                if (rtl) {
                    point2.x = point.x - linkOffset;
                    point2.y = point.y - this.contentView.getMeasuredHeight();
                    break;
                } else {
                    point2.x = point.x - ((this.contentView.getMeasuredWidth() - this.arrowView.getMeasuredWidth()) - linkOffset);
                    point2.y = point.y - this.contentView.getMeasuredHeight();
                    break;
                }
            case ARROW_LEFT_MODE:
                if (rtl) {
                    // The arrow was put at x equal to the content width, so subtracting that width
                    // sets the content at 0 with the arrow to its right.
                    point2.x = point.x - this.contentView.getMeasuredWidth();
                    point2.y = point.y - ((this.contentView.getMeasuredHeight() - this.arrowView.getMeasuredHeight()) / 2);
                    break;
                } else {
                    // The arrow occupies x from 0 to its width, so the content begins right after
                    // it.
                    point2.x = point.x + this.arrowView.getMeasuredWidth();
                    point2.y = point.y - ((this.contentView.getMeasuredHeight() - this.arrowView.getMeasuredHeight()) / 2);
                    break;
                }
            case ARROW_LEFT_TOP_MODE:
                if (rtl) {
                    point2.x = point.x - this.contentView.getMeasuredWidth();
                    point2.y = point.y - linkOffset;
                    break;
                } else {
                    point2.x = point.x + this.arrowView.getMeasuredWidth();
                    point2.y = point.y - linkOffset;
                    break;
                }
            case ARROW_LEFT_BOTTOM_MODE:
                if (rtl) {
                    point2.x = point.x - this.contentView.getMeasuredWidth();
                    point2.y = point.y - ((this.contentView.getMeasuredHeight() - this.arrowView.getMeasuredHeight()) - linkOffset);
                    break;
                } else {
                    point2.x = point.x + this.arrowView.getMeasuredWidth();
                    point2.y = point.y - ((this.contentView.getMeasuredHeight() - this.arrowView.getMeasuredHeight()) - linkOffset);
                    break;
                }
            case ARROW_RIGHT_MODE:
                if (rtl) {
                    point2.x = point.x + this.arrowView.getMeasuredWidth();
                    point2.y = point.y - ((this.contentView.getMeasuredHeight() - this.arrowView.getMeasuredHeight()) / 2);
                    break;
                } else {
                    // LTR right-side modes: the arrow is at x equal to the content width, so the
                    // content starts at 0 and ends where the arrow begins.
                    point2.x = point.x - this.contentView.getMeasuredWidth();
                    point2.y = point.y - ((this.contentView.getMeasuredHeight() - this.arrowView.getMeasuredHeight()) / 2);
                    break;
                }
            case ARROW_RIGHT_TOP_MODE:
                if (rtl) {
                    point2.x = point.x + this.arrowView.getMeasuredWidth();
                    point2.y = point.y - linkOffset;
                    break;
                } else {
                    point2.x = point.x - this.contentView.getMeasuredWidth();
                    point2.y = point.y - linkOffset;
                    break;
                }
            case ARROW_RIGHT_BOTTOM_MODE:
                if (rtl) {
                    point2.x = point.x + this.arrowView.getMeasuredWidth();
                    point2.y = point.y - ((this.contentView.getMeasuredHeight() - this.arrowView.getMeasuredHeight()) - linkOffset);
                    break;
                } else {
                    point2.x = point.x - this.contentView.getMeasuredWidth();
                    point2.y = point.y - ((this.contentView.getMeasuredHeight() - this.arrowView.getMeasuredHeight()) - linkOffset);
                    break;
                }
        }
        // The content keeps its measured size, including any height cap applied in onMeasure.
        this.contentView.layout(point2.x, point2.y, point2.x + this.contentView.getMeasuredWidth(), point2.y + this.contentView.getMeasuredHeight());
    }

    /**
     * Measures the children through FrameLayout and remeasures the content if it exceeds the
     * height cap. It then replaces the panel size with the sum of the two children along the
     * arrow's axis.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable;
        // The drawable is chosen only while the arrow has none, so later passes reuse it; setting
        // it before super.onMeasure lets that measurement account for the image.
        if (this.arrowView.getDrawable() == null) {
            ActionSheet.ArrowMode arrowMode = this.arrowMode;
            Context context = this.context;
            // The dark or light variant follows the context's night mode at the first measure; a
            // later night-mode change keeps the old image while the drawable stays set.
            boolean isDark = DisplayUtils.isNightMode(context);
            boolean isRtl = getLayoutDirection() == 1;
            switch (arrowMode) {
                case ARROW_TOP_MODE:
                case ARROW_TOP_LEFT_MODE:
                case ARROW_TOP_RIGHT_MODE:
                    drawable = AppUtils.getVectorDrawable(context, isDark ? R.drawable.miuix_appcompat_arrow_action_sheet_top_dark : R.drawable.miuix_appcompat_arrow_action_sheet_top_light);
                    break;
                case ARROW_BOTTOM_MODE:
                case ARROW_BOTTOM_LEFT_MODE:
                case ARROW_BOTTOM_RIGHT_MODE:
                    drawable = AppUtils.getVectorDrawable(context, isDark ? R.drawable.miuix_appcompat_arrow_action_sheet_bottom_dark : R.drawable.miuix_appcompat_arrow_action_sheet_bottom_light);
                    break;
                case ARROW_LEFT_MODE:
                case ARROW_LEFT_TOP_MODE:
                case ARROW_LEFT_BOTTOM_MODE:
                    // Left and right drawables swap in RTL, matching the mirrored x positions
                    // chosen in onLayout; the top and bottom drawables do not depend on direction.
                    if (isRtl) {
                        drawable = AppUtils.getVectorDrawable(context, isDark ? R.drawable.miuix_appcompat_arrow_action_sheet_right_dark : R.drawable.miuix_appcompat_arrow_action_sheet_right_light);
                        break;
                    } else {
                        drawable = AppUtils.getVectorDrawable(context, isDark ? R.drawable.miuix_appcompat_arrow_action_sheet_left_dark : R.drawable.miuix_appcompat_arrow_action_sheet_left_light);
                        break;
                    }
                case ARROW_RIGHT_MODE:
                case ARROW_RIGHT_TOP_MODE:
                case ARROW_RIGHT_BOTTOM_MODE:
                    if (isRtl) {
                        drawable = AppUtils.getVectorDrawable(context, isDark ? R.drawable.miuix_appcompat_arrow_action_sheet_left_dark : R.drawable.miuix_appcompat_arrow_action_sheet_left_light);
                        break;
                    } else {
                        drawable = AppUtils.getVectorDrawable(context, isDark ? R.drawable.miuix_appcompat_arrow_action_sheet_right_dark : R.drawable.miuix_appcompat_arrow_action_sheet_right_light);
                        break;
                    }
                // For any mode value outside the twelve handled cases the arrow gets no image.
                default:
                    drawable = null;
                    break;
            }
            this.arrowView.setImageDrawable(drawable);
        }
        // Measures both children with the incoming specs; the sizes read next come from this pass
        // and may be replaced by the remeasure below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = this.arrowView.getMeasuredWidth();
        int measuredHeight = this.arrowView.getMeasuredHeight();
        int measuredWidth2 = this.contentView.getMeasuredWidth();
        int measuredHeight2 = this.contentView.getMeasuredHeight();
        ActionSheet.ArrowMode arrowMode2 = this.arrowMode;
        int maxHeight = this.maxContentHeight;
        // Limit the content height so the whole panel stays within the maximum height
        if (arrowMode2 == ActionSheet.ArrowMode.ARROW_TOP_LEFT_MODE || arrowMode2 == ActionSheet.ArrowMode.ARROW_TOP_RIGHT_MODE || arrowMode2 == ActionSheet.ArrowMode.ARROW_BOTTOM_LEFT_MODE || arrowMode2 == ActionSheet.ArrowMode.ARROW_BOTTOM_RIGHT_MODE || arrowMode2 == ActionSheet.ArrowMode.ARROW_TOP_MODE || arrowMode2 == ActionSheet.ArrowMode.ARROW_BOTTOM_MODE) {
            // Stacked modes: the arrow's height counts against the cap. For example, a cap of 400
            // and an arrow 20 high leave 380, so a 500-high content is remeasured and the panel
            // ends at most 400 high.
            int availableHeight = maxHeight - measuredHeight;
            if (measuredHeight2 > availableHeight) {
                // 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is MeasureSpec.AT_MOST,
                // so the width stays as first measured while the height may shrink to the
                // available space.
                super.measureChild(this.contentView, MeasureSpec.makeMeasureSpec(measuredWidth2, 1073741824), MeasureSpec.makeMeasureSpec(availableHeight, Integer.MIN_VALUE));
                measuredHeight2 = this.contentView.getMeasuredHeight();
            }
        } else if ((arrowMode2 == ActionSheet.ArrowMode.ARROW_LEFT_MODE || arrowMode2 == ActionSheet.ArrowMode.ARROW_RIGHT_MODE || arrowMode2 == ActionSheet.ArrowMode.ARROW_LEFT_TOP_MODE || arrowMode2 == ActionSheet.ArrowMode.ARROW_LEFT_BOTTOM_MODE || arrowMode2 == ActionSheet.ArrowMode.ARROW_RIGHT_TOP_MODE || arrowMode2 == ActionSheet.ArrowMode.ARROW_RIGHT_BOTTOM_MODE) && measuredHeight2 > maxHeight) {
            // Side modes: the arrow sits beside the content and adds no height, so the whole cap
            // goes to the content, with the same exact-width and at-most-height specs.
            super.measureChild(this.contentView, MeasureSpec.makeMeasureSpec(measuredWidth2, 1073741824), MeasureSpec.makeMeasureSpec(maxHeight, Integer.MIN_VALUE));
            measuredHeight2 = this.contentView.getMeasuredHeight();
        }
        ActionSheet.ArrowMode arrowMode3 = this.arrowMode;
        // Stacked modes: the width is the content's alone and the height adds the arrow, e.g. 300
        // by 20 + 380.
        if (arrowMode3 == ActionSheet.ArrowMode.ARROW_TOP_LEFT_MODE || arrowMode3 == ActionSheet.ArrowMode.ARROW_TOP_RIGHT_MODE || arrowMode3 == ActionSheet.ArrowMode.ARROW_BOTTOM_LEFT_MODE || arrowMode3 == ActionSheet.ArrowMode.ARROW_BOTTOM_RIGHT_MODE || arrowMode3 == ActionSheet.ArrowMode.ARROW_TOP_MODE || arrowMode3 == ActionSheet.ArrowMode.ARROW_BOTTOM_MODE) {
            setMeasuredDimension(measuredWidth2, measuredHeight + measuredHeight2);
        } else if (arrowMode3 == ActionSheet.ArrowMode.ARROW_LEFT_MODE || arrowMode3 == ActionSheet.ArrowMode.ARROW_RIGHT_MODE || arrowMode3 == ActionSheet.ArrowMode.ARROW_LEFT_TOP_MODE || arrowMode3 == ActionSheet.ArrowMode.ARROW_LEFT_BOTTOM_MODE || arrowMode3 == ActionSheet.ArrowMode.ARROW_RIGHT_TOP_MODE || arrowMode3 == ActionSheet.ArrowMode.ARROW_RIGHT_BOTTOM_MODE) {
            // Side modes add the arrow's width and keep the content's height; for a mode outside
            // both groups, the size from super.onMeasure stays.
            setMeasuredDimension(measuredWidth + measuredWidth2, measuredHeight2);
        }
    }

    /**
     * Takes effect at the next measure and layout, which this call does not request; an arrow
     * image that is already set is kept.
     */
    public void setArrowMode(ActionSheet.ArrowMode arrowMode) {
        this.arrowMode = arrowMode;
    }
}
