/*
 * Runs under Robolectric as a JUnit method. It builds the startup activity from the package's
 * launch intent, then builds the activity that it started next from that activity's intent. It
 * waits for the main content to show, then prints the view tree under android.R.id.content. Each
 * printed line gives a view's resource entry name, its class, whether it is shown, and the text of
 * a TextView, indented two more spaces per level.
 */
package com.telbero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbero.android.view.SGActivityMain;
import com.telbero.android.view.SGActivityMainTest;
import com.telbero.android.view.SGStartupPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app as the launcher does and prints the screen it shows.
 * Run: mvn -B test -Dtest=AppStart (with the API stand-in on port 8080).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private static void print(View view, String indent) {
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + id + " " + view.getClass().getSimpleName() + (view.isShown() ? " shown" : " hidden") + text);
		// The loop runs only for view groups; for a plain view the condition is false at once and
		// the recursion stops.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Intent next = shadowOf(Robolectric.buildActivity(SGStartupPage.class, launch).setup().get()).getNextStartedActivity();
		// The class is loaded by name, so whichever activity the startup page picked is built. The
		// cast on the next step requires it to be an SGActivityMain.
		Class<? extends Activity> opened = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		SGActivityMain main = (SGActivityMain) Robolectric.buildActivity(opened, next).setup().get();
		// The boolean from await is not checked, so after about three seconds the tree prints even
		// if the content is still hidden.
		SGActivityMainTest.await(() -> main.getMainContentLayout().isShown());
		System.out.println("launcher opened " + opened.getSimpleName() + ":");
		print(main.findViewById(android.R.id.content), "  ");
	}
}
