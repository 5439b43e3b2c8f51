/*
 * Shows a game page in a web view hosted by a base activity, taking the page URL from intent
 * extras or from deep-link query parameters. onCreate copies the deep-link parameters into extras
 * and finishes if no URL remains. Otherwise it fills the detail view model, may start one
 * game-info request, and then either loads the URL at once or waits on the model's live data.
 * setScreenOrientation and switchLayout swap the portrait and landscape constraints of the same
 * root layout, and updateLoadingState turns progress codes into the loading page or a single
 * loading image. shareViewModel is set in onCreate before any early finish and is released in
 * onDestroy.
 */
package com.fenririx.play.game

import a9.ViewPostRunnable
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.xiaomi.glgm.R
import ga.GameDetailCallback
import gamesdk.BaseActivity
import app.bridge.CommonUtils
import gamesdk.GameSdkHolder
import gamesdk.GameShareViewModel
import gamesdk.TraceIdProvider
import gamesdk.ViewInflater
import io.reactivex.internal.observers.LambdaObserver
import java.util.LinkedHashMap
import java.util.Random
import sj.StatusCallback
import y3.RequestObserver

open class GameDetailActivity : BaseActivity(R.layout.mggc_activity_game_detail) {
    /**
     * Read from EXTRA_URL in onCreate; onBackPressed compares the current page with it to choose
     * between navigating back and finishing.
     */
    var targetUrl: String? = null
    lateinit var shareViewModel: GameShareViewModel

    override fun getWebViewContainer(): ViewGroup {
        return findViewById(R.id.webView_container)
    }

