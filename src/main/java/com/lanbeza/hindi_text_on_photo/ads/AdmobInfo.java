/*
 * Supplies the app id and ad unit ids for the MobileAds SDK. Values come first from a JSON object
 * stored under CUSTOM_ADMOB_INFO_TO_USE, falling back key by key to the constants below. Only
 * getAppId loads and parses the stored JSON, caching it in customAdmobInfoToUse. The placement
 * getters only read that cache, so they return fallbacks until getAppId or initialize has run with
 * stored JSON present. initialize uses the resolved app id to start MobileAds, and the size
 * helpers return fixed AdSize values.
 */
package com.lanbeza.hindi_text_on_photo.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.lanbeza.boilerplate.utils.FbbUtils;

import org.json.JSONObject;

public class AdmobInfo {
    /**
     * Parsed custom info shared by every getter; null means not yet loaded or nothing valid
     * stored. Being public and static, it can be replaced by any code, and the getters see the new
     * object at once.
     */
    public static JSONObject customAdmobInfoToUse = null;

    public static final String CUSTOM_ADMOB_INFO_TO_USE = "CUSTOM_ADMOB_INFO_TO_USE";

    // Fallback values used when no custom AdMob info is stored or a key is missing.
    private static final String ADMOB_APP_ID = "unused_app_id";
    private static final String BANNER_INSIDE_EDITOR = "unused/ad_unit_id";
    private static final String BANNER_INSIDE_START_NEW_EDITOR_FRAGMENT = "unused/ad_unit_id";
    private static final String BANNER_IN_FAVORITE_WORKS_RECYCLER_VIEW = "unused/ad_unit_id";
    private static final String BANNER_IN_MY_WORKS_RECYCLER_VIEW = "unused/ad_unit_id";
    private static final String BANNER_IN_TRENDING_WORKS_RECYCLER_VIEW = "unused/ad_unit_id";
    private static final String BANNER_IN_TRENDING_WORKS_VIEW_PAGER_ACTIVITY = "unused/ad_unit_id";
    private static final String BANNER_IN_VIEW_FAVORITE_WORK_ACTIVITY = "unused/ad_unit_id";
    private static final String BANNER_IN_VIEW_MY_WORK_ACTIVITY = "unused/ad_unit_id";
    private static final String BANNER_IN_FACEBOOK_PAGE_POSTS_RECYCLER_VIEW = "unused/ad_unit_id";
    private static final String BANNER_IN_FACEBOOK_PAGE_POSTS_VIEW_PAGER_ACTIVITY = "unused/ad_unit_id";
    private static final String BANNER_IN_MAIN_ACTIVITY_BOTTOM = "unused/ad_unit_id";
    private static final String FIRST_INTERSITIAL_BETWEEN_PAGES = "unused/ad_unit_id";
    private static final String REWARDED_VIDEO_FOR_WATERMARK = "unused/ad_unit_id";

    public static final String TEST_DEVICE_ID = "YOUR_ADMOB_TEST_DEVICE_ID";

