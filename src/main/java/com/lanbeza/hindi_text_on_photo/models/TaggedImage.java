package com.lanbeza.hindi_text_on_photo.models;

import com.lanbeza.boilerplate.utils.FbbFileSystem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * An image of a tag (a meme image). Its full-size file is fetched from the server when needed.
 */
public class TaggedImage extends ServerItem {
    private final String tag;

    public TaggedImage(JSONObject json) throws JSONException {
        super(json);
        tag = json.getString("tag");
    }

    public String getTag() {
        return tag;
    }

    /**
     * Where the full-size image is kept on the device; the file may not exist yet.
     */
    public File getAvailableFullSizeImageFile() {
        return new File(FbbFileSystem.getTaggedImagesDirectory(), id + ".png");
    }
}
