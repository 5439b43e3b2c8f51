/*
 * Handles the cognition service connection. After a successful connect it registers a listener for
 * domain 2 and capability 4001 with a named receiver class, and on disconnect it unregisters the
 * same domain, capability and receiver. Both callbacks get a CognitionManager through ownerRef and
 * do nothing if the reference is unset or its target has been collected. updateViewModelCounts
 * treats the object in ownerRef as a PickerSearchDataViewModel and writes a tiered count and the
 * raw request count into that view model's page and click queues.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import android.os.Bundle;

import app.delegate.FinderAppDelegate;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.mi.globalminusscreen.picker.business.search.viewmodel.PickerSearchDataViewModel;
import com.xiaomi.aicr.cognition.CognitionManager;
import com.xiaomi.aicr.cognition.CognitionServiceConnection;
import com.xiaomi.aicr.constant.ResultCode;

import app.util4.Logger2;
import util.AppLog;
import searchdata.AppDataHolder;
import app.search4.SearchRequestCenter;

import java.lang.ref.WeakReference;

/**
 * AI 服务连接回调：连接成功后开始监听，断开时取消监听。
 */
public final class AiServiceConnection implements CognitionServiceConnection {
    /**
     * Not final and not set in this class, so it must be assigned before the callbacks fire; a
     * weak reference does not keep its target alive.
     */
    public WeakReference ownerRef;

    public void updateViewModelCounts() {
        // Each MethodRecorder.i has a matching o with the same id on every path, including the
        // early return below.
        MethodRecorder.i(5559);
        MethodRecorder.i(5558);
        PickerSearchDataViewModel viewModel = ownerRef != null ?
                (PickerSearchDataViewModel) ownerRef.get() : null;
        MethodRecorder.o(5558);
        // The method also returns without touching the queues when ownerRef is null.
        if (viewModel == null) {
            AppLog.logWarn("PickerSearchResultViewModel.LoadCenterCallback",
                    "onCompleted ignored: viewModel is recycled.");
            MethodRecorder.o(5559);
            return;
        }
        SearchRequestCenter searchCenter = viewModel.getSearchDataHolder();
        MethodRecorder.i(5597);
        // requestCount is later fed unchanged to the click queue, while the second read below
        // selects the page tier.
        int requestCount = searchCenter.requestCount;
        MethodRecorder.o(5597);

        SearchRequestCenter currentCenter = viewModel.getSearchDataHolder();
        MethodRecorder.i(5597);
        int currentCount = currentCenter.requestCount;
        MethodRecorder.o(5597);

        MethodRecorder.i(5560);
        int trackCount;
        // The request count maps to a page-queue tier: 1→20, 2→30, 3→40, and any other value,
        // including 0 or a negative, →60.
        switch (currentCount) {
            case 1:
                trackCount = 20;
                break;
            case 2:
                trackCount = 30;
                break;
            case 3:
                trackCount = 40;
                break;
            default:
                trackCount = 60;
        }
        MethodRecorder.o(5560);

        AppDataHolder pageHolder = viewModel.getAppDataHolder();
        MethodRecorder.i(5612);
        MethodRecorder.o(5612);
        // The two queues get different values; for example, a count of 3 sends 40 to the page
        // queue and 3 to the click queue.
        pageHolder.pageQueue.update(trackCount);
        AppDataHolder clickHolder = viewModel.getAppDataHolder();
        MethodRecorder.i(5613);
        MethodRecorder.o(5613);
        clickHolder.clickQueue.update(requestCount);
        MethodRecorder.o(5559);
    }


    @Override
    public void onServiceConnected(int status) {
        // Only the RESULT_OK code counts as success; any other status is logged and no listener is
        // registered.
        boolean connectSuccessfully = status == ResultCode.RESULT_OK.getCode();
        Logger2.debug("StackAiEnginService", "onServiceConnected: connectSuccessfully " + connectSuccessfully);
        if(connectSuccessfully){
            if (ownerRef != null) {
                CognitionManager cognitionManager = (CognitionManager) ownerRef.get();
                if (cognitionManager != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bind_package", FinderAppDelegate.application.getPackageName());

                    //开始监听
                    cognitionManager.listen(2,
                            new int[]{4001},
                            "com.mi.selletec.ui.globalsearch.aipredict.AppPredictBrocastReciver",
                            bundle);
                    Logger2.debug("StackAiEnginService", "onServiceConnected: listen complete!");
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected() {
        Logger2.debug("StackAiEnginService", "onServiceDisconnected: ");

        if (ownerRef != null) {
            CognitionManager cognitionManager = (CognitionManager) ownerRef.get();

            if (cognitionManager != null) {
                Bundle bundle = new Bundle();
                bundle.putString("bind_package", FinderAppDelegate.application.getPackageName());

                //取消监听
                cognitionManager.unListen(2,
                        new int[]{4001},
                        "com.mi.selletec.ui.globalsearch.aipredict.AppPredictBrocastReciver",
                        bundle);
                Logger2.debug("StackAiEnginService", "onServiceDisconnected: unListen complete!");
            }
        }
    }
}
