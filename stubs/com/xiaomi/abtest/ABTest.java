// Stand-in for the maker's A/B-test client (outside SDK, no server here): it holds no experiments, so a batch lookup finds none.
package com.xiaomi.abtest;

import java.util.Map;

public class ABTest {

    /** Told when the client has finished starting. */
    public interface OnInitListener {
        void onInitCompleted();
    }

    /** The remote values of an experiment layer, by key; null when nothing is known for it. */
    public Map<String, Variable> doGetBatchRemoteConfigInfo(String layerName, Map<String, String> params) {
        return null;
    }
}
