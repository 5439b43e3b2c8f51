// Stand-in for Amazon Publisher Services' DTBAdResponse (a bid's id, creative id and rendering bundle); no bids are made here, so none is ever made.
package com.amazon.device.ads;

import android.os.Bundle;

public abstract class DTBAdResponse {
    public abstract String getBidId();

    public abstract String getCrid();

    public abstract Bundle getRenderingBundle();
}
