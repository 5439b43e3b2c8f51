/*
 * Draws its text uppercased with spaces removed, stretched to fill a band whose height is a
 * percent of the screen. setContent stores the percent, text and orientation and requests layout.
 * onMeasure turns these into an exact height and records displayWidth. onDraw then draws one line,
 * or splits the text into up to five equal-length lines, scaling each one to the band. When
 * multi-line text does not fit, adjustHeightIfNeeded enlarges heightScale, skips the frame and
 * posts a re-layout; heightAdjusted blocks a second enlargement until resetAdjustment clears it.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class AutoScaleTextView extends AppCompatTextView {

    private static final String TAG = "AutoScale";

    /**
     * When shrinkEnabled is set, onMeasure applies this to both screen dimensions, so the band is
     * measured against 80% of the screen.
     */
    public static final float SCALE_FACTOR = 0.8f;

    /**
     * Upper bound for the percent of the screen the text may take up.
     */
    private static final int MAX_PERCENT = 15;
    /**
     * Only used to give percent its default of 5.
     */
    private static final int DEFAULT_SPACING = 10;

    public enum Orientation {
        LANDSCAPE,
        PORTRAIT
    }

    /**
     * The maximum number of lines the text is split into.
     */
    private static final int MAX_LINES = 5;

    /**
     * Chooses the base of the height: screen height in portrait, screen width in landscape.
     */
    private Orientation orientation = Orientation.PORTRAIT;

    /**
     * Width the text is stretched to; it stays -1 until onMeasure has run.
     */
    private float displayWidth = -1.0f;

    private int percent = DEFAULT_SPACING / 2;

    private boolean shrinkEnabled = false;

    private String fallbackText = "";

    /**
     * Multiplier on the measured height; adjustHeightIfNeeded grows it and setContent resets it to
     * 1.
     */
    private float heightScale = 1.0f;

    /**
     * While true, onMeasure falls back to the default TextView measurement.
     */
    private boolean adjusting = false;

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pieces produced by splitLines and drawn by drawMultiLine; cleared on each split.
     */
    private final List<String> lines = new ArrayList<String>();


    /**
     * Reset boolean class member
     */
    private void resetAdjustment() {
        // The new layout picks up the enlarged heightScale, and clearing the flag lets a later
        // draw enlarge it again.
        requestLayout();
        this.heightAdjusted = false;

    }

    /**
     * Returns true after growing heightScale and posting a re-layout when lineCount unscaled lines
     * are taller than the padded height; the caller then skips drawing. Example: line height 40, 3
     * lines and inner height 100 give scale 1.2 and realHeight 144 > 101, so heightScale is
     * multiplied by 1.26.
     */
    private boolean adjustHeightIfNeeded(int lineCount, TextPaint textPaint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float lineHeight = (fontMetrics.bottom - fontMetrics.top);
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        float scale = lineHeight * lineCount / viewHeight;
        scale = Math.max(scale, 1.0f);
        float realHeight = lineHeight * lineCount * scale;

        // The flag limits this to one enlargement per reset.
        if (realHeight > viewHeight + 1 && !this.heightAdjusted) { // compensate for floating point inequalities
            this.heightAdjusted = true;
            int height = (int) ((realHeight + getPaddingTop() + getPaddingBottom()));

            if (height != getHeight()) {
                adjusting = true;
                this.heightScale *= scale * 1.05f;

                // Posting defers the re-layout until after the current draw pass.
                post(this::resetAdjustment);

                adjusting = false;
                return true;
            }
        }
        return false;
    }

    /*****************************************************************************************************
     * =======================================================================================================
     *                              Text splitting and processing code below
     */

    private void splitLines(String totalText, int lineCount) {
        this.lines.clear();
        final int textLength = totalText.length();
        // Splits by character count, not by width: 10 characters into 3 lines gives pieces of 4, 4
        // and 2. Short text can give fewer pieces than lineCount; for example, 2 characters into 2
        // lines gives one piece.
        final int maxCountForSingleLine = textLength / lineCount + 1;
        int start = 0;
        int end;
        while (start < textLength) {
            end = start + maxCountForSingleLine;
            String temp = totalText.substring(start, Math.min(textLength, end));
            this.lines.add(temp);
            start = end;
        }
    }

    private void drawMultiLine(int lineCount, final Canvas canvas) {
        TextPaint textPaint = getPaint();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        final float textLineHeight = fontMetrics.bottom - fontMetrics.top;

        final float x = getPaddingStart();

        final float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Vertical stretch so lineCount lines fill the inner height; it is never below 1, so lines
        // are not compressed.
        float scale = viewHeight / (textLineHeight * lineCount);
        scale = Math.max(scale, 1.0f);

        float validWidth = displayWidth - getPaddingStart() - getPaddingEnd();

        // Margins are subtracted because displayWidth may be the full screen width rather than the
        // view's own width.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams stateListParam = (ViewGroup.MarginLayoutParams) getLayoutParams();
            validWidth -= stateListParam.leftMargin + stateListParam.rightMargin;
        }

        for (int i = 0; i < this.lines.size(); ++i) {
            // textBlockHeight does not change inside the loop, so this either stops before the
            // first line or never fires; it fires when the text size alone exceeds the inner
            // height.
            if (textBlockHeight > viewHeight) {
                MLog.i(TAG, "text exceeds display area, percent needs to be enlarged");
                return;
            }
            canvas.save();
            // Each line's baseline sits in its own equal slice of the inner height, offset by the
            // scaled ascent.
            float originY = i * viewHeight / (float) lineCount - fontMetrics.top * scale;
            canvas.scale(1.0f, scale, 0, originY);
            // This horizontal factor may shrink or stretch, so each line spans exactly validWidth.
            canvas.scale(validWidth / textPaint.measureText(lines.get(i)), 1f);
            canvas.drawText(lines.get(i), x, originY, textPaint);
            canvas.restore();
        }
    }

    private int textBlockHeight;

    private void drawSingleLine(String line, final Canvas canvas) {
        TextPaint textPaint = getPaint();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        final float textLineHeight = fontMetrics.bottom - fontMetrics.top;

        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Unlike the multi-line case, this factor is not clamped, so a tall font is compressed to
        // the inner height.
        float scale = viewHeight / textLineHeight;
        canvas.save();
        float y = getPaddingTop() - fontMetrics.top * scale;
        canvas.translate(getPaddingStart(), y);
        canvas.scale(1, scale);

        float textWidth = textPaint.measureText(line);
        float validWidth = displayWidth - getPaddingStart() - getPaddingEnd();

        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams stateListParam = (ViewGroup.MarginLayoutParams) getLayoutParams();
            validWidth -= stateListParam.leftMargin + stateListParam.rightMargin;
        }

        // Clamped at 1, so a single line is stretched to validWidth but never narrowed.
        scale = validWidth / textWidth;
        scale = Math.max(scale, 1.0f);
        canvas.scale(scale, 1);
        canvas.drawText(line, 0, 0, textPaint);
        canvas.restore();
    }

    public void setContent(final int fontSpacing, final String text) {
        // Orientation 1 is PORTRAIT's ordinal.
        setContent(fontSpacing, text, 1);
    }

    public void setContent(final int fontSpacing, final String text, int orientation) {
        MLog.d(TAG, "percent：", fontSpacing + "", ", text：", text, ", orientation：",
                orientation + "");
        this.percent = fontSpacing;
        // Clamps percent to 0..15. A percent of 0 or empty text hides the view and leaves
        // orientation unchanged.
        if (this.percent >= MAX_PERCENT) {
            this.percent = MAX_PERCENT;
        }
        if (this.percent <= 0) {
            this.percent = 0;
        }
        this.fallbackText = text;
        this.heightScale = 1.0f;
        if (this.percent == 0) {
            setVisibility(GONE);
            return;
        }
        if (TextUtils.isEmpty(text)) {
            setVisibility(GONE);
            return;
        }
        // Only 1 selects portrait; any other value, including a negative one, selects landscape.
        if (orientation == Orientation.PORTRAIT.ordinal()) {
            this.orientation = Orientation.PORTRAIT;
        } else {
            this.orientation = Orientation.LANDSCAPE;
        }
        setVisibility(VISIBLE);
        requestLayout();
    }

    public void setShrinkEnabled(boolean mShrinkEnabled) {
        this.shrinkEnabled = mShrinkEnabled;
    }

    private boolean heightAdjusted = false;

    /**
     * Lets callers force a fresh layout and re-arm the one-time height enlargement.
     */
    public static void refresh(AutoScaleTextView contentView) {
        contentView.resetAdjustment();
    }

    /**
     * Prefers the view's own text and falls back to the text given to setContent; both are
     * uppercased.
     */
    private String getTextContent() {
        if (!TextUtils.isEmpty(getText().toString())) {
            return getText().toString().toUpperCase();
        }
        return fallbackText.toUpperCase();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        String curText = getTextContent();
        // Empty or one-character text is drawn by the standard TextView.
        if (curText.length() < 2) {
            super.onDraw(canvas);
            MLog.i(TAG, "the length of the text is too short");
            return;
        }
        curText = curText.replace(" ", "");
        MLog.i(TAG, "totalText： " + curText);

        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        textPaint.setTextSize(getTextSize());
        float textWidth = textPaint.measureText(curText);
        MLog.i(TAG, "displayWidth : " + displayWidth);
        // Despite its name, this is the available width in pixels. The line count is how many such
        // widths the text spans plus one, capped at 5; for example, text 900 px wide with 400 px
        // available gives 3 lines.
        int maxCountForSingleLine = (int) (displayWidth - getPaddingStart() - getPaddingEnd());
        int lineCount = Math.min(MAX_LINES, (int) (textWidth / maxCountForSingleLine) + 1);
        MLog.i(TAG, "lineCount: " + lineCount);
        if (lineCount == 1) {
            drawSingleLine(curText, canvas);
        } else {
            MLog.i(TAG, "M text");
            splitLines(curText, lineCount);
            textBlockHeight = 0;
            // Font size in pixels, which drawMultiLine checks against the inner height.
            textBlockHeight = (int) (getTextSize());
            if (adjustHeightIfNeeded(lineCount, textPaint)) {
                MLog.i(TAG, "adjustHeightIfNeeded return ");
                return;
            }
            drawMultiLine(lineCount, canvas);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adjusting) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Base dimensions come from the display, not from the parent's specs; only the height
            // spec is replaced.
            float scale = getResources().getDisplayMetrics().widthPixels;
            float screenHeight = getResources().getDisplayMetrics().heightPixels;
            if (shrinkEnabled) {
                scale *= SCALE_FACTOR;
                screenHeight *= SCALE_FACTOR;
            }
            int hms;
            if (this.orientation == Orientation.PORTRAIT) {
                // Example: a screen height of 2000 and percent 5 give 100 px, or 126 px once
                // heightScale has grown to 1.26.
                int height = (int) (screenHeight * this.percent / 100.0f);
                hms = MeasureSpec.makeMeasureSpec(this.heightScale > 1.0f ?
                        (int) (height * this.heightScale) : height, MeasureSpec.EXACTLY);
                displayWidth = scale;
            } else {
                int tWidth = (int) (this.percent * scale / 100.0f);
                hms = MeasureSpec.makeMeasureSpec(this.heightScale > 1.0f ?
                        (int) (tWidth * this.heightScale) : tWidth, MeasureSpec.EXACTLY);

                // In landscape an exact parent width becomes the stretch width; otherwise the
                // screen width is used.
                int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
                int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (modeWidth == MeasureSpec.EXACTLY) {
                    displayWidth = sizeWidth;
                } else {
                    displayWidth = scale;
                }

            }
            MLog.d(TAG, "displayWidth： ", displayWidth + "");

            super.onMeasure(widthMeasureSpec, hms);
        }
    }
}
