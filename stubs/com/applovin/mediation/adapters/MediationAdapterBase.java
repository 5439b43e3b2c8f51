// Stand-in for the AppLovin MAX SDK's base of its network adapters (looked up by type only).
package com.applovin.mediation.adapters;

public abstract class MediationAdapterBase {
}
