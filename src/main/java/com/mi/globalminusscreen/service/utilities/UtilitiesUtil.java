/*
 * Helpers for the utilities card: parsing its JSON, tracking the package names of its categories
 * so that adding, removing or replacing one of those packages submits a refresh task, broadcasting
 * a widget update, and launching a tapped category. launchUtility tries its launch routes in
 * order: first a reflective method looked up by category id in sMethodMap, then a quick-app URL
 * deep link, then the installed app's deep link or launch intent, then an action intent, and
 * finally AppUtils.openCategory. showSimilarCategories keeps its dialog in mDialog so that
 * dialogDismiss and onLeave can cancel it later. parseCardPackageNames must run before
 * utilitiesUpdateAfterAppChanged can match anything.
 */
package com.mi.globalminusscreen.service.utilities;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable;
import com.mi.globalminusscreen.service.utilities.entity.card.UtilityCardData;
import com.mi.globalminusscreen.service.utilities.entity.detail.UtilitySubScreenData;
import com.mi.globalminusscreen.service.utility.pojo.Category;
import com.mi.globalminusscreen.service.utility.pojo.Extra;
import com.mi.globalminusscreen.service.utility.pojo.subscreen.CategoryList;
import com.mi.globalminusscreen.ui.adapter.UtilityCategoryGridAdapter;
import com.mi.globalminusscreen.ui.view.ExpandableHeightGridView;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.json.CardManager;
import app.util4.Logger2;
import app.util4.TaskExecutor;

public class UtilitiesUtil {
    private static final String TAG = UtilitiesUtil.class.getSimpleName();
    /**
     * Maps a category id to the name of a static method of this class that takes a Category and
     * returns an Intent. getIntentByMethodName calls it by reflection, so renaming such a method
     * breaks the lookup without a compile error.
     */
    private static HashMap<String, String> sMethodMap = new HashMap<>();
    /**
     * Holds only the last dialog shown by showSimilarCategories; showing another replaces this
     * reference without cancelling the previous dialog.
     */
    private static Dialog mDialog = null;

    public static final String UTILITY_CLICK_ITEM_NORMAL = "com.mi.globalminusscreen.UTILITY_CLICK_ITEM_NORMAL";
    public static final String UTILITY_CLICK_ITEM_MORE = "com.mi.globalminusscreen.UTILITY_CLICK_ITEM_MORE";
    public static final String CATEGORY_POSITION = "category_position";
    public static final String CATEGORY_ITEM = "category_item";
    public static final String UTILITIES_ITEM_CLICK = "com.mi.globalminusscreen.UTILITIES_ITEM_CLICK";

    /**
     * Filled by parseCardPackageNames and read by utilitiesUpdateAfterAppChanged; while it is
     * empty, package changes are ignored.
     */
    private static ArrayList<String> sCardPackageNames = new ArrayList<>(10);
    public static ConcurrentHashMap<String, String> firstFloorElementsMap = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, String> secondFloorElementsMap = new ConcurrentHashMap<>();

    static {
        // Only this id has a reflective launcher; every other id takes the other routes in
        // launchUtility.
        sMethodMap.put("151", "getIntentCallCab"); // ola
    }

    /**
     * Gson returns null for a null or empty string and throws on malformed JSON, so callers must
     * handle both.
     */
    public static UtilityCardData parseUtilitiesCardJsonByType(final String cardDataJson) {
        MethodRecorder.i(12954);
        UtilityCardData data = new Gson().fromJson(cardDataJson, new TypeToken<UtilityCardData>() {
        }.getType());
        MethodRecorder.o(12954);
        return data;
    }

