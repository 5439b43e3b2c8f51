package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base class pairing a platform Binder with its IInterface, registered under the descriptor.
 */
public abstract class BinderStub extends Binder implements IInterface {
    public static final int transactionBase = 0;

    public BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
