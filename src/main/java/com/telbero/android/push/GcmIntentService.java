package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app10522.R;
import com.telbero.android.lib.push.PushService;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * Handles incoming GCM intents on the IntentService worker thread. Regular messages become
 * status-bar notifications that open the tablet or smartphone activity.
 */
public class GcmIntentService extends IntentService implements PushService {

	private NotificationManager notificationManager;

	private boolean isTabletMode;

	protected String tag = this.getClass().getSimpleName();

	public GcmIntentService() {
		super("GcmIntentService");
	}
	
	/**
	 * This must match the rule in SGStartupPage.onCreate: tablet only with a large-or-bigger
	 * screen, Honeycomb or newer, and isTabletApp set. If the two differ, the notification targets
	 * the activity the startup page disabled.
	 */
	private void updateTabletMode() {
		// tablet-mode must be set, otherwise default layout is used.
		if (isLargeScreen() && isHoneycombOrNewer()) {
			if (getResources().getBoolean(R.bool.isTabletApp)) {
				this.isTabletMode = true;
				return;
			}
		}
		this.isTabletMode = false;
	}
	
	private void showNotification(Bundle extras) {

		this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		String telberoArg = extras.getString("telbero");
		if (telberoArg != null) {
			String title = extras.getString("title");
			String message = extras.getString("text");
			Bundle dataBundle = new Bundle();
			dataBundle.putString("telbero", telberoArg);

			Log.i(tag, "building notification with notificationId: " + telberoArg);
			Intent notificationIntent;

			if (isTabletMode) {
				notificationIntent = new Intent(this, SGActivityTablet.class);
			}
			else {
				notificationIntent = new Intent(this, SGActivitySmartphone.class);
			}
			
			// will launch the app on top of all other activities.
			notificationIntent.putExtras(dataBundle);
			// With CLEAR_TOP plus SINGLE_TOP, an existing instance is brought forward and gets the
			// intent in onNewIntent instead of a second copy being created.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// The "telbero" value's hash is the request code, so each id gets its own
			// PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when an id repeats. Ids
			// whose hashes collide share one.
			PendingIntent contentIntent = PendingIntent.getActivity(this, telberoArg.hashCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setContentTitle(title).setContentText(message).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.telbero_icon));

			if (isKitKatOrOlder()) {
				mBuilder.setSmallIcon(R.drawable.telbero_icon);
			} else {
				mBuilder.setSmallIcon(R.drawable.push_shopping_cart_icon);
			}

			mBuilder.setContentIntent(contentIntent);

			// Tag plus id key the notification, so the same "telbero" value replaces its earlier
			// notification instead of adding another.
			notificationManager.notify(telberoArg, telberoArg.hashCode(), mBuilder.build());

		} else {
			Log.w(tag, "can not perform sendNotificationTest() => notificationId is null.");
		}
	}

	private static boolean isSdkAtLeast(int targetSDK) {
		return android.os.Build.VERSION.SDK_INT >= targetSDK;
	}

	private static boolean isKitKatOrOlder() {
		// True on KitKat and every earlier level, which get the app icon as small icon. Later
		// levels get the cart icon.
		return android.os.Build.VERSION_CODES.KITKAT >= android.os.Build.VERSION.SDK_INT;
	}

	private boolean isScreenSizeAtLeast(int targetSize) {
		Configuration curConfig = getResources().getConfiguration();
		
		// The mask keeps only the size bits. Size constants rise from small to xlarge, so
		// comparing against large also accepts xlarge.
		return (curConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= targetSize;
	}

	private static boolean isHoneycombOrNewer() {
		return isSdkAtLeast(android.os.Build.VERSION_CODES.HONEYCOMB);
	}

	private boolean isLargeScreen() {
		return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(tag, "GCMIntentService - onHandleIntent");

		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// Intents without extras skip all handling. The wake lock is still released below on every
		// path.
		if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				Log.e(tag, "PushMessageType : Error");			

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				Log.i(tag, "PushMessageType : Deleted");

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				// send notification to device
				Log.i(tag, "It is regular message type. Send notification...");
				updateTabletMode();
				showNotification(extras);
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver
		GcmBroadcastReceiver.completeWakefulIntent(intent); 
	}
}
