/*
 * Fetches from GET_LATEST_ERP_UPDATE through ServerContent and reduces the kept list to its first
 * element. ErpUpdate.from parses each entry, and the fetch wrapper hands the listener both that
 * update and its JSON.
 */
package com.lanbeza.hindi_text_on_photo.controllers;

import android.content.Context;

import com.lanbeza.boilerplate.utils.FbbApi;
import com.lanbeza.hindi_text_on_photo.models.ErpUpdate;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The latest ERP update: the server answers it as the one item of its list, or an empty list
 * when it has none.
 */
public class ErpUpdatesManager extends ServerContent<ErpUpdate> {
    private static ErpUpdatesManager instance;

    private ErpUpdatesManager(Context context) {
        super(context, FbbApi.ApiEndpoints.GET_LATEST_ERP_UPDATE);
    }

    public static synchronized ErpUpdatesManager getInstance(Context context) {
        // Same application-context check as the other managers: a different context discards the
        // kept update.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ErpUpdatesManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected ErpUpdate parseItem(JSONObject json) throws JSONException {
        return ErpUpdate.from(json);
    }

    /**
     * The latest update, or null when the server has none or has not answered yet.
     */
    public ErpUpdate getLatestErpUpdate() {
        ArrayList<ErpUpdate> items = getItems();
        return items == null || items.isEmpty() ? null : items.get(0);
    }

    public void getLatestErpUpdateFromServerIfRequired(boolean force, final GetLatestErpUpdateListener listener) {
        fetchIfRequired(force, new FetchListener() {
            @Override
            public void onFetchDone() {
                ErpUpdate latestErpUpdate = getLatestErpUpdate();
                // Both arguments are null together when the server sent an empty list; e.g. an
                // answer with items [] reaches onGetLatestErpUpdateSuccessful(null, null), not the
                // error callback.
                listener.onGetLatestErpUpdateSuccessful(latestErpUpdate, latestErpUpdate == null ? null : latestErpUpdate.getJson());
            }

            @Override
            public void onFetchError(String error) {
                // Failed fetches leave any previously kept update in place, so getLatestErpUpdate
                // still returns it.
                listener.onGetLatestErpUpdateError(error);
            }
        });
    }

    public interface GetLatestErpUpdateListener {
        void onGetLatestErpUpdateSuccessful(ErpUpdate latestErpUpdate, JSONObject latestErpUpdateJson);

        void onGetLatestErpUpdateError(String error);
    }
}
