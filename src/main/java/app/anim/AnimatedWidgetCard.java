package app.anim;

import android.graphics.Rect;

import app.widget.card.WidgetCard;

import miuix.animation.base.AnimConfig;

/**
 * A widget card view whose moves on layout are animated by AutoLayoutAnimationHelper: it keeps
 * the rect it animates from, can set its frame past its own setFrame, and is read as a view
 * (position, visibility, translation) while it moves.
 */
public interface AnimatedWidgetCard extends WidgetCard {

    boolean isEnableAutoLayoutAnimation();

    boolean getSkipNextAutoLayoutAnimation();

    Rect getAnimationRect();

    void setAnimationRect(Rect rect);

    AnimConfig getAnimConfig();

    boolean superSetFrame(int left, int top, int right, int bottom);

    int getLeft();

    int getTop();

    int getRight();

    int getBottom();

    int getVisibility();

    float getTranslationX();

    float getTranslationY();

    void setTranslationX(float translationX);

    void setTranslationY(float translationY);
}
