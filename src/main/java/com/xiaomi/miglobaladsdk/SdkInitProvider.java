/*
 * ContentProvider used only for its onCreate hook, which Android runs at app process start before
 * Application.onCreate. It stores the application context in GlobalHolder2 before any
 * applicationInit call and records provider info with mode 0, where applicationInit records 1. Its
 * data methods serve nothing: they return null or zero.
 */
package com.xiaomi.miglobaladsdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.xiaomi.miglobaladsdk.internal.config2.SdkInfo;

import app.runtime.GlobalHolder2;

public class SdkInitProvider extends ContentProvider {

  @Override
  public boolean onCreate() {
    Context context = getContext();
    // Only writes the holder when it is empty, so applicationInit and initCrashMonitor later keep
    // this context.
    if (GlobalHolder2.context == null) {
      GlobalHolder2.context =
          context != null && context.getApplicationContext() != null ? context
              .getApplicationContext() : context;
    }
    SdkInfo.setProviderInfo(System.currentTimeMillis(), 0);
    SdkInfo.initialized = true;
    return false;
  }

  @Override
  public int delete(Uri uri, String str, String[] strArr) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues contentValues) {
    return null;
  }

  @Override
  public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
    return 0;
  }
}
