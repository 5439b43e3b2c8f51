// Stand-in for ironSource's AdapterBaseWrapper: holds the network adapter it wraps.
package com.ironsource.mediationsdk.adunit.adapter.internal;

public class AdapterBaseWrapper {
    private final Object adapterBaseInterface;

    public AdapterBaseWrapper(Object adapterBaseInterface) {
        this.adapterBaseInterface = adapterBaseInterface;
    }

    public Object getAdapterBaseInterface() {
        return adapterBaseInterface;
    }
}
