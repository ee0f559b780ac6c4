package com.veldenor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veldenor.rest.ApiClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server of stubs/ once for the test run, on a free loopback port, and points
 * the app's settings at it.
 */
public final class StubServer {

    public static final String FEEDBACK_DIR = "veldenor.test.feedback";

    public static void start() throws IOException {
        if (System.getProperty(ApiClient.API_URL_SETTING) != null) {
            return;
        }
        File feedback = Files.createTempDirectory("feedback").toFile();
        Process process = new ProcessBuilder("python3", "stubs/server.py", "0", "stubs/data", feedback.getPath())
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        String url = "http://127.0.0.1:" + line.substring("listening on ".length()) + "/";
        System.setProperty(ApiClient.API_URL_SETTING, url);
        System.setProperty(ApiClient.YOUTUBE_URL_SETTING, url);
        System.setProperty(FEEDBACK_DIR, feedback.getPath());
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
