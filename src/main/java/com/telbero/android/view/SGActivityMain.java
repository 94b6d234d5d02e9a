package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app.ControllerProvider;
import com.telbero.android.app10522.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.deeplink.DeepLinkController;
import com.telbero.android.lib.controller.push.PushController;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialogListener;

/**
 * The main activity class to host all major view operations throughout the application's lifecycle.
 * This class has some logic regarding push notification and deep linking.
 * 
 */
public class SGActivityMain extends SGActivityAbstract implements ServerConfigDialogListener {

	/**
	 * We store the last opened message id to prevent trigger the same behaviour again if the activity got 
	 * destroyed/recreated (e.g. when device is rotated).
	 */
	private static String lastPushNotificationId;

	/**
	 * Init Error Reporter 
	 */
	private void initErrorReporter() {
		
		// initialise it
		errorReporter = ErrorReporter.getInstance(this);
		errorReporter.setReportUrl("https://api.mobile-shop.example/applog/error");
		errorReporter.setLogLevel(Log.ERROR);

	}
	
	/**
	 * Init crash reporter, used if the app crashes.
	 */
	private void initCrashReporter() {
		if (!isDebugMode()) {
			// add crash handler
			crashHandler = CrashReporter.getInstance(this);	
			((CrashReporter)crashHandler).setReportUrl("https://api.mobile-shop.example/applog/crash");
			// Installed only outside debug mode. Debug builds keep the existing default handler
			// for uncaught exceptions.
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
	}
	

	/**
	 * Reads build-time resources into the app config. The tablet flag uses the same screen, SDK
	 * and isTabletApp rule as SGStartupPage.
	 */
	private void initAppConfig() {
		
		boolean isTabletMode = false;
		
		// check if resource has been build as tablet app to open proper activity.
		if (isLargeScreen() && isHoneycombOrNewer()) {
			isTabletMode = getResources().getBoolean(R.bool.isTabletApp);
		}

		// true if logging from the application should be shown.
		boolean isDebug = getResources().getBoolean(R.bool.debug);
		
		String codeBase = getResources().getString(R.string.codeBase);
		String serverApiKey = getResources().getString(R.string.serverApiKey);
		String appIdentifier = getResources().getString(R.string.appIdentifier);
		String apiUrl = getResources().getString(R.string.apiUrl);
		
		// initialize appConfig with data from string.xml
		setAppConfig(serverApiKey, SGClientContentProvider.getAuthority(), codeBase, isDebug, isTabletMode, appIdentifier, apiUrl);		
	}
	
	/**
	 * Trigger the push notification process with a given id.
	 */
	public void openPushNotification(String notificationId) {
		
		PushController pushController = ControllerProvider.getPushController();
		pushController.setActivity(this);
		pushController.openNotification(notificationId);
	
	}
	
	/**
	 * We need to check manually if the activity was opened by receiving a push message.
	 * 
	 * This method checks everytime for a pushPayload from incoming Intents.
	 * Even on screen orientation turnover.
	 * (We need to check if we already have opened a push notification because this activitiy is always
	 *  recreated on a turnover so we memorize the notificationId)
	 * @return boolean
	 * 			true = Message was found, controller did perform operations.
	 * 			false = No Message
	 */
	protected boolean checkPushMessage() {

		// Becomes true only when a new id was passed to the push controller. Repeated or missing
		// ids return false.
		boolean messageFound = false;
		// try to get push payload
		Bundle extras = getIntent().getExtras();
		
		// jump from a notification-bar
		if (extras != null) {
			
			String notificationId = extras.getString("telbero");
			
			if (notificationId != null) {
				
				// lastPushNotificationId is static, so it outlives activity recreation (e.g.
				// rotation) within the process. Each id opens once per process, and a new process
				// starts with it cleared.
				if (lastPushNotificationId != null && notificationId.equals(SGActivityMain.lastPushNotificationId)) {
					Log.i(logTag, "checkPushMessage => notification with id: " + notificationId + " was already opened.");
				}
				else {
					
					// Only available in debug mode
					if (isDebugMode()) {
						Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG).show();
					}
					
					Log.d(logTag, "checkPushMessage => open push notification with notificationId: " + notificationId);
					// The id is recorded before the controller is called, so it counts as opened
					// even if openNotification fails.
					SGActivityMain.lastPushNotificationId = notificationId;
					openPushNotification(notificationId);
					messageFound = true;

				}
			}
			else {
				Log.w(logTag, "checkPushMessage => no notification found with id: " + notificationId);
				
			}
		}
		else {
			Log.i(logTag, "checkPushMessage => no notification found.");
		}
		return messageFound;
	}
	
	/**
	 * Check if Deeplink is triggered and open it
	 */
	protected void handleDeepLink () {
		
		Intent intent = getIntent();
		
		if (intent != null) {
			Uri data = intent.getData();

			if (data != null) {
				DeepLinkController deepLinkController = ControllerProvider.getDeepLinkController();
				deepLinkController.setActivity(this);
				deepLinkController.openDeepLink(data);
			}
		}
	}
	
	protected void updateAppVersion() {
				
		// Stays null if the package lookup fails, and null is then passed to setAppVersion.
		String versionName = null;
		
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// The controller is fetched and bound to this activity only on the first call. Later calls
		// reuse it.
		if (versionController == null) {
			versionController = ControllerProvider.getVersionController();
			versionController.setActivity(this);
		}
		
		if (versionController != null) {
			versionController.setAppVersion(versionName);
		}
		
	}
	
	
		
    @Override
	public void onServerConfigConfirmed(SGServerConfigDialog dialog) {
        updateAppVersion();
	}
    
    @Override
	public void onServerConfigCancelled(SGServerConfigDialog dialog) {
        // close the dialog
        onBackPressed();
	}
    
    /**
     * Reporters and app config are set up before super.onCreate, so they are in place before any
     * base-class creation code runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	// catch exceptions
    	initCrashReporter();

    	// catch wrong handled errors
    	initErrorReporter();

    	initAppConfig();

        super.onCreate(savedInstanceState);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
            Log.i(logTag, "call onNewIntent with intent: " + intent);
            super.onNewIntent(intent);
            // Must come before checkPushMessage and handleDeepLink. Both read getIntent(), which
            // would otherwise still return the launching intent.
            setIntent(intent);
            checkPushMessage();
            handleDeepLink();
    }
    
    @Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
    public void onStart() {
        super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
