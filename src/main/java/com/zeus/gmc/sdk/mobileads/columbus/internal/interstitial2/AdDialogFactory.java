/*
 * Hosts an InterstitialFragment inside a dark-themed dialog with no title. The dialog is centred,
 * takes 80% of the real screen in each dimension and clips its content to rounded corners. Callers
 * create it through newInstance, which stores the fragment. onCreateView then inflates the dialog
 * layout and puts the stored fragment into its container as a child. onStart sizes and shapes the
 * window once the dialog exists.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial2;

import android.app.Dialog;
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

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;

public class AdDialogFactory extends DialogFragment {

    /**
     * The radius in dp is converted to pixels each time the outline is computed, so it follows the
     * display density.
     */
    private static final float CORNER_RADIUS_DP = 16f;
    /**
     * Set only through setFragment and not kept in the arguments. When it is null, onCreateView
     * skips the child transaction and the container stays empty.
     */
    private InterstitialFragment fragment;

    public static AdDialogFactory newInstance(InterstitialFragment fragment) {
        AdDialogFactory dialog = new AdDialogFactory();
        dialog.setFragment(fragment);
        // Replaces any arguments the child fragment had with an empty Bundle.
        fragment.setArguments(new Bundle());
        return dialog;
    }

    public void setFragment(InterstitialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置Style
        setStyle(STYLE_NORMAL, R.style.Dialog_DarkTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // getDialog returns null when the fragment is shown embedded rather than as a dialog, so
        // the title request is skipped in that case.
        Dialog dialog = getDialog();
        if (dialog != null) {
            //请求无标题
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view =
                inflater.inflate(R.layout.columbus_html_interstitial_dialog_fragment, container, false);
        if (fragment != null) {
            // commitAllowingStateLoss lets the swap go ahead even after the state has been saved.
            // The cost is that the swap can be lost if the activity is later restored.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置布局大小
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager wm = window.getWindowManager();
            Point size = new Point();
            // getRealSize includes the system bars, so the 80% is taken of the full physical
            // display rather than the usable area.
            wm.getDefaultDisplay().getRealSize(size);
            int dialogWidth = (int) (size.x * AdConstants.SIZE_RATIO);//dialog 宽度
            int dialogHeight = (int) (size.y * AdConstants.SIZE_RATIO);//dialog 高度
            window.setLayout(dialogWidth, dialogHeight);
            //设置显示位置
            window.setGravity(Gravity.CENTER);
            //设置流面圆角
            View mDecorView = getDialog().findViewById(android.R.id.content);
            // The rounded rect is rebuilt from the view's current width and height, so it follows
            // any later resize.
            mDecorView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    float cornerRadius =
                            AndroidUtils.dp2px(GlobalHolder.getApplicationContext(), CORNER_RADIUS_DP);
                    outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()),
                            cornerRadius);
                }
            });
            // Without clipping, the outline would only shape the shadow, and children would still
            // draw into the corners.
            mDecorView.setClipToOutline(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
