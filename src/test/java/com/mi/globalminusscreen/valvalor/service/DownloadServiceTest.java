package com.mi.globalminusscreen.valvalor.service;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplication;
import com.sun.net.httpserver.HttpServer;

import coroutines.SuperRequest;
import coroutines.ValvaLorManager;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

/** The widget downloads: a request the download engine takes is fetched by this service into its file. */
@RunWith(AppTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void downloadsTheRequestedFile() throws Exception {
        byte[] body = new byte[5000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // serves the file, or the byte range a download fragment asks for
        server.createContext("/widget.zip", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = body.length - 1;
            if (range != null) {
                String[] bounds = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(bounds[0]);
                if (bounds.length > 1 && !bounds[1].isEmpty()) {
                    to = Math.min(to, Integer.parseInt(bounds[1]));
                }
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            }
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, to - from + 1);
            }
        });
        server.start();
        ServiceController<DownloadService> controller = null;
        try {
            PAApplication app = (PAApplication) RuntimeEnvironment.getApplication();
            File target = new File(app.getFilesDir(), "widget.zip");
            // the host reports no free space and no internet capability unless told: the device is on Wi-Fi with room
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
            ShadowStatFs.registerStats(app.getFilesDir(), 100_000, 100_000, 100_000);
            SuperRequest request = new SuperRequest();
            request.setUri(Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/widget.zip"));
            request.setPackageName("com.example.widget");
            request.setFileSize(body.length);
            request.setMimeType("application/zip");
            request.setHeaders(new HashMap<>());
            request.setDestinationUri(Uri.fromFile(target));
            // the engine starts and takes requests on the download dispatch thread (app.download.ValvaLorManager)
            Executors.newSingleThreadExecutor().submit(() -> {
                ValvaLorManager.INSTANCE.init(3, app);
                return ValvaLorManager.INSTANCE.enqueue(request);
            }).get();

            Intent command = shadowOf(app).getNextStartedService();
            controller = Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);
            for (int i = 0; i < 200 && !(target.exists() && Arrays.equals(body, Files.readAllBytes(target.toPath()))); i++) {
                Thread.sleep(50);
            }
            assertArrayEquals(body, Files.readAllBytes(target.toPath()));
            // the file is whole before the download's last fragment has finished its task: that step ends on the engine's threads
            ThreadPoolExecutor engine = ValvaLorManager.INSTANCE.getExecutor();
            for (int i = 0; i < 200 && (engine.getActiveCount() > 0 || !engine.getQueue().isEmpty()); i++) {
                Thread.sleep(50);
            }
        } finally {
            if (controller != null) {
                controller.destroy();
            }
            server.stop(0);
        }
    }
}
