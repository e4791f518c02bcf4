// Stand-in for the game server and the client-IP service: one HTTPS server on this machine's port
// 443. The test run's hosts file (stubs/hosts) points both hosts here and its trust store
// (stubs/localhost.p12) trusts the server's certificate, so the SDK's URLs stay as written.
package com.zenlatix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

public class StandInGameServer {
    /** Each event posted to /api/log, in the order they came. */
    public static final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private static HttpsServer server;

    /**
     * Starts the server once per class loader; later calls keep the first one.
     *
     * @param isEuropean what /api/init answers; null makes it fail once, then answer without data
     */
    public static synchronized void start(Boolean isEuropean) throws Exception {
        if (server != null) {
            return;
        }
        // The JDK's own TLS is set up before anything else can put another provider first.
        SSLContext ssl = SSLContext.getInstance("Default");
        ssl.createSSLEngine();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        AtomicInteger inits = new AtomicInteger();
        server.createContext("/api/init", exchange -> reply(exchange, isEuropean == null && inits.getAndIncrement() == 0 ? 500 : 200,
                isEuropean == null ? "{}" : "{\"data\":{\"isEuropean\":" + isEuropean + "}}"));
        server.createContext("/api/log", exchange -> {
            try {
                events.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                reply(exchange, 200, "{}");
            } catch (JSONException e) {
                reply(exchange, 400, e.getMessage());
            }
        });
        server.createContext("/", exchange -> reply(exchange, 200, exchange.getRemoteAddress().getAddress().getHostAddress()));
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop(0)));
    }

    /** @return the latest event of that name, or null */
    public static JSONObject lastEvent(String name) {
        JSONObject found = null;
        for (JSONObject event : events) {
            if (name.equals(event.optString("name"))) {
                found = event;
            }
        }
        return found;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
