// Stand-in for the ad-quality SDK's publisher listener that a mediated ad's checks carry along.
package com.mibefen.sdk.engine.listeners;

public interface AHListener {
}
