/*
 * Receives the boolean outcome of a pending step and continues answer generation with the start
 * time, bean, mode, page and cache flag captured when the request was made. On success it reports
 * the elapsed time with the label "1" and hands the stored arguments on to the view model's
 * generateAnswersInternal. On failure it posts an ERROR result with empty text to the bean's
 * result holder.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenBean;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenResult;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenStatus;

import kotlin.jvm.functions.Function1;

public final class AlteFenResultCallback implements Function1 {

    public final AlteFenViewModel viewModel;
    public final long startTime;
    public final AlteFenBean bean;
    public final int mode;
    public final int page;
    public final boolean fromCache;

    public AlteFenResultCallback(AlteFenViewModel alteFenViewModel, long startTime, AlteFenBean alteFenBean, int mode, int page, boolean fromCache) {
        this.viewModel = alteFenViewModel;
        this.startTime = startTime;
        this.bean = alteFenBean;
        this.mode = mode;
        this.page = page;
        this.fromCache = fromCache;
    }

    @Override
    public final Object invoke(Object result) {
        // The argument must be a non-null Boolean, because unboxing null throws
        // NullPointerException.
        boolean success = (Boolean) result;
        AlteFenBean alteFenBean = this.bean;
        if (success) {
            // Elapsed time is measured from the captured start, so a startTime of 1000 and a
            // current time of 1850 report 850 ms.
            long elapsed = System.currentTimeMillis() - this.startTime;
            this.viewModel.getClass();
            AlteFenViewModel.reportMultimodalInputTime(elapsed, "1");
            int currentPage = this.page;
            boolean cached = this.fromCache;
            this.viewModel.generateAnswersInternal(alteFenBean, this.mode, currentPage, cached);
        } else {
            // On failure no time is reported and generateAnswersInternal is not called. Only the
            // error state reaches observers of the result.
            alteFenBean.getResult().postValue(new AlteFenResult("", AlteFenStatus.ERROR));
        }
        return kotlin.Unit.INSTANCE;
    }
}
