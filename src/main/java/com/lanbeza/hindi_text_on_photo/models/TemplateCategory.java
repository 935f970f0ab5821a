/*
 * Builds a template category from its JSON: the id and name, as for any server item, plus one
 * Template per object in its templates array.
 */
package com.lanbeza.hindi_text_on_photo.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A category of templates, with its templates under "templates".
 */
public class TemplateCategory extends ServerItem {
    private final ArrayList<Template> templates = new ArrayList<>();

    public TemplateCategory(JSONObject json) throws JSONException {
        super(json);
        // A missing templates array throws JSONException, so the whole category fails to parse; an
        // empty array gives a category with no templates.
        JSONArray templatesJson = json.getJSONArray("templates");
        for (int i = 0; i < templatesJson.length(); i++) {
            templates.add(new Template(templatesJson.getJSONObject(i)));
        }
    }

    public ArrayList<Template> getTemplates() {
        return templates;
    }
}
