/*
 * Creates a Handler and its thread only on first use. The first get() calls init(), which by
 * default asks getLooper() to start a HandlerThread with the given name and binds a plain Handler
 * to that Looper. Every post, send and remove helper goes through get(), so even a removal starts
 * the thread. release() quits the Looper if one was created.
 */
package com.xiaomi.downloader.connectivity;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * Encapsulation Handler, the handler is created only when first used; by default it is bound
 * to a background thread named 'handlerName'. Override 'init()' to create a custom handler.
 */
public class DelayInitHandler<T extends Handler> {

    /**
     * Volatile so that the unlocked first check in get() sees a handler published by another
     * thread.
     */
    private volatile T mHandler;
    private volatile Looper mLooper;
    private String mName;

    public DelayInitHandler(String handlerName) {
        mName = handlerName;
    }

    /**
     * 获得handler
     */
    public T get() {
        if (mHandler == null) {
            synchronized (this) {
                if (mHandler == null) {
                    // The cast is unchecked, so an init() override must return a T or callers fail
                    // where they use the result.
                    mHandler = (T) init();
                }
            }
        }
        return mHandler;
    }

    /**
     * 获得looper
     */
    public final synchronized Looper getLooper() {
        // Started once per instance; later calls reuse it, and HandlerThread.getLooper() blocks
        // until the new thread has prepared it.
        if (mLooper == null) {
            HandlerThread handlerThread = new HandlerThread(mName);
            handlerThread.start();
            mLooper = handlerThread.getLooper();
        }
        return mLooper;
    }

    /**
     * 初始化handler, 需要自定义handler时，可重写
     */
    public synchronized Handler init() {
        return new Handler(getLooper());
    }

    /**
     * 对象复用
     */
    public Message obtainMessage(int resId, Object arg1) {
        return get().obtainMessage(resId, arg1);
    }

    /**
     * 向线程消息队列插入runnable
     */
    public void post(Runnable runnable) {
        get().post(runnable);
    }

    /**
     * 向线程消息队列延迟插入runnable
     */
    public void postDelayed(Runnable runnable, long delayTime) {
        get().postDelayed(runnable, delayTime);
    }

    /**
     * 释放线程
     */
    public synchronized void release() {
        if (mLooper != null) {
            mLooper.quit();
        }
    }

    /**
     * 移除线程消息
     */
    public void removeCallbacks(Runnable runnable) {
        get().removeCallbacks(runnable);
    }

    /**
     * 移除消息队列中的该resId的message
     */
    public void removeMessages(int resId) {
        get().removeMessages(resId);
    }

    /**
     * 向线程消息队列尾部插入一个空message
     */
    public void sendEmptyMessage(int resId) {
        get().sendEmptyMessage(resId);
    }
}
