/*
 * Reacts to package install, replace and remove broadcasts. It marks the shared shortcut data as
 * stale and passes the package name to AppUtils. For packages whose name contains either of two
 * app words, it also asks this app's advanced-tools widget to refresh.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.utiltools.util.AppUtils;

import logging.WidgetLog;

public final class AppReceiver extends BroadcastReceiver {
   @Override
   public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      WidgetLog.i("Widget-ShortCutsReceiver", " mAppReceiver : action = " + action);
      // Package broadcasts carry a "package:" data URI whose scheme-specific part is the package
      // name, so "package:org.sample.app" yields "org.sample.app"; a broadcast without data is
      // ignored.
      if (intent.getData() != null && (TextUtils.equals(action, "android.intent.action.PACKAGE_ADDED") || TextUtils.equals(action, "android.intent.action.PACKAGE_REPLACED") || TextUtils.equals(action, "android.intent.action.PACKAGE_REMOVED"))) {
         String packageName = intent.getData().getSchemeSpecificPart();
         // Set for every matching action, even when the name is empty, so the shortcut list is
         // treated as stale whatever changed.
         ShortCutsItem.getInstance(context).dirty = true;
         // Drop the cached install state of the changed package
         if (!TextUtils.isEmpty(packageName)) {
            AppUtils.onPackageChanged(packageName);
         }
         WidgetLog.i("Widget-ShortCutsReceiver", " mAppReceiver : packageName = " + packageName);
         // A plain substring test, so any package whose name includes either word triggers the
         // refresh; setPackage keeps the broadcast inside this app.
         if (!TextUtils.isEmpty(packageName) && (packageName.contains("facebook") || packageName.contains("whatsapp"))) {
            Intent updateIntent = new Intent("com.mi.globalminusscreen.ADVANCEDTOOLS_WIDGET_UPDATE");
            updateIntent.setPackage(PAApplication.instance.getPackageName());
            PAApplication.instance.sendBroadcast(updateIntent);
         }
      }

   }
}
