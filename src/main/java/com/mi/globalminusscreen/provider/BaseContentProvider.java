package com.mi.globalminusscreen.provider;

import android.content.ContentProvider;

import com.bumptech.glide.PrefHelpers;

public abstract class BaseContentProvider extends ContentProvider {

  @Override
  public boolean onCreate() {
    // Hand the provider's context to the shared helper before any use
    PrefHelpers.setAppContext(getContext());
    // Returning false reports to the system that the provider did not load successfully.
    return false;
  }
}
