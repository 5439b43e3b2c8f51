package dramerex

import ads.HandlerProvider
import app.ads.ObjectProvider

/**
 * Supplier that creates a [GmsgHandler] from the [AppGmsgHandler] held by
 * [appGmsgHandlerProvider].
 *
 * @param appGmsgHandlerProvider Provides the app handler that executes actual actions.
 */
public class GmsgHandlerSupplier(
    @JvmField val appGmsgHandlerProvider: HandlerProvider,
) : ObjectProvider {
    /**
     * Each call builds a new GmsgHandler. Any provider value other than an AppGmsgHandler throws
     * ClassCastException.
     */
    override fun get(): Any = GmsgHandler(appGmsgHandlerProvider.get() as AppGmsgHandler)
}
