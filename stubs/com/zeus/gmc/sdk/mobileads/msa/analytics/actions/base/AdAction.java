// Stand-in for the maker's analytics SDK ad action: an Action made for one named ad event.
package com.zeus.gmc.sdk.mobileads.msa.analytics.actions.base;

public class AdAction extends Action {
    protected final String eventName;

    public AdAction(String eventName) {
        this.eventName = eventName;
    }
}
