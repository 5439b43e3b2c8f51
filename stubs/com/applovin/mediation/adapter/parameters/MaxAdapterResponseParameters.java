// Stand-in for the AppLovin MAX network adapter's response parameters (looked up by type only).
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterResponseParameters {
}
