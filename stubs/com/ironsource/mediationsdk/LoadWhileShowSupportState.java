// Stand-in for ironSource's LoadWhileShowSupportState (whether an adapter loads while showing).
package com.ironsource.mediationsdk;

public enum LoadWhileShowSupportState {
    NONE
}
