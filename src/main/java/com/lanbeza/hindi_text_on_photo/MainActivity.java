/*
 * Hosts the start-new-editor fragment and listens to it: each selection callback writes a
 * description into tvSelection and toasts it, and cancelling finishes the activity. onCreate sets
 * up ads when the ad network asks for it and registers a connectivity receiver that onDestroy
 * unregisters. The options menu adds one item that opens the feedback dialog.
 */
package com.lanbeza.hindi_text_on_photo;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.lanbeza.boilerplate.base.FbbAppCompatActivity;
import com.lanbeza.boilerplate.utils.FbbUtils;
import com.lanbeza.hindi_text_on_photo.ads.AdNetworkManager;
import com.lanbeza.hindi_text_on_photo.ads.AdmobInfo;
import com.lanbeza.hindi_text_on_photo.editor.Editor;
import com.lanbeza.hindi_text_on_photo.editor.EditorLayoutPreset;
import com.lanbeza.hindi_text_on_photo.fragments.SendFeedbackFragment;
import com.lanbeza.hindi_text_on_photo.fragments.StartNewEditorFragment;
import com.lanbeza.hindi_text_on_photo.models.Template;
import com.lanbeza.hindi_text_on_photo.receivers.ConnectivityChangedBroadcastReceiver;

import java.io.File;

/**
 * The launcher: it shows the start screen for a new editor and tells the user what was picked.
 */
public class MainActivity extends FbbAppCompatActivity implements StartNewEditorFragment.StartNewEditorFragmentListener, SendFeedbackFragment.SendFeedbackFragmentListener {
    /**
     * Item id for the only menu entry added in onCreateOptionsMenu; matched in
     * onOptionsItemSelected.
     */
    private static final int MENU_SEND_FEEDBACK = 1;

    /**
     * Created with the activity and kept for its whole life so onBackPressed asks the same
     * instance whether it consumed the back press.
     */
    final StartNewEditorFragment startNewEditorFragment = new StartNewEditorFragment();
    final ConnectivityChangedBroadcastReceiver connectivityChangedBroadcastReceiver = new ConnectivityChangedBroadcastReceiver();
    TextView tvSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be looked up before any selection arrives, since showSelection writes to it without
        // a null check.
        tvSelection = findViewById(R.id.tvSelection);

        if (AdNetworkManager.AdNetwork.ADMOB.shallInitialize(this)) {
            AdmobInfo.initialize(this);
        }
        // Registered on every create and paired with the unregister in onDestroy; without that
        // pairing the activity would leak the receiver.
        registerReceiver(connectivityChangedBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        startNewEditorFragment.show(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(connectivityChangedBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the press first; only when it reports it did not handle it does the
        // activity's default back action run.
        if (!startNewEditorFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SEND_FEEDBACK, Menu.NONE, "Send Feedback");
        // Returning true makes the menu shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SEND_FEEDBACK) {
            SendFeedbackFragment.newInstance(null, this).show(getSupportFragmentManager(), "SendFeedbackFragment");
            // Returning true marks the item as handled, so the default handling below is skipped.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public FbbAppCompatActivity getActivity() {
        return this;
    }

    private void showSelection(String selection) {
        tvSelection.setText(selection);
        FbbUtils.showShortToast(this, selection);
    }

    @Override
    public void onStartNewEditorLayoutTypeSelected(Editor.EditorLayoutType layoutType) {
        showSelection("Layout type: " + layoutType);
    }

    @Override
    public void onStartNewEditorLayoutPresetSelected(EditorLayoutPreset layoutPreset) {
        showSelection("Layout: " + layoutPreset);
    }

    @Override
    public void onStartNewEditorFromInstantTemplateSelected(Template instantTemplate) {
        showSelection("Instant template: " + instantTemplate);
    }

    @Override
    public void onStartNewEditorFromTemplateSelected(Template template) {
        showSelection("Template: " + template);
    }

    @Override
    public void onStartNewEditorFromDraftSelected(File selectedFolder) {
        // Only the folder's last name segment is shown, not its full path.
        showSelection("Draft: " + selectedFolder.getName());
    }

    @Override
    public void onStartNewEditorFromImageSelected(File selectedFile) {
        showSelection("Image: " + selectedFile.getName());
    }

    @Override
    public void onStartNewEditorCancelled() {
        // Cancelling the start screen ends this activity.
        finish();
    }

    @Override
    public void onSendFeedbackDone() {
        FbbUtils.log("onSendFeedbackDone");
    }
}
