/*
 * ViewModel holding state for image translation: a ConfigProvider fetched from ServiceLocator at
 * construction, a coroutine Job handle, loading and error flags, and five raw MutableLiveData
 * channels that can carry any object type.
 */
package com.mi.ai.search.business.imageSearch.translate;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.registry.ConfigProvider;
import app.registry.ServiceLocator;

import kotlinx.coroutines.Job;

/**
 * 图片翻译
 */
public final class TranslateViewModel extends ViewModel {
    /**
     * The cast runs once per instance, so a service of another type throws ClassCastException
     * while the ViewModel is being built.
     */
    public final ConfigProvider repository = (ConfigProvider) ServiceLocator.getService();
    public Job loadJob;
    public boolean isLoading;
    public boolean hasError;
    public final MutableLiveData resultLiveData = new MutableLiveData();
    public final MutableLiveData errorLiveData = new MutableLiveData();
    public final MutableLiveData progressLiveData = new MutableLiveData();
    public final MutableLiveData imageUrlLiveData = new MutableLiveData();
    public final MutableLiveData translationLiveData = new MutableLiveData();
}
