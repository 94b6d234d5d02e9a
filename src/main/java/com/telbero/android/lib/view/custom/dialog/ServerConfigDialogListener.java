package com.telbero.android.lib.view.custom.dialog;

/**
 * The activity that shows the server config dialog gets its result.
 */
public interface ServerConfigDialogListener {

	void onServerConfigConfirmed(SGServerConfigDialog dialog);

	void onServerConfigCancelled(SGServerConfigDialog dialog);
}
