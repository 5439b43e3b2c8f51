// Stand-in for the ad-quality SDK's result of checking an ad: its state and the reasons found.
package com.mibefen.sdk.engine;

import java.util.HashSet;
import java.util.Set;

public class AdResult {
    private AdStateResult adStateResult;
    public final Set<AdBlockReason> blockReasons = new HashSet<>();
    public final Set<AdBlockReason> reportReasons = new HashSet<>();
    public String userDefineApp;
    public String userDefineDomain;

    public AdResult(AdStateResult adStateResult) {
        this.adStateResult = adStateResult;
    }

    public AdStateResult getAdStateResult() {
        return adStateResult;
    }

    /** Takes the new state only when it is stronger than the one held (BLOCKED is strongest). */
    public void changeAdStateIfNeeded(AdStateResult state) {
        if (state != null && (adStateResult == null || state.ordinal() > adStateResult.ordinal())) {
            adStateResult = state;
        }
    }

    /** Adds another result's state, reasons and user-defined app and domain to this one. */
    public void merge(AdResult other) {
        if (other == null) return;
        changeAdStateIfNeeded(other.adStateResult);
        blockReasons.addAll(other.blockReasons);
        reportReasons.addAll(other.reportReasons);
        if (other.userDefineApp != null) userDefineApp = other.userDefineApp;
        if (other.userDefineDomain != null) userDefineDomain = other.userDefineDomain;
    }

    public void releaseResources() {
        blockReasons.clear();
        reportReasons.clear();
    }
}
