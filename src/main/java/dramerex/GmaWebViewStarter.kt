package dramerex

import ads.WebViewStarter
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * [WebViewStarter] implementation for the GMA SDK path.
 *
 * Runs the web view's default policy handler, if one is set, on [uiScope].
 */
public class GmaWebViewStarter(
    @JvmField val gmaWebView: GmaWebView,
    @JvmField val uiScope: CoroutineScope,
) : WebViewStarter {

    /**
     * Returns once the block is launched. The policy handler runs later on uiScope, and nothing
     * happens when no handler is set.
     */
    override suspend fun start() {
        gmaWebView.defaultPolicyHandler?.let { handler ->
            uiScope.launch(EmptyCoroutineContext, block = LaunchBlockWrapper(RunDefaultPolicyBlock(handler, null), null))
        }
    }
}
