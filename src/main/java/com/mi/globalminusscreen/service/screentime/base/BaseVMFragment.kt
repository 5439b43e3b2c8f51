package com.mi.globalminusscreen.service.screentime.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.mi.globalminusscreen.R
import java.lang.reflect.ParameterizedType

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
abstract class BaseVMFragment<VM : ScreenTimeBaseViewModel> : BaseFragment() {

    /**
     * 创建ViewModel
     */
    val viewModel: VM by lazy {
        // Created on first access and kept in a ViewModelStore: the host activity's with lazy
        // loading, so the fragments of one screen share it, else this fragment's.
        val owner: ViewModelStoreOwner = if (isLazyLoadEnabled()) requireActivity() else this
        ViewModelProvider(owner).get(getVmClass()) // 关键！！将实例化ViewModel放在这个动作
    }

    /**
     * 是否支持懒加载
     */
    open fun isLazyLoadEnabled(): Boolean = false


    /**
     * 继承泛型index（从0开始）,默认为0，即 直属
     */
    protected open fun getVmTypeIndex(): Int = 0


    /**
     *  反射方式获取
     */

    /**
     * 反射提取泛型VM,若无有效数据，回其父类
     */
    @Suppress("UNCHECKED_CAST")
    internal fun getVmClass(): Class<VM> {
        // An index past the argument count, or an argument that is not a Class (such as a type
        // variable), falls back to ScreenTimeBaseViewModel.
        val type = javaClass.genericSuperclass
        val index = getVmTypeIndex()
        return if (type is ParameterizedType && index < type.actualTypeArguments.size) {
            ((type.actualTypeArguments[index] as? Class<VM>) ?: ScreenTimeBaseViewModel::class.java) as Class<VM>
        } else {
            ScreenTimeBaseViewModel::class.java as Class<VM>
        }
    }

    final override fun onInflateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        inflater.inflate(getLayoutResId(), container, false).also {
            return it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // theme resource handed to the miuix fragment base
        setThemeRes(R.style.Theme_DayNight_NoTitle)
    }
}
