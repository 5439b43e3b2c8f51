/*
 * Holds the constant state of a card drawable: padding, radius, elevation, stroke width and
 * mirroring, on top of the shadow, color and transform fields of CardStateBase. Each newDrawable
 * call copies this state with the copy constructor and wraps the copy in a CardDrawable, so
 * drawables made from one state never write into its fields.
 */
package card;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.miui.support.drawable.CardDrawable;

public final class CardDrawableState extends CardStateBase {
    public int elevation;
    public int strokeWidth;
    public int radius;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public boolean mirrored;

    @Override
    public final int getChangingConfigurations() {
        // Returning 0 reports that no configuration change makes this state stale.
        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        // Like the Resources variant below, this builds the drawable from a copy of this state.
        return newDrawable(null);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        return new CardDrawable(new CardDrawableState(this), resources);
    }

    public CardDrawableState(CardDrawableState other) {
        // The base constructor copies the shared fields first. mirrored ends up as other.mirrored,
        // because the last assignment replaces the earlier true.
        super(other);
        this.mirrored = true;

        this.paddingLeft = other.paddingLeft;
        this.paddingTop = other.paddingTop;
        this.paddingRight = other.paddingRight;
        this.paddingBottom = other.paddingBottom;
        this.radius = other.radius;
        this.elevation = other.elevation;
        this.strokeWidth = other.strokeWidth;
        this.mirrored = other.mirrored;
    }

    public CardDrawableState() {}
}
