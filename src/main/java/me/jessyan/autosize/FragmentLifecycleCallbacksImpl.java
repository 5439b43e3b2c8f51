/*
 * Listens to a FragmentManager's lifecycle so each fragment, when created, is passed with its host
 * activity to the held AutoAdaptStrategy. setAutoAdaptStrategy swaps the strategy for later
 * fragments, and a null strategy turns creation events into no-ops.
 */
package me.jessyan.autosize;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * ================================================
 * Fragment 生命周期回调实现类，用于监听激活 Activity 中所有 Fragment 的创建
 *
 */
public class FragmentLifecycleCallbacksImpl extends FragmentManager.FragmentLifecycleCallbacks {

    private AutoAdaptStrategy mAutoAdaptStrategy;

    public FragmentLifecycleCallbacksImpl(AutoAdaptStrategy autoAdaptStrategy) {
        this.mAutoAdaptStrategy = autoAdaptStrategy;
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        if (mAutoAdaptStrategy != null)
            mAutoAdaptStrategy.applyAdapt(f, f.getActivity());
    }

    public void setAutoAdaptStrategy(AutoAdaptStrategy autoAdaptStrategy) {
        this.mAutoAdaptStrategy = autoAdaptStrategy;
    }
}
