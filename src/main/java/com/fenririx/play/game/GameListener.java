/*
 * Declares a listener interface with no methods, so implementing it requires no code.
 */
package com.fenririx.play.game;

public interface GameListener {}
