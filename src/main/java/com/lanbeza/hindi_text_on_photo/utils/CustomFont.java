/*
 * Describes one font entry read from a JSON configuration, together with the flags that decide
 * where its file lives: a local folder chosen by language and Unicode support, the downloaded
 * custom fonts folder, or the bundled assets. from builds an instance from configuration JSON and
 * fills optional keys with defaults, while toJsonObject writes a subset of the fields back. The
 * Typeface is created on first use and cached in the instance, and equality and hashing depend on
 * the id alone.
 */
package com.lanbeza.hindi_text_on_photo.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.lanbeza.boilerplate.utils.FbbFileSystem;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFont {
    String id;
    String filename;
    String fontFamily;
    String fontSubFamily;
    int defaultFontSize;
    boolean isUnicodeSupported;
    boolean isUpperCaseOnly;
    boolean isDownloaded;
    boolean isLocal;
    /**
     * These are the characters the font is declared to draw; from falls back to the 62 ASCII
     * letters and digits when the key is absent.
     */
    char[] supportedCharacters;
    CustomFontLanguage language;

    // Lazily loaded typeface
    Typeface typeface;

    public String getId() {
        return id;
    }

    public boolean isUnicodeSupported() {
        return isUnicodeSupported;
    }


    public boolean isUpperCaseOnly() {
        return isUpperCaseOnly;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public int getDefaultFontSize() {
        return defaultFontSize;
    }

    public String getFilename() {
        return filename;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public String getFontSubFamily() {
        return fontSubFamily;
    }

    public CustomFontLanguage getLanguage() {
        return language;
    }

    public char[] getSupportedCharacters() {
        return supportedCharacters;
    }

    public CustomFont(String id, String filename, String fontFamily, String fontSubFamily, int defaultFontSize, boolean isUnicodeSupported, boolean isUpperCaseOnly, boolean isDownloaded, boolean isLocal, char[] supportedCharacters, CustomFontLanguage language) {
        this.id = id;
        this.filename = filename;
        this.fontFamily = fontFamily;
        this.fontSubFamily = fontSubFamily;
        this.defaultFontSize = defaultFontSize;
        this.isUnicodeSupported = isUnicodeSupported;
        this.isUpperCaseOnly = isUpperCaseOnly;
        this.isDownloaded = isDownloaded;
        this.isLocal = isLocal;
        this.supportedCharacters = supportedCharacters;
        this.language = language;
    }

    /**
     * Writes seven keys; isUpperCaseOnly, supportedCharacters and the downloaded and local flags
     * are left out. Reading the result back through from therefore yields false and the ASCII
     * default set for the first two, and whatever flags the caller passes for the rest. language
     * is written in upper case through CustomFontLanguage.toString.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject font = new JSONObject();
        font.put("id", id);
        font.put("filename", filename);
        font.put("fontFamily", fontFamily);
        font.put("fontSubFamily", fontSubFamily);
        font.put("defaultFontSize", defaultFontSize);
        font.put("isUnicodeSupported", isUnicodeSupported);
        font.put("language", language.toString());

        return font;
    }

    public File getDownloadFontFile() {

        return new File(FbbFileSystem.getCustomFontsDirectory() + "/" + filename);
    }


    /**
     * Unicode fonts sit in the language's UNICODE folder and all others in its LEGACY folder; for
     * example, a non-Unicode HINDI font a.ttf resolves to the local fonts folder plus
     * HINDI/LEGACY/a.ttf.
     */
    public File getLocalFontFile() {
        if (isUnicodeSupported()) {
            return new File(language.getLocalFontsUnicodeDirectory() + "/" + filename);
        }
        return new File(language.getLocalFontsLegacyDirectory() + "/" + filename);
    }

    /**
     * isLocal is checked first, so a font flagged both local and downloaded loads from the local
     * folder. A bundled font, for example HINDI with a.ttf, loads from the asset path
     * fonts/hindi/a.ttf. If creation throws, the stack trace is printed, typeface stays null, null
     * is returned, and the next call tries again.
     */
    public Typeface getTypeface(Context context) {
        if (typeface == null) {
            try {
                if (isLocal) {
                    typeface = Typeface.createFromFile(getLocalFontFile());
                } else {
                    if (!isDownloaded) {
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + language.toString().toLowerCase(Locale.ROOT) + "/" + filename);

                    } else {
                        typeface = Typeface.createFromFile(getDownloadFontFile());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return typeface;
    }

    /**
     * id, filename, fontFamily and fontSubFamily are required, and getString throws JSONException
     * when one is missing; the other keys are optional, with defaultFontSize falling back to 30.
     */
    public static CustomFont from(JSONObject font, CustomFontLanguage language, boolean isDownloaded, boolean isLocal) throws JSONException {


        boolean isUnicodeSupported = true;

        // Only HINDI reads isUnicodeSupported, which defaults to false; every other language is
        // treated as Unicode, so a HINDI entry without the key resolves to the LEGACY folder.
        if (language == CustomFontLanguage.HINDI) {
            isUnicodeSupported = font.has("isUnicodeSupported") ? font.getBoolean("isUnicodeSupported") : false;
        }

        boolean isUpperCaseOnly = font.has("isUpperCaseOnly") && !font.isNull("isUpperCaseOnly") ? font.getBoolean("isUpperCaseOnly") : false;

        int defaultFontSize = font.has("defaultFontSize") ? font.getInt("defaultFontSize") : 30;

        String supportedCharacters = font.has("supportedCharacters") ? font.getString("supportedCharacters") : "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

        return new CustomFont(
                font.getString("id"),
                font.getString("filename"),
                font.getString("fontFamily"),
                font.getString("fontSubFamily"),
                defaultFontSize,
                isUnicodeSupported,
                isUpperCaseOnly,
                isDownloaded,
                isLocal,
                supportedCharacters.toCharArray(),
                language);
    }

    @Override
    public boolean equals(Object obj) {
        // Two entries with the same id are equal whatever their other fields, matching hashCode,
        // so hash-based collections keep at most one font per id.
        return this.id.equals(((CustomFont) obj).getId());
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return " CustomFont :-> (" + filename + ") " + fontFamily + " _ " + language + " || downloaded : " + isDownloaded;
    }
}
