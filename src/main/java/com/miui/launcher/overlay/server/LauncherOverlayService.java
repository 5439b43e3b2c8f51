/*
 * Hosts overlay connections from client processes. onCreate asks the subclass for a controller,
 * and every later callback works on that controller's clients map, which ties each caller uid to a
 * LauncherOverlayStub binder. onBind checks the caller's data URI, package ownership and system or
 * debuggable status before it creates or reuses a stub. onUnbind, onDestroy and
 * onConfigurationChanged post handler messages to stubs. Map changes and walks in these four
 * callbacks hold the controller's monitor, so binds, unbinds, destroys and configuration changes
 * do not interleave, and dump prints a summary of all clients.
 */
package com.miui.launcher.overlay.server;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import androidx.work.impl.model.LauncherOverlayController;

import com.bumptech.glide.load.engine.OverlayClientCallback;
import com.mi.globalminusscreen.core.overlay.AssistantOverlayService;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Arrays;

import launcher.overlay.LauncherOverlayStub;

/**
 * Server service to manage connections from various client processes
 */
public abstract class LauncherOverlayService extends Service {

    /**
     * Set in onCreate from createController; the other callbacks read its clients map, a
     * SparseArray of LauncherOverlayStub keyed by caller uid.
     */
    public LauncherOverlayController controller;

    /**
     * Subclasses supply the controller; its service field must be an AssistantOverlayService and
     * its clients field a SparseArray, since onBind casts both.
     */
    public abstract LauncherOverlayController createController();

