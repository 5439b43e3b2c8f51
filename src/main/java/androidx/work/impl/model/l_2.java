/*
 * Holds two untyped slots, g and h, and reuses them for unrelated roles, with each method casting
 * them to the type it needs. One group finds a qualifying process exit record newer than a stored
 * time: k filters the platform list through e, and j turns a record into JSON, reading its trace
 * through p. Other methods drive a list layout manager, forward Retrofit and RxJava callbacks,
 * lazily create a context-bound object, keep a keyed handler registry in which m and n share a key
 * list and a map, build a preference dialog, and send Messenger messages. An instance works only
 * for the role that its constructor arguments fit.
 */
package androidx.work.impl.model;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mi.globalminusscreen.picker.business.list.PickerListActivity;
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItem;
import com.mi.globalminusscreen.service.newsfeed.newsflow.AssistNewsTabLayout;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

import io.reactivex.internal.disposables.DisposableHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import miuix.preference.EditTextPreferenceDialogFragmentCompat;
import miuix.preference.ListPreferenceDialogFragmentCompat;
import miuix.preference.MultiSelectListPreferenceDialogFragmentCompat;

import org.json.JSONException;
import org.json.JSONObject;

import newsfeed.NewsFeedHolder;

import retrofit2.k0_2;

import app.widget.RecorderUtils;

public final class l_2 implements com.bumptech.glide.load.resource.bitmap.o_2, miuix.miuixbasewidget.widget.b_2, retrofit2.f_2, reactive.SubscriberCallback {
    /**
     * Set by the constructors and never checked for type, so calling a method on an instance built
     * for another role fails with ClassCastException.
     */
    public Object g;
    public Object h;

