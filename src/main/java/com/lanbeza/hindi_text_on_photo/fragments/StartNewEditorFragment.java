/*
 * Shows a tabbed chooser, inside the host activity's own layout, from which the user picks how to
 * start a new editor session: a layout, a template, a saved draft or a tagged image. The first
 * call to show() runs the one-time setup. It finds the container view, builds a ViewPager whose
 * adapter creates and caches the four child pickers, starts downloading instant templates,
 * extracts clip arts and begins loading a banner ad. The child pickers report a choice through the
 * listener methods here, which hide the panel and pass the choice on to the host listener. Back
 * presses go to the current page's picker first and otherwise cancel the chooser. show() must run
 * before the other members, since it sets parentListener and through it rootView.
 */
package com.lanbeza.hindi_text_on_photo.fragments;

import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanbeza.boilerplate.base.FbbAppCompatActivity;
import com.lanbeza.boilerplate.base.FbbFragment;
import com.lanbeza.boilerplate.utils.BasicNetworkType;
import com.lanbeza.boilerplate.utils.FbbFileSystem;
import com.lanbeza.boilerplate.utils.FbbUtils;
import com.lanbeza.boilerplate.utils.UserRegistrationManager;
import com.lanbeza.boilerplate.widgets.viewpager.adapters.FbbFragmentPagerAdapter;
import com.lanbeza.hindi_text_on_photo.R;
import com.lanbeza.hindi_text_on_photo.ads.AdNetworkManager;
import com.lanbeza.hindi_text_on_photo.ads.AdmobInfo;
import com.lanbeza.hindi_text_on_photo.ads.AudienceNetworkInfo;
import com.lanbeza.hindi_text_on_photo.controllers.TemplatesManager;
import com.lanbeza.hindi_text_on_photo.editor.Editor;
import com.lanbeza.hindi_text_on_photo.editor.EditorLayoutPreset;
import com.lanbeza.hindi_text_on_photo.models.TaggedImage;
import com.lanbeza.hindi_text_on_photo.models.Template;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.io.File;

/**
 * Extends nothing, so it has no Android lifecycle of its own; every view it uses is looked up in
 * the activity returned by the listener given to the first show().
 */
public class StartNewEditorFragment implements SelectLayoutToInitializeFragment.SelectLayoutToInitializeFragmentListener, SelectOwnDraftsAndTemplatesFragment.SelectOwnDraftsAndTemplatesFragmentListener, SelectTemplateFragment.SelectTemplateFragmentListener, SelectTaggedImageInViewPagerFragment.SelectTaggedImageFragmentListener {

    TabLayout tlMain;
    ViewPager mViewPager;
    StartNewEditorPagerAdapter startNewEditorPagerAdapter;
    View rootView, admobAdViewPanelForActivity;
    StartNewEditorFragmentListener parentListener;
    /**
     * Set once by initialize() and never cleared, so the setup steps run at most once per
     * instance.
     */
    boolean isInitialized = false;
    /**
     * Shared by both ad loaders: set when a load starts and cleared only on failure, so after a
     * successful load, or while one is pending, further load calls return at once.
     */
    boolean isAdmobAdViewLoadingStarted;
    AdView admobAdView;
    com.facebook.ads.AdView audienceNetworkAdView;
    LinearLayout admobAdViewPanelAdContainer;
    GoogleProgressBar gpbAdmobAdView;
    TextView tvAdViewErrorMessage;

    /**
     * Filled lazily by the pager adapter's getItem; each stays null until the pager creates that
     * page, which is why every use checks for null first.
     */
    SelectLayoutToInitializeFragment selectLayoutToInitializeFragment = null;
    SelectTemplateFragment selectTemplateFragment = null;
    SelectOwnDraftsAndTemplatesFragment selectOwnDraftsAndTemplatesFragment = null;
    SelectTaggedImageInViewPagerFragment selectTaggedImageFragment = null;


