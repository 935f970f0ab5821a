/*
 * Checks the ad settings that AdNetworkManager, AdmobInfo and PollfishInfo keep for the app. It
 * covers which network each placement uses, when a network needs initialising, and when
 * MainActivity initialises MobileAds. It also covers how a custom JSON overrides ad ids and which
 * Pollfish integrations are on by default. Each test relies on @Before to drop the cached custom
 * JSON and re-initialise MobileAds first.
 */
package com.lanbeza.hindi_text_on_photo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.lanbeza.hindi_text_on_photo.MainActivity;
import com.lanbeza.hindi_text_on_photo.ads.AdNetworkManager.AdNetwork;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheCachedAdmobInfo() {
        // This static cache is cleared here because it would otherwise carry one test's custom ids
        // into the next.
        AdmobInfo.customAdmobInfoToUse = null;
        MobileAds.initialize(context, null);
    }

    @Test
    public void eachPlacementUsesTheStoredNetworkAndAudienceNetworkOtherwise() {
        // With nothing stored, a placement falls back to AUDIENCE_NETWORK. A lowercase "admob"
        // still maps to ADMOB, and "FACEBOOK" maps to AUDIENCE_NETWORK.
        assertEquals(AdNetwork.AUDIENCE_NETWORK, AdNetworkManager.getBannerAdNetworkToUse(context));
        AdNetworkManager.setBannerAdNetworkToUse(context, "admob");
        assertEquals(AdNetwork.ADMOB, AdNetworkManager.getBannerAdNetworkToUse(context));
        AdNetworkManager.setInterstitialAdNetworkToUse(context, "FACEBOOK");
        assertEquals(AdNetwork.AUDIENCE_NETWORK, AdNetworkManager.getInterstitialAdNetworkToUse(context));
        assertEquals(AdNetwork.AUDIENCE_NETWORK, AdNetwork.from(null));
    }

    @Test
    public void aNetworkIsInitialisedWhenAPlacementOrInStreamBannersNeedIt() {
        assertFalse(AdNetwork.ADMOB.shallInitialize(context));
        assertTrue(AdNetwork.AUDIENCE_NETWORK.shallInitialize(context));

        AdNetworkManager.setInStreamBannerAdsEnabled(context, true);
        assertTrue(AdNetwork.ADMOB.shallInitialize(context));
        // In-stream banners are off again, so the ADMOB check two lines down holds only because of
        // the editor banner placement.
        AdNetworkManager.setInStreamBannerAdsEnabled(context, false);
        assertFalse(AdNetworkManager.areInStreamBannerAdsEnabled(context));

        AdNetworkManager.setBannerInsideEditorAdNetworkToUse(context, "ADMOB");
        assertTrue(AdNetwork.ADMOB.shallInitialize(context));
    }

    @Test
    public void theStartInitialisesAdmobOnlyWhenItIsNeeded() {
        // With every placement on its default network, starting the app leaves the MobileAds app
        // id null.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, MobileAds.getAppId());

        AdNetworkManager.setBannerInsideStartNewEditorAdNetworkToUse(context, "ADMOB");
        Robolectric.buildActivity(MainActivity.class).setup();
        // "unused_app_id" is what AdmobInfo.getAppId gives when no custom JSON names an app id, as
        // the next test also checks.
        assertEquals("unused_app_id", MobileAds.getAppId());
    }

    @Test
    public void theCustomAdmobJsonOverridesEachIdItNames() throws Exception {
        assertEquals("unused_app_id", AdmobInfo.getAppId(context));
        assertEquals("unused/ad_unit_id", AdmobInfo.getBannerInsideEditor());
        // Only the two keys named here change; the start-screen banner id keeps its default, as
        // the last assertion shows.
        AdmobInfo.setCustomAdmobInfoToUse(context, new JSONObject().put("ADMOB_APP_ID", "app-7").put("BANNER_INSIDE_EDITOR", "unit-7"));
        AdmobInfo.initialize(context);
        assertEquals("app-7", MobileAds.getAppId());
        assertEquals("unit-7", AdmobInfo.getBannerInsideEditor());
        assertEquals("unused/ad_unit_id", AdmobInfo.getBannerInsideStartNewEditorFragment());
    }

    @Test
    public void anEmptyCustomAppIdSkipsInitialisationAndAMissingOneFallsBack() throws Exception {
        // An empty app id counts as present, so initialisation is skipped instead of falling back,
        // and the id stays null.
        AdmobInfo.setCustomAdmobInfoToUse(context, new JSONObject().put("ADMOB_APP_ID", ""));
        AdmobInfo.initialize(context);
        assertEquals(null, MobileAds.getAppId());

        // This is set directly to an object without the key: an absent key, unlike an empty one,
        // falls back to the default id.
        AdmobInfo.customAdmobInfoToUse = new JSONObject();
        assertEquals("unused_app_id", AdmobInfo.getAppId(context));
    }

    @Test
    public void pollfishUsesTheNewKeyAndStaysOffUntilEnabled() {
        assertEquals("YOUR_POLLFISH_API_KEY_MTIE", PollfishInfo.getApiKey());
        // Both integrations stay off while nothing has enabled them.
        assertFalse(PollfishInfo.isSimpleIntegrationEnabled(context));
        assertFalse(PollfishInfo.isRewardedIntegrationEnabled(context));
    }
}
