/*
 * Reacts to configuration changes by refreshing the controller's tiny-screen, tablet, new-layout
 * and foldable flags and its density, then decides whether the change affects layout. With a
 * cached configuration, no change in the compared fields and no tiny screen, it stops early.
 * Otherwise it clears the layout cache and rebuilds the dialog layout. On the creating thread
 * only, it then reapplies size, layout mode, panel scale and insets before recomputing the panel's
 * maximum height.
 */
package miuix.appcompat.app;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Window;
import android.view.WindowInsets;

import device.DeviceFlags;
import device.DeviceHelper;
import miuix.appcompat.R;
import miuix.appcompat.internal.widget.OnConfigurationChangedListener;
import miuix.core.util.DeviceUtils;

class AlertController$4 implements OnConfigurationChangedListener {
    final AlertController this$0;

    public AlertController$4(AlertController alerController) {
        this.this$0 = alerController;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration, int left, int top, int right, int bottom) {
        boolean isTinyScreen;
        boolean useNewLayout;
        boolean uiModeChanged;
        boolean screenLayoutChanged;
        Context context = this.this$0.context;
        if (!DeviceFlags.SUPPORTS_TINY_SCREEN || !DeviceHelper.isTinyScreen(context)) {
            isTinyScreen = false;
        } else {
            isTinyScreen = true;
        }
        this.this$0.isTinyScreen = isTinyScreen;
        this.this$0.isTablet = DeviceUtils.isTablet(context);
        this.this$0.updateResources(context.getResources());
        this.this$0.refreshState();
        if (!DeviceHelper.shouldUseNewLayout(context, null)) {
            useNewLayout = false;
        } else {
            useNewLayout = true;
        }
        this.this$0.useNewLayout = useNewLayout;
        // The new layout forces isFoldable to true, whatever the device helper would report.
        if (this.this$0.useNewLayout) {
            this.this$0.isFoldable = true;
        } else {
            this.this$0.isFoldable = DeviceHelper.isFoldable(context);
        }
        int newDensityDpi = configuration.densityDpi;
        // Ratio of new to stored density, for example 440 / 400 gives 1.1. The stored value is
        // replaced only when the ratio differs from 1, so later calls compare against the latest
        // density.
        float densityScale = (((float) newDensityDpi) * 1.0f) / ((float) this.this$0.densityDpi);
        if (densityScale != 1.0f) {
            this.this$0.densityDpi = newDensityDpi;
        }
        if (this.this$0.debug) {
            Log.d("AlertController", "onConfigurationChanged" + "newDensityDpi " + this.this$0.densityDpi + " densityScale " + densityScale);
        }
        // Without a cached configuration every call goes on to relayout. With one, the call
        // returns here only when uiMode, screenLayout, orientation, width, height, smallest width,
        // font scale and keyboard all match and the screen is not tiny.
        if (this.this$0.hasCachedConfig) {
            if (this.this$0.lastConfiguration.uiMode != configuration.uiMode) {
                uiModeChanged = true;
            } else {
                uiModeChanged = false;
            }
            if (this.this$0.lastConfiguration.screenLayout != configuration.screenLayout) {
                screenLayoutChanged = true;
            } else {
                screenLayoutChanged = false;
            }
            boolean orientationChanged = this.this$0.lastConfiguration.orientation != configuration.orientation;
            boolean screenWidthChanged = this.this$0.lastConfiguration.screenWidthDp != configuration.screenWidthDp;
            boolean screenHeightChanged = this.this$0.lastConfiguration.screenHeightDp != configuration.screenHeightDp;
            boolean smallestWidthChanged = this.this$0.lastConfiguration.smallestScreenWidthDp != configuration.smallestScreenWidthDp;
            boolean fontScaleChanged = this.this$0.lastConfiguration.fontScale != configuration.fontScale;
            boolean keyboardChanged = this.this$0.lastConfiguration.keyboard != configuration.keyboard;
            if (!uiModeChanged && !screenLayoutChanged && !orientationChanged && !screenWidthChanged && !screenHeightChanged && !fontScaleChanged && !smallestWidthChanged && !keyboardChanged && !this.this$0.isTinyScreen) {
                return;
            }
        }
        // Both cache markers are reset before updateDialogLayout, so the rebuild does not start
        // from the earlier cached state.
        this.this$0.hasCachedConfig = false;
        this.this$0.layoutCacheKey = -1;
        this.this$0.updateDialogLayout();
        if (this.this$0.debug) {
            Log.d("AlertController", "onConfigurationChanged mRootViewSize " + this.this$0.rootViewSize);
        }
        Thread currentThread = Thread.currentThread();
        Thread creatorThread = this.this$0.creatorThread;
        // The layout rebuild above has already run, but all view work below is skipped when called
        // off the thread that created the dialog.
        if (creatorThread != currentThread) {
            Log.w("AlertController", "dialog is created in thread:" + creatorThread + ", but onConfigurationChanged is called from different thread:" + Thread.currentThread() + ", so this onConfigurationChanged call should be ignore");
            return;
        }
        boolean useDecorLayout = this.this$0.useDecorLayout;
        AlertController$LayoutChangeListener layoutChangeListener = this.this$0.layoutChangeListener;
        Window window = this.this$0.window;
        if (useDecorLayout) {
            window.getDecorView().removeOnLayoutChangeListener(layoutChangeListener);
        }
        // Size and panel updates run only while the decor view is attached. A changed density also
        // reloads the two maximum-width dimensions into sizeConfig.
        if (window.getDecorView().isAttachedToWindow()) {
            if (densityScale != 1.0f) {
                int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_max_width);
                this.this$0.sizeConfig.stiffness = dimensionPixelSize;
                this.this$0.sizeConfig.damping = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_max_width_land);
            }
            this.this$0.isTreatAsLand = context.getResources().getBoolean(R.bool.treat_as_land);
            this.this$0.applyDialogSize();
            // Decor layout mode lays out full screen, otherwise normally. The panel then receives
            // the tiny-screen and debug flags and is scaled by densityScale before refreshPanel.
            if (this.this$0.useDecorLayout) {
                this.this$0.layoutFullScreen();
            } else {
                this.this$0.layoutNormal();
            }
            this.this$0.dialogPanel.setIsInTinyScreen(this.this$0.isTinyScreen);
            this.this$0.dialogPanel.setIsDebugEnabled(this.this$0.debug);
            this.this$0.updatePanelScale(false, densityScale);
            this.this$0.dialogPanel.refreshPanel();
        }
        if (this.this$0.useDecorLayout) {
            layoutChangeListener.updateLayout(window.getDecorView());
            window.getDecorView().addOnLayoutChangeListener(layoutChangeListener);
            // Insets are applied now when available, and again from a runnable posted to the root
            // view, which rereads the current root insets.
            WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
            if (rootWindowInsets != null) {
                this.this$0.applyWindowInsets(rootWindowInsets);
            }
            this.this$0.rootView.post(new AlertController$9(this.this$0));
        }
        // Runs whether or not the decor view was attached, so the height limit is refreshed even
        // when the size updates were skipped.
        this.this$0.dialogPanel.setPanelMaxLimitHeight(this.this$0.calculateMaxHeight(null));
    }
}
