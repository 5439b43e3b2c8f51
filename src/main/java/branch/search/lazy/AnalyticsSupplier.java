package branch.search.lazy;

import kotlin.jvm.functions.Function0;

import io.branch.search.internal.sqlite.analytics.a_2;

/**
 * Each invoke reads the analytics value chosen by index.
 */
public final class AnalyticsSupplier implements Function0 {

  /*
   * Selects which value of the analytics object is returned.
   */
  public final int index;
  public final a_2 analytics;

  public AnalyticsSupplier(a_2 analyticsDao, int index) {
    this.index = index;
    this.analytics = analyticsDao;
  }

  @Override
  public final Object invoke() {
    // Indexes 0 to 8 each pick one accessor. Any other index, including a negative one, falls
    // through to h().
    switch (index) {
      case 0:
        return analytics.a();
      case 1:
        return analytics.f();
      case 2:
        return analytics.b();
      case 3:
        return analytics.g();
      case 4:
        return analytics.d();
      case 5:
        return analytics.i();
      case 6:
        return analytics.e();
      case 7:
        return analytics.j();
      case 8:
        return analytics.c();
      default:
        return analytics.h();
    }
  }
}
