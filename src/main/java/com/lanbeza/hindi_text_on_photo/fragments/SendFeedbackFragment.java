/*
 * A full-screen dialog where the user picks a feedback type from a spinner, writes a message and
 * sends both, with the user id, to the feedback endpoint. It also offers a phone-contact dialog.
 * newInstance stores the listener and default type as fields. onCreateView inflates the layout and
 * then runs initialize, which wires the buttons, fills the spinner and selects the default type.
 * Submitting shows the activity's progress dialog before the request, and the request's
 * always-callback hides it again.
 */
package com.lanbeza.hindi_text_on_photo.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanbeza.boilerplate.base.FbbAppCompatActivity;
import com.lanbeza.boilerplate.base.FbbDialogFragment;
import com.lanbeza.boilerplate.utils.FbbApi;
import com.lanbeza.boilerplate.utils.FbbUtils;
import com.lanbeza.boilerplate.utils.UserRegistrationManager;
import com.lanbeza.hindi_text_on_photo.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SendFeedbackFragment extends FbbDialogFragment {
	
	EditText etTextContent;
	Spinner spFeedbackType;
	View llSubmitFeedbackButton;
	/**
	 * Backs the spinner adapter and is also searched with indexOf to find the default type's
	 * position.
	 */
	ArrayList<String> feedbackTypes;
	ArrayAdapter<String> feedbackTypesArrayAdapter;
	SendFeedbackFragmentListener parentListener;
	String defaultFeedbackType = null; // Falls back to "Contact" when no feedback type is given
	
	public static SendFeedbackFragment newInstance(String defaultFeedbackType, SendFeedbackFragmentListener parentListener) {
		SendFeedbackFragment fragment = new SendFeedbackFragment();
		
		fragment.parentListener = parentListener;
		fragment.defaultFeedbackType = defaultFeedbackType;
		// Both null and "" become "Contact". For example, newInstance(null, l) and newInstance("",
		// l) store the same default.
		if (TextUtils.isEmpty(defaultFeedbackType)) {
			fragment.defaultFeedbackType = "Contact";
		}
		
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    Dialog dialog = super.onCreateDialog(savedInstanceState);

	    // Title removal is requested on the dialog built by super, before the fragment's view is
	    // set as its content, since window features can't be requested after content is added.
	    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

	    return dialog;
	}
	
	@Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full Screen
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Done in onStart, once the dialog's window exists. MATCH_PARENT in both directions
            // makes the dialog cover the screen.
            dialog.getWindow().setLayout(width, height);
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		inflateRootView(inflater, container);
        // initialize reads rootView, so the layout must be inflated first.
        initialize();
		
		return rootView;
	}
	
	@Override
	protected View inflateRootView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_send_feedback, container, false);
		return rootView;
	}
	
	@Override
	protected void initialize() {
		initializeVariables();
		// feedbackTypes is created here, so the spinner must be filled before the indexOf lookup
		// below.
		initializeFeedbackTypesSpinner();
		
		// A default that is not in the array gives -1, and the first entry is selected instead.
		int defaultFeedbackTypeIndex = feedbackTypes.indexOf(defaultFeedbackType);
		if (defaultFeedbackTypeIndex != -1) {
			spFeedbackType.setSelection(defaultFeedbackTypeIndex);
		} else {
			spFeedbackType.setSelection(0);
		}
	}
	
	@Override
	protected void initializeVariables() {
		etTextContent = rootView.findViewById(R.id.etTextContent);
		llSubmitFeedbackButton = rootView.findViewById(R.id.llSubmitFeedbackButton);
		llSubmitFeedbackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitFeedbackToServer();
			}
		});
		
		rootView.findViewById(R.id.llContactUsToResolveIssues).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showContactUsToResolveIssuesDialog();
			}
		});
	}
	
	protected void submitFeedbackToServer() {
		// The text is trimmed, so whitespace-only input returns silently, with no progress dialog
		// and no request.
		final String textContent = etTextContent.getText().toString().trim();
		if (TextUtils.isEmpty(textContent)) {
			return;
		}
		
		// Spinner items come from the string array, so the cast to String holds.
		final String feedbackType = (String) spFeedbackType.getSelectedItem();
		
		final FbbAppCompatActivity fbbAppCompatActivity = (FbbAppCompatActivity) getActivity();
		// The activity is captured here so onApiRequestAlways can close this same progress dialog,
		// whether the request succeeds or fails.
		fbbAppCompatActivity.showProgressDialog("Submitting Feedback", "Thank you for your valuable feedback");
		
		FbbApi.executeApiRequest(new FbbApi.SimpleApiRequestExpectingObjectListener() {

			@Override
			public void onApiRequestDone(JSONObject response) {
				log("submitFeedbackToServer Done : " + response);
				FbbUtils.showShortToast(getActivity(), "Thank you submitting your feedback. We will look in to it.");
				// The listener is optional and is only notified after a successful response.
				if (parentListener != null) {
					parentListener.onSendFeedbackDone();
				}
				
				// Dismiss ourself
				if (isVisible()) {
					// Dismissal is skipped when the fragment is no longer visible by the time the
					// response arrives.
					dismiss();
				}
			}

			@Override
			public void onApiRequestError(String errorMessage) {
				FbbUtils.showShortToast(getActivity(), "Failed to submit feedback. " + errorMessage);
			}

			@Override
			public void onApiRequestAlways(String apiMethodStr) {
				// Closing the dialog is skipped if the captured activity is already finishing.
				if (fbbAppCompatActivity != null && !fbbAppCompatActivity.isFinishing()) {
					fbbAppCompatActivity.dismissProgressDialog();
				}
			}

			@Override
			public JSONObject getApiRequestPayloadConfig() throws JSONException {
				// The API helper asks for the payload through this callback. The message and type
				// are the final values taken when Submit was pressed.
				JSONObject requestObject = new JSONObject();
				requestObject.put("message", textContent);
				requestObject.put("feedbackType", feedbackType);
				requestObject.put("deviceRegistrationCode", UserRegistrationManager.getInstance(getActivity()).getUserId());
				return requestObject;
			}

			@Override
			public FbbApi.ApiEndpoints getApiRequestEndPoint() {
				return FbbApi.ApiEndpoints.SUBMIT_FEEDBACK;
			}
			
		});
	}
	
	protected void initializeFeedbackTypesSpinner() {
		spFeedbackType = rootView.findViewById(R.id.spFeedbackType);
		String[] feedbackTypesArr = getResources().getStringArray(R.array.feedbackTypes);
		feedbackTypes = new ArrayList<String>( Arrays.asList(feedbackTypesArr) );
		feedbackTypesArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,feedbackTypes);
		spFeedbackType.setAdapter(feedbackTypesArrayAdapter);
	}

	protected void showContactUsToResolveIssuesDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( getActivity() );
		dialogBuilder.setTitle("Contact Us Via Phone?");
		String callUsDialogDescription = getResources().getString(R.string.callUsDialogDescription);
		// The string resource holds an @primarySupportNumber@ placeholder, which is replaced with
		// the current support number before display.
		callUsDialogDescription = callUsDialogDescription.replace("@primarySupportNumber@", FbbUtils.getPrimarySupportPhoneNumber(getActivity()));
		dialogBuilder.setMessage(callUsDialogDescription);
		
		dialogBuilder.setPositiveButton("Call", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The number is looked up again at click time rather than reused from the message
				// text.
				FbbUtils.callToPhoneNo(getActivity(), FbbUtils.getPrimarySupportPhoneNumber(getActivity()));
			}
		});
		dialogBuilder.setNeutralButton("Copy Phone No", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FbbUtils.setClipboardData(getActivity(), FbbUtils.getPrimarySupportPhoneNumber(getActivity()));
				FbbUtils.showShortToast(getActivity(), "Phone Number copied to clipboard");
			}
		});
		
		dialogBuilder.show();
	}
	
	/**
	 * Callback for the caller that passed a listener to SendFeedbackFragment.newInstance().
	 */
	public interface SendFeedbackFragmentListener {
		/**
		 * Called after a successful submission, before the dialog dismisses itself.
		 */
		void onSendFeedbackDone();
	}
}
