/*
 * Runs one of five actions on the host controller, chosen by the integer given at construction, so
 * the same Runnable type can be posted for each. Code 0 takes a photo, 1 restores the input bar, 2
 * clears the loading flag, 3 opens an image search activity, and any other code starts speech
 * recognition.
 */
package com.mi.ai.search.business.answers

import android.content.Intent
import android.net.Uri
import androidx.constraintlayout.widget.ConstraintLayout

class ActionRunnable(
    val host: AlteFenBottomBarController,
    val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> host.takePhoto()
            1 -> {
                // The constraint set is chosen from the loading flag, and a null flag counts as
                // not loading.
                val isLoading = host.viewModel.isLoadingLiveData.value == true
                if (isLoading) {
                    host.shownConstraintSet.applyTo(host.rootView as ConstraintLayout)
                } else {
                    host.hiddenConstraintSet.applyTo(host.rootView as ConstraintLayout)
                }
                // The three views' translations are reset so the input area sits in place before
                // inputHidden is cleared.
                host.inputLayout.translationY = 0f
                host.multiInputLayout.translationY = 0f
                host.promptRecyclerView.translationY = 0f
                host.inputHidden = false
            }

            2 -> host.viewModel.isLoadingLiveData.value = false
            3 -> {
                val uri = Uri.parse("imagesearch://com.ai.search")
                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                    setPackage(host.activity.packageName)
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    addCategory(Intent.CATEGORY_DEFAULT)
                }
                host.activity.startActivity(intent)
            }
            else -> host.startSpeechRecognition()
        }
    }
}
