/*
 * Shows a bottom-anchored guide dialog that back presses and outside taps can't close, and picks
 * its Lottie animation, description and button labels from a shared integer style. onCreate
 * inflates the layout, wires both buttons and then branches on the style. show() starts the
 * animation once the views are bound. dismiss() stops the animation and writes a false flag to
 * preferences under a key ending in the style. onCreate and dismiss both look the style up from
 * SearchConfig while the shared value is -1, so later reads reuse whatever the first lookup
 * stored.
 */
package miui.branch.aisearch.answers

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.airbnb.lottie.LottieAnimationView
import app.dialog.AiAnswerClickListener
import com.mi.globalminusscreen.picker.business.search.fragment.delegate.AiAnswerNegativeClickListener

import miui.browser.branch.R

import miui.utils.DarkModeUtils
import app.altefen.util.AlteFenUtils
import logging.Logger
import app.ui.dialog.ActivityDialog
import config.SearchConfig
import miui.utils.PrefsUtils

/**
 * Bottom-anchored guide dialog. Its animation, description and buttons all depend on the cached
 * guide style in app.kotlin.reflect.MergedUtils.aiAnswerStyle.
 */
class AiDorreNexDialog(
    context: Context,
    private val keyBoardListener: HandleKeyBoardListener
) : ActivityDialog(context, R.style.ImageSearchDialogStyle) {

    /**
     * Bound in onCreate; dismiss calls cancelAnimation on it without an initialization check, so
     * dismiss expects onCreate to have run.
     */
    private lateinit var guideAnimationView: LottieAnimationView
    private lateinit var guideDescView: TextView
    private lateinit var positiveBtn: Button
    private lateinit var negativeBtn: Button
    /**
     * Holds the negative button's area; styles 6, 5 and 4 make it visible, while 3, 2 and every
     * other value hide it and leave only the positive button.
     */
    private lateinit var negativeGroup: Group


    /**
     * The animation is cancelled before the window goes away, and only then is the per-style flag
     * recorded.
     */
    override fun dismiss() {
        guideAnimationView.cancelAnimation()
        super.dismiss()
        val prefsManager = PrefsUtils.getInstance()
        // Resolve the guide style once and cache it
        if (app.kotlin.reflect.MergedUtils.aiAnswerStyle == -1) {
            // If SearchConfig also yields -1, the value stays -1 and the lookup runs again on the
            // next call.
            app.kotlin.reflect.MergedUtils.aiAnswerStyle = SearchConfig.getAiAnswerStyle()
        }
        Logger.log("AiAnswerGuideUtils", "current style is " + app.kotlin.reflect.MergedUtils.aiAnswerStyle)
        // Example: with style 6 cached, the key becomes "ai_answer_guide_dialog_need_show_6" and
        // is set to false; each style gets its own key, so a different style reads a different
        // flag.
        prefsManager.putBoolean(
            "ai_answer_guide_dialog_need_show_" + app.kotlin.reflect.MergedUtils.aiAnswerStyle,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.selletec_ui_ai_answer_guide_dialog)
        // The window may be null, in which case the layout params and gravity are left untouched;
        // otherwise the dialog spans the full width, wraps its height and sits at the bottom.
        window?.apply {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setGravity(Gravity.BOTTOM)
        }
        // With both set to false, the dialog closes only through an explicit dismiss call, such as
        // one made from a click listener.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        guideAnimationView = findViewById(R.id.loading_view)
        guideDescView = findViewById(R.id.tv_ai_answer_desc)
        positiveBtn = findViewById(R.id.btn_positive)
        // Each listener receives this dialog and the value 1; the positive and negative buttons
        // get different listener classes.
        positiveBtn.setOnClickListener(AiAnswerClickListener(this, 1))

        negativeBtn = findViewById(R.id.btn_negative)
        negativeBtn.setOnClickListener(AiAnswerNegativeClickListener(this, 1))
        negativeGroup = findViewById(R.id.negative_group)

        !AlteFenUtils.isRtlLayout()
        // Every style branch below uses this flag to choose between the light and night asset
        // folder and animation file.
        val curThemeIsLight = DarkModeUtils.isLightMode()
        val resource = context.resources

        // Resolve the guide style once and cache it
        if (app.kotlin.reflect.MergedUtils.aiAnswerStyle == -1) {
            app.kotlin.reflect.MergedUtils.aiAnswerStyle = SearchConfig.getAiAnswerStyle()
        }
        Logger.log("AiAnswerGuideUtils", "current style is " + app.kotlin.reflect.MergedUtils.aiAnswerStyle)

        // Styles 6 and 3 use the bottom_btn assets, 5 and 2 the bottom_anim assets, and 4 and the
        // default the normal assets. Styles 6, 5 and 4 show two buttons, while 3, 2 and the
        // default show one. Example: style 3 in dark mode loads the bottom_btn night folder and
        // JSON, shows the keyboard description, hides the negative group and labels the positive
        // button with the "knew" text.
        when (app.kotlin.reflect.MergedUtils.aiAnswerStyle) {
            6 -> {
                guideAnimationView.setImageAssetsFolder(
                    if (curThemeIsLight)
                        "images/ai_answers_guide_bottom_btn_dialog_light/" else "images/ai_answers_guide_bottom_btn_dialog_night/"
                )
                guideAnimationView.setAnimation(
                    if (curThemeIsLight)
                        "ai_search_answers_bottom_btn_guide_light_anim.json" else "ai_search_answers_bottom_btn_guide_night_anim.json"
                )
                negativeBtn.text = resource.getText(R.string.ai_answer_guide_dialog_knew)
                positiveBtn.text = resource.getText(R.string.ai_answer_guide_dialog_try_it_now)
                guideDescView.text =
                    resource.getText(R.string.ai_answer_guide_dialog_content_keyboard)
                negativeGroup.visibility = View.VISIBLE
            }

            3 -> {
                guideAnimationView.setImageAssetsFolder(
                    if (curThemeIsLight)
                        "images/ai_answers_guide_bottom_btn_dialog_light/" else "images/ai_answers_guide_bottom_btn_dialog_night/"
                )
                guideAnimationView.setAnimation(
                    if (curThemeIsLight)
                        "ai_search_answers_bottom_btn_guide_light_anim.json" else "ai_search_answers_bottom_btn_guide_night_anim.json"
                )
                guideDescView.text =
                    resource.getText(R.string.ai_answer_guide_dialog_content_keyboard)
                negativeGroup.visibility = View.GONE
                // With the negative group hidden, the positive button carries the "knew" label
                // that two-button styles put on the negative button.
                positiveBtn.text = resource.getText(R.string.ai_answer_guide_dialog_knew)
            }

            5 -> {
                guideAnimationView.setImageAssetsFolder(
                    if (curThemeIsLight)
                        "images/ai_answers_guide_bottom_anim_dialog_light/" else "images/ai_answers_guide_bottom_anim_dialog_night/"
                )
                guideAnimationView.setAnimation(
                    if (curThemeIsLight)
                        "ai_search_answers_bottom_anim_guide_light_anim.json" else "ai_search_answers_bottom_anim_guide_night_anim.json"
                )
                negativeBtn.text = resource.getText(R.string.ai_answer_guide_dialog_knew)
                positiveBtn.text = resource.getText(R.string.ai_answer_guide_dialog_try_it_now)
                guideDescView.text =
                    resource.getText(R.string.ai_answer_guide_dialog_content_keyboard)
                negativeGroup.visibility = View.VISIBLE
            }

            2 -> {
                guideAnimationView.setImageAssetsFolder(
                    if (curThemeIsLight)
                        "images/ai_answers_guide_bottom_anim_dialog_light/" else "images/ai_answers_guide_bottom_anim_dialog_night"
                )
                guideAnimationView.setAnimation(
                    if (curThemeIsLight)
                        "ai_search_answers_bottom_anim_guide_light_anim.json" else "ai_search_answers_bottom_anim_guide_night_anim.json"
                )
                guideDescView.text =
                    resource.getText(R.string.ai_answer_guide_dialog_content_keyboard)
                negativeGroup.visibility = View.GONE
                positiveBtn.text = resource.getText(R.string.ai_answer_guide_dialog_knew)
            }

            // Style 4 is the only two-button style that shows the "top" description instead of the
            // keyboard description.
            4 -> {
                guideAnimationView.setImageAssetsFolder(
                    if (curThemeIsLight)
                        "images/ai_answers_guide_normal_dialog_light/" else "images/ai_answers_guide_normal_dialog_night/"
                )
                guideAnimationView.setAnimation(
                    if (curThemeIsLight)
                        "ai_search_answers_guide_dialog_light_anim.json" else "ai_search_answers_guide_dialog_night_anim.json"
                )
                guideDescView.text = resource.getText(R.string.ai_answer_guide_dialog_content_top)
                negativeBtn.text = resource.getText(R.string.ai_answer_guide_dialog_knew)
                positiveBtn.text = resource.getText(R.string.ai_answer_guide_dialog_try_it_now)
                negativeGroup.visibility = View.VISIBLE
            }

            else -> {
                // Any style outside 2 to 6, including -1 if the lookup produced nothing, falls
                // into this single-button branch with the "top" description.
                guideAnimationView.setImageAssetsFolder(
                    if (curThemeIsLight)
                        "images/ai_answers_guide_normal_dialog_light" else "images/ai_answers_guide_normal_dialog_night"
                )
                guideAnimationView.setAnimation(
                    if (curThemeIsLight)
                        "ai_search_answers_guide_dialog_light_anim.json" else "ai_search_answers_guide_dialog_night_anim.json"
                )
                guideDescView.text = resource.getText(R.string.ai_answer_guide_dialog_content_top)
                negativeGroup.visibility = View.GONE
                positiveBtn.text = resource.getText(R.string.ai_answer_guide_dialog_knew)
            }
        }
    }

    /**
     * super.show() runs first so the dialog can create its views; the initialization guard skips
     * playback if onCreate hasn't bound the animation view yet.
     */
    override fun show() {
        super.show()
        if (::guideAnimationView.isInitialized) {
            guideAnimationView.playAnimation()
        }
    }

    /**
     * Callbacks for the two buttons; an implementation is supplied through the constructor and
     * kept as keyBoardListener.
     */
    interface HandleKeyBoardListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }
}
