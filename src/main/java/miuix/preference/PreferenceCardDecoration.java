/*
 * Draws rounded card backgrounds behind runs of preference rows in a RecyclerView and gives those
 * rows matching margins. getItemOffsets adds side insets, mirrored for right-to-left layouts, plus
 * a bottom gap after items whose newsAdapter.m entry has h of 1 or 4. On every pass onDraw walks
 * the visible children, builds one CardGroupInfo per card in groups, then paints each card with
 * the themed background or, for radio sets without card style, a checked or normal mask color.
 * setGroupTop, setGroupBottom and findEdgeChildY place card edges, joining them to neighbouring
 * children when preference.P is in newsAdapter.F.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import cardbase.BaseCardDecoration;
import miuix.appcompat.app.AppCompatActivity;
import theme.ThemeAttrResolver;

public final class PreferenceCardDecoration extends BaseCardDecoration {
    /**
     * Gap in pixels added under items that close a card; setGroupTop and setGroupBottom also keep
     * a joined edge this far from the neighbouring child.
     */
    public int bottomMargin;
    /**
     * Fill colors for radio-set cards drawn without card style, chosen by the card's isChecked.
     */
    public int checkedMaskColor;
    /**
     * Card that onDraw is extending; it is set to null when a card closes so the next item starts
     * a new one. setGroupTop and setGroupBottom write into it and need it non-null.
     */
    public CardGroupInfo currentGroup;
    /**
     * Cards of the current frame, cleared at the start of every onDraw pass and refilled in child
     * order.
     */
    public final ArrayList groups = new ArrayList();
    /**
     * Set by initBackground; while it is null, onDraw paints only radio-set cards drawn without
     * card style.
     */
    public Drawable groupBackground;
    public final PreferenceFragment fragment;
    /**
     * findEdgeChildY searches below a closing child only when that child's top is above this
     * value.
     */
    public int listTopOffset;
    public int normalMaskColor;
    /**
     * Set while the item animator runs, so newsAdapter.F is cleared on the first pass after
     * animations stop.
     */
    public boolean pendingAnimationClear;

    public PreferenceCardDecoration(PreferenceFragment preferenceFragment, Context context) {
        this.fragment = preferenceFragment;
        this.paint.setAntiAlias(true);
        // The fragment has to be stored first because both calls read it; loadDimens runs second,
        // so with card style on and a ColorDrawable background the shared paint ends with the
        // background color, not the mask color.
        initMaskColor();
        loadDimens(context);
        Paint localPaint = new Paint();
        localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        localPaint.setColor(ThemeAttrResolver.resolveColor(R.attr.checkablePreferenceItemColorFilterNormal, context));
        localPaint.setAntiAlias(true);
    }

    /**
     * Sets the side insets for a card item and adds bottomMargin when the item closes a card. With
     * marginStart 16, marginEnd 24 and gameCategory 8, right-to-left layout gives left 32 and
     * right 24; otherwise left is 24 and right 32.
     */
    public final void applyGroupInsets(Rect outRect, Preference preference, int position, RecyclerView parent) {
        // 1 is View.LAYOUT_DIRECTION_RTL, where start and end swap sides.
        boolean isRtl = parent.getLayoutDirection() == 1;
        int localMarginStart = isRtl ? this.marginEnd : this.marginStart;
        int localMarginEnd = isRtl ? this.marginStart : this.marginEnd;

        PreferenceFragment preferenceFragment = this.fragment;
        int iGameCategory = preferenceFragment.gameCategory;
        outRect.left = localMarginStart + iGameCategory;
        outRect.right = localMarginEnd + iGameCategory;

        int position2 = preferenceFragment.newsAdapter.m[position].h;
        PreferenceGroup preferenceGroup = preference.P;
        // A direct child of a PreferenceScreen is treated as value 1, so it always gets the bottom
        // gap.
        if (preferenceGroup instanceof PreferenceScreen) {
            position2 = 1;
        }

        // only items that close a card get the gap below them
        if (position2 == 1 || position2 == 4) {
            // Adds to the bottom inset already in outRect rather than replacing it.
            outRect.bottom = this.bottomMargin + outRect.bottom;
        }

    }

    /**
     * Leaves outRect untouched when decoration is off, when decorationMode is -1, or when the
     * adapter has no preference at this position.
     */
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        PreferenceFragment preferenceFragment = this.fragment;
        if (preferenceFragment.decorationDisabled || preferenceFragment.decorationMode == -1) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        Preference preferenceH = preferenceFragment.newsAdapter.h(position);
        if (preferenceH == null) {
            return;
        }

        PreferenceGroup preferenceGroup = preferenceH.P;
        // An item is radio-like when its P is a RadioSetPreferenceCategory. Otherwise a
        // PreferenceGroup counts only if it is also a RadioButtonPreference, and any other item
        // counts if it is a RadioButtonPreference or its P is a RadioButtonPreferenceCategory.
        boolean isRadioLikeGroup = preferenceGroup instanceof RadioSetPreferenceCategory
                ? true
                : (preferenceH instanceof PreferenceGroup
                ? preferenceH instanceof RadioButtonPreference
                : (preferenceGroup instanceof RadioButtonPreferenceCategory
                    ? true
                    : preferenceH instanceof RadioButtonPreference));

        // Radio-like items get insets whether or not card style is on, and they return before the
        // last-item reset below, so a final radio item keeps its bottom gap.
        if (isRadioLikeGroup) {
            applyGroupInsets(outRect, preferenceH, position, parent);
            return;
        }
        // Other items get insets only with card style on, never a PreferenceGroup, and a
        // CheckablePreferenceOption only while its card is enabled. onDraw uses the same test to decide
        // whether the item joins a card.
        boolean shouldApplyInsets = !preferenceFragment.cardStyleEnabled || preferenceH instanceof PreferenceGroup
                ? false
                : (preferenceH instanceof CheckablePreferenceOption ? ((CheckablePreferenceOption) preferenceH).isCardEnable() : true);
        if (shouldApplyInsets) {
            applyGroupInsets(outRect, preferenceH, position, parent);
        }

        // The last adapter item gets no bottom gap, even when no insets were applied above.
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null && adapter.getItemCount() == position + 1) {
            outRect.bottom = 0;
        }
    }

    /**
     * Rebuilds groups from the currently laid-out children on each pass and then paints the cards,
     * so a card cut by the viewport is built only from its visible rows.
     */
    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        int left;
        int right;
        int cardRight;
        PreferenceFragment preferenceFragment = this.fragment;
        // Same skip conditions as getItemOffsets: nothing is drawn when decoration is off or
        // decorationMode is -1.
        if (!preferenceFragment.decorationDisabled) {
            if ((-1 == preferenceFragment.decorationMode ? 1 : 0) == 0) {
                ArrayList arrayList = this.groups;
                arrayList.clear();
                int childCount = recyclerView.getChildCount();
                // Card sides mirror applyGroupInsets so backgrounds line up with the inset rows.
                // In left-to-right layout, width 1080, marginStart 16, marginEnd 24 and
                // gameCategory 8 give left 24 and cardRight 1048.
                if (recyclerView.getLayoutDirection() == 1) {
                    left = this.marginEnd + preferenceFragment.gameCategory;
                    right = recyclerView.getWidth() - this.marginStart;
                    int iGameCategory = preferenceFragment.gameCategory;
                    cardRight = right - iGameCategory;
                } else {
                    left = this.marginStart + preferenceFragment.gameCategory;
                    right = recyclerView.getWidth() - this.marginEnd;
                    int iGameCategory2 = preferenceFragment.gameCategory;
                    cardRight = right - iGameCategory2;
                }
                // groupIndex rises only when a card closes, so while a card is open the next item
                // finds groupIndex below groups.size() and keeps extending currentGroup.
                int groupIndex = 0;
                for (int i = 0; i < childCount; i++) {
                    View childAt = recyclerView.getChildAt(i);
                    int childAdapterPosition = recyclerView.getChildAdapterPosition(childAt);
                    Preference preferenceH = preferenceFragment.newsAdapter.h(childAdapterPosition);
                    if (preferenceH != null) {
                        int preferenceLayout = preferenceFragment.newsAdapter.m[childAdapterPosition].h;
                        if (groupIndex < arrayList.size()) {
                            if (this.currentGroup == null) {
                                this.currentGroup = (CardGroupInfo) arrayList.get(groupIndex);
                            }
                        } else {
                            // A fresh card starts with zero bounds. If its opening row is not
                            // visible, its top stays 0 and it is drawn from the top of the
                            // RecyclerView; if it never gets a bottom, it is skipped at drawing
                            // time.
                            CardGroupInfo cardGroupInfo = new CardGroupInfo();
                            cardGroupInfo.bounds = new RectF();
                            cardGroupInfo.flags = 0;
                            cardGroupInfo.isRadioSet = false;
                            cardGroupInfo.isChecked = false;
                            this.currentGroup = cardGroupInfo;
                            arrayList.add(cardGroupInfo);
                        }
                        // Radio branch: a RadioButtonPreference or any child of a
                        // RadioSetPreferenceCategory, whether or not card style is on.
                        boolean isRadioButtonPreference = preferenceH instanceof RadioButtonPreference;
                        if (isRadioButtonPreference || (preferenceH.P instanceof RadioSetPreferenceCategory)) {
                            // Values 1 and 2 open the card and round its top corners through flag
                            // 1.
                            if (preferenceLayout == 1 || preferenceLayout == 2) {
                                CardGroupInfo cardGroupInfo2 = this.currentGroup;
                                cardGroupInfo2.flags |= 1;
                                cardGroupInfo2.isRadioSet = true;
                                if (preferenceH.P != null) {
                                    setGroupTop(recyclerView, preferenceH, childAt, childAdapterPosition, i);
                                }
                            }
                            // Values 3 and 4 only move the bottom down to this child's bottom,
                            // never up.
                            if (preferenceLayout == 4 || preferenceLayout == 3) {
                                CardGroupInfo cardGroupInfo3 = this.currentGroup;
                                cardGroupInfo3.isRadioSet = true;
                                cardGroupInfo3.flags |= 2;
                                RectF rectF = cardGroupInfo3.bounds;
                                if (rectF.bottom < childAt.getY() + childAt.getHeight()) {
                                    this.currentGroup.bounds.bottom = childAt.getY() + childAt.getHeight();
                                }
                            }
                            // isChecked is rewritten by every item of the card, so the last
                            // visible one decides. Under a RadioSetPreferenceCategory it is true
                            // if any RadioButtonPreference child has U set; otherwise it copies
                            // this button's U.
                            CardGroupInfo cardGroupInfo4 = this.currentGroup;
                            if (cardGroupInfo4 != null) {
                                PreferenceGroup preferenceGroup = preferenceH.P;
                                if (preferenceGroup instanceof RadioSetPreferenceCategory) {
                                    cardGroupInfo4.isChecked = false;
                                    PreferenceGroup radioSetPreferenceCategory = (RadioSetPreferenceCategory) preferenceGroup;
                                    int size = radioSetPreferenceCategory.W.size();
                                    for (int i2 = 0; i2 < size; i2++) {
                                        Preference preferenceO = radioSetPreferenceCategory.getPreference(i2);
                                        if ((preferenceO instanceof RadioButtonPreference) && ((RadioButtonPreference) preferenceO).U) {
                                            this.currentGroup.isChecked = true;
                                            break;
                                        }
                                    }
                                } else if (isRadioButtonPreference) {
                                    cardGroupInfo4.isChecked = ((RadioButtonPreference) preferenceH).U;
                                }
                            }
                            // Values 1 and 4 close the card. Flag 4 rounds the bottom corners, and
                            // clearing currentGroup while advancing groupIndex makes the next item
                            // start a new card.
                            if (preferenceLayout == 1 || preferenceLayout == 4) {
                                setGroupBottom(recyclerView, preferenceH, childAt, i, childCount);
                                int i3 = i + 1;
                                boolean nextIsRadioSet = i3 < childCount
                                        ? preferenceFragment.newsAdapter.h(recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i3))) instanceof RadioSetPreferenceCategory
                                        : false;
                                this.currentGroup.flags |= 4;
                                this.currentGroup = null;
                                groupIndex++;
                            }
                        } else if (!(!preferenceFragment.cardStyleEnabled || preferenceH instanceof PreferenceGroup)
                                && (preferenceH instanceof CheckablePreferenceOption ? ((CheckablePreferenceOption) preferenceH).isCardEnable() : true)) {
                            // Plain-card branch, reached through the same test getItemOffsets uses
                            // for insets. A direct child of a PreferenceScreen becomes a one-item
                            // card with all four corners rounded.
                            if (preferenceH.P instanceof PreferenceScreen) {
                                preferenceLayout = 1;
                            }
                            boolean closesGroup = preferenceLayout == 1;
                            if (preferenceLayout == 2) {
                                int next = i + 1;
                                Preference nextPreference = next < childCount
                                        ? (preferenceFragment.newsAdapter != null
                                        ? preferenceFragment.newsAdapter.h(recyclerView.getChildAdapterPosition(recyclerView.getChildAt(next)))
                                        : null)
                                        : null;
                                // a group right after the first item ends the card at once
                                closesGroup = nextPreference instanceof PreferenceGroup;
                            }
                            // Card stays open: value 2 sets the top, values 3 and 4 extend the
                            // bottom, and only value 4 closes it. Other values reach continue
                            // without advancing groupIndex, so the next row extends this same
                            // card.
                            if (!closesGroup) {
                                if (preferenceLayout == 2) {
                                    this.currentGroup.flags |= 1;
                                    setGroupTop(recyclerView, preferenceH, childAt, childAdapterPosition, i);
                                }
                                if (preferenceLayout == 4 || preferenceLayout == 3) {
                                    CardGroupInfo cardGroupInfo6 = this.currentGroup;
                                    cardGroupInfo6.flags |= 2;
                                    RectF rectF2 = cardGroupInfo6.bounds;
                                    if (rectF2.bottom < childAt.getY() + childAt.getHeight()) {
                                        this.currentGroup.bounds.bottom = childAt.getY() + childAt.getHeight();
                                    }
                                }
                                if (this.currentGroup != null && preferenceLayout == 4) {
                                    this.currentGroup.flags |= 4;
                                    setGroupBottom(recyclerView, preferenceH, childAt, i, childCount);
                                    RectF rectF3 = this.currentGroup.bounds;
                                    // Fallback when the bottom is not below the top; for example,
                                    // a row at Y -50 with height 40 ends at -10, above a fresh
                                    // card's zero top, so the top becomes -50.
                                    if (rectF3.bottom <= rectF3.top) {
                                        rectF3.top = childAt.getY();
                                    }
                                    this.currentGroup = null;
                                } else {
                                    continue;
                                }
                            } else {
                                // Closes at once: value 1 rounds all corners, while value 2
                                // followed by a PreferenceGroup rounds only the top and leaves the
                                // bottom corners square.
                                this.currentGroup.flags |= 1;
                                setGroupTop(recyclerView, preferenceH, childAt, childAdapterPosition, i);
                                if (preferenceLayout == 1) {
                                    this.currentGroup.flags |= 4;
                                }
                                setGroupBottom(recyclerView, preferenceH, childAt, i, childCount);
                                this.currentGroup = null;
                            }
                            groupIndex++;
                        }
                    }
                }
                // Each card spans from left to cardRight horizontally and follows its bounds
                // vertically; cards with zero or negative height are not drawn.
                for (int i4 = 0; i4 < arrayList.size(); i4++) {
                    CardGroupInfo cardGroupInfo7 = (CardGroupInfo) arrayList.get(i4);
                    RectF rectF4 = cardGroupInfo7.bounds;
                    float f = rectF4.top;
                    float f2 = rectF4.bottom;
                    RectF rectF5 = new RectF();
                    rectF5.set((float) left, f, (float) cardRight, f2);
                    if (!(f2 - f <= 0.0f)) {
                        float f3 = this.radius;
                        boolean z2 = (cardGroupInfo7.flags & 4) != 0;
                        boolean z3 = (cardGroupInfo7.flags & 1) != 0;
                        // Radii follow the Path.addRoundRect order top-left, top-right,
                        // bottom-right, bottom-left as x,y pairs, so flag 1 rounds the first two
                        // corners and flag 4 the last two; the shared path is reset for each card.
                        float[] fArr = {z3 ? f3 : 0.0f, z3 ? f3 : 0.0f, z3 ? f3 : 0.0f, z3 ? f3 : 0.0f, z2 ? f3 : 0.0f, z2 ? f3 : 0.0f, z2 ? f3 : 0.0f, z2 ? f3 : 0.0f};
                        Path path = this.path;
                        path.reset();
                        path.addRoundRect(rectF5, fArr, Path.Direction.CW);
                        boolean isRadioSet = cardGroupInfo7.isRadioSet;
                        Paint paint = this.paint;
                        // Radio sets without card style get a flat fill in checkedMaskColor or
                        // normalMaskColor. Every other card uses groupBackground: a ColorDrawable
                        // is filled as a path, any other drawable goes through
                        // BaseCardDecoration.drawBackground, and nothing is drawn when
                        // groupBackground is null.
                        if (!isRadioSet || preferenceFragment.cardStyleEnabled) {
                            Drawable drawable2 = this.groupBackground;
                            if (drawable2 != null) {
                                if (drawable2 instanceof ColorDrawable) {
                                    paint.setColor(((ColorDrawable) drawable2).getColor());
                                    canvas.drawPath(path, paint);
                                } else {
                                    BaseCardDecoration.drawBackground(canvas, rectF5, path, drawable2);
                                }
                            }
                        } else {
                            paint.setColor(cardGroupInfo7.isChecked ? this.checkedMaskColor : this.normalMaskColor);
                            canvas.drawPath(path, paint);
                        }
                    }
                }
                // While the animator runs, the method returns right after drawing and sets the
                // flag. On the first pass after it stops, newsAdapter.F is emptied, so later
                // frames take the plain child-edge path in setGroupTop and setGroupBottom. Without
                // an item animator the flag is never changed.
                RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
                if (itemAnimator != null) {
                    if (itemAnimator.isRunning()) {
                        this.pendingAnimationClear = true;
                        return;
                    }
                    if (this.pendingAnimationClear) {
                        ArrayList arrayList2 = preferenceFragment.newsAdapter.F;
                        if (!arrayList2.isEmpty()) {
                            arrayList2.clear();
                        }
                    }
                    this.pendingAnimationClear = false;
                }
            }
        }
    }

    /**
     * Sets currentGroup's bottom for the closing child at index i of i2 children, normally to its
     * getY plus height, so it follows translation. When P is in newsAdapter.F and a later child
     * with a preference is found, the bottom stops bottomMargin above it; a next child at Y 500
     * with bottomMargin 24 gives 476. Does nothing when P or view is null.
     */
    public final void setGroupBottom(RecyclerView recyclerView, Preference preference, View view, int i, int i2) {
        if (preference.P == null || view == null) {
            return;
        }
        // Yields -1 unless this child's top is above listTopOffset and a later child exists.
        int iFindEdgeChildY = findEdgeChildY(recyclerView, view, i, i2, true);
        PreferenceFragment preferenceFragment = this.fragment;
        if (preferenceFragment.newsAdapter.F.contains(preference.P)) {
            if (iFindEdgeChildY != -1) {
                int i3 = i + 1;
                Preference preferenceH = i3 < i2
                        ? (preferenceFragment.newsAdapter != null
                        ? preferenceFragment.newsAdapter.h(recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i3)))
                        : null)
                        : null;
                if (preferenceH != null) {
                    this.currentGroup.bounds.bottom = iFindEdgeChildY - this.bottomMargin;
                    return;
                }
            }
            this.currentGroup.bounds.bottom = view.getY() + view.getHeight();
            return;
        }
        this.currentGroup.bounds.bottom = view.getY() + view.getHeight();
    }

    /**
     * Sets currentGroup's top for the opening child, where i is its adapter position and i2 its
     * child index. When P is in newsAdapter.F, the top joins the bottom of the nearest earlier
     * child: offset by bottomMargin when the adapter item just before is not a PreferenceGroup,
     * flush when it is. It falls back to this child's Y when no earlier child or preference
     * exists; all other cases use the child's Y directly.
     */
    public final void setGroupTop(RecyclerView recyclerView, Preference preference, View view, int i, int i2) {
        PreferenceGroup preferenceGroup = preference.P;
        if (preferenceGroup != null) {
            PreferenceFragment preferenceFragment = this.fragment;
            if (preferenceFragment.newsAdapter.F.contains(preferenceGroup)) {
                int i3 = i - 1;
                // This check uses adapter position i - 1, while the neighbour lookups below use
                // child index i2 - 1.
                boolean z2 = i3 >= 0 && !((preferenceFragment.newsAdapter != null ? preferenceFragment.newsAdapter.h(i3) : null) instanceof PreferenceGroup);
                int iFindEdgeChildY = findEdgeChildY(recyclerView, view, i2, 0, false);
                int i4 = i2 - 1;
                Preference preferenceH = i4 >= 0
                        ? (preferenceFragment.newsAdapter != null
                        ? preferenceFragment.newsAdapter.h(recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i4)))
                        : null)
                        : null;
                if (preferenceH == null) {
                    this.currentGroup.bounds.top = view.getY();
                } else if (z2) {
                    if (iFindEdgeChildY != -1) {
                        // An earlier child at Y 300 with height 120 gives an edge of 420, so with
                        // bottomMargin 24 the top is 444.
                        this.currentGroup.bounds.top = this.bottomMargin + iFindEdgeChildY;
                    } else {
                        this.currentGroup.bounds.top = view.getY();
                    }
                } else if (iFindEdgeChildY != -1) {
                    this.currentGroup.bounds.top = iFindEdgeChildY;
                } else {
                    this.currentGroup.bounds.top = view.getY();
                }
            } else {
                this.currentGroup.bounds.top = view.getY();
            }
            // Raises the bottom to at least this child's bottom so an opened card has positive
            // height; this step is skipped when P is null.
            RectF rectF = this.currentGroup.bounds;
            if (rectF.bottom < view.getY() + view.getHeight()) {
                this.currentGroup.bounds.bottom = view.getY() + view.getHeight();
                return;
            }
            return;
        }
        this.currentGroup.bounds.top = view.getY();
    }

    /**
     * Returns the edge of the nearest non-null child beside child index i, or -1 when there is
     * none. With isBottom it scans forward up to end and returns that child's Y, but only while
     * view's top is above listTopOffset. Otherwise it scans back down to end and returns Y plus
     * height. Y is truncated to int.
     */
    public final int findEdgeChildY(RecyclerView recyclerView, View view, int i, int end, boolean isBottom) {
        if (isBottom) {
            if (view != null && view.getTop() < this.listTopOffset) {
                for (int i3 = i + 1; i3 < end; i3++) {
                    View childAt = recyclerView.getChildAt(i3);
                    if (childAt != null) {
                        int y = (int) childAt.getY();
                        return y;
                    }
                }
            }
        } else {
            for (int i5 = i - 1; i5 >= end; i5--) {
                View childAt2 = recyclerView.getChildAt(i5);
                if (childAt2 != null) {
                    return (int) childAt2.getY() + childAt2.getHeight();
                }
            }
        }
        return -1;
    }

    /**
     * Without a context the field is left as it was; a ColorDrawable also sets the shared paint's
     * color.
     */
    public final void initBackground() {
        Context context = this.fragment.getContext();
        if (context != null) {
            Drawable drawableG = ThemeAttrResolver.resolveDrawable(R.attr.preferenceCardGroupBackground, context);
            this.groupBackground = drawableG;
            if (drawableG instanceof ColorDrawable) {
                this.paint.setColor(((ColorDrawable) drawableG).getColor());
            }
        }
    }

    /**
     * Uses preferenceNormalCheckableMaskColor for an AppCompatActivity not in floating window
     * mode, and preferenceCheckableMaskColor otherwise, including when there is no such activity;
     * onDraw sets the paint color again before each fill.
     */
    public final void initMaskColor() {
        Context context;
        int i;
        Fragment fragment = this.fragment;
        Paint paint = this.paint;
        if (fragment.getActivity() instanceof AppCompatActivity
                && !((AppCompatActivity) fragment.getActivity()).isInFloatingWindowMode()) {
            context = fragment.getContext();
            i = R.attr.preferenceNormalCheckableMaskColor;
        } else {
            context = fragment.getContext();
            i = R.attr.preferenceCheckableMaskColor;
        }
        paint.setColor(ThemeAttrResolver.resolveColor(i, context));
    }

    /**
     * Fills radius, marginStart and marginEnd, which are inherited from BaseCardDecoration, plus
     * the mask colors and bottomMargin. initBackground runs here only if card style is already on.
     */
    public final void loadDimens(Context context) {
        Resources resources = context.getResources();
        resources.getDimensionPixelSize(R.dimen.miuix_preference_checkable_item_mask_padding_top);
        context.getResources().getDimensionPixelSize(R.dimen.miuix_preference_checkable_item_mask_padding_bottom);
        ThemeAttrResolver.resolveDimensionPixelSize(R.attr.preferenceCheckableItemMaskPaddingStart, context);
        ThemeAttrResolver.resolveDimensionPixelSize(R.attr.preferenceCheckableItemSetMaskPaddingEnd, context);
        this.radius = context.getResources().getDimensionPixelSize(R.dimen.miuix_theme_radius_common);
        this.marginStart = ThemeAttrResolver.resolveDimensionPixelSize(R.attr.preferenceCardGroupMarginStart, context);
        this.marginEnd = ThemeAttrResolver.resolveDimensionPixelSize(R.attr.preferenceCardGroupMarginEnd, context);
        this.checkedMaskColor = ThemeAttrResolver.resolveColor(R.attr.checkablePreferenceItemColorFilterChecked, context);
        this.normalMaskColor = ThemeAttrResolver.resolveColor(R.attr.checkablePreferenceItemColorFilterNormal, context);
        Resources resources2 = context.getResources();
        this.bottomMargin = resources2.getDimensionPixelSize(R.dimen.miuix_preference_card_group_margin_bottom);
        if (this.fragment.cardStyleEnabled) {
            initBackground();
        }
    }
}