    /**
     * The listener is stored before initialize() because initialize() reads the activity from it.
     * On the first call the pager keeps its default page; on every later call it is reset to the
     * first tab.
     */
    public void show(StartNewEditorFragmentListener listener) {
        parentListener = listener;

        if (!initialize()) {
            mViewPager.setCurrentItem(0);

        }

        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * False before the first show() because rootView is still null; only GONE counts as hidden, so
     * an INVISIBLE root still reports true.
     */
    public boolean isVisible() {
        return rootView != null ? rootView.getVisibility() != View.GONE : false;
    }

    /**
     * Does nothing until initialize() has found the root view.
     */
    public void hide() {
        if (null == rootView)
            return;

        rootView.setVisibility(View.GONE);
    }

    /**
     * Returns true only on the first call, which tells show() not to reset the page it has just
     * set up.
     */
    protected boolean initialize() {
        if (isInitialized) {
            log("Already initialized");
            return false;
        }

        isInitialized = true;

        // The container must already exist in the activity's layout; all later view lookups,
        // including the banner panel, go through this root.
        rootView = parentListener.getActivity().findViewById(R.id.llStartNewEditorFragmentContainer);

        initializeViewPager();

        // The download may finish long after setup. The static flag makes the Layouts page reload
        // its instant templates the next time it is shown, and an immediate reload happens only if
        // the panel is visible, that page has been created and it is the current page.
        TemplatesManager.getInstance(parentListener.getActivity().getApplicationContext()).downloadRequiredInstantTemplates(new TemplatesManager.DownloadRequiredInstantTemplatesListener() {
            @Override
            public void onDownloadRequiredInstantTemplatesDone() {
                log("onDownloadRequiredInstantTemplatesDone");

                SelectLayoutToInitializeFragment.reloadInstantTemplatesOnShow = true;
                if (isVisible() && null != selectLayoutToInitializeFragment && mViewPager.getCurrentItem() == 0) {
                    selectLayoutToInitializeFragment.reloadInstantTemplatesIfNecessary();
                }
            }
        });

        FbbFileSystem.extractGeneralClipArtsFromAssetsIfRequired(parentListener.getActivity());
        FbbFileSystem.extractChangeImageBasesClipArtsFromAssetsIfRequired(parentListener.getActivity());

        // Runs last because it needs rootView to find or hide the banner panel.
        startLoadingBannerAds();
        return true;
    }

    protected void initializeViewPager() {
        tlMain = rootView.findViewById(R.id.tlMain);

        mViewPager = rootView.findViewById(R.id.vpStartNewEditor);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                log(" vp page changed :  " + position);

                onViewPagerIndexChanged(position);
            }
        });
        startNewEditorPagerAdapter = new StartNewEditorPagerAdapter(parentListener.getActivity().getSupportFragmentManager());
        mViewPager.setAdapter(startNewEditorPagerAdapter);
        // With a limit of 5 and at most four pages, no page is destroyed once created, so the
        // cached child references stay attached to live pages.
        mViewPager.setOffscreenPageLimit(5);
        // Builds one tab per page, using the adapter's page count and getPageTitle.
        tlMain.setupWithViewPager(mViewPager);
    }

    /**
     * Lets the newly selected page do its deferred loading. It returns the child's result, or
     * false when the page is not yet created, the index is not 0 to 3, or the child throws. The
     * only caller ignores the result.
     */
    private boolean onViewPagerIndexChanged(int position) {
        try {
            switch (position) {
                case 0:
                    if (null != selectLayoutToInitializeFragment)
                        return selectLayoutToInitializeFragment.reloadInstantTemplatesIfNecessary();
                    break;
                case 1:
                    if (null != selectTemplateFragment)
                        return selectTemplateFragment.doInitIfNecessary();
                    break;
                case 2:
                    if (null != selectOwnDraftsAndTemplatesFragment)
                        return selectOwnDraftsAndTemplatesFragment.doInitIfNecessary();
                    break;
                case 3:
                    if (null != selectTaggedImageFragment)
                        return selectTaggedImageFragment.doInitIfNecessary();
                    break;
            }
        } catch (Exception e) {
            log("Exception while doing : doInitIfNecessary for : " + position);
            e.printStackTrace();

            return false;
        }
        return false;
    }

    @Override
    public void onLayoutToUseSelected(final EditorLayoutPreset editorLayoutPreset) {
        log("onLayoutToUseSelected : " + editorLayoutPreset);
        hide();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                parentListener.onStartNewEditorLayoutPresetSelected(editorLayoutPreset);
            }
        });
    }

    @Override
    public void onInstantTemplateItemSelected(final Template instantTemplate) {
        log("onInstantTemplateItemSelected : " + instantTemplate);
        hide();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                parentListener.onStartNewEditorFromInstantTemplateSelected(instantTemplate);
            }
        });
    }

    @Override
    public void onOwnDraftTemplateSelected(final File selectedFolder) {
        log("onOwnDraftTemplateSelected : " + selectedFolder);
        hide();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                parentListener.onStartNewEditorFromDraftSelected(selectedFolder);
            }
        });
    }

    @Override
    public void onTemplateSelected(final Template template) {
        log("onTemplateSelected : " + template);
        hide();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                parentListener.onStartNewEditorFromTemplateSelected(template);
            }
        });
    }

    /**
     * Proceeds only when the image's full-size file exists on disk; otherwise nothing happens and
     * the panel stays open.
     */
    @Override
    public void onTaggedImageSelected(TaggedImage taggedImage) {
        log("onTaggedImageSelected : " + taggedImage);
        final File file = taggedImage.getAvailableFullSizeImageFile();
        if (file.exists()) {
            hide();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    parentListener.onStartNewEditorFromImageSelected(file);
                }
            });
        }
    }

    /**
     * @return true if back press was handled
     */
    public boolean handleBackPressed() {
        // Returns false only when the panel is hidden; every other path consumes the press. The
        // Layouts page, and any index outside 1 to 3, cancels the chooser at once. The Memes page
        // gives its picker the first chance and otherwise cancels.
        if (!isVisible())
            return false;

        boolean handled = false;
        switch (mViewPager.getCurrentItem()) {
            case 1:
                if (null != selectTemplateFragment) {
                    handled = selectTemplateFragment.handleBackPressed();
                    if (handled)
                        return true;
                }
                break;
            // The Drafts page has no case-specific handling and goes straight to the drafts check
            // after the switch.
            case 2:
                break;
            case 3:
                if (null != selectTaggedImageFragment) {
                    handled = selectTaggedImageFragment.handleBackPressed();
                    if (handled)
                        return true;
                }
                parentListener.onStartNewEditorCancelled();
                hide();
                return true;
            default:
                parentListener.onStartNewEditorCancelled();
                hide();
                return true;
        }

        // If the drafts picker does not consume the press, for example while it is still null, the
        // chooser is cancelled and hidden.
        if (null != selectOwnDraftsAndTemplatesFragment) {
            handled = selectOwnDraftsAndTemplatesFragment.handleBackPressed();
            if (handled)
                return true;
        }

        parentListener.onStartNewEditorCancelled();
        hide();
        return true;
    }

    /**
     * Contract the host must implement: getActivity() supplies the context and views for every
     * lookup here, and the remaining methods receive the user's choice or the cancellation.
     */
    public interface StartNewEditorFragmentListener {
        public FbbAppCompatActivity getActivity();

        public void onStartNewEditorLayoutTypeSelected(Editor.EditorLayoutType layoutType);

        public void onStartNewEditorLayoutPresetSelected(EditorLayoutPreset layoutPreset);

        public void onStartNewEditorFromInstantTemplateSelected(Template instantTemplate);

        public void onStartNewEditorFromTemplateSelected(Template template);

        public void onStartNewEditorFromDraftSelected(File selectedFolder);

        public void onStartNewEditorFromImageSelected(File selectedFile);

        public void onStartNewEditorCancelled();
    }

    /**
     * Tags each message with this class's simple name.
     */
    public static void log(String msg) {
        FbbUtils.log(StartNewEditorFragment.class.getSimpleName(), msg);
    }


    /**
     * Non-static so that getItem can store each created page in the outer class's fields, which
     * the selection, page-change and back-press code then reads.
     */
    public class StartNewEditorPagerAdapter extends FbbFragmentPagerAdapter {

        public StartNewEditorPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public FbbFragment getItem(int position) {
            switch (position) {
                case 0:
                    // Each page is built only once and receives the outer object as its listener,
                    // so the picker's choices come back to the callbacks above.
                    if (selectLayoutToInitializeFragment == null) {
                        selectLayoutToInitializeFragment = SelectLayoutToInitializeFragment.newInstance(StartNewEditorFragment.this);
                    }
                    return selectLayoutToInitializeFragment;
                case 1:
                    if (selectTemplateFragment == null) {
                        selectTemplateFragment = SelectTemplateFragment.newInstance(StartNewEditorFragment.this);
                    }
                    return selectTemplateFragment;
                case 2:
                    if (selectOwnDraftsAndTemplatesFragment == null) {
                        selectOwnDraftsAndTemplatesFragment = SelectOwnDraftsAndTemplatesFragment.newInstance(StartNewEditorFragment.this);
                    }
                    return selectOwnDraftsAndTemplatesFragment;
                case 3:
                    if (selectTaggedImageFragment == null) {
                        selectTaggedImageFragment = SelectTaggedImageInViewPagerFragment.newInstance(StartNewEditorFragment.this);
                    }
                    return selectTaggedImageFragment;
                // Unreachable while getCount() returns at most 4.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Re-evaluated whenever the pager asks. When meme images are disabled the count is 3,
            // which removes the Memes page at index 3 and leaves selectTaggedImageFragment null.
            return Editor.isMemeImagesDisabled(parentListener.getActivity()) ? 3 : 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Layouts";
                case 1:
                    return "Templates";
                case 2:
                    return "Drafts";
                case 3:
                    return "Memes";
                default:
                    // Fallback title for any index above 3.
                    return "To Be Implemented";
            }
        }
    }

    /**
     * Checks run in order. A finishing activity stops everything. The removed-interstitial flag or
     * a disabled setting hides the banner panel completely. Having no connection leaves the panel
     * as it is without starting a load. This method is only called from the one-time setup, so
     * nothing here retries once the device is back online.
     */
    private void startLoadingBannerAds() {
        if (parentListener.getActivity().isFinishing())
            return;

        if (UserRegistrationManager.getInstance(parentListener.getActivity()).isInterstitialRemoved()) {
            rootView.findViewById(R.id.llBannerAdInStartNewEditor).setVisibility(View.GONE);
            return;
        }

        if (!AdNetworkManager.isBannerInsideStartNewEditorFragmentEnabled(parentListener.getActivity())) {
            rootView.findViewById(R.id.llBannerAdInStartNewEditor).setVisibility(View.GONE);
            return;
        }

        if (!BasicNetworkType.isConnectedToInternet(parentListener.getActivity()))
            return;

        // Any network setting other than AUDIENCE_NETWORK falls through to AdMob.
        if (AdNetworkManager.getBannerInsideStartNewEditorAdNetworkToUse(parentListener.getActivity()) == AdNetworkManager.AdNetwork.AUDIENCE_NETWORK) {
            loadAudienceNetworkBannerAds();
        } else {
            loadAdmobBannerAds();
        }
    }

    /**
     * The first call caches the panel's child views and inserts the ad view at index 0 of the
     * container. Later calls reuse both and only start a new load.
     */
    private void loadAudienceNetworkBannerAds() {
        if (isAdmobAdViewLoadingStarted)
            return;

        if (admobAdViewPanelForActivity == null) {
            admobAdViewPanelForActivity = rootView.findViewById(R.id.llBannerAdInStartNewEditor);

            admobAdViewPanelAdContainer = admobAdViewPanelForActivity.findViewById(R.id.adViewPanelAdContainer);
            gpbAdmobAdView = admobAdViewPanelForActivity.findViewById(R.id.gpbAdView);
            tvAdViewErrorMessage = admobAdViewPanelForActivity.findViewById(R.id.tvAdViewErrorMessage);

            audienceNetworkAdView = new com.facebook.ads.AdView(parentListener.getActivity(), AudienceNetworkInfo.getBannerInsideStartNewEditorFragment(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            admobAdViewPanelAdContainer.addView(audienceNetworkAdView, 0);
        }

        isAdmobAdViewLoadingStarted = true;
        // The panel starts slightly transparent and shifted 30 pixels right. A successful load
        // animates it over 300 ms to full opacity and its normal position.
        admobAdViewPanelForActivity.setAlpha(0.9f);
        admobAdViewPanelForActivity.setTranslationX(30);

        gpbAdmobAdView.setVisibility(View.VISIBLE);

        log("audienceNetwork loadAd");

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                log("audienceNetwork onAdFailedToLoad : " + adError.getErrorMessage());

                // UI updates are skipped once the activity is finishing, so a late callback does
                // not touch views that are going away.
                if (parentListener.getActivity().isFinishing())
                    return;

                gpbAdmobAdView.setVisibility(View.GONE);
                tvAdViewErrorMessage.setVisibility(View.VISIBLE);

                // Clearing the flag is what allows a later call to start another load.
                isAdmobAdViewLoadingStarted = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                log("audienceNetwork onAdLoaded");

                if (parentListener.getActivity().isFinishing())
                    return;

                gpbAdmobAdView.setVisibility(View.GONE);
                tvAdViewErrorMessage.setVisibility(View.GONE);

                admobAdViewPanelForActivity.animate().setDuration(300).alpha(1).translationX(0);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // The listener is attached before loadAd() so the result callbacks go to it.
        audienceNetworkAdView.setAdListener(adListener);

        // Request an ad
        audienceNetworkAdView.loadAd();
    }

    private void loadAdmobBannerAds() {
        if (isAdmobAdViewLoadingStarted)
            return;

        // Uses the same null check on the panel as the other loader, so only the loader that runs
        // first creates its ad view. Both would call the same network each time, since setup runs
        // once.
        if (admobAdViewPanelForActivity == null) {
            admobAdViewPanelForActivity = rootView.findViewById(R.id.llBannerAdInStartNewEditor);

            admobAdViewPanelAdContainer = admobAdViewPanelForActivity.findViewById(R.id.adViewPanelAdContainer);
            gpbAdmobAdView = admobAdViewPanelForActivity.findViewById(R.id.gpbAdView);
            tvAdViewErrorMessage = admobAdViewPanelForActivity.findViewById(R.id.tvAdViewErrorMessage);

            admobAdView = new AdView(parentListener.getActivity());
            admobAdView.setAdSize(AdmobInfo.getDefaultAdUnitSize_Banner());
            admobAdView.setAdUnitId(AdmobInfo.getBannerInsideStartNewEditorFragment());
            admobAdViewPanelAdContainer.addView(admobAdView, 0);
        }

        isAdmobAdViewLoadingStarted = true;
        admobAdViewPanelForActivity.setAlpha(0.9f);
        admobAdViewPanelForActivity.setTranslationX(30);


        // Every request marks the configured test device id, so ads on that device are served as
        // test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdmobInfo.getTestDeviceId())
                .build();

        // Start loading the ad in the background.
        admobAdView.loadAd(adRequest);
        gpbAdmobAdView.setVisibility(View.VISIBLE);

        log("admob loadAd");

        admobAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                log("admob onAdLoaded");

                if (parentListener.getActivity().isFinishing())
                    return;

                gpbAdmobAdView.setVisibility(View.GONE);
                tvAdViewErrorMessage.setVisibility(View.GONE);

                admobAdViewPanelForActivity.animate().setDuration(300).alpha(1).translationX(0);

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                log("admob onAdFailedToLoad : " + i);

                if (parentListener.getActivity().isFinishing())
                    return;

                gpbAdmobAdView.setVisibility(View.GONE);
                tvAdViewErrorMessage.setVisibility(View.VISIBLE);

                isAdmobAdViewLoadingStarted = false;
            }


        });
    }
}
