package com.fenririx.play.game;

/** Marker interface. */
public interface GameTag {
}
