/*
 * Binds a fragment to its own view model, chosen by getViewModelClass, and wires a two-way
 * LiveData channel between them. onCreate reads the reuse flag from the arguments, creates the
 * model scoped to this fragment, observes its mToView, and makes the model observe
 * fragmentLiveData. Messages from the model reach onViewModelMessage through onChanged. onDestroy
 * undoes both subscriptions before destroying the model and calling through to the superclass.
 */
package com.mi.globalminusscreen.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mi.globalminusscreen.base.bean.ViewModelMessage;

import app.util4.Logger2;

/**
 * 采用ViewModel的Fragment基类，子类通过getViewModelClass()指定绑定的ViewModel类型。
 */
public abstract class BasicMVVMFragment<ViewModel extends BaseViewModel> extends BasicFragment implements Observer<ViewModelMessage> {

    /**
     * Being final and true, it makes onDestroy always call the model's onDestroy.
     */
    public final boolean ownsViewModel = true;  // 是否持有ViewModel所有权，持有时Fragment销毁时会将ViewModel销毁
    public boolean reuseViewModelData = false;  // 是否复用ViewModel数据，由参数reuse_view_model_data指定
    public ViewModel viewModel;
    public MutableLiveData<ViewModelMessage> fragmentLiveData;

    // 是否需要通过宿主Activity接收其他fragment的消息
    public boolean needsInterFragmentObserver() {
        return false;
    }

    // 仅在参数为true且复用ViewModel数据时返回false
    @Override
    public final boolean canAnimate(boolean enter) {
        return !enter || !reuseViewModelData;
    }

    public abstract Class getViewModelClass();

    public void onViewModelMessage(int what, Object data) {

    }

    @Override
    public final void onChanged(ViewModelMessage t) {
        if (t != null) {
            onViewModelMessage(t.code, t.payload);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments reuseViewModelData stays false, so canAnimate always returns
        // true.
        if (getArguments() != null) {
            reuseViewModelData = getArguments().getBoolean("reuse_view_model_data", false);
        }

        Activity parentActivity = getActivity();
        // With no activity attached, viewModel and fragmentLiveData stay null and the null checks
        // in onDestroy skip teardown.
        if (parentActivity == null) {
            Logger2.error("BasicMVVMFragment", "createViewModel failed: " + "parentActivity == null");
        } else {
            // Scoping the provider to this fragment gives it its own model instance rather than
            // one shared through the activity; only the Application is taken from the host.
            ViewModelProvider provider = new ViewModelProvider(BasicMVVMFragment.this, new ViewModelProvider.AndroidViewModelFactory(parentActivity.getApplication()));
            // Must return a non-null BaseViewModel subclass, since the created instance is cast to
            // the fragment's ViewModel type.
            Class<ViewModel> viewModelClass = getViewModelClass();
            viewModel = provider.get(viewModelClass);
            viewModel.mToView.observe(this, this);
            fragmentLiveData = new MutableLiveData<>();
            fragmentLiveData.observe(this, viewModel);
        }

        if (needsInterFragmentObserver()) {
            FragmentActivity parentActivity1 = getActivity();
            // The subscription is made only when the host is a BasicMVVMActivity; otherwise the
            // request has no effect.
            if (parentActivity1 instanceof BasicMVVMActivity) {
                ((BasicMVVMActivity) parentActivity1).observeInterFragmentObserver(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Observers are detached before viewModel is cleared, because removing them needs the
        // reference.
        if (fragmentLiveData != null) {
            fragmentLiveData.removeObserver(viewModel);
            fragmentLiveData = null;
        }
        if (viewModel != null) {
            if (viewModel.mToView != null) {
                viewModel.mToView.removeObserver(this);
            }
            if (ownsViewModel) {
                viewModel.onDestroy();
            }
            viewModel = null;
        }
        super.onDestroy();
    }
}
