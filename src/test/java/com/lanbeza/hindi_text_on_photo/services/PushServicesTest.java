/*
 * Drives the app's two push services under Robolectric: token refreshes through
 * MyFirebaseInstanceIDService, and data messages built by receive through
 * MyFirebaseMessagingService. The tests check what the app kept afterwards: preferences, local
 * broadcasts, topic subscriptions, the content managers' lists and the ad settings. Background
 * work is awaited with waitFor, or with a sleep and a main looper idle where nothing should
 * change.
 */
package com.lanbeza.hindi_text_on_photo.services;

import static com.lanbeza.hindi_text_on_photo.AppServerProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.lanbeza.boilerplate.utils.FbbUtils;
import com.lanbeza.hindi_text_on_photo.AppServerProcess;
import com.lanbeza.hindi_text_on_photo.ads.AdNetworkManager;
import com.lanbeza.hindi_text_on_photo.ads.AdmobInfo;
import com.lanbeza.hindi_text_on_photo.controllers.BackgroundFramesManager;
import com.lanbeza.hindi_text_on_photo.controllers.ClipArtsManager;
import com.lanbeza.hindi_text_on_photo.controllers.ErpUpdatesManager;
import com.lanbeza.hindi_text_on_photo.controllers.PatternsManager;
import com.lanbeza.hindi_text_on_photo.controllers.TaggedImagesManager;
import com.lanbeza.hindi_text_on_photo.controllers.TemplatesManager;
import com.lanbeza.hindi_text_on_photo.receivers.ConnectivityChangedBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {
    @Before
    public void startServer() throws Exception {
        AppServerProcess.started();
    }

    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tokenRefreshStoresAndBroadcastsTheTokenAndSubscribesOnce() {
        final List<String> broadcastTokens = new ArrayList<>();
        // Registered before the service starts so no broadcast is missed; each
        // REGISTRATION_COMPLETE intent adds its token extra.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcastTokens.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter(MyFirebaseInstanceIDService.REGISTRATION_COMPLETE));

        // setupService runs onCreate, which initialises FirebaseInstanceId with the app context;
        // the getInstance call below would throw without it.
        MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        service.onTokenRefresh();
        service.onTokenRefresh();
        // LocalBroadcastManager delivers through the main looper, so the tokens reach the list
        // only once it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // The token is made once and kept in preferences, so both refreshes saw this same value.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, context.getSharedPreferences("fcm_ah_firebase", 0).getString("regId", null));
        assertEquals(Arrays.asList(token, token), broadcastTokens);
        // FirebaseMessaging keeps one entry per subscribe request, so a single entry shows the
        // second refresh did not subscribe again.
        assertEquals(Arrays.asList("erp_update_global"), FirebaseMessaging.getInstance().getSubscribedTopics());
    }

    /**
     * Pairs alternating keys and values into extras and hands the message to a fresh service on
     * the calling thread; an odd count throws ArrayIndexOutOfBoundsException, and keys under
     * gcm.notification. become the notification, not data.
     */
    static void receive(String... keysAndValues) {
        Bundle extras = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(extras));
    }

    @Test
    public void syncFlagsRefreshOnlyTheirContentAndUnparsableDataIsIgnored() throws Exception {
        // The broken JSON makes the message unparsable, so even its syncClipArts flag must have no
        // effect.
        receive("syncClipArts", "true", "note", "{broken");
        // Gives any fetch the message might have started time to finish, so the null below is not
        // just work still in flight.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ClipArtsManager.getInstance(context).getItems());

        receive("syncClipArts", "true", "syncPatterns", "true", "gcm.notification.body", "New clip arts");
        waitFor(() -> ClipArtsManager.getInstance(context).getItems() != null && PatternsManager.getInstance(context).getItems() != null);
        assertEquals("[Emoji, Festival Clip Arts]", ClipArtsManager.getInstance(context).getItems().toString());
        assertEquals("[Dots, Stripes]", PatternsManager.getInstance(context).getItems().toString());
        assertNull(BackgroundFramesManager.getInstance(context).getItems());
    }

    @Test
    public void syncAllSyncsEverythingAndAppliesTheLatestErpUpdate() throws Exception {
        receive("syncAll", "true");
        // This flag, false by default, marks the end of the whole sync, after which each list
        // below can be read at once.
        waitFor(() -> FbbUtils.getBooleanFromSharedPreferences(context, ConnectivityChangedBroadcastReceiver.IS_SYNC_DATA_FROM_ERP_COMPLETED, false));
        assertEquals("[Floral Frames, Classic Frames]", BackgroundFramesManager.getInstance(context).getItems().toString());
        assertEquals("[Festivals, Quotes, Birthdays]", TemplatesManager.getInstance(context).getItems().toString());
        assertEquals("[Funny, Cricket]", TaggedImagesManager.getInstance(context).getTags().toString());
        // syncAll also fetches the ERP updates; the latest has id 3, and the two ad checks show
        // its settings are in force.
        assertEquals(3, ErpUpdatesManager.getInstance(context).getLatestErpUpdate().getId());
        assertEquals(AdNetworkManager.AdNetwork.ADMOB, AdNetworkManager.getInterstitialAdNetworkToUse(context));
        assertFalse(AdNetworkManager.isBannerInsideEditorEnabled(context));
    }

    @Test
    public void erpUpdatesChangeTheAdSettingsOnce() throws Exception {
        receive("syncErpUpdates", "true");
        // The fetched updates set this banner to ADMOB, so waiting on it shows they were applied.
        waitFor(() -> AdNetworkManager.getBannerInsideStartNewEditorAdNetworkToUse(context) == AdNetworkManager.AdNetwork.ADMOB);

        AdNetworkManager.setBannerInsideStartNewEditorAdNetworkToUse(context, "AUDIENCE_NETWORK");
        // Resending the already applied update 3 must not undo the local change just made; it is
        // asserted without waiting, so an erpUpdate message is handled within onMessageReceived.
        receive("erpUpdate", "{\"id\":3,\"settings\":{\"BANNER_INSIDE_START_NEW_EDITOR_AD_NETWORK_TO_USE\":\"ADMOB\"}}");
        assertEquals(AdNetworkManager.AdNetwork.AUDIENCE_NETWORK, AdNetworkManager.getBannerInsideStartNewEditorAdNetworkToUse(context));

        // Update 4 is new, so it applies: a boolean is stored as given and the nested object as
        // its JSON text.
        receive("erpUpdate", "{\"id\":4,\"settings\":{\"IS_BANNER_INSIDE_START_NEW_EDITOR_FRAGMENT_ENABLED\":false,\"CUSTOM_ADMOB_INFO_TO_USE\":{\"ADMOB_APP_ID\":\"app-4\"}}}");
        assertFalse(AdNetworkManager.isBannerInsideStartNewEditorFragmentEnabled(context));
        assertEquals("{\"ADMOB_APP_ID\":\"app-4\"}", FbbUtils.getStringFromSharedPreferences(context, AdmobInfo.CUSTOM_ADMOB_INFO_TO_USE, null));
    }
}
