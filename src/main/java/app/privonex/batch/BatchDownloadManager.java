/*
 * Marks a MaMl update result as available with verify code 2 and passes it, as a one-item list, to
 * LauncherMaMlUpdater along with a collector delegate built around the overlay's card state. The
 * updater's boolean outcome is turned into a "success" or "fail" bundle and offered to the static
 * one-slot result queue.
 */
package app.privonex.batch;

import com.mi.globalminusscreen.maml.update.collect.LauncherMaMlCollector;
import com.mi.globalminusscreen.maml.update.collect.MaMlCollectorDelegate;
import com.mi.globalminusscreen.maml.update.request.MaMlUpdateResultInfo;
import com.mi.globalminusscreen.maml.update.updater.LauncherMaMlUpdater;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.tiktok.appevents.SingleSlotBase;
import overlay2.CardState;

import app.json.CardManager;
import app.util3.AppUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BatchDownloadManager extends SingleSlotBase {
    /**
     * Holds one result at a time; offer returns false and the new bundle is dropped while an
     * earlier one has not been taken.
     */
    public static final ArrayBlockingQueue resultQueue = new ArrayBlockingQueue<>(1);

    public static void onMaMlAvailable(MaMlUpdateResultInfo request) {
        MethodRecorder.i(5954);
        AppUtils.logConcatThree("productId ", request.getProductId(), " available.", "MaMl-BatchDownloadManager");

        request.setVerifyCode(2);
        // The updater receives a list holding only this request.
        CopyOnWriteArrayList<MaMlUpdateResultInfo> availableList = new CopyOnWriteArrayList<>();
        availableList.add(request);
        MethodRecorder.i(5955);
        CardState launcherSource = CardManager.getOverlay();
        MaMlCollectorDelegate collectorDelegate = new MaMlCollectorDelegate();
        collectorDelegate.addLauncherMaMlCollector(new LauncherMaMlCollector(launcherSource));
        collectorDelegate.getLauncherMaMlMap();
        boolean success = LauncherMaMlUpdater.INSTANCE.updateLauncherMaMls(collectorDelegate, availableList, "");
        MethodRecorder.o(5955);
        // The bundle carries "success" only when updateLauncherMaMls returned true, otherwise
        // "fail".
        String result = success ? "success" : "fail";
        resultQueue.offer(app.utils.CommonUtils.createResultBundle(result));
        MethodRecorder.o(5954);
    }
}
