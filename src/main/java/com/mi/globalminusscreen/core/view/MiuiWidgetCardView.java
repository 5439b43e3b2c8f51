/*
 * Adds stack and pre-stack behaviour to a widget card view. A card counts as inside a stack when
 * its item has a stack id other than -1 and an item type other than 4. Such cards get touch events
 * only when they are the last child of a StackLoopView, and they use the plain View frame path.
 * Their layout requests also turn off the stack's animation. Other cards change frame through
 * AutoLayoutAnimationHelper, and a delayed reset then clears any leftover translation.
 * enterPreStack and exitPreStack share one flag and drive two Folme animations: a shadow
 * background on this card and a vertical shift of the host view.
 */
package com.mi.globalminusscreen.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import app.anim.AnimatedWidgetCard;
import app.anim.AutoLayoutAnimationHelper;
import app.util4.Logger2;
import app.widget.card.WidgetCard;
import app.widget.stack.ShadowDrawable;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.homepage.stack.StackHostView;
import com.mi.globalminusscreen.homepage.stack.StackLoopView;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.dispatch5.TouchClickDetector;

import miuix.animation.Folme;
import miuix.animation.IStateStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.animation.property.ViewProperty;

public class MiuiWidgetCardView extends WidgetCardView implements AnimatedWidgetCard {
    private static final String TAG = "MiuiWidgetCardView";
    /**
     * Handle of the background value animation in flight. It is cancelled before a new one starts
     * and cleared on completion, so at most one writes to the drawable.
     */
    private IStateStyle mRunningFolme;
    /**
     * True between enterPreStack and exitPreStack, which makes a repeated call to either one do
     * nothing.
     */
    private boolean isInPreStackState;
    /**
     * Shadow background, created on the first pre-stack animation and dropped when an exit
     * animation completes.
     */
    private ShadowDrawable stackActionDrawable;
    private Configuration mConfiguration;
    /**
     * Bounds handed out by getAnimationRect, or set by setAnimationRect.
     */
    private Rect mAnimationRect;
    private AnimConfig mConfig;

    public MiuiWidgetCardView(@NonNull Context context) {
        super(context);
        isInPreStackState = false;
        mRunningFolme = null;
        // A copy, so the stored value is not shared with the resources' own configuration object.
        mConfiguration = new Configuration(context.getResources().getConfiguration());
        // Lets children, such as the host view shifted during pre-stack, draw outside this card's
        // bounds.
        setClipChildren(false);
        setFocusable(false);
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        setFocusableInTouchMode(false);
    }

