package com.telbero.android.lib.controller.push;

import com.telbero.android.lib.controller.ApiController;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Fetches the message of a tapped push notification and shows it in the activity's push overlay.
 */
public class PushController extends ApiController {

	public void openNotification(String id) {
		final SGActivityAbstract target = activity;
		call("GET", "/push/" + id, null, text -> {
			if (text != null) {
				target.getPushOverlay().show(text);
			}
		});
	}
}
