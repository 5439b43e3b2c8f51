// Stand-in for the Columbus SDK's DspWeightConfig bean: one DSP of a native ad and its bidding weight.
package com.zeus.gmc.sdk.mobileads.columbus.common;

public class DspWeightConfig {
    private String dsp;
    private int weight;

    public String getDsp() {
        return dsp;
    }

    public int getWeight() {
        return weight;
    }
}
