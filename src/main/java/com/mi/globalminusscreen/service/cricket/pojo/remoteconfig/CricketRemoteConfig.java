/*
 * Top-level holder that groups the cricket settings in one object: lists of CricketCardButton,
 * CricketAdvertisement and CricketCountDownBanner entries, plus a single CricketSubScreenBanner.
 * It holds only references. Each getter returns the stored object and each setter stores the given
 * one, both between paired MethodRecorder calls with a shared id, so no copy is made.
 */
package com.mi.globalminusscreen.service.cricket.pojo.remoteconfig;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public class CricketRemoteConfig {

    /**
     * All four fields are null until set. Callers must handle null as well as empty lists, since
     * neither is replaced with a default here.
     */
    private List<CricketCardButton> cricketButtons;
    private List<CricketAdvertisement> cricketAd;
    private List<CricketCountDownBanner> cricketTournamentCountDown;
    private CricketSubScreenBanner cricketSubScreenBanner;

    /**
     * The returned list is the one held here. Adding or removing entries through it changes this
     * config for every other holder of the reference.
     */
    public List<CricketAdvertisement> getCricketAd() {
        MethodRecorder.i(13923);
        List<CricketAdvertisement> cricketAd = this.cricketAd;
        MethodRecorder.o(13923);
        return cricketAd;
    }

    public List<CricketCardButton> getCricketButtons() {
        MethodRecorder.i(13921);
        List<CricketCardButton> cricketButtons = this.cricketButtons;
        MethodRecorder.o(13921);
        return cricketButtons;
    }

    public CricketSubScreenBanner getCricketSubScreenBanner() {
        MethodRecorder.i(13927);
        CricketSubScreenBanner cricketSubScreenBanner = this.cricketSubScreenBanner;
        MethodRecorder.o(13927);
        return cricketSubScreenBanner;
    }

    public List<CricketCountDownBanner> getCricketTournamentCountDown() {
        MethodRecorder.i(13925);
        List<CricketCountDownBanner> cricketTournamentCountDown = this.cricketTournamentCountDown;
        MethodRecorder.o(13925);
        return cricketTournamentCountDown;
    }

    public void setCricketAd(List<CricketAdvertisement> cricketAd) {
        MethodRecorder.i(13924);
        this.cricketAd = cricketAd;
        MethodRecorder.o(13924);
    }

    public void setCricketButtons(List<CricketCardButton> cricketButtons) {
        MethodRecorder.i(13922);
        this.cricketButtons = cricketButtons;
        MethodRecorder.o(13922);
    }

    public void setCricketSubScreenBanner(CricketSubScreenBanner cricketSubScreenBanner) {
        MethodRecorder.i(13928);
        this.cricketSubScreenBanner = cricketSubScreenBanner;
        MethodRecorder.o(13928);
    }

    public void setCricketTournamentCountDown(List<CricketCountDownBanner> cricketTournamentCountDown) {
        MethodRecorder.i(13926);
        this.cricketTournamentCountDown = cricketTournamentCountDown;
        MethodRecorder.o(13926);
    }
}
