/*
 * Final subclass of BaseTrack that adds no members of its own.
 */
package com.mi.globalminusscreen.service.track;

public final class TrackDefaults extends BaseTrack {
}