    /**
     * A null list keeps the previous names. A non-null list replaces them, skipping categories
     * whose package name is empty, so an empty list clears them.
     */
    public static void parseCardPackageNames(final List<Category> servers) {
        MethodRecorder.i(12955);
        if (servers == null) {
            MethodRecorder.o(12955);
            return;
        }
        sCardPackageNames.clear();
        for (int i = 0; i < servers.size(); i++) {
            Category category = servers.get(i);
            String packageName = category.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                sCardPackageNames.add(packageName);
            }
        }
        MethodRecorder.o(12955);
    }

    public static void utilitiesUpdateAfterAppChanged(String action, String packageName) {
        MethodRecorder.i(12956);
        if (TextUtils.isEmpty(packageName) || sCardPackageNames.isEmpty()) {
            MethodRecorder.o(12956);
            return;
        }
        // Only these three actions count; any other action is ignored even for a listed package.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            for (int i = 0; i < sCardPackageNames.size(); i++) {
                String cardPackage = sCardPackageNames.get(i);
                // The first match starts a single refresh and returns, so a name listed twice does
                // not refresh twice.
                if (!TextUtils.isEmpty(cardPackage) && cardPackage.equals(packageName)) {
                    // 包名相符，开始执行刷新替换功能
                    utilitiesUpdate();
                    MethodRecorder.o(12956);
                    return;
                }
            }
        }
        MethodRecorder.o(12956);
    }

    public static void utilitiesUpdate() {
        MethodRecorder.i(12957);
        PickerSearchTaskRunnable task = new PickerSearchTaskRunnable(18);
        TaskExecutor.submit(task);
        MethodRecorder.o(12957);
    }

    /**
     * Reaches every instance of UtilitiesWidgetProvider: the intent is limited to this package and
     * component and carries all of its current widget ids.
     */
    public static void refreshWidget() {
        Context context = PAApplication.getInstance();
        ComponentName componentName = new ComponentName(context, UtilitiesWidgetProvider.class);
        Intent updateIntent = new Intent("miui.appwidget.action.APPWIDGET_UPDATE");
        updateIntent.setPackage(context.getPackageName());
        updateIntent.setComponent(componentName);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager
                .getInstance(context).getAppWidgetIds(componentName));
        context.sendBroadcast(updateIntent);
    }

    public static void launchUtility(Context context, Category category) {
        MethodRecorder.i(12958);
        if (category == null) {
            MethodRecorder.o(12958);
            return;
        }

        String methodName = matchIconModel(category);
        Logger2.info(TAG, "methodName=" + methodName);
        if (methodName != null && !TextUtils.isEmpty(methodName)) {
            try {
                // If reflection fails this is null and nothing is launched; the other routes are
                // not tried.
                Intent intent = getIntentByMethodName(methodName, category);
                if (intent != null) {
                    if (!TextUtils.isEmpty(category.getPackageName())) {
                        intent.setPackage(category.getPackageName());
                    }
                    // NEW_TASK lets startActivity succeed from a context that is not an Activity,
                    // such as the application.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With a null context the intent is built but never started.
                    if (context != null) {
                        context.startActivity(intent);
                    }
                }
            } catch (ActivityNotFoundException e) {
                Logger2.debug(TAG, "ActivityNotFoundException: ");
            }
        } else {
            // Quick apps open their URL action first, even when they also name a package.
            if (category.isQuick_app() && !TextUtils.isEmpty(category.getUrl_action())) {
                AppUtils.startDeepLink(context, category.getUrl_action());
            } else if (!TextUtils.isEmpty(category.getPackageName())) {
                try {
                    PackageManager pm = context.getPackageManager();
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity; that case goes to launchWithAction with a null
                    // intent.
                    Intent intent = pm.getLaunchIntentForPackage(category.getPackageName());
                    if (intent != null) {
                        // app已安装，获取对应的deepLink和className
                        if (!TextUtils.isEmpty(category.getDeepLink())) {
                            AppUtils.startDeepLink(context, category.getDeepLink());
                        } else {
                            launchWithPackageName(context, intent, category);
                        }
                    } else {
                        // app未安装
                        launchWithAction(context, intent, category);
                    }
                } catch (ActivityNotFoundException e) {
                    Logger2.debug(TAG, "ActivityNotFoundException: ");
                }
            } else {
                // With neither a quick-app URL nor a package, AppUtils decides how to open the
                // category.
                AppUtils.openCategory(context, category);
            }
        }
        MethodRecorder.o(12958);
    }

    /**
     * The intent argument is ignored and replaced. An action intent is started only when the
     * category has an action and isLaunchWithAction is true; otherwise AppUtils.openCategory takes
     * over. ActivityNotFoundException from startActivity reaches the catch in launchUtility.
     */
    private static void launchWithAction(Context context, Intent intent, Category category) {
        MethodRecorder.i(12961);
        // app未安装，启动action
        if (!TextUtils.isEmpty(category.getAction())
                && category.isLaunchWithAction()) {
            intent = new Intent();
            intent.setAction(category.getAction());

            // 设置flags
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            List<Extra> extras = category.getExtra();
            // An extra is added only when key and value are both non-empty; a later extra with the
            // same key overwrites the earlier one.
            if (extras != null && extras.size() > 0) {
                for (int i = 0; i < extras.size(); i++) {
                    Extra extra = extras.get(i);
                    String key = extra.getKey();
                    String value = extra.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        intent.putExtra(key, value);
                    }
                }
            }
            context.startActivity(intent);
        } else {
            AppUtils.openCategory(context, category);
        }
        MethodRecorder.o(12961);
    }

    /**
     * Edits the package's launch intent in place: a class name replaces its component, and an
     * action replaces its action. The flags call below replaces every flag the intent came with,
     * and extras follow the same non-empty rule as launchWithAction.
     */
    private static void launchWithPackageName(Context context, Intent intent, Category category) {
        MethodRecorder.i(12960);
        // 设置className
        if (!TextUtils.isEmpty(category.getClassName())) {
            intent.setComponent(new ComponentName(category.getPackageName(),
                    category.getClassName()));
        }
        // 设置action
        if (!TextUtils.isEmpty(category.getAction())) {
            intent.setAction(category.getAction());
        }
        // 设置flags
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        List<Extra> extras = category.getExtra();
        if (extras != null && extras.size() > 0) {
            for (int i = 0; i < extras.size(); i++) {
                Extra extra = extras.get(i);
                String key = extra.getKey();
                String value = extra.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    intent.putExtra(key, value);
                }
            }
        }
        context.startActivity(intent);
        MethodRecorder.o(12960);
    }

    /**
     * Returns an empty string for a null or empty id and null for an id with no entry in
     * sMethodMap; launchUtility treats both as having no reflective launcher.
     */
    private static String matchIconModel(Category category) {
        MethodRecorder.i(12959);
        String id = category.getId();
        if (id == null || TextUtils.isEmpty(id)) {
            MethodRecorder.o(12959);
            return "";
        }

        String methodName = sMethodMap.get(id);
        MethodRecorder.o(12959);
        return methodName;

    }

    /**
     * Looks up a declared method of this class with one Category parameter and invokes it. The
     * receiver passed is ignored only for static methods, so an instance method fails. Any
     * exception, whether a missing method or one thrown inside the method, is logged and turns
     * into null.
     */
    private static Intent getIntentByMethodName(String methodName, Category category) {
        MethodRecorder.i(12962);
        if (TextUtils.isEmpty(methodName)) {
            MethodRecorder.o(12962);
            return null;
        }

        try {
            Method method =
                    UtilitiesUtil.class.getDeclaredMethod(methodName, new Class[]{Category.class});
            Intent intent = (Intent) method.invoke(UtilitiesUtil.class, new Object[]{category});
            MethodRecorder.o(12962);
            return intent;
        } catch (Exception e) {
            Logger2.error(TAG, "Method Not Found Exception:");
            MethodRecorder.o(12962);
            return null;
        }
    }

    /**
     * Reached only by name through sMethodMap, so it must keep this name and its single Category
     * parameter. The category argument is not read.
     */
    private static Intent getIntentCallCab(Category category) {
        MethodRecorder.i(12963);
        Intent intent = new Intent("com.mi.globalminusscreen.CAB");
        HashMap<String, String> intentMap = new HashMap<>();
        intentMap.put("fromlat", "");
        intent.putExtra("intent_uber_key", intentMap);
        intent.putExtra("card_key", "key_ola_trip");
        MethodRecorder.o(12963);
        return intent;
    }

    /**
     * Collects icon URLs across all category lists in order and stops at four; lists of 3 and 5
     * items give all 3 from the first and 1 from the second. Null input or fewer items gives a
     * shorter, possibly empty, list, and null URLs are added as they are.
     */
    public static ArrayList<String> getFourLifestyleInDetail(
            UtilitySubScreenData utilitySubScreenData) {
        MethodRecorder.i(12964);
        ArrayList<String> mIconList = new ArrayList<>(4);

        if (utilitySubScreenData != null) {
            List<CategoryList> categoryList = utilitySubScreenData.getCategory_list();
            if (categoryList != null) {
                for (int i = 0; i < categoryList.size(); i++) {
                    List<Category> category = categoryList.get(i).getCategory_list_items();
                    if (category != null) {
                        for (int j = 0; j < category.size(); j++) {
                            Category c = category.get(j);
                            mIconList.add(c.getUrl_icon());

                            if (mIconList.size() == 4) {
                                MethodRecorder.o(12964);
                                return mIconList;
                            }
                        }
                    }
                }
            }
        }

        MethodRecorder.o(12964);
        return mIconList;
    }

    /**
     * Does nothing without a CardManager overlay; the dialog uses the overlay view's context and
     * is kept in mDialog for dialogDismiss.
     */
    public static void showSimilarCategories(Category category) {
        MethodRecorder.i(12965);
        if (CardManager.getOverlay() == null) {
            MethodRecorder.o(12965);
            return;
        }
        Context context = CardManager.getOverlay().getContext();
        mDialog = new Dialog(context);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(new DialogCancelListener());
        mDialog.show();
        // The content view is set after show(), and the findViewById calls below depend on it
        // being set first.
        mDialog.getWindow().setContentView(R.layout.utilities_all_dialog);
        ExpandableHeightGridView mUtilities_all_category_grid_view =
                (ExpandableHeightGridView) mDialog.findViewById(R.id.utilities_all_category_grid_view);
        TextView category_name =
                (TextView) mDialog.findViewById(R.id.utilities_inner_category_name);
        category_name.setText(category.getTitle());
        category.getTitle();
        List<Category> list = category.getSimilar_category();

        UtilityCategoryGridAdapter mUtilityCategoryGridAdapter = new UtilityCategoryGridAdapter();
        // This empty list is overwritten below by the similar categories, which the adapter
        // receives as they are, including null.
        mUtilityCategoryGridAdapter.categories = new ArrayList<>();
        mUtilityCategoryGridAdapter.context = context;
        mUtilityCategoryGridAdapter.inflater = LayoutInflater.from(context);
        mUtilityCategoryGridAdapter.categories = list;
        mUtilities_all_category_grid_view.setAdapter(mUtilityCategoryGridAdapter);
        MethodRecorder.o(12965);
    }

    public static void dialogDismiss() {
        MethodRecorder.i(12967);
        // After cancel the field is cleared, so a second call does nothing; a dialog that is not
        // showing keeps its reference.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
            mDialog = null;
        }
        MethodRecorder.o(12967);
    }

    public static void onLeave() {
        MethodRecorder.i(12966);
        Logger2.debug(TAG, "onLeave");
        // Leaving only closes any showing similar-categories dialog; no other state is reset.
        UtilitiesUtil.dialogDismiss();
        MethodRecorder.o(12966);
    }

    /**
     * Returns the shared map itself, not a copy, so entries written through it are seen by every
     * other reader.
     */
    public static ConcurrentHashMap<String, String> getFirstFloorElementsMap() {
        MethodRecorder.i(12968);
        ConcurrentHashMap<String, String> returnMap = firstFloorElementsMap;
        MethodRecorder.o(12968);
        return returnMap;
    }

    /**
     * Shares its map the same way as getFirstFloorElementsMap, but for the second-floor map.
     */
    public static ConcurrentHashMap<String, String> getSecondFloorElementsMap() {
        MethodRecorder.i(12969);
        ConcurrentHashMap<String, String> returnMap = secondFloorElementsMap;
        MethodRecorder.o(12969);
        return returnMap;
    }
}
