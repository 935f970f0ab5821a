/*
 * A watermark with the id and name that ServerItem reads from its JSON.
 */
package com.lanbeza.hindi_text_on_photo.models;

import org.json.JSONException;
import org.json.JSONObject;

public class WatermarkItem extends ServerItem {

    public WatermarkItem(JSONObject json) throws JSONException {
        super(json);
    }
}
