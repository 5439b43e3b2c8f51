/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.fenririx.play.game;

public interface GameCallback {
}
