/*
 * Callback interface for a package change, passing its action, type, extras and an immediate flag.
 */
package com.mi.globalminusscreen.utils;

import android.os.Bundle;

public interface PackageInstallReceiver$OnPackageChangeListener {
  void onAppChanged(String action, String type, Bundle extra, boolean immediate) ;
}
