/*
 * Fills a rounded card shape with a solid color and keeps its settings in a constant state, so the
 * drawable can be rebuilt from that state. Settings come either from XML in inflate or from an
 * existing state in the two-argument constructor. Both paths set the fields, refresh the padding
 * rect and the paint, call the inherited updateRadius, then copy everything back with
 * applyToState. draw rebuilds the inherited path, and getOutline then reuses it.
 */
package com.miui.support.drawable;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import card.CardDrawableState;

import com.miui.support.cardview.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CardDrawable extends CardStateDrawable {
    public final Paint fillPaint = new Paint();
    /**
     * Returned by getConstantState; only applyToState refreshes its fields, so field changes made
     * later are missing from it until that method runs again.
     */
    public final CardDrawableState cardState;
    public final Rect paddingRect = new Rect();
    public int backgroundColor;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int cardRadius;
    public boolean supportOutline = true;

    public CardDrawable() {
        super();
        cardState = new CardDrawableState();
        // Matches the supportOutline default of true, because the mirrored slot of the state
        // carries that flag.
        cardState.mirrored = true;
    }

    public CardDrawable(CardDrawableState state, Resources res) {
        super(state, res);
        cardState = new CardDrawableState(state);
        fillPaint.setStyle(Paint.Style.FILL);
        // State slots are reused under other names: paddingLeft holds the background color,
        // paddingTop the left padding, paddingBottom the top padding, radius the bottom padding,
        // elevation the card radius and strokeWidth the radius mode. applyToState writes them back
        // with the same mapping, so a round trip keeps every value.
        backgroundColor = state.paddingLeft;
        paddingLeft = state.paddingTop;
        paddingRight = state.paddingRight;
        paddingTop = state.paddingBottom;
        paddingBottom = state.radius;
        cardRadius = state.elevation;
        radiusMode = state.strokeWidth;
        supportOutline = state.mirrored;
        // Here the Rect holds insets in pixels (left, top, right, bottom padding), not
        // coordinates, and getPadding hands it out.
        paddingRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
        fillPaint.setColor(backgroundColor);
        updateRadius(cardRadius, radiusMode);
        applyToState();
    }

    @Override
    public final void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        super.inflate(r, parser, attrs, theme);

        final TypedArray a;
        // Without a theme, theme attribute references cannot be resolved, so a plain resource
        // lookup is used.
        if (theme != null) {
            a = theme.obtainStyledAttributes(attrs, R.styleable.CardDrawable, 0, 0);
        } else {
            a = r.obtainAttributes(attrs, R.styleable.CardDrawable);
        }

        fillPaint.setStyle(Paint.Style.FILL);
        // Defaults when an attribute is absent: a black fill, zero padding, zero radius, radius
        // mode 0 and outline support on.
        backgroundColor = a.getColor(R.styleable.CardDrawable_backgroundColor, Color.BLACK);
        paddingLeft = a.getDimensionPixelSize(R.styleable.CardDrawable_paddingLeft, 0);
        paddingRight = a.getDimensionPixelSize(R.styleable.CardDrawable_paddingRight, 0);
        paddingTop = a.getDimensionPixelSize(R.styleable.CardDrawable_paddingTop, 0);
        paddingBottom = a.getDimensionPixelSize(R.styleable.CardDrawable_paddingBottom, 0);
        cardRadius = a.getDimensionPixelSize(R.styleable.CardDrawable_cardRadius, 0);
        radiusMode = a.getInteger(R.styleable.CardDrawable_radiusMode, 0);
        supportOutline = a.getBoolean(R.styleable.CardDrawable_supportOutline, true);
        paddingRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
        fillPaint.setColor(backgroundColor);
        updateRadius(cardRadius, radiusMode);
        applyToState();
        // Recycled only after every value is read, because the TypedArray goes back to a pool and
        // must not be used afterwards.
        a.recycle();
    }

    @Override
    public final boolean getPadding(Rect padding) {
        padding.set(paddingRect);
        return true;
    }

    @Override
    public final void getOutline(Outline outline) {
        // Uses the path last built in draw, so the outline follows the most recently drawn shape.
        if (supportOutline) {
            outline.setPath(path);
        } else {
            super.getOutline(outline);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Only the fill is skipped when the drawable is hidden; super.draw still runs, and because
        // it runs after the fill, it paints over it.
        if (isVisible()) {
            path.reset();
            path.addRoundRect(drawRect, radii, Path.Direction.CW);
            canvas.drawPath(path, fillPaint);
        }
        super.draw(canvas);
    }

    public final void applyToState() {
        cardState.paddingLeft = backgroundColor;
        cardState.elevation = cardRadius;
        cardState.paddingTop = paddingLeft;
        cardState.paddingBottom = paddingTop;
        cardState.paddingRight = paddingRight;
        cardState.radius = paddingBottom;
        cardState.strokeWidth = radiusMode;
        cardState.mirrored = supportOutline;
        cardState.cornerRadius = cornerRadius;
        cardState.backgroundColor = cardBackgroundColor;
        cardState.shadowAlpha = shadowAlpha;
        cardState.shadowDx = shadowDx;
        cardState.shadowDy = shadowDy;
        cardState.shadowBlur = shadowBlur;
        cardState.scaleX = scaleX;
        cardState.scaleY = scaleY;
        cardState.rotation = rotation;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public final Drawable.ConstantState getConstantState() {
        // Hands out the shared state object itself, so it reflects the values from the last
        // applyToState call.
        return cardState;
    }
}
