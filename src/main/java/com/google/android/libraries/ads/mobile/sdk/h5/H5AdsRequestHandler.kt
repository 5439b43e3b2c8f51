package com.google.android.libraries.ads.mobile.sdk.h5

import dramerex.AppContext
import dramerex.H5AdManager

/** A helper class for managing H5 ad requests. */
public class H5AdsRequestHandler(onH5AdsEventListener: OnH5AdsEventListener) {
  private val adHandler: H5AdManager

  init {
    val h5AdsLoader = AppContext.instance.requestConfig.adapterRegistry
    // The listener is registered on the loader before the manager is read from its session, so the
    // manager is taken after the listener is in place.
    h5AdsLoader.withEventListener(onH5AdsEventListener)
    adHandler = h5AdsLoader.h5Session.h5AdManager
  }

  /** Clears the ad objects held by this handler. */
  public fun clearAdObjects() {
    adHandler.disposeAll()
  }

  /**
   * Checks whether [url] is an H5 ad request url and, if it is, loads the ad for it.
   *
   * @param url A URL from a load command of a webview
   * @return A boolean indicating this url is an ad request url.
   */
  public fun handleH5AdsRequest(url: String): Boolean {
    // Only urls accepted by isH5AdsUrl are loaded. True tells the caller that the url was consumed
    // as an ad request.
    return if (adHandler.isH5AdsUrl(url)) {
      adHandler.loadFromUrl(url)
      true
    } else {
      false
    }
  }

  /**
   * Returns true when [url] is a H5Ads url.
   */
  public fun shouldInterceptRequest(url: String): Boolean {
    // Unlike handleH5AdsRequest, this only checks the url and never starts a load.
    return adHandler.isH5AdsUrl(url)
  }
}
