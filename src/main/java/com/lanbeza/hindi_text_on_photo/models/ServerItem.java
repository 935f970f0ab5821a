package com.lanbeza.hindi_text_on_photo.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item of the server's content lists, built from its JSON: an id and a name.
 */
public class ServerItem {
    protected final String id;
    protected final String name;

    public ServerItem(JSONObject json) throws JSONException {
        id = json.getString("id");
        name = json.getString("name");
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
