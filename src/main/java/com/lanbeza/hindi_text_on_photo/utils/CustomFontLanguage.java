/*
 * Lists the languages and other groups that fonts are sorted into, and maps each one to its
 * storage. Each has a local folder named in upper case with UNICODE and LEGACY subfolders, a
 * lower-case JSON configuration in the downloaded fonts folder, and lower-case asset paths for the
 * bundled configuration and transliteration words. Which constants the app offers, and which one
 * counts as the locale language, depend on FbbApplication.isEnglishBasedVersionOnly.
 */
package com.lanbeza.hindi_text_on_photo.utils;

import android.content.Context;

import com.lanbeza.boilerplate.base.FbbApplication;
import com.lanbeza.boilerplate.utils.FbbFileSystem;
import com.lanbeza.hindi_text_on_photo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public enum CustomFontLanguage {
    ENGLISH, HINDI, ANIMAL, ANONYMOUS, ARROW, BUBBLE, EMOTICON, GENERAL, HUMAN, MEME, SIGN, SKULL, VALENTINE;

    /**
     * mkdirs also creates missing parents, so on a fresh install this builds the language folder
     * and then its two subfolders; the boolean results are ignored.
     */
    public void createRequiredLocalFontsDirectories() {
        if (!getLocalFontsDirectory().exists()) {
            getLocalFontsDirectory().mkdirs();
        }

        if (!getLocalFontsUnicodeDirectory().exists()) {
            getLocalFontsUnicodeDirectory().mkdirs();
        }

        if (!getLocalFontsLegacyDirectory().exists()) {
            getLocalFontsLegacyDirectory().mkdirs();
        }
    }

    public String getPlusEnglishCallingName(Context context) {
        if (this == HINDI) {
            return context.getString(R.string.localeLanguagePlusEnglishCallingName);
        }

        return "English";
    }

    public File getLocalFontsLegacyDirectory() {
        return new File(getLocalFontsDirectory(), "LEGACY");
    }

    public File getLocalFontsUnicodeDirectory() {
        return new File(getLocalFontsDirectory(), "UNICODE");
    }


    public File getLocalFontsDirectory() {
        return new File(FbbFileSystem.getLocalFontsDirectory(), toString().toUpperCase());
    }

    public File getLocalConfigurationFile() {
        return new File(getLocalFontsDirectory(), "configuration.json");
    }

    /**
     * For example, HINDI maps to hindi.json inside the custom fonts folder, while its local
     * configuration sits in the upper-case HINDI folder.
     */
    public File getDownloadConfigurationFile() {
        return new File(FbbFileSystem.getCustomFontsDirectory(), name().toLowerCase(Locale.ROOT) + ".json");
    }

    public String getDownloadConfigurationFilePath() {
        return getDownloadConfigurationFile().getAbsolutePath();
    }

    /**
     * Asset-relative path such as fonts/english/configuration.json; CustomFont loads bundled font
     * files from the same folder.
     */
    public String getConfigurationFilePath() {
        return "fonts/" + toString().toLowerCase(Locale.ROOT) + "/configuration.json";
    }

    public String getWordsCacheFilePath() {
        return "transliteration/" + toString().toLowerCase(Locale.ROOT) + "/words.json";
    }

    /**
     * HINDI has a fixed string; every other constant falls back to its name, so ARROW, for
     * example, returns ARROW.
     */
    public String getDefaultDisplayTextInAscii() {
        switch (this) {

            case HINDI:
                return "fganh";
            default:
                return name();
        }
    }

    public String getDefaultDisplayText() {
        switch (this) {

            case HINDI:
                return "हिंदी";
            default:
                return name();
        }
    }

    public static CustomFontLanguage getLocaleLanguage() {
        if (FbbApplication.isEnglishBasedVersionOnly()) {
            return ENGLISH;
        }

        return HINDI;
    }

    /**
     * Only HINDI and ENGLISH are ever offered, with HINDI first; an English-only build gets a list
     * with one item.
     */
    public static List<CustomFontLanguage> getValuesAsList() {
        List<CustomFontLanguage> list = new ArrayList<>();

        if (!FbbApplication.isEnglishBasedVersionOnly()) {
            list.add(HINDI);
        }

        list.add(ENGLISH);

        return list;
    }

    /**
     * Matches without regard to case, so hindi gives HINDI, and returns null for any other name,
     * which callers must handle.
     */
    public static CustomFontLanguage from(String language) {

        switch (language.toUpperCase(Locale.ROOT)) {
            case "ENGLISH":
                return ENGLISH;
            case "HINDI":
                return HINDI;
            case "ANIMAL":
                return ANIMAL;
            case "ANONYMOUS":
                return ANONYMOUS;
            case "ARROW":
                return ARROW;
            case "BUBBLE":
                return BUBBLE;
            case "EMOTICON":
                return EMOTICON;
            case "GENERAL":
                return GENERAL;
            case "HUMAN":
                return HUMAN;
            case "MEME":
                return MEME;
            case "SIGN":
                return SIGN;
            case "SKULL":
                return SKULL;
            case "VALENTINE":
                return VALENTINE;
            default:
                return null;

        }
    }

    /**
     * Constant names are already upper case, so this equals name(); folder paths such as
     * getLocalFontsDirectory and the asset path in CustomFont are built from it.
     */
    @Override
    public String toString() {
        return name().toUpperCase();
    }
}
