/*
 * Posts JSON to the app's server and reports the answer to a listener. executeApiRequest reads the
 * endpoint and payload on the calling thread, runs post on a shared pool, and deliver hands the
 * outcome to the main thread. A non-null error message marks failure from post through deliver, so
 * each request ends in done or error, then always.
 */
package com.lanbeza.boilerplate.utils;

import android.os.Handler;
import android.os.Looper;

import com.lanbeza.boilerplate.base.FbbApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the app's server. The payload is posted as JSON to the endpoint's name under the
 * server's address; the server answers a JSON object whose "success" says whether it did the work
 * and whose "error" says why not.
 */
public class FbbApi {

    /**
     * Each name is used verbatim as the URL's last segment and as onApiRequestAlways's argument,
     * so renaming a constant changes where it posts.
     */
    public enum ApiEndpoints {
        SUBMIT_FEEDBACK,
        GET_INSTANT_TEMPLATES,
        GET_ALL_TEMPLATES,
        GET_ALL_TAGGED_IMAGES,
        GET_TAGGED_IMAGE,
        GET_ALL_BACKGROUND_FRAMES,
        GET_ALL_CLIP_ARTS,
        GET_ALL_PATTERNS,
        GET_ALL_WATERMARKS,
        GET_LATEST_ERP_UPDATE
    }

    private static final int CONNECT_TIMEOUT_MILLIS = 10 * 1000;
    private static final int READ_TIMEOUT_MILLIS = 30 * 1000;

    /**
     * Cached pool: concurrent requests each get a thread instead of queuing.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * The payload is built on the calling thread and sent off the main thread. The listener hears
     * back on the main thread: done or error, then always.
     */
    public static void executeApiRequest(final SimpleApiRequestExpectingObjectListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final ApiEndpoints endpoint = listener.getApiRequestEndPoint();
        final String payload;
        try {
            payload = listener.getApiRequestPayloadConfig().toString();
        } catch (Exception e) {
            // A payload that fails to build never reaches the network, yet the listener still gets
            // error and always.
            deliver(mainHandler, listener, endpoint, null, "Bad request : " + e.getMessage());
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject response = null;
                String errorMessage = null;
                try {
                    response = post(endpoint, payload);
                    // A missing "success" counts as failure; the response is dropped so only the
                    // error is delivered.
                    if (!response.optBoolean("success", false)) {
                        errorMessage = response.optString("error", "The server could not do it");
                        response = null;
                    }
                } catch (Exception e) {
                    // Timeouts, non-200 codes and bodies that are not a JSON object land here;
                    // toString covers exceptions without a message.
                    errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                deliver(mainHandler, listener, endpoint, response, errorMessage);
            }
        });
    }

    private static void deliver(Handler mainHandler, final SimpleApiRequestExpectingObjectListener listener, final ApiEndpoints endpoint, final JSONObject response, final String errorMessage) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (errorMessage == null) {
                        listener.onApiRequestDone(response);
                    } else {
                        listener.onApiRequestError(errorMessage);
                    }
                } finally {
                    // Runs even if the done or error callback throws; that exception still
                    // propagates afterwards.
                    listener.onApiRequestAlways(endpoint.name());
                }
            }
        });
    }

    private static JSONObject post(ApiEndpoints endpoint, String payload) throws IOException, JSONException {
        // The server address is joined straight to the enum name, so it must end in a slash, as
        // the default does.
        HttpURLConnection connection = (HttpURLConnection) new URL(FbbApplication.getApiServerUrl() + endpoint.name()).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(READ_TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload.getBytes(StandardCharsets.UTF_8));
            }

            int responseCode = connection.getResponseCode();
            // For any code but 200 the body is not read; the message is e.g. "The server answered
            // HTTP 500".
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("The server answered HTTP " + responseCode);
            }
            return new JSONObject(read(connection.getInputStream()));
        } finally {
            // Released whether the write, the status check or the parsing fails.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FbbFileSystem.copy(in, out);
        // Decoding all bytes at once keeps a UTF-8 character split across copy's buffers intact.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * A request that expects a JSON object back. It sends an empty payload and does nothing after
     * done or error unless it says otherwise.
     */
    public abstract static class SimpleApiRequestExpectingObjectListener {
        public abstract void onApiRequestDone(JSONObject response);

        public abstract void onApiRequestError(String errorMessage);

        /**
         * Called after done or error, with the endpoint's name.
         */
        public void onApiRequestAlways(String apiMethodStr) {
        }

        /**
         * Runs on the caller's thread; a JSONException here becomes "Bad request : " plus its
         * message.
         */
        public JSONObject getApiRequestPayloadConfig() throws JSONException {
            return new JSONObject();
        }

        public abstract ApiEndpoints getApiRequestEndPoint();
    }
}
