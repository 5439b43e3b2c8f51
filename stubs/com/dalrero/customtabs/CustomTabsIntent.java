// Stand-in for the maker's fork of androidx.browser's CustomTabsIntent: the VIEW intent of a custom tab with the fork's referrer/task extras, launched through LaunchUrlDispatcher.
package com.dalrero.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public final class CustomTabsIntent {
    public static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";
    public static final String EXTRA_SESSION_ID = "android.support.customtabs.extra.SESSION_ID";
    public static final String EXTRA_REFERRER = "com.dalrero.customtabs.extra.REFERRER";
    public static final String EXTRA_RESET_TASK_DESCRIPTION = "com.dalrero.customtabs.extra.RESET_TASK_DESCRIPTION";
    public static final String EXTRA_APPLICATION_ID = "com.dalrero.customtabs.extra.APPLICATION_ID";
    public static final String EXTRA_APPLICATION_LABEL = "com.dalrero.customtabs.extra.APPLICATION_LABEL";
    public static final String EXTRA_APPLICATION_ICON_RES = "com.dalrero.customtabs.extra.APPLICATION_ICON_RES";
    public static final String EXTRA_SHOW_TOOLBAR = "com.dalrero.customtabs.extra.SHOW_TOOLBAR";

    @NonNull
    public final Intent intent;

    CustomTabsIntent(@NonNull Intent intent) {
        this.intent = intent;
    }

    public void launchUrl(@NonNull Context context, @NonNull Uri url) {
        intent.setData(url);
        ContextCompat.startActivity(context, intent, null);
    }

    public boolean launchUrl(@NonNull Context context, @NonNull Uri url, @NonNull LaunchUrlDispatcher.Target target) {
        intent.setData(url);
        return LaunchUrlDispatcher.INSTANCE.dispatch(context, url, intent, null, target);
    }

    /** Whether the browser that hosts the maker's custom tabs is there to open them. */
    public static boolean canUseMiCustomTabs(@NonNull Context context) {
        Intent intent = new Intent(LaunchUrlDispatcher.MIBROWSER_CUSTOM_TAB_ACTION).setPackage(MI_BROWSER_PACKAGE);
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /** Whether that browser also runs a custom tabs service, which mayLaunchUrl needs. */
    public static boolean isMiCTSupportMayLaunchUrl(@NonNull Context context) {
        Intent intent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(MI_BROWSER_PACKAGE);
        return context.getPackageManager().resolveService(intent, 0) != null;
    }

    private static final String MI_BROWSER_PACKAGE = "com.mi.globalbrowser";

    public static final class Builder {
        private final Intent mIntent = new Intent(Intent.ACTION_VIEW);

        public Builder() {
        }

        @NonNull
        public Builder setSession(@NonNull CustomTabsSession session) {
            mIntent.setPackage(session.getComponentName().getPackageName());
            Bundle bundle = new Bundle();
            bundle.putBinder(EXTRA_SESSION, session.getBinder());
            mIntent.putExtras(bundle);
            return this;
        }

        @NonNull
        public Builder resetTaskDescription(boolean reset) {
            mIntent.putExtra(EXTRA_RESET_TASK_DESCRIPTION, reset);
            return this;
        }

        @NonNull
        public Builder setReferrer(@NonNull String referrer) {
            mIntent.putExtra(EXTRA_REFERRER, referrer);
            return this;
        }

        @NonNull
        public Builder setReferrerAppID(@NonNull String appId) {
            mIntent.putExtra(EXTRA_APPLICATION_ID, appId);
            return this;
        }

        @NonNull
        public Builder setReferrerAppLabel(@NonNull String label) {
            mIntent.putExtra(EXTRA_APPLICATION_LABEL, label);
            return this;
        }

        @NonNull
        public Builder setReferrerAppIcon(int iconRes) {
            mIntent.putExtra(EXTRA_APPLICATION_ICON_RES, iconRes);
            return this;
        }

        @NonNull
        public Builder setShowToolBar(boolean show) {
            mIntent.putExtra(EXTRA_SHOW_TOOLBAR, show);
            return this;
        }

        @NonNull
        public CustomTabsIntent build() {
            if (!mIntent.hasExtra(EXTRA_SESSION)) {
                // A custom tab intent always carries the session key, a null one without a session.
                Bundle bundle = new Bundle();
                bundle.putBinder(EXTRA_SESSION, null);
                mIntent.putExtras(bundle);
            }
            return new CustomTabsIntent(mIntent);
        }
    }
}
