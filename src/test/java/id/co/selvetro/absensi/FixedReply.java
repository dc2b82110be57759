package id.co.selvetro.absensi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A server that gives every request the same JSON answer: for an answer of the app's server that
 * the stand-in's data doesn't lead to. Point the absensi.server setting at it for the requests
 * that should get that answer.
 */
public final class FixedReply implements AutoCloseable {
    private final HttpServer http;

    public FixedReply(String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
    }

    /** Points the app's requests at this server. */
    public FixedReply use() {
        System.setProperty("absensi.server", "http://127.0.0.1:" + http.getAddress().getPort());
        return this;
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
