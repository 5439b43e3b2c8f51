/*
 * Shows a given TransparentFragment inside a centered, round-cornered dialog that covers 80% of
 * the real screen in each direction. newInstance stores the fragment before the dialog is shown.
 * onCreateView inflates a container layout and puts that fragment into it through the child
 * fragment manager. onStart sizes and centers the window and clips its content to a rounded
 * outline.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial;

import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;

public class LocalInterstitialDialog extends DialogFragment {
    private TransparentFragment fragment;
    /**
     * Corner radius in dp, converted to pixels each time the outline is computed.
     */
    private static final float CORNER_RADIUS = 16;

    public static LocalInterstitialDialog newInstance(TransparentFragment fragment) {
        LocalInterstitialDialog dialog = new LocalInterstitialDialog();
        dialog.setFragment(fragment);
        return dialog;
    }

    public void setFragment(TransparentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_DarkTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.columbus_local_interstitial_dialog, container, false);
        // A dialog built without newInstance or setFragment has a null field here and shows only
        // the empty container.
        if (fragment != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment, null);
            // commitAllowingStateLoss lets the transaction proceed even after the dialog's state
            // has been saved, where a plain commit would throw.
            transaction.commitAllowingStateLoss();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog has been created; without it there is nothing to
        // size or clip.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point point = new Point();
        // getRealSize includes the system bars, so on a 1080x2400 display the window becomes
        // 864x1920 pixels.
        wm.getDefaultDisplay().getRealSize(point);
        final int width = (int) (0.8f * point.x);
        final int height = (int) (0.8f * point.y);
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);

        View content = getDialog().findViewById(android.R.id.content);
        // The outline is recomputed from the view's current size, so it follows later layout
        // changes. Clipping to it rounds the corners of everything drawn in the content view.
        content.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                float radius = AndroidUtils.dp2px(GlobalHolder.getApplicationContext(), CORNER_RADIUS);
                outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), radius);
            }
        });
        content.setClipToOutline(true);

    }
}
