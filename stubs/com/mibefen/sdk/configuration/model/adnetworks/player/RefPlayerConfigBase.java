// Stand-in for the ad-quality SDK's remote-config entry that tells how to find an ad's video player.
package com.mibefen.sdk.configuration.model.adnetworks.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Read by Gson: the search depth of the player (md) and of its audio track, the audio track poll
 * (first delay and timeout in seconds, delay factor), and the packages of the player views. A
 * negative audio track depth turns the audio track search off.
 */
public class RefPlayerConfigBase {
    protected Integer md;
    protected int audioTrackMD = -1;
    protected boolean deepSearch;
    protected long audioTrackInitialDelay;
    protected long audioTrackTimeout;
    protected int audioTrackDelayMultiplayer;
    protected List<String> playerViewPackageKeys = new ArrayList<>();

    public Integer getMd() {
        return md;
    }

    public int getAudioTrackMD() {
        return audioTrackMD;
    }

    public boolean getDeepSearch() {
        return deepSearch;
    }

    public long getAudioTrackInitialDelay() {
        return audioTrackInitialDelay;
    }

    public long getAudioTrackTimeout() {
        return audioTrackTimeout;
    }

    public int getAudioTrackDelayMultiplayer() {
        return audioTrackDelayMultiplayer;
    }

    public List<String> getPlayerViewPackageKeys() {
        return playerViewPackageKeys;
    }
}
