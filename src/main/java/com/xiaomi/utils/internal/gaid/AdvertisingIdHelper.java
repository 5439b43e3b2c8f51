/*
 * Queries the Play services advertising id service for an id string and a flag, then caches both
 * in a process-wide singleton and in AdvertisingSettings. In syncGetTrackFlag, connection binds
 * the service, BlockingServiceConnection hands the binder to a worker thread, getIdInterface wraps
 * it, and two binder calls read the id and the flag before unbinding. Readers such as getGAId and
 * isLimitAdTrackingEnabled return the volatile cached fields without waiting. initAdvertising
 * reloads those fields from storage, and isLimitAdTrackingEnabledInInit decides whether to block
 * on a fresh query.
 */
package com.xiaomi.utils.internal.gaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.service.IConfigService;
import com.xiaomi.miglobaladsdk.internal.config.AdvertisingSettings;
import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;

import app.util4.Logger2;

import app.runtime.GlobalHolder2;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers;

public class AdvertisingIdHelper {
    private static final String LOCK = "AdvertisingIdHelper";
    /**
     * isGaidAvailable rejects this same literal as no usable id.
     */
    private static final String NO_AVAILABLE = "00000000-0000-0000-0000-000000000000";
    private static final long QUERY_GAID_INTERVAL = ImageLoadHelpers.a;
    private static final String TAG = "AdvertisingIdHelper";
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile AdvertisingIdHelper instance;
    /**
     * Set under LOCK by doneAndNotify when a query attempt ends, whether or not it found an id.
     */
    private boolean mFetchFinished = false;
    private long mLastQueryTime;
    /**
     * Empty means not loaded yet, which makes getGAId fall back to AdvertisingSettings.
     */
    private volatile String mGAId = "";
    /**
     * Stays true until initAdvertising or isLimitAdTrackingEnabledInInit replaces it.
     */
    private volatile boolean mTrackFlag = true;

    /** Binder proxy for the Google advertising id service. */
    public static class AdvertisingIdProxy implements IConfigService {
        /**
         * Raw service binder; every call on it is marshalled by hand with transaction codes.
         */
        private IBinder remote;

        public AdvertisingIdProxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        /**
         * Sends transaction 1 with only the interface token, rethrows any remote exception through
         * readException, and returns the reply string. Both Parcels go back to the pool in
         * finally, even when transact throws.
         */
        @Override
        public String getConfig() throws RemoteException {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.remote.transact(1, obtain, obtain2, 0);
                obtain2.readException();
                String readString = obtain2.readString();
                return readString;
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
        }

        /**
         * Writes the flag as int 1 or 0, sends transaction 2, and maps a nonzero reply int to
         * true. A SecurityException is logged and gives false; other RemoteExceptions propagate.
         */
        @Override
        public boolean setEnabled(boolean flag) throws RemoteException {
            boolean z;
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                obtain.writeInt(flag ? 1 : 0);
                this.remote.transact(2, obtain, obtain2, 0);
                obtain2.readException();
                if (obtain2.readInt() != 0) {
                    z = true;
                } else {
                    z = false;
                }
                return z;
            } catch (SecurityException e) {
                Logger2.logError("AdvertisingIdHelper", "stackError", e);
                return false;
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
        }
    }

    private AdvertisingIdHelper() {
    }

    /**
     * Binds with BIND_AUTO_CREATE (1). The binder arrives later through the returned connection.
     * Null means com.android.vending is absent, the bind was refused or a SecurityException
     * occurred, and the caller then skips the query.
     */
    private static BlockingServiceConnection connection(Context context2) {
        if (isGpAvailable(context2)) {
            try {
                BlockingServiceConnection blockingServiceConnection = new BlockingServiceConnection();
                Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                intent.setPackage("com.google.android.gms");
                if (context2.bindService(intent, blockingServiceConnection, 1)) {
                    return blockingServiceConnection;
                }
            } catch (SecurityException e) {
                Logger2.logError("AdvertisingIdHelper", "stackError", e);
            }
        }
        return null;
    }

    /**
     * Both the no-connection path and the normal end of the query task call this to wake every
     * thread waiting on LOCK.
     */
    private void doneAndNotify() {
        try {
            synchronized (LOCK) {
                this.mFetchFinished = true;
                LOCK.notifyAll();
            }
        } catch (Exception e) {
            Logger2.logError("AdvertisingIdHelper", "stackError", e);
        }
    }

