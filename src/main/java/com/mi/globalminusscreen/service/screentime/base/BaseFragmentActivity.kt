/*
 * Hosts one detail fragment in the fragment_container view of common_fragment_layout, which
 * BaseVMActivity sets as the content view. showFragment looks the fragment up by tag. If none
 * exists, it adds a new one from createDetailFragment; otherwise it reuses the existing instance
 * with new arguments and shows it. removeFragment drops it by tag. Each call builds and commits
 * its own transaction.
 */
package com.mi.globalminusscreen.service.screentime.base

import android.os.Bundle
import com.mi.globalminusscreen.service.screentime.ui.ScreenTimeDetailFragment
import com.xiaomi.mobileads.columbus.R

/**
 * fragment管理window
 */
abstract class BaseFragmentActivity<VM : ScreenTimeBaseViewModel> : BaseVMActivity<VM>() {
    protected val containerId = R.id.fragment_container

    override fun getContentLayoutId(): Int? = R.layout.common_fragment_layout

    abstract fun createDetailFragment(): ScreenTimeDetailFragment

    protected fun showFragment(arguments: Bundle?, fragmentTag: String?) {
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(fragmentTag)

        val transaction = supportFragmentManager.beginTransaction()
        if (fragment == null) {
            createDetailFragment().also {
                it.arguments = arguments
                transaction.add(containerId, it, fragmentTag)
            }
        } else {
            // The same instance is reused, so the only change it gets is this new Bundle.
            fragment.arguments = arguments
            transaction.show(fragment)
        }

        transaction.commit()
    }

    protected fun removeFragment(fragmentTag: String?) {
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(fragmentTag)

        val transaction = supportFragmentManager.beginTransaction()
        // When no fragment matches the tag, an empty transaction is still committed.
        if (fragment != null) {
            transaction.remove(fragment)
        }

        transaction.commit()
    }


}
