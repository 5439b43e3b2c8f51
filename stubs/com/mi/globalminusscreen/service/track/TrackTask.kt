// Stand-in for the games SDK's tracking task (R8 placed it in this package; the SDK's tracking service is not in
// this tree): GamesSDK.initialize schedules kind 14 once; with no tracking service here, running it records nothing.
package com.mi.globalminusscreen.service.track

class TrackTask(kind: Int) : Runnable {

    override fun run() {
    }
}
