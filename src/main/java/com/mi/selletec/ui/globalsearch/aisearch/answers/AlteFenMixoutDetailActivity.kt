/*
 * Shows a full-screen detail page whose mode comes from the "type" extra. Type 1 hides the pager,
 * puts an icon on the title and plays a video in the WebView. The video comes from an inline HTML
 * page that loads the YouTube IFrame Player API with the escaped video_id extra. Any other value
 * hides the WebView and pages through the image_urls extra in the ViewPager2, starting at
 * initial_position. The three view fields are lateinit and are bound in onCreate right after
 * setContentView, so nothing may touch them earlier.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleFloatByDensity
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.b_2
import com.mi.selletec.ui.R
import android.webkit.WebView

class AlteFenMixoutDetailActivity : FragmentActivity() {

    private lateinit var viewPager: ViewPager2
    private lateinit var webView: WebView
    private lateinit var title: TextView

    companion object {
        private const val DEFAULT_TYPE = 0
    }

    private fun escapeJsString(value: String): String {
        val sb = StringBuilder(value.length)
        for (c in value) {
            if ((c.code < 128 && c.isLetterOrDigit()) || c == '-' || c == '_') {
                sb.append(c)
            } else {
                sb.append("\\u").append(c.code.toString(16).padStart(4, '0'))
            }
        }
        return sb.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selletec_ui_ai_answers_mixout_detail_layout)
        findViewById<ImageView>(R.id.ai_answers_back).setOnClickListener(
            AlteFenClickListener(this, 2)
        )
        title = findViewById(R.id.ai_answers_title)
        webView = findViewById(R.id.webView)
        viewPager = findViewById(R.id.viewPager)
        // Only 1 selects the video mode; a missing extra falls back to DEFAULT_TYPE and shows the
        // gallery.
        if(intent.getIntExtra("type",DEFAULT_TYPE)==1){
            viewPager.visibility = View.GONE
            title.text = "YouTube"
            val drawable = ContextCompat.getDrawable(this, R.drawable.selletec_ui_icon_yutube)
            val pxSize = 15f.scaleFloatByDensity().toInt()
            // setCompoundDrawables draws the drawable at its own bounds, so without setBounds the
            // icon would have no size; a missing drawable leaves the title without an icon.
            drawable?.setBounds(0, 0, pxSize, pxSize)
            // 供图标文字的间距
            title.setCompoundDrawables(drawable, null, null, null)
            val padding = 6f.scaleFloatByDensity().toInt()
            title.setCompoundDrawablePadding(padding)
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

            webView.settings.javaScriptEnabled=true
            webView.settings.setUseWideViewPort(true)
            webView.settings.setLoadWithOverviewMode(true) // 缩放至屏幕的大小
            webView.settings.setBuiltInZoomControls(false) //是否支持缩放
            webView.settings.setDisplayZoomControls(false) //是否显示缩放按钮
            webView.settings.setSupportZoom(false)
            // Together with the autoplay player var and playVideo in onPlayerReady, this lets the
            // video start without a tap from the user.
            webView.settings.mediaPlaybackRequiresUserGesture = false
            webView.webChromeClient = com.mi.ai.search.business.answers.VideoChromeClient()

            // A missing extra becomes the text "null" through toString() and passes escaping
            // unchanged; escaping matters because this value is spliced into the script below.
            val videoId = escapeJsString(intent.getStringExtra("video_id").toString())
            val videoWidth = resources.displayMetrics.widthPixels
            // Int minus Float yields a Float, so the height is interpolated with a decimal part,
            // such as '2232.0', while the width stays an integer.
            val videoHeight =  resources.displayMetrics.heightPixels - 56f.scaleFloatByDensity()
            val data = """
<!DOCTYPE html>
<html>
<head>
   <meta name="viewport" content="width=device-width">
    <style>
        /* 强制覆盖所有背景色 */
        html, body {
            background-color: black !important;
            margin: 0;
            padding: 0;
        }
        /* 可选：设置文字颜色 */
        * {
            color: white !important;
        }
       #player { width: 100%; height: 100vh;}    </style>
</head>
  <body>
    <!-- 1. The <iframe> (and video player) will replace this <div> tag. -->
    <div id="player"></div>

    <script>
      // 2. This code loads the IFrame Player API code asynchronously.
      var tag = document.createElement('script');

      tag.src = "https://www.youtube.com/iframe_api";
      var firstScriptTag = document.getElementsByTagName('script')[0];
      firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);

      // 3. This function creates an <iframe> (and YouTube player)
      //    after the API code downloads.
      var player;
      function onYouTubeIframeAPIReady() {
        player = new YT.Player('player', {
          height: '$videoHeight',
          width: '$videoWidth',
          videoId: '$videoId',
          playerVars: {
            'playsinline': 1,
            'modestbranding': 1,
            'rel': 0,
            'autoplay': 1,
          },
          events: {
            'onReady': onPlayerReady,
            'onStateChange': onPlayerStateChange
          }
        });
      }

      // 4. The API will call this function when the video player is ready.
      function onPlayerReady(event) {
        event.target.playVideo();
      }

      // 5. The API calls this function when the player's state changes.
      //    The function indicates that when playing a video (state=1),
      //    the player should play for six seconds and then stop.
      var done = false;
      function onPlayerStateChange(event) {
        if (event.data == YT.PlayerState.PLAYING && !done) {
          done = true;
        }
      }
      function stopVideo() {
        player.stopVideo();
      }
       onYouTubeIframeAPIReady();
    </script>
  </body>
</html>
            """.trimIndent()
            // The base URL gives the inline page the YouTube origin rather than an opaque one; the
            // trailing null means no history URL.
            webView.loadDataWithBaseURL("https://www.youtube.com", data, "text/html", "UTF-8",null)
        }else {
            webView.visibility = View.GONE
            // Without image_urls, onCreate stops here and leaves an empty pager; icon_urls is
            // optional and defaults to an empty list.
            val imageUrls = intent.getStringArrayListExtra("image_urls") ?: return
            val iconUrls = intent.getStringArrayListExtra("icon_urls") ?: ArrayList()
            viewPager.adapter = AlteFenPagerAdapter(this, imageUrls, iconUrls)
            viewPager.registerOnPageChangeCallback(
                b_2(
                    this,
                    imageUrls,
                    1
                )
            )
            val initialPosition = intent.getIntExtra("initial_position", 0)
            // This runs after the adapter is set, so the pages exist. false jumps without
            // animation, and ViewPager2 clamps an out-of-range index into the adapter's range.
            viewPager.setCurrentItem(initialPosition, false)
        }
    }
}
