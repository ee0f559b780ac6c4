package com.veldenor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.veldenor.rest.ApiClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server of stubs/ once for the test run, on a free loopback port, and points
 * the app's settings at it.
 */
public final class StubServer {

    public static final String FEEDBACK_DIR = "veldenor.test.feedback";
    private static final String STUB_URL = "veldenor.test.stub";

    /**
     * Also points the settings back at the stand-in after answerErrors.
     */
    public static void start() throws IOException {
        if (System.getProperty(STUB_URL) != null) {
            pointAt(System.getProperty(STUB_URL));
            return;
        }
        File feedback = Files.createTempDirectory("feedback").toFile();
        Process process = new ProcessBuilder("python3", "stubs/server.py", "0", "stubs/data", feedback.getPath())
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        String url = "http://127.0.0.1:" + line.substring("listening on ".length()) + "/";
        System.setProperty(STUB_URL, url);
        System.setProperty(FEEDBACK_DIR, feedback.getPath());
        pointAt(url);
    }

    private static void pointAt(String url) {
        System.setProperty(ApiClient.API_URL_SETTING, url);
        System.setProperty(ApiClient.YOUTUBE_URL_SETTING, url);
    }

    /**
     * Points the settings at a loopback server that answers every request with HTTP 503 and no
     * body, each answer once it takes a permit of the returned gate.
     */
    public static Semaphore answerErrors() throws IOException {
        Semaphore gate = new Semaphore(0);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            gate.acquireUninterruptibly();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        pointAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return gate;
    }

    /**
     * Runs the main looper for a while, for answers that change nothing that a test can wait for.
     */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Runs the main looper, where Retrofit delivers its answers, until the condition holds.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the screen did not get the server's answer");
        }
    }
}
