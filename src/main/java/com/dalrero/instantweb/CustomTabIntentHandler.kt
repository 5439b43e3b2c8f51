package com.dalrero.instantweb

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dalrero.customtabs.CustomTabsSessionToken

class CustomTabIntentHandler(
        private val mContext: Context,
        private val toolBarController: ToolBarController,
        private val statusBarController: StatusBarController,
        private val customTabActivityTabController: CustomTabActivityTabController
) {

    private var mSession: CustomTabsSessionToken? = null

    val session: CustomTabsSessionToken?
        get() {
            return mSession
        }

    private fun handleParams(extras: Bundle?) {
    }

    /**
     * Configure this activity using the initial launch [Intent]
     */
    fun handleInitialIntent(intent: Intent) {
        // The launch session token is kept so later intents can be matched against it in
        // handleNewIntent.
        mSession = CustomTabsSessionToken.getSessionTokenFromIntent(intent)
        val url = intent.data.toString()
        customTabActivityTabController.loadUrl(url)
        handleParams(intent.extras)
    }

    /**
     * Loads the url of a new Intent belonging to the current session in the current Tab;
     * any other Intent is started as a new task.
     *
     * @param intent New intent being used to launch this activity
     */
    fun handleNewIntent(intent: Intent) {
        val session = CustomTabsSessionToken.getSessionTokenFromIntent(intent)
        if (session != null) {
            // Compared with equals, so a token equal to the stored one counts as the
            // current session.
            if (session == mSession) {
                val url = intent.data.toString()
                customTabActivityTabController.loadUrl(url)
                handleParams(intent.extras)
                return
            }
        }

        // Single-top and clear-top are cleared so the intent is not routed back to an existing
        // instance; new-task is added because startActivity needs it when mContext is not an
        // Activity.
        intent.flags = intent.flags and (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP).inv() or Intent.FLAG_ACTIVITY_NEW_TASK
        mContext.startActivity(intent)
    }
}
