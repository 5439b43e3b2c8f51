package com.mi.ai.search.business.imageSearch.translate;

import androidx.lifecycle.f0;
import androidx.lifecycle.v0_2;

import config.ConfigProvider;
import app.registry.ServiceLocator;

import kotlinx.coroutines.u1_2;

/**
 * 图片翻译
 */
public final class TranslateViewModel extends v0_2 {
    /**
     * The repository is looked up once, when the view model is created, and cast to
     * ConfigProvider.
     */
    public final ConfigProvider repository = (ConfigProvider) ServiceLocator.get();
    /**
     * Null until a load job is assigned.
     */
    public u1_2 loadJob;
    public boolean isLoading;
    public boolean hasError;
    public final f0 resultLiveData = new f0();
    public final f0 errorLiveData = new f0();
    public final f0 progressLiveData = new f0();
    public final f0 imageUrlLiveData = new f0();
    public final f0 translationLiveData = new f0();
}
