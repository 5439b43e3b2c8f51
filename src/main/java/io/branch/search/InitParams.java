/*
 * Plain value object passed to BranchNavigatorCore.init, which reads its context and prints the
 * whole object in messages. The class has no toString override, so that print shows only the class
 * name and hash.
 */
package io.branch.search;

import android.content.Context;

import io.branch.search.internal.ActivityRouter;
import io.branch.search.internal.NoOpPackageResolver;
import io.branch.search.internal.FragmentDisplayer;
import io.branch.search.internal.ShortcutHandler;
import io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus;

import java.util.List;

/**
 * Holds the init arguments as given, with no checks, under the names BranchConfiguration.apply
 * reads them by.
 */
public final class InitParams {
  public final List options;
  public final NoOpPackageResolver store;
  public final FragmentDisplayer cache;
  public final Context context;
  public final HistoricalTrackingStatus aggregates;
  public final BranchJobPolicy jobPolicy;
  public final ActivityRouter logger;
  public final List plugins;
  public final ShortcutHandler settings;
  public final String appId;

  /**
   * Arguments are stored by position, and the field order differs from the parameter order: the
   * fifth argument becomes options, the sixth settings, the seventh cache, the eighth store, the
   * ninth logger and the last plugins.
   */
  public InitParams(Context context, String str, HistoricalTrackingStatus historicalTrackingStatus, BranchJobPolicy branchJobPolicy, List emptyList, ShortcutHandler shortcutHandler, FragmentDisplayer fragmentDisplayer, NoOpPackageResolver noOpPackageResolver, ActivityRouter activityRouter, List list) {
    this.context = context;
    this.appId = str;
    this.aggregates = historicalTrackingStatus;
    this.jobPolicy = branchJobPolicy;
    this.options = emptyList;
    this.settings = shortcutHandler;
    this.cache = fragmentDisplayer;
    this.store = noOpPackageResolver;
    this.logger = activityRouter;
    this.plugins = list;
  }
}
