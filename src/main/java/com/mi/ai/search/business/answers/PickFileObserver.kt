/*
 * Acts as an observer in two roles chosen by mode. In mode 0, owner is the bottom bar controller
 * and payload is the file adapter. A bean with files shows the file list, sets input mode 2 and
 * offers guide suggestions that match the file type, while a null or empty bean hides the list and
 * sets input mode 3. In any other mode, owner is an AnswersAdapter and payload is a Ref holding
 * MixOutData, and the received position is reported as an answer click. The casts depend on these
 * pairings.
 */
package com.mi.ai.search.business.answers

import com.mi.ai.search.R
import com.mi.ai.search.business.answers.bean.FileInfo
import com.mi.ai.search.business.answers.bean.MixOutData
import com.mi.ai.search.business.answers.bean.PickFileBean
import com.mi.ai.search.business.answers.bean.PickFileType
import com.mi.ai.search.business.answers.bean.SuggestInfo
import kotlin.jvm.internal.Ref

/**
 * Observer callbacks: mode 0 handles picked files, any other mode forwards a mix out position.
 */
class PickFileObserver(
    val mode: Int,
    val owner: Any?,
    val payload: Any?
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val bean = p1 as PickFileBean?
                val adapter = payload as AiAnswerInputAdapter
                val inputBar = owner as AlteFenBottomBarController
                if (bean != null && bean.fileList.size > 0) {
                    inputBar.fileRecyclerView.visibility = android.view.View.VISIBLE
                    inputBar.viewModel.isLoadingLiveData.setValue(false)
                    // The state moves to 2 unless the page is already in state 3. A null state
                    // also moves to 2.
                    val stateOld = inputBar.viewModel.stateLiveData.value as Int?
                    if (null == stateOld || stateOld != 3) {
                        inputBar.viewModel.setState(2)
                    }

                    inputBar.hideSuggestion()
                    val hintString = inputBar.activity.getString(R.string.ai_answers_edit_text_hint)
                    inputBar.editText.setHint(hintString)

                    // Images are copied into a new list only when there are fewer than 10. Ten or
                    // more images fall to the else branch and get the generic file suggestions.
                    // For example, 3 images give the camera guide suggestions, while 12 images
                    // give the file guide suggestions.
                    val inputSuggestions: List<SuggestInfo> = when {
                        bean.fileList.size < 10 && bean.fileType == PickFileType.IMAGE -> {
                            val fileList: MutableList<FileInfo> = java.util.ArrayList()
                            fileList.addAll(bean.fileList)
                            adapter.setNewData(fileList)
                            inputBar.cameraGuideSuggestions
                        }
                        bean.fileType == PickFileType.VIDEO -> {
                            adapter.setNewData(bean.fileList)
                            inputBar.videoGuideSuggestions
                        }
                        bean.fileType == PickFileType.AUDIO -> {
                            adapter.setNewData(bean.fileList)
                            inputBar.audioGuideSuggestions
                        }
                        else -> {
                            adapter.setNewData(bean.fileList)
                            inputBar.fileGuideSuggestions
                        }
                    }
                    inputBar.setSuggestions(inputSuggestions)

                    inputBar.onEditFocusChanged(true)
                    inputBar.onSearchFocusChanged(true)

                    inputBar.viewModel.inputModeLiveData.setValue(2)
                } else {
                    inputBar.fileRecyclerView.visibility = android.view.View.GONE
                    adapter.setNewData(null)
                    inputBar.onEditFocusChanged(false)
                    inputBar.viewModel.inputModeLiveData.setValue(3)
                }
            }
            else -> {
                // The position is cast to a non-null Int, so a null value throws here.
                val intValue = p1 as Int
                val element = (payload as Ref.ObjectRef<*>).element as MixOutData
                (owner as AnswersAdapter).reportAnswerClick(intValue, element)
            }
        }
        return kotlin.Unit
    }
}
