/*
 * Checks that the app's launch intent makes SGStartupPage start the activity that fits the screen,
 * disable the other activity's component and finish. A normal screen must open the phone activity,
 * and a large one the tablet activity.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SGStartupPageTest {

	private void launchOpens(Class<?> opened, Class<?> disabled) {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
		SGStartupPage page = Robolectric.buildActivity(SGStartupPage.class, launch).setup().get();
		// The class name of the next started activity shows which activity the startup page chose.
		assertEquals(opened.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// The unused activity must be disabled in the package manager, not just skipped.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(new ComponentName(app, disabled)));
		assertTrue(page.isFinishing());
	}

	@Test
	public void launcherOpensPhoneActivityOnNormalScreen() {
		launchOpens(SGActivitySmartphone.class, SGActivityTablet.class);
	}

	@Test
	@Config(qualifiers = "large")
	public void launcherOpensTabletActivityOnLargeScreen() {
		launchOpens(SGActivityTablet.class, SGActivitySmartphone.class);
	}
}
