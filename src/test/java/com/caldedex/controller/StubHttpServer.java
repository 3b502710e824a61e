/*
 * Its handler thread appends each request to a blocking queue and answers with the current status
 * and body. Tests set the reply with respond, block on takeRequest once per call and drive
 * callbacks with idleUntil. stop clears the proxy properties before shutting the server down, so
 * each test constructs one and stops it.
 */
package com.caldedex.controller;

import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the app's servers inside a test: a JDK com.sun.net.httpserver server on 127.0.0.1
 * that the app reaches as its HTTP proxy (http.proxyHost/http.proxyPort), so the app keeps its own
 * host names. It records every request and answers with the status and JSON body set by the test.
 */
final class StubHttpServer {

    /**
     * Snapshot of one request; the body is read fully before the response is sent, so form() sees
     * the whole posted form.
     */
    static final class Recorded {
        String method;
        URI uri;
        Headers headers;
        String body;

        String host() {
            return headers.getFirst("Host");
        }

        Map<String, String> query() {
            return parseForm(uri.getRawQuery());
        }

        Map<String, String> form() {
            return parseForm(body);
        }
    }

    private final HttpServer server;
    private final BlockingQueue<Recorded> requests = new LinkedBlockingQueue<>();
    /**
     * Volatile because respond runs on the test thread while handle reads them on the server's
     * thread; the defaults answer 200 with code 0.
     */
    volatile int status = 200;
    volatile String responseBody = "{\"code\":0}";

    StubHttpServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // connections kept alive to another proxy (the server stand-in of other tests) must not be reused
        com.squareup.okhttp.ConnectionPool.getDefault().evictAll();
    }

    void respond(int status, String json) {
        this.status = status;
        this.responseBody = json;
    }

    void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    Recorded takeRequest() throws InterruptedException {
        // Requests are taken in arrival order; ten seconds without one fails the test instead of
        // blocking forever.
        Recorded recorded = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", recorded);
        return recorded;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Recorded recorded = new Recorded();
        recorded.method = exchange.getRequestMethod();
        recorded.uri = exchange.getRequestURI();
        recorded.headers = exchange.getRequestHeaders();
        recorded.body = readAll(exchange.getRequestBody());
        // Queued before the response is written, so by the time the app sees the reply,
        // takeRequest can already return this request.
        requests.add(recorded);
        byte[] bytes = responseBody.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // Passing the exact byte length sends a fixed-length body rather than a chunked one, and
        // counting UTF-8 bytes sizes Chinese text correctly.
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Splits on & and then on the first =; a pair without = gets an empty value and a repeated key
     * keeps its last value: "a=1&b&a=x%20y" gives a="x y" and b="".
     */
    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the paused main looper until the condition holds: network callbacks are posted to it.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000; // a bound a loaded machine meets
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the network callback");
            }
            // Each pass runs what has been posted to the main looper, then sleeps 10 ms so network
            // threads can post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the condition holds runs anything posted after the callback set the
        // flag, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
