package io.branch.search.internal.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

/** The search client's header filter: headers are stripped except for hosts under an excluded domain. */
public class HeaderFilterInterceptorTest {

    /** Sends a request with a Cookie header through the filter to a server that answers with Set-Cookie. */
    private static Response send(String host, AtomicReference<Request> sent) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderFilterInterceptor(Set.of("branch.io"), Set.of("Cookie"), Set.of("Set-Cookie")))
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").header("Set-Cookie", "id=1")
                            .body(ResponseBody.create("", MediaType.get("text/plain"))).build();
                })
                .build();
        return client.newCall(new Request.Builder().url("https://" + host + "/q").header("Cookie", "c=1").build()).execute();
    }

    @Test
    public void headersAreKeptOnlyForSubdomainsOfAnExcludedDomain() throws Exception {
        AtomicReference<Request> sent = new AtomicReference<>();
        Response kept = send("api.branch.io", sent);
        assertEquals("c=1", sent.get().header("Cookie"));
        assertEquals("id=1", kept.header("Set-Cookie"));

        Response stripped = send("branch.io", sent);
        assertNull(sent.get().header("Cookie"));
        assertNull(stripped.header("Set-Cookie"));
        send("notbranch.io", sent);
        assertNull(sent.get().header("Cookie"));
    }
}