    /**
     * Loads the cache lazily, reading and parsing the stored JSON only while the cache is null.
     * Empty or absent text leaves it null. A parse error is printed and also leaves it null, so
     * the next call tries again. If the cache exists but lacks "ADMOB_APP_ID", getString throws
     * and the fallback is returned; for example, stored {"BANNER_INSIDE_EDITOR":"x"} yields
     * ADMOB_APP_ID here.
     */
    public static String getAppId(Context context) {
        if (customAdmobInfoToUse == null) {
            try {
                String jsonString = FbbUtils.getStringFromSharedPreferences(context, CUSTOM_ADMOB_INFO_TO_USE, null);
                if (!TextUtils.isEmpty(jsonString)) {
                    customAdmobInfoToUse = new JSONObject(jsonString);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (customAdmobInfoToUse != null) {
            try {
                return customAdmobInfoToUse.getString("ADMOB_APP_ID");
            } catch (Exception ex) {
                ex.printStackTrace();
                return ADMOB_APP_ID;
            }
        }

        return ADMOB_APP_ID;
    }

    /**
     * Every placement getter follows the same pattern: return the cached JSON's value for the
     * matching key, or the fallback constant if there is no cache or the key is absent. None of
     * them read storage, so the cache must already be loaded by getAppId.
     */
    public static String getRewardedVideoForWatermark() {
        if (customAdmobInfoToUse != null) {
            try {
                return customAdmobInfoToUse.getString("REWARDED_VIDEO_FOR_WATERMARK");
            } catch (Exception ex) {
                ex.printStackTrace();
                return REWARDED_VIDEO_FOR_WATERMARK;
            }
        }

        return REWARDED_VIDEO_FOR_WATERMARK;
    }

    public static String getBannerInFavoriteWorksRecyclerView() {
        if (customAdmobInfoToUse != null) {
            try {
                return customAdmobInfoToUse.getString("BANNER_IN_FAVORITE_WORKS_RECYCLER_VIEW");
            } catch (Exception ex) {
                ex.printStackTrace();
                return BANNER_IN_FAVORITE_WORKS_RECYCLER_VIEW;
            }
        }

        return BANNER_IN_FAVORITE_WORKS_RECYCLER_VIEW;
    }

    public static String getBannerInMyWorksRecyclerView() {
        if (customAdmobInfoToUse != null) {
            try {
                return customAdmobInfoToUse.getString("BANNER_IN_MY_WORKS_RECYCLER_VIEW");
            } catch (Exception ex) {
                ex.printStackTrace();
                return BANNER_IN_MY_WORKS_RECYCLER_VIEW;
            }
        }

        return BANNER_IN_MY_WORKS_RECYCLER_VIEW;
    }

    public static String getBannerInTrendingWorksRecyclerView() {
        if (customAdmobInfoToUse != null) {
            try {
                return customAdmobInfoToUse.getString("BANNER_IN_TRENDING_WORKS_RECYCLER_VIEW");
            } catch (Exception ex) {
                ex.printStackTrace();
                return BANNER_IN_TRENDING_WORKS_RECYCLER_VIEW;
            }
        }

        return BANNER_IN_TRENDING_WORKS_RECYCLER_VIEW;
    }

    public static String getBannerInTrendingWorksViewPagerActivity() {
        if (customAdmobInfoToUse != null) {
            try {
                return customAdmobInfoToUse.getString("BANNER_IN_TRENDING_WORKS_VIEW_PAGER_ACTIVITY");
            } catch (Exception ex) {
                ex.printStackTrace();
                return BANNER_IN_TRENDING_WORKS_VIEW_PAGER_ACTIVITY;
            }
        }

        return BANNER_IN_TRENDING_WORKS_VIEW_PAGER_ACTIVITY;
    }

    public static String getBannerInViewFavoriteWorkActivity() {
        if (customAdmobInfoToUse != null) {
            try {
                return customAdmobInfoToUse.getString("BANNER_IN_VIEW_FAVORITE_WORK_ACTIVITY");
            } catch (Exception ex) {
                ex.printStackTrace();
                return BANNER_IN_VIEW_FAVORITE_WORK_ACTIVITY;
            }
        }

        return BANNER_IN_VIEW_FAVORITE_WORK_ACTIVITY;
    }

    public static String getBannerInViewMyWorkActivity() {
        if (customAdmobInfoToUse != null) {
            try {
                return customAdmobInfoToUse.getString("BANNER_IN_VIEW_MY_WORK_ACTIVITY");
            } catch (Exception ex) {
                ex.printStackTrace();
                return BANNER_IN_VIEW_MY_WORK_ACTIVITY;
            }
        }

        return BANNER_IN_VIEW_MY_WORK_ACTIVITY;
    }

    public static String getBannerInFacebookPagePostsRecyclerView() {
        if (customAdmobInfoToUse != null) {
            try {
                return customAdmobInfoToUse.getString("BANNER_IN_FACEBOOK_PAGE_POSTS_RECYCLER_VIEW");
            } catch (Exception ex) {
                ex.printStackTrace();
                return BANNER_IN_FACEBOOK_PAGE_POSTS_RECYCLER_VIEW;
            }
        }

        return BANNER_IN_FACEBOOK_PAGE_POSTS_RECYCLER_VIEW;
    }

    public static String getBannerInFacebookPagesViewPagerActivity() {
        if (customAdmobInfoToUse != null) {
            try {
                return customAdmobInfoToUse.getString("BANNER_IN_FACEBOOK_PAGE_POSTS_VIEW_PAGER_ACTIVITY");
            } catch (Exception ex) {
                ex.printStackTrace();
                return BANNER_IN_FACEBOOK_PAGE_POSTS_VIEW_PAGER_ACTIVITY;
            }
        }

        return BANNER_IN_FACEBOOK_PAGE_POSTS_VIEW_PAGER_ACTIVITY;
    }

    public static String getBannerInMainActivityBottom() {
        if (customAdmobInfoToUse != null) {
            try {
                return customAdmobInfoToUse.getString("BANNER_IN_MAIN_ACTIVITY_BOTTOM");
            } catch (Exception ex) {
                ex.printStackTrace();
                return BANNER_IN_MAIN_ACTIVITY_BOTTOM;
            }
        }

        return BANNER_IN_MAIN_ACTIVITY_BOTTOM;
    }

    public static String getBannerInsideEditor() {
        if (customAdmobInfoToUse != null) {
            try {
                return customAdmobInfoToUse.getString("BANNER_INSIDE_EDITOR");
            } catch (Exception ex) {
                ex.printStackTrace();
                return BANNER_INSIDE_EDITOR;
            }
        }

        return BANNER_INSIDE_EDITOR;
    }

    public static String getBannerInsideStartNewEditorFragment() {
        if (customAdmobInfoToUse != null) {
            try {
                return customAdmobInfoToUse.getString("BANNER_INSIDE_START_NEW_EDITOR_FRAGMENT");
            } catch (Exception ex) {
                ex.printStackTrace();
                return BANNER_INSIDE_START_NEW_EDITOR_FRAGMENT;
            }
        }

        return BANNER_INSIDE_START_NEW_EDITOR_FRAGMENT;
    }

    /**
     * Skips MobileAds setup when the resolved app id is empty, for example with stored JSON
     * holding "ADMOB_APP_ID": "". On its first run, getAppId also loads the cache that the
     * placement getters depend on.
     */
    public static void initialize(Context context) {
        if (TextUtils.isEmpty(getAppId(context))) {
            return;
        }
        // getAppId is evaluated a second time; with the cache loaded, it returns the same id
        // without reparsing.
        MobileAds.initialize(context, getAppId(context));
    }

    public static AdSize getDefaultAdUnitSize_Large() {
        // Width then height in density-independent pixels, giving the 300 by 250 medium rectangle.
        return new AdSize(300, 250);
    }

    public static AdSize getDefaultAdUnitSize_Banner() {
        return AdSize.BANNER;
    }

    /**
     * Persists the JSON text only and leaves the cache untouched. Getters keep the old values
     * until the cache is null and getAppId reloads it, for example in a new process where static
     * fields start over. A null jsonObject throws NullPointerException at toString().
     */
    public static void setCustomAdmobInfoToUse(Context context, JSONObject jsonObject) {
        FbbUtils.saveToSharedPreferences(context, CUSTOM_ADMOB_INFO_TO_USE, jsonObject.toString());
    }

    /**
     * Unlike the other placement getters, this one ignores the custom JSON and always returns the
     * constant.
     */
    public static String getFirstIntersitialBetweenPages() {
        return FIRST_INTERSITIAL_BETWEEN_PAGES;
    }

    public static String getTestDeviceId() {
        return TEST_DEVICE_ID;
    }
}
