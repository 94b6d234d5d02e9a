package com.telbero.android.lib.view;

import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.AppConfig;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.version.VersionController;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

/**
 * Base of the app's main activities: their reporters, controllers, containers and app config.
 */
public abstract class SGActivityAbstract extends FragmentActivity {

	protected String logTag = getClass().getSimpleName();

	protected ErrorReporter errorReporter;

	protected Thread.UncaughtExceptionHandler crashHandler;

	protected VersionController versionController;

	protected FrameLayout mainContentLayout;

	protected FrameLayout navigationBarLayout;

	protected FrameLayout menuBarLayout;

	protected FrameLayout scannerLayout;

	protected ViewGroup contentContainer;

	protected SGSplashScreenContainer splashScreenContainer;

	protected SGInterjectionOverlay pushOverlay;

	/**
	 * True for a debuggable build. Read from the application info, as it is asked before the app
	 * config is set.
	 */
	protected boolean isDebugMode() {
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	protected boolean isLargeScreen() {
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	protected static boolean isHoneycombOrNewer() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}

	protected void setAppConfig(String serverApiKey, String authority, String codeBase, boolean isDebug, boolean isTabletMode, String appIdentifier, String apiUrl) {
		AppConfig.serverApiKey = serverApiKey;
		AppConfig.authority = authority;
		AppConfig.codeBase = codeBase;
		AppConfig.isDebug = isDebug;
		AppConfig.isTabletMode = isTabletMode;
		AppConfig.appIdentifier = appIdentifier;
		AppConfig.apiUrl = apiUrl;
	}

	/**
	 * Shows the splash screen until the start completes, and hides the scanner and the push overlay.
	 */
	protected void initLayout() {
		contentContainer.setVisibility(View.INVISIBLE);
		scannerLayout.setVisibility(View.GONE);
		pushOverlay.setVisibility(View.GONE);
		splashScreenContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * The start is complete: the splash screen goes and the content shows.
	 */
	public void completeStart() {
		splashScreenContainer.setVisibility(View.GONE);
		contentContainer.setVisibility(View.VISIBLE);
	}

	public SGInterjectionOverlay getPushOverlay() {
		return pushOverlay;
	}

	public FrameLayout getMainContentLayout() {
		return mainContentLayout;
	}
}