    /**
     * Animates two named values, drawablePadding and drawableRoundRadius, and the listener copies
     * them into the shadow drawable on each frame. isExit chooses the direction between the
     * resting look and the pre-stack look.
     */
    private void doCardViewBackGroundAnim(boolean isExit) {
        MethodRecorder.i(10358);
        // Stops an earlier run so two animations never write to the drawable at the same time.
        if (null != mRunningFolme) {
            mRunningFolme.cancel();
            mRunningFolme = null;
        }
        // Reused while it exists. It is rebuilt at the current width and height only after an exit
        // has completed and cleared it.
        if (stackActionDrawable == null) {
            stackActionDrawable = new ShadowDrawable(mContext, getWidth(), getHeight());
            setBackground(stackActionDrawable);
        }
        AnimConfig config = new AnimConfig().setEase(-2, 0.95F, 0.35F).addListeners(
                new TransitionListener() {

                    @Override
                    public void onComplete(Object toTag) {
                        MethodRecorder.i(10366);
                        // After an exit, the background becomes color 0 (fully transparent) and
                        // the drawable is released, so the next enter builds a fresh one.
                        if (isExit) {
                            setBackgroundColor(0);
                            stackActionDrawable = null;
                        }
                        mRunningFolme = null;
                        MethodRecorder.o(10366);
                    }

                    @Override
                    public void onUpdate(Object toTag, Collection<UpdateInfo> update) {
                        MethodRecorder.i(10365);
                        // Looked up by the names given to setTo and to below. Both must be present
                        // before the drawable changes.
                        UpdateInfo padding = UpdateInfo.findByName(update, "drawablePadding");
                        UpdateInfo radius = UpdateInfo.findByName(update, "drawableRoundRadius");
                        if (padding != null && radius != null) {
                            float shadowOffset = padding.getFloatValue();
                            float cornerRadius = radius.getFloatValue();
                            // Checked again because a completed exit can null the field.
                            if (stackActionDrawable != null) {
                                ShadowDrawable drawable = stackActionDrawable;
                                MethodRecorder.i(17431);
                                drawable.cornerRadius = cornerRadius;
                                drawable.offsetX = shadowOffset;
                                drawable.invalidateSelf();
                                MethodRecorder.o(17431);
                            }
                        }
                        MethodRecorder.o(10365);
                    }
                });

        float clipRoundCornerRadius = getClipRoundCornerRadius();
        // The resting corner radius comes from the stroke width dimension, not from the clip
        // radius.
        float roundCornerRadius = getResources().getDimensionPixelSize(R.dimen.card_background_stroke_width);
        float shadowOffset = getResources().getDimensionPixelSize(R.dimen.stack_card_pre_shadow_offset);
        // Enter starts at the shadow offset and clip radius and settles at zero offset and the
        // stroke-width radius. Exit runs the same values the other way.
        if (!isExit) {
            mRunningFolme = Folme.useValue()
                    .setTo("drawablePadding", shadowOffset, "drawableRoundRadius", clipRoundCornerRadius)
                    .to("drawablePadding", 0f, "drawableRoundRadius", roundCornerRadius, config);

        } else {
            mRunningFolme = Folme.useValue()
                    .setTo("drawablePadding", 0f, "drawableRoundRadius", roundCornerRadius)
                    .to("drawablePadding", shadowOffset, "drawableRoundRadius", clipRoundCornerRadius, config);
        }
        MethodRecorder.o(10358);
    }

