/*
 * Shows a single web tab for the URI carried by the launching intent. onCreate builds one
 * CustomTabIntentDataProvider from the intent and the system color scheme. It shares that provider
 * with the toolbar, status bar and tab controllers, and hands the intent to CustomTabIntentHandler
 * to set up the UI. After that, lifecycle, back, result and permission events go to the tab
 * controller. The root view's bottom padding is adjusted from keyboard visibility callbacks,
 * measured against the padding saved in onCreate.
 */
package com.dalrero.instantweb;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalrero.customtabs.CustomTabsIntent;
import com.dalrero.customtabs.CustomTabsSessionToken;
import com.dalrero.instantweb.service.CustomTabsConnection;
import com.dalrero.utils.BitmapUtil;
import com.dalrero.utils.KeyboardVisibleHelper;
import com.dalrero.utils.SystemUtil;

import miui.browser.customtabs.R;

public class CustomTabActivity extends AppCompatActivity implements KeyboardVisibleHelper.KeyboardVisibleListener {
    private StatusBarController mStatusBarController;

    // The session corresponding to the intent that created the Custom Tab.
    private CustomTabsSessionToken mSession;

    private CustomTabIntentDataProvider mIntentDataProvider;
    private CustomTabIntentHandler mCustomTabIntentHandler;
    private CustomTabActivityTabController mCustomTabActivityTabController;
    private ToolBarController mToolBarController;
    private View rootView = null;
    /**
     * These four values hold the root view's padding as it was in onCreate. They are restored when
     * the keyboard hides, and the bottom value is the base for the keyboard-visible padding.
     */
    private int rootViewPaddingLeft = 0;
    private int rootViewPaddingTop = 0;
    private int rootViewPaddingRight = 0;
    private int rootViewPaddingBottom = 0;

    private View mTitleBar;

    // 2: dark color scheme, 1: light color scheme
    private int getColorScheme() {
        return SystemUtil.isSystemDarkMode(this) ? 2 : 1;
    }

