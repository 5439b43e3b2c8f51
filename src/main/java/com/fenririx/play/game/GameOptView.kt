/*
 * Hosts a game screen's share, follow and close icons, inflating a portrait or landscape layout
 * and routing every icon click to its own onClick. Each action and each attach to a window sends
 * an analytics event. The game id, share URL and back handling come from the host activity,
 * reached by casting gameOptCallback to GameDetailCallback and its activity to GameDetailActivity.
 * gameOptCallback should be set before these run; while it is null the id and share text fall back
 * to empty or null and close does nothing.
 */
package com.fenririx.play.game

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.xiaomi.glgm.R

import gamedetail.GameDetailCallback

import gamesdk.ErrorToast
import gamesdk.EventTracker
import gamesdk.ToastHolder
import gamesdk.ViewInflater

class GameOptView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var shareButton: ImageView? = null
    private var followButton: ImageView? = null
    private var closeButton: ImageView? = null

    var gameOptCallback: GameOptCallback? = null

    init {
        inflateLayout(true)
    }

    /**
     * Clearing first lets this be called again on rotation without stacking two layouts; the
     * buttons are looked up again because the old references point at removed views.
     */
    fun inflateLayout(isPort: Boolean) {
        removeAllViews()
        ViewInflater.inflate(context, if (isPort) R.layout.mggc_layout_game_opt_new else R.layout.mggc_layout_game_opt_landscape, this)

        shareButton = findViewById(R.id.iv_share)
        followButton = findViewById(R.id.iv_follow)
        closeButton = findViewById(R.id.iv_close)

        shareButton?.setOnClickListener(this)
        followButton?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)
    }

    /**
     * Any other callback or activity type throws a ClassCastException here.
     */
    fun reportEvent(type: String) {
        val params = LinkedHashMap<String, String>()
        params["event_type"] = type
        params["game_id"] = gameOptCallback?.let {
            ((it as GameDetailCallback).activity as GameDetailActivity).getGameInfo().gameId
        }.orEmpty()
        EventTracker.report("game_evaluation", params)
    }

    /**
     * Fires on every attach, so a view that is detached and reattached reports "show" again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // record it
        reportEvent("show")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_share -> {
                // record it
                reportEvent("share")
                // share it
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    putExtra(
                        Intent.EXTRA_TEXT,
                        gameOptCallback?.let { ((it as GameDetailCallback).activity as GameDetailActivity).targetUrl.orEmpty() }
                    )
                    type = "text/plain"
                }
                // A failure to start the chooser, such as no app handling ACTION_SEND, is caught
                // and shown as a short toast.
                try {
                    context.startActivity(Intent.createChooser(shareIntent, null))
                } catch (e: Exception) {
                    // makes sure the shared toast provider is created
                    ToastHolder.errorToast.value as ErrorToast
                    val text = context.resources.getText(R.string.mggc_request_error)
                    Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show()
                }
            }
            R.id.iv_follow -> {
                // The follow state only flips the icon locally, and "like" is reported in both
                // directions.
                followButton?.isSelected?.let { followButton?.isSelected = !it }
                reportEvent("like")
            }
            R.id.iv_close -> {
                // track it
                EventTracker.report("click_game_back_pop", HashMap<String, String>())
                // The back event is reported even when no callback is set.
                gameOptCallback?.let { ((it as GameDetailCallback).activity as GameDetailActivity).onBackPressed() }
            }
        }
    }
}
