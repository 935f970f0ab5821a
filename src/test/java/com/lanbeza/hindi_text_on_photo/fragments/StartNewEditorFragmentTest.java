/*
 * Drives the start screen of MainActivity, a ViewPager whose pages are list fragments, against the
 * server process from AppServerProcess. Helpers switch tabs, find rows by their text, click them,
 * and read the selection label and the container's visibility. Tests cover presets and downloaded
 * instant templates, template categories with back navigation, draft folders, and meme categories
 * whose picked image is downloaded first. They also cover leaving out the memes tab, the banner
 * panel by network, setting and connectivity, and copying clip arts out once.
 */
package com.lanbeza.hindi_text_on_photo.fragments;

import static com.lanbeza.hindi_text_on_photo.AppServerProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbeza.boilerplate.utils.FbbFileSystem;
import com.lanbeza.boilerplate.utils.FbbUtils;
import com.lanbeza.boilerplate.utils.UserRegistrationManager;
import com.lanbeza.hindi_text_on_photo.AppServerProcess;
import com.lanbeza.hindi_text_on_photo.MainActivity;
import com.lanbeza.hindi_text_on_photo.R;
import com.lanbeza.hindi_text_on_photo.ads.AdNetworkManager;
import com.lanbeza.hindi_text_on_photo.editor.Editor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartNewEditorFragmentTest {
    @Before
    public void startServer() throws Exception {
        // Also resets fbb.api.url to the running server. failLoads is static and one test sets it
        // to true, so it is cleared before each test to let banners load.
        AppServerProcess.started();
        com.google.android.gms.ads.AdView.failLoads = false;
    }

    MainActivity activity;

    /**
     * Each call builds a new activity and replaces the field, so every helper reads the newest
     * one.
     */
    MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    ViewPager pager() {
        return activity.findViewById(R.id.vpStartNewEditor);
    }

    /**
     * idle() lets the pager create that page's fragment before its list is read; every page is
     * assumed to be a SelectFromListFragment.
     */
    ListView tab(int position) throws Exception {
        pager().setCurrentItem(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((SelectFromListFragment) ((StartNewEditorFragment.StartNewEditorPagerAdapter) pager().getAdapter()).getItem(position)).lvItems;
    }

    /**
     * Rows are built fresh from the adapter, so off-screen rows count too; returns -1 when no row
     * has exactly that text.
     */
    static int position(ListView list, String item) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().equals(item)) {
                return i;
            }
        }
        return -1;
    }

    static boolean lists(ListView list, String item) {
        return position(list, item) >= 0;
    }

    static void pick(ListView list, String item) {
        // The click must reach an item listener, and idle() runs what the listener posted before
        // the caller inspects the screen.
        assertTrue(list.performItemClick(null, position(list, item), 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    String selection() {
        return ((TextView) activity.findViewById(R.id.tvSelection)).getText().toString();
    }

    boolean screenShown() {
        return activity.findViewById(R.id.llStartNewEditorFragmentContainer).getVisibility() == View.VISIBLE;
    }

    @Test
    public void layoutsTabOffersPresetsThenInstantTemplatesOnceDownloaded() throws Exception {
        start();
        // Four pages while meme images are enabled, and the last one is titled Memes.
        assertEquals(4, pager().getAdapter().getCount());
        assertEquals("Memes", pager().getAdapter().getPageTitle(3));
        final ListView layouts = tab(0);
        // Presets are listed at once, while instant templates appear only after the server
        // answers, hence the waitFor.
        assertTrue(lists(layouts, "Square Post (1080 x 1080)"));
        waitFor(() -> lists(layouts, "Diwali Greeting"));

        pick(layouts, "Diwali Greeting");
        assertEquals("Instant template: Diwali Greeting", selection());
        // A pick hides the start screen container and shows what was chosen, with a prefix naming
        // its kind.
        assertFalse(screenShown());
    }

    @Test
    public void layoutPickHidesTheScreenAndBackOnATabCancels() throws Exception {
        start();
        pick(tab(0), "Story (1080 x 1920)");
        assertEquals("Layout: Story (1080 x 1920)", selection());
        assertFalse(screenShown());

        // This is a fresh activity with nothing picked; back on the top-level list finishes it.
        start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void templatesTabOpensACategoryAndBackStepsOut() throws Exception {
        start();
        final ListView templates = tab(1);
        waitFor(() -> lists(templates, "Festivals"));
        pick(templates, "Festivals");
        // Picking a category replaces the rows of the same ListView with that category's
        // templates.
        assertTrue(lists(templates, "Holi Colours"));

        // Back inside a category steps out to the category list and is consumed there, so the
        // activity keeps running.
        activity.onBackPressed();
        assertTrue(lists(templates, "Quotes"));
        assertTrue(screenShown());
        assertFalse(activity.isFinishing());

        pick(templates, "Quotes");
        pick(templates, "Motivation");
        assertEquals("Template: Motivation", selection());
    }

    @Test
    public void draftsTabListsTheDraftFolders() throws Exception {
        // The folder must exist before start() so that the drafts tab lists it.
        assertTrue(new File(FbbFileSystem.getDraftsDirectory(), "My Draft").mkdirs());
        start();
        ListView drafts = tab(2);
        pick(drafts, "My Draft");
        assertEquals("Draft: My Draft", selection());
    }

    @Test
    public void memesTabFetchesThePickedImageBeforeHandingItOn() throws Exception {
        start();
        final ListView memes = tab(3);
        waitFor(() -> lists(memes, "Cricket"));
        // Picking a category lists its images, and back returns to the categories, as in the
        // templates tab.
        pick(memes, "Funny");
        assertTrue(lists(memes, "Funny Blue Square"));
        activity.onBackPressed();
        assertTrue(lists(memes, "Cricket"));

        pick(memes, "Cricket");
        pick(memes, "Cricket Green Triangle");
        // The selection changes only after the image has been saved into the tagged images
        // directory, so the wait comes first and the file check after it.
        waitFor(() -> selection().equals("Image: cricket-1.png"));
        assertTrue(new File(FbbFileSystem.getTaggedImagesDirectory(), "cricket-1.png").length() > 0);
    }

    @Test
    public void memesTabIsLeftOutWhenMemeImagesAreDisabled() {
        // Written before start(), and the pager then has no Memes page.
        FbbUtils.saveToSharedPreferences(RuntimeEnvironment.getApplication(), Editor.IS_MEME_IMAGES_DISABLED, true);
        start();
        assertEquals(3, pager().getAdapter().getCount());
    }

    View adPanel() {
        return activity.findViewById(R.id.llBannerAdInStartNewEditor);
    }

    View adView() {
        // The ad view is the container's first child, or null when the container is empty.
        return ((ViewGroup) activity.findViewById(R.id.adViewPanelAdContainer)).getChildAt(0);
    }

    @Test
    public void bannerLoadsThroughTheNetworkThatTheSettingsName() throws Exception {
        start();
        // With no network stored, the banner is the com.facebook.ads view; its load ends with the
        // progress bar gone and no error text.
        assertTrue(adView() instanceof com.facebook.ads.AdView);
        waitFor(() -> activity.findViewById(R.id.gpbAdView).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.tvAdViewErrorMessage).getVisibility());

        Context context = RuntimeEnvironment.getApplication();
        AdNetworkManager.setBannerInsideStartNewEditorAdNetworkToUse(context, "admob");
        // Makes the com.google.android.gms.ads view fail its load, so the error text becomes
        // visible.
        com.google.android.gms.ads.AdView.failLoads = true;
        start();
        assertTrue(adView() instanceof com.google.android.gms.ads.AdView);
        waitFor(() -> activity.findViewById(R.id.tvAdViewErrorMessage).getVisibility() == View.VISIBLE);
    }

    @Test
    public void bannerIsHiddenWhenAdsAreRemovedOrOffAndNotLoadedOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // Either removed ads or a disabled placement hides the whole panel.
        FbbUtils.saveToSharedPreferences(context, UserRegistrationManager.IS_INTERSTITIAL_REMOVED, true);
        start();
        assertEquals(View.GONE, adPanel().getVisibility());

        FbbUtils.saveToSharedPreferences(context, UserRegistrationManager.IS_INTERSTITIAL_REMOVED, false);
        AdNetworkManager.setBannerInsideStartNewEditorFragmentEnabled(context, false);
        start();
        assertEquals(View.GONE, adPanel().getVisibility());

        AdNetworkManager.setBannerInsideStartNewEditorFragmentEnabled(context, true);
        // With no active network the panel stays visible, but no com.facebook.ads view is placed
        // in it; the instanceof check also passes when the container is empty.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertEquals(View.VISIBLE, adPanel().getVisibility());
        assertFalse(adView() instanceof com.facebook.ads.AdView);
    }

    @Test
    public void clipArtsAreCopiedOutOnTheFirstShowOnly() {
        start();
        File redCircle = new File(FbbFileSystem.getGeneralClipArtsDirectory(), "red_circle.png");
        // Files from both clip art groups are on disk after the first start.
        assertTrue(redCircle.length() > 0);
        assertTrue(new File(FbbFileSystem.getChangeImageBasesClipArtsDirectory(), "green_ring.png").length() > 0);

        // A second start does not restore the deleted file, so the copying happens on the first
        // show only.
        assertTrue(redCircle.delete());
        start();
        assertFalse(redCircle.exists());
    }
}
