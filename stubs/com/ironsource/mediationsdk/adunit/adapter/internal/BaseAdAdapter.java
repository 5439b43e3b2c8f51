// Stand-in for ironSource's BaseAdAdapter (the base of its ad unit network adapters); no ads are served.
package com.ironsource.mediationsdk.adunit.adapter.internal;

public abstract class BaseAdAdapter {
}
