/*
 * Drives the feedback dialog inside MainActivity against the server process from AppServerProcess,
 * and reads what reached the server from its feedback file. Tests open the dialog either through
 * the activity's menu or directly with a default feedback type. They then fill in the text and the
 * spinner with submit() and run the main looper until the request has finished. The cases are a
 * successful send, blank text, an unreachable server, the preselected type, and the contact
 * dialog's call and copy buttons.
 */
package com.lanbeza.hindi_text_on_photo.fragments;

import static com.lanbeza.hindi_text_on_photo.AppServerProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.lanbeza.boilerplate.utils.UserRegistrationManager;
import com.lanbeza.hindi_text_on_photo.AppServerProcess;
import com.lanbeza.hindi_text_on_photo.MainActivity;
import com.lanbeza.hindi_text_on_photo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendFeedbackFragmentTest {
    AppServerProcess server;

    @Before
    public void startServer() throws Exception {
        // started() also points fbb.api.url back at the running server, which undoes serverDown()
        // from an earlier test. The server and its feedback file are shared by all tests, so
        // checks use contains().
        server = AppServerProcess.started();
    }

    MainActivity activity;

    /**
     * Menu item id 1 opens the dialog. idle() lets the fragment transaction commit, because the
     * lookup by tag needs the committed fragment.
     */
    SendFeedbackFragment openFromMenu() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return (SendFeedbackFragment) activity.getSupportFragmentManager().findFragmentByTag("SendFeedbackFragment");
    }

    SendFeedbackFragment open(String defaultFeedbackType) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SendFeedbackFragment fragment = SendFeedbackFragment.newInstance(defaultFeedbackType, activity);
        fragment.show(activity.getSupportFragmentManager(), "feedback");
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * type is a spinner position; the first test shows position 1 sent as "Bug Report" and
     * position 3 as "Suggestion".
     */
    static void submit(SendFeedbackFragment fragment, String text, int type) {
        fragment.etTextContent.setText(text);
        fragment.spFeedbackType.setSelection(type);
        fragment.getView().findViewById(R.id.llSubmitFeedbackButton).performClick();
    }

    @Test
    public void feedbackReachesTheServerWithTheDeviceCodeAndTheDialogCloses() throws Exception {
        final SendFeedbackFragment fragment = openFromMenu();
        // The surrounding spaces are trimmed before sending, as the expected JSON line shows.
        submit(fragment, "  The font menu is slow  ", 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The fragment removes itself once the send succeeds; waitFor keeps running the main
        // looper until then, for up to 30 seconds.
        waitFor(() -> !fragment.isAdded());
        String userId = UserRegistrationManager.getInstance(activity).getUserId();
        // The file holds one JSON object per feedback, and this exact text also checks the field
        // order and the device registration code.
        assertTrue(server.feedback().contains("{\"message\":\"The font menu is slow\",\"feedbackType\":\"Bug Report\",\"deviceRegistrationCode\":\"" + userId + "\"}"));
        assertEquals("Thank you submitting your feedback. We will look in to it.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "onSendFeedbackDone".equals(log.msg)));

        final SendFeedbackFragment second = openFromMenu();
        // A dialog opened from the menu starts at the first entry again, not at the type used in
        // the last submission.
        assertEquals("Contact", second.spFeedbackType.getSelectedItem());
        submit(second, "Please add more fonts", 3);
        waitFor(() -> !second.isAdded());
        assertTrue(server.feedback().contains("\"message\":\"Please add more fonts\",\"feedbackType\":\"Suggestion\""));
    }

    @Test
    public void blankFeedbackSendsNothing() throws Exception {
        SendFeedbackFragment fragment = open(null);
        submit(fragment, "   ", 0);
        // Gives any request time to start before the checks; blank text must neither show a
        // progress dialog nor close the fragment.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(fragment.isAdded());
        assertFalse(server.feedback().contains("\"message\":\"\""));
    }

    @Test
    public void withTheServerDownTheErrorShowsAndTheTextStays() throws Exception {
        // Points fbb.api.url at a free port where nothing listens, so the request cannot connect.
        AppServerProcess.serverDown();
        SendFeedbackFragment fragment = open("Suggestion");
        submit(fragment, "Lost words", 0);
        // Any toast ends the wait; the next line checks that it is the failure message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to submit feedback. "));
        assertTrue(fragment.isAdded());
        // The typed text is kept and the dialog stays open, so the user can send it again.
        assertEquals("Lost words", fragment.etTextContent.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCallersDefaultTypeIsPreselectedAndAnUnknownOneGivesTheFirst() {
        assertEquals("Feature Request", open("Feature Request").spFeedbackType.getSelectedItem());
        // "Praise" is not an entry, so the spinner starts at its first entry, "Contact".
        assertEquals("Contact", open("Praise").spFeedbackType.getSelectedItem());
    }

    @Test
    public void contactUsShowsTheNumberToCallOrCopy() {
        SendFeedbackFragment fragment = open(null);
        fragment.getView().findViewById(R.id.llContactUsToResolveIssues).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog text must contain the number spelled exactly like this, and the dial and
        // clipboard checks below reuse it.
        String number = "+91 11 4000 0000";
        assertTrue(shadowOf(dialog).getMessage().toString().contains("at " + number + " and"));

        // The positive button starts an ACTION_DIAL intent with a tel: URI, which Robolectric
        // records instead of launching.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getData().toString());

        fragment.getView().findViewById(R.id.llContactUsToResolveIssues).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The neutral button puts the bare number on the clipboard and confirms it with a toast.
        assertEquals(number, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Phone Number copied to clipboard", ShadowToast.getTextOfLatestToast());
    }
}
