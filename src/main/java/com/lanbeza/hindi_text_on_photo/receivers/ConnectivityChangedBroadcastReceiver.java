/*
 * Reacts to connectivity broadcasts by syncing the app's server content when the device has
 * internet, and applies the settings that ERP updates carry. The sync fetches every content
 * manager with one shared listener that counts the answers and reports once all have answered. On
 * full success it marks the sync done in shared preferences and passes the latest ERP update to
 * onNewErpUpdateReceived. That method stores the id of each update it handles, so the same or an
 * older update is ignored on a later call.
 */
package com.lanbeza.hindi_text_on_photo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanbeza.boilerplate.utils.BasicNetworkType;
import com.lanbeza.boilerplate.utils.FbbUtils;
import com.lanbeza.hindi_text_on_photo.ads.AdNetworkManager;
import com.lanbeza.hindi_text_on_photo.ads.AdmobInfo;
import com.lanbeza.hindi_text_on_photo.controllers.BackgroundFramesManager;
import com.lanbeza.hindi_text_on_photo.controllers.ClipArtsManager;
import com.lanbeza.hindi_text_on_photo.controllers.ErpUpdatesManager;
import com.lanbeza.hindi_text_on_photo.controllers.PatternsManager;
import com.lanbeza.hindi_text_on_photo.controllers.ServerContent;
import com.lanbeza.hindi_text_on_photo.controllers.TaggedImagesManager;
import com.lanbeza.hindi_text_on_photo.controllers.TemplatesManager;
import com.lanbeza.hindi_text_on_photo.controllers.WatermarksManager;
import com.lanbeza.hindi_text_on_photo.models.ErpUpdate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Syncs the app's content from the ERP (the app's server) once the device is back online, and
 * applies the ERP's updates.
 */
public class ConnectivityChangedBroadcastReceiver extends BroadcastReceiver {
    /**
     * Stored as true after a sync in which every fetch succeeded; while it is set, an unforced
     * sync answers complete at once.
     */
    public static final String IS_SYNC_DATA_FROM_ERP_COMPLETED = "IS_SYNC_DATA_FROM_ERP_COMPLETED";
    /**
     * Stored as a string. A missing value reads as -1, which is below any id from zero upward.
     */
    public static final String LAST_HANDLED_ERP_UPDATE_ID = "LAST_HANDLED_ERP_UPDATE_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that find no internet are ignored, so the sync waits for one that finds the
        // device connected.
        if (!BasicNetworkType.isConnectedToInternet(context)) {
            return;
        }

