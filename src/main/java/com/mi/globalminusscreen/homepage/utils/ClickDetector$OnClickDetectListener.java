package com.mi.globalminusscreen.homepage.utils;

/**
 * Single-method callback invoked once a click has been detected.
 */
public abstract interface ClickDetector$OnClickDetectListener
{
  public abstract void onClickDetected();
}
