package com.mi.globalminusscreen.valvalor.database

/**
 * Lets receiver.update() be passed wherever a () -> Unit is expected.
 */
class SuperTaskRefreshUiProgress2(private val receiver: SuperTask) :
    () -> Unit {
    override fun invoke() =
        receiver.update()
}
