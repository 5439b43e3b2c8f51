/*
 * Kotlin callback that receives the Boolean outcome of an earlier step for one answer. On true it
 * reports the time since startTime to the view model as multimodal input time with tag "1". It
 * then starts answer generation with the stored source type, position and refresh flag. On false
 * it posts an empty ERROR result to the answer's LiveData.
 */
package com.mi.ai.search.business.answers;

import com.mi.ai.search.business.answers.bean.AlteFenBean;
import com.mi.ai.search.business.answers.bean.AlteFenResult;
import com.mi.ai.search.business.answers.bean.AlteFenStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultCallback implements Function1 {
    public final AlteFenViewModel viewModel;
    public final long startTime;
    public final AlteFenBean answer;
    public final int sourceType;
    public final int position;
    public final boolean refresh;

    public ResultCallback(AlteFenViewModel alteFenViewModel, long j, AlteFenBean answerBean, int i, int i2, boolean z) {
        this.viewModel = alteFenViewModel;
        this.startTime = j;
        this.answer = answerBean;
        this.sourceType = i;
        this.position = i2;
        this.refresh = z;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean, or the cast or unboxing throws.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        AlteFenBean answerBean = this.answer;
        if (booleanValue) {
            long elapsed = System.currentTimeMillis() - this.startTime;
            AlteFenViewModel alteFenViewModel = this.viewModel;
            alteFenViewModel.reportMultimodalInputTime(elapsed, "1");
            int i = this.position;
            boolean z = this.refresh;
            alteFenViewModel.generateAnswersInternal(answerBean, this.sourceType, i, z);
        } else {
            // postValue lets this branch run off the main thread, as the invoking code may do.
            answerBean.getResult().postValue(new AlteFenResult("", AlteFenStatus.ERROR));
        }
        return Unit.INSTANCE;
    }
}
