/*
 * Picks the tablet or smartphone main activity at launch and then leaves. onCreate checks the
 * screen size class, the API level and the isTabletApp resource flag. The chosen path disables the
 * other activity through the package manager, without killing the process, then starts the chosen
 * activity and finishes this page.
 */
package com.telbero.android.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.telbero.android.app10522.R;

public class SGStartupPage extends Activity {
	
	/** 
	 * Disables the given activity without killing the app.
	 * 
	 * @param context - The application context.
	 * @param activityClass - The activity that should be disabled.
	 */
	private void disableComponent(Context context, Class<? extends Activity> activityClass) {
		// A null context or class makes this a no-op.
		if (context != null && activityClass != null) { 
			context.getPackageManager().setComponentEnabledSetting(
						new ComponentName(context, activityClass),
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
						PackageManager.DONT_KILL_APP
			);
		}
	}

	private static boolean isSdkAtLeast(int targetSDK) {
		return android.os.Build.VERSION.SDK_INT >= targetSDK;
	}

	private boolean isScreenSizeAtLeast(int targetSize) {
		Configuration curConfig = getResources().getConfiguration();
		
		// The mask keeps only the size bits of screenLayout. Size constants rise from small to
		// xlarge, so comparing with LARGE accepts both large and xlarge screens.
		return (curConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= targetSize;
	}

	private static boolean isHoneycombOrNewer() {
		return isSdkAtLeast(android.os.Build.VERSION_CODES.HONEYCOMB);
	}

	private boolean isLargeScreen() {
		return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	public void useTabletLayout() {
		disableComponent(this, SGActivitySmartphone.class);
		startIntentAndFinish(new Intent(getBaseContext(), SGActivityTablet.class), null);
	}

	protected void startIntentAndFinish(Intent intent, Bundle extras) {
		if (intent != null) {
			if (extras != null) {
				intent.putExtras(extras);
			}
			// Calling finish right after starting means Back from the main activity does not
			// return to this page.
			startActivityForResult(intent, 0);
			finish();
		}
	}

	public void useSmartphoneLayout() {
		disableComponent(this, SGActivityTablet.class);
		startIntentAndFinish(new Intent(getBaseContext(), SGActivitySmartphone.class), null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// tablet-mode must be set, otherwise default layout is used.
		boolean tabletMode = isLargeScreen() && isHoneycombOrNewer() && getResources().getBoolean(R.bool.isTabletApp);

		if (tabletMode) {
			useTabletLayout();
		} else {
			useSmartphoneLayout();
		}
	}
}