    /**
     * Zeroes any translation left by the animated frame change, logging each axis it adjusts.
     */
    private void clearTranslationAdjust() {
        if (getTranslationY() != 0f) {
            Logger2.info(TAG, "setFrame translationY adjust");
            setTranslationY(0f);
        }
        if (getTranslationX() != 0f) {
            Logger2.info(TAG, "setFrame translationX adjust");
            setTranslationX(0f);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MethodRecorder.i(10349);
        // Only the top card of a stack receives touch events
        if (isStackInnerCard()) {
            ViewParent parent = getParent();
            if (parent instanceof StackLoopView) {
                StackLoopView stackGroup = (StackLoopView) parent;
                int childCount = stackGroup.getChildCount();
                int index = stackGroup.indexOfChild(this);
                // Only index childCount - 1 passes. With 3 children, indices 0 and 1 return false,
                // so those cards neither see nor consume the event.
                if (index != childCount - 1) {
                    MethodRecorder.o(10349);
                    return false;
                }
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        MethodRecorder.o(10349);
        return handled;
    }

    @Override
    public void endDrawSnapShot() {
        MethodRecorder.i(10363);
        // Forwarded to the host card. Nothing happens while there is no host.
        WidgetCard hostView = getHostView();
        if (hostView != null) {
            hostView.endDrawSnapShot();
        }
        MethodRecorder.o(10363);
    }

    @Override
    public void enterPreStack() {
        MethodRecorder.i(10359);
        // The flag is set before animating, so a second enter is ignored and exitPreStack knows
        // there is something to undo.
        if (!isInPreStackState) {
            isInPreStackState = true;
            doCardViewBackGroundAnim(false);
            float translationY = 0;
            if (getHostView() instanceof StackHostView) {
                // Only a StackHostView is shifted, by half of 0.83 times the moving cell width.
                // For example, a 400 px dimension gives 400 × 0.83 / 2 = 166 px downward.
                translationY = getResources().getDimensionPixelSize(R.dimen.original_widget_cell_width_moving) * 0.83F / 2.0F;
            }
            // Moves the host view rather than this card, so the shadow background drawn by this
            // card does not move with the content.
            Folme.useAt((View) getHostView()).state().to(new AnimState("enterPreStack").add(ViewProperty.TRANSLATION_Y, translationY),
                    new AnimConfig().setEase(-2, 0.95F, 0.35F));
        }
        MethodRecorder.o(10359);
    }

    @Override
    public void exitPreStack() {
        MethodRecorder.i(10360);
        if (isInPreStackState) {
            isInPreStackState = false;
            doCardViewBackGroundAnim(true);
            // Brings the host view back to zero translation and sets both scales to 1.
            Folme.useAt((View) getHostView()).state().to(new AnimState("enterPreStack").add(ViewProperty.TRANSLATION_Y, 0.0)
                            .add(ViewProperty.SCALE_X, 1.0).add(ViewProperty.SCALE_Y, 1.0),
                    new AnimConfig().setEase(-2, 0.95F, 0.35F));
        }
        MethodRecorder.o(10360);
    }

    @Override
    public AnimConfig getAnimConfig() {
        MethodRecorder.i(10357);
        // Null until setAnimConfig is called.
        AnimConfig animConfig = mConfig;
        MethodRecorder.o(10357);
        return animConfig;
    }

    @Override
    public Rect getAnimationRect() {
        MethodRecorder.i(10353);
        // Built from the current bounds on the first call and kept afterwards. A later layout does
        // not refresh it unless setAnimationRect replaces it.
        if (mAnimationRect == null) {
            mAnimationRect = new Rect(getLeft(), getTop(), getRight(), getBottom());
        }
        Rect rect = mAnimationRect;
        MethodRecorder.o(10353);
        return rect;
    }

    @Override
    public boolean isEnableAutoLayoutAnimation() {
        MethodRecorder.i(10351);
        MethodRecorder.o(10351);
        // Always reports true. setFrame still skips the animated path for cards inside a stack.
        return true;
    }

    @Override
    public boolean isStackInnerCard() {
        MethodRecorder.i(10364);
        // Any of the three checks failing, including missing item info, makes this false, and the
        // card is then treated as standalone.
        boolean z = getItemInfo() != null && getItemInfo().stackId != -1 && getItemInfo().itemType != 4;
        MethodRecorder.o(10364);
        return z;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MethodRecorder.i(10348);
        super.onConfigurationChanged(newConfig);
        newConfig.diff(mConfiguration);
        // Keeps the stored copy current for the next change.
        mConfiguration.setTo(newConfig);
        MethodRecorder.o(10348);
    }

    /**
     * Scroll and start/stop callbacks do nothing for this card.
     */
    @Override
    public void onScrollEnd() {
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void replaceChild(View child, ItemInfo operateInfo, boolean notifyDiff, ItemInfo replacedInfo) {
        MethodRecorder.i(10361);
        WidgetCard hostView = getHostView();
        // Only a StackHostView host handles the swap here. Any other host uses the parent
        // implementation.
        if (hostView instanceof StackHostView) {
            StackHostView stackHostView = (StackHostView) hostView;
            MethodRecorder.i(17361);
            // Missing arguments or a child that is not a WidgetCard are logged, and the stack is
            // left as it is.
            if (child == null || replacedInfo == null || operateInfo == null) {
                Logger2.info("StackHostView", "StackHostView.updateCard: card is null");
                MethodRecorder.o(17361);
            } else if (!(child instanceof WidgetCard)) {
                Logger2.info("StackHostView", "StackHostView.updateCard: card is not WidgetCard");
                MethodRecorder.o(17361);
            } else {
                List<View> newOrderAllCards = new ArrayList<>();
                List<View> currentOrderAllCards = stackHostView.getCurrentOrderAllCards();
                for (int i = 0; i < currentOrderAllCards.size(); i++) {
                    Logger2.debug("StackHostView", "StackHostView.updateCard: old index" + i +
                            currentOrderAllCards.get(i).getTag());
                }
                // Keeps the current order but puts the child, tagged with operateInfo, wherever a
                // card's info equals replacedInfo. If no card matches, the new list has the same
                // cards in the same order.
                for (View card : currentOrderAllCards) {
                    if (((WidgetCard) card).getItemInfo().equals(replacedInfo)) {
                        child.setTag(operateInfo);
                        newOrderAllCards.add(child);
                    } else {
                        newOrderAllCards.add(card);
                    }
                }
                for (int i = 0; i < newOrderAllCards.size(); i++) {
                    Logger2.debug("StackHostView", "StackHostView.updateCard: new index" + i +
                            newOrderAllCards.get(i).getTag());
                }
                // The stack is rebuilt from the complete new list in one call.
                stackHostView.updateStack(newOrderAllCards);
                MethodRecorder.o(17361);
            }
        } else {
            super.replaceChild(child, operateInfo, notifyDiff, replacedInfo);
        }
        MethodRecorder.o(10361);
    }

    @Override
    public void requestLayout() {
        MethodRecorder.i(10350);
        // A card inside a stack turns off its StackLoopView's animation before passing the layout
        // request on.
        if (isStackInnerCard()) {
            ViewParent parent = getParent();
            if (parent instanceof StackLoopView) {
                StackLoopView stackGroup = (StackLoopView) parent;
                stackGroup.setDoAnimation(false);
            }
        }
        super.requestLayout();
        MethodRecorder.o(10350);
    }

    public void setAnimConfig(AnimConfig config) {
        MethodRecorder.i(10356);
        this.mConfig = config;
        MethodRecorder.o(10356);
    }

    @Override
    public void setAnimationRect(Rect rect) {
        MethodRecorder.i(10352);
        this.mAnimationRect = rect;
        MethodRecorder.o(10352);
    }

    @Override
    public boolean setFrame(int left, int top, int right, int bottom) {
        MethodRecorder.i(10354);
        // Cards inside a stack take the plain View frame path, with no auto layout animation and
        // no delayed reset.
        if (isStackInnerCard()) {
            boolean superSetFrame = superSetFrame(left, top, right, bottom);
            MethodRecorder.o(10354);
            return superSetFrame;
        }
        boolean setFrame = AutoLayoutAnimationHelper.setFrameAnimated(this, left, top, right, bottom);
        // Runs 400 ms later. It is posted on every call, so rapid frame changes queue several
        // resets.
        postDelayed(this::clearTranslationAdjust, 400);
        MethodRecorder.o(10354);
        return setFrame;
    }

    @Override
    public void setup(ViewGroup.LayoutParams layoutParams, ItemInfo info) {
        MethodRecorder.i(10347);
        super.setup(layoutParams, info);
        // Type 4 items lose all padding, and their click detector listener is cleared, so taps no
        // longer reach a listener.
        if (info.itemType == 4) {
            setPadding(0, 0, 0, 0);
            TouchClickDetector clickDetector = mClickDetector;
            MethodRecorder.i(17472);
            clickDetector.listener = null;
            MethodRecorder.o(17472);
        }
        MethodRecorder.o(10347);
    }

    @Override
    public void startDrawSnapShot() {
        MethodRecorder.i(10362);
        // Same as endDrawSnapShot: forwarded to the host only when one is present.
        WidgetCard hostView = getHostView();
        if (hostView != null) {
            hostView.startDrawSnapShot();
        }
        MethodRecorder.o(10362);
    }

    // Calls View.setFrame directly, bypassing overrides in between
    @Override
    public boolean superSetFrame(int left, int top, int right, int bottom) {
        MethodRecorder.i(10355);
        try {
            // The lookup is for View's own setFrame, called without virtual dispatch, so overrides
            // between View and this class, including this class's setFrame, are skipped. Any
            // failure, in the lookup or in the call, is logged and reported as false, the same
            // as "frame unchanged".
            MethodHandle accessSuperMethod = MethodHandles.lookup().findSpecial(View.class, "setFrame", MethodType.methodType(boolean.class, int.class, int.class, int.class, int.class), MiuiWidgetCardView.class);
            // invoke returns the boolean boxed, hence the cast to Boolean.
            Boolean res = (Boolean) accessSuperMethod.invoke(this, left, top, right, bottom);
            MethodRecorder.o(10355);
            return res.booleanValue();
        } catch (Throwable th) {
            Logger2.info(TAG, "superSetFrame failed: " + th);
            MethodRecorder.o(10355);
            return false;
        }
    }
}