    @Override
    public final void dump(FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args) {
        super.dump(fileDescriptor, printWriter, args);
        LauncherOverlayController overlayController = this.controller;
        SparseArray sparseArray = (SparseArray) overlayController.clients;
        printWriter.println("LauncherOverlayController, num clients : " + sparseArray.size());
        printWriter.println("    BuildInfo.CLIENT_VERSION_CODE : 3");
        printWriter.println("    BuildInfo.SERVER_VERSION_CODE : 6");
        // Walks the clients from the last index down; the printed number is the SparseArray
        // position, not the uid key.
        for (int size = sparseArray.size() - 1; size >= 0; size--) {
            LauncherOverlayStub launcherOverlayStub = (LauncherOverlayStub) sparseArray.valueAt(size);
            if (launcherOverlayStub != null) {
                printWriter.println("  dump of client " + size);
                printWriter.println("    mCallerUid: " + launcherOverlayStub.clientUid);
                printWriter.println("    mClientVersion: " + launcherOverlayStub.windowMode);
                printWriter.println("    mServerVersion: " + launcherOverlayStub.scrollMode);
                // A client with a message callback adds its own dump output after its fields.
                OverlayClientCallback clientDumper = launcherOverlayStub.messageCallback;
                if (clientDumper != null) {
                    clientDumper.dump(fileDescriptor, printWriter, args);
                }
            } else {
                printWriter.println("  null client: " + size);
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        LauncherOverlayController overlayController = this.controller;
        synchronized (overlayController) {
            Log.d("LauncherOverlay.Controller", "onBind:" + intent);
            // The bind intent describes the client in its data URI: the host is the client
            // package, the port is its uid, and the query parameters sv and cv carry the versions,
            // e.g. port 10123 with sv=6 and cv=3.
            Uri data = intent.getData();
            LauncherOverlayStub launcherOverlayStub = null;
            if (data == null) {
                Log.d("LauncherOverlay.Controller", "bind failed : data null");
            } else {
                String host = data.getHost();
                if (host == null) {
                    Log.d("LauncherOverlay.Controller", "bind failed : host null");
                } else {
                    int port = data.getPort();
                    // The uid must own the named package, otherwise the bind fails;
                    // getPackagesForUid returns null for an unknown uid.
                    String[] packagesForUid = ((AssistantOverlayService) overlayController.service).getPackageManager().getPackagesForUid(port);
                    if (packagesForUid == null || !Arrays.asList(packagesForUid).contains(host)) {
                        Log.d("LauncherOverlay.Controller", "bind failed : uid error");
                    } else {
                        String serverVersionParam = data.getQueryParameter("sv");
                        String clientVersionParam = data.getQueryParameter("cv");
                        if (serverVersionParam == null || clientVersionParam == null) {
                            StringBuilder sb = new StringBuilder("bind failed : version error ");
                            sb.append(serverVersionParam);
                            sb.append(",");
                            sb.append(clientVersionParam);
                            Log.d("LauncherOverlay.Controller", sb.toString());
                        } else {
                            try {
                                int serverVersion = Integer.parseInt(serverVersionParam);
                                int clientVersion = Integer.parseInt(clientVersionParam);
                                // getApplicationInfo throws for an unknown package, and the catch
                                // below turns that into a failed bind.
                                int flags = ((AssistantOverlayService) overlayController.service).getPackageManager().getApplicationInfo(host, 0).flags;
                                // Bits 1 and 2 are ApplicationInfo.FLAG_SYSTEM and
                                // FLAG_DEBUGGABLE, so only system or debuggable apps may bind;
                                // returning inside the synchronized block releases the lock.
                                if ((flags & 2) == 0 && (flags & 1) == 0) {
                                    Log.d("LauncherOverlay.Controller", "bind failed : application not system or debug");
                                    return null;
                                }
                                launcherOverlayStub = (LauncherOverlayStub) ((SparseArray) overlayController.clients).get(port);
                                // A stub already registered for this uid is reused only when its
                                // scrollMode equals the requested sv. Otherwise it is posted
                                // message 3, the same code sent on unbind and destroy, and dropped
                                // so that a fresh stub is made. For example, an old stub with
                                // scrollMode 5 and a request with sv=6 leads to a new stub.
                                if (!(launcherOverlayStub == null || launcherOverlayStub.scrollMode == serverVersion)) {
                                    Message.obtain(launcherOverlayStub.handler, 3, 0, 0).sendToTarget();
                                    launcherOverlayStub = null;
                                }
                                if (launcherOverlayStub == null) {
                                    // The new stub replaces any old entry under the same uid key.
                                    launcherOverlayStub = new LauncherOverlayStub(overlayController, port, serverVersion, clientVersion);
                                    ((SparseArray) overlayController.clients).put(port, launcherOverlayStub);
                                }
                                Log.d("LauncherOverlay.Controller", "bind success");
                                return launcherOverlayStub;
                            } catch (Exception e) {
                                // Any failure here, such as a non-numeric sv or cv, makes onBind
                                // fall through to return null.
                                Log.d("LauncherOverlay.Controller", "bind failed", e);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LauncherOverlayController overlayController = this.controller;
        synchronized (overlayController) {
            // Posts message 12 carrying the new configuration to each client's handler, so each
            // client handles it on its handler's looper rather than inside this call.
            for (int i = 0; i < ((SparseArray) overlayController.clients).size(); i++) {
                LauncherOverlayStub launcherOverlayStub = (LauncherOverlayStub) ((SparseArray) overlayController.clients).valueAt(i);
                if (launcherOverlayStub != null) {
                    Message.obtain(launcherOverlayStub.handler, 12, configuration).sendToTarget();
                }
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.controller = createController();
    }

    @Override
    public final void onDestroy() {
        LauncherOverlayController overlayController = this.controller;
        synchronized (overlayController) {
            Log.d("LauncherOverlay.Controller", "onDestroy");
            // Every client gets message 3 before the map is cleared, and all of this runs before
            // super.onDestroy.
            for (int i = 0; i < ((SparseArray) overlayController.clients).size(); i++) {
                LauncherOverlayStub launcherOverlayStub = (LauncherOverlayStub) ((SparseArray) overlayController.clients).valueAt(i);
                if (launcherOverlayStub != null) {
                    Message.obtain(launcherOverlayStub.handler, 3, 0, 0).sendToTarget();
                }
            }
            ((SparseArray) overlayController.clients).clear();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        LauncherOverlayController overlayController = this.controller;
        synchronized (overlayController) {
            Log.d("LauncherOverlay.Controller", "onUnbind:" + intent);
            if (intent.getData() == null) {
                Log.d("LauncherOverlay.Controller", "bind failed : data null");
            } else {
                // The uid comes from the URI port again, and its entry is removed even when no
                // stub was found.
                int port = intent.getData().getPort();
                LauncherOverlayStub launcherOverlayStub = (LauncherOverlayStub) ((SparseArray) overlayController.clients).get(port);
                if (launcherOverlayStub != null) {
                    Message.obtain(launcherOverlayStub.handler, 3, 0, 0).sendToTarget();
                }
                ((SparseArray) overlayController.clients).remove(port);
            }
        }
        // Returning false means onRebind will not be called for later binds.
        return false;
    }
}
