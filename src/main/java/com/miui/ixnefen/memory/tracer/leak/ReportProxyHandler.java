package com.miui.ixnefen.memory.tracer.leak;

import app.sdk.host.AppContext;
import app.ixnefen.IxnefenManager;
import com.mi.selletec.ui.globalsearch.settings.LogUtils2;
import app.helper.ResultHolder;
import com.mi.globalminusscreen.utils.datastore.impl.MMKVVisitor;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.memory.tracer.bitmap.ReportTask;
import com.miui.ixnefen.record.EventRecorder;
import compat.CompatTarget;
import app.thread.HandlerHolder;
import logging.Logger;
import log.LogEntry;
import memory.plugin.MemoryPlugin;
import format.NumberFormatter;
import store.StoreState;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.commons.lang3.event.EventListenerSupport;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// kind 0: CloseGuard reporter, 1: MMKV visitor, 2: listener broadcast, other: reflective delegate
public final class ReportProxyHandler implements InvocationHandler {
    public final int kind;
    public final Object target;

    public ReportProxyHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The tracer argument is ignored, and this constructor always selects kind 0.
     */
    public ReportProxyHandler(CloseGuardTracer closeGuardTracer, Object reporter) {
        this.kind = 0;
        this.target = reporter;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (this.kind) {
            case 0: {
                method.getName();
                // report calls carrying a String and a Throwable become a leak message. No report
                // call is forwarded to the original reporter.
                if (method.getName().equals("report")) {
                    if (args.length == 2 && (args[0] instanceof String) && (args[1] instanceof Throwable)) {
                        Throwable leak = (Throwable) args[1];
                        // The formatted stack's key (its top frame) is stored as gc_root and its
                        // text as stack.
                        ResultHolder stackTraceDump = NumberFormatter.formatStack(leak.getStackTrace(), null);
                        String message = leak.getMessage();
                        String gcRoots = stackTraceDump.message;
                        String path = stackTraceDump.text;
                        try {
                            MemoryPlugin plugin = (MemoryPlugin) IxnefenManager.getInstance().findPlugin(MemoryPlugin.class);
                            if (plugin != null) {
                                JSONObject content = new JSONObject();
                                JSONObject leakJson = new JSONObject();
                                leakJson.put("leak_type", 1);
                                AppContext appState = AppContext.instance;
                                leakJson.put("page", appState.page);
                                leakJson.put("scene", appState.getScene());
                                ArrayList<EventRecorder.UserEvent> userActionEvents = EventRecorder.getUserActionEvents();
                                if (userActionEvents.size() > 0) {
                                    JSONArray events = new JSONArray();
                                    for (EventRecorder.UserEvent userEvent : userActionEvents) {
                                        if (userEvent != null) {
                                            JSONObject event = new JSONObject();
                                            event.put("type", Integer.toString(userEvent.type));
                                            event.put("name", userEvent.name);
                                            event.put("action", userEvent.action);
                                            event.put("timestamp", Long.toString(userEvent.timestamp));
                                            events.put(event);
                                        }
                                    }
                                    if (events.length() > 0) {
                                        leakJson.put("active_path", events);
                                    }
                                }
                                leakJson.put("leaked_object", message);
                                leakJson.put("gc_root", gcRoots);
                                leakJson.put("stack", path);
                                content.put("leak", leakJson);
                                LogEntry pluginMessage = new LogEntry(true);
                                pluginMessage.tag = "memory_plugin";
                                // Leak messages use type 121 and are sent through kind 1, which
                                // hands on a report callback.
                                pluginMessage.type = 121;
                                pluginMessage.json = content;
                                HandlerHolder.getHandler().post(new ReportTask(plugin, pluginMessage, 1));
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                    return null;
                }
                // Methods other than report go to the reporter saved before the proxy was
                // installed.
                return method.invoke(this.target, args);
            }
            case 1: {
                // Each MethodRecorder.i is paired with an o of the same id around its section.
                MethodRecorder.i(339);
                Object result;
                // Object methods such as equals, hashCode and toString run on this handler, not on
                // the visitor.
                if (method.getDeclaringClass() == Object.class) {
                    result = method.invoke(this, args);
                    MethodRecorder.o(339);
                } else {
                    MethodRecorder.i(340);
                    // Visitor calls throw until the store has been initialized.
                    if (!StoreState.isInitialized()) {
                        throw LogUtils2.createIllegalState(340, "please init first.");
                    }
                    MethodRecorder.o(340);
                    // Concatenating args prints the array reference, not the argument values.
                    String logMessage = "invoke visitor-method: " + method.getName() + "(" + args + ")";
                    MethodRecorder.i(342);
                    MethodRecorder.i(345);
                    String tag = "DataStore.".concat("b");
                    MethodRecorder.o(345);
                    Logger.debug(tag, logMessage);
                    MethodRecorder.o(342);
                    result = method.invoke((MMKVVisitor) this.target, args);
                    MethodRecorder.o(339);
                }
                return result;
            }
            case 2:
                // Every listener gets the call in order, and the return values are discarded. An
                // exception from one listener skips the ones after it.
                for (Object listener : ((EventListenerSupport<?>) this.target).getListeners()) {
                    method.invoke(listener, args);
                }
                return null;
            default: {
                CompatTarget compatTarget = (CompatTarget) this.target;
                // resolve the method again through the target's own class loader
                ClassLoader classLoader = CompatTarget.class.getClassLoader();
                try {
                    Class<?> declaringClass = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    return declaringClass.getDeclaredMethod(method.getName(), parameterTypes).invoke(compatTarget, args);
                } catch (InvocationTargetException e) {
                    // Unwrapping lets the caller see the target's own exception instead of the
                    // reflection wrapper.
                    throw e.getTargetException();
                } catch (ReflectiveOperationException e) {
                    // Any other reflection failure is rethrown as an unchecked exception naming
                    // the method.
                    throw new RuntimeException("Reflection failed for method " + method, e);
                }
            }
        }
    }
}
