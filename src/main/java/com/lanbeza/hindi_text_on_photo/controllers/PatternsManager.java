/*
 * Supplies pattern categories from GET_ALL_PATTERNS, kept in one shared instance and each parsed
 * with the PatternCategory constructor; the fetch method forwards ServerContent's outcome to a
 * pattern-specific listener.
 */
package com.lanbeza.hindi_text_on_photo.controllers;

import android.content.Context;

import com.lanbeza.boilerplate.utils.FbbApi;
import com.lanbeza.hindi_text_on_photo.models.PatternCategory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class PatternsManager extends ServerContent<PatternCategory> {
    private static PatternsManager instance;

    private PatternsManager(Context context) {
        super(context, FbbApi.ApiEndpoints.GET_ALL_PATTERNS);
    }

    public static synchronized PatternsManager getInstance(Context context) {
        // A new application context replaces the instance, and with it the kept list, so the next
        // call fetches.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PatternsManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected PatternCategory parseItem(JSONObject json) throws JSONException {
        return new PatternCategory(json);
    }

    public void getLatestPatternCategoriesFromServerIfRequired(boolean force, final GetAllPatternCategoriesListener listener) {
        fetchIfRequired(force, new FetchListener() {
            @Override
            public void onFetchDone() {
                listener.onGetAllPatternCategoriesSuccessful(getItems());
            }

            @Override
            public void onFetchError(String error) {
                // Covers network failures, a false "success" from the server and an "items" array
                // that does not parse; a list kept from earlier is left as it was.
                listener.onGetAllPatternCategoriesError(error);
            }
        });
    }

    public interface GetAllPatternCategoriesListener {
        void onGetAllPatternCategoriesSuccessful(ArrayList<PatternCategory> items);

        void onGetAllPatternCategoriesError(String error);
    }
}
