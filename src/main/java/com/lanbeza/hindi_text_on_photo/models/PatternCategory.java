/*
 * Gives pattern categories their own type; the id and name come from the JSON through ServerItem.
 */
package com.lanbeza.hindi_text_on_photo.models;

import org.json.JSONException;
import org.json.JSONObject;

public class PatternCategory extends ServerItem {

    public PatternCategory(JSONObject json) throws JSONException {
        super(json);
    }
}
