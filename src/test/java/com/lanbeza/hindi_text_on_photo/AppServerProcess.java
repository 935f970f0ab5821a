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
 * The server replacement (stubs/server), started as the README starts it on a free loopback port,
 * once for all tests.
 */
public class AppServerProcess {
    private static AppServerProcess started;

    public final String url;
    final File feedbackFile;

    AppServerProcess(String url, File feedbackFile) {
        this.url = url;
        this.feedbackFile = feedbackFile;
    }

    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Starts the server unless it runs already, and points the app's server setting at it.
     */
    public static synchronized AppServerProcess started() throws Exception {
        if (started == null) {
            int port = freePort();
            File feedbackFile = File.createTempFile("feedback", ".jsonl");
            final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/AppServer.java",
                    String.valueOf(port), "stubs/server/data", feedbackFile.getPath()).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            waitFor(() -> {
                try (Socket socket = new Socket("127.0.0.1", port)) {
                    return true;
                } catch (IOException e) {
                    return false;
                }
            });
            started = new AppServerProcess("http://127.0.0.1:" + port + "/api/", feedbackFile);
        }
        System.setProperty("fbb.api.url", started.url);
        return started;
    }

    public static void serverDown() throws IOException {
        System.setProperty("fbb.api.url", "http://127.0.0.1:" + freePort() + "/api/");
    }

    public String feedback() throws IOException {
        return new String(Files.readAllBytes(feedbackFile.toPath()), "UTF-8");
    }

    /**
     * Runs the main looper until the condition holds, as the app's answers from the server
     * arrive on it.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
