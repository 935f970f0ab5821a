/*
 * Keeps the watermark items fetched from the server's GET_ALL_WATERMARKS endpoint, with one shared
 * instance per application context. ServerContent does the fetch and keeps the items, and
 * parseItem builds a WatermarkItem from each JSON object.
 * getLatestWatermarkItemsFromServerIfRequired passes the kept items to its listener once the fetch
 * is done.
 */
package com.lanbeza.hindi_text_on_photo.controllers;

import android.content.Context;

import com.lanbeza.boilerplate.utils.FbbApi;
import com.lanbeza.hindi_text_on_photo.models.WatermarkItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class WatermarksManager extends ServerContent<WatermarkItem> {
    private static WatermarksManager instance;

    private WatermarksManager(Context context) {
        super(context, FbbApi.ApiEndpoints.GET_ALL_WATERMARKS);
    }

    public static synchronized WatermarksManager getInstance(Context context) {
        // A different application context gets a fresh manager, so the items kept by the old one
        // are no longer used.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new WatermarksManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected WatermarkItem parseItem(JSONObject json) throws JSONException {
        return new WatermarkItem(json);
    }

    public void getLatestWatermarkItemsFromServerIfRequired(boolean force, final GetAllWatermarkItemsListener listener) {
        fetchIfRequired(force, new FetchListener() {
            @Override
            public void onFetchDone() {
                // The list is read inside the done callback, so it holds what the base class kept
                // from the fetch.
                listener.onGetAllWatermarkItemsSuccessful(getItems());
            }

            @Override
            public void onFetchError(String error) {
                listener.onGetAllWatermarkItemsError(error);
            }
        });
    }

    public interface GetAllWatermarkItemsListener {
        void onGetAllWatermarkItemsSuccessful(ArrayList<WatermarkItem> items);

        void onGetAllWatermarkItemsError(String error);
    }
}