    /**
     * Prefers a same-process object when it is an IConfigService and otherwise wraps the binder in
     * AdvertisingIdProxy, so the cast in syncGetTrackFlag holds either way. A null binder gives
     * null.
     */
    private static IInterface getIdInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IConfigService)) {
            return new AdvertisingIdProxy(iBinder);
        }
        return queryLocalInterface;
    }

    public static AdvertisingIdHelper getInstance() {
        if (instance == null) {
            synchronized (AdvertisingIdHelper.class) {
                if (instance == null) {
                    instance = new AdvertisingIdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * getPackageInfo throws when com.android.vending is not installed, so true means that package
     * exists.
     */
    private static boolean isGpAvailable(Context context2) {
        if (context2 != null) {
            try {
                context2.getPackageManager().getPackageInfo("com.android.vending", 0);
                return true;
            } catch (Exception e) {
                Logger2.logError("AdvertisingIdHelper", "stackError", e);
            }
        }
        return false;
    }

    /**
     * Runs the query on the executor. When flag is true it waits up to 10000 ms for the result. On
     * timeout, interruption or task failure, and always when flag is false, it returns the stored
     * flag while the task keeps running. The task itself has no time limit, because takeBinder
     * blocks until the service connects.
     */
    private boolean syncGetTrackFlag(boolean flag) {
        boolean flag2;
        FutureTask futureTask = new FutureTask(new Callable() {
            @Override
            public Object call() {
                Context context2 = GlobalHolder2.getContext();
                BlockingServiceConnection connection2 = AdvertisingIdHelper.connection(context2);
                if (connection2 == null) {
                    AdvertisingIdHelper.this.doneAndNotify();
                    return Boolean.valueOf(AdvertisingSettings.isLimitAdTracking());
                }
                // Starts from the stored flag, so a failed binder call returns the previous value.
                boolean z = AdvertisingSettings.isLimitAdTracking();
                String str = null;
                try {
                    IConfigService idInterface = (IConfigService) AdvertisingIdHelper.getIdInterface(connection2.takeBinder());
                    str = idInterface.getConfig();
                    z = idInterface.setEnabled(false);
                    Logger2.logInfo("AdvertisingIdHelper", "initAdvertising: " + z);
                } catch (Exception e) {
                    Logger2.logError("AdvertisingIdHelper", "stackError", e);
                } finally {
                    try {
                        // Unbinds even after a failed call. The IllegalArgumentException for a
                        // connection that is not registered is ignored.
                        context2.unbindService(connection2);
                    } catch (IllegalArgumentException e2) {
                    }
                }
                // Id and flag are saved only together and only when an id came back; otherwise
                // storage is untouched, though z is still returned.
                if (!TextUtils.isEmpty(str)) {
                    AdvertisingIdHelper.this.mGAId = str;
                    AdvertisingSettings.setAdvertisingId(str);
                    AdvertisingSettings.setLimitAdTracking(z);
                }
                AdvertisingIdHelper.this.doneAndNotify();
                return Boolean.valueOf(z);
            }
        });
        ThreadHelper.CACHED_EXECUTOR.execute(futureTask);
        if (flag) {
            try {
                return ((Boolean) futureTask.get(10000, TimeUnit.MILLISECONDS)).booleanValue();
            } catch (Exception e) {
                Logger2.logError("AdvertisingIdHelper", "asyncGetTrackFlag Exception", e);
            }
        }
        flag2 = AdvertisingSettings.isLimitAdTracking();
        return flag2;
    }

    /**
     * Each call refills an empty cache from AdvertisingSettings until a non-empty id appears.
     */
    public String getGAId() {
        if (TextUtils.isEmpty(this.mGAId)) {
            this.mGAId = AdvertisingSettings.getAdvertisingId();
        }
        return this.mGAId;
    }

    public void initAdvertising() {
        Logger2.logInfo("AdvertisingIdHelper", "initAdvertising");
        // Loads the stored advertising id and tracking flag in the background.
        ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable("AdvertisingIdHelper", "initAdvertising") {
            @Override
            public void execute() {
                Logger2.logInfo("AdvertisingIdHelper", "initAdvertising");
                AdvertisingIdHelper.this.mGAId = AdvertisingSettings.getAdvertisingId();
                AdvertisingIdHelper.this.mTrackFlag = AdvertisingSettings.isLimitAdTracking();
            }
        });
    }

    /**
     * Available means a non-empty id other than the NO_AVAILABLE literal.
     */
    public boolean isGaidAvailable() {
        String gAId = getGAId();
        if (TextUtils.isEmpty(gAId) || "00000000-0000-0000-0000-000000000000".equals(gAId)) {
            return false;
        }
        return true;
    }

    public boolean isLimitAdTrackingEnabled() {
        return this.mTrackFlag;
    }

    /**
     * With a stored flag, it answers at once from storage and starts a background refresh whose
     * result it ignores. Without one, it blocks up to 10 s on a fresh query. In both cases
     * mTrackFlag is updated before returning.
     */
    public boolean isLimitAdTrackingEnabledInInit() {
        Logger2.logInfo("AdvertisingIdHelper", "init, check google AdTracking");
        if (AdvertisingSettings.hasLimitAdTrackingKey()) {
            Logger2.logInfo("AdvertisingIdHelper", "already save google AdTracking status, use last time");
            this.mTrackFlag = AdvertisingSettings.isLimitAdTracking();
            syncGetTrackFlag(false);
        } else {
            Logger2.logInfo("AdvertisingIdHelper", "not save google AdTracking status, try read >> google AdTracking");
            this.mTrackFlag = syncGetTrackFlag(true);
        }
        return this.mTrackFlag;
    }
}
