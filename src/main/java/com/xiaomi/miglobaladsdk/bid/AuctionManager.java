/*
 * Runs server-side bidding for ad loads and sends win and loss notices afterwards. bid lazily
 * builds one BidRequest, pushes the current config beans, smart-drop controller and media
 * experiment ids into it, and maps its completion onto bidSuccess or bidFailed of the caller's
 * callback. Responses are kept per caller key for later lookup. notifyWin and notifyLose fill
 * placeholders in the winning bid's burl or lurl and send a GET to it; loss notices report their
 * outcome through AdReportHelper on the event executor. The setters take effect on the next bid,
 * because requestBidServer copies the fields on every call.
 */
package com.xiaomi.miglobaladsdk.bid;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.xiaomi.miglobaladsdk.bid.bean.BidDataBean;
import com.xiaomi.miglobaladsdk.bid.bean.BidResponse;
import com.xiaomi.miglobaladsdk.internal.config.ConfigBean;
import com.xiaomi.miglobaladsdk.internal.bidding.SmartDropController;
import com.xiaomi.miglobaladsdk.ErrorCode;
import com.xiaomi.miglobaladsdk.internal.network.NetworkRequestUtil;
import com.xiaomi.miglobaladsdk.report.AdReportBean;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;
import com.xiaomi.utils.Commons;

