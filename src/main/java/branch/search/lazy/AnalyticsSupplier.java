package branch.search.lazy;

import kotlin.jvm.functions.Function0;

import io.branch.search.internal.sqlite.analytics.AnalyticsDao;

/**
 * Each invoke reads the analytics value chosen by index.
 */
public final class AnalyticsSupplier implements Function0 {

  /*
   * Selects which value of the analytics object is returned.
   */
  public final int index;
  public final AnalyticsDao analytics;

  public AnalyticsSupplier(AnalyticsDao analyticsDao, int index) {
    this.index = index;
    this.analytics = analyticsDao;
  }

  @Override
  public final Object invoke() {
    // Indexes 0 to 8 each pick one accessor. Any other index, including a negative one, falls
    // through to getRecentImpressions().
    switch (index) {
      case 0:
        return analytics.getAppClicks();
      case 1:
        return analytics.getRecentAppClicks();
      case 2:
        return analytics.getEntities();
      case 3:
        return analytics.getRecentEntities();
      case 4:
        return analytics.getVirtualRequests();
      case 5:
        return analytics.getRecentVirtualRequests();
      case 6:
        return analytics.getSearchClicks();
      case 7:
        return analytics.getRecentSearchClicks();
      case 8:
        return analytics.getImpressions();
      default:
        return analytics.getRecentImpressions();
    }
  }
}
