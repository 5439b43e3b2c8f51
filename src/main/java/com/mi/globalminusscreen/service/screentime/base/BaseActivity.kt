/*
 * Gives screen-time activities a shared setup in onCreate: it attaches an action-bar strategy,
 * paints the window background from a color resource, and sets translucent navigation and status
 * flags based on floating-window, freeform or PC-style configuration. Subclasses turn on the end
 * action menu by returning a menu resource from getMenuResId. That value drives both
 * setEndActionMenuEnabled and onCreateOptionsMenu. getContentLayoutId is read by BaseVMActivity,
 * which calls setContentView after this onCreate returns.
 */
package com.mi.globalminusscreen.service.screentime.base

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.mi.globalminusscreen.R
import miuix.appcompat.app.AppCompatActivity
import miuix.appcompat.app.strategy.CommonActionBarStrategy
import miuix.appcompat.internal.app.widget.a_2
import miuix.appcompat.internal.app.widget.o_2
import miuix.core.util.h_2

/**
 * 本文件的脚手架
 *
 * vm创建机制
 * 1、顶类创建基类非泛型
 * 2、extends 该类 创建次层级泛型基类
 * 3、如需再次继承并非顶级类出程序，可继续创建次层级泛型基类 并配置 保留参数： Unit vm配置
 * 4、创建具体实例类，需要继承泛型对象时，配置VM参数为具体VM实例
 *
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * One instance per activity, assigned to the action bar each time onCreate runs.
     */
    private val actionBarStrategy: CommonActionBarStrategy = CommonActionBarStrategy()

    /**
     * 是否启用菜单
     */
    open fun getMenuResId(): Int? = null

    /**
     * 布局样式优先级
     * 若当前layoutId 不为null，此时 创建为本类基础ui，请勿重写setContentView
     * 若当前layoutId 为空，此时 将以本类为某种 标记类 请重写setContentView
     */
    @LayoutRes
    open fun getContentLayoutId(): Int? = null

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getAppCompatActionBar()?.also {
            // The cast throws ClassCastException if the action bar is of any other type.
            val actionBar = it as o_2
            actionBar.B = actionBarStrategy
            actionBar.e.post(a_2(actionBar, 1))
        }

        window?.also {
            val color = getColor(R.color.unify_window_background_color)
            it.setBackgroundDrawable(ColorDrawable(color))
        }

        // On this branch only translucent navigation is added; the status flag is left untouched.
        if (isFloatingWindowTheme() && isInFloatingWindowMode()) {
            window?.also {
                it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
        } else {
            window?.also {
                // Freeform and PC modes are detected by substring matches on the Configuration's
                // text form. For example, a config containing "mWindowingMode=freeform" but not
                // "miui-magic-windows" gets translucent navigation.
                val configStr = resources.configuration.toString()
                val inFreeForm = configStr.contains("mWindowingMode=freeform")
                val inPcMode = configStr.contains("miui-magic-windows")
                if (h_2.h(this) || (!inPcMode && inFreeForm)) {
                    it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                } else {
                    it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
                // Applied whichever way the navigation check above went.
                it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }

        // The menu is enabled only when a subclass supplies a resource id.
        setEndActionMenuEnabled(getMenuResId() != null)
    }

    /**
     * 面向基础界面提供基础menu菜单，请勿重写此方法
     */
    @CallSuper
    final override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        getMenuResId()?.also {
            menuInflater.inflate(it, menu)
            onOptionsMenuClosed(menu)
            return false
        }
        // With no menu resource, the superclass decides the result.
        return super.onCreateOptionsMenu(menu)
    }

}
