/*
 * Runs a fixed countdown on a button. Each tick disables it and shows the remaining whole seconds
 * through a plural string, and the finish restores its text, color and background and enables it
 * again. Context and button are reached only through weak references, so each callback first
 * checks both and does nothing if either was collected. The two branches in every method match
 * apart from recorder ids and, in onTick, the log tag. After a completed finish the references are
 * cleared, so later callbacks find nothing to update.
 */
package com.mi.globalminusscreen.gdpr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.Button;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.WeakReference;

import app.util4.Logger2;

/**
 * {@link CountDownTimer} that keeps a button disabled while showing the remaining seconds, then
 * restores its text, color and background. The {@code Context} and {@code Button} are held in
 * {@link WeakReference}s. {@code mode} selects the log tag and recorder ids.
 */
public final class ButtonCountdownTimer extends CountDownTimer {

    // Selects the log tag and recorder ids.
    public final int mode;

    /**
     * Emptied by clearReferences; a null from get() makes every callback skip its work.
     */
    public final WeakReference contextRef;

    /**
     * Same lifetime rule as contextRef.
     */
    public final WeakReference buttonRef;

    // Text color restored on the re-enabled button.
    public final int textColor;

    // Background set while counting and restored on finish.
    public final Drawable background;

    public ButtonCountdownTimer(Context context, Button button, int textColor, Drawable background, int mode) {
        // Counts 9500 ms in 1000 ms steps; the first tick, at about 9499 ms left, shows 9 because
        // 9499 / 1000 truncates to 9.
        super(9500L, 1000L);
        this.mode = mode;
        this.contextRef = new WeakReference(context);
        this.buttonRef = new WeakReference(button);
        this.textColor = textColor;
        this.background = background;
    }

    /** Drops both weak references, allowing the captured Context/Button to be GC'd. */
    public final void clearReferences() {
        // Both branches clear the same two references and mode only picks the recorder ids; a
        // reference that is already empty is left alone.
        switch (mode) {
            case 0: {
                MethodRecorder.i(9597);
                if (contextRef.get() != null) {
                    contextRef.clear();
                }
                if (buttonRef.get() != null) {
                    buttonRef.clear();
                }
                MethodRecorder.o(9597);
                break;
            }

            default: {
                MethodRecorder.i(9418);
                if (contextRef.get() != null) {
                    contextRef.clear();
                }
                if (buttonRef.get() != null) {
                    buttonRef.clear();
                }
                MethodRecorder.o(9418);
                break;
            }
        }
    }

    @Override
    public final void onFinish() {
        switch (mode) {
            case 0: {
                MethodRecorder.i(9596);
                Context context = (Context) contextRef.get();
                Button button = (Button) buttonRef.get();
                // If either object was collected, the button stays as the last tick left it,
                // disabled.
                if (context != null && button != null) {
                    button.setText(context.getString(R.string.check_humidity_info));
                    button.setTextColor(this.textColor);
                    button.setBackground(this.background);
                    button.setEnabled(true);
                    // Clearing after the restore means the timer holds nothing of the view once
                    // done.
                    clearReferences();
                    MethodRecorder.o(9596);
                } else {
                    MethodRecorder.o(9596);
                }
                break;
            }

            default: {
                MethodRecorder.i(9417);
                Context context = (Context) contextRef.get();
                Button button = (Button) buttonRef.get();
                if (context != null && button != null) {
                    button.setText(context.getString(R.string.check_humidity_info));
                    button.setTextColor(this.textColor);
                    button.setBackground(this.background);
                    button.setEnabled(true);
                    clearReferences();
                    MethodRecorder.o(9417);
                } else {
                    MethodRecorder.o(9417);
                }
                break;
            }
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0: {
                MethodRecorder.i(9595);
                Context context = (Context) contextRef.get();
                Button button = (Button) buttonRef.get();
                if (context != null && button != null) {
                    try {
                        button.setEnabled(false);
                        // Whole seconds left choose both the plural form and the number, e.g. 3400
                        // ms gives 3, and 400 ms near the end gives 0.
                        button.setText(String.format(context.getResources().getQuantityString(R.plurals.resend_code_button_text, (int) (millisUntilFinished / 1000)), Integer.valueOf((int) (millisUntilFinished / 1000))));
                        button.setBackground(this.background);
                    } catch (Exception e) {
                        Logger2.errorWithThrowable("AboutIxbeNoActivity", "onTick", e);
                    }
                    MethodRecorder.o(9595);
                } else {
                    MethodRecorder.o(9595);
                }
                break;
            }

            default: {
                MethodRecorder.i(9416);
                Context context = (Context) contextRef.get();
                Button button = (Button) buttonRef.get();
                if (context != null && button != null) {
                    try {
                        button.setEnabled(false);
                        button.setText(String.format(context.getResources().getQuantityString(R.plurals.resend_code_button_text, (int) (millisUntilFinished / 1000)), Integer.valueOf((int) (millisUntilFinished / 1000))));
                        button.setBackground(this.background);
                    } catch (Exception e) {
                        Logger2.errorWithThrowable("GDPRSettingFrag", "onTick", e);
                    }
                    MethodRecorder.o(9416);
                } else {
                    MethodRecorder.o(9416);
                }
                break;
            }
        }
    }
}
