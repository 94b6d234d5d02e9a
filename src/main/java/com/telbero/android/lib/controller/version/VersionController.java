package com.telbero.android.lib.controller.version;

import com.telbero.android.lib.AppConfig;
import com.telbero.android.lib.controller.ApiController;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Sends the app's version to the shop's API; when the call returns, either way, the start is
 * complete.
 */
public class VersionController extends ApiController {

	public void setAppVersion(String versionName) {
		final SGActivityAbstract target = activity;
		call("PUT", "/version/" + AppConfig.appIdentifier, versionName, text -> target.completeStart());
	}
}
