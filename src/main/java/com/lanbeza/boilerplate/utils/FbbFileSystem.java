package com.lanbeza.boilerplate.utils;

import android.content.Context;

import com.lanbeza.boilerplate.base.FbbApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders, all under one folder of the app's own.
 */
public class FbbFileSystem {
    public static final String GENERAL_CLIP_ARTS_ASSETS_FOLDER = "clipArts/general";
    public static final String CHANGE_IMAGE_BASES_CLIP_ARTS_ASSETS_FOLDER = "clipArts/changeImageBases";
    private static final String ARE_GENERAL_CLIP_ARTS_EXTRACTED = "ARE_GENERAL_CLIP_ARTS_EXTRACTED";
    private static final String ARE_CHANGE_IMAGE_BASES_CLIP_ARTS_EXTRACTED = "ARE_CHANGE_IMAGE_BASES_CLIP_ARTS_EXTRACTED";

    public static File getAppDirectory() {
        return new File(FbbApplication.getInstance().getFilesDir(), "fbb");
    }

    public static File getLocalFontsDirectory() {
        return new File(getAppDirectory(), "fonts/local");
    }

    /**
     * Downloaded fonts and their configuration files.
     */
    public static File getCustomFontsDirectory() {
        return new File(getAppDirectory(), "fonts/custom");
    }

    public static File getGeneralClipArtsDirectory() {
        return new File(getAppDirectory(), GENERAL_CLIP_ARTS_ASSETS_FOLDER);
    }

    public static File getChangeImageBasesClipArtsDirectory() {
        return new File(getAppDirectory(), CHANGE_IMAGE_BASES_CLIP_ARTS_ASSETS_FOLDER);
    }

    /**
     * One folder for each of the user's drafts.
     */
    public static File getDraftsDirectory() {
        return new File(getAppDirectory(), "drafts");
    }

    public static File getTaggedImagesDirectory() {
        return new File(getAppDirectory(), "taggedImages");
    }

    public static void extractGeneralClipArtsFromAssetsIfRequired(Context context) {
        extractAssetsFolderIfRequired(context, GENERAL_CLIP_ARTS_ASSETS_FOLDER, getGeneralClipArtsDirectory(), ARE_GENERAL_CLIP_ARTS_EXTRACTED);
    }

    public static void extractChangeImageBasesClipArtsFromAssetsIfRequired(Context context) {
        extractAssetsFolderIfRequired(context, CHANGE_IMAGE_BASES_CLIP_ARTS_ASSETS_FOLDER, getChangeImageBasesClipArtsDirectory(), ARE_CHANGE_IMAGE_BASES_CLIP_ARTS_EXTRACTED);
    }

    /**
     * Copies the files of an assets folder once: the flag is saved only after every file was
     * copied, so a failed extraction is tried again next time.
     */
    private static void extractAssetsFolderIfRequired(Context context, String assetsFolder, File directory, String extractedKey) {
        if (FbbUtils.getBooleanFromSharedPreferences(context, extractedKey, false)) {
            return;
        }

        try {
            directory.mkdirs();
            for (String name : context.getAssets().list(assetsFolder)) {
                InputStream in = context.getAssets().open(assetsFolder + "/" + name);
                writeToFile(in, new File(directory, name));
            }
            FbbUtils.saveToSharedPreferences(context, extractedKey, true);
        } catch (IOException e) {
            FbbUtils.log("Failed to extract " + assetsFolder + " : " + e.getMessage());
        }
    }

    /**
     * Writes the stream to the file and closes it.
     */
    public static void writeToFile(InputStream in, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
    }

    /**
     * Copies the stream to the output and closes the stream.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream input = in) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
