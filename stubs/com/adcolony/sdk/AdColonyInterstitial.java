// Stand-in for AdColony's AdColonyInterstitial; no ads are served, so none is ever made.
package com.adcolony.sdk;

public abstract class AdColonyInterstitial {
}
