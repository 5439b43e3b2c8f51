// Stand-in for the AppLovin SDK's base of a loaded ad (looked up by type only); no ads are served here.
package com.applovin.impl.sdk;

public abstract class AppLovinAdBase {
}
