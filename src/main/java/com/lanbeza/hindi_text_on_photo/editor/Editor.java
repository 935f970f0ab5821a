package com.lanbeza.hindi_text_on_photo.editor;

import android.content.Context;

import com.lanbeza.boilerplate.utils.FbbUtils;

public class Editor {
    public static final String IS_MEME_IMAGES_DISABLED = "IS_MEME_IMAGES_DISABLED";

    /**
     * The shapes of canvas that a new editor can start with.
     */
    public enum EditorLayoutType {
        SQUARE, PORTRAIT, LANDSCAPE
    }

    /**
     * Off unless the setting was stored.
     */
    public static boolean isMemeImagesDisabled(Context context) {
        return FbbUtils.getBooleanFromSharedPreferences(context, IS_MEME_IMAGES_DISABLED, false);
    }
}
