/*
 * Holds the account and app id constants, with no logic.
 */
package com.lanbeza.hindi_text_on_photo.ads;

public class StartAppInfo {
    public static final String ACCOUNT_ID = "YOUR_STARTAPP_ACCOUNT_ID";
    public static final String APP_ID = "YOUR_STARTAPP_APP_ID";
}
