package com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.util.SparseArray;

import androidx.camera.camera2.internal.g0_2;
import androidx.camera.core.impl.utils.executor.k_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleService;
import androidx.work.impl.model.l_2;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.h_2;
import com.bumptech.glide.load.engine.bitmap_recycle.f_2;
import com.bumptech.glide.load.resource.bitmap.q_2;
import com.bumptech.glide.load.resource.bitmap.y_2;
import com.bumptech.glide.load.resource.bitmap.z_2;
import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

import app.callbacks2.DispatchCallback;
import camera.PlayServicesSetupCompat;
import camera.SdkSetupCompat;
import app.tethering.TetheringController;
import app.tethering.ToggleController;
import app.option.ImageHeaderReader;
import list.ListUiCallback;
import app.toggle.ToggleItem;
import app.search2.SearchBarCallbackProxy;
import app.task2.BaseReportTask;
import app.stream.MarkLimitInputStream;
import app.stream.Preconditions;

import kotlin.reflect.x_2;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The three untyped fields mean different things depending on which constructor built the
 * instance. Each method casts them to one fixed shape, so calling it on an instance from another
 * constructor throws ClassCastException.
 */
public final class ToggleStateManager implements y_2, ListUiCallback {
    public static ToggleStateManager instance;

    public final Object toggleStates;

    public Object delegate;
    public Object context;

    /**
     * The singleton is built in the default mode. Only the context from the first call is used,
     * and later arguments are ignored.
     */
    public static synchronized ToggleStateManager getInstance(Context context2) {
        ToggleStateManager toggleStateManager;
        synchronized (ToggleStateManager.class) {
            if (instance == null) {
                instance = new ToggleStateManager(context2, 0);
            }
            toggleStateManager = instance;
        }
        return toggleStateManager;
    }