    /**
     * Scans the records in list order and returns the first one from this process whose reason and
     * importance pass the filters, or null if none does.
     */
    public static ApplicationExitInfo e(List list, long minTimestamp) {
        String processName = Application.getProcessName();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ApplicationExitInfo exitInfo = (ApplicationExitInfo) iterator.next();
            // Stops at the first record older than minTimestamp and treats every later record as
            // older too, so the list must be ordered newest first.
            if (exitInfo.getTimestamp() < minTimestamp) {
                return null;
            }
            if (exitInfo.getProcessName().equals(processName)) {
                // Reason 3 counts only with importance 100, while reasons 4 to 8 and 12 count at
                // any importance.
                if ((exitInfo.getImportance() == 100 && exitInfo.getReason() == 3) || exitInfo.getReason() == 4 || exitInfo.getReason() == 5 || exitInfo.getReason() == 6 || exitInfo.getReason() == 7 || exitInfo.getReason() == 8 || exitInfo.getReason() == 12) {
                    return exitInfo;
                }
                // Reason 9 counts unless importance is 400 or 1000.
                if (exitInfo.getReason() == 9 && exitInfo.getImportance() != 400 && exitInfo.getImportance() != 1000) {
                    return exitInfo;
                }
            }
        }
        return null;
    }
    /**
     * Returns null if any put throws JSONException, so callers must handle a missing object.
     */
    public static JSONObject j(ApplicationExitInfo applicationExitInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pid", applicationExitInfo.getPid());
            jsonObject.put("uid", applicationExitInfo.getRealUid());
            jsonObject.put("package_uid", applicationExitInfo.getPackageUid());
            jsonObject.put("defining_uid", applicationExitInfo.getDefiningUid());
            jsonObject.put("process_name", applicationExitInfo.getProcessName());
            jsonObject.put("reason", applicationExitInfo.getReason());
            // subreason is parsed from the toString() text
            String infoText = applicationExitInfo.toString();
            int start = infoText.indexOf("subreason=");
            String subreasonText = null;
            if (start != -1) {
                // Skips the 10 characters of "subreason=". For text such as "subreason=3
                // status=0", the substring up to the next space is "3". If the value is the last
                // token with no trailing space, subreason stays 0.
                start += 10;
                int end = infoText.indexOf(' ', start);
                if (end != -1) {
                    subreasonText = infoText.substring(start, end);
                }
            }
            int subreason = 0;
            if (subreasonText != null) {
                try {
                    subreason = Integer.parseInt(subreasonText);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    subreason = 0;
                }
            }
            jsonObject.put("subreason", subreason);
            jsonObject.put("status", applicationExitInfo.getStatus());
            jsonObject.put("importance", applicationExitInfo.getImportance());
            jsonObject.put("pss", applicationExitInfo.getPss());
            jsonObject.put("rss", applicationExitInfo.getRss());
            jsonObject.put("timestamp", applicationExitInfo.getTimestamp());
            jsonObject.put("description", applicationExitInfo.getDescription());
            jsonObject.put("user_handle", applicationExitInfo.getUserHandle().toString());
            byte[] summary = applicationExitInfo.getProcessStateSummary();
            // An empty or absent summary leaves the "summary" key out entirely.
            if (summary != null && summary.length > 0) {
                jsonObject.put("summary", new String(summary, encoding.CharsetHolder.charset));
            }
            String trace = p(applicationExitInfo);
            // p returns non-empty text for a missing stream or an IO failure, so this branch runs
            // only when the stream yields zero bytes.
            if (TextUtils.isEmpty(trace)) {
                jsonObject.put("trace", applicationExitInfo.getReason() + " traceInputStream不可用");
            } else {
                jsonObject.put("trace", trace);
                // Only reason 6 traces get a trace_key. The default text stays when the parser
                // leaves e empty or anything throws.
                if (applicationExitInfo.getReason() == 6) {
                    String traceKey = "trace_key解析失败";
                    try {
                        String[] lines = trace.split("\n");
                        io.branch.vendor.antlr.v4.kotlinruntime.h parser = new io.branch.vendor.antlr.v4.kotlinruntime.h();
                        // The pattern captures the quoted thread name and the tid number. For a
                        // line such as "main" prio=5 tid=1 Native, it captures main and 1.
                        parser.d = Pattern.compile("^\"(.*?)\" .*? tid=(\\d+) \\w+$");
                        parser.a = false;
                        parser.b = -1;
                        parser.e = null;
                        parser.c = 0;
                        // feeds lines to the parser until it reports a match
                        for (int i = 0; i < lines.length && !parser.d(lines[i]); i++) {
                        }
                        if (!TextUtils.isEmpty((String) parser.e)) {
                            traceKey = (String) parser.e;
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    jsonObject.put("trace_key", traceKey.trim());
                }
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Reads the whole trace stream into memory in 8 KB chunks and closes the stream on both the
     * success and the failure path.
     */
    public static String p(ApplicationExitInfo applicationExitInfo) {
        try {
            InputStream traceInputStream = applicationExitInfo.getTraceInputStream();
            if (traceInputStream != null) {
                try {
                    // Reason 5 traces are kept as raw bytes and Base64-encoded with flag 2, while
                    // every other reason is decoded as UTF-8 text.
                    if (applicationExitInfo.getReason() == 5) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        while (true) {
                            int read = traceInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            byteArrayOutputStream.write(buffer, 0, read);
                        }
                        String encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2);
                        traceInputStream.close();
                        return encoded;
                    }
                    ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                    byte[] buffer2 = new byte[8192];
                    while (true) {
                        int read = traceInputStream.read(buffer2);
                        if (read == -1) {
                            break;
                        }
                        byteArrayOutputStream2.write(buffer2, 0, read);
                    }
                    String text = byteArrayOutputStream2.toString(StandardCharsets.UTF_8.name());
                    traceInputStream.close();
                    return text;
                } catch (Throwable t) {
                    // Closes the stream before rethrowing, attaching any close failure as a
                    // suppressed exception so the first error is not lost.
                    if (traceInputStream != null) {
                        try {
                            traceInputStream.close();
                        } catch (Throwable suppressed) {
                            t.addSuppressed(suppressed);
                        }
                    }
                    throw t;
                }
            }
            return "traceInputStream: null";
        } catch (IOException | IllegalArgumentException e) {
            return "Failed to get input stream from ApplicationExitInfo " + e.getLocalizedMessage();
        }
    }
    @Override
    public final int a() {
        MethodRecorder.i(6364);
        int itemCount = ((LinearLayoutManager) this.g).getItemCount();
        MethodRecorder.o(6364);
        return itemCount;
    }
    @Override
    public final void b(Bitmap bitmap, com.bumptech.glide.load.engine.bitmap_recycle.a_2 bitmapPool) {
        // h is expected to carry an IOException recorded earlier. If one is set, the bitmap is
        // handed to bitmapPool.b and the exception is rethrown without being declared.
        IOException exception = ((streams.ErrorHolder) this.h).error;
        if (exception != null) {
            if (bitmap != null) {
                bitmapPool.b(bitmap);
            }
            sneakyThrow(exception);
        }
    }
    @Override
    public final void c() {
        MethodRecorder.i(6363);
        MethodRecorder.o(6363);
    }
    @Override
    public final void d() {
        // Stops any scroll in progress on the activity's list held in h, while g holds the layout
        // manager used by a, f and h.
        MethodRecorder.i(6366);
        ((PickerListActivity) this.h).getMRecyclerView().stopScroll();
        MethodRecorder.o(6366);
    }
    @Override
    public final void f(int position) {
        MethodRecorder.i(6365);
        ((LinearLayoutManager) this.g).scrollToPositionWithOffset(position, 0);
        MethodRecorder.o(6365);
    }
    @Override
    public final void g() {
        com.bumptech.glide.load.resource.bitmap.y_2 buffer = (com.bumptech.glide.load.resource.bitmap.y_2) this.g;
        synchronized (buffer) {
            buffer.i = buffer.g.length;
        }
    }
    @Override
    public final int h() {
        MethodRecorder.i(6362);
        int firstVisibleItemPosition = ((LinearLayoutManager) this.g).findFirstVisibleItemPosition();
        MethodRecorder.o(6362);
        return firstVisibleItemPosition;
    }
    /**
     * Returns the cached object in h, creating it on first use. On the main thread it is built
     * inside a trace section. On any other thread, creation is submitted to an executor and the
     * caller blocks until it finishes.
     */
    public final Object i(Context context) {
        Object obj;
        if (this.h == null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Trace.beginSection("main.thread.object");
                try {
                    com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.datasource.cache.a_2 modeDispatcher = (com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.datasource.cache.a_2) this.g;
                    Context applicationContext = context.getApplicationContext();
                    // Mode 27 builds a PackageInfoHolder and every other mode builds a
                    // ReceiverRegistry. Both receive the application context, so no Activity is
                    // retained.
                    switch (modeDispatcher.g) {
                        case 27:
                            obj = new appinfo.PackageInfoHolder(applicationContext);
                            break;
                        default:
                            obj = new appinfo.ReceiverRegistry(applicationContext);
                            break;
                    }
                    this.h = obj;
                } finally {
                    Trace.endSection();
                }
            } else {
                try {
                    return executors.ExecutorHolder.executor.submit(new com.airbnb.lottie.d_2(12, this, context)).get();
                } catch (InterruptedException | ExecutionException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return this.h;
    }
    /**
     * Synchronized so concurrent callers do not query the platform at the same time. A found
     * record is cached in h, but a null result is not, so the next call queries again.
     */
    public synchronized ApplicationExitInfo k() {
        ApplicationExitInfo applicationExitInfo = (ApplicationExitInfo) this.h;
        if (applicationExitInfo != null) {
            return applicationExitInfo;
        }
        Context context = (Context) this.g;
        if (context == null) {
            return null;
        }
        long lastExitTime = exitinfo.ExitTimeStore.getInstance().getLastExitTime(context);
        // -1 means the store has no recorded exit time, so no comparison point exists.
        if (lastExitTime == -1) {
            return null;
        }
        // A null package with pid 0 and max 0 asks for all recorded exits of the calling package.
        List<ApplicationExitInfo> historicalProcessExitReasons = ((ActivityManager) ((Context) this.g).getSystemService("activity")).getHistoricalProcessExitReasons(null, 0, 0);
        if (historicalProcessExitReasons.size() <= 0) {
            return null;
        }
        ApplicationExitInfo exitInfo = e(historicalProcessExitReasons, lastExitTime);
        this.h = exitInfo;
        return exitInfo;
    }
    @Override
    public final void l(retrofit2.c_2 call, Throwable throwable) {
        AppLog.debug("Widget-NewsFeedRequestManager", StringUtils.newRecordedBuilder(9742, "loadNewsFeed onFailure").append(throwable.toString()).toString());
        if (AppLog.isDebugEnabled()) {
            throwable.printStackTrace();
        }
        ((AssistNewsTabLayout) ((NewsFeedHolder) this.g)).showError((String) this.h, "HTTP_ERROR");
        MethodRecorder.o(9742);
    }
    /**
     * Registers key once in the ordered list g and returns the live list mapped to it in h,
     * creating an empty list on first use. Callers add entries to that list outside this lock.
     */
    public synchronized List m(String key) {
        if (!((ArrayList) this.g).contains(key)) {
            ((ArrayList) this.g).add(key);
        }
        List list = (List) ((HashMap) this.h).get(key);
        if (list == null) {
            list = new ArrayList();
            ((HashMap) this.h).put(key, list);
        }
        return list;
    }
    /**
     * Walks keys in registration order and collects each distinct handlerType whose entry accepts
     * eventClass and is a subtype of handlerClass. For example, an entry with eventType Object
     * matches eventClass String, because Object.isAssignableFrom(String) is true.
     */
    public synchronized ArrayList n(Class eventClass, Class handlerClass) {
        ArrayList result;
        boolean matches;
        result = new ArrayList();
        Iterator keyIterator = ((ArrayList) this.g).iterator();
        while (keyIterator.hasNext()) {
            List list = (List) ((HashMap) this.h).get((String) keyIterator.next());
            if (list != null) {
                Iterator entryIterator = list.iterator();
                while (entryIterator.hasNext()) {
                    registry.ListenerEntry listenerEntry = (registry.ListenerEntry) entryIterator.next();
                    if (listenerEntry.eventType.isAssignableFrom(eventClass) && handlerClass.isAssignableFrom(listenerEntry.handlerType)) {
                        matches = true;
                    } else {
                        matches = false;
                    }
                    // The contains check removes duplicates while keeping first-seen order, at a
                    // linear cost per insert.
                    if (matches && !result.contains(listenerEntry.handlerType)) {
                        result.add(listenerEntry.handlerType);
                    }
                }
            }
        }
        return result;
    }
    @Override
    public final void o(retrofit2.c_2 call, k0_2 response) {
        String str = (String) this.h;
        NewsFeedHolder newsFeedHolder = (NewsFeedHolder) this.g;
        MethodRecorder.i(9741);
        try {
            int code = response.a.j;
            NewsFeedItem newsFeedItem = (NewsFeedItem) response.b;
            AppLog.debug("Widget-NewsFeedRequestManager", "responseCode: " + code + " ,result = " + newsFeedItem);
            if (newsFeedItem != null && newsFeedItem.getDocs() != null && !newsFeedItem.getDocs().isEmpty()) {
                ((AssistNewsTabLayout) newsFeedHolder).showNews(str, newsFeedItem);
            } else {
                AppLog.debug("Widget-NewsFeedRequestManager", "onFail: ");
                ((AssistNewsTabLayout) newsFeedHolder).showError(str, "EMPTY_ERROR");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((AssistNewsTabLayout) newsFeedHolder).showError(str, "PARSE_ERROR");
        }
        MethodRecorder.o(9741);
    }
    /**
     * g and h play different roles here: h is the downstream callback that completion and errors
     * are forwarded to, and g is the reference that holds the subscription.
     */
    @Override
    public final void onComplete() {
        ((reactive.SubscriberCallback) this.h).onComplete();
    }
    @Override
    public final void onError(Throwable throwable) {
        ((reactive.SubscriberCallback) this.h).onError(throwable);
    }
    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        // replace stores the new disposable without disposing the one it overwrites.
        DisposableHelper.replace((AtomicReference) this.g, disposable);
    }
    /**
     * getAndSet(null) ensures that, of concurrent callers, only one receives the thread and
     * interrupts it. A thread that is already interrupted is left alone.
     */
    public void q() {
        Thread thread = (Thread) ((AtomicReference) this.g).getAndSet(null);
        if (thread != null && !thread.isInterrupted()) {
            AppLog.warn("MemoryManager", "cancel Scheduled Thread " + thread.getId());
            thread.interrupt();
        }
    }
    /**
     * Builds the preference dialog. h is the dialog fragment, which also serves as the listener
     * for both buttons, and the kind number in the state held in g picks which fragment type
     * supplies the content.
     */
    public miuix.appcompat.app.l_2 r() {
        PreferenceDialogFragmentCompat preferenceDialogFragmentCompat = (PreferenceDialogFragmentCompat) this.h;
        Context context = preferenceDialogFragmentCompat.getContext();
        DialogPreference dialogPreference = preferenceDialogFragmentCompat.x();
        miuix.appcompat.app.j_2 modalDialogBuilder = new miuix.appcompat.app.j_2(context);
        miuix.preference.a_2 preferenceDialogBuilder = new miuix.preference.a_2(context, modalDialogBuilder);
        preferenceDialogBuilder.setTitle(dialogPreference.S0);
        preferenceDialogBuilder.setIcon(dialogPreference.U0);
        preferenceDialogBuilder.setPositiveButton(dialogPreference.V0, preferenceDialogFragmentCompat);
        preferenceDialogBuilder.setNegativeButton(dialogPreference.W0, preferenceDialogFragmentCompat);
        miuix.preference.x preferenceDialogState = (miuix.preference.x) this.g;
        View view;
        // Kind 2 is the edit text fragment, kind 3 the list fragment, and any other kind the
        // multi-select fragment.
        switch (preferenceDialogState.g) {
            case 2:
                view = ((EditTextPreferenceDialogFragmentCompat) preferenceDialogState.h).A();
                break;
            case 3:
                view = ((ListPreferenceDialogFragmentCompat) preferenceDialogState.h).A();
                break;
            default:
                view = ((MultiSelectListPreferenceDialogFragmentCompat) preferenceDialogState.h).A();
                break;
        }
        // A custom view is bound through z before being set. Without a view, the preference's
        // message text is shown instead.
        if (view != null) {
            switch (preferenceDialogState.g) {
                case 2:
                    ((EditTextPreferenceDialogFragmentCompat) preferenceDialogState.h).z(view);
                    break;
                case 3:
                    ((ListPreferenceDialogFragmentCompat) preferenceDialogState.h).z(view);
                    break;
                default:
                    ((MultiSelectListPreferenceDialogFragmentCompat) preferenceDialogState.h).z(view);
                    break;
            }
            preferenceDialogBuilder.setView(view);
        } else {
            preferenceDialogBuilder.setMessage(dialogPreference.T0);
        }
        switch (preferenceDialogState.g) {
            case 2:
                new miuix.preference.a_2(((EditTextPreferenceDialogFragmentCompat) preferenceDialogState.h).getContext(), modalDialogBuilder);
                break;
            // List and multi-select kinds get a chance to adjust the builder through D before the
            // dialog is created.
            case 3:
                ((ListPreferenceDialogFragmentCompat) preferenceDialogState.h).D(modalDialogBuilder);
                break;
            default:
                ((MultiSelectListPreferenceDialogFragmentCompat) preferenceDialogState.h).D(modalDialogBuilder);
                break;
        }
        miuix.appcompat.app.l_2 modalDialog = modalDialogBuilder.a();
        boolean showSoftInput;
        switch (preferenceDialogState.g) {
            case 2:
                showSoftInput = true;
                break;
            default:
                showSoftInput = false;
                break;
        }
        // Only kind 2 sets soft input mode 5 on the window, once the dialog exists.
        if (showSoftInput) {
            modalDialog.getWindow().setSoftInputMode(5);
        }
        return modalDialog;
    }
    /**
     * Any RemoteException from send reaches the caller. arg1 is always 1, and replies go to
     * replyTo.
     */
    public void s(int what, Bundle bundle, Messenger replyTo) throws RemoteException {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = 1;
        message.setData(bundle);
        message.replyTo = replyTo;
        ((Messenger) this.g).send(message);
    }
    public l_2(Object obj, Object obj2) {
        this.g = obj;
        this.h = obj2;
    }
    /**
     * Leaves h null so that i creates its object on first call.
     */
    public l_2(com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.datasource.cache.a_2 modeDispatcher) {
        this.g = modeDispatcher;
    }
    /**
     * With g null, k returns null without querying anything.
     */
    public l_2() {
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
