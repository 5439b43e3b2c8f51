/*
 * Hooks a Looper's message logging to tell listeners when each message dispatch begins and ends. A
 * LooperPrinter takes the place of the looper's printer and first passes every line on to the
 * printer it wrapped. It then turns the Looper's '>' start and '<' finish lines into begin and end
 * calls on each listener's wrapper. The monitor also registers as an idle handler so it can
 * re-check, at most once a minute, that its printer is still installed. A static instance is bound
 * to the main looper, and register, unregister and release all act on it.
 */
package com.miui.ixnefen.block.core;

import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

import app.util7.AppUtils;

import com.miui.ixnefen.block.listeners.ILooperListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class LooperMonitor implements MessageQueue.IdleHandler {

  /**
   * Built in the static initializer, so first use of the class installs the printer and idle
   * handler on the main looper.
   */
  private static final LooperMonitor mainMonitor;

  /**
   * Static and never reset: after one reflection failure, later resetPrinter calls skip reading
   * the current printer, so new printers wrap nothing.
   */
  private static boolean isReflectLoggingError = false;
  private static final long CHECK_TIME = 60000L;
  private static final String TAG = "IxneFen.LooperMonitor";

  static {
    mainMonitor = new LooperMonitor();
  }

  private LooperPrinter printer;
  private Looper looper;
  /**
   * Starting at 0, the first idle callback re-checks the printer once uptime reaches one minute.
   */
  private long lastCheckPrinterTime = 0;

  /**
   * Keyed by listener, so adding the same listener again replaces its wrapper and resets its
   * begin/end state. dispatch holds this map's lock while calling listeners.
   */
  private final Map<ILooperListener, DispatchListenerWrapper> listeners = new HashMap<>();

  public LooperMonitor(Looper looper) {
    this.looper = Objects.requireNonNull(looper);
    resetPrinter();
    addIdleHandler(looper);
  }

  private LooperMonitor() {
    this(Looper.getMainLooper());
  }

  public static void register(ILooperListener listener) {
    mainMonitor.addListener(listener);
  }

  public static void unregister(ILooperListener listener) {
    mainMonitor.removeListener(listener);
  }

  public static void release() {
    mainMonitor.onRelease();
  }

  private synchronized void addIdleHandler(Looper looper) {
    looper.getQueue().addIdleHandler(this);
  }

  /**
   * Invalid listeners get no new begin, but one that already got a begin still gets the matching
   * end, which closes a dispatch in progress.
   */
  private void dispatch(boolean isBegin, String s) {
    synchronized (listeners) {
      for (DispatchListenerWrapper next : listeners.values()) {
        if (next.isValid()) {
          if (isBegin) {
            next.onDispatchBegin();
          } else {
            next.onDispatchEnd();
          }
        } else {
          if (!isBegin) {
            if (next.isHasDispatchStart) {
              next.onDispatchEnd();
            }
          }
        }
      }
    }
  }

  private synchronized void removeIdleHandler(Looper looper) {
    looper.getQueue().removeIdleHandler(this);
  }

  private synchronized void resetPrinter() {
    Printer originPrinter = null;
    try {
      if (!isReflectLoggingError) {
        // The returned value is treated as the looper's current printer.
        originPrinter = (Printer) AppUtils.setLoggingField(looper.getClass(), looper);
        if (originPrinter == printer && printer != null) {
          return;
        }
        // 同名的打印器已经设置过，不再替换
        if (originPrinter != null && printer != null
            && originPrinter.getClass().getName().equals(printer.getClass().getName())) {
          Objects.toString(printer.getClass().getClassLoader());
          Objects.toString(originPrinter.getClass().getClassLoader());
          return;
        }
      }
    } catch (Exception e) {
      isReflectLoggingError = true;
      Log.e(TAG, "resetPrinter error", e);
    }

    if (printer != null) {
      looper.getThread().getName();
    }

    // Wrapping the current printer keeps its output, because each line goes to it before this
    // monitor acts.
    printer = new LooperPrinter(originPrinter);
    looper.setMessageLogging(printer);

    if (originPrinter != null) {
      looper.getThread().getName();
    }
  }

  public void addListener(ILooperListener listener) {
    synchronized (this.listeners) {
      DispatchListenerWrapper dispatchListenerWrapper = new DispatchListenerWrapper(listener);
      listeners.put(listener, dispatchListenerWrapper);
    }
  }

  public Looper getLooper() {
    return this.looper;
  }

  /**
   * Restores the wrapped printer and removes the idle handler. printer then becomes null, so a
   * second call does nothing, and later listeners get no calls.
   */
  public synchronized void onRelease() {
    if (printer != null) {
      synchronized (this.listeners) {
        this.listeners.clear();
      }
      looper.getThread().getName();
      Printer originPrinter = printer.origin;
      looper.setMessageLogging(originPrinter);

      removeIdleHandler(looper);

      looper = null;
      printer = null;
    }
  }

  @Override
  public boolean queueIdle() {
    // 需要针对 原生的looper打印器做判断
    if (SystemClock.uptimeMillis() - lastCheckPrinterTime >= CHECK_TIME) {
      resetPrinter();
      lastCheckPrinterTime = SystemClock.uptimeMillis();
    }
    // Returning true keeps this idle handler registered for later idle periods.
    return true;
  }

  public void removeListener(ILooperListener listener) {
    synchronized (this.listeners) {
      listeners.remove(listener);
    }
  }

  public class LooperPrinter implements Printer {

    public Printer origin;
    boolean isValid = false;
    boolean isHasChecked = false;

    public LooperPrinter(Printer printer) {
      origin = printer;
    }

    @Override
    public void println(String str) {
      if (origin != null) {
        origin.println(str);
        if (origin == this) {
          throw new RuntimeException("IxneFen.LooperMonitor origin == this");
        }
      }
      // The first line decides, once, whether lines are dispatch markers; if it starts with
      // neither '>' nor '<', this printer never dispatches.
      if (!isHasChecked) {
        isValid = (str.charAt(0) == '>' || str.charAt(0) == '<');
        isHasChecked = true;
      }
      if (isValid) {
        // '>' marks the start of a dispatch, and any other line counts as its end.
        dispatch(str.charAt(0) == '>', str);
      }
    }
  }

  public static final class DispatchListenerWrapper {

    private final ILooperListener dispatchListener;
    private long beginNs;
    private long cpuBeginMs;
    /**
     * Pairs begin with end: a repeated begin is ignored until an end arrives, and an end with no
     * begin is ignored.
     */
    private boolean isHasDispatchStart = false;
    /**
     * Records whether method recording was on at begin, so the closing MethodRecorder call matches
     * the opening one even if the setting changes.
     */
    private boolean traceAlive = false;

    public DispatchListenerWrapper(ILooperListener dispatchListener) {
      this.dispatchListener = dispatchListener;
    }

    private boolean enableTimeCalculate() {
      return dispatchListener.enableTimeCalculate();
    }

    private boolean isMethodRecordEnable() {
      return dispatchListener.isMethodRecordEnable();
    }

    public boolean isValid() {
      return this.dispatchListener.isValid();
    }

    public void onDispatchBegin() {
      if (!isHasDispatchStart) {
        isHasDispatchStart = true;
        traceAlive = isMethodRecordEnable();
        if (traceAlive) {
          MethodRecorder.i(1048574);
        }
        if (enableTimeCalculate()) {
          this.beginNs = System.nanoTime();
          this.cpuBeginMs = SystemClock.currentThreadTimeMillis();
          // beginNs is passed as both the first and the last argument; with time calculation off,
          // zeros are passed.
          this.dispatchListener.onDispatchBegin(this.beginNs, this.cpuBeginMs, this.beginNs);
        } else {
          this.dispatchListener.onDispatchBegin(0, 0, 0);
        }
      }
    }

    public void onDispatchEnd() {
      if (isHasDispatchStart) {
        isHasDispatchStart = false;
        if (traceAlive) {
          MethodRecorder.o(1048574);
        }
        if (enableTimeCalculate()) {
          long endNs = System.nanoTime();
          long cpuEndMs = SystemClock.currentThreadTimeMillis();
          this.dispatchListener.onDispatchEnd(this.beginNs, this.cpuBeginMs, endNs, cpuEndMs, this.beginNs);
        } else {
          this.dispatchListener.onDispatchEnd(0, 0, 0, 0, 0);
        }
      }
    }
  }
}
