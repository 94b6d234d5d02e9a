/*
 * Feeds hand-built GCM intents through the broadcast receiver and the intent service it starts,
 * then checks the notifications that result. receive runs the whole path on the test thread and
 * checks that the wake lock is released. A message with a telbero id must become one notification
 * with its title and text that opens SGActivitySmartphone with that id. A message without an id,
 * or of type deleted_messages, must post none.
 */
package com.telbero.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telbero.android.view.SGActivitySmartphone;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private List<Notification> receive(Intent message) {
		// The receiver forwards the intent as given, so the GCM receive action set here is what
		// the service gets.
		new GcmBroadcastReceiver().onReceive(app, message.setAction("com.google.android.c2dm.intent.RECEIVE"));
		Intent started = shadowOf(app).getNextStartedService();
		// onHandleIntent is called directly with the started intent, so the service's work has
		// finished when the call returns.
		Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
		// The wake lock taken by startWakefulService must be released once the service is done.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// getAllNotifications returns every notification posted so far. In the second test the
		// empty checks therefore pass only if neither message posts anything.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void regularMessageBecomesNotificationThatOpensThePhoneActivity() {
		List<Notification> shown = receive(new Intent().putExtra("telbero", "m1").putExtra("title", "Sale").putExtra("text", "Shoes -20%"));
		assertEquals(1, shown.size());
		assertEquals("Sale", shadowOf(shown.get(0)).getContentTitle());
		assertEquals("Shoes -20%", shadowOf(shown.get(0)).getContentText());
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(SGActivitySmartphone.class.getName(), open.getComponent().getClassName());
		assertEquals("m1", open.getStringExtra("telbero"));
	}

	@Test
	public void noNotificationWithoutIdOrForDeletedMessages() {
		assertTrue(receive(new Intent().putExtra("title", "Sale")).isEmpty());
		assertTrue(receive(new Intent().putExtra("message_type", "deleted_messages").putExtra("telbero", "m2")).isEmpty());
	}
}
