/*
 * Declares NetworkStatListener as an empty interface with no members to implement.
 */
package com.mi.globalminusscreen

interface NetworkStatListener
