/*
 * A full-screen activity that hands its lifecycle to an ActivityLifecycleListener, which it looks
 * up by an integer key carried in the launch intent. In onCreate it claims that listener from the
 * component's shared delegates map and cancels the entry's pending cleanup job. It then attaches
 * itself to the listener and forwards later lifecycle callbacks to it. A missing component, key or
 * delegate makes the activity finish, and the last two are also reported through ErrorLogger.
 */
package com.google.android.libraries.ads.mobile.sdk.common

import dramerex.AdLogger
import dramerex.AdsComponent
import dramerex.CleanupDelegate
import dramerex.ComponentHolder
import dramerex.ErrorLogger
import app.ads.ActivityLifecycleListener

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.activity.ComponentActivity

class AdActivity : ComponentActivity() {

  /**
   * Stays null until onCreate attaches a listener, and is null again after onDestroy; every call
   * uses ?. so callbacks outside that window do nothing.
   */
  private var delegate: ActivityLifecycleListener? = null

  override fun setContentView(layoutResID: Int) {
    super.setContentView(layoutResID)
    delegate?.onSaveState()
  }

  override fun setContentView(view: View?) {
    super.setContentView(view)
    delegate?.onSaveState()
  }

  override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
    super.setContentView(view, params)
    delegate?.onSaveState()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    delegate?.onConfigurationChanged(newConfig)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // With no component set up, the activity closes before it touches the lazy component.
    if (ComponentHolder.state.component == null) {
      finish()
    } else {
      requestWindowFeature(Window.FEATURE_NO_TITLE)
      val decorView = window.decorView
      // This is null only when the extras or the nested bundle are missing; a bundle without the
      // int entry gives 0 from getInt, not null.
      val key =
        intent.extras?.getBundle("ad_activity_delegate_bundle")?.getInt("ad_activity_delegate")
      if (key == null) {
        val errorLogger =
          (ComponentHolder.lazyComponent.value as AdsComponent).errorLoggerProvider.get() as ErrorLogger
        errorLogger.reportException(
          "AdActivityMissingDelegateKey",
          Exception("AdActivityMissingDelegateKey"),
        )
        AdLogger.log("Could not retrieve AdActivityDelegate key", null)
        finish()
        return
      }
      // remove() takes the entry out of the shared map, so a key serves one launch at most; a
      // second launch with the same key takes the missing-delegate branch.
      val cleanupDelegate =
        (ComponentHolder.lazyComponent.value as AdsComponent)
          .activityAppInfoProvider
          .get()
          .delegates
          .remove(key) as CleanupDelegate?

      cleanupDelegate?.also {
        it.cleanupJob?.cancel(null)
      }

      val delegate = cleanupDelegate?.delegate
      // Reached both when no entry exists for the key and when the entry has no delegate.
      if (delegate == null) {
        val errorLogger =
          (ComponentHolder.lazyComponent.value as AdsComponent).errorLoggerProvider.get() as ErrorLogger
        errorLogger.reportException(
          "AdActivityMissingDelegate",
          Exception("AdActivityMissingDelegate"),
        )
        AdLogger.log("No AdActivityDelegate associated with key", null)
        finish()
        return
      }

      this.delegate = delegate
      delegate.attachActivity(this)
    }
  }

  override fun onDestroy() {
    // The listener is told before super.onDestroy, then dropped so that later calls do nothing.
    delegate?.onDestroy()
    delegate = null

    super.onDestroy()
  }

  override fun onPause() {
    delegate?.onPause()

    super.onPause()
  }

  override fun onRestart() {
    super.onRestart()
    delegate?.onBackPressed()
  }

  override fun onResume() {
    super.onResume()
    delegate?.onResume()
  }

  override fun onStart() {
    super.onStart()
    delegate?.onStart()
  }

  override fun onStop() {
    delegate?.onStop()
    super.onStop()
  }

  override fun onUserLeaveHint() {
    super.onUserLeaveHint()
    delegate?.onRestart()
  }
}
