// Stand-in for ironSource's NetworkInitializationListener (a network's init callbacks; the adapters only hold and compare them).
package com.ironsource.mediationsdk.adunit.adapter.listener;

public interface NetworkInitializationListener {
}