    private void setTaskDescription(Intent mIntent) {
        if (mIntent == null)
            return;
        // The task label and icon change only when the intent asks for a reset and names an
        // application id.
        boolean reset_task_description = mIntent.getBooleanExtra(CustomTabsIntent.EXTRA_RESET_TASK_DESCRIPTION, false);
        if (!reset_task_description)
            return;
        String app_id = mIntent.getStringExtra(CustomTabsIntent.EXTRA_APPLICATION_ID);
        if (TextUtils.isEmpty(app_id))
            return;
        try {
            PackageManager packageManager = getPackageManager();
            String app_lable = mIntent.getStringExtra(CustomTabsIntent.EXTRA_APPLICATION_LABEL);
            if (TextUtils.isEmpty(app_lable)) {
                // If no label was passed, the named app's own label is loaded. loadLabel returns a
                // CharSequence, and the cast below fails for a non-String label, which the catch
                // turns into an early return.
                app_lable = (String) packageManager.getApplicationInfo(app_id, 0).loadLabel(packageManager);
            }
            if (TextUtils.isEmpty(app_lable))
                return;

            Bitmap icon_bit;
            // An icon resource of 0 means use the app's default icon. Any other value is looked up
            // in that app's resources, not in this app's.
            int icon_res = mIntent.getIntExtra(CustomTabsIntent.EXTRA_APPLICATION_ICON_RES, 0);
            //默认icon
            if (icon_res == 0) {
                icon_bit = BitmapUtil.drawableToBitmap(packageManager.getApplicationIcon(app_id));
            } else {
                //指定icon
                Resources resources = packageManager.getResourcesForApplication(app_id);
                icon_bit = BitmapUtil.drawableToBitmap(resources.getDrawable(icon_res, null));

            }
            if (icon_bit == null || icon_bit.isRecycled())
                return;
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(app_lable, icon_bit);
            this.setTaskDescription(taskDescription);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition takes effect on the closing transition only when it is called
        // right after finish(), so it comes after super.finish().
        CustomTabsConnection.createSpareWebContents();
        // The provider is null when onCreate finished early for an intent without data.
        if (mIntentDataProvider != null && mIntentDataProvider.shouldAnimateOnFinish()) {
            overridePendingTransition(
                    mIntentDataProvider.getAnimationEnterRes(),
                    mIntentDataProvider.getAnimationExitRes());
        }
    }

    public CustomTabActivityTabController getCustomTabActivityTabController() {
        return mCustomTabActivityTabController;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCustomTabActivityTabController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // goBack returns true when the tab handled the back press itself. Otherwise the default
        // action closes the activity.
        if (mCustomTabActivityTabController.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final Uri uri = intent.getData();
        // Without a URI the activity finishes before any view or controller is created, so the
        // controller fields stay null.
        if (uri == null) {
            finish();
            return;
        }
        setContentView(R.layout.custom_tabs_root_view);
        FrameLayout container = (FrameLayout) findViewById(R.id.webview_container);
        rootView = findViewById(R.id.root_view);
        setTaskDescription(intent);
        // Initialize the components
        mTitleBar = findViewById(R.id.title_bar);
        View statusBarBg = findViewById(R.id.status_bar_bg);
        // The color scheme is passed as 2 for dark mode and 1 for light.
        mIntentDataProvider = new CustomTabIntentDataProvider(intent, this, getColorScheme());
        mToolBarController = new ToolBarController(this,
                mTitleBar, mIntentDataProvider);
        mStatusBarController = new StatusBarController(this, statusBarBg, mIntentDataProvider);
        mCustomTabActivityTabController = new CustomTabActivityTabController(this,
                mToolBarController, mIntentDataProvider);
        mCustomTabIntentHandler = new CustomTabIntentHandler(
                this, mToolBarController, mStatusBarController, mCustomTabActivityTabController);
        // The tab's view must be in the container before the initial intent is handled, because
        // that step uses the controllers just built.
        container.addView(mCustomTabActivityTabController.createTab().getView());
        // Init the UI. Call this after initializing the components.
        mCustomTabIntentHandler.handleInitialIntent(intent);
        // The session is read only after the handler has processed the initial intent.
        mSession = mCustomTabIntentHandler.getSession();
        CustomTabNavigationBarController.update(getWindow(), mIntentDataProvider, this);
        // The padding is recorded before the keyboard listener is attached, so the saved values
        // never include a keyboard adjustment.
        rootViewPaddingLeft = rootView.getPaddingLeft();
        rootViewPaddingTop = rootView.getPaddingTop();
        rootViewPaddingRight = rootView.getPaddingRight();
        rootViewPaddingBottom = rootView.getPaddingBottom();
        KeyboardVisibleHelper.assistActivity(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is not created when onCreate finished early for an intent without data.
        if (mCustomTabActivityTabController != null) {
            mCustomTabActivityTabController.destroy();
        }
    }

    @Override
    public void onKeyboardHide() {
        rootView.setPadding(rootViewPaddingLeft, rootViewPaddingTop, rootViewPaddingRight, rootViewPaddingBottom);
    }

    @Override
    public void onKeyboardVisible(int height) {
        // Example: a keyboard height of 800, base bottom padding 0, a status bar of 60 and a
        // navigation bar of 120, outside multi-window mode, gives 800 + 0 - 60 - 120 = 620 as the
        // new bottom padding.
        final int rootViewBottom = rootViewPaddingBottom;
        height += rootViewBottom;
        // In multi-window mode neither bar height is subtracted.
        if (!isInMultiWindowMode()) {
            height -= SystemUtil.getStatusBarHeight(this);
        }
        if (!isInMultiWindowMode() && SystemUtil.hasNavigationBar(this)) {
            height -= SystemUtil.getNavigationBarHeight(this);
        }

        // A negative result leaves the current padding as it is.
        if (height < 0) {
            return;
        }
        rootView.setPadding(rootViewPaddingLeft, rootViewPaddingTop, rootViewPaddingRight, height);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for this running activity goes to the same handler, so it updates the
        // existing tab instead of creating another one.
        mCustomTabIntentHandler.handleNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are passed on so the tab controller can follow the activity's
        // lifecycle.
        mCustomTabActivityTabController.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the tab controller after the base class has handled
        // them.
        mCustomTabActivityTabController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        mCustomTabActivityTabController.onResume();
    }
}
