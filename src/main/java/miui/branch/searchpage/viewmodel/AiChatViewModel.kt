/*
 * Holds the AI chat text and status in a StateFlow for observers, runs work in the ViewModel
 * scope, and stops the engine on request.
 */
package miui.branch.searchpage.viewmodel

import aiengine.AiManager
import aistate.AIChatState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import miui.branch.searchpage.bean.AIStatus

class AiChatViewModel : ViewModel() {
    var launchJob: Job? = null
    var isRunning = false
    var isPaused = false
    val mutableState = kotlinx.coroutines.flow.MutableStateFlow(AIChatState("",AIStatus.WAITING))
    val state: StateFlow<AIChatState> = mutableState
    fun stop(){
        AiManager.getInstance().stop()
        // Keeps the current text so the STOP state still shows what was produced before stopping.
        val text = mutableState.value.text
        if (text != null) {
            updateState(text,AIStatus.STOP)
        }
        launchJob?.cancel()
    }
    fun launchInViewModelScope(block: suspend () -> Unit) {
        // Replaces the stored job, so stop cancels only the most recently launched block.
        launchJob = viewModelScope.launch {
            block()
        }
    }
    fun updateState(newText:String,newState:AIStatus){
        mutableState.value = AIChatState(newText,newState)
    }
}
