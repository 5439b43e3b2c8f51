/*
 * Shows a debug screen for the ad SDK. It lists each ad placement's DSP configuration from
 * ConfigManager, shows device and environment details with the advertising ID, and lets the user
 * toggle a test mode and pin a single ad source through AdInspector. onCreate binds the views,
 * starts a background advertising-ID lookup, and then loads the config either from ConfigManager's
 * cache or through a weakly held callback. Both kinds of result are rendered on the UI thread and
 * dropped if the activity is finishing or destroyed. The static configLoaded flag is shared by
 * every instance, so once a load has succeeded, later openings reuse the cached map when it is
 * non-null. The rendered config is kept in dspConfigMap, which the single-source labels read to
 * list matching DSP names.
 */
package com.xiaomi.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import com.xiaomi.miglobaladsdk.R;
import com.xiaomi.miglobaladsdk.config.mediationconfig.ConstantManager;
import com.xiaomi.miglobaladsdk.internal.config.ConfigBean;
import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;
import com.xiaomi.utils.Commons;
import com.xiaomi.utils.ThreadHelper;
import com.xiaomi.utils.internal.gaid.AdvertisingIdHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util4.Logger2;

public class AdInspectorActivity extends Activity {
    /**
     * Log tag used by the creation checks; the callbacks and the info logging pass the same text
     * as a literal.
     */
    private final String logTag = "AdInspector";
    /**
     * DSP 配置是否已经加载过；加载过且缓存存在时直接读取 ConfigManager 的缓存，否则重新加载并通过回调通知。
     */
    static boolean configLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance, or one started while AdInspector is not installed, finishes before
        // any layout is set, so none of the setup below runs.
        if (!shouldContinueCreate(savedInstanceState)) {
            finish();
            return;
        }
        initWindowAndStatusBar();
        setContentView(R.layout.ad_inspector_activity);
        // Must follow setContentView, since it looks up the root view R.id.main in the inflated
        // layout.
        applyWindowInsetsIfPossible();
        // Views are bound before the config is loaded because a cached config is rendered
        // synchronously when loadAdConfig runs on the main thread, and that rendering uses the
        // loading bar, switch and label bound here.
        bindViews();
        // The device-info lookup and the config load run independently, and either can finish
        // first.
        fetchConfigInBackground();
        loadAdConfig(); // ← 配置加载统一收口在这里
    }

    // ========== 静态内部类（通过弱引用持有 Activity，避免内存泄漏） ==========
    public static class DspConfigCallback extends ConfigManager.ConfigResultCallback {
        /**
         * Weak reference, so a callback that ConfigManager still holds after the screen closes
         * does not keep the activity alive.
         */
        private final WeakReference<AdInspectorActivity> activityRef;

        private DspConfigCallback(AdInspectorActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Map configMap) {
            // The flag is set before the activity check, so a load that finishes after the screen
            // closed still lets the next opening use the cache.
            configLoaded = true;
            AdInspectorActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
            Logger2.debug("AdInspector", "onDSPConfigLoaded: configMap = " + configMap);
            // renderOnUiThread is used because nothing here assumes this callback arrives on the
            // main thread.
            activity.renderOnUiThread(configMap);
        }

        @Override
        public void onFailure(String code) {
            AdInspectorActivity activity = activityRef.get();
            // Failure only shows a toast; configLoaded stays false, so the next opening requests
            // the config again.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
            Logger2.error("AdInspector", "onConfigFailed: " + code);
            Toast.makeText(activity, "Config Failed:" + code, Toast.LENGTH_SHORT).show();
        }
    }

    // ========== 初始化区 ==========

    /**
     * 统一处理：恢复、安装状态检查
     */
    private boolean shouldContinueCreate(Bundle savedInstanceState) {
        // Any saved state means the system recreated the activity; it refuses to continue rather
        // than rebuild the screen.
        if (savedInstanceState != null) {
            Logger2.debug(logTag, "onCreate: savedInstanceState != null");
            return false;
        }
        if (!AdInspector.getInstance().isInstalled()) {
            Logger2.debug(logTag, "onCreate: AdInspector not installed");
            return false;
        }
        return true;
    }

    private void initWindowAndStatusBar() {
        setTitle(R.string.ad_inspector_title);         // 设置页面标题
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);         // 锁定竖屏
        try {             // 内容延伸到系统栏下方
            // The padding applied in applyWindowInsetsIfPossible is what keeps the content clear
            // of the bars after this call.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        } catch (Exception e) {}     // 防止闪退
    }

    /**
     * 尽可能添加 systemBars 的 padding（通过 try/catch 做兜底）。
     */
    private void applyWindowInsetsIfPossible() {
        try {
            View root = findViewById(R.id.main);
            ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
                // 519：系统栏类型掩码
                Insets systemBars = insets.getInsets(519);
                // Padding is replaced, not added, so any padding the layout gave the root is
                // overwritten by the bar sizes.
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        } catch (Exception ignored) {
            // 防止闪退
        }
    }

    private void bindViews() {
        emptyPositionText = findViewById(R.id.tv_ad_position_is_empty);
        loadingBar = findViewById(R.id.pb_loading);
        // Hidden only in onConfigMapReady. onFailure shows a toast but leaves the bar
        // visible.
        loadingBar.setVisibility(View.VISIBLE);

        Switch testModeSwitch = findViewById(R.id.sw_test_mode);
        // The switch starts from AdInspector's current test mode, so reopening the screen shows
        // the saved state.
        testModeSwitch.setChecked(AdInspector.getInstance().isTestMode());
        // A Switch toggles itself before its click listener runs, so isChecked in the handler is
        // already the new state.
        testModeSwitch.setOnClickListener(v -> handleSingleSourceToggle(testModeSwitch, v));

        singleSourceText = findViewById(R.id.tv_single_ad_source);
        singleAdSourceSwitch = findViewById(R.id.sw_single_ad_source);
        // This switch's checked state and its label are set later by renderTags from AdInspector's
        // selected adapter.
        singleAdSourceSwitch.setOnClickListener(this::onSingleSourceSwitchClicked);
    }


    private void handleSingleSourceToggle(Switch sw, View v) {
        // Turning on asks for confirmation first; turning off disables test mode immediately, with
        // no dialog.
        if (sw.isChecked()) {
            showTestModeDialog(sw);
        } else {
            AdInspector.getInstance().setTestMode(false);
        }
    }

    private void onSingleSourceSwitchClicked(View v) {
        // Checking opens the source picker; unchecking clears the chosen network in AdInspector
        // and resets the label.
        if (singleAdSourceSwitch.isChecked()) {
            showSingleSourceDialog(singleAdSourceSwitch, singleSourceText);
        } else {
            AdInspector.getInstance().clearNetwork();
            singleSourceText.setText(R.string.ad_inspector_single_ad_source_close);
        }
    }

    private void showTestModeDialog(final Switch sw) {
        // Only the positive button enables test mode, and it leaves the switch checked. The
        // negative button and a back press or outside touch both uncheck the switch without
        // touching AdInspector.
        new AlertDialog.Builder(this)
                .setTitle(R.string.ad_inspector_local_sdk_test_mode)
                .setMessage(R.string.ad_inspector_local_sdk_test_desc)
                .setPositiveButton(R.string.ad_inspector_start_test, AdInspectorActivity::enableTestMode)
                .setNegativeButton(R.string.ad_inspector_cancel, (dialogInterface, ii) -> cancelTestModeDialog(sw, dialogInterface, ii))
                .setOnCancelListener(dialogInterface -> sw.setChecked(false))
                .create()
                .show();
    }

    /**
     * Matches DialogInterface.OnClickListener so it can be passed as a method reference; which
     * button was pressed is not read.
     */
    public static void enableTestMode(DialogInterface dialogInterface, int ii) {
        AdInspector.getInstance().setTestMode(true);
        dialogInterface.dismiss();
    }

    private static void cancelTestModeDialog(Switch sw, DialogInterface dialogInterface, int ii) {
        sw.setChecked(false);
        dialogInterface.dismiss();
    }

    private void showSingleSourceDialog(final Switch sw, final TextView tv) {
        // The adapter list comes from AdInspector; an empty list builds a dialog with no choices.
        final List<AdInspector.AdapterInfo> list = AdInspector.getInstance().getAdapterConfigs();
        // A one-element array lets the lambdas share and update the current choice, since captured
        // locals must be effectively final.
        final CompoundButton[] selectedButtonHolder = new CompoundButton[1];
        CompoundButton.OnCheckedChangeListener listener = (v, checked) -> rememberSelectedButton(selectedButtonHolder, v, checked);

        // The listener is attached before the first button is checked inside
        // buildSourceRadioGroup, so the default choice is already recorded when the dialog
        // appears.
        LinearLayout container = buildSourceRadioGroup(listener, list);
        new AlertDialog.Builder(this)
                .setView(container)
                .setTitle(R.string.ad_inspector_single_ad_source)
                .setMessage(R.string.ad_inspector_single_ad_source_desc)
                .setPositiveButton(R.string.ad_inspector_start_test, (d, w) -> confirmSingleSource(selectedButtonHolder, sw, tv, d, w))
                .setNegativeButton(R.string.ad_inspector_cancel, (d, w) -> cancelSingleSource(sw, tv, d, w))
                .setOnCancelListener(d -> cancelSingleSource(sw, tv, d, DialogInterface.BUTTON_NEGATIVE))
                .create()
                .show();
    }

    /**
     * 记录当前被选中的单选按钮
     */
    private static void rememberSelectedButton(CompoundButton[] selectedButtonHolder, CompoundButton button, boolean checked) {
        // Uncheck events are ignored. The RadioGroup unchecks the previous button when another is
        // checked, so the holder ends up with the last checked one.
        if (checked) {
            selectedButtonHolder[0] = button;
        }
    }

    private LinearLayout buildSourceRadioGroup(CompoundButton.OnCheckedChangeListener listener, List<AdInspector.AdapterInfo> list) {
        // Both paddings are converted from dp so they scale with screen density; for example, 10
        // dp is 20 px at density 2.0.
        int padding = dpToPx(10);
        int containerPadding = dpToPx(20);

        RadioGroup rg = new RadioGroup(this);
        rg.setOrientation(LinearLayout.VERTICAL);
        rg.setPadding(containerPadding, 0, containerPadding, 0);

        CompoundButton firstButton = null;
        for (AdInspector.AdapterInfo placement : list) {
            RadioButton rb = new RadioButton(this);
            rb.setText(buildSourceLabel(placement));
            // The tag carries the AdapterInfo back to confirmSingleSource, which reads it instead
            // of matching on the button text.
            rb.setTag(placement);
            rb.setPadding(padding, padding, padding, padding);
            rb.setOnCheckedChangeListener(listener);
            // The first adapter in list order becomes the default selection.
            if (firstButton == null) {
                firstButton = rb;
            }
            rg.addView(rb);
        }
        // With an empty list nothing is checked, and the holder stays null.
        if (firstButton != null) {
            firstButton.setChecked(true); // 触发 listener 记录 select
        }
        return rg;
    }

    public void confirmSingleSource(CompoundButton[] selectedButtonHolder, Switch sw, TextView tv, DialogInterface dialogInterface, int which) {
        // The dialog is dismissed first, so each early return below still closes it.
        dialogInterface.dismiss();
        CompoundButton selectedButton = selectedButtonHolder[0];
        // With no selection (empty adapter list), it returns without changing AdInspector, the
        // switch or the label.
        if (selectedButton == null) return;

        Object tag = selectedButton.getTag();
        if (!(tag instanceof AdInspector.AdapterInfo)) return;

        AdInspector.AdapterInfo selectedPlacement = (AdInspector.AdapterInfo) tag;
        // The network is set by display name. The label is built from the same AdapterInfo, so
        // before any config has rendered it reads like "Name (no config)".
        AdInspector.getInstance().setNetwork(selectedPlacement.displayName);
        sw.setChecked(true);
        tv.setText(buildSourceLabel(selectedPlacement));
    }

    /**
     * Resets only the switch and the label; any network already chosen in AdInspector is left as
     * it is.
     */
    public static void cancelSingleSource(Switch sw, TextView tv, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        sw.setChecked(false);
        tv.setText(R.string.ad_inspector_single_ad_source_close);
    }

    private int dpToPx(int dp) {
        // The cast truncates the float toward zero, so 10 dp at density 1.5 gives 15 px and 3 dp
        // at density 1.5 gives 4 px.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    // ========== 配置加载区 ==========
    // 只在 onCreate() 中调用
    private void loadAdConfig() {
        // The cached map is used only if a load has already succeeded and ConfigManager still
        // returns a non-null map; otherwise a fresh load is requested.
        ConfigManager configManager = ConfigManager.getInstance();
        if (configLoaded) {
            Map configMap = configManager.getConfigMap(); // ← 读缓存
            if (configMap != null) {
                renderOnUiThread(configMap);
                return;
            }
        }
        // Each call creates a new callback bound to this instance, so a result meant for an
        // earlier, closed instance is dropped by that callback's own null or finishing check.
        ConfigManager.getInstance().loadConfig(true, new DspConfigCallback(AdInspectorActivity.this));
    }

    /**
     * 工具方法：切到主线程渲染配置。
     */
    private void renderOnUiThread(Map configMap) {
        // Called both from the callback and from loadAdConfig on the main thread; on the main
        // thread, runOnUiThread runs the render immediately.
        runOnUiThread(() -> onConfigMapReady(configMap));
    }

    /**
     * 配置返回后的渲染回调：渲染标签页和单广告源信息
     */
    private void onConfigMapReady(Map configMap) {
        // The guard drops results that arrive after the user has left the screen.
        if (isFinishing() || isDestroyed()) return;
        renderTags(configMap);
        // The bar is hidden even when the map is null and renderTags draws nothing.
        loadingBar.setVisibility(View.GONE);
    }

    // ========== 渲染区 ==========
    private TextView emptyPositionText;
    /**
     * Looked up on the first render and reused afterwards.
     */
    private LinearLayout tagsContainer;
    /**
     * Last rendered config, read by joinMatchingDspIds; it stays null until the first render, so
     * labels built before then show (no config).
     */
    private Map dspConfigMap;
    private TextView singleSourceText;
    private Switch singleAdSourceSwitch;
    private ProgressBar loadingBar;

    private int colorOf(int colorRes) {
        return getColor(colorRes);
    }

    /**
     * 渲染各广告位标签及其 DSP 列表，并同步单广告源开关和 tv_single_ad_source 的显示
     */
    private void renderTags(Map configMap) {
        // A null map leaves every view as it was.
        if (configMap != null) {
            // Stored before the labels below are built, since buildSourceLabel reads it.
            dspConfigMap = configMap;

            // The switch and label are synced from AdInspector's selected adapter, so they reflect
            // a selection made on an earlier visit.
            AdInspector.AdapterInfo placement = AdInspector.getInstance().getSelectedAdapter();
            if (placement == null) {
                singleAdSourceSwitch.setChecked(false);
                singleSourceText.setText(R.string.ad_inspector_single_ad_source_close);
            } else {
                singleAdSourceSwitch.setChecked(true);
                singleSourceText.setText(buildSourceLabel(placement));
            }

            if (tagsContainer == null) {
                tagsContainer = findViewById(R.id.ll_tags_container);
            }
            // Old rows are cleared so a repeated render does not duplicate placements.
            tagsContainer.removeAllViews();

            // An empty map shows only the empty notice, and the return skips row building.
            if (configMap.isEmpty()) {
                emptyPositionText.setVisibility(View.VISIBLE);
                return;
            } else {
                emptyPositionText.setVisibility(View.GONE);
            }
            int padding = dpToPx(10);

            for (Object  o : configMap.entrySet()) {
                // Each entry is treated as a String key mapped to a List of ConfigBean.
                Map.Entry<String, List<ConfigBean>> entry = (Map.Entry<String, List<ConfigBean>>) o;
                String tag = entry.getKey();

                // A null key is shown as the text null instead of leaving the label blank.
                if (tag == null) {
                    tag = "null";
                }

                List<ConfigBean> beans = entry.getValue();
                // A null bucket is treated as empty, so the row still appears with the
                // empty-bucket text.
                if (beans == null) {
                    beans = new ArrayList<>();
                }

                View itemView = getLayoutInflater().inflate(R.layout.ad_inspector_tags_container, tagsContainer, false);
                TextView tvTagId = itemView.findViewById(R.id.tv_tag_id);
                TextView tvTagInfo = itemView.findViewById(R.id.tv_tag_info);
                ImageView expand = itemView.findViewById(R.id.iv_expand);
                LinearLayout dspsContainer = itemView.findViewById(R.id.ll_dsp_container);

                tvTagId.setText(tag);
                if (beans.isEmpty()) {
                    tvTagInfo.setText(R.string.ad_inspector_bucket_is_empty);
                    expand.setVisibility(View.INVISIBLE);
                } else {
                    // The summary line uses only the first bean's name, parallelism and timeout,
                    // joined by tabs.
                    ConfigBean config = beans.get(0);
                    String persist = String.valueOf(config.dspParallelism);
                    String timeout = String.valueOf(config.timeout);
                    tvTagInfo.setText(getString(R.string.ad_inspector_ad_dcid, config.name) + "\t" + getString(R.string.ad_inspector_parallelism, persist) + "\t" + getString(R.string.ad_inspector_timeout, timeout));
                }
                expand.setOnClickListener(view -> toggleExpand(dspsContainer, expand, view));
                // Every row starts collapsed with the arrow at 90 degrees; toggleExpand flips it
                // between 90 and -90.
                expand.setRotation(90);
                dspsContainer.setVisibility(View.GONE);

                for (ConfigBean configBean : beans) {
                    // Null beans are skipped and get neither a divider nor a row.
                    if (configBean == null) continue;

                    View dspItem = getLayoutInflater().inflate(R.layout.ad_inspector_dsp_container, dspsContainer, false);
                    TextView dspName = dspItem.findViewById(R.id.tv_dsp_name);
                    TextView adPlacement = dspItem.findViewById(R.id.tv_dsp_parameter);
                    TextView adWeight = dspItem.findViewById(R.id.tv_dsp_weight);
                    TextView bidType = dspItem.findViewById(R.id.tv_dsp_type);
                    TextView lowPrice = dspItem.findViewById(R.id.tv_dsp_price);

                    dspName.setText(configBean.description);
                    adPlacement.setText(configBean.parameter);
                    Double priceOrNull = configBean.price;
                    String priceValue;
                    // Null, NaN and infinite prices all show as NaN; checking null here also keeps
                    // the unboxing below from failing.
                    if (priceOrNull == null || priceOrNull.isNaN() || priceOrNull.isInfinite()) {
                        priceValue = "NaN";
                    } else if (isNonIntegral(configBean.price)) {
                        priceValue = String.valueOf(configBean.price);
                    } else {
                        priceValue = String.valueOf(configBean.price.longValue());
                    }
                    adWeight.setText(getString(R.string.ad_inspector_weight, priceValue));

                    bidType.setText(bidTypeLabel(configBean.version));
                    bidType.setTextColor(bidTypeColor(configBean.version));

                    // A zero raw price is written as 0; any other value uses String.valueOf.
                    String priceText = (configBean.rawPrice == 0) ? "0" : String.valueOf(configBean.rawPrice);
                    lowPrice.setText(getString(R.string.ad_inspector_price, priceText));

                    // Tapping the placement text copies the parameter; a null parameter leaves the
                    // view without a click listener.
                    bindCopyOnClick(adPlacement, configBean.parameter);

                    // A one-pixel divider is added before each DSP row, so even the first row has
                    // one above it.
                    View line = new View(this);
                    line.setBackgroundColor(0xFFD9D9D9); // #D9D9D9
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1
                    );
                    line.setLayoutParams(lp);
                    dspsContainer.addView(line);

                    dspItem.setPadding(padding, padding, padding, padding);
                    dspsContainer.addView(dspItem);
                }
                tagsContainer.addView(itemView);
            }
        }
    }

    @NonNull
    private String bidTypeLabel(int version) {
        // Versions other than 0 and 1 get a single-space label, and bidTypeColor gives them the
        // content color.
        if (version == WATERFALL_TYPE) {
            return "W";
        } else if (version == BIDDING_TYPE) {
            return "B";
        } else {
            return " ";
        }
    }

    // 0 瀑布流
    private final int WATERFALL_TYPE = 0;
    // 1 喊价
    private final int BIDDING_TYPE = 1;

    private int bidTypeColor(int version) {
        if (version == WATERFALL_TYPE) {
            return colorOf(R.color.ad_inspector_waterfall);
        } else if (version == BIDDING_TYPE) {
            return colorOf(R.color.ad_inspector_bidding);
        } else {
            return colorOf(R.color.ad_inspector_content);
        }
    }

    /**
     * number  1.00 → 1 ；1.234 → 1.234
     */
    private boolean isNonIntegral(double d) {
        // Values beyond the long range are clamped by the cast and so count as non-integral; for
        // example, 1e19 casts to about 9.22e18, which differs from 1e19.
        return d != (long) d;
    }

    @NonNull
    private String buildSourceLabel(AdInspector.AdapterInfo placement) {
        // For example, name Foo with matches A and B gives "Foo (A,B)", in either order; with no
        // match it gives "Foo (no config)".
        String name = placement.displayName;
        String id = joinMatchingDspIds(placement);
        return name + " " + (id == null ? "(no config)" : "(" + id + ")");
    }

    /**
     * 从缓存的 dspConfigMap 中收集与 placement 匹配的 DSP 名称，用逗号拼接返回。未命中返回 null。
     */
    private String joinMatchingDspIds(AdInspector.AdapterInfo placement) {
        // The HashSet collapses a DSP listed under several placements into one entry, and its
        // iteration order sets the join order.
        Set<String> matched = new HashSet<>();
        if (dspConfigMap == null || placement == null) return null;
        Collection<List<ConfigBean>> allLists = dspConfigMap.values();
        if (allLists == null || allLists.isEmpty()) return null;
        for (List<ConfigBean> beans : allLists) {
            if (beans == null) {
                continue;
            }
            for (ConfigBean bean : beans) {
                // Each bean's description is tested against the placement, and that description is
                // what gets collected.
                if (placement.matchesPlacement(bean.description)) {
                    matched.add(bean.description);
                }
            }
        }
        if (matched.isEmpty()) return null;
        StringBuilder sb = new StringBuilder();
        for (String id : matched) {
            sb.append(id).append(",");
        }
        // Removes the trailing comma, so "A,B," becomes "A,B"; the set is non-empty here, so the
        // check always passes.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 折叠/展开 DSP 列表，并旋转箭头
     */
    private static void toggleExpand(LinearLayout dspsContainer, ImageView expand, View view) {
        // The DSP list's visibility is the only state; the arrow angle just follows it.
        if (dspsContainer.getVisibility() == View.VISIBLE) {
            dspsContainer.setVisibility(View.GONE);
            expand.setRotation(90f);
        } else {
            dspsContainer.setVisibility(View.VISIBLE);
            expand.setRotation(-90f);
        }
    }

    // ========== GAID 区 ==========
    private TextView gaidText;
    /**
     * These views are looked up on the first call to updateInfoViews and then cached.
     */
    private LinearLayout copyGaidContainer;
    private TextView stagingText;
    private TextView phoneLangText;
    private TextView countryText;
    private TextView localConfigText;


    /**
     * 后台获取 GAID + 打印调试日志，完成后切回 UI 线程
     */
    private void fetchConfigInBackground() {
        // These four values are read on the calling main thread; only the advertising-ID calls run
        // on the executor.
        boolean isLocalConfig = !ConfigManager.getInstance().isNetworkAllowed();
        boolean isStaging = ConstantManager.getInstace().issUseStaging();
        String ll = Commons.getLanguage(AdInspectorActivity.this);
        String cc = Commons.getRegion();
        // The task keeps a reference to this activity until it ends; the UI update it posts checks
        // whether the activity has finished.
        ThreadHelper.CACHED_EXECUTOR.execute(() -> collectDeviceInfo(isLocalConfig, isStaging, ll, cc));
    }


    private void collectDeviceInfo(boolean isLocalConfig, boolean isStaging, String ll, String cc) {
        // Both advertising-ID values are read on the executor thread and passed by value to the UI
        // update.
        boolean limitedAdTracking = AdvertisingIdHelper.getInstance().isLimitAdTrackingEnabledInInit();
        String gaid = AdvertisingIdHelper.getInstance().getGAId();
        runOnUiThread(() -> showConfigInfo(isLocalConfig, isStaging, ll, cc, limitedAdTracking, gaid));
    }

    /**
     * 后台 GAID 获取完成后，切回 UI 线程更新调试界面显示。
     */
    private void showConfigInfo(boolean isLocalConfig, boolean isStaging, String ll, String cc, boolean limitedAdTracking, String gaid) {
        // The background task can finish after the screen closes, so late results are dropped.
        if (isFinishing() || isDestroyed()) return;
        // The log string is built only when debug logging is on.
        if (Logger2.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder("current config:\nisLocalConfig = ").append(isLocalConfig).append("\nisStaging = ").append(isStaging).append("\ndeviceLang = ");
            builder.append(ll).append("\ndeviceCountry = ").append(cc).append("\nlimitAdTracking = ");
            Logger2.debug("AdInspector", builder.append(limitedAdTracking).append("\n").append("gaid = ").append(gaid).append("\n").toString());
        }
        updateInfoViews(gaid, limitedAdTracking, ll, cc, isLocalConfig, isStaging);
    }

    private void updateInfoViews(String gaid, boolean limitedAdTracking, String ll, String cc, boolean isLocalConfig, boolean isStaging) {
        if (gaidText == null) {
            gaidText = (TextView) findViewById(R.id.tv_gaid);
        }
        if (copyGaidContainer == null) {
            copyGaidContainer = (LinearLayout) findViewById(R.id.ll_copy_gaid);
        }
        if (stagingText == null) {
            stagingText = (TextView) findViewById(R.id.tv_staging);
        }
        if (phoneLangText == null) {
            phoneLangText = (TextView) findViewById(R.id.tv_phone_lang);
        }
        if (countryText == null) {
            countryText = (TextView) findViewById(R.id.tv_country);
        }
        if (localConfigText == null) {
            localConfigText = (TextView) findViewById(R.id.tv_is_local_config);
        }
        // A null GAID shows as empty text and, through bindCopyOnClick, leaves the copy row
        // without a click listener.
        gaidText.setText(gaid);
        String stagingValue = isStaging ? getString(R.string.ad_inspector_yes) : getString(R.string.ad_inspector_no);
        stagingText.setText(getString(R.string.ad_inspector_is_staging, stagingValue));
        phoneLangText.setText(getString(R.string.ad_inspector_phone_lang, ll));
        countryText.setText(getString(R.string.ad_inspector_phone_country, cc));
        String localText = isLocalConfig ? getString(R.string.ad_inspector_yes) : getString(R.string.ad_inspector_no);
        localConfigText.setText(getString(R.string.ad_inspector_is_local_config, localText));

        // GAID 不为 null 时可点击复制
        bindCopyOnClick(copyGaidContainer, gaid);
    }

    // ========== 工具方法 ==========

    /**
     * 为指定 View 绑定点击复制功能。value 为 null 时不设置监听器（不可点击）。
     *
     * @param view  要绑定的 View
     * @param value 点击后复制的文本，为 null 时不绑定
     */
    private void bindCopyOnClick(@Nullable View view, String value) {
        if (view != null && value != null) {
            view.setOnClickListener(v -> copyToClipboard(value, v));
        }
    }

    private void copyToClipboard(String value, View v) {
        // The copy goes to the system clipboard under a fixed label, and a toast confirms each
        // copy.
        android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(AdInspectorActivity.this.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText("label", value);
        cm.setPrimaryClip(clip);
        Toast.makeText(AdInspectorActivity.this, "Copied", Toast.LENGTH_SHORT).show();
    }

}
