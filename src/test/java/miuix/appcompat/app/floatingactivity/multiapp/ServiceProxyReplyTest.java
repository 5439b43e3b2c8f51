package miuix.appcompat.app.floatingactivity.multiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The floating-window binder proxies read a reply as a generated stub writes it: the exception
 * header first, then the result.
 */
@RunWith(AppTestRunner.class)
public class ServiceProxyReplyTest {

    /** Answers every call as a generated stub does: no exception, then the given result. */
    private static Binder replying(Bundle bundle, int value, RuntimeException error) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                if (error != null) {
                    reply.writeException(error);
                    return true;
                }
                reply.writeNoException();
                if (bundle != null) {
                    reply.writeBundle(bundle);
                } else {
                    reply.writeInt(value);
                }
                return true;
            }
        };
    }

    @Test
    public void onNotifyReturnsTheReplyAndRaisesTheRemoteException() throws Exception {
        Bundle result = new Bundle();
        result.putBoolean("check_finishing", true);
        ServiceNotifyProxy proxy = new ServiceNotifyProxy();
        proxy.binder = replying(result, 0, null);
        assertEquals(true, proxy.onNotify(9, new Bundle()).getBoolean("check_finishing"));

        proxy.binder = replying(null, 0, new IllegalStateException("busy"));
        try {
            proxy.onNotify(9, new Bundle());
            fail();
        } catch (IllegalStateException e) {
            assertEquals("busy", e.getMessage());
        }
    }

    @Test
    public void floatingServiceReadsTheResultAfterTheHeader() throws Exception {
        Bundle result = new Bundle();
        result.putBoolean("check_finishing", true);
        assertEquals(true, new FloatingServiceProxy(replying(result, 0, null))
                .sendCommand(9, new Bundle()).getBoolean("check_finishing"));
        assertEquals(7, new FloatingServiceProxy(replying(null, 7, null)).queryIdentity(null, "a"));
    }
}
