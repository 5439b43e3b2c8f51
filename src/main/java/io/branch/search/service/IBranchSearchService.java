package io.branch.search.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The Branch Search service's binder interface, in the form the AIDL compiler gives it. The
 * service declares no calls yet: clients bind to it to keep its process alive.
 */
public interface IBranchSearchService extends IInterface {

    String DESCRIPTOR = "io.branch.search.service.IBranchSearchService";

    /**
     * The service side; a subclass attaches itself under {@link #DESCRIPTOR}.
     */
    abstract class Stub extends Binder implements IBranchSearchService {

        /**
         * The local binder itself when the service runs in this process, otherwise a proxy over
         * the remote binder; null for a null binder.
         */
        public static IBranchSearchService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IBranchSearchService) {
                return (IBranchSearchService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IBranchSearchService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
