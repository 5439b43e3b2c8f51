/*
 * Obtains the activity's ViewModel lazily from a ViewModelProvider scoped to this activity. The
 * class comes from the first type argument of the subclass's direct generic superclass. onCreate
 * then sets the content view from getContentLayoutId.
 */
package com.mi.globalminusscreen.service.screentime.base

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

abstract class BaseVMActivity<VM : ScreenTimeBaseViewModel> : BaseActivity() {

    /**
     * 创建ViewModel
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy {
        val type = javaClass.genericSuperclass
        // For class X : BaseFragmentActivity<MyVM>(), this yields MyVM. A subclass of X has a
        // non-parameterized superclass, so it falls back to ScreenTimeBaseViewModel.
        val vmClass = (type as? ParameterizedType)?.actualTypeArguments?.firstOrNull() as? Class<VM>
        // Kept in this activity's ViewModelStore, which clears it (and cancels its scope's work)
        // when the activity finishes.
        ViewModelProvider(this).get((vmClass ?: ScreenTimeBaseViewModel::class.java) as Class<VM>) // 关键！！将实例化ViewModel放在这个动作
    }

    companion object {
        const val DEFAULT_LAYOUT_ID = 0
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null id skips setContentView, leaving the subclass to set its own content.
        getContentLayoutId()?.also {
            setContentView(it)
        }
    }

}
