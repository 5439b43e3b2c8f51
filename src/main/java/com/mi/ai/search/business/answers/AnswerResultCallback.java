/*
 * Continues answer generation once an asynchronous step reports success or failure as a Boolean.
 * On success it reports the time elapsed since startTime with the tag "1". It then asks the
 * AlteFenViewModel to generate answers for the captured bean, index, mode and cache flag. On
 * failure it sets the bean's result, through j, to an ERROR status with empty text.
 */
package com.mi.ai.search.business.answers;

import com.mi.ai.search.business.answers.bean.AlteFenBean;
import com.mi.ai.search.business.answers.bean.AlteFenResult;
import com.mi.ai.search.business.answers.bean.AlteFenStatus;

import functions.OneArgFunction;
import kotlin.Unit;

public final class AnswerResultCallback implements OneArgFunction {

    public final AlteFenViewModel presenter;
    public final long startTime;
    public final AlteFenBean questionBean;
    public final int index;
    public final int mode;
    public final boolean fromCache;


    public AnswerResultCallback(AlteFenViewModel presenter, long startTime, AlteFenBean questionBean, int index, int mode, boolean fromCache) {
        this.presenter = presenter;
        this.startTime = startTime;
        this.questionBean = questionBean;
        this.index = index;
        this.mode = mode;
        this.fromCache = fromCache;
    }

    @Override
    public final Object invoke(Object o) {
        // Unboxing throws if the argument is null or not a Boolean, so callers must always pass
        // one.
        boolean z = (Boolean) o;
        if (z) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            AlteFenViewModel alteFenViewModel = presenter;
            AlteFenViewModel.reportAnswerTime(currentTimeMillis, "1");
            alteFenViewModel.generateAnswersInternal(questionBean, index, mode, fromCache);
        } else {
            questionBean.getResult().j(new AlteFenResult("", AlteFenStatus.ERROR));
        }
        return Unit.INSTANCE;
    }
}