import executor.AppExecutors;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class AuctionManager {
    private static final String AUCTION_BID_TO_WIN = "${AUCTION_BID_TO_WIN}";
    private static final String AUCTION_CURRENCY = "${AUCTION_CURRENCY}";
    /**
     * Matches the literal placeholder that notifyLose replaces with the loss code.
     */
    private static final String AUCTION_LOSE = "${AUCTION_LOSS}";
    private static final String AUCTION_PRICE = "${AUCTION_PRICE}";
    private static final String TAG = "AuctionManager";
    private BidRequest mBidRequest;
    /**
     * Owned list: setConfigBeans copies into it, so later changes to the caller's list don't reach
     * the BidRequest.
     */
    private List<ConfigBean> mConfigBeans = new ArrayList<>();
    private final BidRequestFactory mBidRequestFactory;
    /**
     * Keyed by whatever string callers pass to setBidResponse; an unknown key yields null from
     * getBidResponse.
     */
    private Map<String, BidResponse> mBidResponseData = new HashMap<>();
    /**
     * The default is the app's serial executor, so report jobs run one at a time in the order they
     * were submitted.
     */
    private final Executor mEventExecutor;
    private String mMediaExplds;
    private SmartDropController mSmartDrop;

    /**
     * 竞价服务请求回调处理.
     */
    public interface BidRequestCallback {
        /**
         * The int is the failure code forwarded to bidFailed when the response is null.
         */
        void requestFinished(BidResponse bidResponse, BidCallback bidCallback, int i);
    }

    @VisibleForTesting
    public interface BidRequestFactory {
        BidRequest createBidRequest();
    }

    public AuctionManager() {
        this.mEventExecutor = AppExecutors.serialExecutor;
        this.mBidRequestFactory = new BidRequestFactoryImpl();
    }

    @VisibleForTesting
    public AuctionManager(Executor executor, BidRequestFactory bidRequestFactory) {
        this.mEventExecutor = executor;
        this.mBidRequestFactory = bidRequestFactory;
    }

    /**
     * Only the first bid is checked, and it counts only when its dsp equals the given name. For
     * example, bids [dsp "mi"] with name "mi" returns that bean, but name "fb" returns null.
     */
    private BidDataBean getBidDataBean(BidResponse bidResponse, String adnTypeDspName) {
        if (bidResponse == null) {
            return null;
        }
        ArrayList<BidDataBean> bids = bidResponse.getBids();
        if (bids == null) {
            return null;
        }
        if (bids.isEmpty()) {
            return null;
        }
        BidDataBean bidDataBean = bids.get(0);
        if (TextUtils.isEmpty(bidDataBean.getDsp())) {
            return null;
        }
        if (!TextUtils.isEmpty(adnTypeDspName) && adnTypeDspName.equals(bidDataBean.getDsp())) {
            return bidDataBean;
        }
        return null;
    }

    /**
     * Sends a GET and doesn't wait for it. A null builder turns off reporting, which is how win
     * notices are sent.
     */
    private void performRequest(String str, final AdReportBean.Builder builder, final String adModel) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Taken before the request, so the reported duration includes network time plus any delay
        // in the executor.
        final long startTime = System.currentTimeMillis();
        MLog.d(TAG, "bid->performRequest  url：", str);
        NetworkRequestUtil.getAsync(str, null, new NetworkRequestUtil.Callback() {
            @Override
            public void onResponse(int i, HashMap<String, String> hashMap, InputStream inputStream, String str2, long j) {
                if (MLog.isLoggable()) {
                    MLog.log(AuctionManager.TAG, "bid-> notifyDisplay  onResponse :" + i);
                }
                if (builder == null) {
                    return;
                }
                AuctionManager.this.reportEvent("LURL_POSTBACKS_SUCCESS", builder, startTime, adModel);
            }

            @Override
            public void onError(int i, ErrorCode httpError) {
                if (MLog.isLoggable()) {
                    MLog.log(AuctionManager.TAG, "bid-> notifyDisplay  onError :" + i);
                }
                if (httpError == null || builder == null) {
                    return;
                }
                // The HTTP error is written into the same builder before the failure event is
                // reported.
                builder.setErrorCode(String.valueOf(httpError.getCode())).setErrorMessage(httpError.getMessage());
                AuctionManager.this.reportEvent("LURL_POSTBACKS_FAIL", builder, startTime, adModel);
            }
        });
    }

    /**
     * The builder is changed on the executor thread, and mMediaExplds is read when the job runs,
     * so a value set in between is the one reported.
     */
    private void reportEvent(final String str, final AdReportBean.Builder builder, final long j, final String adModel) {
        this.mEventExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (builder == null) {
                    return;
                }
                builder.setEvent(str).setDuration(System.currentTimeMillis() - j)
                    .setMediaExpIds(AuctionManager.this.mMediaExplds).setLid(adModel);
                AdReportHelper.report(builder.build());
            }
        });
    }

    private void requestBidServer(Context context, ConfigBean configBean, String adModel, BidCallback bidCallback) {
        // One BidRequest is reused across bids; only the first call asks the factory for it.
        if (this.mBidRequest == null) {
            this.mBidRequest = this.mBidRequestFactory.createBidRequest();
        }
        // These are pushed again on every call so that setter calls made between bids apply.
        this.mBidRequest.setConfigBeans(this.mConfigBeans);
        this.mBidRequest.setSmartDrop(this.mSmartDrop);
        this.mBidRequest.setMediaExplds(this.mMediaExplds);
        this.mBidRequest.requestBidServer(context, configBean, adModel, bidCallback, new BidRequestCallback() {
            @Override
            public void requestFinished(BidResponse bidResponse, BidCallback bidCallback, int i) {
                // A null response is the failure signal; the code from the request is passed to
                // bidFailed.
                if (bidResponse == null) {
                    bidCallback.bidFailed(i);
                } else {
                    bidCallback.bidSuccess(bidResponse);
                }
            }
        });
    }

    public void bid(Context context, ConfigBean configBean, String adModel, BidCallback bidCallback) {
        requestBidServer(context, configBean, adModel, bidCallback);
    }

    public BidResponse getBidResponse(String str) {
        return this.mBidResponseData.get(str);
    }

    /**
     * Returns null until the first bid has created the BidRequest.
     */
    public ArrayList getSmartList() {
        BidRequest bidRequest = this.mBidRequest;
        if (bidRequest != null) {
            return bidRequest.getSmartDropList();
        }
        return null;
    }

    public String getmediaExplds() {
        return this.mMediaExplds;
    }

    /**
     * A loss notice is sent only when the dsp name has a known prefix, the first bid's dsp matches
     * it, a builder is given and the lurl is a valid http url. For example, a lurl ending in
     * "loss=${AUCTION_LOSS}" with i = 102 becomes "loss=102".
     */
    public void notifyLose(BidResponse bidResponse, String adnTypeDspName, int i, AdReportBean.Builder builder, String adModel) {
        if (shouldNotifyBid(adnTypeDspName)) {
            try {
                BidDataBean bidDataBean = getBidDataBean(bidResponse, adnTypeDspName);
                if (bidDataBean != null) {
                    if (builder != null) {
                        String lurl = bidDataBean.getLurl();
                        if (Commons.isValidHttpUrl(lurl)) {
                            // The builder gets dsp, placement, request id and loss code here, so
                            // the success or fail report carries them.
                            builder.setDspPlacementId(bidDataBean.getDspPlacementId()).setDsp(bidDataBean.getDsp()).setRequestId(bidResponse.getRequestId()).setLossCode(i);
                            performRequest(lurl.replace("${AUCTION_LOSS}", String.valueOf(i)), builder, adModel);
                            // Clears the stored lurl on the bean once the notice has been sent.
                            bidDataBean.setLurl("");
                            return;
                        }
                        // Reached only when a builder was given but the lurl is not a valid http
                        // url; a null builder sends nothing and logs nothing.
                        MLog.d(TAG, "lurl error: ", lurl);
                    }
                }
            } catch (Exception e) {
                // Any exception while building or sending the notice is logged and not passed to
                // the caller.
                MLog.e(TAG, "notify lose error: ", e);
            }
        }
    }

    public void notifyWin(BidResponse bidResponse, String adnTypeDspName, String adModel) {
        if (shouldNotifyBid(adnTypeDspName)) {
            try {
                BidDataBean bidDataBean = getBidDataBean(bidResponse, adnTypeDspName);
                if (bidDataBean != null) {
                    // The price is formatted with String.valueOf(double), so 1.5 becomes "1.5" and
                    // 2 becomes "2.0".
                    double price = bidDataBean.getPrice();
                    String burl = bidDataBean.getBurl();
                    if (Commons.isValidHttpUrl(burl)) {
                        // Each placeholder is replaced only when it is present, so a burl without
                        // one is sent unchanged.
                        if (burl.contains(AUCTION_PRICE)) {
                            burl = burl.replace(AUCTION_PRICE, String.valueOf(price));
                        }
                        if (burl.contains(AUCTION_CURRENCY)) {
                            burl = burl.replace(AUCTION_CURRENCY, bidResponse.getCur());
                        }
                        // Win notices pass no builder, so no success or failure event is reported
                        // for them.
                        performRequest(burl, null, adModel);
                        // Clears the stored burl once the win notice has been sent.
                        bidDataBean.setBurl("");
                        return;
                    }
                    MLog.d(TAG, "burl error: ", burl);
                }
            } catch (Exception e) {
                MLog.e(TAG, "notify win error: ", e);
            }
        }
    }

    public void removeBidResponse(String str) {
        this.mBidResponseData.remove(str);
    }

    /**
     * Putting a response under an existing key replaces the earlier one.
     */
    public void setBidResponse(String str, BidResponse bidResponse) {
        this.mBidResponseData.put(str, bidResponse);
    }

    public void setConfigBeans(List<ConfigBean> list) {
        // Clear followed by addAll replaces the contents and keeps the same list object that was
        // given to the BidRequest.
        this.mConfigBeans.clear();
        this.mConfigBeans.addAll(list);
    }

    public void setMediaExplds(String str) {
        this.mMediaExplds = str;
    }

    public void setSmartDrop(SmartDropController smartDrop) {
        this.mSmartDrop = smartDrop;
    }

    @VisibleForTesting
    public boolean shouldNotifyBid(String adnTypeDspName) {
        // A prefix match is enough, so "mi_native" and "fb" both pass, while "admob", an empty
        // string or null gives false.
        if (!TextUtils.isEmpty(adnTypeDspName) && (adnTypeDspName.startsWith("pg") || adnTypeDspName.startsWith("mt") || adnTypeDspName.startsWith("yd") || adnTypeDspName.startsWith("mi") || adnTypeDspName.startsWith("fb"))) {
            return true;
        }
        return false;
    }
}
