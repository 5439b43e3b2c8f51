package com.mi.globalminusscreen.utils;

/**
 * A callback for navigation bar changes. It passes no details of the change.
 */
public interface NavBarHelper$OnNavBarChangeListener {
  void onNavBarChanged() ;
}
