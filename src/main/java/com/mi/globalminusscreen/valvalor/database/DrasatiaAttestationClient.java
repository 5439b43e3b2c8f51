/*
 * A single class whose instances play one of several unrelated roles, chosen by the constructor
 * and recorded in kind, with the state for that role in four untyped Object slots. The kind 4 role
 * posts a JSON body to the server's attestation path, making up to three attempts. The kind 0 role
 * runs blocking reads, inserts and updates against a database through adapters built in its
 * constructor. The kind 7 role wraps a drag layer in a ViewDragHelper, and the kind 2 role
 * remembers which recovery source strings it has seen. Every method casts the slots as its own
 * role expects, so each call must go to an instance built with the matching constructor.
 */
package com.mi.globalminusscreen.valvalor.database;

import android.os.RemoteException;
import android.util.Log;

import androidx.customview.widget.ViewDragHelper;
import androidx.room.util.DBUtil;
import androidx.work.impl.model.n_2;

import com.mi.ai.search.business.answers.database.DbAction;
import com.mi.ai.search.business.answers.database.EntityInsertAdapter;
import com.mi.globalminusscreen.picker.feature.drag.IxsaZoLayer;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.picker4.IxsaZoCallback;
import app.support3.AppHelper;
import app.helper.DrasatiaSession;
import app.ads.Strings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DrasatiaAttestationClient handles communication with the server for attestation token requests.
 * Each constructor sets up a different role, recorded in {@link #kind}.
 */
public final class DrasatiaAttestationClient implements n_2 {
    private static final String TAG = "DrasatiaServerInterface";

    private static final String ENDPOINT_PATH = "/pcc/attestation/token";

    /**
     * Both timeouts apply to each attempt, so a server that never answers can hold a call for
     * about 3 × (5 s + 5 s) plus 1 s of delays.
     */
    private static final int CONNECT_TIMEOUT_MS = 5000; // 5 seconds

    private static final int READ_TIMEOUT_MS = 5000; // 5 seconds

    /**
     * Counts total attempts, not retries after the first: the loop runs with retry 0, 1 and 2.
     */
    private static final int MAX_RETRIES = 3;

    /**
     * Only the gaps between attempts sleep, so there are two sleeps and 1 second in all.
     */
    private static final int RETRY_DELAY_MS = 500;

    // Tells which constructor built this instance and so what the fields below hold.
    public final int kind;
    /**
     * Each method below casts these fields to the types set by one constructor: postJson needs
     * kind 4, liveDataById kind 0, getDragHelper kind 7, isDuplicate kind 2. The wrong
     * kind gives a ClassCastException.
     */
    public Object first;
    /**
     * Slots by kind: 0 holds database, insert adapter, AppHelper and update adapter; 4 leaves
     * first and second null and holds the URL and the weak session; 7 holds layer, callback and
     * drag helper; 2 holds the target, then the seen strings.
     */
    public Object second;
    public Object third;
    public Object fourth;

    /**
     * Constructs a new client for the attestation endpoint of the given server.
     *
     * @param session The session, held weakly
     * @param baseUrl The base URL of the server
     */
    public DrasatiaAttestationClient(DrasatiaSession session, String baseUrl) {
        kind = 4;
        fourth = new WeakReference<>(session);
        // The URL is only parsed in postJson, so a bad base URL fails there rather than here.
        third = Strings.concat(baseUrl, ENDPOINT_PATH);
    }

    public DrasatiaAttestationClient(ValvaLorDatabase_Impl database) {
        kind = 0;
        third = new AppHelper(11);
        first = database;
        second = new EntityInsertAdapter(this, 1);
        fourth = new SuperTaskUpdateAdapter(this);
    }

    public DrasatiaAttestationClient(Object target) {
        // second, third and fourth stay null, which isDuplicate reads as nothing seen yet.
        kind = 2;
        first = target;
    }

    public DrasatiaAttestationClient(IxsaZoLayer layer) {
        kind = 7;
        first = layer;
        // The callback must exist before create, which takes it; a sensitivity of 1.0F keeps the
        // helper's normal touch slop.
        IxsaZoCallback dragCallback = new IxsaZoCallback(this, layer);
        second = dragCallback;
        third = ViewDragHelper.create(layer, 1.0F, dragCallback);
    }

    /**
     * Posts the JSON request body to the attestation endpoint, retrying failed attempts.
     *
     * @param requestBody The JSON request body
     * @return The response string from the server
     */
    public String postJson(final String requestBody) {
        try {
            // Parsing then reserialising rejects bad JSON before any network use and sends the
            // compact form, e.g. { "a" : 1 } goes out as {"a":1}.
            final JSONObject json = new JSONObject(requestBody);
            final URL url = new URL((String) third);
            // Encoded once, so every attempt sends the same bytes and the fixed length below
            // matches them.
            final byte[] bodyBytes = json.toString().getBytes(StandardCharsets.UTF_8);
            IOException lastException = null;
            for (int retry = 0; retry < MAX_RETRIES; retry++) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) url.openConnection();

                    // Set up the connection
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setFixedLengthStreamingMode(bodyBytes.length);

                    connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                    connection.setReadTimeout(READ_TIMEOUT_MS);

                    connection.connect();

                    try (OutputStream os = connection.getOutputStream()) {
                        os.write(bodyBytes);
                    }

                    // A non-2xx status does not throw here; it is handled in the else branch
                    // below.
                    int responseCode = connection.getResponseCode();

                    // Any 2xx counts as success; a 204 with an empty body returns "".
                    if (responseCode >= 200 && responseCode < 300) {
                        try (BufferedReader br = new BufferedReader(
                                new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                            StringBuilder response = new StringBuilder();
                            String responseLine;
                            while ((responseLine = br.readLine()) != null) {
                                // Lines are trimmed and joined with no separator, so line breaks
                                // and leading or trailing spaces inside multi-line values are
                                // lost.
                                response.append(responseLine.trim());
                            }
                            return response.toString();
                        }
                    } else {
                        Log.e(TAG, "Request failed, status code: " + responseCode);
                        // After, say, three 500 responses, the last stored error "HTTP error code:
                        // 500" is what gets thrown.
                        lastException = new IOException("HTTP error code: " + responseCode);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Retry " + (retry + 1) + " error: " + e.getMessage());
                    lastException = e;
                } finally {
                    if (connection != null) {
                        // Runs on the return path as well as on failure.
                        connection.disconnect();
                    }
                }

                // Short delay before the next attempt
                if (retry < MAX_RETRIES - 1) {
                    try {
                        Thread.sleep(RETRY_DELAY_MS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag before the remaining attempts are abandoned.
                        Thread.currentThread().interrupt();
                        // sneakyThrow throws by itself; the throw keyword only satisfies the
                        // compiler, letting the checked RemoteException escape undeclared.
                        throw sneakyThrow(new RemoteException("Thread interrupted during retry"));
                    }
                }
            }
            // The outer catch below wraps this IOException, so callers see a RuntimeException
            // whose cause is the last failure.
            throw lastException != null ? lastException : new IOException("All retries failed");
        } catch (JSONException e) {
            // Input problems leave as undeclared RemoteException, while network failures leave as
            // RuntimeException.
            throw sneakyThrow(new RemoteException("Invalid request body format: " + e.getMessage()));
        } catch (MalformedURLException e) {
            throw sneakyThrow(new RemoteException("Invalid server URL configuration: " + e.getMessage()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shut down the client and clean up resources.
     */
    public void shutdown() {
        Future<?> future = (ScheduledFuture<?>) first;
        if (future != null) {
            future.cancel(true);
        }

        ExecutorService executor = (ScheduledExecutorService) second;
        if (executor != null) {
            // shutdownNow interrupts running tasks; the wait then allows them up to 1 second to
            // finish and only logs if they do not.
            executor.shutdownNow();
            try {
                if (!((ScheduledExecutorService) second).awaitTermination(1, TimeUnit.SECONDS)) {
                    Log.w(TAG, "Executor did not terminate");
                }
            } catch (InterruptedException e) {
                // The flag is restored and the method returns without waiting further.
                Thread.currentThread().interrupt();
            }
        }
    }

    public SuperTask liveDataById(final long id) {
        MethodRecorder.i(1519);
        DbAction action = new DbAction(this, id, 2);
        // Only works on a kind 0 instance; the flags ask Room for a read-only run outside a
        // transaction, while insert and update ask for a writable transaction.
        SuperTask task = (SuperTask) DBUtil.performBlocking((ValvaLorDatabase_Impl) first, true,
                false, action);
        MethodRecorder.o(1519);
        return task;
    }

    /**
     * Inserts the task through the kind 0 insert adapter and returns its new taskId.
     */
    public long insert(final SuperTask task) {
        // The result is cast to Long and unboxed, so a null result from the callback would throw
        // NullPointerException.
        return (Long) DBUtil.performBlocking((ValvaLorDatabase_Impl) first, false, true,
                new SuperTaskCallbackAdapter(this, task, 1));
    }

    /**
     * Updates the task's row through the kind 0 update adapter.
     */
    public void update(final SuperTask task) {
        DBUtil.performBlocking((ValvaLorDatabase_Impl) first, false, true, new SuperTaskCallbackAdapter(this, task, 0));
    }

    /**
     * Gets the drag helper created for the picker drag layer.
     *
     * @return The drag helper instance
     */
    public ViewDragHelper getDragHelper() {
        MethodRecorder.i(6441);
        MethodRecorder.o(6441);
        // Only valid for kind 7; every call returns the one helper made in the constructor.
        return (ViewDragHelper) third;
    }

    @SuppressWarnings("unchecked")
    public boolean isDuplicate(String recoverySource) {
        // The first two distinct values are kept in second and third, and a set is only allocated
        // once a third appears; "a" → false, "a" → true, "b" → false, "c" → false, "b" → true.
        String firstSeen = (String) second;
        // A null argument is stored here but still reads as empty next time, so null is never
        // reported as a duplicate while second is null.
        if (firstSeen == null) {
            second = recoverySource;
            return false;
        }

        if (recoverySource.equals(firstSeen)) {
            return true;
        }

        String secondSeen = (String) third;
        if (secondSeen == null) {
            third = recoverySource;
            return false;
        }

        if (recoverySource.equals(secondSeen)) {
            return true;
        }

        if (fourth == null) {
            // The set is seeded with both earlier values so that later repeats of them are caught
            // here too.
            HashSet<String> seen = new HashSet<>(16);
            fourth = seen;
            seen.add((String) second);
            ((HashSet<String>) fourth).add((String) third);
        }
        // HashSet.add returns false when the value is already present, so one call both records
        // new values and reports repeats.
        return !((HashSet<String>) fourth).add(recoverySource);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, and the erased cast throws the
        // original checked exception unchanged.
        throw (T) thrown;
    }
}
