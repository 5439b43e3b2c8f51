/*
 * Turns a selected component, given as a flattened component name string, into a search source
 * category and passes that category's report name, the package name and the owning strategy's
 * current query to n_2.A. The owning SearchSourceStrategy creates this callback from h() only when
 * the query is non-empty. isSupportedComponent answers from membership in the shared PackageStates
 * set.
 */
package com.mi.selletec.ui.globalsearch.control;

import android.content.ComponentName;

import androidx.camera.core.impl.utils.n_2;

import com.mi.selletec.ui.globalsearch.searchable.SearchableSource;

import coroutine.CoroutineUtils;

import report.ResultReporter;

import v7.ComponentValidator;
import v7.PackageStates;

/**
 * Reports the source of a selected searchable component on the result page.
 */
public final class ComponentReportCallback extends CoroutineUtils {
  /**
   * Only its request.query is read, and only at selection time, so the query passed on is the one
   * current when a component is selected.
   */
  public final SearchSourceStrategy owner;

  public ComponentReportCallback(SearchSourceStrategy presenter) {
    this.owner = presenter;
  }

  /**
   * Runs the validator first, then returns true only when PackageStates.INSTANCE contains this
   * exact string.
   */
  @Override public final boolean isSupportedComponent(String componentName) {
    ComponentValidator.validate(componentName);
    return PackageStates.INSTANCE.contains(componentName);
  }

  @Override public final void onComponentSelected(String componentNameString) {
    // unflattenFromString expects "package/class"; a string it cannot parse yields null, and then
    // nothing is passed on.
    ComponentName componentName = ComponentName.unflattenFromString(componentNameString);
    if (componentName != null) {
      String packageName = componentName.getPackageName();
      SearchableSource source;
      if (packageName != null) {
        // Both contacts packages map to CONTACT, and any unlisted package maps to OTHER; for
        // example "com.miui.notes/.Main" gives NOTE.
        switch (packageName) {
          case "com.miui.videoplayer":
            source = SearchableSource.MI_VIDEO;
            break;
          case "com.android.contacts":
            source = SearchableSource.CONTACT;
            break;
          case "com.android.mms":
            source = SearchableSource.MMS;
            break;
          case "com.miui.player":
            source = SearchableSource.MI_MUSIC;
            break;
          case "com.google.android.contacts":
            source = SearchableSource.CONTACT;
            break;
          case "com.xiaomi.glgm":
            source = SearchableSource.GAME_CENTER;
            break;
          case "com.mi.android.globalFileexplorer":
            source = SearchableSource.FILE;
            break;
          case "com.miui.notes":
            source = SearchableSource.NOTE;
            break;
          case "com.android.thememanager":
            source = SearchableSource.MI_THEME;
            break;
          case "com.mi.globalminusscreen":
            source = SearchableSource.WIDGET;
            break;
          default:
            source = SearchableSource.OTHER;
            break;
        }
      } else {
        source = SearchableSource.OTHER;
      }
      int reportState = ResultReporter.state;
      // The raw package name is sent alongside the category, so OTHER entries still carry the
      // package that was selected.
      n_2.A(source.getReportName(), packageName, owner.request.query);
    }
  }
}
