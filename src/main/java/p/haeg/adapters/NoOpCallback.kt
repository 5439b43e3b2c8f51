/*
 * A listener whose destroy and event handlers do nothing; its only action is registering callbacks
 * when it is created.
 */
package p.haeg.adapters

internal class NoOpCallback : AdListener4 {
    init {
        registerCallbacks()
    }

    override fun onAdDestroy() {}

    override fun handleEvent(adView: Any?, selectionCallback: SelectionCallback) {
    }
}
