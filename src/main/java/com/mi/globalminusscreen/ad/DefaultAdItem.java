/*
 * Concrete AdRequest2 that adds no behavior; its constructor passes every argument unchanged to
 * the superclass.
 */
package com.mi.globalminusscreen.ad;

import config.AdConfig;

public final class DefaultAdItem extends AdRequest2 {

  public DefaultAdItem(String requestId, String adId, int loadWhen, boolean isTopcard, int appWidgetId, AdConfig adConfig) {
    super(requestId, adId, loadWhen, isTopcard, appWidgetId, adConfig);
  }
}
