/*
 * Callback that takes a Boolean success flag. On success it records how long has passed since
 * startTime, then asks the view model for the answer using the captured bean, mode, limit and
 * refresh flag. On failure it posts an ERROR result with empty text to the bean's result LiveData.
 * Every path returns Unit, as Kotlin's Function1 needs.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import kotlin.jvm.functions.Function1;

import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenBean;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenResult;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenStatus;

public final class AnswerCallback implements Function1 {
    public final AlteFenViewModel viewModel;
    public final long startTime;
    public final AlteFenBean bean;
    public final int mode;
    public final int limit;
    public final boolean isRefresh;

    public AnswerCallback(AlteFenViewModel alteFenViewModel, long j, AlteFenBean alteFenBean, int i, int i3, boolean z) {
        this.viewModel = alteFenViewModel;
        this.startTime = j;
        this.bean = alteFenBean;
        this.mode = i;
        this.limit = i3;
        this.isRefresh = z;
    }

    @Override
    public final Object invoke(Object obj) {
        Boolean success = (Boolean) obj;
        AlteFenBean bean = this.bean;
        if (success.booleanValue()) {
            // Elapsed milliseconds: a startTime of 1000 and a current time of 1450 give 450, which
            // is logged with the label "1" before the request starts.
            long currentTimeMillis = System.currentTimeMillis() - this.startTime;
            AlteFenViewModel viewModel = this.viewModel;
            AlteFenViewModel.trackLoadTime(currentTimeMillis, "1");
            viewModel.requestAnswer(bean, this.mode, this.limit, this.isRefresh);
        } else {
            androidx.lifecycle.MutableLiveData<AlteFenResult> result = bean.getResult();
            // postValue can be called from a thread other than the main thread, so the failure
            // result can be posted wherever this callback runs.
            result.postValue(new AlteFenResult("", AlteFenStatus.ERROR));
        }
        return kotlin.Unit.INSTANCE;
    }
}
