package com.mi.globalminusscreen.service.screentime.view

/**
 * Listener for prompt box events.
 */
interface `ChartPromptBox$OnPromptListener` {

    /**
     * Called when the prompt box is shown.
     */
    fun onPromptShow()

    /**
     * Counterpart of onPromptShow, invoked when the prompt box goes away.
     */
    fun onPromptHide()

}
