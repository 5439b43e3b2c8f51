/*
 * Empty marker interface with no members; implementers take on no methods.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

public interface ShortcutsTag {}
