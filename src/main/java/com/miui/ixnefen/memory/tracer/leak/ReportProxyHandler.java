/*
 * Serves as the invocation handler for dynamic proxies. In kind 0 it intercepts CloseGuard report
 * calls and turns each leak into a JSON message for the MemoryPlugin, forwarding every other call
 * to the wrapped reporter. In kind 2 it fans each call out to every listener of an
 * EventListenerSupport. The leak message holds the page, scene, recent user events, the
 * throwable's message and its formatted stack, and is posted to a handler as a ReportTask.
 */
package com.miui.ixnefen.memory.tracer.leak;

import app.sdk.host.AppContext;
import app.ixnefen.IxnefenManager;
import app.helper.ResultHolder;
import com.miui.ixnefen.memory.tracer.bitmap.ReportTask;
import com.miui.ixnefen.record.EventRecorder;
import app.thread.HandlerHolder;
import log.LogEntry;
import memory.plugin.MemoryPlugin;
import format.NumberFormatter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.commons.lang3.event.EventListenerSupport;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// kind 0: CloseGuard reporter, 2: listener broadcast, other: nothing
public final class ReportProxyHandler implements InvocationHandler {
    public final int kind;
    /**
     * For kind 0, the original reporter that calls other than report go to; for kind 2, the
     * EventListenerSupport whose listeners receive each call.
     */
    public final Object target;

    public ReportProxyHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds the kind-0 handler around the reporter saved before the proxy was installed.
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
                // Only report is intercepted. Every other method, including hashCode, equals and
                // toString routed through the proxy, goes to the target.
                if (method.getName().equals("report")) {
                    // Only the (String, Throwable) form yields a message, and every report call
                    // returns null, so the original reporter never receives one.
                    if (args.length == 2 && (args[0] instanceof String) && (args[1] instanceof Throwable)) {
                        Throwable leak = (Throwable) args[1];
                        // The formatted stack's key (its top frame) is stored as gc_root and its
                        // text as stack.
                        ResultHolder stackTraceDump = NumberFormatter.formatStack(leak.getStackTrace(), null);
                        // The throwable's message becomes leaked_object.
                        String message = leak.getMessage();
                        String gcRoots = stackTraceDump.message;
                        String path = stackTraceDump.text;
                        // A JSONException drops this leak silently; the call still returns null.
                        try {
                            // With no MemoryPlugin registered, nothing is sent.
                            MemoryPlugin plugin = (MemoryPlugin) IxnefenManager.getInstance().findPlugin(MemoryPlugin.class);
                            if (plugin != null) {
                                JSONObject content = new JSONObject();
                                JSONObject leakJson = new JSONObject();
                                leakJson.put("leak_type", 1);
                                AppContext appState = AppContext.instance;
                                leakJson.put("page", appState.page);
                                // Unlike the bitmap report, scene comes from getScene() here.
                                leakJson.put("scene", appState.getScene());
                                ArrayList<EventRecorder.UserEvent> userActionEvents = EventRecorder.getUserActionEvents();
                                if (userActionEvents.size() > 0) {
                                    JSONArray events = new JSONArray();
                                    for (EventRecorder.UserEvent userEvent : userActionEvents) {
                                        // Null events are skipped; active_path appears only if at
                                        // least one event remains.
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
                                // Posted to the handler, so the JSON is built on the reporting
                                // thread but sent later.
                                HandlerHolder.getHandler().post(new ReportTask(plugin, pluginMessage, 1));
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                    return null;
                }
                return method.invoke(this.target, args);
            }
            case 2:
                // Listeners are called in order and their return values discarded. An exception
                // from one stops the loop and propagates to the proxy's caller.
                for (Object listener : ((EventListenerSupport<?>) this.target).getListeners()) {
                    method.invoke(listener, args);
                }
                return null;
            default:
                // Any other kind does nothing and returns null.
                return null;
        }
    }
}
