/*
 * Handles the end of a remote config fetch for a GlobalRemoteConfig. On success it logs and passes
 * the owner to GlobalRemoteConfig.dispatchUpdate. On failure it only logs a warning.
 */
package com.mi.selletec.ui.config.remote;

import android.util.Log;

import androidx.camera.core.impl.utils.executor.i_2;

import app.common3.CommonUtils;

public final class FetchCallback implements RemoteConfigFetcher.OnCompleteListener {
  public final int kind;
  public final GlobalRemoteConfig owner;

  public FetchCallback(GlobalRemoteConfig owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onComplete(boolean success) {
    // kind only selects the logging variant; both dispatch the update on success
    switch (this.kind) {
    case 0:
      if (success) {
        CommonUtils.logDebug("GlobalRemoteConfig", "fetch server config success");
        GlobalRemoteConfig.dispatchUpdate(this.owner);
      } else if (i_2.S()) {
        Log.w("GlobalRemoteConfig", "Fetch server config not success!");
      }
      return;
    default:
      if (success) {
        CommonUtils.logDebugThread("GlobalRemoteConfig", "fetch server config success");
        GlobalRemoteConfig.dispatchUpdate(this.owner);
      } else if (i_2.S()) {
        // This variant prefixes the warning with the current thread name.
        Log.w("GlobalRemoteConfig", Thread.currentThread().getName() + "::Fetch server config not success!");
      }
      return;
    }
  }
}
