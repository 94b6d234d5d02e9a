/*
 * Stores the Application in a static field at onCreate and builds one shared instance of each of
 * the three API controllers on first request, so every caller in the process gets the same object.
 * getPreferences reads through that stored Application, so it depends on onCreate having run. The
 * controllers start with no activity; it is set on them through setActivity.
 */
package com.telbero.android.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telbero.android.lib.controller.deeplink.DeepLinkController;
import com.telbero.android.lib.controller.push.PushController;
import com.telbero.android.lib.controller.version.VersionController;

/**
 * The app's Application: hands out one instance of each controller and the app's preferences.
 */
public class ControllerProvider extends Application {

	private static ControllerProvider instance;

	private static PushController pushController;

	private static DeepLinkController deepLinkController;

	private static VersionController versionController;

	@Override
	public void onCreate() {
		super.onCreate();
		// getPreferences uses this field as its context; before this assignment it is null.
		instance = this;
	}

	/**
	 * synchronized makes the null check and the creation one step, so two threads cannot each
	 * build a controller and hand out different ones.
	 */
	public static synchronized PushController getPushController() {
		if (pushController == null) {
			pushController = new PushController();
		}
		return pushController;
	}

	public static synchronized DeepLinkController getDeepLinkController() {
		if (deepLinkController == null) {
			deepLinkController = new DeepLinkController();
		}
		return deepLinkController;
	}

	public static synchronized VersionController getVersionController() {
		if (versionController == null) {
			versionController = new VersionController();
		}
		return versionController;
	}

	/**
	 * The app's default preferences, the same store the server config dialog writes.
	 */
	public static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(instance);
	}
}