    // 0 switches to portrait, 1 switches to landscape
    fun setScreenOrientation(orientation: Int) {
        // Any value other than 0 or 1 leaves both the orientation and the layout unchanged.
        when (orientation) {
            0 -> {
                // The guard skips switchLayout when the activity is already in the requested
                // orientation, so repeated calls don't inflate the layout again.
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    switchLayout(true)
                }
            }
            1 -> {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    switchLayout(false)
                }
            }
        }

    }

    /**
     * Inflates the portrait or landscape layout only to copy its constraints, then applies them to
     * the existing root_layout, so the current views stay in place and only their constraints
     * change.
     */
    fun switchLayout(portrait: Boolean) {
        val newConstraintSet = ConstraintSet()
        val resId = if (portrait) {
            R.layout.mggc_activity_game_detail
        } else {
            R.layout.mggc_activity_game_detail_landscape
        }
        // Throws IllegalStateException if GameSdkHolder.provider has not been set.
        checkNotNull(GameSdkHolder.provider)
        newConstraintSet.clone(
            LayoutInflater.from(this).inflate(
                resId,
                null
            ) as ConstraintLayout?
        )
        newConstraintSet.applyTo(findViewById(R.id.root_layout))
        findViewById<GameOptView>(R.id.opt_layout).inflateLayout(portrait)
        val titleView = findViewById<TextView>(R.id.tv_title)
        // Posted, so the title work runs on a later pass of the main looper, after the new
        // constraints have been applied.
        titleView.post(ViewPostRunnable(this, portrait, titleView, 5))
    }

    override fun onBackPressed() {
        val now = System.currentTimeMillis()
        // Presses within 500 ms of the last recorded click are dropped, and lastClickTime is
        // updated even for a dropped press; for example, with presses at 0, 300 and 900 ms, the
        // one at 300 is dropped (300 < 500) and the one at 900 passes (900 - 300 = 600 ≥ 500).
        val clickAllow = now - ViewInflater.lastClickTime >= 500
        ViewInflater.lastClickTime = now
        if (!clickAllow) {
            return
        }
        // The base class handles back only when the page has moved off both the start URL and the
        // game's origin URL; with no current URL, or on either of those pages, the activity
        // finishes.
        if (!TextUtils.isEmpty(currentUrl) && !TextUtils.equals(currentUrl, targetUrl)
            && !TextUtils.equals(currentUrl, detailViewModel.originUrl)) {
            super.onBackPressed()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Non-empty url and gameId query parameters overwrite any EXTRA_URL and EXTRA_ID extras,
        // and a gameId also marks the launch as a deep link.
        val intent = intent
        if (intent != null) {
            val intentData = intent.data
            if (intentData != null) {
                val stUrl = intentData.getQueryParameter("url")
                val gameId = intentData.getQueryParameter("gameId")
                if (!TextUtils.isEmpty(stUrl)) {
                    getIntent().putExtra("EXTRA_URL", stUrl)
                }
                if (!TextUtils.isEmpty(gameId)) {
                    getIntent().putExtra("EXTRA_ID", gameId)
                    getIntent().putExtra("FROM_DEEPLINK", true)
                }
            }
        }

        shareViewModel = viewModelProvider.get(GameShareViewModel::class.java)
        getIntent().getBooleanExtra("SHOW_BACK", true)
        targetUrl = getIntent().getStringExtra("EXTRA_URL")
        // With no URL there is nothing to show, so the activity finishes before any observers or
        // window flags are set.
        if (TextUtils.isEmpty(targetUrl)) {
            finish()
            return
        }
        val viewModel = detailViewModel
        val gameId = getIntent().getStringExtra("EXTRA_ID")
        val source = getIntent().getStringExtra("EXTRA_SOURCE")
        val fromDeepLink = getIntent().getBooleanExtra("FROM_DEEPLINK", false)
        val game = shareViewModel.game
        viewModel.gameId = gameId
        viewModel.source = source
        // Null when no game is shared; onBackPressed then compares only against targetUrl.
        viewModel.originUrl = game?.originUrl
        // Only deep-link launches with a non-empty gameId fetch game info, and the gameId!! below
        // relies on this check.
        if (fromDeepLink && !TextUtils.isEmpty(gameId)) {
            val requester = viewModel.gameInfoRequester
            val callback = StatusCallback(viewModel, 13)
            // only one game info request runs at a time
            if (!requester.isRequesting) {
                // The flag is set before the request is sent, so another call on the same
                // requester skips it while this one is outstanding.
                requester.isRequesting = true
                val observer = RequestObserver(callback, requester)
                val params = LinkedHashMap<String, String>()
                params["gameUid"] = gameId!!
                params["r"] = "GLOBAL"
                params["l"] = CommonUtils.language
                params["loc"] = CommonUtils.region
                params["traceId"] = TraceIdProvider.get()
                val disposable: LambdaObserver<*> = requester.request(params, observer)
                // Kept in requester.disposables so the request can be disposed together with the
                // others.
                requester.disposables.add(disposable)
            }
        }
        val viewModelData = detailViewModel
        // The error observer is registered in both branches below.
        viewModelData.errorLive.observe(this, ObserverCallback(this, 0))

        val url = targetUrl
        // If the model is already ready, the page loads at once; otherwise observers on the ready,
        // loading, progress and detail live data take over.
        if (detailViewModel.readyLive.value == true && url != null) {
            webView.loadUrl(url)
            detailViewModel.loadPage()
        } else {
            detailViewModel.readyLive.observe(this, ObserverCallback(this, 1))
            detailViewModel.loadingLive.observe(this, ObserverCallback(this, 2))
            detailViewModel.progressLive.observe(this, ObserverCallback(this, 3))
            detailViewModel.detailLive.observe(this, ObserverCallback(this, 4))
        }
        // Fullscreen together with the short-edges cutout mode lets content extend into the
        // display cutout; reassigning window.attributes is what applies the changed mode.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val layoutAttr = window.attributes
        layoutAttr.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = layoutAttr
        findViewById<GameOptView>(R.id.opt_layout).setGameOptCallback(GameDetailCallback(this, 8))
        // A shared game whose url differs from a non-empty originUrl skips the EXTRA_ORI check;
        // otherwise an EXTRA_ORI of 1 switches to landscape, and any other value, 0 by default,
        // leaves the orientation as it is.
        val realLandscape = !TextUtils.isEmpty(shareViewModel.game?.originUrl) &&
            !TextUtils.equals(shareViewModel.game?.url, shareViewModel.game?.originUrl)
        if (!realLandscape) {
            val ori = getIntent().getIntExtra("EXTRA_ORI", 0)
            if (ori == 1) {
                setScreenOrientation(1)
            }
        }

        checkNotNull(GameSdkHolder.provider)
        // The same radius is used on all four corners of the game icon that updateLoadingState
        // loads.
        cornerRadius = resources.getDimensionPixelSize(R.dimen.mggc_game_center_item_radius)
        gameCardTransformation = GranularRoundedCorners(cornerRadius.toFloat(), cornerRadius.toFloat(),
            cornerRadius.toFloat(), cornerRadius.toFloat())
        // Screen metrics are cached in ViewInflater.displayMetrics and, on first use, read from
        // the default display's real size, which includes the system bars; if the window manager
        // or the display is unavailable, the cached object keeps its zero fields.
        var displayMetrics = ViewInflater.displayMetrics
        if (displayMetrics == null) {
            displayMetrics = DisplayMetrics()
            val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            if (windowManager != null) {
                val defaultDisplay: Display? = try {
                    windowManager.defaultDisplay
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                defaultDisplay?.getRealMetrics(displayMetrics)
            }
            ViewInflater.displayMetrics = displayMetrics
        }
        // Screens shorter than 1920 px, including zeroed metrics, get an 80 dp top margin for the
        // loading icon, and taller ones 110 dp; at density 2.75, 80 dp gives (80*2.75+0.5).toInt()
        // = 220 px.
        val dis = if (displayMetrics.heightPixels < 1920) {
            80f
        } else {
            110f
        }
        val loadingLayout = findViewById<ConstraintLayout>(R.id.loading_layout)
        val ivIcon = loadingLayout.findViewById<ImageView>(R.id.iv_icon)
        val lp = ivIcon.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            checkNotNull(GameSdkHolder.provider)
            // Adding 0.5 before truncating rounds to the nearest pixel.
            lp.topMargin = (dis * resources.displayMetrics.density + 0.5f).toInt()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        shareViewModel.release()
    }

    /**
     * Radius in pixels from the item-radius dimension; set in onCreate and 0 before that.
     */
    var cornerRadius: Int = 0

    /**
     * Set in onCreate; showing the game card before then would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var gameCardTransformation: GranularRoundedCorners

    /**
     * Progress codes: -2 hides both loading views, -3 and -1 go to the loading page below, and any
     * other value is written to the progress bar as it is, without changing visibility.
     */
    fun updateLoadingState(progress: Int) {
        val loadingLayout = findViewById<ConstraintLayout>(R.id.loading_layout)
        val ivIcon = findViewById<ImageView>(R.id.icon_loading)
        if (progress == -2) {
            ivIcon.visibility = View.GONE
            loadingLayout.visibility = View.GONE
            return
        }
        if (progress != -3 && progress != -1) {
            loadingLayout.findViewById<ProgressBar>(R.id.loading_pb).progress = progress
            return
        }
        // -3 and -1 show the loading page, -1 also resets its progress
        if (shareViewModel.game == null ||
            requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            loadingLayout.visibility = View.GONE
            ivIcon.visibility = View.VISIBLE
            CommonUtils.loadImage(ivIcon.context, R.drawable.mggc_loading, ivIcon, -1, -1, null)
        } else {
            ivIcon.visibility = View.GONE
            loadingLayout.visibility = View.VISIBLE
            if (progress == -1) {
                loadingLayout.findViewById<ProgressBar>(R.id.loading_pb).progress = 0
            }
            // Without a game rating, the code picks an integer of 3 or 4 and adds a float in
            // [0,1), then formats the sum to one decimal, so the text runs from "3.0" to "5.0" (4
            // + 0.97 gives "5.0"); the format uses the default locale, so the decimal separator
            // may be a comma.
            loadingLayout.findViewById<TextView>(R.id.tv_rating).text = shareViewModel.game?.rating ?: run {
                detailViewModel
                var randomRating = ""
                try {
                    randomRating = String.format("%.1f", (3 until 5).random() + Random().nextFloat())
                } catch (e: Exception) {
                }
                randomRating
            }
            loadingLayout.findViewById<TextView>(R.id.tv_title).text = shareViewModel.game?.title
            val ivGameIcon = loadingLayout.findViewById<ImageView>(R.id.iv_icon)
            CommonUtils.loadImage(ivGameIcon.context, shareViewModel.game?.icon, ivGameIcon,
                R.drawable.mggc_ic_game_default, cornerRadius, gameCardTransformation)
            val ivBg = loadingLayout.findViewById<ImageView>(R.id.iv_bg)
            // The background reuses the icon URL, with no placeholder and no transformation.
            CommonUtils.loadImage(ivBg.context, shareViewModel.game?.icon, ivBg, -1, -1, null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on each resume so the navigation bar stays hidden after returning; IMMERSIVE_STICKY
        // lets a swipe show the bars for a moment without clearing these flags.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    /**
     * Function object that finishes the given activity when invoked.
     */
    private class FinishAction(private val activity: GameDetailActivity) : () -> Unit {
        override fun invoke() {
            activity.finish()
        }
    }

    companion object {
        const val DEFAULT_CODE: Int = 0
    }
}