    /**
     * Mode 6 looks up the camera setup implementations. Any other value builds the toggle
     * controller map.
     */
    public ToggleStateManager(Context context2, int i) {
        switch (i) {
            case 6:
                this.context = context2;
                // Below API 35 there is no SDK setup object and delegate stays null.
                this.delegate = Build.VERSION.SDK_INT >= 35 ? new SdkSetupCompat(context2) : null;
                PlayServicesSetupCompat playServicesSetupCompat = null;
                PackageInfo packageInfo;
                try {
                    // services together with their meta-data
                    packageInfo = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 132);
                } catch (PackageManager.NameNotFoundException unused) {
                    // toggleStates is final, so every exit path must assign it exactly once. Here
                    // it is null when the package lookup fails.
                    this.toggleStates = null;
                    return;
                }
                ServiceInfo[] serviceInfoArr = packageInfo.services;
                if (serviceInfoArr != null) {
                    String str = null;
                    // At most one service may declare the provider key. A second declaration
                    // throws instead of silently picking one.
                    for (ServiceInfo serviceInfo : serviceInfoArr) {
                        BaseBundle bundle = serviceInfo.metaData;
                        if (bundle != null) {
                            String string = bundle.getString("androidx.camera.featurecombinationquery.PLAY_SERVICES_IMPL_PROVIDER_KEY");
                            if (string != null) {
                                if (str == null) {
                                    str = string;
                                } else {
                                    throw new IllegalStateException("Multiple Play Services CameraDeviceSetupCompat implementations found in the manifest.");
                                }
                            }
                        }
                    }
                    if (str != null) {
                        try {
                            // The named class needs a public constructor taking a Context. Any
                            // reflection failure surfaces as IllegalStateException.
                            playServicesSetupCompat = (PlayServicesSetupCompat) Class.forName(str).getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context2});
                        } catch (Exception e) {
                            throw new IllegalStateException("Failed to instantiate Play Services CameraDeviceSetupCompat implementation", e);
                        }
                    }
                }
                // Stays null when no service declares the key.
                this.toggleStates = playServicesSetupCompat;
                return;
            default:
                // Holding the application context keeps this long-lived instance from retaining an
                // activity.
                this.context = context2.getApplicationContext();
                l_2 toggleFactory = new l_2((Context) this.context);
                LinkedHashMap toggles = toggleFactory.getToggles();
                this.toggleStates = toggles;
                this.delegate = new app.toggle.state.ToggleStateManager((Context) this.context);
                ToggleController toggleController = (ToggleController) toggles.get(ToggleType.HOTSPOT);
                // Only a TetheringController hotspot gets a state listener. A registration failure
                // is swallowed so construction still succeeds.
                if (toggleController instanceof TetheringController) {
                    try {
                        ((TetheringController) toggleController).registerStateListener(new DispatchCallback(this, 5));
                        return;
                    } catch (Exception unused2) {
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    public ToggleStateManager(String str, ArrayList arrayList, SearchBarCallbackProxy searchBarCallbackProxy) {
        this.context = str;
        this.toggleStates = arrayList;
        this.delegate = searchBarCallbackProxy;
    }

    /**
     * The flag starts out true.
     */
    public ToggleStateManager(k_2 executor) {
        this.toggleStates = new AtomicBoolean(true);
        this.delegate = executor;
    }

    public ToggleStateManager(LifecycleService lifecycleService) {
        this.context = new androidx.lifecycle.y_2(lifecycleService);
        // A no-argument Handler binds to the calling thread's Looper, so this constructor must run
        // on a thread that has one.
        this.toggleStates = new Handler();
    }

    public ToggleStateManager(MarkLimitInputStream markLimitInputStream, ArrayList arrayList, f_2 bufferPool) {
        // The buffer pool and reader list must be non-null. The input stream is not checked here.
        Preconditions.checkNotNullWithMessage(bufferPool, "Argument must not be null");
        this.toggleStates = bufferPool;
        Preconditions.checkNotNullWithMessage(arrayList, "Argument must not be null");
        this.delegate = arrayList;
        this.context = new h_2(markLimitInputStream, bufferPool);
    }

    public ToggleStateManager(int i) {
        switch (i) {
            case 7:
                this.toggleStates = new ArrayDeque();
                this.delegate = null;
                LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // Core and maximum size are both 1 and the queue is unbounded, so queued tasks run
                // strictly one at a time in order.
                this.context = new ThreadPoolExecutor(1, 1, 1, timeUnit, linkedBlockingQueue);
                return;
            default:
                this.context = new ArrayList();
                new SparseArray();
                this.toggleStates = new ArrayList();
                return;
        }
    }

    /**
     * delegate tracks the task now running and becomes null once the queue is empty.
     */
    public void runNextTask() {
        AsyncTask baseReportTask = (BaseReportTask) ((ArrayDeque) this.toggleStates).poll();
        this.delegate = baseReportTask;
        if (baseReportTask != null) {
            baseReportTask.executeOnExecutor((ThreadPoolExecutor) this.context);
        }
    }

    @Override
    public Bitmap b(BitmapFactory.Options options) {
        z_2 recyclableBufferedInputStream = (z_2) ((h_2) this.context).h;
        // Rewinds to the mark so decoding starts from the first byte.
        recyclableBufferedInputStream.reset();
        return q_2.b(recyclableBufferedInputStream, options, this);
    }

    @Override
    public boolean c() throws IOException {
        z_2 recyclableBufferedInputStream = (z_2) ((h_2) this.context).h;
        recyclableBufferedInputStream.reset();
        f_2 bufferPool = (f_2) this.toggleStates;
        // Readers may consume up to 5 * 1024 * 1024 = 5,242,880 bytes before the next reset can no
        // longer return to this mark.
        recyclableBufferedInputStream.mark(5242880);
        ArrayList arrayList = (ArrayList) this.delegate;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderReader imageHeaderReader = (ImageHeaderReader) arrayList.get(i);
            boolean hasAlpha;
            try {
                hasAlpha = imageHeaderReader.hasAlpha(recyclableBufferedInputStream, bufferPool);
            } finally {
                recyclableBufferedInputStream.reset();
            }
            // The first reader reporting alpha wins. An empty list yields false.
            if (hasAlpha) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void d() {
        z_2 recyclableBufferedInputStream = (z_2) ((h_2) this.context).h;
        synchronized (recyclableBufferedInputStream) {
            recyclableBufferedInputStream.i = recyclableBufferedInputStream.g.length;
        }
    }

    public boolean isToggleOn(ToggleType toggleType) {
        ToggleController toggleController = (ToggleController) ((LinkedHashMap) this.toggleStates).get(toggleType);
        // A type with no controller is reported as off.
        if (toggleController == null) {
            return false;
        }
        return toggleController.getCurrentState();
    }

    @Override
    public int f() throws IOException {
        z_2 recyclableBufferedInputStream = (z_2) ((h_2) this.context).h;
        recyclableBufferedInputStream.reset();
        return x_2.x((ArrayList) this.delegate, recyclableBufferedInputStream, (f_2) this.toggleStates);
    }

    @Override
    public ImageHeaderParser.ImageType g() throws IOException {
        z_2 recyclableBufferedInputStream = (z_2) ((h_2) this.context).h;
        recyclableBufferedInputStream.reset();
        return x_2.H((ArrayList) this.delegate, recyclableBufferedInputStream, (f_2) this.toggleStates);
    }

    public void onLifecycleEvent(Lifecycle.Event lifecycle$Event) {
        // The pending task is run directly first, so its event is dispatched before the new one
        // even if the handler has not reached it yet.
        g0_2 lifecycleEventTask = (g0_2) this.delegate;
        if (lifecycleEventTask != null) {
            lifecycleEventTask.run();
        }
        androidx.lifecycle.y_2 lifecycleRegistry = (androidx.lifecycle.y_2) this.context;
        g0_2 lifecycleEventTask2 = new g0_2(lifecycleRegistry, lifecycle$Event);
        // Posting at the front lets the event jump ahead of other queued messages.
        this.delegate = lifecycleEventTask2;
        ((Handler) this.toggleStates).postAtFrontOfQueue(lifecycleEventTask2);
    }

    public ToggleItem updateToggleItem(ToggleItem toggleItem, boolean z) {
        String string;
        String str = toggleItem.getDescription();
        Context appContext = (Context) this.context;
        if (toggleItem.getToggleType() == ToggleType.WIFI) {
            // Wi-Fi state 2 is WIFI_STATE_ENABLING and 3 is WIFI_STATE_ENABLED. Network type 1 is
            // TYPE_WIFI. Priority runs connected, then connecting, then enabling, then enabled,
            // then off.
            int wifiState = ((WifiManager) appContext.getSystemService("wifi")).getWifiState();
            NetworkInfo networkInfo = ((ConnectivityManager) appContext.getSystemService("connectivity")).getNetworkInfo(1);
            // Without network info, the text follows the adapter state alone.
            if (networkInfo != null) {
                if (networkInfo.isConnected()) {
                    string = appContext.getString(R.string.wifi_connected);
                } else if (networkInfo.isConnectedOrConnecting()) {
                    string = wifiState == 2 ? appContext.getString(R.string.wifi_opening) : appContext.getString(R.string.wifi_on);
                } else if (wifiState == 2) {
                    string = appContext.getString(R.string.wifi_opening);
                } else {
                    string = wifiState != 3 ? appContext.getString(R.string.wifi_off) : appContext.getString(R.string.wifi_on);
                }
            } else if (wifiState == 2) {
                string = appContext.getString(R.string.wifi_opening);
            } else {
                string = wifiState != 3 ? appContext.getString(R.string.wifi_off) : appContext.getString(R.string.wifi_on);
            }
        } else {
            // These types derive their text from z, reusing the Wi-Fi on/off strings. Other types
            // keep their existing description, and Wi-Fi text ignores z.
            switch (toggleItem.getToggleType()) {
                case BLUETOOTH:
                case HOTSPOT:
                case SILENT_MODE:
                case FLASHLIGHT:
                case DO_NOT_DISTURB:
                    string = appContext.getString(z ? R.string.wifi_on : R.string.wifi_off);
                    break;
                default:
                    string = str;
                    break;
            }
        }
        // A new item is returned and the input is left unchanged. Only the description and the
        // on-state can differ.
        return new ToggleItem(toggleItem.getIconResId(), toggleItem.getTitle(), string, z, toggleItem.getToggleType(), toggleItem.getHighlightedTitle());
    }
}
