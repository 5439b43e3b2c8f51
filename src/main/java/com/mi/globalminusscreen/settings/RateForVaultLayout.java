/*
 * Builds a row of five tappable star images with a label, all looked up by id once the layout is
 * inflated. onFinishInflate fills the icon arrays, finds the stars and the label, and gives each
 * star the shared ClickDispatcher and touch feedback. It then paints the stars through
 * updateStars. selectedPos starts at -1 and is read through getSelectedPos, and the OK button is
 * handed in from outside through setOkButton.
 */
package com.mi.globalminusscreen.settings;

import app.ratecard.ClickDispatcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util4.AnimationUtil;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

public class RateForVaultLayout extends LinearLayout {

    /**
     * -1 means no star has been chosen yet; getSelectedPos returns it until something assigns
     * another value.
     */
    public int selectedPos = -1;
    public int[] activeIcons;
    public int[] inactiveIcons;
    public ImageView[] ratingStars;
    public TextView ratingLabel;
    public Button okButton;

    public RateForVaultLayout(Context context) {
        this(context, null);
    }

    public RateForVaultLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateForVaultLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
    }

    /**
     * Sets star i to activeIcons[i] for every star, so activeIcons must be at least as long as
     * ratingStars (both hold five after onFinishInflate). Called before inflation, the null arrays
     * throw NullPointerException.
     */
    public final void updateStars() {
        MethodRecorder.i(10792);
        for (int i = 0; i < ratingStars.length; i++) {
            ratingStars[i].setImageResource(activeIcons[i]);
        }
        MethodRecorder.o(10792);
    }

    // handles taps on the rating stars
    public final ClickDispatcher clickListener = new ClickDispatcher(this, 12);

    public int getSelectedPos() {
        MethodRecorder.i(10789);
        int pos = selectedPos;
        MethodRecorder.o(10789);
        return pos;
    }

    @Override public final void onFinishInflate() {
        MethodRecorder.i(10790);
        super.onFinishInflate();
        MethodRecorder.i(10791);

        // Entry i of each icon array belongs to star i+1, and both arrays hold five entries to
        // match ratingStars.
        int[] activeIcons = {
            R.drawable.rate_for_vault_layout_art_051d,
            R.drawable.rate_for_vault_layout_art_051f,
            R.drawable.rate_for_vault_layout_art_0521,
            R.drawable.rate_for_vault_layout_art_0523,
            R.drawable.rate_for_vault_layout_art_0525};

        int[] inactiveIcons = {
            R.drawable.rate_for_vault_layout_art_051e,
            R.drawable.rate_for_vault_layout_art_0520,
            R.drawable.rate_for_vault_layout_art_0522,
            R.drawable.rate_for_vault_layout_art_0524,
            R.drawable.rate_for_vault_layout_art_0526};

        this.activeIcons = activeIcons;
        this.inactiveIcons = inactiveIcons;

        this.ratingStars = new ImageView[5];

        // The layout must contain all five star ids. A missing one leaves null here, which throws
        // NullPointerException in the loop below.
        this.ratingStars[0] = (ImageView) findViewById(R.id.id_rating_star_1);
        this.ratingStars[1] = (ImageView) findViewById(R.id.id_rating_star_2);
        this.ratingStars[2] = (ImageView) findViewById(R.id.id_rating_star_3);
        this.ratingStars[3] = (ImageView) findViewById(R.id.id_rating_star_4);
        this.ratingStars[4] = (ImageView) findViewById(R.id.id_rating_star_5);

        for (int i = 0; i < ratingStars.length; i++) {
            ratingStars[i].setOnClickListener(clickListener);
            AnimationUtil.setTouchFeedbackSelf(ratingStars[i]);
        }

        this.ratingLabel = (TextView) findViewById(R.id.id_rating_label);

        updateStars();
        MethodRecorder.o(10791);
        MethodRecorder.o(10790);
    }

    public void setOkButton(Button okButton) {
        MethodRecorder.i(10794);
        this.okButton = okButton;
        MethodRecorder.o(10794);
    }
}
