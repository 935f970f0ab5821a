/*
 * Keeps one shared list of tagged images fetched from the server's GET_ALL_TAGGED_IMAGES endpoint,
 * and answers questions about that list. ServerContent does the fetching and keeps the items, and
 * parseItem turns each JSON object into a TaggedImage. The tag and image lookups read the kept
 * items and return empty lists when none are kept. Full-size images come separately, one
 * GET_TAGGED_IMAGE request per image, and each is written to that image's own file.
 */
package com.lanbeza.hindi_text_on_photo.controllers;

import android.content.Context;
import android.util.Base64;

import com.lanbeza.boilerplate.utils.FbbApi;
import com.lanbeza.boilerplate.utils.FbbFileSystem;
import com.lanbeza.hindi_text_on_photo.models.TaggedImage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The tagged images (meme images) that the server offers, each under its tag.
 */
public class TaggedImagesManager extends ServerContent<TaggedImage> {
    /**
     * The shared manager, replaced whenever a different application context asks for it.
     */
    private static TaggedImagesManager instance;

    private TaggedImagesManager(Context context) {
        super(context, FbbApi.ApiEndpoints.GET_ALL_TAGGED_IMAGES);
    }

    /**
     * Builds the manager on first use, and again when the caller's application context differs
     * from the one it holds. Being synchronized, two threads can't both build one at the same
     * moment.
     */
    public static synchronized TaggedImagesManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TaggedImagesManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected TaggedImage parseItem(JSONObject json) throws JSONException {
        return new TaggedImage(json);
    }

    /**
     * Passes the force flag to fetchIfRequired unchanged and maps the generic fetch callbacks onto
     * this listener.
     */
    public void getAllTaggedImageTagsFromServerIfRequired(boolean force, final GetAllTaggedImageTagsListener listener) {
        fetchIfRequired(force, new FetchListener() {
            @Override
            public void onFetchDone() {
                listener.onGetAllTaggedImageTagsSuccessful();
            }

            @Override
            public void onFetchError(String error) {
                listener.onGetAllTaggedImageTagsError(error);
            }
        });
    }

    /**
     * The tags of the kept images, in the order the server gave them.
     */
    public ArrayList<String> getTags() {
        // Keeps the order of first appearance: for images tagged a, b, a the result is [a, b].
        ArrayList<String> tags = new ArrayList<>();
        if (getItems() != null) {
            for (TaggedImage taggedImage : getItems()) {
                if (!tags.contains(taggedImage.getTag())) {
                    tags.add(taggedImage.getTag());
                }
            }
        }
        return tags;
    }

    public ArrayList<TaggedImage> getTaggedImages(String tag) {
        ArrayList<TaggedImage> taggedImages = new ArrayList<>();
        if (getItems() != null) {
            for (TaggedImage taggedImage : getItems()) {
                // Exact, case-sensitive match; a null tag argument matches no image.
                if (taggedImage.getTag().equals(tag)) {
                    taggedImages.add(taggedImage);
                }
            }
        }
        return taggedImages;
    }

    /**
     * Fetches the image's full-size file from the server into getAvailableFullSizeImageFile().
     */
    public void downloadFullSizeImage(final TaggedImage taggedImage, final FetchListener listener) {
        FbbApi.executeApiRequest(new FbbApi.SimpleApiRequestExpectingObjectListener() {
            @Override
            public void onApiRequestDone(JSONObject response) {
                try {
                    // The response carries the whole image as Base64 text under "image". A missing
                    // key throws JSONException and bad Base64 throws IllegalArgumentException, and
                    // both are caught below.
                    byte[] image = Base64.decode(response.getString("image"), Base64.DEFAULT);
                    FbbFileSystem.writeToFile(new ByteArrayInputStream(image), taggedImage.getAvailableFullSizeImageFile());
                } catch (JSONException | IOException | IllegalArgumentException e) {
                    // Any decoding or writing failure goes to onFetchError, and the return keeps
                    // onFetchDone from also firing.
                    listener.onFetchError("Could not save the image : " + e.getMessage());
                    return;
                }
                listener.onFetchDone();
            }

            @Override
            public void onApiRequestError(String errorMessage) {
                listener.onFetchError(errorMessage);
            }

            @Override
            public JSONObject getApiRequestPayloadConfig() throws JSONException {
                // The server picks the image by the item's id.
                return new JSONObject().put("id", taggedImage.getId());
            }

            @Override
            public FbbApi.ApiEndpoints getApiRequestEndPoint() {
                return FbbApi.ApiEndpoints.GET_TAGGED_IMAGE;
            }
        });
    }

    /**
     * Callers hear only success or an error message; they read the tags afterwards with getTags.
     */
    public interface GetAllTaggedImageTagsListener {
        void onGetAllTaggedImageTagsSuccessful();

        void onGetAllTaggedImageTagsError(String error);
    }
}
