/*
 * Holds two server lists side by side. The template categories are fetched through this class's
 * own ServerContent base from GET_ALL_TEMPLATES, and the instant templates by a separate inner
 * ServerContent from GET_INSTANT_TEMPLATES. Each category parses its own templates, while instant
 * templates parse as plain Template items. Callers get one shared instance per application context
 * and ask each list to fetch itself.
 */
package com.lanbeza.hindi_text_on_photo.controllers;

import android.content.Context;

import com.lanbeza.boilerplate.utils.FbbApi;
import com.lanbeza.boilerplate.utils.FbbUtils;
import com.lanbeza.hindi_text_on_photo.models.Template;
import com.lanbeza.hindi_text_on_photo.models.TemplateCategory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The template categories, and the instant templates that the Layouts tab offers.
 */
public class TemplatesManager extends ServerContent<TemplateCategory> {
    private static TemplatesManager instance;

    /**
     * A separate ServerContent, so fetching the categories does not fetch these, and the reverse.
     */
    private final ServerContent<Template> instantTemplates;

    private TemplatesManager(Context context) {
        super(context, FbbApi.ApiEndpoints.GET_ALL_TEMPLATES);
        // Gets the context passed to the constructor, which getInstance always supplies as the
        // application context.
        instantTemplates = new ServerContent<Template>(context, FbbApi.ApiEndpoints.GET_INSTANT_TEMPLATES) {
            @Override
            protected Template parseItem(JSONObject json) throws JSONException {
                return new Template(json);
            }
        };
    }

    public static synchronized TemplatesManager getInstance(Context context) {
        // Same rule as the other managers: the manager is rebuilt when asked with another
        // application context.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TemplatesManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected TemplateCategory parseItem(JSONObject json) throws JSONException {
        return new TemplateCategory(json);
    }

    /**
     * The instant templates downloaded so far; none before the first download.
     */
    public ArrayList<Template> getInstantTemplates() {
        ArrayList<Template> templates = instantTemplates.getItems();
        // Returns a new empty list rather than null, so callers can loop over the result without
        // checking.
        return templates != null ? templates : new ArrayList<Template>();
    }

    /**
     * Downloads the instant templates unless they are kept already. The listener hears only of a
     * download that worked; a failed one is logged.
     */
    public void downloadRequiredInstantTemplates(final DownloadRequiredInstantTemplatesListener listener) {
        // false asks fetchIfRequired not to force a new download.
        instantTemplates.fetchIfRequired(false, new FetchListener() {
            @Override
            public void onFetchDone() {
                listener.onDownloadRequiredInstantTemplatesDone();
            }

            @Override
            public void onFetchError(String error) {
                FbbUtils.log("TemplatesManager", "downloadRequiredInstantTemplates failed : " + error);
            }
        });
    }

    public void getLatestTemplateDataFromServerIfRequired(boolean force, final GetAllTemplatesDataListener listener) {
        fetchIfRequired(force, new FetchListener() {
            @Override
            public void onFetchDone() {
                // Hands over the categories that the base class keeps after the fetch.
                listener.onGetAllTemplatesDataSuccessful(getItems());
            }

            @Override
            public void onFetchError(String error) {
                listener.onGetAllTemplatesDataError(error);
            }
        });
    }

    public interface DownloadRequiredInstantTemplatesListener {
        void onDownloadRequiredInstantTemplatesDone();
    }

    public interface GetAllTemplatesDataListener {
        void onGetAllTemplatesDataSuccessful(ArrayList<TemplateCategory> templateCategories);

        void onGetAllTemplatesDataError(String error);
    }
}
