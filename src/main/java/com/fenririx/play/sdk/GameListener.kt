/*
 * Declares an empty interface with no members of its own.
 */
package com.fenririx.play.sdk

interface GameListener
