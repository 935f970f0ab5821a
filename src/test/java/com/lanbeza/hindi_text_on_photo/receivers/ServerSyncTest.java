/*
 * Checks how FbbApi, ClipArtsManager and ConnectivityChangedBroadcastReceiver report to their
 * listeners when the server answers, refuses, or cannot be reached. The test object is itself the
 * clip art and sync listener. Each callback appends a short label to answers, so a whole sequence
 * is checked by comparing answers.toString() with one expected string. Waits run the main looper
 * until the expected number of labels has arrived.
 */
package com.lanbeza.hindi_text_on_photo.receivers;

import static com.lanbeza.hindi_text_on_photo.AppServerProcess.serverDown;
import static com.lanbeza.hindi_text_on_photo.AppServerProcess.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lanbeza.boilerplate.utils.FbbApi;
import com.lanbeza.boilerplate.utils.FbbUtils;
import com.lanbeza.hindi_text_on_photo.AppServerProcess;
import com.lanbeza.hindi_text_on_photo.controllers.ClipArtsManager;
import com.lanbeza.hindi_text_on_photo.models.ClipArtCategory;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest implements ClipArtsManager.GetAllClipArtsDataListener, ConnectivityChangedBroadcastReceiver.SyncDataFromErpListener {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Labels are added in the order the callbacks arrive. JUnit makes a new instance per test, so
     * the list starts empty in each test.
     */
    final List<String> answers = new ArrayList<>();
    AppServerProcess server;
    /**
     * The request listener reads this when FbbApi asks for the payload, and a null value makes it
     * throw.
     */
    JSONObject payload;

    @Before
    public void startServer() throws Exception {
        server = AppServerProcess.started();
    }

    /**
     * Waits for exactly two labels: first the error or done callback, then the always callback.
     */
    void request(JSONObject payload) throws Exception {
        answers.clear();
        this.payload = payload;
        FbbApi.executeApiRequest(new FbbApi.SimpleApiRequestExpectingObjectListener() {
            @Override
            public void onApiRequestDone(JSONObject response) {
                answers.add("done " + response);
            }

            @Override
            public void onApiRequestError(String errorMessage) {
                answers.add("error " + errorMessage);
            }

            @Override
            public void onApiRequestAlways(String apiMethodStr) {
                answers.add("always " + apiMethodStr);
            }

            @Override
            public JSONObject getApiRequestPayloadConfig() throws JSONException {
                if (payload == null) {
                    // FbbApi reports this exception through onApiRequestError, prefixed with "Bad
                    // request : ", as the first test expects.
                    throw new JSONException("no payload");
                }
                return payload;
            }

            @Override
            public FbbApi.ApiEndpoints getApiRequestEndPoint() {
                return FbbApi.ApiEndpoints.SUBMIT_FEEDBACK;
            }
        });
        waitFor(() -> answers.size() == 2);
    }

    @Test
    public void eachFailureReachesTheErrorCallbackThenAlways() throws Exception {
        request(new JSONObject().put("message", " "));
        // A message of one space is rejected, and the reason text reaches the error callback
        // before the always callback.
        assertEquals("[error The feedback has no message, always SUBMIT_FEEDBACK]", answers.toString());

        request(null);
        assertEquals("[error Bad request : no payload, always SUBMIT_FEEDBACK]", answers.toString());

        // An unknown path makes the server answer 404; the property stays changed until the next
        // @Before calls started().
        System.setProperty("fbb.api.url", server.url.replace("/api/", "/none/"));
        request(new JSONObject().put("message", "Hello"));
        assertEquals("[error The server answered HTTP 404, always SUBMIT_FEEDBACK]", answers.toString());
    }

    /**
     * Waits for one label more than were there before, whichever callback it comes from.
     */
    void fetchClipArts(boolean force) throws Exception {
        int answered = answers.size();
        ClipArtsManager.getInstance(context).getLatestClipArtDataFromServerIfRequired(force, this);
        waitFor(() -> answers.size() > answered);
    }

    @Test
    public void aManagerKeepsWhatTheServerSentUntilForced() throws Exception {
        // The first fetch keeps the two categories. With the server down, the unforced fetch
        // answers from what was kept, and only the forced fetch goes to the server and fails.
        fetchClipArts(false);
        serverDown();
        fetchClipArts(false);
        fetchClipArts(true);
        assertEquals("[clip arts [Emoji, Festival Clip Arts], clip arts [Emoji, Festival Clip Arts], clip arts error]", answers.toString());
    }

    @Test
    public void aSyncFailsWhenAFetchFailsAndRunsWhenTheDeviceIsBackOnline() throws Exception {
        // The server is down from the start, so the failed sync leaves no clip arts and the
        // following fetch fails too.
        serverDown();
        ConnectivityChangedBroadcastReceiver.syncDataFromErpIfRequired(context, false, this);
        waitFor(() -> answers.size() == 1);
        fetchClipArts(false);
        assertEquals("[sync failed, clip arts error]", answers.toString());

        AppServerProcess.started();
        // A connectivity broadcast starts the sync, and its end is seen through the stored
        // completion flag rather than through a listener.
        new ConnectivityChangedBroadcastReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> FbbUtils.getBooleanFromSharedPreferences(context, ConnectivityChangedBroadcastReceiver.IS_SYNC_DATA_FROM_ERP_COMPLETED, false));
        assertEquals(2, ClipArtsManager.getInstance(context).getItems().size());

        serverDown();
        answers.clear();
        // With the flag set, the unforced call answers complete without reaching the server and
        // comes first; the forced call tries the server and fails.
        ConnectivityChangedBroadcastReceiver.syncDataFromErpIfRequired(context, false, this);
        ConnectivityChangedBroadcastReceiver.syncDataFromErpIfRequired(context, true, this);
        waitFor(() -> answers.size() == 2);
        assertEquals("[sync complete, sync failed]", answers.toString());
    }

    @Override
    public void onGetAllClipArtsDataSuccessful(ArrayList<ClipArtCategory> items) {
        answers.add("clip arts " + items);
    }

    @Override
    public void onGetAllClipArtsDataError(String error) {
        answers.add("clip arts error");
    }

    @Override
    public void onSyncDataFromErpComplete() {
        answers.add("sync complete");
    }

    @Override
    public void onSyncDataFromErpFailed(String error) {
        answers.add("sync failed");
    }
}
