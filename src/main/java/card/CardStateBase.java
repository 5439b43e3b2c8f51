/*
 * Stores the plain drawing parameters of a card: scale, rotation, shadow alpha, offset and blur,
 * background color, corner radius and top and left insets. As a Drawable.ConstantState it lets
 * each newDrawable call build a CardStateDrawable from a field-by-field copy of this state, with
 * the given Resources or with null.
 */
package card;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.miui.support.drawable.CardStateDrawable;

public class CardStateBase extends Drawable.ConstantState {
    public float scaleX;
    public float scaleY;
    public float rotation;
    public float shadowAlpha;
    public int backgroundColor;
    public int cornerRadius;
    public int insetLeft;
    public int insetTop;
    public float shadowDx;
    public float shadowDy;
    public float shadowBlur;
    @Override
    public int getChangingConfigurations() {
        return 0;
    }

    @Override
    public Drawable newDrawable() {
        return new CardStateDrawable(new CardStateBase(this), null);
    }

    @Override
    public Drawable newDrawable(Resources resources) {
        return new CardStateDrawable(new CardStateBase(this), resources);
    }

    /**
     * Copies all eleven fields. A field added to the class must also be copied here, or clones
     * lose it.
     */
    public CardStateBase(CardStateBase other) {
        this.cornerRadius = other.cornerRadius;
        this.backgroundColor = other.backgroundColor;
        this.shadowAlpha = other.shadowAlpha;
        this.shadowDx = other.shadowDx;
        this.shadowDy = other.shadowDy;
        this.shadowBlur = other.shadowBlur;
        this.scaleX = other.scaleX;
        this.scaleY = other.scaleY;
        this.rotation = other.rotation;
        this.insetLeft = other.insetLeft;
        this.insetTop = other.insetTop;
    }

    public CardStateBase() {}
}
