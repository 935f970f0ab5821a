/*
 * Keeps the server's background frame categories as one shared instance of ServerContent, fetched
 * from GET_ALL_BACKGROUND_FRAMES and parsed one JSON object per category.
 * getLatestBackgroundFrameDataFromServerIfRequired adapts the generic fetch callbacks to this
 * feature's listener.
 */
package com.lanbeza.hindi_text_on_photo.controllers;

import android.content.Context;

import com.lanbeza.boilerplate.utils.FbbApi;
import com.lanbeza.hindi_text_on_photo.models.BackgroundFrameCategory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BackgroundFramesManager extends ServerContent<BackgroundFrameCategory> {
    private static BackgroundFramesManager instance;

    private BackgroundFramesManager(Context context) {
        super(context, FbbApi.ApiEndpoints.GET_ALL_BACKGROUND_FRAMES);
    }

    public static synchronized BackgroundFramesManager getInstance(Context context) {
        // Always stores the application context; when a different one is passed, a new instance
        // with no kept list replaces this one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BackgroundFramesManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected BackgroundFrameCategory parseItem(JSONObject json) throws JSONException {
        return new BackgroundFrameCategory(json);
    }

    public void getLatestBackgroundFrameDataFromServerIfRequired(boolean force, final GetAllBackgroundFramesDataListener listener) {
        fetchIfRequired(force, new FetchListener() {
            @Override
            public void onFetchDone() {
                // getItems returns the kept list itself, so changes the listener makes to it show
                // in later calls.
                listener.onGetAllBackgroundFramesDataSuccessful(getItems());
            }

            @Override
            public void onFetchError(String error) {
                listener.onGetAllBackgroundFramesDataError(error);
            }
        });
    }

    public interface GetAllBackgroundFramesDataListener {
        void onGetAllBackgroundFramesDataSuccessful(ArrayList<BackgroundFrameCategory> items);

        void onGetAllBackgroundFramesDataError(String error);
    }
}
