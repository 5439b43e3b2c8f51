/*
 * Completion callback for an upload step. On success it reports the time elapsed since startTime
 * and then fetches the answer for the stored bean, index, type and flag. On failure it hands the
 * bean's result holder an ERROR result. It returns Unit.INSTANCE in both cases.
 */
package com.mi.ai.search.business.answers;

import com.mi.ai.search.business.answers.bean.AlteFenBean;
import com.mi.ai.search.business.answers.bean.AlteFenResult;
import com.mi.ai.search.business.answers.bean.AlteFenStatus;

import callback.ValueCallback;
import kotlin.Unit;

public final class UploadCallback implements ValueCallback {
    public final AlteFenViewModel viewModel;
    public final long startTime;
    public final AlteFenBean bean;
    public final int index;
    public final int type;
    public final boolean flag;

    public UploadCallback(AlteFenViewModel tempViewModel, long tempStartTime, AlteFenBean tempBean, int tempIndex, int tempType, boolean tempFlag) {
        viewModel = tempViewModel;
        startTime = tempStartTime;
        bean = tempBean;
        index = tempIndex;
        type = tempType;
        flag = tempFlag;
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a non-null Boolean; anything else throws on the cast or on
        // unboxing.
        boolean success = (Boolean) o;
        if (success) {
            long currentTime = System.currentTimeMillis();
            // The duration is in milliseconds: a startTime of 1000 with a current time of 3500
            // reports 2500.
            AlteFenViewModel.reportDuration(currentTime - startTime, "1");
            viewModel.fetchAnswer(bean, index, type, flag);
        } else {
            // A failed upload skips the fetch entirely; only the ERROR-status result is passed on.
            bean.getResult().j(new AlteFenResult("", AlteFenStatus.ERROR));
        }
        return Unit.INSTANCE;
    }
}
