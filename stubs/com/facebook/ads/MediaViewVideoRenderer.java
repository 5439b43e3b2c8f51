// Stand-in for Audience Network's MediaViewVideoRenderer (the video view of a native ad, with the volume the adapters mute); no video plays here.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaViewVideoRenderer extends FrameLayout {
    private float volume = 1.0f;

    public MediaViewVideoRenderer(Context context) {
        super(context);
    }

    public int getDuration() {
        return 0;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
