// Stand-in for ironSource's AbstractAdapter (a network adapter the mediation holds); no ads are served.
package com.ironsource.mediationsdk;

public abstract class AbstractAdapter {
}
