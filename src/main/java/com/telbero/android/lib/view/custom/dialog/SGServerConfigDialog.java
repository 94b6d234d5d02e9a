/*
 * Builds a dialog in code with an API URL field and an app identifier field, both filled from
 * AppConfig, and a show-at-start checkbox that starts checked. OK runs both fields through the
 * static setters, which change AppConfig only for non-empty text, saves the identifier and the
 * checkbox to default preferences, then notifies the hosting activity. Cancel only notifies it.
 * Both buttons cast the activity to the listener, so a host that does not implement it throws
 * ClassCastException.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.AppConfig;

/**
 * Debug builds only: lets the tester set the API server URL and the app identifier at start.
 * The activity that shows it implements ServerConfigDialogListener.
 */
public class SGServerConfigDialog extends DialogFragment {

	/**
	 * A non-empty URL becomes the API URL and is stored; an empty one changes nothing.
	 */
	public static void setApiServerUrl(Context context, String url) {
		if (url != null && url.length() > 0) {
			AppConfig.apiUrl = url;
			// The URL is saved only here, so an empty entry leaves any URL saved earlier in place.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sg_api_server_url", url).apply();
		}
	}

	/**
	 * A non-empty identifier becomes the app identifier; an empty one changes nothing.
	 */
	public static void setAppIdentifier(String identifier) {
		if (identifier != null && identifier.length() > 0) {
			AppConfig.appIdentifier = identifier;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Context context = getActivity();
		final EditText urlField = new EditText(context);
		// Fixed platform ids let code outside the dialog find the fields with findViewById.
		urlField.setId(android.R.id.text1);
		urlField.setHint("API URL");
		urlField.setText(AppConfig.apiUrl);
		final EditText identifierField = new EditText(context);
		identifierField.setId(android.R.id.text2);
		identifierField.setHint("App identifier");
		identifierField.setText(AppConfig.appIdentifier);
		final CheckBox showAtStart = new CheckBox(context);
		showAtStart.setId(android.R.id.checkbox);
		showAtStart.setText("show at start");
		showAtStart.setChecked(true);

		LinearLayout form = new LinearLayout(context);
		form.setOrientation(LinearLayout.VERTICAL);
		form.addView(urlField);
		form.addView(identifierField);
		form.addView(showAtStart);

		// Back and outside taps cannot dismiss the dialog, so it closes only through a button, and
		// each button reports to the listener.
		setCancelable(false);
		return new AlertDialog.Builder(context).setTitle("Server config").setView(form)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					String identifier = identifierField.getText().toString();
					setApiServerUrl(context, urlField.getText().toString());
					setAppIdentifier(identifier);
					// Unlike AppConfig and the URL, the identifier is saved even when empty. The
					// checkbox is saved as 1 when checked and 0 otherwise.
					PreferenceManager.getDefaultSharedPreferences(context).edit()
							.putString("sg_app_identifier", identifier)
							.putInt("show_server_config_dialog", showAtStart.isChecked() ? 1 : 0).apply();
					((ServerConfigDialogListener) context).onServerConfigConfirmed(this);
				})
				.setNegativeButton(android.R.string.cancel, (dialog, which) -> ((ServerConfigDialogListener) context).onServerConfigCancelled(this))
				.create();
	}
}
