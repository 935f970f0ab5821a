package com.lanbeza.hindi_text_on_photo.controllers;

import android.content.Context;

import com.lanbeza.boilerplate.utils.FbbApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A list of the server's content that a manager keeps: the server answers it under "items". It is
 * fetched through FbbApi when forced or when nothing is kept yet; else the kept list stands.
 */
public abstract class ServerContent<T> {
    protected final Context context;
    private final FbbApi.ApiEndpoints endpoint;
    private ArrayList<T> items;

    protected ServerContent(Context context, FbbApi.ApiEndpoints endpoint) {
        this.context = context;
        this.endpoint = endpoint;
    }

    protected abstract T parseItem(JSONObject json) throws JSONException;

    /**
     * The kept items, or null while the server has not given them yet.
     */
    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * A list that the server sent is kept only when all of its items parse.
     */
    public void fetchIfRequired(boolean force, final FetchListener listener) {
        if (!force && items != null) {
            listener.onFetchDone();
            return;
        }

        FbbApi.executeApiRequest(new FbbApi.SimpleApiRequestExpectingObjectListener() {
            @Override
            public void onApiRequestDone(JSONObject response) {
                ArrayList<T> fetchedItems = new ArrayList<>();
                try {
                    JSONArray itemsJson = response.getJSONArray("items");
                    for (int i = 0; i < itemsJson.length(); i++) {
                        fetchedItems.add(parseItem(itemsJson.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    listener.onFetchError("Bad answer from the server : " + e.getMessage());
                    return;
                }
                items = fetchedItems;
                listener.onFetchDone();
            }

            @Override
            public void onApiRequestError(String errorMessage) {
                listener.onFetchError(errorMessage);
            }

            @Override
            public FbbApi.ApiEndpoints getApiRequestEndPoint() {
                return endpoint;
            }
        });
    }

    public interface FetchListener {
        void onFetchDone();

        void onFetchError(String error);
    }
}
