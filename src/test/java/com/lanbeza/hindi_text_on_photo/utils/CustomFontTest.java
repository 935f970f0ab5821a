/*
 * Covers CustomFont and CustomFontLanguage: fonts built from bundled or hand-made JSON, where
 * their files are looked up, the typefaces they load, their defaults, the JSON round trip, and
 * each language's lookup, folders and names.
 */
package com.lanbeza.hindi_text_on_photo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.lanbeza.boilerplate.utils.FbbFileSystem;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CustomFontTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * The first font of a language's bundled configuration.
     */
    JSONObject bundledFontJson(CustomFontLanguage language) throws Exception {
        // Opens the language's configuration from the app's assets and returns the first entry of
        // its fonts array.
        try (InputStream in = context.getAssets().open(language.getConfigurationFilePath())) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("fonts").getJSONObject(0);
        }
    }

    @Test
    public void aBundledFontReadsFromItsConfigurationAndGivesATypefaceInATurkishLocaleToo() throws Exception {
        // In a Turkish locale, upper-casing i gives a dotted capital, so hindi matching here shows
        // the lookup does not hinge on the default locale's case rules.
        Locale.setDefault(new Locale("tr", "TR"));
        assertEquals(CustomFontLanguage.HINDI, CustomFontLanguage.from("hindi"));
        for (CustomFontLanguage language : CustomFontLanguage.getValuesAsList()) {
            CustomFont font = CustomFont.from(bundledFontJson(language), language, false, false);
            assertTrue(font.isUnicodeSupported());
            assertNotNull(font.getTypeface(context));
        }
    }

    @Test
    public void aLocalFontReadsTheLanguagesFolderAndADownloadedOneTheCustomFontsFolder() throws Exception {
        JSONObject json = bundledFontJson(CustomFontLanguage.HINDI);
        // The two fonts differ only in the last argument: true looks the file up in the language's
        // unicode folder, false in the custom fonts folder.
        CustomFont local = CustomFont.from(json, CustomFontLanguage.HINDI, true, true);
        CustomFont downloaded = CustomFont.from(json, CustomFontLanguage.HINDI, true, false);

        // Creates the language's font folders, legacy included, so the files below have somewhere
        // to be written.
        CustomFontLanguage.HINDI.createRequiredLocalFontsDirectories();
        assertTrue(CustomFontLanguage.HINDI.getLocalFontsLegacyDirectory().isDirectory());
        File localFile = new File(CustomFontLanguage.HINDI.getLocalFontsUnicodeDirectory(), "Lohit-Devanagari.ttf");
        File downloadedFile = new File(FbbFileSystem.getCustomFontsDirectory(), "Lohit-Devanagari.ttf");
        assertEquals(localFile, local.getLocalFontFile());
        assertEquals(downloadedFile, downloaded.getDownloadFontFile());
        // Both files get the bundled font's bytes so each getTypeface has a real font to load.
        FbbFileSystem.writeToFile(context.getAssets().open("fonts/hindi/Lohit-Devanagari.ttf"), localFile);
        FbbFileSystem.writeToFile(context.getAssets().open("fonts/hindi/Lohit-Devanagari.ttf"), downloadedFile);
        assertEquals("Lohit-Devanagari.ttf", shadowOf(local.getTypeface(context)).getFontDescription().getFamilyName());
        assertNotNull(downloaded.getTypeface(context));
    }

    @Test
    public void aFontJsonWithoutItsOptionalKeysGetsTheDefaults() throws Exception {
        // Only id, filename, family and subfamily are given; isUpperCaseOnly is an explicit JSON
        // null and still reads as false.
        JSONObject json = new JSONObject().put("id", "f1").put("filename", "f1.ttf").put("fontFamily", "F").put("fontSubFamily", "Bold").put("isUpperCaseOnly", JSONObject.NULL);
        CustomFont hindi = CustomFont.from(json, CustomFontLanguage.HINDI, false, false);
        // Without a flag, unicode support follows the language: false for HINDI, true for ENGLISH
        // below, and a non-unicode Hindi font lives under HINDI/LEGACY.
        assertFalse(hindi.isUnicodeSupported());
        assertFalse(hindi.isUpperCaseOnly());
        assertEquals(30, hindi.getDefaultFontSize());
        assertEquals(62, hindi.getSupportedCharacters().length);
        assertTrue(hindi.getLocalFontFile().getPath().endsWith("HINDI/LEGACY/f1.ttf"));
        assertTrue(CustomFont.from(json, CustomFontLanguage.ENGLISH, false, false).isUnicodeSupported());

        // The JSON carries the language name, which from turns back into HINDI; equality and the
        // subfamily both survive the round trip.
        CustomFont back = CustomFont.from(hindi.toJsonObject(), CustomFontLanguage.from(hindi.toJsonObject().getString("language")), false, false);
        assertEquals(hindi, back);
        assertEquals("Bold", back.getFontSubFamily());
    }

    @Test(expected = JSONException.class)
    public void aFontJsonWithoutAFamilyIsRefused() throws Exception {
        // fontFamily is missing, and from refuses it with a JSONException rather than filling in a
        // default.
        CustomFont.from(new JSONObject().put("id", "f1").put("filename", "f1.ttf").put("fontSubFamily", "Bold"), CustomFontLanguage.ENGLISH, false, false);
    }

    @Test
    public void languagesNameTheirFoldersAndTexts() {
        // SKULL and MEME exist but are not listed, so loops over getValuesAsList, like the one
        // above, see only these two.
        assertEquals(Arrays.asList(CustomFontLanguage.HINDI, CustomFontLanguage.ENGLISH), CustomFontLanguage.getValuesAsList());
        assertEquals(CustomFontLanguage.HINDI, CustomFontLanguage.getLocaleLanguage());
        assertEquals(CustomFontLanguage.SKULL, CustomFontLanguage.from("Skull"));
        // An unknown name gives null rather than throwing.
        assertNull(CustomFontLanguage.from("Tamil"));
        assertEquals("Hindi + English", CustomFontLanguage.HINDI.getPlusEnglishCallingName(context));
        assertEquals("English", CustomFontLanguage.MEME.getPlusEnglishCallingName(context));
        assertEquals(new File(FbbFileSystem.getCustomFontsDirectory(), "hindi.json"), CustomFontLanguage.HINDI.getDownloadConfigurationFile());
    }
}
