package com.lanbeza.hindi_text_on_photo.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An update pushed by the ERP: a number that grows with each update, and the settings it carries.
 */
public class ErpUpdate {
    private final long id;
    private final JSONObject settings;
    private final JSONObject json;

    private ErpUpdate(long id, JSONObject settings, JSONObject json) {
        this.id = id;
        this.settings = settings;
        this.json = json;
    }

    public static ErpUpdate from(JSONObject json) throws JSONException {
        JSONObject settings = json.optJSONObject("settings");
        return new ErpUpdate(json.getLong("id"), settings != null ? settings : new JSONObject(), json);
    }

    public long getId() {
        return id;
    }

    public JSONObject getSettings() {
        return settings;
    }

    /**
     * The JSON the update was built from.
     */
    public JSONObject getJson() {
        return json;
    }
}
