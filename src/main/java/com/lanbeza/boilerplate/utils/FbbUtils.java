package com.lanbeza.boilerplate.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.lanbeza.boilerplate.base.FbbApplication;

import java.util.Random;

public class FbbUtils {
    public static final String TAG = "Fbb";
    /**
     * The one preferences file of the app: every value saved here is read back by the getter of
     * the same key.
     */
    public static final String SHARED_PREFERENCES_NAME = "fbb_preferences";

    private static final Random random = new Random();

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringFromSharedPreferences(Context context, String key, String defaultValue) {
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    public static boolean getBooleanFromSharedPreferences(Context context, String key, boolean defaultValue) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void saveToSharedPreferences(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void saveToSharedPreferences(Context context, String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    /**
     * Does nothing without a context, as when a fragment's activity is already gone.
     */
    public static void showShortToast(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A number from min to max, both included.
     */
    public static int getRandomNumber(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public static String getPrimarySupportPhoneNumber(Context context) {
        return FbbApplication.getPrimarySupportPhoneNumber();
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callToPhoneNo(Context context, String phoneNo) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setClipboardData(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}
