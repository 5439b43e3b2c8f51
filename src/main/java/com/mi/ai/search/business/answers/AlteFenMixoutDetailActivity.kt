/*
 * Shows one detail screen in one of two modes, chosen by the intent's type extra. Type 1 hides the
 * pager and plays a video in the WebView through an inline HTML page built around the video id.
 * Any other value hides the WebView and pages through image URLs with ImagePagerAdapter.
 * Everything is set up once in onCreate. Afterwards only the header's top margin changes,
 * following content insets.
 */
package com.mi.ai.search.business.answers

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import callbacks.PageChangeCallback
import com.mi.ai.search.R
import androidx.core.content.ContextCompat
import miuix.appcompat.app.AppCompatActivity
import app.altefen.util.AlteFenUtils

class AlteFenMixoutDetailActivity : AppCompatActivity() {

    private lateinit var titleView: TextView
    private lateinit var webView: WebView
    private lateinit var viewPager: ViewPager2

    private var headContainer: View? = null

    /**
     * Only the header moves here: its top margin takes the top inset, or 0 when insets is null.
     */
    override fun onContentInsetChanged(insets: Rect?) {
        super.onContentInsetChanged(insets)
        val headContainerParams = headContainer?.layoutParams as? RelativeLayout.LayoutParams
        headContainerParams?.let {
            it.topMargin = insets?.top ?: 0
        }
        headContainer?.layoutParams = headContainerParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_ai_search_answers_mixout_detail_layout)
        appCompatActionBar?.f()
        headContainer = findViewById(R.id.head_container)
        findViewById<ImageView>(R.id.ai_answers_back).setOnClickListener(BackClickListener(this, 3))
        titleView = findViewById(R.id.ai_answers_title)
        webView = findViewById(R.id.webView)
        viewPager = findViewById(R.id.viewPager)

        val type = intent.getIntExtra("type", 0)
        if (type == 1) {
            viewPager.visibility = View.GONE
            titleView.text = "YouTube"
            // setCompoundDrawables draws at the drawable's own bounds, so the bounds are set first
            // to a 15dp square; without them the icon would have empty bounds.
            val d = ContextCompat.getDrawable(this, R.drawable.lib_ai_search_answers_icon_yutube)
            val r = AlteFenUtils.dpToPx(15)
            d?.setBounds(0, 0, r, r)
            titleView.setCompoundDrawables(d, null, null, null)
            titleView.compoundDrawablePadding = AlteFenUtils.dpToPx(6)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val webSettings: WebSettings = webView.settings
            // JavaScript must run for the page script to build the player. Lifting the gesture
            // requirement lets playback start without a tap.
            webSettings.javaScriptEnabled = true
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true
            webSettings.builtInZoomControls = false
            webSettings.displayZoomControls = false
            webSettings.setSupportZoom(false)
            webSettings.mediaPlaybackRequiresUserGesture = false

            webView.webChromeClient = VideoChromeClient()

            // The string template turns a missing video_id into the text "null". Backslashes are
            // escaped first so that the backslashes added by the later replacements are not
            // doubled. For example, it's becomes it\'s.
            val url = "${intent.getStringExtra("video_id")}"
            // 视频 ID 写入脚本字符串前先转义，避免注入页面脚本
            val safeVideoId = url.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("<", "\\u003c")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
            val metrics = resources.displayMetrics
            val width = metrics.widthPixels
            val height = metrics.heightPixels
            // The player is sized in pixels to the screen width by the screen height minus 56dp.
            // For example, 2400px tall at density 3 gives 2400 - 168 = 2232.
            val h = height - AlteFenUtils.dpToPx(56)
            // The page sets a black background and loads the player API script. It then creates a
            // player in the player div with the escaped id, the sizes above, inline playback and
            // autoplay, and calls playVideo once the player is ready.
            val data = "<!DOCTYPE html>\n<html>\n<head>\n   <meta name=\"viewport\" content=\"width=device-width\">\n    <style>\n        /* \u5f3a\u5236\u8986\u76d6\u6240\u6709\u80cc\u666f\u8272 */\n        html, body {\n            background-color: black !important;\n            margin: 0;\n            padding: 0;\n        }\n        /* \u53ef\u9009\uff1a\u8bbe\u7f6e\u6587\u5b57\u989c\u8272 */\n        * {\n            color: white !important;\n        }\n       #player { width: 100%; height: 100vh;}    </style>\n</head>\n  <body>\n    <!-- 1. The <iframe> (and video player) will replace this <div> tag. -->\n    <div id=\"player\"></div>\n\n    <script>\n      // 2. This code loads the IFrame Player API code asynchronously.\n      var tag = document.createElement('script');\n\n      tag.src = \"https://www.youtube.com/iframe_api\";\n      var firstScriptTag = document.getElementsByTagName('script')[0];\n      firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);\n\n      // 3. This function creates an <iframe> (and YouTube player)\n      //    after the API code downloads.\n      var player;\n      function onYouTubeIframeAPIReady() {\n        player = new YT.Player('player', {\n          height: '" +
                h +
                "',\n          width: '" +
                width +
                "',\n          videoId: '" +
                safeVideoId +
                "',\n          playerVars: {\n            'playsinline': 1,\n            'modestbranding': 1,\n            'rel': 0,\n            'autoplay': 1,\n          },\n          events: {\n            'onReady': onPlayerReady,\n            'onStateChange': onPlayerStateChange\n          }\n        });\n      }\n\n      // 4. The API will call this function when the video player is ready.\n      function onPlayerReady(event) {\n        event.target.playVideo();\n      }\n\n      // 5. The API calls this function when the player's state changes.\n      //    The function indicates that when playing a video (state=1),\n      //    the player should play for six seconds and then stop.\n      var done = false;\n      function onPlayerStateChange(event) {\n        if (event.data == YT.PlayerState.PLAYING && !done) {\n          done = true;\n        }\n      }\n      function stopVideo() {\n        player.stopVideo();\n      }\n       onYouTubeIframeAPIReady();\n    </script>\n  </body>\n</html>"

            // Loading with a base URL gives the inline page a web origin instead of the opaque
            // origin that plain loadData gives.
            webView.loadDataWithBaseURL("https://www.youtube1.com", data, "text/html", "UTF-8", null);
        } else {
            webView.visibility = View.GONE
            // 设置ViewPager
            val imageUrls = intent.getStringArrayListExtra("image_urls") ?: return
            val iconUrls = intent.getStringArrayListExtra("icon_urls") ?: ArrayList()
            val showIcon = intent.getBooleanExtra("show_icon", true)
            viewPager.adapter = ImagePagerAdapter(this, imageUrls, iconUrls, showIcon)
            viewPager.registerOnPageChangeCallback(PageChangeCallback(this, imageUrls, 2))
            // This is called after the adapter is set so that ViewPager2 can apply the position,
            // clamped to the item range. Passing false jumps there without a scroll animation.
            viewPager.setCurrentItem(intent.getIntExtra("initial_position", 0), false)
        }
    }

    companion object {
        /** The first page shown when the intent names none (initial_position's default). */
        const val INITIAL_VALUE = 0
    }
}
