package runner;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.bean.AppInfo;
import com.mi.globalminusscreen.picker.repository.cache.AppWidgetsLoadCallback;
import com.mi.globalminusscreen.picker.repository.request.PickerRequestBuilder;
import com.mi.globalminusscreen.picker.repository.request.PickerServerConfigDataManager;
import com.mi.globalminusscreen.picker.repository.request.bean.PackageList;
import com.mi.globalminusscreen.picker.repository.request.bean.PickerAppWidgetsRequestBody;
import com.mi.globalminusscreen.picker.repository.response.AppWidgetsResponse;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.picker4.WidgetUtils;
import network.BsrBaseRequest;
import network.HttpUtils;

/**
 * The app-widget info request for the given impl codes only (PickerDataManager.requestSingleAppWidget).
 * It posts to the same infos endpoint as the full request, with the check packages and just these
 * impl codes; the response goes to the AppWidgetsLoadCallback.
 */
public final class SingleWidgetRequestRunnable implements Runnable {
    public final PickerRequestBuilder request;
    public final List<String> implIds;
    public final PAApplication application;
    public final AppWidgetsLoadCallback callback;

    public SingleWidgetRequestRunnable(PickerRequestBuilder request, List<String> implIds, PAApplication application, AppWidgetsLoadCallback callback) {
        this.request = request;
        this.implIds = implIds;
        this.application = application;
        this.callback = callback;
    }

    @Override
    public void run() {
        long requestTime = System.currentTimeMillis();
        String url = BsrBaseRequest.BASE_URL + "/browser/app/vault/maml/infos";
        HashMap<String, String> params = PickerRequestBuilder.buildCommonParams(application, null, requestTime);
        List<PackageList> packageList = new ArrayList<>();
        List<String> checkPkgs = PickerServerConfigDataManager.getInstance().getCheckPackages();
        if (checkPkgs != null) {
            for (String pkg : checkPkgs) {
                AppInfo appInfo = WidgetUtils.getAppInfo(application, pkg);
                if (appInfo == null || (appInfo.versionName == null && appInfo.versionCode == 0)) {
                    continue;
                }
                packageList.add(new PackageList(pkg, appInfo.versionCode, appInfo.versionName));
            }
        }
        List<String> ids = implIds != null ? new ArrayList<>(implIds) : new ArrayList<>();
        String postData = GsonUtil.toJson(new PickerAppWidgetsRequestBody(packageList, ids));
        HttpUtils.postAsync(url, postData != null ? postData : "", params, "infos", requestTime, AppWidgetsResponse.class, callback);
    }
}
