/*
 * Returns fixed placement id constants for the Audience Network slots. There are no stored
 * overrides and no state, so each getter gives the same string on every call.
 */
package com.lanbeza.hindi_text_on_photo.ads;

public class AudienceNetworkInfo {
    private static final String FIRST_INTERSTITIAL_BETWEEN_PAGES = "YOUR_AUDIENCE_NETWORK_PLACEMENT_ID_FIRST_INTERSTITIAL";
    private static final String MR_AT_MAIN_ACTIVITY_BOTTOM = "YOUR_AUDIENCE_NETWORK_PLACEMENT_ID_MAIN_ACTIVITY_BOTTOM";
    private static final String MR_IN_VIEW_FAVORITE_IMAGES_VIEW_PAGER_ACTIVITY = "YOUR_AUDIENCE_NETWORK_PLACEMENT_ID_FAVORITE_IMAGES";
    private static final String MR_IN_VIEW_MY_WORKS_VIEW_PAGER_ACTIVITY = "YOUR_AUDIENCE_NETWORK_PLACEMENT_ID_MY_WORKS";
    private static final String MR_IN_VIEW_PUBLIC_POSTS_VIEW_PAGER_ACTIVITY = "YOUR_AUDIENCE_NETWORK_PLACEMENT_ID_PUBLIC_POSTS";
    private static final String MR_IN_VIEW_FB_PAGE_POSTS_VIEW_PAGER_ACTIVITY = "YOUR_AUDIENCE_NETWORK_PLACEMENT_ID_FB_PAGE_POSTS";
    private static final String BANNER_INSIDE_EDITOR = "YOUR_AUDIENCE_NETWORK_PLACEMENT_ID_INSIDE_EDITOR";
    private static final String BANNER_INSIDE_START_NEW_EDITOR_FRAGMENT = "YOUR_AUDIENCE_NETWORK_PLACEMENT_ID_START_NEW_EDITOR";

    /**
     * Public, so callers read it directly; no getter returns it.
     */
    public static final String TEST_DEVICE_ID = "YOUR_AUDIENCE_NETWORK_TEST_DEVICE_ID";

    public static String getFirstIntersitialBetweenPages() {
        return FIRST_INTERSTITIAL_BETWEEN_PAGES;
    }

    /**
     * The getters named Banner return the MR_ constants. The mapping goes by constant, not name:
     * getBannerInTrendingWorksViewPagerActivity returns
     * MR_IN_VIEW_PUBLIC_POSTS_VIEW_PAGER_ACTIVITY. When changing an id, check the constant a
     * getter returns rather than the getter's name.
     */
    public static String getBannerAtMainActivityBottom() {
        return MR_AT_MAIN_ACTIVITY_BOTTOM;
    }

    public static String getBannerInViewFavoriteImagesViewPagerActivity() {
        return MR_IN_VIEW_FAVORITE_IMAGES_VIEW_PAGER_ACTIVITY;
    }

    public static String getBannerInViewMyWorkActivity() {
        return MR_IN_VIEW_MY_WORKS_VIEW_PAGER_ACTIVITY;
    }

    public static String getBannerInTrendingWorksViewPagerActivity() {
        return MR_IN_VIEW_PUBLIC_POSTS_VIEW_PAGER_ACTIVITY;
    }

    public static String getBannerInFacebookPagesViewPagerActivity() {
        return MR_IN_VIEW_FB_PAGE_POSTS_VIEW_PAGER_ACTIVITY;
    }

    public static String getBannerInsideEditor() {
        return BANNER_INSIDE_EDITOR;
    }

    public static String getBannerInsideStartNewEditorFragment() {
        return BANNER_INSIDE_START_NEW_EDITOR_FRAGMENT;
    }
}
