package com.lanbeza.hindi_text_on_photo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Runs the server replacement (stubs/server) as the README starts it, on a free loopback port,
 * and points the app's server setting at it.
 */
public class AppServerProcess {
    public final int port;
    public final File feedbackFile;
    private Process process;

    public AppServerProcess() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        feedbackFile = File.createTempFile("feedback", ".jsonl");
        feedbackFile.delete();
        System.setProperty("fbb.api.url", "http://127.0.0.1:" + port + "/api/");
    }

    public AppServerProcess start() throws Exception {
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/AppServer.java",
                String.valueOf(port), "stubs/server/data", feedbackFile.getPath()).inheritIO().start();
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return this;
            } catch (IOException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    public void stop() {
        if (process != null) {
            process.destroy();
        }
    }

    public String feedback() throws IOException {
        return feedbackFile.exists() ? new String(Files.readAllBytes(feedbackFile.toPath()), "UTF-8") : "";
    }

    /**
     * Runs the main looper until the condition holds, as the app's answers from the server
     * arrive on it.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
