/*
 * Process-wide singleton that registers one AppReceiver on the application for package-added and
 * package-removed events across all users. Registration errors are logged instead of thrown.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import android.content.IntentFilter;
import android.os.UserHandle;

import com.mi.globalminusscreen.PAApplication;

import logging.WidgetLog;

public final class ShortCutsReceiver {
   public static volatile ShortCutsReceiver instance;
   public AppReceiver receiver;
   public PAApplication app;

   /**
    * Double-checked locking; the volatile field makes a fully built instance visible to threads
    * that skip the lock.
    */
   public static ShortCutsReceiver getInstance() {
      if (instance == null) {
         synchronized(ShortCutsReceiver.class) {
            if (instance == null) {
               ShortCutsReceiver.instance = new ShortCutsReceiver();
            }
         }
      }

      return instance;
   }

   public ShortCutsReceiver() {
      this.receiver = new AppReceiver();
      this.app = PAApplication.instance;
   }

   public final void registerReceiver() {
      try {
         IntentFilter filter = new IntentFilter();
         filter.addAction("android.intent.action.PACKAGE_ADDED");
         filter.addAction("android.intent.action.PACKAGE_REMOVED");
         // The "package" scheme is required because these broadcasts carry a package: URI; a
         // filter without it would match none of them.
         filter.addDataScheme("package");
         this.app.registerReceiverAsUser(this.receiver, UserHandle.ALL, filter, null, null);
      } catch (Exception e) {
         WidgetLog.e("Widget-ShortCutsReceiver", "register ShortCutsReceiver e" + e.getMessage());
      }

   }

   public interface OnServiceStatusListener {
   }
}
