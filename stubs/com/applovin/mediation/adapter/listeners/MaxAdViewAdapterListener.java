// Stand-in for the AppLovin MAX network adapter's banner listener (looked up by type only).
package com.applovin.mediation.adapter.listeners;

public interface MaxAdViewAdapterListener {
}
