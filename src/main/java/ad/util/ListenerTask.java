/*
 * Runnable that carries three loosely typed values and casts them, by type, for one of three
 * listener calls. Types 0 and 1 treat method as an m_2, listener as an AHListener and info as
 * AdAnalyzedInfo, calling m_2's static b or c.
 */
package ad.util;

import com.mibefen.sdk.engine.listeners.AHListener;
import com.mibefen.sdk.engine.listeners.AdAnalyzedInfo;
import com.mbridge.msdk.videocommon.listener.InterVideoOutListener;

import java.lang.reflect.Method;

import p.haeg.adapters.ik_2;

public final class ListenerTask implements Runnable{
    public final Object info;
    public final  Object method;
    public final int type;
    public final Object listener;

    public ListenerTask(Object method, int key, Object listener2, Object info){
        this.type = key;
        this.method = method;
        this.listener = listener2;
        this.info = info;
    }

    /**
     * Used for every type other than 0 and 1: method must be a reflection Method, listener an
     * InterVideoOutListener and info a String.
     */
    private final void invokeListener() {
        ik_2.a((Method)method,(InterVideoOutListener)listener,(String)info);
    }

    @Override
    public final void run() {
        switch (type){
            case 0:
                p.haeg.w.m_2.b((p.haeg.w.m_2)method,(AHListener)listener,(AdAnalyzedInfo)info);
                break;
            case 1:
                p.haeg.w.m_2.c((p.haeg.w.m_2)method,(AHListener)listener, (AdAnalyzedInfo)info);
                break;
            default:
                invokeListener();
                break;
        }
    }
}
