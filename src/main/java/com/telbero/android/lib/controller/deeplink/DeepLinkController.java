package com.telbero.android.lib.controller.deeplink;

import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telbero.android.lib.controller.ApiController;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Opens a deep link such as app10522://products/42: fetches that page from the shop's API and
 * shows it in the main content.
 */
public class DeepLinkController extends ApiController {

	public void openDeepLink(Uri uri) {
		final SGActivityAbstract target = activity;
		call("GET", "/" + uri.getHost() + uri.getPath(), null, text -> {
			if (text != null) {
				FrameLayout content = target.getMainContentLayout();
				TextView page = new TextView(target);
				page.setText(text);
				content.removeAllViews();
				content.addView(page);
			}
		});
	}
}
