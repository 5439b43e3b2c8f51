/*
 * Gives an activity a view model of the type named in its generic argument, plus a two-way
 * LiveData channel to it. onCreate builds the model only when the class carries an enabled
 * ViewModelSetting annotation. Messages from the model's mToView are unpacked in onChanged and
 * passed to onAcceptFromViewModel, while postToViewModel pushes messages through mToViewModel to
 * the model. Fragments can also subscribe to a shared LiveData held here.
 */
package com.mi.globalminusscreen.base;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mi.globalminusscreen.base.annotation.ViewModelSetting;
import com.mi.globalminusscreen.base.bean.ViewModelMessage;
import com.mi.globalminusscreen.base.exception.WrongParameterizeTypeException;

import java.lang.reflect.ParameterizedType;

public abstract class BasicMVVMActivity<ViewModel extends BaseViewModel> extends BasicActivity implements Observer<ViewModelMessage> {

    protected ViewModel mViewModel;
    private MutableLiveData<ViewModelMessage> mToViewModel;
    private MutableLiveData<ViewModelMessage> mFragmentLiveData;

    public void onAcceptFromViewModel(int what, Object data) {
    }

    public final void initViewModel() {
        ViewModelProvider mViewModelProvider = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication()));
        Class<ViewModel> viewModelClass;
        try {
            // Works only when the concrete class directly extends BasicMVVMActivity with a
            // concrete type; a raw or indirect subclass makes the cast fail, and that is reported
            // as WrongParameterizeTypeException.
            viewModelClass = ((Class<ViewModel>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
        } catch (Exception e) {
            throw new WrongParameterizeTypeException("no parameterizeType: ViewModel found in " + getClass());
        }
        mViewModel = mViewModelProvider.get(viewModelClass);
        mViewModel.mToView.observe(this, this);
        mToViewModel = new MutableLiveData<>();
        // The model observes this channel under the activity's lifecycle, so it stops receiving
        // once the activity is destroyed.
        mToViewModel.observe(this, mViewModel);
    }

    public void observeInterFragmentObserver(BasicMVVMFragment fragment) {
        if (fragment != null) {
            if (mFragmentLiveData == null) {
                mFragmentLiveData = new MutableLiveData<>();
            }
            // Each subscription is tied to the fragment's lifecycle, so it is removed when that
            // fragment is destroyed.
            mFragmentLiveData.observe(fragment, message -> fragment.onChanged(message));
        }
    }

    public void postToViewModel(int what, Object data) {
        if (mToViewModel != null) {
            // Silently dropped until initViewModel has run; setValue must be called on the main
            // thread.
            mToViewModel.setValue(new ViewModelMessage(what, data));
        }
    }

    @Override
    public void onChanged(ViewModelMessage t) {
        if (t != null) {
            onAcceptFromViewModel(t.code, t.payload);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ViewModelSetting annotation = getClass().getAnnotation(ViewModelSetting.class);
            if (annotation != null && annotation.enable()) {
                initViewModel();
            }
        } catch (Exception e) {
            // A failure here is only printed, leaving mViewModel null for the rest of the
            // activity.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mViewModel != null) {
            mViewModel.onDestroy();
        }
    }
}
