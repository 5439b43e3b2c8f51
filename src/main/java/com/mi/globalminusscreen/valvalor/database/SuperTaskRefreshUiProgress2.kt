package com.mi.globalminusscreen.valvalor.database

/**
 * Lets receiver.updateDatabase() be passed wherever a () -> Unit is expected.
 */
class SuperTaskRefreshUiProgress2(private val receiver: SuperTask) :
    () -> Unit {
    override fun invoke() =
        receiver.updateDatabase()
}
