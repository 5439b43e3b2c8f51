package com.dalrero.instantweb;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.dalrero.customtabs.CustomTabsConstant;
import com.dalrero.customtabs.CustomTabsIntent;
import com.dalrero.customtabs.CustomTabsSessionToken;
import com.dalrero.customtabs.JsObject;
import com.dalrero.instantweb.service.CustomTabsConnection;
import com.dalrero.utils.MiCTLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the launch intent of a custom tab asks for: colours, toolbar, title, menu items, exit
 * animation, the JS interfaces of the client and the client's session.
 */
public class CustomTabIntentDataProvider {
    private static final String TAG = "CustomTabIntentDataProvider";
    private static final String EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
    private static final String EXTRA_NAVIGATION_BAR_COLOR = "android.support.customtabs.extra.NAVIGATION_BAR_COLOR";
    private static final String EXTRA_TITLE_VISIBILITY_STATE = "android.support.customtabs.extra.TITLE_VISIBILITY";
    private static final String EXTRA_MENU_ITEMS = "android.support.customtabs.extra.MENU_ITEMS";
    private static final String KEY_MENU_ITEM_TITLE = "android.support.customtabs.customaction.MENU_ITEM_TITLE";
    private static final String KEY_PENDING_INTENT = "android.support.customtabs.customaction.PENDING_INTENT";
    private static final String EXTRA_EXIT_ANIMATION_BUNDLE = "android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE";
    private static final String KEY_ANIM_ENTER_RES = "android:activity.animEnterRes";
    private static final String KEY_ANIM_EXIT_RES = "android:activity.animExitRes";

    private final CustomTabsSessionToken mSession;
    private final int mToolbarColor;
    private final int mNavigationBarColor;
    private final boolean mShowToolbar;
    private final int mTitleVisibilityState;
    private final List<String> mMenuTitles = new ArrayList<>();
    private final List<PendingIntent> mMenuIntents = new ArrayList<>();
    private final int mAnimationEnterRes;
    private final int mAnimationExitRes;
    private final List<JsObject> mJsInterfaceList;

    /**
     * @param colorScheme 2: dark, else light; gives the colours the intent leaves out.
     */
    public CustomTabIntentDataProvider(Intent intent, Context context, int colorScheme) {
        int defaultColor = colorScheme == 2 ? Color.BLACK : Color.WHITE;
        mSession = CustomTabsSessionToken.getSessionTokenFromIntent(intent);
        mToolbarColor = intent.getIntExtra(EXTRA_TOOLBAR_COLOR, defaultColor);
        mNavigationBarColor = intent.getIntExtra(EXTRA_NAVIGATION_BAR_COLOR, defaultColor);
        mShowToolbar = intent.getBooleanExtra(CustomTabsIntent.EXTRA_SHOW_TOOLBAR, true);
        mTitleVisibilityState = intent.getIntExtra(EXTRA_TITLE_VISIBILITY_STATE, 0);
        ArrayList<Bundle> menuItems = intent.getParcelableArrayListExtra(EXTRA_MENU_ITEMS);
        if (menuItems != null) {
            for (Bundle item : menuItems) {
                String title = item.getString(KEY_MENU_ITEM_TITLE);
                PendingIntent pendingIntent = item.getParcelable(KEY_PENDING_INTENT);
                if (title != null && pendingIntent != null) {
                    mMenuTitles.add(title);
                    mMenuIntents.add(pendingIntent);
                }
            }
        }
        Bundle animation = intent.getBundleExtra(EXTRA_EXIT_ANIMATION_BUNDLE);
        mAnimationEnterRes = animation != null ? animation.getInt(KEY_ANIM_ENTER_RES) : 0;
        mAnimationExitRes = animation != null ? animation.getInt(KEY_ANIM_EXIT_RES) : 0;
        Serializable jsObjects = intent.getSerializableExtra(CustomTabsConstant.JS_OBJECTS);
        mJsInterfaceList = jsObjects instanceof JsObject[] ? Arrays.asList((JsObject[]) jsObjects) : null;
    }

    public CustomTabsSessionToken getSession() {
        return mSession;
    }

    public String getClientPackageName() {
        return CustomTabsConnection.getInstance().getClientPackageNameForSession(mSession);
    }

    public int getToolbarColor() {
        return mToolbarColor;
    }

    public int getStatusBarColor() {
        return mToolbarColor;
    }

    public int getNavigationBarColor() {
        return mNavigationBarColor;
    }

    public boolean showToolbar() {
        return mShowToolbar;
    }

    /**
     * 1: the page title is shown.
     */
    public int getTitleVisibilityState() {
        return mTitleVisibilityState;
    }

    public List<String> getMenuTitles() {
        return mMenuTitles;
    }

    /**
     * Sends the client's pending intent of the menu item, with the page's url and title.
     */
    public void clickMenuItemWithUrlAndTitle(Activity activity, int index, String url, String title) {
        Intent addedIntent = new Intent();
        addedIntent.setData(Uri.parse(url));
        addedIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        try {
            mMenuIntents.get(index).send(activity, 0, addedIntent);
        } catch (PendingIntent.CanceledException e) {
            MiCTLog.INSTANCE.e(TAG, "menu item intent canceled", e);
        }
    }

    public boolean shouldAnimateOnFinish() {
        return mAnimationEnterRes != 0 || mAnimationExitRes != 0;
    }

    public int getAnimationEnterRes() {
        return mAnimationEnterRes;
    }

    public int getAnimationExitRes() {
        return mAnimationExitRes;
    }

    public List<JsObject> getJsInterfaceList() {
        return mJsInterfaceList;
    }
}
