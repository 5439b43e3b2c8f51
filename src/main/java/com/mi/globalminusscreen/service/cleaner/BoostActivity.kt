/*
 * Shows a memory boost screen: onCreate binds the views, keeps the caller tag from the intent and
 * hands a DispatchTask to TaskExecutor, while the public showBoostDone and animateBoost, not
 * called within the class, update the screen for other code. onStart stamps startTime and reports
 * a view, and onStop queues a TaskRunnable with the elapsed time. Both public methods need
 * onCreate to have bound the lateinit views first.
 */
package com.mi.globalminusscreen.service.cleaner

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.animation.doOnEnd

import app.boost.BoostButtonListener
import app.boost.BoostCounterListener
import app.util4.TaskExecutor
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.ui.BaseActivity
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.ads.Strings
import app.evrovan.DispatchTask

import java.text.DecimalFormat

import widget.TaskRunnable

class BoostActivity : BaseActivity() {

    /**
     * Stamped at each onStart and subtracted in onStop, so a start at 10,000 and a stop at 13,500
     * report 3,500 ms.
     */
    var startTime: Long = -1
    /**
     * Reset to "other" on every onStart, so a value set during a visit lasts only until that
     * visit's onStop report.
     */
    @JvmField
    var sourceName = "other"
    /**
     * Read in onCreate, before onStart first uses it; null when the from_name extra is absent.
     */
    @JvmField
    var fromName: String? = null
    lateinit var backButton: ImageView
    lateinit var iconView: ImageView
    lateinit var closeView: ImageView
    lateinit var spinnerView: ImageView
    lateinit var circleImageView: ImageView
    lateinit var innerCircleImageView: ImageView
    lateinit var progressText: TextView
    lateinit var percentText: TextView
    lateinit var statusText: TextView
    lateinit var boostButton: Button
    lateinit var boostingContent: View
    lateinit var boostingDone: View
    lateinit var boostingDoneState: TextView
    lateinit var boostingDoneResult: TextView

    companion object {
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun formatSizeValue(size: Int): String {
            MethodRecorder.i(3169)
            if (size > 1000) {
                val sizeValue = DecimalFormat("#.00").format(size / 1000f)
                MethodRecorder.o(3169)
                return sizeValue
            }
            val sizeValue = size.toString()
            MethodRecorder.o(3169)
            return sizeValue
        }

        @JvmStatic
        fun formatSizeUnit(size: Int): String {
            MethodRecorder.i(3171)
            val sizeUnit = if (size > 1000) "GB" else "MB"
            MethodRecorder.o(3171)
            return sizeUnit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/cleaner/BoostActivity", "onCreate")
        MethodRecorder.i(3162)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/cleaner/BoostActivity", "onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boost)
        backButton = findViewById(R.id.boosting_back_img)
        boostingContent = findViewById(R.id.boosting_content)
        boostingDone = findViewById(R.id.boosting_done)
        iconView = findViewById(R.id.boosting_icon)
        spinnerView = findViewById(R.id.boosting_spinner)
        circleImageView = findViewById(R.id.boosting_circle)
        innerCircleImageView = findViewById(R.id.boosting_inner_circle)
        closeView = findViewById(R.id.boosting_close_img)
        progressText = findViewById(R.id.boosting_progress)
        percentText = findViewById(R.id.boosting_percent_view)
        statusText = findViewById(R.id.boosting_text)
        boostingDoneState = findViewById(R.id.boosting_done_state)
        boostingDoneResult = findViewById(R.id.boosting_done_result)
        boostButton = findViewById(R.id.boosting_button)
        fromName = intent.getStringExtra("from_name")
        backButton.setOnClickListener(BoostButtonListener(this, 0))
        // Runs last, after every view field is bound.
        startBoost()
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/cleaner/BoostActivity", "onCreate")
        MethodRecorder.o(3162)
    }

    override fun onStart() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/cleaner/BoostActivity", "onStart")
        MethodRecorder.i(3163)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/cleaner/BoostActivity", "onStart")
        super.onStart()
        startTime = System.currentTimeMillis()
        sourceName = "other"
        TrackReporter.trackTwoArgEvent("clean_second", fromName)
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/cleaner/BoostActivity", "onStart")
        MethodRecorder.o(3163)
    }

    override fun onStop() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/cleaner/BoostActivity", "onStop")
        MethodRecorder.i(3164)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/cleaner/BoostActivity", "onStop")
        super.onStop()
        MethodRecorder.i(14035)
        // Elapsed time is taken here, before the runnable is handed off, so any wait inside
        // TaskExecutor does not count toward it.
        TaskExecutor.run(
            TaskRunnable(
                sourceName, System.currentTimeMillis() - startTime, fromName, 1
            )
        )
        MethodRecorder.o(14035)
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/cleaner/BoostActivity", "onStop")
        MethodRecorder.o(3164)
    }

    private fun startBoost() {
        MethodRecorder.i(3165)
        val task = DispatchTask(this, 13)
        TaskExecutor.run(task)
        MethodRecorder.o(3165)
    }

    /**
     * Swaps the progress content for the done panel and re-enables the button with a
     * BoostButtonListener built with 1, where the back image's was built with 0. For cleanSize 0
     * or less the result line is INVISIBLE, keeping its space, though its text is still set; 2500
     * reads "2.50" with "GB".
     */
    fun showBoostDone(cleanSize: Int) {
        MethodRecorder.i(3166)
        boostingDoneState.text = getString(R.string.boosting_done_state)
        boostingDoneResult.visibility = if (cleanSize > 0) View.VISIBLE else View.INVISIBLE
        boostingDoneResult.text = getString(
            R.string.boosting_done_result,
            Strings.concat(formatSizeValue(cleanSize), formatSizeUnit(cleanSize))
        )
        boostButton.text = getString(R.string.boosting_done_btn)
        boostingContent.visibility = View.INVISIBLE
        boostingDone.visibility = View.VISIBLE
        boostButton.isEnabled = true
        boostButton.setOnClickListener(BoostButtonListener(this, 1))
        MethodRecorder.o(3166)
    }

    /**
     * Counts from start to end over duration milliseconds with easing at both ends, passing each
     * frame to a BoostCounterListener with done and this activity; endAction, if any, runs once
     * the animator ends. The animator is not stored, so this class cannot stop it.
     */
    fun animateBoost(start: Int, end: Int, duration: Long, done: Boolean, endAction: Runnable?) {
        MethodRecorder.i(3168)
        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = duration
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener(BoostCounterListener(done, this))
        animator.doOnEnd { endAction?.run() }
        animator.start()
        MethodRecorder.o(3168)
    }

}
