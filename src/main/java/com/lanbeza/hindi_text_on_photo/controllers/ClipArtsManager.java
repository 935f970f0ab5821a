/*
 * Holds the server's clip art categories: a single shared ServerContent fed by GET_ALL_CLIP_ARTS,
 * each list entry parsed into a ClipArtCategory.
 */
package com.lanbeza.hindi_text_on_photo.controllers;

import android.content.Context;

import com.lanbeza.boilerplate.utils.FbbApi;
import com.lanbeza.hindi_text_on_photo.models.ClipArtCategory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ClipArtsManager extends ServerContent<ClipArtCategory> {
    private static ClipArtsManager instance;

    private ClipArtsManager(Context context) {
        super(context, FbbApi.ApiEndpoints.GET_ALL_CLIP_ARTS);
    }

    public static synchronized ClipArtsManager getInstance(Context context) {
        // Compared by identity with the application context; a new one replaces the instance and
        // drops its cached list.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ClipArtsManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected ClipArtCategory parseItem(JSONObject json) throws JSONException {
        return new ClipArtCategory(json);
    }

    /**
     * With force false and a list already kept, the listener is answered at once without a
     * request; otherwise it hears back on the main thread after the fetch.
     */
    public void getLatestClipArtDataFromServerIfRequired(boolean force, final GetAllClipArtsDataListener listener) {
        fetchIfRequired(force, new FetchListener() {
            @Override
            public void onFetchDone() {
                listener.onGetAllClipArtsDataSuccessful(getItems());
            }

            @Override
            public void onFetchError(String error) {
                listener.onGetAllClipArtsDataError(error);
            }
        });
    }

    public interface GetAllClipArtsDataListener {
        void onGetAllClipArtsDataSuccessful(ArrayList<ClipArtCategory> items);

        void onGetAllClipArtsDataError(String error);
    }
}
