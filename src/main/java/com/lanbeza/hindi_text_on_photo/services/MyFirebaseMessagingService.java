/*
 * Handles incoming Firebase Cloud Messaging messages: a notification body is only logged, while a
 * data payload is turned into a JSONObject and, after a random pause, read as a set of boolean
 * sync flags. A syncAll flag starts one full sync and ends processing. Otherwise each set flag
 * starts a refresh in its own manager, always passing true, and the callbacks only log or forward
 * results. An optional erpUpdate object in the payload is then parsed and handed to
 * ConnectivityChangedBroadcastReceiver, the same path a fetched ERP update takes. Parse and
 * handler errors are caught and logged, so a bad message is dropped without escaping the service.
 */
package com.lanbeza.hindi_text_on_photo.services;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanbeza.boilerplate.utils.FbbUtils;
import com.lanbeza.hindi_text_on_photo.controllers.BackgroundFramesManager;
import com.lanbeza.hindi_text_on_photo.controllers.ClipArtsManager;
import com.lanbeza.hindi_text_on_photo.controllers.ErpUpdatesManager;
import com.lanbeza.hindi_text_on_photo.controllers.PatternsManager;
import com.lanbeza.hindi_text_on_photo.controllers.TaggedImagesManager;
import com.lanbeza.hindi_text_on_photo.controllers.TemplatesManager;
import com.lanbeza.hindi_text_on_photo.controllers.WatermarksManager;
import com.lanbeza.hindi_text_on_photo.models.BackgroundFrameCategory;
import com.lanbeza.hindi_text_on_photo.models.ClipArtCategory;
import com.lanbeza.hindi_text_on_photo.models.ErpUpdate;
import com.lanbeza.hindi_text_on_photo.models.PatternCategory;
import com.lanbeza.hindi_text_on_photo.models.TemplateCategory;
import com.lanbeza.hindi_text_on_photo.models.WatermarkItem;
import com.lanbeza.hindi_text_on_photo.receivers.ConnectivityChangedBroadcastReceiver;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {

        log("onMessageReceived: " + message);
        // Guard so a null message does nothing instead of failing on getNotification.
        if (message == null)
            return;
        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            log("Notification Body: " + message.getNotification().getBody());
            // A message may carry both a notification and data; the notification is handled first
            // and does not stop the data handling below.
            handleNotification(message.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            log("Data Payload: " + message.getData().toString());

            try {
                // The data map is turned into its text form and reparsed rather than wrapped
                // directly, so a value written as a JSON object, such as erpUpdate, comes back as
                // a nested JSONObject. Text that does not parse throws and is logged by the outer
                // catch, skipping the message.
                JSONObject json = new JSONObject(message.getData().toString());

                // The pause length is drawn from 1,000 to 25,000 ms, as FbbUtils.getRandomNumber
                // defines that range, which spreads the server requests of devices that receive
                // the same topic message over up to 25 seconds.
                int noOfMillisecondsToWait = FbbUtils.getRandomNumber(1 * 1000, 25 * 1000);

                log("noOfMillisecondsToWait : " + noOfMillisecondsToWait);

                try {
                    // The sleep blocks the thread that called onMessageReceived; if it is
                    // interrupted, the stack trace is printed and handling goes on at once.
                    Thread.sleep(noOfMillisecondsToWait);

                } catch (InterruptedException e) {
                    e.printStackTrace();

                }

                handleDataMessage(json);

            } catch (Exception e) {
                log("Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Notification payloads get no action here beyond logging the body, which may be null.
     */
    private void handleNotification(String message) {
        log("handleNotification :" + message);
    }

    /**
     * Dispatches on the flags of one data payload. A missing flag, or one that is neither a
     * boolean nor the text true or false, reads as false through optBoolean, so a payload with no
     * known key only logs and then returns at the erpUpdate check.
     */
    private void handleDataMessage(JSONObject json) {
        log("handleDataMessage json: " + json.toString());

        final Context context = getApplicationContext();

        try {
            // syncAll takes priority: after the full sync is started with true as its second
            // argument, the return skips every individual flag and any embedded erpUpdate in the
            // same payload.
            if (json.optBoolean("syncAll", false)) {
                ConnectivityChangedBroadcastReceiver.syncDataFromErpIfRequired(context, true, new ConnectivityChangedBroadcastReceiver.SyncDataFromErpListener() {
                    @Override
                    public void onSyncDataFromErpComplete() {
                        FbbUtils.log("onSyncDataFromErpComplete : onReceive ");
                    }

                    @Override
                    public void onSyncDataFromErpFailed(String error) {
                        FbbUtils.log("onSyncDataFromErpFailed : onReceive ");
                    }
                });

                return;
            }

            // The flags below are independent, so one payload can start several manager refreshes
            // in this fixed order; a failure in one is reported only to its own listener, which
            // logs it.
            if (json.optBoolean("syncBackgroundFrames", false)) {
                BackgroundFramesManager.getInstance(context).getLatestBackgroundFrameDataFromServerIfRequired(true, new BackgroundFramesManager.GetAllBackgroundFramesDataListener() {
                    @Override
                    public void onGetAllBackgroundFramesDataSuccessful(ArrayList<BackgroundFrameCategory> backgroundFrameCategories) {
                        log("onGetAllBackgroundFramesDataSuccessful from fcm");
                    }

                    @Override
                    public void onGetAllBackgroundFramesDataError(String error) {
                        log("onGetAllBackgroundFramesDataError from fcm : " + error);
                    }
                });
            }

            if (json.optBoolean("syncClipArts", false)) {
                ClipArtsManager.getInstance(context).getLatestClipArtDataFromServerIfRequired(true, new ClipArtsManager.GetAllClipArtsDataListener() {
                    @Override
                    public void onGetAllClipArtsDataSuccessful(ArrayList<ClipArtCategory> clipArtCategories) {
                        log("onGetAllClipArtsDataSuccessful from fcm");
                    }

                    @Override
                    public void onGetAllClipArtsDataError(String error) {
                        log("onGetAllClipArtsDataError from fcm : " + error);
                    }
                });
            }

            if (json.optBoolean("syncTemplates", false)) {
                TemplatesManager.getInstance(context).getLatestTemplateDataFromServerIfRequired(true, new TemplatesManager.GetAllTemplatesDataListener() {
                    @Override
                    public void onGetAllTemplatesDataSuccessful(ArrayList<TemplateCategory> templateCategories) {
                        log("onGetAllTemplatesDataSuccessful from fcm");
                    }

                    @Override
                    public void onGetAllTemplatesDataError(String error) {
                        log("onGetAllTemplatesDataError from fcm : " + error);
                    }
                });
            }

            if (json.optBoolean("syncPatterns", false)) {
                PatternsManager.getInstance(context).getLatestPatternCategoriesFromServerIfRequired(true, new PatternsManager.GetAllPatternCategoriesListener() {
                    @Override
                    public void onGetAllPatternCategoriesSuccessful(ArrayList<PatternCategory> patternCategories) {
                        log("onGetAllPatternCategoriesSuccessful from fcm");
                    }

                    @Override
                    public void onGetAllPatternCategoriesError(String error) {
                        log("onGetAllPatternCategoriesError from fcm : " + error);
                    }
                });
            }

            if (json.optBoolean("syncWatermarks", false)) {
                WatermarksManager.getInstance(context).getLatestWatermarkItemsFromServerIfRequired(true, new WatermarksManager.GetAllWatermarkItemsListener() {
                    @Override
                    public void onGetAllWatermarkItemsSuccessful(ArrayList<WatermarkItem> watermarkItems) {
                        log("onGetAllWatermarkItemsSuccessful from fcm");
                    }

                    @Override
                    public void onGetAllWatermarkItemsError(String error) {
                        log("onGetAllWatermarkItemsError from fcm : " + error);
                    }
                });
            }

            if (json.optBoolean("syncTaggedImages", false)) {
                TaggedImagesManager.getInstance(context).getAllTaggedImageTagsFromServerIfRequired(true, new TaggedImagesManager.GetAllTaggedImageTagsListener() {
                    @Override
                    public void onGetAllTaggedImageTagsSuccessful() {
                        log("onGetAllTaggedImageTagsSuccessful from fcm");
                    }

                    @Override
                    public void onGetAllTaggedImageTagsError(String error) {
                        log("onGetAllTaggedImageTagsError from fcm : " + error);
                    }
                });
            }

            if (json.optBoolean("syncErpUpdates", false)) {
                // A fetched ERP update is forwarded only when it is non-null; exceptions from
                // forwarding are printed inside the callback so they do not escape it.
                ErpUpdatesManager.getInstance(context).getLatestErpUpdateFromServerIfRequired(true, new ErpUpdatesManager.GetLatestErpUpdateListener() {
                    @Override
                    public void onGetLatestErpUpdateSuccessful(ErpUpdate latestErpUpdate, JSONObject latestErpUpdateJson) {
                        if (latestErpUpdate == null) {
                            FbbUtils.log("onGetLatestErpUpdateSuccessful : erpUpdate is null so ignoring");
                        } else {
                            try {
                                ConnectivityChangedBroadcastReceiver.onNewErpUpdateReceived(context, latestErpUpdate, latestErpUpdateJson);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onGetLatestErpUpdateError(String error) {
                        FbbUtils.log("onGetLatestErpUpdateError : " + error);
                    }
                });
            }

            // An erpUpdate object sent inside the payload is processed even if syncErpUpdates was
            // also set, so one message can forward two updates; without the object the method ends
            // here.
            JSONObject erpUpdateJson = json.optJSONObject("erpUpdate");
            if (erpUpdateJson == null) {
                return;
            }
            ErpUpdate erpUpdate = ErpUpdate.from(erpUpdateJson);
            ConnectivityChangedBroadcastReceiver.onNewErpUpdateReceived(getApplicationContext(), erpUpdate, erpUpdateJson);

        } catch (JSONException e) {
            log("Json Exception: " + e.getMessage());

        } catch (Exception e) {
            log("Exception: " + e.getMessage());
        }
    }

    /**
     * Uses the runtime class's simple name as the log tag.
     */
    public void log(String msg) {
        FbbUtils.log(this.getClass().getSimpleName(), msg);
    }
}