        // Nothing here depends on the result, so both outcomes are only logged.
        syncDataFromErpIfRequired(context, false, new SyncDataFromErpListener() {
            @Override
            public void onSyncDataFromErpComplete() {
                log("onSyncDataFromErpComplete");
            }

            @Override
            public void onSyncDataFromErpFailed(String error) {
                log("onSyncDataFromErpFailed : " + error);
            }
        });
    }

    /**
     * Fetches every manager's content when forced or when no sync has completed yet, else answers
     * complete at once. It answers once all fetches have answered: complete when all succeeded,
     * else failed with the first error. A completed sync also applies the latest ERP update.
     */
    public static void syncDataFromErpIfRequired(final Context context, boolean force, final SyncDataFromErpListener listener) {
        if (!force && FbbUtils.getBooleanFromSharedPreferences(context, IS_SYNC_DATA_FROM_ERP_COMPLETED, false)) {
            listener.onSyncDataFromErpComplete();
            return;
        }

        // One shared listener serves all seven fetches, so its count must start at this array's
        // length.
        final ServerContent<?>[] contents = {
                BackgroundFramesManager.getInstance(context),
                ClipArtsManager.getInstance(context),
                TemplatesManager.getInstance(context),
                PatternsManager.getInstance(context),
                WatermarksManager.getInstance(context),
                TaggedImagesManager.getInstance(context),
                ErpUpdatesManager.getInstance(context)
        };

        ServerContent.FetchListener fetchListener = new ServerContent.FetchListener() {
            // Counts down once per answer; with seven contents, the report comes with the seventh
            // answer.
            int remaining = contents.length;
            String firstError = null;

            @Override
            public void onFetchDone() {
                onFetchAnswered(null);
            }

            @Override
            public void onFetchError(String error) {
                onFetchAnswered(error);
            }

            private void onFetchAnswered(String error) {
                // Keeps only the first error. Successes pass null and later errors are dropped, so
                // neither changes a recorded error.
                if (firstError == null) {
                    firstError = error;
                }
                // Until the count reaches zero, answers are only recorded. For example, if the
                // third fetch fails, firstError holds its message and the failure is reported
                // after the seventh answer.
                if (--remaining > 0) {
                    return;
                }

                if (firstError != null) {
                    listener.onSyncDataFromErpFailed(firstError);
                    return;
                }

                // The sync is marked done only when no fetch failed, so a failed sync runs again
                // on the next connected broadcast.
                FbbUtils.saveToSharedPreferences(context, IS_SYNC_DATA_FROM_ERP_COMPLETED, true);
                // Read after the ErpUpdatesManager fetch has answered; null means there is no
                // update to apply.
                ErpUpdate latestErpUpdate = ErpUpdatesManager.getInstance(context).getLatestErpUpdate();
                if (latestErpUpdate != null) {
                    try {
                        onNewErpUpdateReceived(context, latestErpUpdate, latestErpUpdate.getJson());
                    } catch (JSONException e) {
                        // A malformed update is only logged, and the sync still reports complete.
                        log("Bad ERP update : " + e.getMessage());
                    }
                }
                listener.onSyncDataFromErpComplete();
            }
        };

        for (ServerContent<?> content : contents) {
            // true forces every manager to fetch, including managers that already keep items.
            content.fetchIfRequired(true, fetchListener);
        }
    }

    /**
     * Applies the ad settings that the update carries, under the key names of AdNetworkManager
     * and AdmobInfo. Updates are numbered: one no newer than the last handled is ignored.
     */
    public static void onNewErpUpdateReceived(Context context, ErpUpdate erpUpdate, JSONObject erpUpdateJson) throws JSONException {
        // For example, with 5 stored, an update with id 5 or 3 is skipped and one with id 6 is
        // applied.
        long lastHandledErpUpdateId = Long.parseLong(FbbUtils.getStringFromSharedPreferences(context, LAST_HANDLED_ERP_UPDATE_ID, "-1"));
        if (erpUpdate.getId() <= lastHandledErpUpdateId) {
            log("ERP update already handled : " + erpUpdateJson);
            return;
        }

        JSONObject settings = erpUpdate.getSettings();
        // Each setting is applied only when its key is present, so an update can change any subset
        // and leaves the other settings as they were.
        if (settings.has(AdNetworkManager.INTERSTITIAL_AD_NETWORK_TO_USE)) {
            AdNetworkManager.setInterstitialAdNetworkToUse(context, settings.getString(AdNetworkManager.INTERSTITIAL_AD_NETWORK_TO_USE));
        }
        if (settings.has(AdNetworkManager.BANNER_AD_NETWORK_TO_USE)) {
            AdNetworkManager.setBannerAdNetworkToUse(context, settings.getString(AdNetworkManager.BANNER_AD_NETWORK_TO_USE));
        }
        if (settings.has(AdNetworkManager.BANNER_INSIDE_EDITOR_AD_NETWORK_TO_USE)) {
            AdNetworkManager.setBannerInsideEditorAdNetworkToUse(context, settings.getString(AdNetworkManager.BANNER_INSIDE_EDITOR_AD_NETWORK_TO_USE));
        }
        if (settings.has(AdNetworkManager.BANNER_INSIDE_START_NEW_EDITOR_AD_NETWORK_TO_USE)) {
            AdNetworkManager.setBannerInsideStartNewEditorAdNetworkToUse(context, settings.getString(AdNetworkManager.BANNER_INSIDE_START_NEW_EDITOR_AD_NETWORK_TO_USE));
        }
        if (settings.has(AdNetworkManager.ARE_IN_STREAM_BANNER_ADS_ENABLED)) {
            // getBoolean throws JSONException for a value it can't read as a boolean, and the
            // exception reaches the caller before the id is saved.
            AdNetworkManager.setInStreamBannerAdsEnabled(context, settings.getBoolean(AdNetworkManager.ARE_IN_STREAM_BANNER_ADS_ENABLED));
        }
        if (settings.has(AdNetworkManager.IS_BANNER_INSIDE_EDITOR_ENABLED)) {
            AdNetworkManager.setBannerInsideEditorEnabled(context, settings.getBoolean(AdNetworkManager.IS_BANNER_INSIDE_EDITOR_ENABLED));
        }
        if (settings.has(AdNetworkManager.IS_BANNER_INSIDE_START_NEW_EDITOR_FRAGMENT_ENABLED)) {
            AdNetworkManager.setBannerInsideStartNewEditorFragmentEnabled(context, settings.getBoolean(AdNetworkManager.IS_BANNER_INSIDE_START_NEW_EDITOR_FRAGMENT_ENABLED));
        }
        if (settings.has(AdmobInfo.CUSTOM_ADMOB_INFO_TO_USE)) {
            // The Admob settings arrive as a nested JSON object and are passed on whole.
            AdmobInfo.setCustomAdmobInfoToUse(context, settings.getJSONObject(AdmobInfo.CUSTOM_ADMOB_INFO_TO_USE));
        }

        // The id is saved only after every present setting was applied. An exception above leaves
        // the old id, so the same update is tried again next time.
        FbbUtils.saveToSharedPreferences(context, LAST_HANDLED_ERP_UPDATE_ID, String.valueOf(erpUpdate.getId()));
        log("ERP update handled : " + erpUpdateJson);
    }

    public interface SyncDataFromErpListener {
        void onSyncDataFromErpComplete();

        void onSyncDataFromErpFailed(String error);
    }

    /**
     * Tags log lines with this class's simple name.
     */
    public static void log(String msg) {
        FbbUtils.log(ConnectivityChangedBroadcastReceiver.class.getSimpleName(), msg);
    }
}
