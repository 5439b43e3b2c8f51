/*
 * Two callbacks, one to hide and one to show a set of controls.
 */
package com.mi.globalminusscreen.service.health.base;

public interface IPromptEventListener {
    void hideControls();

    void showControls();
}
