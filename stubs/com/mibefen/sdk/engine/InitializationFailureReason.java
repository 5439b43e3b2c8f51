// Stand-in for the ad-quality SDK's reason why its start failed.
package com.mibefen.sdk.engine;

public class InitializationFailureReason {
    private final String readableHumanReason;

    public InitializationFailureReason(String readableHumanReason) {
        this.readableHumanReason = readableHumanReason;
    }

    public String getReadableHumanReason() {
        return readableHumanReason;
    }
}
