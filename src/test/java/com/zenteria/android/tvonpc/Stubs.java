package com.zenteria.android.tvonpc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * Serves stubs/ over loopback as a static file server does (the query string is ignored), and
 * points MainActivity's settings at it.
 */
public class Stubs {

    /**
     * This is kept static so one server on a free loopback port serves the whole test run.
     */
    private static String base;

    public static String serve() throws IOException {
        if (base == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                File file = new File("stubs", exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                // A length of -1 sends no body, for both a 404 and an empty file. A length of 0
                // would mean chunked.
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        }
        MainActivity.channelsUrl = base + "channels.xml";
        MainActivity.filmonApi = base + "tv/api/";
        return base;
    }

    /** Runs the main looper until the background work has posted what makes done true. */
    public static void await(BooleanSupplier done) {
        // 500 rounds of about 20 ms give up after roughly ten seconds.
        for (int i = 0; i < 500; i++) {
            // Posted results run only when the main looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            LockSupport.parkNanos(20_000_000L);
        }
        throw new AssertionError("timed out");
    }
}
