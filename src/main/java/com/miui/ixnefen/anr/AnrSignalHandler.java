/*
 * Loads a native library, initializes it, and then lets callers switch native ANR catching on or
 * off. It also passes a callback with no Java caller on to the stored adapter. Both the library
 * load and nativeInit must succeed before enable or disable do anything. A failure at either step
 * is only logged.
 */
package com.miui.ixnefen.anr;

import android.util.Log;

import androidx.annotation.Keep;

import com.mi.globalminusscreen.ad.AdEventAdapter;

public class AnrSignalHandler {

  private static final String TAG = "IxneFen.AnrSignalHandler";

  /**
   * Static, so all instances share it: each constructor call replaces it, and the callback below
   * reads whatever was stored last.
   */
  public static AdEventAdapter handler;

  /**
   * This becomes true only when the library loaded and nativeInit returned 0.
   */
  public volatile boolean initialized = false;

  public AnrSignalHandler(AdEventAdapter handler) {
    AnrSignalHandler.handler = handler;
    try {
      System.loadLibrary("anr-catch");
    } catch (Throwable t) {
      Log.e(TAG, "System.loadLibrary failed", t);
      return;
    }

    try {
      int ret = nativeInit();
      if (ret != 0) {
        Log.e(TAG, "init failed");
        return;
      }
      initialized = true;
    } catch (Throwable t) {
      Log.e(TAG, "init failed: ", t);
      return;
    }
  }

  public final void enableAnrCatch() {
    if (!initialized) {
      return;
    }

    nativeEnableAnrCatch(true);
  }

  public final void disableAnrCatch() {
    if (!initialized) {
      return;
    }

    nativeEnableAnrCatch(false);
  }

  private static native void nativeEnableAnrCatch(boolean enable);

  private native int nativeInit();


  @Keep
  private static void traceCallbackBeforeDump() {
    AdEventAdapter callback = handler;
    if (callback != null) {
      try {
        callback.onAnrSignal();
      } catch (Exception e) {
        Log.w(TAG, "NativeHandler ANR onAnrSignal failed", e);
      }
    }
  }


}
