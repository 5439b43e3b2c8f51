package com.mi.ai.search.business.answers.view

import android.content.Context
import android.widget.Toast

/**
 * Toasts of the answer and image-search screens.
 */
object AnswerToast {

    @JvmStatic
    fun makeText(context: Context, text: CharSequence?, duration: Int): Toast =
        Toast.makeText(context, text, duration)

    @JvmStatic
    fun makeText(context: Context, resId: Int, duration: Int): Toast =
        Toast.makeText(context, resId, duration)
}
