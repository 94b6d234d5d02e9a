/*
 * Drives SGActivitySmartphone under Robolectric against local ApiServer instances. It covers
 * sending the version, the debug server dialog, deep links, push taps, and error and crash
 * reports. API calls run on background threads and post their results to the main looper, so tests
 * poll with await, which sleeps and drains the looper until a condition holds. Several tests bind
 * port 8080, where the app's calls arrive when no other URL is set.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;

import com.telbero.android.app.ControllerProvider;
import com.telbero.android.app10522.R;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorReporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SGActivityMainTest {

	/**
	 * Every server a test starts is kept here so stopServers frees its port, even after a failed
	 * assertion.
	 */
	private final List<ApiServer> servers = new ArrayList<>();

	/** Port 0 takes a free port. */
	private ApiServer server(int port) throws IOException {
		ApiServer server = new ApiServer(port);
		servers.add(server);
		return server;
	}

	@After
	public void stopServers() {
		servers.forEach(ApiServer::stop);
	}

	/** Runs the main looper until done holds, for up to three seconds. */
	public static boolean await(BooleanSupplier done) throws InterruptedException {
		// 300 rounds of 10 ms give the three-second limit. The looper is idled after each sleep so
		// that results posted from API threads run.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more so a condition met in the last round still counts.
		return done.getAsBoolean();
	}

	/**
	 * The start counts as complete once completeStart has run, leaving the splash screen GONE and
	 * the content container VISIBLE.
	 */
	private static boolean started(SGActivityMain activity) {
		return activity.findViewById(R.id.sgSplashScreenContainerSmartphone).getVisibility() == View.GONE
				&& activity.findViewById(R.id.navigationBarAndContentContainerSmartphone).getVisibility() == View.VISIBLE;
	}

	private static String shown(View view) {
		// Returns null for anything but a TextView, so a comparison with expected text fails
		// instead of throwing.
		return view instanceof TextView ? ((TextView) view).getText().toString() : null;
	}

	private static SGActivitySmartphone start(Intent intent) {
		return Robolectric.buildActivity(SGActivitySmartphone.class, intent).setup().get();
	}

	private static AlertDialog debugStartDialog() {
		// The flag makes isDebugMode true, the start path on which the server dialog appears.
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		start(null);
		// Idled so pending main-thread work, such as showing the dialog, runs before the latest
		// dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void releaseStartSendsVersionThenShowsContentEvenWithNoServer() throws Exception {
		// No server is running yet, so the version call fails and the start must still complete,
		// because the version callback runs on failure too.
		SGActivitySmartphone offline = start(null);
		assertTrue(await(() -> started(offline)));
		// The failure is logged at ERROR with the method, the URL and "failed".
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR && log.msg.contains("/version/10522 failed")));

		ApiServer api = server(8080);
		SGActivitySmartphone activity = start(null);
		assertTrue(await(() -> started(activity)));
		// The server holds the PUT body, the version name, under the path built from the
		// identifier 10522.
		assertEquals("1.0", api.get("/version/10522"));
	}

	@Test
	public void debugDialogSendsVersionToTheConfiguredServerAndIsThenOff() throws Exception {
		// Port 0 picks a free port, so this server can be reached only through the URL typed into
		// the dialog.
		ApiServer other = server(0);
		AlertDialog dialog = debugStartDialog();
		String url = "http://localhost:" + other.getPort();
		((EditText) dialog.findViewById(android.R.id.text1)).setText(url);
		((EditText) dialog.findViewById(android.R.id.text2)).setText("shop7");
		((CheckBox) dialog.findViewById(android.R.id.checkbox)).setChecked(false);
		// OK sets the URL and identifier before the version is sent, so the PUT reaches the other
		// server under shop7.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(await(() -> "1.0".equals(other.get("/version/shop7"))));
		SharedPreferences preferences = ControllerProvider.getPreferences();
		assertEquals(url, preferences.getString("sg_api_server_url", null));
		assertEquals("shop7", preferences.getString("sg_app_identifier", null));
		assertEquals(0, preferences.getInt("show_server_config_dialog", 1));

		// Overwritten so the next check can pass only after a new PUT.
		other.put("/version/shop7", "old");
		// With the saved URL and show-at-start off, a second start sends the version to the same
		// server without a dialog, so the shown-dialog count stays at one.
		start(null);
		assertTrue(await(() -> "1.0".equals(other.get("/version/shop7"))));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void debugDialogKeepsBuiltInUrlWhenEmptyAndCancelCloses() throws Exception {
		ApiServer api = server(8080);
		AlertDialog dialog = debugStartDialog();
		((EditText) dialog.findViewById(android.R.id.text1)).setText("");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(await(() -> "1.0".equals(api.get("/version/10522"))));

		// The dialog shows again here because the first run confirmed it with show-at-start still
		// checked.
		ActivityController<SGActivitySmartphone> second = Robolectric.buildActivity(SGActivitySmartphone.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel must make the activity finish.
		assertTrue(second.get().isFinishing());
	}

	@Test
	public void deepLinkShowsPageAndUnknownLinkIsReported() throws Exception {
		ApiServer api = server(8080);
		api.put("/products/42", "Shoe 42");
		// Host and path of the VIEW intent make the API path /products/42.
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("app10522://products/42"))).setup();
		SGActivitySmartphone activity = controller.get();
		assertTrue(await(() -> "Shoe 42".equals(shown(activity.getMainContentLayout().getChildAt(0)))));

		// The API call reports its failures to this same shared reporter, so errors now reach the
		// test server. Failures are reported at ERROR, the default threshold, so they are sent.
		ErrorReporter.getInstance(activity).setReportUrl("http://localhost:8080/applog/error");
		// The server holds nothing for /products/7, so this GET fails. The failure must be
		// reported, and the page shown before must stay.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app10522://products/7")));
		assertTrue(await(() -> api.get("/applog/error") != null));
		assertTrue(api.get("/applog/error").contains("/products/7"));
		assertEquals("Shoe 42", shown(activity.getMainContentLayout().getChildAt(0)));
	}

	@Test
	public void pushNotificationShowsMessageOncePerProcess() throws Exception {
		ApiServer api = server(8080);
		api.put("/push/p1", "Sale today");
		// An intent with a telbero extra, like the one a notification opens in
		// GcmIntentServiceTest.
		Intent tap = new Intent(RuntimeEnvironment.getApplication(), SGActivitySmartphone.class).putExtra("telbero", "p1");
		SGActivitySmartphone activity = start(tap);
		assertTrue(await(() -> activity.getPushOverlay().getVisibility() == View.VISIBLE));
		assertEquals("Sale today", shown(activity.getPushOverlay().getChildAt(0)));

		// The same tap again in this process must leave the overlay hidden.
		SGActivitySmartphone again = start(tap);
		assertTrue(await(() -> started(again)));
		// The sleep and idle give any push fetch time to arrive and post, so GONE means no message
		// was shown, not just that none has shown yet.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, again.getPushOverlay().getVisibility());
	}

	@Test
	public void crashesAndErrorsAtTheLogLevelAreSent() throws Exception {
		ApiServer api = server(0);
		String url = "http://localhost:" + api.getPort();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> handedOn = new ArrayList<>();
		// Installed before the activity starts, so CrashReporter takes this recorder as the
		// handler to pass crashes on to.
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
		try {
			ErrorReporter reporter = ErrorReporter.getInstance(start(null));
			Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
			// Starting the activity must make the crash reporter the default handler.
			assertTrue(handler instanceof CrashReporter);
			((CrashReporter) handler).setReportUrl(url + "/applog/crash");
			RuntimeException crash = new IllegalStateException("boom");
			Thread crashing = new Thread(() -> {
				throw crash;
			});
			crashing.start();
			crashing.join();
			// No await is needed: the crash is sent on the crashing thread before join returns.
			// The trace's first frame lies in this class, where the exception was created.
			assertTrue(api.get("/applog/crash").contains("IllegalStateException: boom\n\tat com.telbero.android.view.SGActivityMainTest"));
			// The crash must be handed on exactly once to the handler that was default before.
			assertEquals(List.of(crash), handedOn);

			reporter.setReportUrl(url + "/applog/error");
			// WARN is below the default ERROR threshold, so this report is only logged and not
			// sent.
			reporter.report(Log.WARN, "Checkout", "only logged");
			reporter.report(Log.ERROR, "Checkout", "sent");
			assertTrue(await(() -> api.get("/applog/error") != null && api.get("/applog/error").contains("Checkout sent")));
			// Checked after the ERROR text arrived. The WARN report never starts a sending thread,
			// so it cannot arrive later.
			assertFalse(api.get("/applog/error").contains("only logged"));
		} finally {
			// Restores the process-wide default handler so later tests are not affected.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
