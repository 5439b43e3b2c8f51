// Stand-in for ironSource's IronSourceError (the error of a failed interstitial load or show).
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
