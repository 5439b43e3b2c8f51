package com.xiaomi.downloader.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.mi.globalminusscreen.AppTestRunner;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.downloader.SuperRequest;
import com.xiaomi.downloader.ValvaLor;
import com.xiaomi.downloader.database.SuperTask;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The downloader's service: ValvaLor.enqueue stores the task and sends the service its start command; the service
 * fetches the file in ranged fragments from the server (here a local one), each fragment's request with the task's
 * headers, and marks the task successful; the delete command drops the task.
 */
@RunWith(AppTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void enqueuedDownloadIsFetchedToItsFileAndDeleteDropsIt() throws Exception {
        byte[] body = new byte[300_000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        Set<String> sentHeaders = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null) {
                sentHeaders.add(exchange.getRequestHeaders().getFirst("User-Agent") + ", "
                        + exchange.getRequestHeaders().getFirst("X-Channel"));
            }
            int from = 0;
            int to = body.length - 1;
            if (range != null && range.startsWith("bytes=")) {
                String[] bounds = range.substring(6).split("-", -1);
                from = Integer.parseInt(bounds[0]);
                to = bounds[1].isEmpty() ? to : Math.min(to, Integer.parseInt(bounds[1]));
            }
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            if (range != null) {
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            }
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(range != null ? 206 : 200, head ? -1 : to - from + 1);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body, from, to - from + 1);
                }
            }
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<DownloadService> controller = null;
        try {
            // the host's StatFs reports no free space until given some; a device reports its own
            ShadowStatFs.registerStats(app.getFilesDir(), 100_000, 50_000, 50_000);
            ValvaLor.INSTANCE.init(app, 3);
            File target = new File(app.getFilesDir(), "downloads/app.apk");
            SuperRequest request = new SuperRequest(
                    Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk"));
            request.setDestinationUri(Uri.fromFile(target));
            request.addHeader("User-Agent", "MinusScreen/1.0");
            request.addHeader("X-Channel", "picker");
            long taskId = ValvaLor.INSTANCE.enqueue(request);

            // the downloader is process-wide: it sends its commands through the context it was first started with
            Application downloader = (Application) ValvaLor.INSTANCE.getContext();
            Intent start = shadowOf(downloader).getNextStartedService();
            assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
            controller = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

            SuperTask task = ValvaLor.INSTANCE.getSuperTask(taskId);
            for (int i = 0; i < 200 && !"successful".equals(task.getStatus()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                task = ValvaLor.INSTANCE.getSuperTask(taskId);
            }
            assertEquals("successful", task.getStatus());
            assertArrayEquals(body, Files.readAllBytes(task.getLocalStorageFileUri() == null
                    ? target.toPath() : new File(task.getLocalStorageFileUri()).toPath()));
            assertEquals(Collections.singleton("MinusScreen/1.0, picker"), sentHeaders);

            // the delete command, sent the same way, drops the finished task
            ValvaLor.INSTANCE.deleteDownload(taskId);
            controller.withIntent(shadowOf(downloader).getNextStartedService()).startCommand(0, 2);
            for (int i = 0; i < 100 && ValvaLor.INSTANCE.getSuperTask(taskId) != null; i++) {
                Thread.sleep(20);
            }
            assertNull(ValvaLor.INSTANCE.getSuperTask(taskId));
        } finally {
            if (controller != null) {
                controller.destroy();
            }
            server.stop(0);
        }
    }
}
