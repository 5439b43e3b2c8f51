package io.branch.search;

import android.content.Context;

import io.branch.search.internal.ActivityRouter;
import io.branch.search.internal.NoOpPackageResolver;
import io.branch.search.internal.FragmentDisplayer;
import io.branch.search.internal.ShortcutHandler;
import io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus;

import java.util.List;

import kotlin.collections.EmptyList;

/**
 * Holds the init arguments as given, with no checks. Go by each field's type: emptyValues is the
 * HistoricalTrackingStatus, settings the ShortcutHandler, cache the FragmentDisplayer, appId the
 * NoOpPackageResolver and logger the ActivityRouter.
 */
public final class InitParams {
  public final EmptyList aggregates;
  public final NoOpPackageResolver appId;
  public final FragmentDisplayer cache;
  public final Context context;
  public final HistoricalTrackingStatus emptyValues;
  public final BranchJobPolicy jobPolicy;
  public final ActivityRouter logger;
  public final List plugins;
  public final ShortcutHandler settings;
  public final String str;

  public InitParams(Context context, String str, HistoricalTrackingStatus historicalTrackingStatus, BranchJobPolicy branchJobPolicy, EmptyList emptyList, ShortcutHandler shortcutHandler, FragmentDisplayer fragmentDisplayer, NoOpPackageResolver noOpPackageResolver, ActivityRouter activityRouter, List list) {
    this.context = context;
    this.str = str;
    this.emptyValues = historicalTrackingStatus;
    this.jobPolicy = branchJobPolicy;
    this.aggregates = emptyList;
    this.settings = shortcutHandler;
    this.cache = fragmentDisplayer;
    this.appId = noOpPackageResolver;
    this.logger = activityRouter;
    this.plugins = list;
  }
}
